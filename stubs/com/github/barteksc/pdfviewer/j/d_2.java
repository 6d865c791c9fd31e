// A plain stand-in for the PDF viewer library, whose native renderer cannot run here.
package com.github.barteksc.pdfviewer.j;

/** Told once PDFView has opened a document. */
public interface d_2 {
    void l(int pageCount);
}
