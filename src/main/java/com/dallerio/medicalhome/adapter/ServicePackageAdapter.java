package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.adapter.BaseAdapter_T;
import com.dallerio.medicalhome.bean.ServicePackageBean;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 服务详情-服务套餐的adapter，flag为选中的套餐位置
 */
public class ServicePackageAdapter extends BaseAdapter_T<ServicePackageBean> {

    private int flag;

    public ServicePackageAdapter(Context context, List<ServicePackageBean> listDatas) {
        super(context, listDatas);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.medicalhome_service_package_item, null);
            holder.package_name_tv = (TextView) convertView.findViewById(R.id.service_package_name_tv);
            holder.package_price_tv = (TextView) convertView.findViewById(R.id.service_package_price_tv);
            holder.package_detail_tv = (TextView) convertView.findViewById(R.id.service_package_detail_tv);
            holder.package_check_iv = (ImageView) convertView.findViewById(R.id.service_package_check_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServicePackageBean item = listDatas.get(position);
        holder.package_name_tv.setText(Utils.isBlankString(item.packageName));
        holder.package_price_tv.setText("￥" + Utils.isBlankString(item.price) + "/" + Utils.isBlankString(item.priceUnit));
        holder.package_detail_tv.setText(Utils.isBlankString(item.packageDetail));
        holder.package_check_iv.setImageResource(position == flag ? R.drawable.checkmarkblue : R.drawable.checkmarkgray);
        return convertView;
    }

    class ViewHolder {
        TextView package_name_tv;
        TextView package_price_tv;
        TextView package_detail_tv;
        ImageView package_check_iv;
    }
}
