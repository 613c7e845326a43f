package com.dallerio.updatephoto.adapter;

import android.app.Activity;

import com.dallerio.updatephoto.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改时的相册图片九宫格，与AlbumGridViewAdapter相同
 */
public class BqzsAlbumGridViewAdapter extends AlbumGridViewAdapter {

	public BqzsAlbumGridViewAdapter(Activity c, ArrayList<ImageItem> dataList, List<ImageItem> selectedDataList) {
		super(c, dataList, selectedDataList);
	}
}
