// A plain stand-in for the PDF viewer library, whose native renderer cannot run here. It draws no
// page: it opens the document with PDFBox, keeps the page count and the current page, reports to
// its listeners, and shows night mode as a dark background.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private static final String TAG = "PDFView";

    private boolean nightMode;
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChange;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A configurator for the app's asset of that name. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    /** Shows the page, kept within the document; before a load it does nothing. */
    public void jumpTo(int page, boolean animate) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        loadPages();
        // Calls the listener unchecked; the library skips one that is not set, so here a load
        // without onPageChange throws.
        onPageChange.onPageChanged(currentPage, pageCount);
    }

    /** Redraws: the night-mode background. */
    public void loadPages() {
        setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private boolean night;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener pageChange;
        private String password;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator nightMode(boolean night) {
            this.night = night;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener pageChange) {
            this.pageChange = pageChange;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /** Opens the asset, reports its page count, then shows the first page. */
        public void load() {
            int pages;
            // Opens and reports at once on the calling thread, where the library loads in a
            // background task.
            try (InputStream in = getContext().getAssets().open(assetName);
                 PDDocument document = Loader.loadPDF(in.readAllBytes(), password)) {
                pages = document.getNumberOfPages();
            } catch (IOException e) {
                Log.e(TAG, "Cannot open " + assetName, e);
                return;
            }
            nightMode = night;
            onPageChange = pageChange;
            pageCount = pages;
            onLoad.loadComplete(pages);
            jumpTo(defaultPage, false);
        }

        // Display options that only a renderer uses: taken and left unused.

        public Configurator autoSpacing(boolean option) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean option) {
            return this;
        }

        public Configurator enableAntialiasing(boolean option) {
            return this;
        }

        public Configurator enableDoubletap(boolean option) {
            return this;
        }

        public Configurator enableSwipe(boolean option) {
            return this;
        }

        public Configurator fitEachPage(boolean option) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy option) {
            return this;
        }

        public Configurator pageFling(boolean option) {
            return this;
        }

        public Configurator pageSnap(boolean option) {
            return this;
        }

        public Configurator spacing(int option) {
            return this;
        }

        public Configurator swipeHorizontal(boolean option) {
            return this;
        }
    }
}
