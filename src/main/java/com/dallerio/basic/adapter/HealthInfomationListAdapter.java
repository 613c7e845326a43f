/*
 * List adapter for health information items. Each row shows the item's date, its title and an
 * image that Picasso loads from an address built from the item's id. Row views are recycled
 * through a holder stored as the view's tag, so each getView call only binds text and image for
 * the new position.
 */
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
import com.dallerio.basic.bean.json.HealthInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.Utils;

import java.util.List;

/*******
 * 健康资讯 listview 适配器
 * 
 *
 */

public class HealthInfomationListAdapter extends BaseAdapter {

    private List<HealthInfo> listData;
    private Context mContext;

    public HealthInfomationListAdapter(Context mContext, List<HealthInfo> listData) {
        this.listData = listData;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return listData.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HorldView horldView;
        // When a row view is first created, it is inflated and its three child views are cached in
        // the holder; recycled views take the holder back from their tag.
        if (convertView == null) {
            horldView = new HorldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_healthinfo_listview_item, null);

            horldView.titleTV = (TextView) convertView.findViewById(R.id.TitleTextView);
            horldView.dateTV = (TextView) convertView.findViewById(R.id.dateTextView);
            horldView.healthInfoImg = (ImageView) convertView.findViewById(R.id.healthInfoImg);
            convertView.setTag(horldView);
        } else {
            horldView = (HorldView) convertView.getTag();
        }

        HealthInfo info = listData.get(position);

        // The raw date and title go through Utils.isBlankString, and its result is what the text
        // views show.
        horldView.dateTV.setText(Utils.isBlankString(info.getCreateDate()));
        horldView.titleTV.setText(Utils.isBlankString(info.getTitle()));

        // The address is the API base plus a query naming the item id; for example id 42 ends in
        // findImgByID&id=42&deviceType=android&contentType=image/png.
        String imgUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation.do?verbId=findImgByID&id="
                + info.getId() + "&deviceType=android&contentType=image/png";
        if (Utils.isAvailablePicassoUrl(imgUrl)) {
            try {
                // Placeholder and error both use the default image; an exception while starting
                // the load is swallowed and leaves the image view as it was.
                Picasso.with(mContext).load(imgUrl)
                        .placeholder(R.drawable.home_info_img)
                        .error(R.drawable.home_info_img)
                        .into(horldView.healthInfoImg);
            } catch (Exception e) {

            }
        } else {
            // Loading the default explicitly keeps a recycled row from showing the previous item's
            // picture.
            Picasso.with(mContext).load(R.drawable.home_info_img).into(horldView.healthInfoImg);
        }


        return convertView;
    }

    class HorldView {
        TextView dateTV, titleTV;
        ImageView healthInfoImg;
    }

}
