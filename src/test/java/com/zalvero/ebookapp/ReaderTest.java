package com.zalvero.ebookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalvero.sachiyanmuhabbatan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The reader: the book's pages, moving between them, bookmarks and the dark reader. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * The application's default SharedPreferences; values committed here before open() are what
     * the reader starts with.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Robolectric accepts a null intent here and supplies a default one.
     */
    private static ReadActivity open(Intent intent) {
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    private static int page(ReadActivity reader) {
        return ((PDFView) reader.findViewById(R.id.pdfView)).getCurrentPage();
    }

    private static void click(ReadActivity reader, int id) {
        reader.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the resource id the background was created from, so icons are told apart by id, not by
     * pixels.
     */
    private static int background(ReadActivity reader, int id) {
        return shadowOf(reader.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensOnTheSavedPageWithEveryPageListed() {
        ReadActivity first = open(null);
        assertEquals(0, page(first));
        Spinner pages = first.findViewById(R.id.page_dropdown);
        // One 1-based label for each of the 12 pages.
        assertEquals(12, pages.getCount());
        assertEquals("1", pages.getItemAtPosition(0));
        assertEquals("12", pages.getItemAtPosition(11));
        assertEquals("1", pages.getSelectedItem());

        // commit() writes at once, so the next open starts on page 4 and selects label 5.
        prefs.edit().putInt("lastVisiblePageNumber", 4).commit();
        ReadActivity again = open(null);
        assertEquals(4, page(again));
        assertEquals("5", ((Spinner) again.findViewById(R.id.page_dropdown)).getSelectedItem());
    }

    @Test
    public void nextPreviousAndThePageListMoveWithinTheBook() {
        ReadActivity reader = open(null);
        // prev on the first page stays on page 0.
        click(reader, R.id.prev);
        assertEquals(0, page(reader));
        click(reader, R.id.next);
        assertEquals(1, page(reader));
        // Each move is saved at once under lastVisiblePageNumber.
        assertEquals(1, prefs.getInt("lastVisiblePageNumber", -1));

        ((Spinner) reader.findViewById(R.id.page_dropdown)).setSelection(11);
        // The spinner's selection callback arrives through the looper, which must be drained
        // before the page moves.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, page(reader));
        click(reader, R.id.next);
        // next on the last page stays at 11, because jumpTo clamps to pageCount - 1.
        assertEquals(11, page(reader));
        click(reader, R.id.prev);
        assertEquals(10, page(reader));
        assertEquals(10, prefs.getInt("lastVisiblePageNumber", -1));
    }

    @Test
    public void bookmarkButtonAddsThenRemovesTheCurrentPage() {
        prefs.edit().putInt("lastVisiblePageNumber", 3).commit();
        ReadActivity reader = open(null);
        assertEquals(R.drawable.star_hollow, background(reader, R.id.bookmark));

        click(reader, R.id.bookmark);
        assertEquals("Current page added to bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.star_filled, background(reader, R.id.bookmark));
        // Adding a page that is already bookmarked still leaves one entry in the stored JSON array
        // of strings.
        reader.addBookmark(3);
        assertEquals("[\"3\"]", prefs.getString("bookmarks", null));

        click(reader, R.id.bookmark);
        assertEquals("Current page removed from bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.star_hollow, background(reader, R.id.bookmark));
        // Removing the only bookmark leaves an empty array, not a missing key.
        assertEquals("[]", prefs.getString("bookmarks", null));
    }

    @Test
    public void darkReaderButtonSwitchesAndKeepsTheMode() {
        ReadActivity reader = open(null);
        assertEquals(R.drawable.dark_reader_light, background(reader, R.id.darkReader));

        click(reader, R.id.darkReader);
        assertEquals("Switched to Dark mode", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("darkReader", false));
        assertEquals(R.drawable.dark_reader_dark, background(reader, R.id.darkReader));
        ReadActivity reopened = open(null);
        assertEquals(R.drawable.dark_reader_dark, background(reopened, R.id.darkReader));
        assertEquals(Color.BLACK, ((ColorDrawable) reopened.findViewById(R.id.pdfView).getBackground()).getColor());

        click(reopened, R.id.darkReader);
        assertEquals("Switched to Light mode", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("darkReader", true));
        assertEquals(R.drawable.dark_reader_light, background(reopened, R.id.darkReader));
        // Switching back repaints white without reopening.
        assertEquals(Color.WHITE, ((ColorDrawable) reopened.findViewById(R.id.pdfView).getBackground()).getColor());
    }

    @Test
    public void bookmarkOnTheBookmarksScreenOpensItsPage() {
        prefs.edit().putString("bookmarks", "[\"9\"]").commit();
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        ((ListView) bookmarks.findViewById(R.id.listView)).performItemClick(null, 0, 0);

        // The reader opened from the intent the bookmarks screen started lands on page 9.
        assertEquals(9, page(open(shadowOf(bookmarks).getNextStartedActivity())));
    }
}
