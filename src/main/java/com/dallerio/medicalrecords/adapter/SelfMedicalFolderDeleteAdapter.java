/*
 * Renders SelfMedicalFolder records for a delete screen. Each row shows hospital, department, a
 * "诊断:"-prefixed diagnosis, a visit-type badge with a matching time label, and a checkbox ticked
 * from the bean's checked flag. No listener is set on the checkbox here, so this adapter never
 * changes the selection; it only reflects what each SelfMedicalFolder holds when the row is drawn.
 */
package com.dallerio.medicalrecords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.medicalrecords.bean.SelfMedicalFolder;

import java.util.List;

public class SelfMedicalFolderDeleteAdapter extends BaseAdapter {

    private List<SelfMedicalFolder> listData;
    private Context mContext;

    public SelfMedicalFolderDeleteAdapter(List<SelfMedicalFolder> listData,
                                          Context context) {
        this.listData = listData;
        mContext = context;
    }

    @Override
    public int getCount() {
        // There is no null guard here, so listData must be set before the list asks for a count.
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
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.medicalrecord_self_list_delete_item, null);

        final SelfMedicalFolder smf = listData.get(position);
        CheckBox deleteSMF = (CheckBox) view
                .findViewById(R.id.selfSMFCheckBox_delete);
        TextView hospitalName = (TextView) view
                .findViewById(R.id.hospitalName);
        hospitalName.setText(smf.getHospital());

        TextView mzImg = (TextView) view.findViewById(R.id.mzImg);
        TextView doctypeName = (TextView) view.findViewById(R.id.doctypeName);
        doctypeName.setText(smf.getDept());
        TextView diagnoseName = (TextView) view
                .findViewById(R.id.diagnoseName);
        // The diagnosis gets a "诊断:" prefix, unlike the plain text in SelfMedicalFolderAdapter.
        diagnoseName.setText("诊断:" + smf.getDiagnoseName());
        TextView medicalDate = (TextView) view.findViewById(R.id.medicalDate);
        TextView timeLabelTextView = (TextView) view.findViewById(R.id.timeLabelTextView);

        String type = smf.getType();
        // Same type codes as SelfMedicalFolderAdapter: "门诊"/"0" for outpatient, "住院"/"1" for
        // inpatient. Each sets its own badge drawable, text colour and time label ("门诊时间" or
        // "住院时间"). Other values leave all of these at the layout defaults.
        if (type.equals("门诊") || type.equals("0")) {
            mzImg.setText("门诊");
            mzImg.setBackgroundResource(R.drawable.bingli_menzhen_bg);
            timeLabelTextView.setText("门诊时间");
            medicalDate.setText(smf.getClinicDate());
            mzImg.setTextColor(mContext.getResources().getColor(R.color.medical_font_bg1));
        } else if (type.equals("住院") || type.equals("1")) {
            mzImg.setText("住院");
            mzImg.setBackgroundResource(R.drawable.jiuzhenbingli_item_bg);
            medicalDate.setText(smf.getClinicDate());
            timeLabelTextView.setText("住院时间");
            mzImg.setTextColor(mContext.getResources().getColor(R.color.man_price_text_color));
        }


        if (listData != null) {
            if (listData.size() > 0) {
                // The tick comes only from the bean, so a freshly inflated row shows whatever
                // selection the SelfMedicalFolder holds.
                deleteSMF.setChecked(smf.isChecked());
            }
        }
        return view;
    }

    public List<SelfMedicalFolder> getListData() {
        return listData;
    }

    public void setListData(List<SelfMedicalFolder> listData) {
        // Swaps the list reference without notifyDataSetChanged, so the caller must refresh the
        // list itself.
        this.listData = listData;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

}
