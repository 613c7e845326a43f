/*
 * Renders doctors as rows with a round photo, name, title, department and introduction. A
 * HolderView cached in each row's tag holds the five child views, so recycled rows are rebound
 * without new lookups. The photo is fetched from headUrl through Picasso when Utils accepts the
 * URL, resized and cut to an oval with a gray border; otherwise a bundled doctor drawable is
 * shown.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.DoctorListBean;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.Utils;

import java.util.List;

public class DepartDoctorListAdapter extends BaseAdapter_T<DoctorListBean> {
    class HolderView {
        ImageView doctorLogo;
        TextView doctorName;
        TextView doctorTitle;
        TextView doctorDepart;
        TextView doctorBegood;
    }

    public DepartDoctorListAdapter(Context mContext,
                                   List<DoctorListBean> listDatas) {
        super(mContext, listDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters from the list are not applied to
            // the row root.
            convertView = mInflater.inflate(R.layout.my_community_doctor_item_lay,
                    null);
            holderView = new HolderView();
            holderView.doctorLogo = (ImageView) convertView
                    .findViewById(R.id.doctorLogo);
            holderView.doctorName = (TextView) convertView
                    .findViewById(R.id.doctorName);
            holderView.doctorTitle = (TextView) convertView
                    .findViewById(R.id.doctorTitle);
            holderView.doctorDepart = (TextView) convertView
                    .findViewById(R.id.doctorDepart);
            holderView.doctorBegood = (TextView) convertView
                    .findViewById(R.id.doctorBegood);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Reads the list directly, so getCount and the list must agree; a null entry makes getView
        // return null with no row.
        DoctorListBean item = listDatas.get(position);
        if (item == null) {
            return null;
        }

        // Remote photos are resized to 160 by 160 and cropped to an oval with a 2-unit border
        // colored text_select_no_gray; ykt_doctor_small replaces the photo if loading fails.
        if (Utils.isAvailablePicassoUrl(item.headUrl)) {
            Picasso.with(mContext).load(item.headUrl).resize(160, 160)
                    .error(R.drawable.ykt_doctor_small)
                    .transform(new RoundedTransformationBuilder()
                            .borderWidth(2)
                            .borderColor(mContext.getResources().getColor(R.color.text_select_no_gray)).oval(true)
                            .build())
                    .into(holderView.doctorLogo);
        } else {
            // Loading the drawable explicitly overwrites any photo left from the recycled row's
            // previous doctor.
            Picasso.with(mContext).load(R.drawable.ykt_doctor_small)
                    .into(holderView.doctorLogo);
        }
        // Null text fields become empty strings, so a reused row never shows the previous doctor's
        // values.
        holderView.doctorName.setText(Utils.nullStrToEmpty(item.name));
        holderView.doctorTitle.setText(Utils.nullStrToEmpty(item.title));
        holderView.doctorDepart.setText(Utils.nullStrToEmpty(item.departName));
        // The label prefix is shown even when the introduction is null, since only the appended
        // part is converted.
        holderView.doctorBegood.setText("介绍:" + Utils.nullStrToEmpty(item.intro));

        return convertView;
    }

}
