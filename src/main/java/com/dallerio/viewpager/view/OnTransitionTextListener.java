package com.dallerio.viewpager.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * tab文字颜色随选中状态变化
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

	private int selectColor;
	private int unSelectColor;

	/**
	 * @param selectColorId
	 *            选中时的文字颜色
	 * @param unSelectColorId
	 *            未选中时的文字颜色
	 */
	public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
		this.selectColor = context.getResources().getColor(selectColorId);
		this.unSelectColor = context.getResources().getColor(unSelectColorId);
		return this;
	}

	@Override
	public void onTransition(View view, int position, float selectPercent) {
		if (view instanceof TextView) {
			((TextView) view).setTextColor(selectPercent >= 0.5f ? selectColor : unSelectColor);
		}
	}
}
