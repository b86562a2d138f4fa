package com.dalvanix.weather.forecast.realtime.utils;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner: the ad service is not rebuilt here, so no ad is loaded and the
 * banner's place stays hidden.
 */
public class BannerLoader {

    public static void loadBanner(LinearLayout layout, String source) {
        layout.setVisibility(View.GONE);
    }
}
