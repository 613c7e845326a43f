/*
 * Stand-in for Umeng share's UMImage (com.umeng.socialize.media), which is not served:
 * a share thumbnail given as a URL or a drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private String imageUrl;
    private int imageRes;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public UMImage(Context context, int imageRes) {
        this.imageRes = imageRes;
    }
}
