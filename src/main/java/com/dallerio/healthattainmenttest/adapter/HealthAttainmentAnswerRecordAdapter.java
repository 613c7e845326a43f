package com.dallerio.healthattainmenttest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthattainmenttest.bean.AnswerRecordResultListBean;

import java.util.List;

/**
 * 答题记录：每个测试一行，下面列出各次答题（HealthAttainmentAnswerRecordSmallAdapter）
 */
public class HealthAttainmentAnswerRecordAdapter extends BaseAdapter {

    private final Context mContext;
    private List<AnswerRecordResultListBean> list;
    private final View.OnClickListener myListener;

    public HealthAttainmentAnswerRecordAdapter(Context mContext, List<AnswerRecordResultListBean> list, View.OnClickListener onclick) {
        this.mContext = mContext;
        this.list = list;
        this.myListener = onclick;
    }

    /**
     * 获取答题记录集合
     *
     * @param resultList
     */
    public void getList(List<AnswerRecordResultListBean> resultList) {
        this.list = resultList;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.health_attainment_answer_record_adapter_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.answer_record_name);
            viewHolder.items_ll = (LinearLayout) convertView.findViewById(R.id.answer_record_items_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AnswerRecordResultListBean item = list.get(position);
        viewHolder.name_tv.setText(item.name);
        // 各次答题，点击时带上测试序号和答题序号
        viewHolder.items_ll.removeAllViews();
        if (item.answerList != null) {
            HealthAttainmentAnswerRecordSmallAdapter smallAdapter = new HealthAttainmentAnswerRecordSmallAdapter(
                    mContext, item.answerList, myListener, position);
            for (int i = 0; i < smallAdapter.getCount(); i++) {
                viewHolder.items_ll.addView(smallAdapter.getView(i, null, viewHolder.items_ll));
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView name_tv;
        LinearLayout items_ll;
    }

}
