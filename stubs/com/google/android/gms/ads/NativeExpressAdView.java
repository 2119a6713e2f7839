// Stand-in for the Google Mobile Ads SDK's Native Express ad view, which no registry here serves:
// the placeholder of AdView, put in the lists' ad rows.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Unlike the SDK, where this is not an AdView subclass.
 */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
