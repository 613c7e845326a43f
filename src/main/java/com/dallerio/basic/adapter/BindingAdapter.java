package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.BindingBean;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 已绑定就诊号列表适配器（医院名称、就诊号）
 */
public class BindingAdapter extends BaseAdapter {

    private List<BindingBean> listData;
    private Context mContext;

    public BindingAdapter(List<BindingBean> listData, Context mContext) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_two_text_item, parent, false);
        }
        BindingBean bean = listData.get(position);
        ((TextView) convertView.findViewById(R.id.item_title_tv)).setText(Utils.isBlankString(bean.getHspName()));
        ((TextView) convertView.findViewById(R.id.item_sub_tv)).setText("就诊号：" + Utils.isBlankString(bean.getPid()));
        return convertView;
    }
}
