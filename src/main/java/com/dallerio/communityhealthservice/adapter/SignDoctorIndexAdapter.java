/*
 * Shows the doctors of a signed team as rows with an oval avatar, name, post and bracketed title,
 * and hides the divider under the final row. Avatars load through Picasso. A usable URL is loaded,
 * resized and clipped to a bordered oval, with loginman as the error image. An unusable URL loads
 * that drawable directly. View lookups are cached in HolderView tags on recycled rows.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.SignDoctorInfoBean;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.Utils;

import java.util.List;

public class SignDoctorIndexAdapter extends BaseAdapter_T<SignDoctorInfoBean> {

    public SignDoctorIndexAdapter(Context mContext, List<SignDoctorInfoBean> listDatas) {
        super(mContext, listDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.sign_doctor_index_adapter_item, null);
            holderView.sign_team_header_photo_iv = (ImageView) convertView.findViewById(R.id.sign_team_header_photo_iv);
            holderView.sign_team_depart_tv = (TextView) convertView.findViewById(R.id.sign_team_depart_tv);
            holderView.sign_team_name_tv = (TextView) convertView.findViewById(R.id.sign_team_name_tv);
            holderView.levelSepratorNew = (View) convertView.findViewById(R.id.levelSepratorNew);
            holderView.sign_team_post_tv= (TextView) convertView.findViewById(R.id.sign_team_post_tv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        SignDoctorInfoBean item = listDatas.get(position);

        // The separator is set on every bind, so a recycled row that was once last gets its
        // divider back. For example, with 4 doctors only position 3 hides it.
        if(position == listDatas.size()-1){
            holderView.levelSepratorNew.setVisibility(View.GONE);
        }else{
            holderView.levelSepratorNew.setVisibility(View.VISIBLE);
        }

        // Utils.isAvailablePicassoUrl decides between a network load and the local placeholder.
        if (Utils.isAvailablePicassoUrl(item.headUrl)) {
            // The image is resized to 160 by 160 before the RoundedTransformationBuilder transform
            // draws a border of width 2 in text_select_no_gray and clips the image to an oval.
            Picasso.with(mContext)
                    .load(item.headUrl)
                    .resize(160, 160)
                    .error(R.drawable.loginman)
                    .transform(new RoundedTransformationBuilder()
                            .borderWidth(2)
                            .borderColor(mContext.getResources().getColor(R.color.text_select_no_gray))
                            .oval(true)
                            .build())
                    .into(holderView.sign_team_header_photo_iv);
        }else{
            // The placeholder path skips the resize and the transform, so the default image shows
            // without the oval border.
            Picasso.with(mContext)
                    .load(R.drawable.loginman)
                    .into(holderView.sign_team_header_photo_iv);
        }
        holderView.sign_team_name_tv.setText(Utils.isBlankString(item.doctorName));
        holderView.sign_team_depart_tv.setText(Utils.isBlankString(item.post));
        // The full-width brackets are joined on before Utils.isBlankString is called. Its argument
        // is therefore never empty, and a null positiontitle concatenates as "（null）".
        holderView.sign_team_post_tv.setText(Utils.isBlankString("（"+item.positiontitle+"）"));
        return convertView;
    }

    class HolderView {
        ImageView sign_team_header_photo_iv;//头像
        TextView sign_team_name_tv;//医生--名字
        TextView sign_team_depart_tv;//医生--职务
        View levelSepratorNew;
        TextView sign_team_post_tv;//医生--职称
    }
}
