/*
 * Loads one app open ad, keeps it until it is shown, and shows it when the whole process comes to
 * the foreground. The constructor registers for activity callbacks, which track the activity to
 * show on, and for process lifecycle events, whose ON_START triggers showAdIfAvailable. A failed
 * load is retried 15 seconds later. When the ad is dismissed or fails to show, the cached ad is
 * dropped and the next one is requested.
 */
package com.zalvero.ebookapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Holds the one loaded ad; null means nothing is ready, and this is the isAdAvailable() test.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Kept as a field so the delayed retry passes the same callback, letting each further failure
     * schedule another retry until a load succeeds.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    /**
     * Static, so every instance shares this flag; it is set when the ad actually appears and
     * cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    /**
     * The activity the ad is shown on; it is set on start and resume and cleared when any activity
     * is destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // An ad already in hand is kept, so repeated calls from showAdIfAvailable do not replace
        // it.
        if(isAdAvailable()) {
            return;
        } else {
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded
                    (AppOpenAd ad) {
                    appOpenAd = ad;
                    Log.d("AppOpenManager", "successfully loaded app open ad");
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("AppOpenManager", "error in app open ad loading");
                    // Retry loading after a delay.
                    ScheduledExecutorService apiCallExecutor = Executors.newSingleThreadScheduledExecutor();
                    apiCallExecutor.schedule( new Runnable() {
                        @Override
                        public void run () {
                            AdRequest  request = createAdRequest();
                            AppOpenAd.load(application, "YOUR_AD_UNIT_ID", request,
                                    1,
                                    loadCallback);

                        }
                    },15, TimeUnit.SECONDS);
                    // The retry already scheduled still runs, then the thread ends.
                    apiCallExecutor.shutdown();

                }
            };

            AdRequest  request = createAdRequest();
            AppOpenAd.load(application, "YOUR_AD_UNIT_ID", request,
                        1,
                        loadCallback);

        }
    }
    public boolean isAdAvailable() {
            return this.appOpenAd != null;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d("AppOpenManager", "onActivityCreated");

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
        Log.d("AppOpenManager", "onActivityDestroyed");

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("AppOpenManager", "onActivityPaused");

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
        Log.d("AppOpenManager", "onActivityResumed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d("AppOpenManager", "onActivitySaveInstanceState");

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
        Log.d("AppOpenManager", "onActivityStarted");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("AppOpenManager", "onActivityStopped");

    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");

    }


    public void showAdIfAvailable() {
        // Both conditions are needed: an ad already on screen must not be shown twice, and without
        // a loaded ad a load is requested instead.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            // Requests the next ad at once so one is ready for the following
                            // foreground.
                            loadAd();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                            // The ad can't be shown again, so it is dropped and the next one loaded.
                            appOpenAd = null;
                            loadAd();
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set only here, so the flag turns true once the ad is really on
                            // screen rather than when show() is called.
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows the ad on whichever activity the lifecycle callbacks last recorded.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");

            loadAd();
        }
    }
}
