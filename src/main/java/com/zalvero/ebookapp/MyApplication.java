/*
 * Initializes the mobile ads SDK at process start, ignoring its completion status, then creates
 * the AppOpenManager. No reference is kept, because its constructor registers it with the
 * application and the process lifecycle, which hold it.
 */
package com.zalvero.ebookapp;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        new AppOpenManager(this);

    }
}
