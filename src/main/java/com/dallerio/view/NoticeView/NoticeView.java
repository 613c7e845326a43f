package com.dallerio.view.NoticeView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dallerio.communityhealthservice.bean.NotifyListBean;

import java.util.List;

/**
 * 滚动显示的通知栏：逐条翻动显示通知标题，点击回调当前通知
 */
public class NoticeView extends ViewFlipper implements View.OnClickListener {

	private List<NotifyListBean> notices;
	private OnNoticeClickListener onNoticeClickListener;

	public NoticeView(Context context) {
		super(context);
		init();
	}

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFlipInterval(3000);
		setInAnimation(new AlphaAnimation(0f, 1f));
		setOutAnimation(new AlphaAnimation(1f, 0f));
	}

	/**
	 * 设置通知
	 */
	public void addNotice(List<NotifyListBean> notices) {
		this.notices = notices;
		removeAllViews();
		for (int i = 0; i < notices.size(); i++) {
			NotifyListBean item = notices.get(i);
			TextView textView = new TextView(getContext());
			textView.setText(item == null ? "" : item.title);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTag(i);
			textView.setOnClickListener(this);
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (onNoticeClickListener != null) {
			onNoticeClickListener.onNotieClick(position, notices.get(position));
		}
	}

	public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
		this.onNoticeClickListener = onNoticeClickListener;
	}

	public interface OnNoticeClickListener {
		void onNotieClick(int position, NotifyListBean item);
	}
}
