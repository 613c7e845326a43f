/*
 * Stand-in for Umeng share's ShareAction (com.umeng.socialize), which is not served.
 * No share board and no network: open() only logs what would be shared; as when the user closes
 * the board without choosing a platform, the callback is not called.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;

public class ShareAction {

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void open() {
        Log.i("ShareAction", "share " + (media == null ? null : media.toUrl()) + " to " + Arrays.toString(displayList));
    }
}
