/*
 * Resolves the launcher intent for the app's own package through the package manager, builds
 * whatever activity it names, and checks that it is MainActivity in MyApplication with its action
 * bar hidden and six buttons. Loading the class by its resolved name makes the test follow the
 * manifest rather than a fixed class.
 */
package com.zalvero.ebookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's start: the host resolves the launcher intent and opens that activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when no activity matches, and the next line would then
        // throw NullPointerException.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Activity home = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

        assertTrue(home instanceof MainActivity);
        assertTrue(home.getApplication() instanceof MyApplication);
        assertFalse(((MainActivity) home).getSupportActionBar().isShowing());
        List<String> labels = new ArrayList<>();
        for (Button button : Screens.buttons(home.getWindow().getDecorView())) {
            labels.add(button.getText().toString());
        }
        // The labels are printed before the count is checked, so a failed count shows which
        // buttons were found.
        System.out.println("Home screen: " + labels);
        assertEquals(6, labels.size());
    }
}
