/*
 * Adapter for the message reminder list, built on BaseAdapter_T, which provides mContext and
 * listDatas. Each row shows a title, a body, a date, a time, a new-message mark and, in edit mode,
 * a select indicator that follows the item's selectFlag. Items with task type TYPE_MEDICAL_HOME
 * fill the same row differently: the message text goes into the title, a formatted time goes into
 * the body, and the date and hour fields are hidden. setEditFlag switches edit mode, and
 * clearSelectItem clears every selection and refreshes.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.ChildMessageDataBean;
import com.dallerio.communityhealthservice.adapter.BaseAdapter_T;
import com.dallerio.util.ListUtils;
import com.dallerio.util.ThemeUtils;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * * Function : 消息提醒详情 适配器
 *
 */

public class MessageListAdapter extends BaseAdapter_T<ChildMessageDataBean> {

    /**
     * Read on every getView call; the setter does not refresh, so rows show a change only after
     * notifyDataSetChanged.
     */
    private boolean editFlag;//是否显示选择按钮

    public boolean isEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    public MessageListAdapter(Context context, List<ChildMessageDataBean> listDatas) {

        super(context, listDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            // The theme is applied to the context before inflating so that themed attributes in
            // the layout resolve; this only happens when a new row is created.
            mContext.setTheme(ThemeUtils.getThemeId(mContext));//在此为了切换样式,利用styles和theme这里需要设置
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_remind_listview_item, null);
            holder.new_mark = (TextView) convertView.findViewById(R.id.new_mark);
            holder.messageTitle = (TextView) convertView.findViewById(R.id.messageTitle);
            holder.messageResult = (TextView) convertView.findViewById(R.id.messageResult);
            holder.createDate = (TextView) convertView.findViewById(R.id.createDate);
            holder.createhourse = (TextView) convertView.findViewById(R.id.createhourse);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        ChildMessageDataBean item = listDatas.get(position);
        // A null taskType falls through to the ordinary branch.
        if (item.taskType != null && item.taskType.equals("TYPE_MEDICAL_HOME")) {
            holder.createDate.setVisibility(View.INVISIBLE);
            holder.createhourse.setVisibility(View.INVISIBLE);
            holder.messageTitle.setText(Utils.isBlankString(item.messageResult));
            // createDate is a numeric string parsed with Long.parseLong, so a non-numeric value
            // throws NumberFormatException here and in the other branch.
            holder.messageResult.setText(TimeUtils.formatTimeSound(Long.parseLong(item.createDate)));

        } else {
            holder.createDate.setVisibility(View.VISIBLE);
            holder.createhourse.setVisibility(View.VISIBLE);
            // The same timestamp is formatted twice, once as a date and once as a 24-hour clock
            // time.
            holder.createDate.setText(TimeUtils.formatymd(Long.parseLong(item.createDate)));
            holder.createhourse.setText(TimeUtils.format24ClockTime(Long.parseLong(item.createDate)));
            holder.messageTitle.setText(Utils.isBlankString(item.messageTitle));
            holder.messageResult.setText(Utils.isBlankString(item.messageResult));
        }
        //判断是否为新消息

        if (item.isRead.equals("1")) {
            // isRead "1" hides the new mark and "2" shows it; any other value leaves the mark as
            // the view already had it, and a null isRead throws.
            holder.new_mark.setVisibility(View.INVISIBLE);
        } else if (item.isRead.equals("2")) {
            holder.new_mark.setVisibility(View.VISIBLE);
        }

        if (isEditFlag()) {
            //如果是编辑模式，显示右边的按钮
            holder.delete.setVisibility(View.VISIBLE);
            // selectFlag picks between the selected and normal arrow backgrounds.
            if (item.selectFlag) {
                holder.delete.setBackgroundResource(R.drawable.arrow_select);
            } else {
                holder.delete.setBackgroundResource(R.drawable.arrow_normal);
            }
        } else {
            // GONE rather than INVISIBLE, so outside edit mode the indicator takes no space in the
            // row.
            holder.delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView messageTitle;
        TextView messageResult;
        TextView createDate;
        TextView createhourse;
        TextView new_mark;
        ImageView delete;
    }

    /**
     * 清除选中的条目
     */
    public void clearSelectItem() {
        // When the list has items, every selectFlag is cleared and the list is refreshed once; an
        // empty list causes no refresh.
        if (!ListUtils.isEmpty(getListDatas())) {
            for (int i = 0; i < getListDatas().size(); i++) {
                if (getListDatas().get(i).selectFlag) {
                    getListDatas().get(i).selectFlag = false;
                }
            }
            notifyDataSetChanged();
        }
    }


}
