// A plain stand-in for the PDF viewer library, whose native renderer cannot run here.
package com.github.barteksc.pdfviewer.listener;

/** Told once PDFView has opened a document. */
public interface OnLoadCompleteListener {
    void loadComplete(int pageCount);
}
