package com.dallerio.mdcexaminationreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationContrastBean;

import java.util.List;

/**
 * 体检对比数据（单值检查项目）
 */
public class MdcContrastDataAdaptertwo extends BaseAdapter {
    private List<MdcExaminationContrastBean> list;
    private Context mContext;

    public MdcContrastDataAdaptertwo(List<MdcExaminationContrastBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mdc_contrast_data_adaptertwo_item, null);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.contrast_date);
            holder.result = (TextView) convertView.findViewById(R.id.contrast_result);
            holder.reference = (TextView) convertView.findViewById(R.id.contrast_reference);
            holder.indicator = (TextView) convertView.findViewById(R.id.contrast_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MdcExaminationContrastBean bean = list.get(position);
        holder.date.setText(bean.getPeResultDate());
        holder.result.setText(bean.getPeResult() + (bean.getUnits() == null ? "" : bean.getUnits()));
        holder.reference.setText(bean.getPrintContext());
        holder.indicator.setText(bean.getAbnormalIndicator());
        return convertView;
    }

    class ViewHolder {
        TextView date;/**检查日期*/
        TextView result;/**检验结果*/
        TextView reference;/**参考值*/
        TextView indicator;/**异常提示*/
    }
}
