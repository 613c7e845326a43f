package com.dallerio.commonpatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.commonpatient.bean.CommonRelationBean;

import java.util.List;

/**
 * 选择与本人关系的适配器
 */
public class CommonPatientRelationAdapter extends BaseAdapter {

    private Context context;
    private List<CommonRelationBean> list;

    public CommonPatientRelationAdapter(Context context, List<CommonRelationBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_patient_relation_item, null);
        }
        ((TextView) convertView.findViewById(R.id.common_patient_relation_name)).setText(list.get(position).getItemName());
        return convertView;
    }
}
