package com.dallerio.appointment.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.AppointImageAddAdapter;
import com.dallerio.appointment.bean.MedicalRecordImgBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 添加主诉：预约成功后填写主诉（病情描述）并添加病情图片，保存后到我的预约单
 */
public class AppointImageAddActivity extends ActivitySupport {

	/** 最多添加的图片数 */
	protected static final int MAX_IMAGE = 5;
	protected static final int REQUEST_CODE_PICK_IMAGE = 9528;

	protected String appointId;
	protected String complaintId;
	protected EditText complaintEdit;
	protected GridView imageGrid;
	protected List<MedicalRecordImgBean> imageList = new ArrayList<MedicalRecordImgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_complaint_activity_lay);
		appointId = getIntent().getStringExtra("appointId");
		initPage();
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == imageList.size()) {
					pickImage();
				}
			}
		});
	}

	/**
	 * 主诉id、页面和图片适配器
	 */
	protected void initPage() {
		complaintId = UUID.randomUUID().toString().replace("-", "");
		initView("添加主诉", getIntent().getStringExtra("name"), getIntent().getStringExtra("sex"),
				String.valueOf(getIntent().getIntExtra("age", 0)));
		imageGrid.setAdapter(new AppointImageAddAdapter(this, imageList));
	}

	/**
	 * 标题、就诊人信息、返回和保存
	 */
	protected void initView(String titleText, String name, String sex, String age) {
		((TextView) findViewById(R.id.complaint_title)).setText(titleText);
		((TextView) findViewById(R.id.complaint_patient_tv)).setText(
				(name == null ? "" : name) + "  " + (sex == null ? "" : sex) + "  " + (age == null ? "" : age + "岁"));
		complaintEdit = (EditText) findViewById(R.id.complaint_edit);
		imageGrid = (GridView) findViewById(R.id.complaint_grid);
		ImageButton back = (ImageButton) findViewById(R.id.complaint_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button submit = (Button) findViewById(R.id.complaint_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(complaintEdit.getText().toString().trim())) {
					Toast.makeText(AppointImageAddActivity.this, "请输入主诉", Toast.LENGTH_SHORT).show();
				} else {
					save();
				}
			}
		});
	}

	protected void pickImage() {
		if (imageList.size() >= MAX_IMAGE) {
			Toast.makeText(this, "最多只能上传" + MAX_IMAGE + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			MedicalRecordImgBean bean = new MedicalRecordImgBean();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
				bean.setBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.setImagePath(getImagePath(uri));
			imageList.add(bean);
			((android.widget.BaseAdapter) imageGrid.getAdapter()).notifyDataSetChanged();
		}
	}

	private String getImagePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 保存主诉：/appoint.do saveComplaint，成功后上传图片
	 */
	protected void save() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "saveComplaint");
		map.put("appointId", appointId);
		map.put("complaintId", complaintId);
		map.put("complaint", complaintEdit.getText().toString().trim());
		map.put("name", getIntent().getStringExtra("name"));
		map.put("sex", getIntent().getStringExtra("sex"));
		map.put("age", String.valueOf(getIntent().getIntExtra("age", 0)));
		map.put("idNo", getIntent().getStringExtra("idNo"));
		map.put("tenantId", getIntent().getStringExtra("tenantId"));
		map.put("userId", getUserInfo().getUserId());
		map.put("deviceType", "android");
		postComplaint(map, "主诉添加成功", "添加主诉失败");
	}

	/**
	 * 提交主诉，成功后上传新添加的图片，然后到我的预约单
	 */
	protected void postComplaint(Map<String, String> map, final String okText, final String failText) {
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appoint.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				String err = failText;
				try {
					JSONObject jo = new JSONObject(result);
					if ("0".equals(jo.getString("flag"))) {
						uploadImages(okText, failText);
						return;
					}
					err = jo.optString("err", failText);
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopProgressDialog();
				Toast.makeText(AppointImageAddActivity.this, err, Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}

	private void uploadImages(final String okText, final String failText) {
		final List<MedicalRecordImgBean> newImages = new ArrayList<MedicalRecordImgBean>();
		for (MedicalRecordImgBean bean : imageList) {
			if (bean.getId() == null && bean.getImagePath() != null) {
				newImages.add(bean);
			}
		}
		new Thread() {
			@Override
			public void run() {
				final boolean ok = newImages.isEmpty() || upload(newImages);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stopProgressDialog();
						if (ok) {
							Toast.makeText(AppointImageAddActivity.this, okText, Toast.LENGTH_SHORT).show();
							startActivity(new Intent(AppointImageAddActivity.this, MyreservationActivity.class));
							finish();
						} else {
							Toast.makeText(AppointImageAddActivity.this, failText, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 上传主诉图片：/appoint.do?verbId=uploadComplaintImgFiles&complaintId=，images[i]
	 */
	private boolean upload(List<MedicalRecordImgBean> images) {
		HttpPost httppost = new HttpPost(Constant.AREA_API_INTERFACE_ADDRESS
				+ "/appoint.do?verbId=uploadComplaintImgFiles&complaintId=" + complaintId);
		HttpClient httpclient = new DefaultHttpClient();
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName(HTTP.UTF_8));
		try {
			for (int i = 0; i < images.size(); i++) {
				entity.addPart("images[" + i + "]", new FileBody(new File(images.get(i).getImagePath()), ".jpg"));
			}
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
