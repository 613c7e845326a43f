/*
 * Binds height and weight readings to reporthw_item rows of a list view, reusing rows through a
 * HolderView tag. Each getView call shows the raw height and weight text. When both values are
 * present, it computes BMI as weight divided by the square of height/100, formats it to two
 * decimals and colors it against 18.5–23.9 via getColor. If either value is missing, "-" is shown
 * instead.
 */
package com.dallerio.healthjournal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthjournal.bean.ReporthwBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ReportHWAdatper extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with its argument, so passing null makes getCount
     * throw NullPointerException.
     */
    private  List<ReporthwBean> list = new ArrayList<>();

    public ReportHWAdatper(Context mContext, List<ReporthwBean> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    /**
     * Only reassigns the reference; nothing here calls notifyDataSetChanged, so shown rows change
     * only once that is called.
     */
    public void getList(List<ReporthwBean> list){
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if(convertView == null){
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.reporthw_item,null);
            holderView.time = (TextView) convertView.findViewById(R.id.time);
            holderView.h_tv = (TextView) convertView.findViewById(R.id.h_tv);
            holderView.w_tv = (TextView) convertView.findViewById(R.id.w_tv);
            holderView.bmi_tv = (TextView) convertView.findViewById(R.id.bmi_tv);
            convertView.setTag(holderView);

        }else{
            holderView = (HolderView) convertView.getTag();
        }
        holderView.h_tv.setText(list.get(position).height);
        holderView.w_tv.setText(list.get(position).weight);

        if(list.get(position).height!=null&&list.get(position).weight!=null) {
            // Both strings must parse as numbers, since Double.valueOf throws on other text.
            double height = Double.valueOf(list.get(position).height);
            double weight = Double.valueOf(list.get(position).weight);
            DecimalFormat df = new DecimalFormat("0.00");
            // Height is divided by 100 before squaring. For example, 170 and 65 give h = 1.7 and
            // 65 / 2.89 ≈ 22.49, which is shown as "22.49" and colored cg1. The float casts make
            // these divisions run in float precision.
            double h = (float) height / 100;
            double bmiValue = (float) weight / (h * h);
            String bmi = df.format(bmiValue);
            holderView.bmi_tv.setText(bmi + "");
            holderView.bmi_tv.setTextColor(mContext.getResources().getColor(getColor(bmiValue,18.5,23.9)));
        }else{
            holderView.bmi_tv.setText("-");
        }
                holderView.time.setText(list.get(position).createTime);
        return convertView;

    }
    class HolderView {
        TextView time;
        TextView h_tv;
        TextView w_tv;
        TextView bmi_tv;
    }
    /**
     * Both bounds count as in range: below smallValue gives cr1, above bigValue gives co1, and
     * anything between gives cg1.
     */
    private int getColor(double currentValue,double smallValue,double bigValue){
        if(currentValue < smallValue){
            return R.color.cr1;
        }else if(currentValue > bigValue){
            return R.color.co1;
        }else{
            return R.color.cg1;
        }
    }
}
