/*
 * Two-button dialog from common_dialog_public01_lay whose title, body text and both button labels
 * can all be passed in at construction. Clicks on reset_tv and summit_tv are registered through
 * setListener.
 */
package com.dallerio.view.dialog;

import android.content.Context;

import com.dallerio.areaAppClient.R;
import com.dallerio.util.DisplayUtil;

public class Common_Dialog_Public01 extends BaseDialogUserConfig {

    /**
     * Calls the two-argument constructor first, then writes all four texts, so every id it fills
     * must exist in common_dialog_public01_lay.
     */
    public Common_Dialog_Public01(Context mContext, String title,String content,String cancleStr,String submitStr, BaseDialogClickListener mItemClickListener) {
        this(mContext, mItemClickListener);
        setText(R.id.title_tv, title);
        setText(R.id.content_tv, content);
        setText(R.id.reset_tv, cancleStr);
        setText(R.id.summit_tv, submitStr);
    }

    public Common_Dialog_Public01(Context mContext, BaseDialogClickListener mItemClickListener) {
        super(mContext, R.layout.common_dialog_public01_lay, R.style.dialogStyle_floating_bgdark);
        setBaseDialogClick(mItemClickListener);
        // Width is 0.8 times the display width cast down to int; -2 is WRAP_CONTENT.
        setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(mContext) * 0.8f), -2);
        setAutoDisMisss(true);
        setAutoDisMisss(R.id.dialog_main);
        setListener(R.id.reset_tv);
        setListener(R.id.summit_tv);
    }
}
