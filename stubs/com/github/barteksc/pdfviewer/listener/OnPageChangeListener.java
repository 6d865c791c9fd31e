// A plain stand-in for the PDF viewer library, whose native renderer cannot run here.
package com.github.barteksc.pdfviewer.listener;

/** Told of each page that PDFView shows. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
