/*
 * Adapter for a list of record types, each row holding a header plus a nested ListView of that
 * type's files. Whether a row is expanded is read from the bean's show flag on every bind. Tapping
 * a collapsed header sets the show flag so that only beans with the same type name are marked
 * shown. It then sends message 2 to the host's handler, which is expected to refresh the list.
 * Tapping a file in the nested list opens SeePDFActivity with the file's uri and name.
 */
package com.dallerio.healthRecord.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.healthRecord.bean.HealthRecordBean;
import com.dallerio.medicalrecords.activity.MedicalRecordFileList;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CopyOfHealthRecordTypeListAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; the header click mutates the show flags of these beans in place.
	 */
	List<HealthRecordBean> list = new ArrayList<HealthRecordBean>();
	private LayoutInflater inflater;
	private MedicalRecordFileList context;
	/**
	 * Owned by the host screen; receives what = 2 after the show flags change.
	 */
	private Handler healthrecordTypeHandler;

	public CopyOfHealthRecordTypeListAdapter(List<HealthRecordBean> list, MedicalRecordFileList context, Handler healthrecordTypeHandler) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.healthrecordTypeHandler = healthrecordTypeHandler;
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
			convertView = inflater.inflate(R.layout.health_record_file_type_list_item, null);
			holder = new ViewHolder();
			holder.typeCode = (TextView) convertView.findViewById(R.id.typeCode);
			holder.typeLayout = (RelativeLayout) convertView.findViewById(R.id.typeLayout);
			holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
			holder.typeNameArrowImg = (ImageView) convertView.findViewById(R.id.typeNameArrowImg);
			holder.typeNameListView = (ListView) convertView.findViewById(R.id.typeNameListView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder clickHolder = holder;
		final HealthRecordBean bean = list.get(position);
		// The expanded state comes from the model, not the recycled view, so a reused row always
		// matches its own bean.
		if (bean.isShow()) {
			clickHolder.typeNameListView.setVisibility(View.VISIBLE);
			clickHolder.typeNameArrowImg.setImageResource(R.drawable.arrowdown);
		} else {
			clickHolder.typeNameListView.setVisibility(View.GONE);
			clickHolder.typeNameArrowImg.setImageResource(R.drawable.arrowsmall);
		}
		holder.typeName.setText(bean.getTypeName());
		// A new nested adapter is built on every bind, over the bean's current file list.
		CopyOfHealthRecordFileListAdapter adapter = new CopyOfHealthRecordFileListAdapter(bean.getFilse(), context);
		clickHolder.typeNameListView.setAdapter(adapter);

		// Called after setAdapter, so the nested list's height is set from the file rows it now
		// holds.
		Utils.setListViewHeightBasedOnChildren(clickHolder.typeNameListView);
		clickHolder.typeNameListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// position is captured as final and the bean is looked up again at click time, so
				// the current list contents decide which file opens.
				String url = list.get(position).getFilse().get(index).getUri();
				Intent intent = new Intent(context, SeePDFActivity.class);
				intent.putExtra("path", url);
				intent.putExtra("title", list.get(position).getFilse().get(index).getName());
				context.startActivity(intent);
			}
		});

		clickHolder.typeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing changes only the views here; the bean's show flag is left as it was.
				if (clickHolder.typeNameListView.getVisibility() == View.VISIBLE) {
					clickHolder.typeNameListView.setVisibility(View.GONE);
					clickHolder.typeNameArrowImg.setImageResource(R.drawable.arrowsmall);
				} else {// 隐藏其他的
					// Matching is by type name, so every bean sharing the clicked name is marked
					// shown and all others are hidden.
					for (HealthRecordBean recordBean : list) {
						if (bean.getTypeName().equals(recordBean.getTypeName())) {
							recordBean.setShow(true);
						} else {
							recordBean.setShow(false);
						}
					}
					healthrecordTypeHandler.sendEmptyMessage(2);// 手动触发listview刷新界面
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ListView typeNameListView;
		ImageView typeNameArrowImg;
		TextView typeName;
		RelativeLayout typeLayout;
		TextView typeCode;
	}

}
