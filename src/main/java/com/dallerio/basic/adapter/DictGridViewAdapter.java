package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.MenuDictDetail;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 分类菜单宫格适配器
 */
public class DictGridViewAdapter extends BaseAdapter {

    private List<MenuDictDetail> listData;
    private Context mContext;

    public DictGridViewAdapter(List<MenuDictDetail> listData, Context mContext) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_dictgridviewadapter_item, parent, false);
        }
        TextView gridview_textview = (TextView) convertView.findViewById(R.id.gridview_textview);
        ImageView headimage = (ImageView) convertView.findViewById(R.id.headimage);
        MenuDictDetail item = listData.get(position);
        gridview_textview.setText(item.getMenuDetail());
        String imagUrl = HttpUrlUtil.getHttpImageUrl(item.getMenuIcon());
        if (Utils.isAvailablePicassoUrl(imagUrl)) {
            Picasso.with(mContext)
                    .load(imagUrl)
                    .placeholder(R.drawable.menu_default)
                    .error(R.drawable.menu_default)
                    .into(headimage);
        } else {
            Picasso.with(mContext).load(R.drawable.menu_default).into(headimage);
        }
        return convertView;
    }
}
