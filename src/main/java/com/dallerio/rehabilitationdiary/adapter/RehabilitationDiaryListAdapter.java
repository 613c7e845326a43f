package com.dallerio.rehabilitationdiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.rehabilitationdiary.bean.RehabilitationDiaryListBean;

import java.util.List;

/**
 * 康复日记列表适配器
 *
 */
public class RehabilitationDiaryListAdapter extends BaseAdapter {

	private List<RehabilitationDiaryListBean> listData;
	private Context mContext;

	public RehabilitationDiaryListAdapter(
			List<RehabilitationDiaryListBean> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}
	/**
	 * 更新数据
	 */
	public void update(List<RehabilitationDiaryListBean> listData) {
		this.listData = listData;
	}
	@Override
	public int getCount() {
		return listData.size();
	}
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rehabilitation_diary_list_adapter_item, null);
			holder.title_txt = (TextView) convertView.findViewById(R.id.diary_title);
			holder.content = (TextView) convertView.findViewById(R.id.diary_content);
			holder.time = (TextView) convertView.findViewById(R.id.diary_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RehabilitationDiaryListBean bean = listData.get(position);
		holder.title_txt.setText(bean.getTitle());
		holder.content.setText(bean.getContent());
		// 日期与时间分两行
		holder.time.setText(bean.getCreateDate().substring(0, 10)
				+ "\n" + bean.getCreateDate().substring(10).trim());
		return convertView;
	}
	/**
	 * 持有者模式
	 *
	 */
	static class ViewHolder {
		TextView title_txt;
		TextView content;
		TextView time;
	}
}
