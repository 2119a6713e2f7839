/*
 * Immutable pair that AdsAssistants builds from Constant: the name of the active ad network and
 * the AdMob banner unit id.
 */
package com.dalronex.music.ads;

/**
 * The app's ad settings: which network is on, and the AdMob banner unit.
 */
public class AdsObj {

    private String currentActivatedAds;
    private String ADS_ADMOB_BANNER;

    public AdsObj(String currentActivatedAds, String ADS_ADMOB_BANNER) {
        this.currentActivatedAds = currentActivatedAds;
        this.ADS_ADMOB_BANNER = ADS_ADMOB_BANNER;
    }

    public String getCurrentActivatedAds() {
        return currentActivatedAds;
    }

    public String getADS_ADMOB_BANNER() {
        return ADS_ADMOB_BANNER;
    }
}
