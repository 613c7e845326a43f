/*
 * Renders each MedicalRecordAllInfo as a row showing hospital name, department, diagnosis and a
 * date section chosen by record type. Every getView call inflates a fresh row and looks up its
 * views, so nothing carries over between rows. Type 门诊 (outpatient) shows one clinic date, and
 * type 住院 (inpatient) shows the clinic date as the admission date alongside a discharge date. A
 * self marker appears unless isSelf is null or "0". setListData swaps the backing list that
 * getCount and getView read.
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
import com.dallerio.medicalrecords.bean.MedicalRecordAllInfo;

import java.util.List;

/**
 * 我所有的电子健康档案列表适配器
 *
 */
public class MedicalRecordAllListAdapter extends BaseAdapter{  
	
	private Context mContext;  
	private List<MedicalRecordAllInfo> listData;//所有的就诊信息  

	/**
	 * 构造函数
	 * @param list
	 * @param mContext
	 */
	public MedicalRecordAllListAdapter(List<MedicalRecordAllInfo> list, Context mContext) {  
		this.listData = list;  
		this.mContext = mContext;  
	}  

	@Override  
	public int getCount() {  
		return listData.size();  
	}  

	@Override  
	public Object getItem(int arg0) {  
		return this.listData.get(arg0);  
	}  

	@Override  
	public long getItemId(int arg0) {  
		return arg0;  
	}  

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
		
			// convertView is overwritten unconditionally, so recycled rows are never reused and
			// each bind pays for a full inflate.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.medicalrecord_list_item, null);
		MedicalRecordAllInfo mainInfo = this.listData.get(position); 
		TextView hospitalName=(TextView)convertView.findViewById(R.id.hospitalName);
		hospitalName.setText(mainInfo.getHspName());
		TextView mzImg=(TextView)convertView.findViewById(R.id.mzImg);
		TextView isSelfTextView=(TextView)convertView.findViewById(R.id.isSelfTextView);
		TextView doctypeName=(TextView)convertView.findViewById(R.id.doctypeName);
		doctypeName.setText(mainInfo.getDepartment()==null?"":mainInfo.getDepartment());
		TextView diagnoseName=(TextView)convertView.findViewById(R.id.diagnoseName);
		// A null diagnosis shows an empty line; otherwise the text gets a label prefix, e.g. 感冒 is
		// shown as 诊断：感冒.
		diagnoseName.setText(mainInfo.getDiagnose()==null?"":"诊断："+mainInfo.getDiagnose());
		TextView medicalDate=(TextView)convertView.findViewById(R.id.medicalDate);
		TextView medicalinDate=(TextView)convertView.findViewById(R.id.medicalinDate);
		TextView medicaloutDate=(TextView)convertView.findViewById(R.id.medicaloutDate);
		LinearLayout outPatientDateLayout=(LinearLayout)convertView.findViewById(R.id.outPatientDateLayout);
		LinearLayout hospitalDateLayout=(LinearLayout)convertView.findViewById(R.id.hospitalDateLayout);
		 // The type must be non-null, since equals is called on it directly.
		 String type=mainInfo.getType();
		// When the type matches neither value, neither branch runs, so mzImg and both date layouts
		// keep the defaults of the freshly inflated layout.
		if(type.equals("门诊")){
			mzImg.setText("门诊");
			outPatientDateLayout.setVisibility(View.VISIBLE);
			hospitalDateLayout.setVisibility(View.GONE);
			medicalDate.setText(mainInfo.getClinicDate());
		}else if (type.equals("住院")){
			mzImg.setText("住院");
			outPatientDateLayout.setVisibility(View.GONE);
			hospitalDateLayout.setVisibility(View.VISIBLE);
			medicalinDate.setText(mainInfo.getClinicDate());
			medicaloutDate.setText(mainInfo.getOutDate());
			Log.e("TAG","出院日期"+mainInfo.getOutDate()+"position="+position);
		}
		// A null isSelf is treated as "0", which hides the marker.
		String isSelf=(mainInfo.getIsSelf()==null?"0":mainInfo.getIsSelf());
		if(isSelf.equals("0")){
			isSelfTextView.setVisibility(View.GONE);
		}else{
			isSelfTextView.setVisibility(View.VISIBLE);
		}
		return convertView;  
	}  

	public List<MedicalRecordAllInfo> getListData() {
		return listData;
	}

	public void setListData(List<MedicalRecordAllInfo> listData) {
		// Only the reference changes; the new data appears the next time the list view asks for
		// rows.
		this.listData = listData;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	
}
