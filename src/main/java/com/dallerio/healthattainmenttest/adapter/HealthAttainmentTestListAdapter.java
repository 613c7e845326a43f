/*
 * Lists self-test subjects, one row per SelfTestSubjectBean showing its typeName, a tested-count
 * line and a status icon. Every row's clickable layout shares the listener given to the
 * constructor and carries its position as the view tag, so that listener can tell which row was
 * tapped.
 */
package com.dallerio.healthattainmenttest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.selftest.bean.SelfTestSubjectBean;

import java.util.List;

public class HealthAttainmentTestListAdapter extends BaseAdapter {
	private List<SelfTestSubjectBean> list;
	private final Context mContext;
	private final View.OnClickListener myListener;

	// 构造方法
	public HealthAttainmentTestListAdapter(Context context,
			List<SelfTestSubjectBean> list, View.OnClickListener myListener) {
		this.mContext = context;
		this.list = list;
		this.myListener = myListener;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged afterwards.
	 */
	public void getList(List<SelfTestSubjectBean> journallist) {
		this.list = journallist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		SelfTestSubjectBean itemBean = list.get(position);
		if (itemBean != null) {
			ViewHolder holder = null;
			// Inflates and caches the views only for a new row; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.healthattainmenttest_item, null);

				holder = new ViewHolder();
				holder.test_title_tv = (TextView) convertView
						.findViewById(R.id.test_title_tv);
				holder.test_num_tv = (TextView) convertView
						.findViewById(R.id.test_num_tv);
				holder.state_img = (ImageView) convertView
						.findViewById(R.id.state_img);
				holder.attainmenttest_rl = (RelativeLayout) convertView
						.findViewById(R.id.attainmenttest_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (itemBean.typeName != null) {
				holder.test_title_tv.setText(itemBean.typeName);
			}
			// For example, answerCount "3" gives 已测试3次 with attainment_duigou, and "0" gives
			// attainment_nodo. The check is string equality, so only exactly "0" counts as
			// untested. A null count leaves the text and icon as the recycled row had them.
			if (itemBean.answerCount != null) {
				holder.test_num_tv.setText("已测试" + itemBean.answerCount + "次");
				if ("0".equals(itemBean.answerCount)) {
					holder.state_img.setBackgroundResource(R.drawable.attainment_nodo);
				} else {
					holder.state_img.setBackgroundResource(R.drawable.attainment_duigou);
				}
			}
			holder.attainmenttest_rl.setOnClickListener(myListener);
			// Reset on every bind so that a recycled row reports its new position.
			holder.attainmenttest_rl.setTag(position);
			view = convertView;
		}
		return view;
	}

	class ViewHolder {
		TextView test_title_tv, test_num_tv;
		ImageView state_img;
		RelativeLayout attainmenttest_rl;
	}
}
