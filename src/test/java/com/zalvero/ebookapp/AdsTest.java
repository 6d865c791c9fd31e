/*
 * Drives ReadActivity, MainActivity and AppOpenManager under Robolectric. Time moves only by
 * advancing the paused main looper, so ad callbacks and delayed reloads run at known moments.
 * Results are read from view margins, the messages ReadActivity logs, the thread set and private
 * fields reached by reflection. Log counts build up over a test, so each assertion expects the
 * running total.
 */
package com.zalvero.ebookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdRequest;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The banner and full-screen ads of the reader, and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs each main-looper task that falls due within the given time and advances the looper
     * clock; 0 runs only what is already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Converts dp to pixels with the reader's display density, truncated by the int cast, to match
     * margins stored in pixels.
     */
    private static int px(ReadActivity reader, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                reader.getResources().getDisplayMetrics());
    }

    /**
     * Counts entries under the ReadActivity tag whose message matches exactly; entries accumulate
     * through the test.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag("ReadActivity").stream().filter(log -> log.msg.equals(message)).count();
    }

    /**
     * Throws ClassCastException if the view's layout params carry no margins.
     */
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
        // The book's margin is the banner's 50 dp plus another 50 dp; the navigation bar's is the
        // banner's height alone.
        assertEquals(px(reader, 50), bottomMargin(reader, R.id.navigationBar));
    }

    @Test
    public void bannerRetryThreadEndsWithTheReader() throws InterruptedException {
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class).setup();
        idleFor(0);
        // Threads alive before the forced failures, so the difference below keeps only threads
        // started after this point.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AdView banner = (AdView) ((FrameLayout) controller.get().findViewById(R.id.banner_ad_view_container)).getChildAt(0);
        // Clearing the unit id on the reader's own banner makes its next loads fail.
        banner.setAdUnitId("");
        banner.loadAd(new AdRequest.Builder().build());
        banner.loadAd(new AdRequest.Builder().build());
        idleFor(0);
        // Two failed loads: their retries wait on one thread, which ends with the reader.
        Set<Thread> retryThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
        retryThreads.removeAll(before);
        // A count of 2 would mean each failure started a thread of its own.
        assertEquals(1, retryThreads.size());

        // Teardown goes through pause and stop to destroy; each retry thread then has up to 5 s to
        // end, and one still alive fails the test.
        controller.pause().stop().destroy();
        for (Thread thread : retryThreads) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void interstitialShowsAfterEnoughPagesAndOnBack() {
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class).setup().get();
        idleFor(0);
        // The first interstitial is already loaded once setup's looper work has run.
        assertEquals(1, logged("interstitialAd onAdLoaded"));

        // The page threshold is read from the app's string resource, so the loop follows a changed
        // value.
        int pages = Integer.parseInt(reader.getString(R.string.interstitialAdDisplayAfterPageCounts));
        for (int i = 0; i < pages; i++) {
            // Each click comes 600 ms of looper time after the previous step.
            idleFor(600);
            reader.findViewById(R.id.next).performClick();
        }
        // Shown: the next one is asked for 5 s later.
        idleFor(4900);
        // At 4.9 s after the last click no new load has been asked for; by 5.1 s it has,
        // bracketing the 5 s delay within 100 ms each side.
        assertEquals(1, logged("interstitialAd loadInterstitialAd called"));
        idleFor(200);
        assertEquals(2, logged("interstitialAd loadInterstitialAd called"));
        assertEquals(2, logged("interstitialAd onAdLoaded"));

        // Back press shows the loaded ad as well, and 5.1 s later the third load has been
        // requested.
        reader.onBackPressed();
        idleFor(5100);
        assertEquals(3, logged("interstitialAd loadInterstitialAd called"));
    }

    private static AppOpenManager appOpenManager() {
        // Reads Application's private list of lifecycle callbacks to reach the registered
        // AppOpenManager; get() throws if none is registered.
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        return (AppOpenManager) callbacks.stream()
                .filter(callback -> callback instanceof AppOpenManager).findFirst().get();
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBack() {
        AppOpenManager manager = appOpenManager();
        // Starts ProcessLifecycleOwner, which sends the app's foreground and background events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(0);
        assertTrue(manager.isAdAvailable());

        home.pause().stop();
        // One second in the background, longer than ProcessLifecycleOwner's 700 ms wait before it
        // reports the app stopped.
        idleFor(1000);
        home.start().resume();
        // Shown and closed at once; the next one is on its way.
        assertFalse(manager.isAdAvailable());
        idleFor(0);
        // Running the queued work brings a fresh ad.
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void appOpenAdThatFailsToShowIsReplaced() {
        AppOpenManager manager = appOpenManager();
        // Loads an ad directly, outside any activity.
        manager.loadAd();
        idleFor(0);
        // The loaded ad's reference, so its replacement can be told apart by identity.
        Object failedAd = ReflectionHelpers.getField(manager, "appOpenAd");
        assertNotNull(failedAd);

        // With no activity to show it in, the show fails.
        manager.showAdIfAvailable();
        idleFor(0);
        assertTrue(manager.isAdAvailable());
        // The ad that failed to show has been replaced by a different object, not kept.
        assertNotSame(failedAd, ReflectionHelpers.getField(manager, "appOpenAd"));
    }
}
