// A plain stand-in for the PDF viewer library, whose native renderer cannot run here.
package com.github.barteksc.pdfviewer.util;

/** A display option that only a renderer would use. */
public enum FitPolicy {
    /**
     * Only BOTH; the library's FitPolicy also has WIDTH and HEIGHT.
     */
    BOTH
}
