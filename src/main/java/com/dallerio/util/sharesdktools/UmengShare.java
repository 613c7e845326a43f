/*
 * Configures share platform keys and opens the Umeng share panel for a web link.
 * setPlatformConfigResident registers app ids and secrets read from Constant for three platforms.
 * openShareAction fills a default for each empty argument, wraps the values in a UMWeb and shows a
 * panel of four targets with UMShareHandler as the callback.
 */
package com.dallerio.util.sharesdktools;

import android.app.Activity;
import android.text.TextUtils;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmengShare {
    public static void setPlatformConfigResident() {
        PlatformConfig.setWeixin(Constant.WECHAT_SHARE_APPID, Constant.WECHAT_SHARE_APP_SECRET);
        PlatformConfig.setQQZone(Constant.QQ_SHARE_APPID, Constant.QQ_SHARE_APP_SECRET);
        PlatformConfig.setSinaWeibo(Constant.WEIBO_SHARE_APPID, Constant.WEIBO_SHARE_APP_SECRET,
                "http://sns.whalecloud.com");
    }

    public static void openShareAction(Activity mActivity, String shareTitle, String imgUrl, String shareContent, String shareUrl) {
        // Each empty or null argument gets a default: fixed content text, a title built from the
        // app's company string resource, the bundled icon as image, and a fixed site link.
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "用户分享。";
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "来自" + mActivity.getResources().getString(R.string.company) + "的分享";
        }
        UMImage image;
        if (!TextUtils.isEmpty(imgUrl)) {
            image = new UMImage(mActivity, imgUrl);
        } else {
            image = new UMImage(mActivity, R.drawable.jiaozuo_icon);
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://www.share-home.example/cn/";
        }
        UMWeb umeng_web = new UMWeb(shareUrl, shareContent, shareTitle, image);
        // A new handler per call, bound to this activity, so toasts use the activity that opened
        // the panel.
        UMShareHandler mShareHandler = new UMShareHandler(mActivity);
        new ShareAction(mActivity).withMedia(umeng_web)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.SINA)
                .setCallback(mShareHandler)
                .open();
    }

}
