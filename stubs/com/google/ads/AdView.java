/*
 * Stand-in for the legacy AdMob SDK's banner view (com.google.ads.AdView; retired, served by no
 * package registry). It fetches no ads: loading a request shows a plain placeholder banner.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
