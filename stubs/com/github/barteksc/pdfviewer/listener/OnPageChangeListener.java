/*
 * Stand-in for AndroidPdfViewer's listener.OnPageChangeListener
 * (com.github.barteksc.pdfviewer.listener), which is not served.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
