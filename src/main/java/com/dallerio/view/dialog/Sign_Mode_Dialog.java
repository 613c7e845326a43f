/*
 * Dialog from the sign_mode_dialog layout with cancel, submit and two option views, sized to 80%
 * of the screen width. Its text setter writes to dialog_tip, not dialog_title.
 */
package com.dallerio.view.dialog;

import android.content.Context;

import com.dallerio.areaAppClient.R;
import com.dallerio.util.DisplayUtil;

public class Sign_Mode_Dialog extends BaseDialogUserConfig{

	public Sign_Mode_Dialog(Context mContext, BaseDialogClickListener mItemClickListener) {
		super(mContext, R.layout.sign_mode_dialog, R.style.dialogStyle_floating_bgdark);
        setBaseDialogClick(mItemClickListener);
        setDialogLayoutParams((int) (DisplayUtil.getDispalyWidth(mContext)*0.8f), -2);
        setAutoDisMisss(true);
        setAutoDisMisss(R.id.dialog_main);//点击这个布局如果还显示则阻止
        // Cancel uses setListenerCancle; submit and both option views use setListener, so each of
        // those three clicks is routed the same way.
        setListenerCancle(R.id.dialog_cancle);
        setListener(R.id.dialog_submit);
        setListener(R.id.sign_mode_rb01);
        setListener(R.id.sign_mode_rb02);
	}
	
	/**
	 * Runs the base setup first, then puts the given text into dialog_tip.
	 */
	public Sign_Mode_Dialog(Context mContext,String text, BaseDialogClickListener mItemClickListener) {
		this(mContext,mItemClickListener);
		setText(R.id.dialog_tip, text);
	}
    
    /**
     * Despite the name, this writes to dialog_tip, the same view the three-argument constructor
     * fills.
     */
    public void setDialogTitle(String text){
    	setText(R.id.dialog_tip, text);
    }
    
    public void setDialogConfirmBtnText(String text){
    	setText(R.id.dialog_submit, text);
    }
    
    public void setDialogCancleBtnText(String text){
    	setText(R.id.dialog_cancle, text);
    }
}
