package com.dallerio.medicationremind.adapter;

import android.content.Context;

import java.util.List;

/**
 * 修改用药提醒：服药时间列表，可删除（与新增时相同）
 * list 为当前的服药时间，提交时页面从这里读取
 */
public class UpdateMedicationTimeListAdapter extends AddMedicationTimeListAdapter {

	public UpdateMedicationTimeListAdapter(Context mContext, List<String> list) {
		super(mContext, list);
	}
}
