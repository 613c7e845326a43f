/*
 * Confirm/cancel dialog set up the same way as Common_Dialog but from the common_dialog_public_lay
 * layout: 80% screen width, content-wrapped height, setListener on both buttons, and the title in
 * dialog_title.
 */
package com.dallerio.view.dialog;

import android.content.Context;

import com.dallerio.areaAppClient.R;
import com.dallerio.util.DisplayUtil;

public class Common_Dialog_Public extends BaseDialogUserConfig {
    public Common_Dialog_Public(Context mContext, BaseDialogClickListener mItemClickListener) {
        super(mContext, R.layout.common_dialog_public_lay, R.style.dialogStyle_floating_bgdark);
        setBaseDialogClick(mItemClickListener);
        // 80% of the display width, for example 720 px gives 576 px; -2 is WRAP_CONTENT.
        setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(mContext) * 0.8f), -2);
        setAutoDisMisss(true);
        setAutoDisMisss(R.id.dialog_main);
        setListener(R.id.dialog_cancle);
        setListener(R.id.dialog_submit);
    }

    /**
     * Runs the two-argument constructor first so the title is set only after the base has taken
     * the layout.
     */
    public Common_Dialog_Public(Context mContext, String text, BaseDialogClickListener mItemClickListener) {
        this(mContext, mItemClickListener);
        setText(R.id.dialog_title, text);
    }

    public void setDialogTitle(String text) {
        setText(R.id.dialog_title, text);
    }

    public void setDialogConfirmBtnText(String text) {
        setText(R.id.dialog_submit, text);
    }

    public void setDialogCancleBtnText(String text) {
        setText(R.id.dialog_cancle, text);
    }
}
