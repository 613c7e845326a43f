/*
 * Renders the same record rows as MedicalRecordAllListAdapter, but caches view lookups in a
 * ViewHolder stored in the row's tag. Recycled rows are rebound instead of re-inflated. The
 * constructor takes MedicalRecordsAllActivity and uses it as the Context for inflation. Because
 * rows are reused, every field written in getView is overwritten on each bind. Fields touched only
 * in some branches keep whatever the recycled row last showed when those branches do not run.
 */
package com.dallerio.medicalrecords.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.medicalrecords.activity.MedicalRecordsAllActivity;
import com.dallerio.medicalrecords.bean.MedicalRecordAllInfo;

import java.util.List;

/**
 * 我所有的电子健康档案列表适配器
 *
 */
public class MedicalRecordAllListAdpter extends BaseAdapter {
	private List<MedicalRecordAllInfo> listData;
	

	private Context mContext = null;

	/**
	 * 构造函数
	 * @param list
	 * @param activity
	 */
	public MedicalRecordAllListAdpter(List<MedicalRecordAllInfo> list,
			MedicalRecordsAllActivity activity) {
		this.mContext = activity;
		this.listData = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflation and findViewById run only for a new row; later binds read the holder from
			// the tag, so the tag must always hold this ViewHolder.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.medicalrecord_list_item, null);
			holder = new ViewHolder();
			holder.hospitalName=(TextView)convertView.findViewById(R.id.hospitalName);
			holder.mzImg=(TextView)convertView.findViewById(R.id.mzImg);
			holder.isSelfTextView=(TextView)convertView.findViewById(R.id.isSelfTextView);
			holder.doctypeName=(TextView)convertView.findViewById(R.id.doctypeName);
			holder.diagnoseName=(TextView)convertView.findViewById(R.id.diagnoseName);
			holder.medicalDate=(TextView)convertView.findViewById(R.id.medicalDate);
			holder.medicalinDate=(TextView)convertView.findViewById(R.id.medicalinDate);
			holder.medicaloutDate=(TextView)convertView.findViewById(R.id.medicaloutDate);
			holder.outPatientDateLayout=(LinearLayout)convertView.findViewById(R.id.outPatientDateLayout);
			holder.hospitalDateLayout=(LinearLayout)convertView.findViewById(R.id.hospitalDateLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MedicalRecordAllInfo mainInfo = this.listData.get(position);
		 // getType must not return null, since equals is called on it before any check.
		 String type=mainInfo.getType();
		holder.hospitalName.setText(mainInfo.getHspName());
		holder.doctypeName.setText(mainInfo.getDepartment()==null?"":mainInfo.getDepartment());
		holder.diagnoseName.setText(mainInfo.getDiagnose()==null?"":"诊断："+mainInfo.getDiagnose());
		// For a type that is neither 门诊 nor 住院, mzImg's text and both date layouts are left as the
		// recycled row last had them.
		if(type.equals("门诊")){
			holder.mzImg.setText("门诊");
			holder.outPatientDateLayout.setVisibility(View.VISIBLE);
			holder.hospitalDateLayout.setVisibility(View.GONE);
			holder.medicalDate.setText(mainInfo.getClinicDate());
		}else if (type.equals("住院")){
			holder.mzImg.setText("住院");
			holder.outPatientDateLayout.setVisibility(View.GONE);
			holder.hospitalDateLayout.setVisibility(View.VISIBLE);
			// For inpatient records the clinic date fills the admission slot and getOutDate fills
			// the discharge slot.
			holder.medicalinDate.setText(mainInfo.getClinicDate());
			holder.medicaloutDate.setText(mainInfo.getOutDate());
			Log.e("TAG","出院日期"+mainInfo.getOutDate()+"position="+position);
		}
		// A null isSelf counts as "0". Both branches set the visibility, so a recycled row never
		// keeps a stale marker.
		String isSelf=(mainInfo.getIsSelf()==null?"0":mainInfo.getIsSelf());
		if(isSelf.equals("0")){
			holder.isSelfTextView.setVisibility(View.GONE);
		}else{
			holder.isSelfTextView.setVisibility(View.VISIBLE);
		}
	
		return convertView;
	}

	class ViewHolder {
		TextView hospitalName,mzImg,isSelfTextView,doctypeName,diagnoseName,medicalDate,medicalinDate,medicaloutDate;
		LinearLayout outPatientDateLayout,hospitalDateLayout;
		
	}

	public List<MedicalRecordAllInfo> getListData() {
		return listData;
	}

	public void setListData(List<MedicalRecordAllInfo> listData) {
		// Replaces the reference only; getCount and getView read the new list on the next redraw.
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers must read records through getListData rather than
		// getItem.
		return null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
}
