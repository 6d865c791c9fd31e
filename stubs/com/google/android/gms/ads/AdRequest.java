// A plain stand-in for the Google Mobile Ads SDK, which is not served here: it shows no ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {

    /**
     * Answers a load of this request later on the main thread, as a network load would: without an
     * ad unit id it fails, with any other it loads.
     */
    public void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError("No ad unit id was given"));
            } else {
                // Any id loads; the SDK rejects unknown ones.
                loaded.run();
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
