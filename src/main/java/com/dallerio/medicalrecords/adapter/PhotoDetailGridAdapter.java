package com.dallerio.medicalrecords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.updatephoto.bean.ImageItem;
import com.dallerio.util.NaNN;

import java.io.File;
import java.util.ArrayList;

/**
 * 病历照片详情的照片九宫格（只显示，点击由外层查看大图）
 */
public class PhotoDetailGridAdapter extends BaseAdapter {

    private ArrayList<ImageItem> list;
    private Context mcontext;

    public PhotoDetailGridAdapter(ArrayList<ImageItem> list, Context mcontext) {
        this.list = list;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.photo_detail_grid_item, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.photo_detail_grid_image);
        ImageItem im = list.get(position);
        if (im.getBitmap() != null) {
            img.setImageBitmap(im.getBitmap());
        } else if (NaNN.isNotNull(im.getImagePath())) {
            Picasso.with(mcontext).load(new File(im.getImagePath())).resize(300, 300).centerCrop()
                    .placeholder(R.drawable.tj_default_photos).error(R.drawable.tj_default_photos).into(img);
        } else if (NaNN.isNotNull(im.getSmdId())) {
            Picasso.with(mcontext)
                    .load(Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do?verbId=findImgByID&id=" + im.getSmdId() +
                            "&deviceType=android&contentType=image/png")
                    .resize(100, 100).centerCrop().placeholder(R.drawable.tj_default_photos).error(R.drawable.tj_default_photos).into(img);
        } else {
            Picasso.with(mcontext).load(R.drawable.tj_default_photos).into(img);
        }
        return convertView;
    }
}
