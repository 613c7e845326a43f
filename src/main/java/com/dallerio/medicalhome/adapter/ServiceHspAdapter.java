package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.adapter.BaseAdapter_T;
import com.dallerio.medicalhome.bean.ServiceHspBean;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 医护到家首页-服务机构列表的adapter
 */
public class ServiceHspAdapter extends BaseAdapter_T<ServiceHspBean> {

    public ServiceHspAdapter(Context context, List<ServiceHspBean> listDatas) {
        super(context, listDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.medicalhome_service_hsp_item, null);
            holder.hsp_iv = (ImageView) convertView.findViewById(R.id.service_hsp_item_iv);
            holder.hsp_name_tv = (TextView) convertView.findViewById(R.id.service_hsp_item_name_tv);
            holder.hsp_level_tv = (TextView) convertView.findViewById(R.id.service_hsp_item_level_tv);
            holder.hsp_address_tv = (TextView) convertView.findViewById(R.id.service_hsp_item_address_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceHspBean item = listDatas.get(position);
        holder.hsp_name_tv.setText(Utils.isBlankString(item.hspName));
        holder.hsp_level_tv.setText(Utils.isBlankString(item.commConfigUnitgradteName) + Utils.isBlankString(item.commConfigUnittypeName));
        holder.hsp_address_tv.setText(Utils.isBlankString(item.address));
        String imagUrl = HttpUrlUtil.getHttpImageUrl(item.hspPhotoUrl);
        if (Utils.isAvailablePicassoUrl(imagUrl)) {
            Picasso.with(mContext).load(imagUrl)
                    .placeholder(R.drawable.hsp_bg)
                    .error(R.drawable.hsp_bg)
                    .into(holder.hsp_iv);
        } else {
            Picasso.with(mContext).load(R.drawable.hsp_bg).into(holder.hsp_iv);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView hsp_iv;
        TextView hsp_name_tv;
        TextView hsp_level_tv;
        TextView hsp_address_tv;
    }
}
