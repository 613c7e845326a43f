package com.dallerio.healthRecord.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.healthRecord.activity.HealthRecordFileList;
import com.dallerio.healthRecord.bean.HealthRecordBigBean;
import com.dallerio.healthRecord.bean.HealthRecordChildBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的健康档案：档案类型列表，map记录每一类是否展开，展开的类型下列出其文件，点击文件查看
 */
@SuppressLint("InflateParams")
public class HealthRecordTypeListAdapter extends BaseAdapter {

	List<HealthRecordBigBean> list = new ArrayList<HealthRecordBigBean>();
	private LayoutInflater inflater;
	private HealthRecordFileList context;
	private Handler healthrecordTypeHandler;
	/** 每一类是否展开 */
	public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public HealthRecordTypeListAdapter(List<HealthRecordBigBean> list, HealthRecordFileList context, Handler healthrecordTypeHandler) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.healthrecordTypeHandler = healthrecordTypeHandler;
	}

	/**
	 * 重新设置数据，全部收起
	 */
	public void setmap(List<HealthRecordBigBean> list) {
		this.list = list;
		map.clear();
		for (int i = 0; i < list.size(); i++) {
			map.put(i, false);
		}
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.health_record_type_big_item, null);
			holder = new ViewHolder();
			holder.typeName = (TextView) convertView.findViewById(R.id.health_record_type_name);
			holder.typeNameArrowImg = (ImageView) convertView.findViewById(R.id.health_record_type_arrow);
			holder.fileLayout = (LinearLayout) convertView.findViewById(R.id.health_record_type_files);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HealthRecordBigBean bean = list.get(position);
		holder.typeName.setText(bean.codeName);
		holder.fileLayout.removeAllViews();
		Boolean show = map.get(position);
		if (show != null && show) {
			holder.typeNameArrowImg.setImageResource(R.drawable.arrowdown);
			holder.fileLayout.setVisibility(View.VISIBLE);
			for (final HealthRecordChildBean child : bean.file) {
				View fileView = inflater.inflate(R.layout.health_record_type_file_item, null);
				((TextView) fileView.findViewById(R.id.health_record_file_name)).setText(child.codeName);
				((TextView) fileView.findViewById(R.id.health_record_file_date)).setText(child.date);
				fileView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SeePDFActivity.class);
						intent.putExtra("path", child.url);
						intent.putExtra("title", child.codeName);
						context.startActivity(intent);
					}
				});
				holder.fileLayout.addView(fileView);
			}
		} else {
			holder.typeNameArrowImg.setImageResource(R.drawable.arrowsmall);
			holder.fileLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView typeName;
		ImageView typeNameArrowImg;
		LinearLayout fileLayout;
	}

}
