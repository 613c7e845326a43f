package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.PhoneHelpCenterMaster;

import java.util.List;

/**
 * 帮助中心（常见问题）列表适配器
 */
public class HelpCenterAdapter extends BaseAdapter {

    private List<PhoneHelpCenterMaster> listData;
    private Context mContext;

    public HelpCenterAdapter(List<PhoneHelpCenterMaster> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
    }

    public List<PhoneHelpCenterMaster> getListData() {
        return listData;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_one_text_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_text_tv)).setText(listData.get(position).getPhoneHelpCenterTypeName());
        return convertView;
    }
}
