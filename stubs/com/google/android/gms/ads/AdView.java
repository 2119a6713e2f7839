// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves: a plain
// placeholder that shows where the banner goes. It fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight(100);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The request is ignored and the view only shows the unit ID, while the SDK loads an ad for
     * that request.
     */
    public void loadAd(AdRequest request) {
        setText("Ad: " + adUnitId);
    }
}
