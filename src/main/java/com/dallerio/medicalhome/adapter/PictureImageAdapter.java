package com.dallerio.medicalhome.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalhome.bean.ServicePlanImgListBean;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 服务计划详情-服务图片的adapter
 */
public class PictureImageAdapter extends BaseQuickAdapter<ServicePlanImgListBean, BaseViewHolder> {
    private Context mContext;

    public PictureImageAdapter(Context mContext, List<ServicePlanImgListBean> mDatalist) {
        super(R.layout.medicalhome_picture_image_item, mDatalist);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicePlanImgListBean item) {
        ImageView picture_iv = (ImageView) helper.getView(R.id.picture_image_iv);
        String imagUrl = HttpUrlUtil.getHttpUrl(item.servicePlanImg);
        if (Utils.isAvailablePicassoUrl(imagUrl)) {
            Picasso.with(mContext).load(imagUrl)
                    .placeholder(R.drawable.medicalservicedefaultimg)
                    .error(R.drawable.medicalservicedefaultimg)
                    .into(picture_iv);
        } else {
            Picasso.with(mContext).load(R.drawable.medicalservicedefaultimg).into(picture_iv);
        }
    }
}
