/*
 * Binds blood-sugar readings to reportbs_item rows of a list view, reusing rows through a
 * HolderView stored as the view's tag. Each getView call sets the reading text and colors it
 * through getColor by comparing its parsed value against 4.5–10. It also shows the creation time
 * and turns the timeQuantum code into a fixed label. getList swaps the list that getCount and
 * getView read.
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
import com.dallerio.healthjournal.bean.ReportbsBean;

import java.util.ArrayList;
import java.util.List;

public class ReportBSAdatper extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The constructor replaces this empty list with its argument, so passing null makes getCount
     * throw NullPointerException.
     */
    private  List<ReportbsBean> list = new ArrayList<>();

    public ReportBSAdatper(Context mContext, List<ReportbsBean> list) {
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
    public void getList(List<ReportbsBean> list){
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
            convertView = mInflater.inflate(R.layout.reportbs_item,null);
            holderView.time = (TextView) convertView.findViewById(R.id.time);
            holderView.bs_tv = (TextView) convertView.findViewById(R.id.bs_tv);
            holderView.test_time = (TextView) convertView.findViewById(R.id.test_time);
            convertView.setTag(holderView);

        }else{
            holderView = (HolderView) convertView.getTag();
        }
        holderView.bs_tv.setText(list.get(position).bloodSugar);
        // Double.valueOf accepts decimal text such as "6.8", which lies inside 4.5–10 and gives
        // cg1; null or non-numeric text throws.
        holderView.bs_tv.setTextColor(mContext.getResources().getColor(getColor(Double.valueOf(list.get(position).bloodSugar),4.5,10)));

        holderView.time.setText(list.get(position).createTime);
        // Cleared first because a recycled row may still show the label of an earlier reading. A
        // null code, or any code other than "0" to "7", leaves it empty.
        holderView.test_time.setText("");
        // Maps the codes "0" through "7" to eight fixed labels in that order. Matching is by exact
        // string, so "01" or " 1" match none.
        if(list.get(position).timeQuantum!=null) {
            if ("0".equals(list.get(position).timeQuantum)) {
                holderView.test_time.setText("凌晨");
            } else if ("1".equals(list.get(position).timeQuantum)) {
                holderView.test_time.setText("早餐前");
            } else if ("2".equals(list.get(position).timeQuantum)) {
                holderView.test_time.setText("早餐后");
            } else if ("3".equals(list.get(position).timeQuantum)) {
                holderView.test_time.setText("午餐前");
            } else if ("4".equals(list.get(position).timeQuantum)) {
                holderView.test_time.setText("午餐后");
            } else if ("5".equals(list.get(position).timeQuantum)) {
                holderView.test_time.setText("晚餐前");
            } else if ("6".equals(list.get(position).timeQuantum)) {
                holderView.test_time.setText("晚餐后");
            } else if ("7".equals(list.get(position).timeQuantum)) {
                holderView.test_time.setText("睡前");
            }
        }
        return convertView;

    }
    class HolderView {
        TextView time;
        TextView bs_tv;
        TextView test_time;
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
