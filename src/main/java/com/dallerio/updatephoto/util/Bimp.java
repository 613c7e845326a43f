package com.dallerio.updatephoto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dallerio.updatephoto.bean.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已选图片的暂存（按图片分类编码）及图片读取
 */
public class Bimp {
	/** 按分类编码暂存已选图片 */
	public static Map<String, List<ImageItem>> mapList = new HashMap<String, List<ImageItem>>();

	/**
	 * 按路径读取缩小后的图片（边长不超过1000）
	 */
	public static Bitmap getBitmapByPath(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
