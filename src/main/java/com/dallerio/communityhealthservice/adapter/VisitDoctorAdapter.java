/*
 * Feeds doctor cards to an Indicator, one per DoctorListBean, each with an oval avatar, name,
 * title and department. A new card is inflated through LayoutInflater.from(mContext) and reused
 * through a HolderView tag. A usable avatar URL is loaded by Picasso, resized to 160 by 160,
 * bordered and clipped to an oval, with ykt_doctor_small as the error image. Otherwise that
 * drawable is loaded directly.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.DoctorListBean;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.Indicator;

import java.util.List;

public class VisitDoctorAdapter extends Indicator.IndicatorAdapter {
    private List<DoctorListBean> listDatas;
    private Context mContext;

    public VisitDoctorAdapter(Context mContext, List<DoctorListBean> listDatas) {
        this.listDatas = listDatas;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.inservice_doctor_item, null);
            holderView = new HolderView();
            holderView.member_img = (ImageView) convertView
                    .findViewById(R.id.member_img);
            holderView.name_tv = (TextView) convertView
                    .findViewById(R.id.name_tv);
            holderView.departName_Tv = (TextView) convertView
                    .findViewById(R.id.departName_Tv);
            holderView.title_Tv = (TextView) convertView
                    .findViewById(R.id.title_Tv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        DoctorListBean item = listDatas.get(position);

        // A null entry returns null in place of the card, even after a card has just been inflated
        // for it.
        if(item == null){
            return null;
        }

        // Only the network branch gets the resize, border and oval clip; the placeholder branch
        // shows ykt_doctor_small unshaped.
        if (Utils.isAvailablePicassoUrl(item.headUrl)) {
            Picasso.with(mContext)
                    .load(item.headUrl)
                    .resize(160, 160)
                    .error(R.drawable.ykt_doctor_small)
                    .transform(new RoundedTransformationBuilder()
                            .borderWidth(2)
                            .borderColor(mContext.getResources().getColor(R.color.text_select_no_gray))
                            .oval(true)
                            .build())
                    .into(holderView.member_img);
        }else{
            Picasso.with(mContext)
                    .load(R.drawable.ykt_doctor_small)
                    .into(holderView.member_img);
        }
        // Each text passes through Utils.nullStrToEmpty before it is shown.
        holderView.name_tv.setText(Utils.nullStrToEmpty(item.name));
        holderView.title_Tv.setText(Utils.nullStrToEmpty(item.title));
        holderView.departName_Tv.setText(Utils.nullStrToEmpty(item.departName));
        return convertView;
    }

    class HolderView {
        ImageView member_img;
        TextView name_tv;
        TextView title_Tv;
        TextView departName_Tv;
    }

}
