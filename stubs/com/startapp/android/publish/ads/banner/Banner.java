// Stand-in for StartApp's banner view, whose SDK no registry here serves: a plain placeholder that
// shows where the banner goes. It fetches no ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        setText("StartApp ad");
        setGravity(Gravity.CENTER);
        setMinHeight(100);
        setBackgroundColor(Color.rgb(200, 230, 201));
        setTextColor(Color.BLACK);
    }
}
