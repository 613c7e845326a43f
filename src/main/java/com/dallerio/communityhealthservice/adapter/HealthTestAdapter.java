/*
 * Feeds an Indicator with one tab per self test subject, each showing a picture and a type name.
 * getView reuses views through a HolderView tag. It URL-encodes maxPicUrl and passes it through
 * HttpUrlUtil before loading. A placeholder drawable is used when the URL is rejected or fails to
 * load.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.selftest.bean.SelfTestSubjectBean;
import com.dallerio.util.FileUtils;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.Indicator;

import java.util.List;

public class HealthTestAdapter extends Indicator.IndicatorAdapter {
	private List<SelfTestSubjectBean> listhealthDatas;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Keeps the list by reference; getCount reads its size, so the list must not be null.
	 */
	public HealthTestAdapter(Context context, List<SelfTestSubjectBean> listData) {
		this.listhealthDatas = listData;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listhealthDatas.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holderView;
		if (view == null) {
			view = mInflater.inflate(R.layout.health_test_item_lay, null);
			holderView = new HolderView();
			holderView.logoImg = (ImageView) view
					.findViewById(R.id.logoImg);
			holderView.typeName = (TextView) view
					.findViewById(R.id.typeName);
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		SelfTestSubjectBean subject = listhealthDatas.get(position);
		// A null entry gives a null view for that position.
		if (subject == null) {
			view = null;
		} else {
			if (Utils.isAvailablePicassoUrl(subject.maxPicUrl)) {
				String url = FileUtils.getURLEncoderString(subject.maxPicUrl);
				Picasso
						.with(mContext)
						.load(HttpUrlUtil.getHttpUrl(url))
						.error(R.drawable.home_info_img)
						.into(holderView.logoImg);
			} else {
				Picasso.with(mContext).load(R.drawable.home_info_img).into(holderView.logoImg);
			}
			// A missing type name shows as empty text.
			holderView.typeName.setText(Utils.nullStrToEmpty(subject.typeName));

		}

		return view;
	}

	class HolderView {
		ImageView logoImg;
		TextView typeName;
	}
}
