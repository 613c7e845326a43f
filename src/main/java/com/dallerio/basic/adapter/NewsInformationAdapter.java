package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.NewsInformationBean;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 新闻、公告列表适配器（标题、发布时间）
 */
public class NewsInformationAdapter extends BaseAdapter {

    private List<NewsInformationBean> listData;
    private Context mContext;

    public NewsInformationAdapter(List<NewsInformationBean> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
    }

    /**
     * 更新数据
     */
    public void update(List<NewsInformationBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_information_item, parent, false);
        }
        NewsInformationBean item = listData.get(position);
        ((TextView) convertView.findViewById(R.id.title_txt)).setText(Utils.isBlankString(item.getTitle()));
        ((TextView) convertView.findViewById(R.id.content)).setText(Utils.isBlankString(item.getCreateDate()));
        return convertView;
    }
}
