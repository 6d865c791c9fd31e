/*
 * Shows a PDF asset in a horizontally swiped, page-snapping viewer and keeps the last page, the
 * bookmarks and the night-mode flag in default SharedPreferences. onCreate binds the views and
 * preferences, configures and loads the viewer, posts the banner setup until after layout so the
 * container has a real width, and starts loading an interstitial. The viewer then calls
 * loadComplete, which builds the 1-based page dropdown, and onPageChanged on every page change,
 * which saves the page, syncs the dropdown and bookmark star, and decides whether to show an
 * interstitial by page count or by elapsed time. Bookmarks are stored as a JSON list of 0-based
 * page indexes written as strings.
 */
package com.zalvero.ebookapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvero.sachiyanmuhabbatan.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReadActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Labels "1" to "n" for the dropdown, built in loadComplete from the page count.
     */
    String[] pageLabels;
    /**
     * Stays null until loadComplete runs, so onPageChanged checks it before use.
     */
    Spinner pageDropdown;
    private final String TAG = ReadActivity.class.getSimpleName();
    private PDFView pdfView;
    private SharedPreferences prefs;
    private AdView bannerAd;
    private FrameLayout bannerContainer;
    private InterstitialAd interstitialAd;
    /**
     * Counts page changes that come more than 500 ms after the last counted one; it is reset to 0
     * when it triggers an interstitial.
     */
    private int pageCountSinceAd;
    private long lastPageChangeTime;
    /**
     * Start of the time window for the time-based interstitial rule; only that rule moves it
     * forward.
     */
    private long lastAdTime;
    private ConstraintLayout navigationBar;
    /**
     * Used only to delay banner reload attempts; its tasks run off the UI thread and hop back with
     * runOnUiThread, and onDestroy shuts it down.
     */
    private final ScheduledExecutorService bannerRetryExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Converts the banner container width from pixels to dp by dividing by the display density,
     * which the local named widthPixels holds. If the container is not laid out yet its width is
     * 0, so the full screen width is used instead. For example, 1080 px at density 2.75 gives
     * 392.7, and the cast truncates that to 392 dp.
     */
    private AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.density;
        float adWidthPixels = bannerContainer.getWidth();

        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / widthPixels);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Parses the JSON list saved under the bookmarks key. When nothing is stored yet, the JSON is
     * null and Gson returns null, so every caller checks for a null list.
     */
    private ArrayList<String> loadBookmarks() {
        String json = prefs.getString(getString(R.string.bookmarks), null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Must run after setContentView and before anything that uses pdfView or prefs. Both time
     * stamps start at "now", so the 500 ms debounce and the time-based ad window count from the
     * moment the activity opens.
     */
    private void bindViews() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        navigationBar = (ConstraintLayout) findViewById(R.id.navigationBar);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pageCountSinceAd = 0;
        lastPageChangeTime = System.currentTimeMillis();
        lastAdTime = System.currentTimeMillis();
    }

    /**
     * Runs from a posted Runnable so computeAdSize sees the laid-out container width.
     * removeAllViews keeps exactly one AdView in the container if this runs again.
     */
    private void setupBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerAd);
        AdSize adSize = computeAdSize();
        bannerAd.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            // The scheduled task runs on the executor's thread, so the reload is posted back to
            // the UI thread. The same listener stays attached, so every failed reload schedules
            // another attempt 30 seconds later.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // if an ad failure takes place, reload the banner after 30 seconds
                bannerRetryExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerAd.loadAd(new AdRequest.Builder().build());
                            }
                        });
                    }
                }, 30, TimeUnit.SECONDS);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // AdSize heights are in dp. applyDimension turns them into pixels: the PDF view
                // gets the banner height plus 50 dp as its bottom margin, which leaves room for
                // the navigation bar, and the navigation bar sits directly on the banner. For a 50
                // dp banner at density 2, that is 200 px and 100 px.
                int adHeightPixels = adSize.getHeight();

                // Move the pdfView and the navigation bar up above the banner
                int adHeightDP2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        adHeightPixels + 50, getResources().getDisplayMetrics());
                ViewGroup.MarginLayoutParams pdfViewLayoutParams = (ViewGroup.MarginLayoutParams) pdfView.getLayoutParams();
                pdfViewLayoutParams.bottomMargin = adHeightDP2;
                pdfView.setLayoutParams(pdfViewLayoutParams);
                int adHeightDP3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        adHeightPixels, getResources().getDisplayMetrics());
                ConstraintLayout.LayoutParams navigationBarLayoutParams = (ConstraintLayout.LayoutParams) navigationBar.getLayoutParams();
                navigationBarLayoutParams.bottomMargin = adHeightDP3;
                navigationBar.setLayoutParams(navigationBarLayoutParams);
            }
        });
    }

    /**
     * Each load failure retries after 5 seconds, as does a failure to show. Once an ad has been
     * shown, the field is cleared and a fresh load is scheduled, so a later showInterstitialAd
     * finds a new ad rather than one that was already used.
     */
    private void loadInterstitialAd() {
        Log.d(TAG, "interstitialAd loadInterstitialAd called");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        // With the field null, showInterstitialAd schedules a load instead of
                        // calling show.
                        interstitialAd = null;
                        // Try loading the interstitial ad again after 5 seconds
                        Handler handler = new Handler();
                        handler.postDelayed(() -> loadInterstitialAd(), 5000);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Log.d(TAG, "interstitialAd onAdLoaded");
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content fails to show.
                                // Try loading the interstitial ad again after 5 seconds
                                Handler handler = new Handler();
                                handler.postDelayed(() -> loadInterstitialAd(), 5000);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                interstitialAd = null;
                                // Try loading the interstitial ad again after 5 seconds
                                Handler handler = new Handler();
                                handler.postDelayed(() -> loadInterstitialAd(), 5000);
                            }
                        });
                    }
                });
    }

    /**
     * bindViews must have run first, because this uses pdfView. The saved page is a 0-based index,
     * written by saveLastPage from onPageChanged.
     */
    private void setupPdfViewer() {
        // The asset file name comes from the name string resource, and the document is opened with
        // the password set just below.
        PDFView.Configurator builder = pdfView.fromAsset(getString(R.string.name));
        builder.enableSwipe(true);
        builder.swipeHorizontal(true);
        builder.enableDoubletap(true);
        int lastVisiblePage = getLastVisiblePage();
        builder.defaultPage(lastVisiblePage);
        builder.onLoad(this);
        builder.onPageChange(this);
        builder.enableAnnotationRendering(false);
        builder.password(getString(R.string.app_id));
        builder.enableAntialiasing(true);
        builder.spacing(0);
        builder.autoSpacing(false);

        // With BOTH, each page is scaled to fit the view's width and height. pageSnap together
        // with pageFling makes one swipe move exactly one page.
        builder.pageFitPolicy(FitPolicy.BOTH);
        builder.fitEachPage(false);
        builder.pageSnap(true);
        builder.pageFling(true);
        boolean darkReaderStatus = isNightMode();
        builder.nightMode(darkReaderStatus);
        builder.load();
        // Makes the button match the saved mode that was just applied to the viewer.
        refreshDarkReaderButton();
    }

    private void saveBookmarks(ArrayList<String> bookmarks) {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String jsonBookmarks = gson.toJson(bookmarks);
        editor.putString(getString(R.string.bookmarks), jsonBookmarks);
        editor.apply();
    }

    /**
     * Goes through isBookmarked, which reads and parses the stored JSON on every call.
     */
    private void refreshBookmarkButton() {
        int currentPage = pdfView.getCurrentPage();
        ImageButton bookmarkBtn = (ImageButton) this.findViewById(R.id.bookmark);
        if (isBookmarked(currentPage)) {
            bookmarkBtn.setBackground(getResources().getDrawable(R.drawable.star_filled));
        } else {
            bookmarkBtn.setBackground(getResources().getDrawable(R.drawable.star_hollow));
        }
    }

    private void refreshDarkReaderButton() {
        boolean darkReaderStatus = isNightMode();
        ImageButton darkReaderBtn = (ImageButton) this.findViewById(R.id.darkReader);
        if (darkReaderStatus) {
            darkReaderBtn.setBackground(getResources().getDrawable(R.drawable.dark_reader_dark));
        } else {
            darkReaderBtn.setBackground(getResources().getDrawable(R.drawable.dark_reader_light));
        }
    }

    /**
     * Stores the 0-based index as a string; the page labelled "5" in the dropdown is saved as "4".
     * A page that is already present is not added again, and preferences are written only when the
     * list actually changes.
     */
    public void addBookmark(int pageNumber) {
        ArrayList<String> bookmarks = this.loadBookmarks();
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }
        String pageStr = Integer.toString(pageNumber);
        if (!bookmarks.contains(pageStr)) {
            bookmarks.add(pageStr);
            saveBookmarks(bookmarks);
        }
    }

    /**
     * Returns false when no list has been saved yet, where loadBookmarks returns null.
     */
    public Boolean isBookmarked(int pageNumber) {
        ArrayList<String> bookmarks = this.loadBookmarks();
        String pageStr = Integer.toString(pageNumber);
        if (bookmarks != null && bookmarks.contains(pageStr)) {
            return true;
        }
        return false;
    }

    /**
     * Gives 1-based labels: a size of 3 yields {"1","2","3"}, and a size of 0 yields an empty
     * array.
     */
    public String[] createPageNumbers(int size) {
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            result[i] = Integer.toString(i + 1);
        }
        return result;
    }

    /**
     * Fetches the preferences itself, so it works even if bindViews has not run. Without a stored
     * value it reports light mode.
     */
    public boolean isNightMode() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getBoolean(getString(R.string.darkReader), false);
    }

    /**
     * Toggles the bookmark for the current page, shows a short toast, then repaints the star from
     * the stored state.
     */
    public void bookmarkBtnClick(View v) {
        Context context = this;
        String text;
        int pageNumber = pdfView.getCurrentPage();
        if (this.isBookmarked(pageNumber)) {
            this.removeBookmark(pageNumber);
            text = "Current page removed from bookmarks";
        } else {
            addBookmark(pageNumber);
            text = "Current page added to bookmarks";
        }
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
        refreshBookmarkButton();
    }

    /**
     * loadPages re-renders the pages with the new colours. saveNightMode has to run before
     * refreshDarkReaderButton, because the button reads the stored flag rather than newStatus.
     */
    public void darkReaderBtnClick(View v) {
        String text;
        boolean newStatus = !isNightMode();
        pdfView.setNightMode(newStatus);
        pdfView.loadPages();
        saveNightMode(newStatus);
        refreshDarkReaderButton();
        Context context = this;
        int duration = Toast.LENGTH_SHORT;
        text = "Switched to " + ((newStatus) ? "Dark" : "Light") + " mode";
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * Returns 0, the first page, when no page has been saved yet.
     */
    public int getLastVisiblePage() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return prefs.getInt(getString(R.string.lastVisiblePageNumber), 0);
    }

    /**
     * remove(Object) drops the first equal string; addBookmark never stores duplicates, so this
     * clears the page entirely. Nothing is written when the page was not bookmarked.
     */
    public void removeBookmark(int pageNumber) {
        ArrayList<String> bookmarks = this.loadBookmarks();
        if (bookmarks == null) {
            return;
        }
        String pageStr = Integer.toString(pageNumber);
        if (bookmarks.contains(pageStr)) {
            bookmarks.remove(pageStr);
            saveBookmarks(bookmarks);
        }
    }

    /**
     * apply writes asynchronously, so the new value is visible to the next read through prefs
     * right away.
     */
    public void saveNightMode(boolean status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.darkReader), status);
        editor.apply();
    }

    public void saveLastPage(int pageNumber) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getString(R.string.lastVisiblePageNumber), pageNumber);
        editor.apply();
    }

    /**
     * The viewer passes a 0-based pageNumber. An interstitial is shown either when enough counted
     * page changes have built up or, failing that, when enough time has passed since lastAdTime.
     * The count branch resets only the counter, and the time branch moves only lastAdTime.
     */
    @Override
    public void onPageChanged(int pageNumber, int pageCount) {
        saveLastPage(pageNumber);
        // The dropdown exists only after loadComplete has run. Its labels are 1-based, hence the +1.
        if (pageDropdown != null) {
            pageDropdown.setSelection(((ArrayAdapter) pageDropdown.getAdapter()).getPosition(Integer.toString(pageNumber + 1)));
        }
        refreshBookmarkButton();
        // Page changes less than 500 ms after the last counted one are not counted, and they do
        // not move the time stamp either.
        if (System.currentTimeMillis() - lastPageChangeTime > 500) {
            pageCountSinceAd++;
            lastPageChangeTime = System.currentTimeMillis();
        }
        // With a resource value of 5, the fifth counted page change calls showInterstitialAd and
        // the counter goes back to 0. The resource must parse as an int, or parseInt throws.
        if (pageCountSinceAd >= Integer.parseInt(getString(R.string.interstitialAdDisplayAfterPageCounts))) {
            showInterstitialAd();
            pageCountSinceAd = 0;
        } else {
            // The resource is in seconds; for example, "60" gives 60000 ms.
            long milliseconds = Long.parseLong(getString(R.string.interstitialAdDisplayAfterSeconds)) * 1000l;
            if (System.currentTimeMillis() - lastAdTime >= milliseconds) {
                showInterstitialAd();
                lastAdTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Called by the viewer once the document is loaded, with the total page count.
     */
    @Override
    public void loadComplete(int pageCount) {
        pageLabels = createPageNumbers(pageCount);
        pageDropdown = (Spinner) findViewById(R.id.page_dropdown);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pageLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pageDropdown.setAdapter(adapter);
        // Selects the saved 0-based page by its 1-based label; a saved page of 9 finds label "10"
        // at position 9.
        pageDropdown.setSelection(((ArrayAdapter) pageDropdown.getAdapter()).getPosition(Integer.toString(getLastVisiblePage() + 1)));
        pageDropdown.setOnItemSelectedListener(this);
    }

    /**
     * If no ad is loaded yet, nothing is shown now; a load is scheduled 2 seconds later so that a
     * later trigger can show the ad.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // Not loaded yet: try loading the interstitial ad after 2 seconds
            Handler handler = new Handler();
            handler.postDelayed(() -> loadInterstitialAd(), 2000);
        }
    }

    /**
     * The last page index is pageCount - 1, so on the last page this does nothing.
     */
    public void nextBtnClick(View v) {
        int currentPage = pdfView.getCurrentPage();
        if (currentPage < pdfView.getPageCount() - 1) {
            pdfView.jumpTo(currentPage + 1, true);
        }
    }

    /**
     * showInterstitialAd is called first, then super closes the activity.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();
        super.onBackPressed();
    }

    /**
     * Order matters here: setContentView must come before bindViews looks up views, and bindViews
     * must come before setupPdfViewer, which uses pdfView and prefs. bannerContainer is assigned
     * before the posted setupBannerAd reads its width.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_read);
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(null);
        MobileAds.setRequestConfiguration(builder.build());
        // Initialize Google AdMob SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        bindViews();
        setupPdfViewer();

        bannerContainer = (FrameLayout) findViewById(R.id.banner_ad_view_container);
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                setupBannerAd();
            }
        });

        loadInterstitialAd();
    }

    /**
     * Labels are 1-based, so the label "10" jumps without animation to index 9.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int pageNumber = Integer.parseInt(parent.getItemAtPosition(position).toString());
        pdfView.jumpTo(pageNumber - 1, false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPause() {
        // bannerAd stays null until the posted setupBannerAd has run, hence the checks here and in
        // onResume.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        // shutdownNow cancels pending banner retries, so none runs after the activity is gone.
        bannerRetryExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Moves one page back from the current index, with animation.
     */
    public void prevBtnClick(View v) {
        int currentPage = pdfView.getCurrentPage();
        if (currentPage >= 0) {
            pdfView.jumpTo(currentPage - 1, true);
        }
    }
}
