/*
 * Turns the static ad settings in Constant into an AdsObj and adds banner views to a layout that
 * the caller supplies. A screen asks getSessionAdsObj first and treats null as no ads; then it
 * uses the AdMob or the StartApp banner method, depending on the network name.
 */
package com.dalronex.music.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dalronex.music.util.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Reads the ad settings and puts banners into a screen's layout.
 */
public class AdsAssistants {

    /**
     * Context for every banner view this instance creates.
     */
    private Activity activity;

    public AdsAssistants(Activity activity) {
        this.activity = activity;
    }

    /**
     * The ad settings of this session, or null when no network is set.
     */
    public AdsObj getSessionAdsObj() {
        if (Constant.ADS_NETWORK == null) {
            return null;
        }
        // The settings are read at each call, so a change to Constant counts from the next screen
        // on.
        return new AdsObj(Constant.ADS_NETWORK, Constant.ADS_ADMOB_BANNER);
    }

    /**
     * Each call creates and adds a new AdView, so calling twice puts two banners in the layout.
     */
    public void createAdmobBanner(LinearLayout layout, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void createStartAppBanner(LinearLayout layout) {
        layout.addView(new Banner(activity));
    }
}
