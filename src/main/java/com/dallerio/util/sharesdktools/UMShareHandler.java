/*
 * Share callback that shows a short toast on success naming the platform, and on error quoting the
 * exception message; start and cancel do nothing.
 */
package com.dallerio.util.sharesdktools;

import android.content.Context;

import com.dallerio.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareHandler implements UMShareListener {
    private final Context mContext;

    public UMShareHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.makeShortToast(mContext,
                share_media.name() + "分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // If the exception has no message, string concatenation puts the text null into the toast.
        ToastUtil.makeShortToast(mContext, "分享失败!" + "(原因：" +
                throwable.getMessage() + ")");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
}
