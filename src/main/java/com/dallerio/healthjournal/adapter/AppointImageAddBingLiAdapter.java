package com.dallerio.healthjournal.adapter;

import android.content.Context;

import com.dallerio.healthjournal.activity.AddHealthJournalActivity;
import com.dallerio.updatephoto.bean.ImageItem;

import java.util.List;

/**
 * @description: 新增病历图片（与日志图片的新增相同）
 */
public class AppointImageAddBingLiAdapter extends AppointImageAddjournalAdapter {

	public AppointImageAddBingLiAdapter(Context context,
			List<ImageItem> list, AddHealthJournalActivity activity) {
		super(context, list, activity);
	}
}
