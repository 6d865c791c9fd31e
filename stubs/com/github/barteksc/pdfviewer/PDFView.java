// A plain stand-in for the PDF viewer library, whose native renderer cannot run here. It draws no
// page: it opens the document with PDFBox, keeps the page count and the current page, reports to
// its listeners, and shows night mode as a dark background.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.j.d_2;
import com.github.barteksc.pdfviewer.j.f_2;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private static final String TAG = "PDFView";

    private boolean nightMode;
    private int pageCount;
    private int currentPage;
    private f_2 onPageChange;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A configurator for the app's asset of that name. */
    public b u(String assetName) {
        return new b(assetName);
    }

    /** Shows the page, kept within the document; before a load it does nothing. */
    public void F(int page, boolean animate) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        L();
        onPageChange.k(currentPage, pageCount);
    }

    /** Redraws: the night-mode background. */
    public void L() {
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

    public class b {
        private final String assetName;
        private int defaultPage;
        private boolean night;
        private d_2 onLoad;
        private f_2 pageChange;
        private String password;

        b(String assetName) {
            this.assetName = assetName;
        }

        public b b(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public b i(boolean night) {
            this.night = night;
            return this;
        }

        public b j(d_2 onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public b k(f_2 pageChange) {
            this.pageChange = pageChange;
            return this;
        }

        public b o(String password) {
            this.password = password;
            return this;
        }

        /** Opens the asset, reports its page count, then shows the first page. */
        public void h() {
            int pages;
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
            onLoad.l(pages);
            F(defaultPage, false);
        }

        // Display options that only a renderer uses: taken and left unused.

        public b a(boolean option) {
            return this;
        }

        public b c(boolean option) {
            return this;
        }

        public b d(boolean option) {
            return this;
        }

        public b e(boolean option) {
            return this;
        }

        public b f(boolean option) {
            return this;
        }

        public b g(boolean option) {
            return this;
        }

        public b l(com.github.barteksc.pdfviewer.n.c option) {
            return this;
        }

        public b m(boolean option) {
            return this;
        }

        public b n(boolean option) {
            return this;
        }

        public b p(int option) {
            return this;
        }

        public b q(boolean option) {
            return this;
        }
    }
}
