package com.zalvero.ebookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;
import com.zalvero.sachiyanmuhabbatan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The banner and full-screen ads of the reader, and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int px(ReadActivity reader, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                reader.getResources().getDisplayMetrics());
    }

    private static long logged(String message) {
        return ShadowLog.getLogsForTag("ReadActivity").stream().filter(log -> log.msg.equals(message)).count();
    }

    private static int bottomMargin(ReadActivity reader, int id) {
        return ((ViewGroup.MarginLayoutParams) reader.findViewById(id).getLayoutParams()).bottomMargin;
    }

    @Test
    public void bannerLoadsBelowTheBookAndLiftsIt() {
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class).setup().get();
        idleFor(0);

        FrameLayout container = reader.findViewById(R.id.banner_ad_view_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        // The default 320 dp wide screen gets a 50 dp banner.
        assertEquals(px(reader, 50 + 50), bottomMargin(reader, R.id.pdfView));
        assertEquals(px(reader, 50), bottomMargin(reader, R.id.navigationBar));
    }

    @Test
    public void interstitialShowsAfterEnoughPagesAndOnBack() {
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class).setup().get();
        idleFor(0);
        assertEquals(1, logged("interstitialAd onAdLoaded"));

        int pages = Integer.parseInt(reader.getString(R.string.interstitialAdDisplayAfterPageCounts));
        for (int i = 0; i < pages; i++) {
            idleFor(600);
            reader.findViewById(R.id.next).performClick();
        }
        // Shown: the next one is asked for 5 s later.
        idleFor(4900);
        assertEquals(1, logged("interstitialAd loadInterstitialAd called"));
        idleFor(200);
        assertEquals(2, logged("interstitialAd loadInterstitialAd called"));
        assertEquals(2, logged("interstitialAd onAdLoaded"));

        reader.onBackPressed();
        idleFor(5100);
        assertEquals(3, logged("interstitialAd loadInterstitialAd called"));
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBack() {
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        AppOpenManager manager = (AppOpenManager) callbacks.stream()
                .filter(callback -> callback instanceof AppOpenManager).findFirst().get();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(0);
        assertTrue(manager.isAdAvailable());

        home.pause().stop();
        idleFor(1000);
        home.start().resume();
        // Shown and closed at once; the next one is on its way.
        assertFalse(manager.isAdAvailable());
        idleFor(0);
        assertTrue(manager.isAdAvailable());
    }
}
