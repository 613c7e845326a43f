package com.dallerio.appointment.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.AppointImageModifyAdapter;
import com.dallerio.appointment.bean.MedicalRecordImgBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改主诉：显示诊断、已有主诉和主诉图片，可改主诉、删除和添加图片
 */
public class AppointImageModifyActivity extends AppointImageAddActivity {

	/** 要删除的已有图片id */
	private List<String> deleteList = new ArrayList<String>();
	private AppointImageModifyAdapter modifyAdapter;

	@Override
	protected void initPage() {
		complaintId = getIntent().getStringExtra("complaintId");
		initView("修改主诉", getIntent().getStringExtra("name"), getIntent().getStringExtra("sex"),
				getIntent().getStringExtra("age"));
		String diagnosis = getIntent().getStringExtra("diagnosis");
		if (!TextUtils.isEmpty(diagnosis)) {
			TextView diagnosisTv = (TextView) findViewById(R.id.complaint_diagnosis_tv);
			diagnosisTv.setText("诊断：" + diagnosis);
			diagnosisTv.setVisibility(View.VISIBLE);
		}
		String complaint = getIntent().getStringExtra("complaint");
		if (complaint != null) {
			complaintEdit.setText(complaint);
		}
		modifyAdapter = new AppointImageModifyAdapter(this, imageList, deleteList);
		modifyAdapter.setlsShowDelete(true);
		imageGrid.setAdapter(modifyAdapter);
		loadImages();
	}

	/**
	 * 已有的主诉图片：/appoint.do getComplaintImgs（complaintId），data为图片id列表
	 */
	private void loadImages() {
		if (TextUtils.isEmpty(complaintId)) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getComplaintImgs");
		map.put("complaintId", complaintId);
		map.put("deviceType", "android");
		new HttpsGetDataTask(Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do", map, this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					if ("0".equals(jo.getString("flag"))) {
						JSONArray ja = jo.getJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							MedicalRecordImgBean bean = new MedicalRecordImgBean();
							bean.setId(ja.getJSONObject(i).getString("id"));
							imageList.add(bean);
						}
						modifyAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 保存修改：/appoint.do modifyComplaint，成功后上传新添加的图片
	 */
	@Override
	protected void save() {
		if (TextUtils.isEmpty(complaintId)) {
			Toast.makeText(this, "主诉信息有误！", Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder deleteIds = new StringBuilder();
		for (String id : deleteList) {
			if (deleteIds.length() > 0) {
				deleteIds.append(",");
			}
			deleteIds.append(id);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "modifyComplaint");
		map.put("complaintId", complaintId);
		map.put("appointId", getIntent().getStringExtra("appointId"));
		map.put("complaint", complaintEdit.getText().toString().trim());
		map.put("deleteImgIds", deleteIds.toString());
		map.put("deviceType", "android");
		postComplaint(map, "主诉修改成功", "修改主诉失败");
	}
}
