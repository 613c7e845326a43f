/*
 * Fills rows of a service list view built on BaseAdapter_T with the view-holder pattern. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row tag, and rebinds
 * them on each call. Binding sets the name, a per-visit price, the purchase count and the original
 * price in strike-through. It also sets the introduction, the institution and an image loaded by
 * Picasso with a default fallback. The divider is hidden on the last row.
 */
package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.adapter.BaseAdapter_T;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MedicalHomeServiceAdapter extends BaseAdapter_T<MedicalServiceBean> {

    /**
     * This field is replaced in the constructor by the caller's list reference. It is used only to
     * find the last position for the divider.
     */
    private List<MedicalServiceBean> mMedicalServiceList = new ArrayList<MedicalServiceBean>();

    public MedicalHomeServiceAdapter(Context context, List<MedicalServiceBean> listDatas) {
        super(context, listDatas);
        mMedicalServiceList = listDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved with setTag is reused, which skips
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.medical_home_service_adapter_item, null);
            holder.medical_service_iv = (ImageView) convertView.findViewById(R.id.medical_service_iv);
            holder.service_name_tv = (TextView) convertView.findViewById(R.id.service_name_tv);
            holder.service_price_tv = (TextView) convertView.findViewById(R.id.service_price_tv);
            holder.service_hsp_tv = (TextView) convertView.findViewById(R.id.service_hsp_tv);
            holder.unit_tv = (TextView) convertView.findViewById(R.id.unit_tv);
            holder.zhehoujia_tv = (TextView) convertView.findViewById(R.id.zhehoujia_tv);
            holder.buyCount_tv = (TextView) convertView.findViewById(R.id.buyCount_tv);
            holder.service_Introduce_tv = (TextView) convertView.findViewById(R.id.service_Introduce_tv);
            holder.levelSepratorNew = convertView.findViewById(R.id.levelSepratorNew);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's data comes from listDatas at the given position, so position must be within
        // that list's bounds.
        MedicalServiceBean item = listDatas.get(position);
        holder.service_name_tv.setText(Utils.isBlankString(item.serviceName));
        // The price is shown with a currency sign and a per-visit suffix. For example, an
        // individualPrice of "50" is displayed as "￥50/次".
        holder.service_price_tv.setText("￥" + Utils.isBlankString(item.individualPrice) + "/" + "次");
        // A null, empty or "0" buy count leaves the count view blank instead of showing zero
        // buyers. Otherwise, for example, "12" becomes "12人购买".
        if (item.buyCount==null||"0".equals(item.buyCount)||"".equals(item.buyCount)) {
            holder.buyCount_tv.setText("");
        }
        else {
            holder.buyCount_tv.setText(Utils.isBlankString(item.buyCount) + "人购买");
        }

        // The original price is shown only when it is present and not "0". setFlags replaces the
        // paint flags with strike-through so the original price appears crossed out next to the
        // current price.
        if (item.originalPrice==null||"0".equals(item.originalPrice)||"".equals(item.originalPrice)){
            holder.zhehoujia_tv.setText(Utils.isBlankString(""));
        }else {
            holder.zhehoujia_tv.setText("￥" + Utils.isBlankString(item.originalPrice) + "/" + "次");
            holder.zhehoujia_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.service_Introduce_tv.setText(Utils.isBlankString(item.serviceIntroduce));
        holder.service_hsp_tv.setText(Utils.isBlankString(item.hspConfigBaseinfoName));
        // The stored picture path is turned into a full URL by HttpUrlUtil. Picasso loads it only
        // if the Utils check accepts the URL.
        String imagUrl = HttpUrlUtil.getHttpImageUrl(item.servicePictureUrl);
        if (Utils.isAvailablePicassoUrl(imagUrl)) {
            // The same default drawable is used as the placeholder during loading and as the error
            // image if the request fails.
            Picasso.with(mContext).load(imagUrl)
                    .placeholder(R.drawable.medicalservicedefaultimg)
                    .error(R.drawable.medicalservicedefaultimg)
                    .into(holder.medical_service_iv);
        } else {
            // When the URL is rejected, the default drawable is loaded through Picasso into the
            // same view. This also replaces a recycled row's image.
            Picasso.with(mContext).load(R.drawable.medicalservicedefaultimg).into(holder.medical_service_iv);
        }
        // The last row hides its divider with INVISIBLE, so it keeps its space in the layout. For
        // example, with 5 items only position 4 hides it.
        if (position == mMedicalServiceList.size() - 1) {

            holder.levelSepratorNew.setVisibility(View.INVISIBLE);
        } else {
            holder.levelSepratorNew.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so each recycled row looks them up only once.
     */
    class ViewHolder {
        ImageView medical_service_iv;
        TextView service_name_tv;
        TextView service_price_tv;
        TextView service_hsp_tv;
        TextView unit_tv;
        TextView zhehoujia_tv;
        TextView buyCount_tv;
        TextView service_Introduce_tv;
        View levelSepratorNew;
    }

}
