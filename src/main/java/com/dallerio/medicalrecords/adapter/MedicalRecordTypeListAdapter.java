/*
 * Shows record types as an accordion list. Each row has a header with the type name and a nested
 * ListView of that type's files, expanded when the bean's show flag is true. Tapping an expanded
 * header collapses it directly in the views. Tapping a collapsed header sets show to true on every
 * bean whose type name matches and false on all others, then sends empty message 2 to the supplied
 * Handler, leaving the redraw to that handler. Tapping a file starts SeePDFActivity with the
 * file's uri and name as the "path" and "title" extras.
 */
package com.dallerio.medicalrecords.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.healthRecord.bean.HealthRecordBean;
import com.dallerio.healthRecord.bean.HealthRecordFileBean;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历文件类型列表适配器
 *
 */
public class MedicalRecordTypeListAdapter extends BaseAdapter {
	/**
	 * The initial empty list is replaced by the constructor's argument, so the adapter shares the
	 * caller's list.
	 */
	List<HealthRecordBean> list = new ArrayList<HealthRecordBean>();
	private LayoutInflater inflater;
	private Context context;
	private Handler healthrecordTypeHandler;

	public MedicalRecordTypeListAdapter(List<HealthRecordBean> list,
			Context context, Handler healthrecordTypeHandler) {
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
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			/*实例化布局*/
			convertView = inflater
					.inflate(R.layout.medical_record_file_type_list_item, null);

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
		final HealthRecordBean bean = list.get(position);
		if(bean.isShow()){
			holder.typeNameListView.setVisibility(View.VISIBLE);
			holder.typeNameArrowImg.setImageResource(R.drawable.arrowdown);
		}else{
			holder.typeNameListView.setVisibility(View.GONE);
			holder.typeNameArrowImg.setImageResource(R.drawable.arrowsmall);
		}
		holder.typeName.setText(bean.getTypeName());
		// A new file adapter is built on every bind. Its height is then fixed through
		// Utils.setListViewHeightBasedOnChildren, which is called after setAdapter so that it
		// works on this type's files.
		MedicalRecordFileListAdapter adapter = new MedicalRecordFileListAdapter(bean.getFilse(),context);
		holder.typeNameListView.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(holder.typeNameListView);
		holder.typeNameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1,
					long id) {
				// position is the outer type row captured from getView, and position1 indexes that
				// type's file list; both lookups go back through the shared list.
				String url = ((HealthRecordFileBean) list.get(position).getFilse().get(position1)).getUri();
				Intent intent = new Intent(context, SeePDFActivity.class);
				intent.putExtra("path", url);
				intent.putExtra("title", ((HealthRecordFileBean) list.get(position).getFilse().get(position1)).getName());
				context.startActivity(intent);
			}
		}); 
		// A final copy lets the anonymous listener reach the holder of the row it was attached to.
		final ViewHolder finalHolder = holder;
		holder.typeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Collapsing changes only the views; the bean's show flag stays true, so a later
				// rebind of this row draws it expanded again.
				if(finalHolder.typeNameListView.getVisibility()==View.VISIBLE){
					finalHolder.typeNameListView.setVisibility(View.GONE);
					finalHolder.typeNameArrowImg.setImageResource(R.drawable.arrowsmall);
				}else{
					for (HealthRecordBean recordBean : list) {
						// Matching is by type name, so all beans sharing a name expand together;
						// getTypeName on the tapped bean must not be null.
						if(bean.getTypeName().equals(recordBean.getTypeName())){
							recordBean.setShow(true);
						}else{
							recordBean.setShow(false);
						}
					}
					// Nothing is redrawn here. The new show flags take effect only once whatever
					// handles message 2 refreshes the list.
					healthrecordTypeHandler.sendEmptyMessage(2);
				}
			}
		});
		return convertView;
	}

	/*存放控件*/
	static class ViewHolder {
		RelativeLayout typeLayout;
		TextView typeCode;
		TextView typeName;
		ImageView typeNameArrowImg;
		ListView typeNameListView;
	}
}
