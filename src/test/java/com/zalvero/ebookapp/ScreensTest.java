/*
 * Starts MainActivity, AboutActivity and BookmarksActivity under Robolectric and checks where
 * clicks lead by reading the next started intent from each activity's shadow; the intent is
 * recorded, not run. Home buttons are found by their visible labels through Screens, so
 * relabelling a button breaks the lookup. Bookmarks are committed to the default SharedPreferences
 * before their screen is built.
 */
package com.zalvero.ebookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvero.sachiyanmuhabbatan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home, About and bookmarks screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Play Store link for the app's package, expected from both the Rate button and the About
     * rating row.
     */
    private static final String STORE = "market://details?id=com.zalvero.sachiyanmuhabbatan";

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this click
     * started, or null.
     */
    private static Intent clicked(Activity activity, String label) {
        Screens.click(activity, label);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLinks() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(ReadActivity.class.getName(), clicked(home, "Read").getComponent().getClassName());
        assertEquals(BookmarksActivity.class.getName(), clicked(home, "Bookmarks").getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clicked(home, "About").getComponent().getClassName());
        Intent rate = clicked(home, "Rate");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        // Compared against the string resource, so changing that link needs no change here.
        assertEquals(home.getString(R.string.about_more_apps_link), clicked(home, "More Apps").getDataString());

        // Share wraps a text/plain ACTION_SEND in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = clicked(home, "Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Ebook Reader", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the http store page, not the market link.
        assertEquals("http://play.google.com/store/apps/details?id=com.zalvero.sachiyanmuhabbatan",
                send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void aboutRowsShowInOrderAndOpenTheirLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = about.findViewById(R.id.aboutListView);
        // Row keys in display order.
        String[] keys = {"App Name", "App Version", "Programmer", "Publisher", "Support Email",
                "Rate App 5 star", "More Apps"};
        // null marks rows that start nothing when clicked.
        String[] links = {null, null, "https://example.com/programmer", "https://example.com/publisher",
                "mailto:support@example.com?subject=Ebook Reader", STORE, "https://example.com/more-apps"};

        assertEquals(keys.length, list.getAdapter().getCount());
        for (int i = 0; i < keys.length; i++) {
            // Without a recycled view, getView inflates a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(keys[i], ((TextView) row.findViewById(R.id.about_row_key)).getText().toString());
            assertNotNull(keys[i], ((ImageView) row.findViewById(R.id.about_row_icon)).getDrawable());
            list.performItemClick(row, i, i);
            Intent opened = shadowOf(about).getNextStartedActivity();
            if (links[i] == null) {
                // A row without a link must start nothing.
                assertNull(keys[i], opened);
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(links[i], opened.getDataString());
            }
        }
    }

    @Test
    public void bookmarksListInPageOrderAndOpenTheReader() {
        // Saved out of order as 0-based strings; a text sort would give Page 1, Page 11, Page 3,
        // so the expected Page 1, Page 3, Page 11 needs a numeric sort and a +1 on each label.
        prefs.edit().putString("bookmarks", "[\"10\",\"0\",\"2\"]").commit();
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ListView list = bookmarks.findViewById(R.id.listView);

        assertEquals(View.GONE, bookmarks.findViewById(R.id.empty_text_view).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Page 1", list.getAdapter().getItem(0));
        assertEquals("Page 3", list.getAdapter().getItem(1));
        assertEquals("Page 11", list.getAdapter().getItem(2));
        // Clicking the third row, Page 11, stores its 0-based index 10 before the reader starts.
        list.performItemClick(null, 2, 2);
        assertEquals(10, prefs.getInt("lastVisiblePageNumber", -1));
        assertEquals(ReadActivity.class.getName(),
                shadowOf(bookmarks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookmarksScreenWithNoneShowsTheEmptyText() {
        // With no bookmarks key at all, the empty text shows and the list is hidden.
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();

        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.empty_text_view).getVisibility());
        assertEquals(View.GONE, bookmarks.findViewById(R.id.listView).getVisibility());
    }
}
