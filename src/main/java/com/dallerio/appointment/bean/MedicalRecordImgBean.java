package com.dallerio.appointment.bean;

import android.graphics.Bitmap;

/**
 * 主诉图片：已保存的图片有id，新添加的图片有本地路径和缩略图
 */
public class MedicalRecordImgBean {
	private String id;// 已保存图片的id
	private Bitmap bitmap;// 缩略图
	private String imagePath;// 本地图片路径

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
