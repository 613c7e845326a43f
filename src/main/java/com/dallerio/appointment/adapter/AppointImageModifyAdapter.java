/*
 * Shows images for an existing record as cells plus a trailing "add picture" cell: beans that have
 * an id are loaded from the server's download path, while beans without one show their in-memory
 * bitmap. Deleting an image that has an id first appends that id to the caller-supplied deleteList
 * and then removes the bean, whereas an image without an id is simply removed. The caller
 * therefore learns which stored images were dropped by reading deleteList, and it must keep that
 * list alive for as long as the adapter is used.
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
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.List;

public class AppointImageModifyAdapter extends BaseAdapter {
	private Context context;
	private List<MedicalRecordImgBean> list;
	private boolean isShowDelete;
	LayoutInflater layoutInflater;
	private ImageView mImageView, showdelete;
	/**
	 * Owned by the caller; this adapter only appends the ids of removed images that already had
	 * one.
	 */
	private List<String> deleteList;
	/**
	 * Path appended to the API address to fetch a stored image by id.
	 */
	private String downLoadFile = "/downloadComplaint";

	public AppointImageModifyAdapter(Context context,
			List<MedicalRecordImgBean> list,List<String> deleteList) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		this.deleteList = deleteList;
	}

	public void setlsShowDelete(Boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size() + 1;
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
		// Any exception while binding is reported with the message "图片显示异常！" (image display error)
		// and printed, and the cell is still returned.
		try {
			if (position < list.size()) {
				MedicalRecordImgBean bean = list.get(position);
				//显示已有图片
				if(StringUtil.notEmpty(list.get(position).getId())){
				
						// For example, an id of "42" gives the API address followed by
						// "/downloadComplaint?id=42".
						String url = Constant.AREA_API_INTERFACE_ADDRESS+
								downLoadFile+
								"?id="+list.get(position).getId();
						
						ImageUtil.loadImage(mImageView, url, context);
				
				}else if(bean.getBitmap() != null){
				//添加图片显示
					mImageView.setImageBitmap(list.get(position).getBitmap());
					
				}
			
				
				// 设置删除按钮是否显示
				showdelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
			} else {
				// The position equal to the list size is the add cell, shown with the add-picture
				// background.
				mImageView
						.setBackgroundResource(R.drawable.icon_addpic_unfocused);
			}
		} catch (Exception e) {
			Utils.show(context, "图片显示异常！");
			e.printStackTrace();
		}
		// The id is checked before the removal because once the bean is removed this position
		// refers to the next image.
		showdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//如果已有保存图片，则标记该项删除
			    if(StringUtil.notEmpty(list.get(position).getId())){
			    	//添加到删除列表中
			    	deleteList.add(list.get(position).getId());
			    }
			    
				// The refresh rebuilds all cells, so images after the removed one shift down one
				// position.
				list.remove(position);
				AppointImageModifyAdapter.this.notifyDataSetChanged();
			}
		});
		return view;
	}
}
