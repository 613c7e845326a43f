package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.CommConfigRelationship;

import java.util.List;

/**
 * 选择关系列表适配器
 */
public class RelationShipAdapter extends BaseAdapter {

    private List<CommConfigRelationship> listData;
    private Context mContext;

    public RelationShipAdapter(List<CommConfigRelationship> listData, Context mContext) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_one_text_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_text_tv)).setText(listData.get(position).getItemName());
        return convertView;
    }
}
