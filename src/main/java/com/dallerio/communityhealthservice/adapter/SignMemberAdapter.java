/*
 * Supplies doctor cards to an Indicator through its IndicatorAdapter base. Each card shows an oval
 * avatar, the doctor's name in orange and the doctor's post. The constructor keeps the list and
 * makes one LayoutInflater from the context, and getView reuses cards through HolderView tags. A
 * usable avatar URL is resized, clipped to an oval and bordered by Picasso; otherwise the loginman
 * drawable is loaded.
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
import com.dallerio.communityhealthservice.bean.SignDoctorInfoBean;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.Indicator;

import java.util.List;

public class SignMemberAdapter extends Indicator.IndicatorAdapter {

    /**
     * Count and card binding both read this list on each call, so they always agree on its size.
     */
    private List<SignDoctorInfoBean> listhealthDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public SignMemberAdapter(Context mContext, List<SignDoctorInfoBean> listhealthDatas) {
        this.listhealthDatas = listhealthDatas;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return listhealthDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sign_member_adapter_item, null);
            holderView = new HolderView();
            holderView.logo = (ImageView) convertView.findViewById(R.id.logo);
            holderView.name = (TextView) convertView.findViewById(R.id.name);
            holderView.info = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        SignDoctorInfoBean item = listhealthDatas.get(position);
        // A network load gets a 160 by 160 resize, a grey border of width 2 and an oval clip, with
        // loginman as the error image. The fallback loads loginman plainly.
        if (Utils.isAvailablePicassoUrl(item.headUrl)) {
            Picasso.with(mContext)
                    .load(item.headUrl)
                    .resize(160, 160)
                    .error(R.drawable.loginman)
                    .transform(new RoundedTransformationBuilder()
                            .borderWidth(2)
                            .borderColor(mContext.getResources().getColor(R.color.text_select_no_gray))
                            .oval(true)
                            .build())
                    .into(holderView.logo);
        }else{
            Picasso.with(mContext)
                    .load(R.drawable.loginman)
                    .into(holderView.logo);
        }
        holderView.name.setText(Utils.isBlankString(item.doctorName));
        // The colour is set on every bind, so all names show orange whatever the layout declares.
        holderView.name.setTextColor(mContext.getResources().getColor(R.color.orange_colour));
        holderView.info.setText(Utils.isBlankString(item.post));
        return convertView;
    }

    class HolderView {
        ImageView logo;
        TextView name;
        TextView info;
    }
}
