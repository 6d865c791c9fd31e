// A plain stand-in for the Google Mobile Ads SDK, which is not served here: it shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** A banner as wide as asked, with the 320x50 banner's proportion, from 50 to 90 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // The SDK bounds height by screen size instead.
        return new AdSize(Math.max(50, Math.min(90, Math.round(widthDp * 50f / 320f))));
    }

    /** In dp. */
    public int getHeight() {
        return height;
    }
}
