package com.dallerio.updatephoto.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（图片所在的文件夹）
 */
public class ImageBucket {
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
