package com.dallerio.updatephoto.bean;

import android.graphics.Bitmap;

/**
 * 一张图片：本地路径、缩略图、服务器上的id，以及所属的图片分类
 */
public class ImageItem {
	private String imagePath;// 本地图片路径
	private Bitmap bitmap;// 图片
	private String smdId;// 服务器上保存的图片id
	private int resId;// 图片资源id
	public String codevalue;// 图片分类编码
	private String codedisplayname;// 图片分类名称
	public boolean isAddPhoto;// 是否为“添加”按钮项

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getSmdId() {
		return smdId;
	}

	public void setSmdId(String smdId) {
		this.smdId = smdId;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setCodevalue(String codevalue) {
		this.codevalue = codevalue;
	}

	public void setCodedisplayname(String codedisplayname) {
		this.codedisplayname = codedisplayname;
	}

	public void setAddPhoto(boolean isAddPhoto) {
		this.isAddPhoto = isAddPhoto;
	}
}
