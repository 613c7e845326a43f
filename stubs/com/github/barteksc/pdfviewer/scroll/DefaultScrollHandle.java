/*
 * Stand-in for AndroidPdfViewer's scroll.DefaultScrollHandle
 * (com.github.barteksc.pdfviewer.scroll), which is not served: the page scroll handle,
 * here only a plain layout that PDFView keeps.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

public class DefaultScrollHandle extends RelativeLayout {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
