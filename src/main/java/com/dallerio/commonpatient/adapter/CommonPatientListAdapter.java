/*
 * Binds a list of patient records to four text fields per row of a list view. getView reuses a
 * recycled row when one is passed in and reads its cached text views from the row tag; otherwise
 * it inflates a new row and stores a holder in the tag. Each field is then filled from the record
 * at that position. Blank ID, phone and sex values are replaced by placeholder text or an empty
 * string.
 */
package com.dallerio.commonpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.commonpatient.bean.CommonPatientBean;

import java.util.List;

public class CommonPatientListAdapter extends BaseAdapter {

    private Context context;
    private List<CommonPatientBean> list;
    private LayoutInflater inflater;

    public CommonPatientListAdapter(Context context, List<CommonPatientBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // Counts straight from the list passed to the constructor, so that list must not be null,
        // and changes to it show after notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Inflated with no parent, so layout parameters from the row layout's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.common_patient_list_item, null);

            holder = new ViewHolder();

            holder.common_patient_name = (TextView) convertView.findViewById(R.id.common_patient_name);
            holder.common_patient_idNo = (TextView) convertView.findViewById(R.id.common_patient_idNo);
            holder.common_mobel = (TextView) convertView.findViewById(R.id.common_mobel);
            holder.common_patient_sex = (TextView) convertView.findViewById(R.id.common_patient_sex);
            // The holder is kept on the row so that later reuse skips the four findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The name is written only when it is non-blank. A non-blank relationship name is appended
        // in full-width parentheses, so a name and a relationship become "Name（Relationship）".
        if (list.get(position).getName() != null && list.get(position).getName().trim().length() > 0) {
            if (list.get(position).getRelationshipName() != null && list.get(position).getRelationshipName().trim().length() > 0) {
                holder.common_patient_name.setText(list.get(position).getName() + "（" + list.get(position).getRelationshipName() + "）");
            } else {
                holder.common_patient_name.setText(list.get(position).getName());
            }
        }

        // A null or blank ID number shows a fixed placeholder text instead, and the phone number
        // below follows the same rule.
        StringBuilder idNoSb = new StringBuilder();
        if (list.get(position).getIdNo() != null && list.get(position).getIdNo().trim().length() > 0) {
            idNoSb.append(list.get(position).getIdNo());
        } else {
            idNoSb.append("暂无");
        }
        holder.common_patient_idNo.setText(idNoSb.toString());

        StringBuilder phoneSb = new StringBuilder();
        if (list.get(position).getMobelPhone() != null && list.get(position).getMobelPhone().trim().length() > 0) {
            phoneSb.append(list.get(position).getMobelPhone());
        } else {
            phoneSb.append("暂无");
        }
        holder.common_mobel.setText(phoneSb.toString());

        if (list.get(position).getSexName() != null && list.get(position).getSexName().trim().length() > 0) {
            holder.common_patient_sex.setText(list.get(position).getSexName());
        } else {
            // Set explicitly so that a reused row does not keep the previous patient's sex.
            holder.common_patient_sex.setText("");
        }

        return convertView;
    }

    /**
     * Caches a row's four text views; one instance lives in the tag of each inflated row.
     */
    static class ViewHolder {
        TextView common_patient_name;
        TextView common_patient_idNo;
        TextView common_patient_sex;
        TextView common_mobel;
    }
}
