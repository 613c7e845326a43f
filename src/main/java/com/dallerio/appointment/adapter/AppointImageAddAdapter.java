/*
 * Shows the picked images as cells followed by one trailing "add picture" cell, which is why the
 * count is the list size plus one. Each image cell has a delete icon that is visible only while
 * delete mode, set through setlsShowDelete, is on; tapping it removes that image from the shared
 * list and refreshes. Every cell is inflated fresh on each getView call, with no recycling.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dallerio.appointment.bean.MedicalRecordImgBean;
import com.dallerio.areaAppClient.R;

import java.util.List;

/**
 * 
 * desc   : 图片适配器
 */
public class AppointImageAddAdapter extends BaseAdapter {
	private Context context;
	private List<MedicalRecordImgBean> list;
	private boolean isShowDelete;
	LayoutInflater layoutInflater;
	/**
	 * Overwritten by every getView call, so these only ever hold the views of the most recently
	 * bound cell.
	 */
	private ImageView mImageView,showdelete;

	public AppointImageAddAdapter(Context context,List<MedicalRecordImgBean> list) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setlsShowDelete(Boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra slot is the add cell, e.g. 3 images give 4 cells with the add cell at position
		// 3.
		return list.size()+1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(
				R.layout.appoint_add_image_activity_item, null);
		mImageView = (ImageView) view.findViewById(R.id.appoint_add_image_item);
		showdelete = (ImageView) view
				.findViewById(R.id.appoint_add_image_delete);
		// Positions below the list size are images; the position equal to the size is the add cell
		// and gets the add-picture background instead.
		if(position < list.size()){
			mImageView.setImageBitmap(list.get(position).getBitmap());
			showdelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		}else{
			mImageView.setBackgroundResource(R.drawable.icon_addpic_unfocused);
		}
		// The final position is captured at bind time, and the refresh after removal rebuilds
		// every cell so later images move up one position.
		showdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    list.remove(position);
			    AppointImageAddAdapter.this.notifyDataSetChanged();
			}
		});
		return view ;
	}
}
