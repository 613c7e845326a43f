/*
 * Shows answer records as rows holding a time and an accuracy line, caching each row's views in a
 * ViewHolder kept as the view's tag. Every row gets the shared click listener and two keyed tags:
 * the outer position given at construction and the row's own position. Together these let one
 * listener find an entry inside a nested list.
 */
package com.dallerio.healthattainmenttest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthattainmenttest.bean.AnswerRecordAnswerListBean;

import java.util.List;

public class HealthAttainmentAnswerRecordSmallAdapter extends BaseAdapter {

    private final Context mContext;
    private List<AnswerRecordAnswerListBean> list;
    private final View.OnClickListener myListener;
    /**
     * Index of the outer row this inner list belongs to; it is fixed at construction and written
     * into every row under R.id.attainment_first.
     */
    private int bigposition;

    public HealthAttainmentAnswerRecordSmallAdapter(Context mContext, List<AnswerRecordAnswerListBean> list, View.OnClickListener onclick, int bigposition) {
        this.mContext = mContext;
        this.list = list;
        this.myListener = onclick;
        this.bigposition=bigposition;
    }

    /**
     * 获取时间列表集合
     *
     * @param journallist
     */
    public void getList(List<AnswerRecordAnswerListBean> journallist) {
        // Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
        // redraw.
        this.list = journallist;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        AnswerRecordAnswerListBean item = list.get(position);
        if (item == null) {
            return null;
        }
        ViewHolder viewHolder;

        // Views are inflated and looked up once per new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.healthattainmentanswerrecord_smallitem, null);
            viewHolder = new ViewHolder();
            viewHolder.avswersubject_time_tv = (TextView) convertView
                    .findViewById(R.id.avswersubject_time_tv);
            viewHolder.subject_tv = (TextView) convertView
                    .findViewById(R.id.subject_tv);
            viewHolder.subject_rl = (RelativeLayout) convertView
                    .findViewById(R.id.subject_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (item.createTime != null) {
            viewHolder.avswersubject_time_tv.setText((item.createTime));
        }
        // An accuracy of 85 shows as "准确率：85%".
        viewHolder.subject_tv.setText("准确率："+String.valueOf(item.accuracy)+"%");
        viewHolder.subject_rl.setOnClickListener(myListener);
        // The listener reads attainment_first for the outer index and attainment_second for this
        // row's index; both are resource ids, as keyed setTag requires.
        viewHolder.subject_rl.setTag(R.id.attainment_first,bigposition);
        viewHolder.subject_rl.setTag(R.id.attainment_second, position);
        return convertView;
    }

    class ViewHolder {
        TextView avswersubject_time_tv;
        TextView subject_tv;
        RelativeLayout subject_rl;
    }

}
