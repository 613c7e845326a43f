/*
 * A list adapter that shows one text line per AreaListBean, the bean's hspConfigName. Each row
 * reuses a recycled view when one is offered and keeps its TextView in a holder stored as the
 * view's tag, so the lookup runs only when a row is first inflated.
 */
package com.dallerio.util.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.adapter.BaseAdapter_T;
import com.dallerio.communityhealthservice.bean.AreaListBean;

import java.util.List;

public class SingleStringAdapter extends BaseAdapter_T<AreaListBean> {

    public SingleStringAdapter(
            Context mContext, List<AreaListBean> listDatas) {
        super(mContext, listDatas);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // position is used directly as an index into listDatas, so it must fall within that list's
        // size.
        AreaListBean item = listDatas.get(position);

        final HolderView holderView;
        // A null convertView means no recycled row exists, so a new one is inflated and its holder
        // attached; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_stringadapter_item,
                    null);

            holderView = new HolderView();
            holderView.dialog_listitem_text = (TextView) convertView.findViewById(R.id.dialog_listitem_text);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // The text is set every time because a recycled row still shows the previous item's name.
        holderView.dialog_listitem_text.setText(item.hspConfigName);

        return convertView;
    }

    class HolderView {
        TextView dialog_listitem_text;
    }
}
