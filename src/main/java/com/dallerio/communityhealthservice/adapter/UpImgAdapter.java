package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dallerio.areaAppClient.R;
import com.dallerio.util.DisplayUtil;
import com.dallerio.view.upimg.UpImgHelper;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 上传图片的九宫格：已选图片（UpImgHelper.drr）加最后一格“添加”，
 * 每格的upimg_image以位置为tag，位置等于已选数量时为添加
 */
public class UpImgAdapter extends BaseAdapter {

	/** 最多可选图片数（与AskCreateActivity初始化UpImgHelper时一致） */
	private static final int MAX_NUM = 3;

	private Context mContext;
	private View.OnClickListener mOnClickListener;

	public UpImgAdapter(Context mContext, View.OnClickListener onClickListener) {
		this.mContext = mContext;
		this.mOnClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		int size = UpImgHelper.getInstance().getSize();
		return size < MAX_NUM ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		return position < UpImgHelper.getInstance().getSize() ? UpImgHelper.getInstance().drr.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.up_img_adapter_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.upimg_image);
		int px = DisplayUtil.dipTopx(mContext, 70);
		if (position < UpImgHelper.getInstance().getSize()) {
			Picasso.with(mContext).load(new File(UpImgHelper.getInstance().drr.get(position)))
					.resize(px, px).centerCrop().into(image);
		} else {
			Picasso.with(mContext).load(R.drawable.icon_addpic_unfocused).into(image);
		}
		image.setTag(position);
		image.setOnClickListener(mOnClickListener);
		return convertView;
	}
}
