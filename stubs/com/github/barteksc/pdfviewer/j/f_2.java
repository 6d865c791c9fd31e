// A plain stand-in for the PDF viewer library, whose native renderer cannot run here.
package com.github.barteksc.pdfviewer.j;

/** Told of each page that PDFView shows. */
public interface f_2 {
    void k(int page, int pageCount);
}
