package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MedicalExaminationReportQuery;

import java.util.List;

/**
 * 体检报告查询列表适配器（医院、体检编号、日期）
 */
public class ReportQueryAdapter extends BaseAdapter {

    private List<MedicalExaminationReportQuery.Test> listData;
    private Context mContext;

    public ReportQueryAdapter(List<MedicalExaminationReportQuery.Test> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.report_query_item, parent, false);
        }
        MedicalExaminationReportQuery.Test item = listData.get(position);
        ((TextView) convertView.findViewById(R.id.hospitalName)).setText(item.getHosName());
        ((TextView) convertView.findViewById(R.id.reportNumber)).setText(item.getHosNumber());
        ((TextView) convertView.findViewById(R.id.reportDate)).setText(item.getHosDate());
        return convertView;
    }
}
