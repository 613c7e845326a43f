/*
 * Binds a list of blood-pressure readings to reportbp_item rows of a list view, one row per
 * reading. getView inflates a row only when no recycled view is passed in, stores its four text
 * views in a HolderView kept as the view's tag, and fills time, systolic, diastolic and pulse text
 * on every call. Each number is parsed and passed to getColor with a fixed range to pick one of
 * three color resources: 90–140 for systolic, and 60–90 for diastolic and pulse. getList swaps the
 * list that getCount and getView read.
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
import com.dallerio.healthjournal.bean.ReportbpBean;

import java.util.ArrayList;
import java.util.List;

public class ReportBPAdatper extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with its argument, so passing null makes getCount
     * throw NullPointerException.
     */
    private  List<ReportbpBean> list = new ArrayList<>();

    public ReportBPAdatper(Context mContext, List<ReportbpBean> list) {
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
    public void getList(List<ReportbpBean> list){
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
            convertView = mInflater.inflate(R.layout.reportbp_item,null);
            holderView.time = (TextView) convertView.findViewById(R.id.time);
            holderView.bp_sys_tv = (TextView) convertView.findViewById(R.id.bp_sys_tv);
            holderView.bp_dia_tv = (TextView) convertView.findViewById(R.id.bp_dia_tv);
            holderView.bp_pul_tv = (TextView) convertView.findViewById(R.id.bp_pul_tv);
            convertView.setTag(holderView);

        }else{
            holderView = (HolderView) convertView.getTag();
        }
        holderView.bp_sys_tv.setText(list.get(position).systolic);
        // systolic must be integer text: Integer.parseInt throws on null, decimals or other text.
        // For example "150" is above 140, so the text gets co1.
        holderView.bp_sys_tv.setTextColor(mContext.getResources().getColor(getColor(Integer.parseInt(list.get(position).systolic),90,140)));
        holderView.bp_dia_tv.setText(list.get(position).diastolic);
        holderView.bp_dia_tv.setTextColor(mContext.getResources().getColor(getColor(Integer.parseInt(list.get(position).diastolic),60,90)));
        holderView.time.setText(list.get(position).createTime);
        if(list.get(position).pulse!=null&&!"0".equals(list.get(position).pulse)) {
            holderView.bp_pul_tv.setText(list.get(position).pulse);
            holderView.bp_pul_tv.setTextColor(mContext.getResources().getColor(getColor(Integer.parseInt(list.get(position).pulse), 60, 90)));
        }else{
            holderView.bp_pul_tv.setText("-");
        }
        return convertView;

    }
    class HolderView {
        TextView time;
        TextView bp_sys_tv;
        TextView bp_dia_tv;
        TextView bp_pul_tv;
    }

    /**
     * Both bounds count as in range: below smallValue gives cr1, above bigValue gives co1, and
     * anything from smallValue to bigValue gives cg1.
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
