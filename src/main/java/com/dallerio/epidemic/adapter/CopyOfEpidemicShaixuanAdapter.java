package com.dallerio.epidemic.adapter;

import android.content.Context;

import com.dallerio.epidemic.activity.CopyOfEpidemicHomeActivity;

import java.util.List;

/**
 * 筛选下拉列表（年份/季度/月份），与 EpidemicShaixuanAdapter 相同
 */
public class CopyOfEpidemicShaixuanAdapter extends EpidemicShaixuanAdapter {

	public CopyOfEpidemicShaixuanAdapter(Context context, List<String> list, CopyOfEpidemicHomeActivity activity) {
		super(context, list, null);
	}
}
