package com.dallerio.medicalrecords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.adapter.PhotoAddGridAdapter;
import com.dallerio.medicalrecords.bean.SMDListBean;
import com.dallerio.medicalrecords.bean.SelfMedicalDocumentVo;
import com.dallerio.medicalrecords.bean.SelfMedicalFolder;
import com.dallerio.updatephoto.activity.AlbumActivity;
import com.dallerio.updatephoto.activity.BqzsAlbumActivity;
import com.dallerio.updatephoto.bean.ImageItem;
import com.dallerio.updatephoto.util.Bimp;
import com.dallerio.updatephoto.util.Res;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传病历图片：按图片类型（findSMDListBySmdId返回的类型）分组，
 * 每组显示已有图片和从相册选的图片，“上传”把新选的图片按类型上传（MedicalRecordImageThread）
 */
public class MedicalRecordUploadPhotoActivity1 extends ActivitySupport {

	private SelfMedicalFolder smf;
	private boolean isUpdate;
	private LinearLayout photoLayout;
	/** 图片类型：编码、名称 */
	private List<String[]> codeList = new ArrayList<String[]>();
	/** 正在上传的类型数 */
	private int uploading;
	private boolean uploadFail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		setContentView(R.layout.medical_record_upload_photo1_lay);
		smf = (SelfMedicalFolder) getIntent().getSerializableExtra("smf");
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);

		((TextView) findViewById(R.id.upload_photo1_title)).setText("上传病历图片");
		photoLayout = (LinearLayout) findViewById(R.id.upload_photo1_layout);
		ImageButton back = (ImageButton) findViewById(R.id.upload_photo1_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.mapList.clear();
				finish();
			}
		});
		Button upload = (Button) findViewById(R.id.upload_photo1_upload);
		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		loadCodeList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showPhotos();
	}

	/**
	 * 加载图片类型及已上传的图片
	 */
	private void loadCodeList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("folderId", smf.getId());
		map.put("verbId", "findSMDListBySmdId");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog("数据加载中，请稍后...");
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(MedicalRecordUploadPhotoActivity1.this, "加载数据出错！", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					if ("0".equals(jo.getString("flag"))) {
						JSONArray array = jo.getJSONArray("data");
						codeList.clear();
						for (int i = 0; i < array.length(); i++) {
							SMDListBean bean = JsonUtils.fromJson(array.getString(i), SMDListBean.class);
							codeList.add(new String[] { bean.getCodeValue(), bean.getCodeName() });
							List<ImageItem> list = Bimp.mapList.get(bean.getCodeValue());
							if (list == null) {
								list = new ArrayList<ImageItem>();
								Bimp.mapList.put(bean.getCodeValue(), list);
							}
							List<SelfMedicalDocumentVo> sdvList = bean.getSmdList();
							if (sdvList != null) {
								for (SelfMedicalDocumentVo smdv : sdvList) {
									if (containsSmd(list, smdv)) {
										continue;
									}
									ImageItem im = new ImageItem();
									im.setCodevalue(bean.getCodeValue());
									im.setCodedisplayname(bean.getCodeName());
									im.setSmdId(smdv.getId());
									list.add(im);
								}
							}
						}
						if (codeList.size() == 0) {
							Toast.makeText(MedicalRecordUploadPhotoActivity1.this, "没有病历图片类型！", Toast.LENGTH_LONG).show();
						}
						showPhotos();
					} else {
						Toast.makeText(MedicalRecordUploadPhotoActivity1.this, jo.getString("err"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(MedicalRecordUploadPhotoActivity1.this, "查询图片异常", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}.execute();
	}

	private boolean containsSmd(List<ImageItem> list, SelfMedicalDocumentVo smdv) {
		for (ImageItem old : list) {
			if (old.getSmdId() != null && old.getSmdId().equals(smdv.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 每个类型显示名称和图片九宫格，最后一格为添加
	 */
	private void showPhotos() {
		photoLayout.removeAllViews();
		for (final String[] code : codeList) {
			TextView textView = new TextView(this);
			textView.setText(code[1]);
			textView.setPadding(10, 10, 10, 10);
			photoLayout.addView(textView);

			final List<ImageItem> shown = new ArrayList<ImageItem>();
			List<ImageItem> list = Bimp.mapList.get(code[0]);
			if (list != null) {
				for (ImageItem im : list) {
					if (!im.isAddPhoto) {
						shown.add(im);
					}
				}
			}
			ImageItem add = new ImageItem();
			add.setAddPhoto(true);
			add.setResId(R.drawable.icon_addpic_unfocused);
			shown.add(add);

			GridViewForScrollView gridView = new GridViewForScrollView(this);
			gridView.setNumColumns(4);
			gridView.setAdapter(new PhotoAddGridAdapter(shown, this));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (shown.get(position).isAddPhoto) {
						Intent intent = new Intent(MedicalRecordUploadPhotoActivity1.this,
								isUpdate ? BqzsAlbumActivity.class : AlbumActivity.class);
						intent.putExtra("codevalue", code[0]);
						intent.putExtra("codedisplayname", code[1]);
						intent.putExtra("isUpdate", isUpdate);
						startActivity(intent);
					}
				}
			});
			photoLayout.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 把新选的图片按类型上传
	 */
	private void upload() {
		List<Object[]> tasks = new ArrayList<Object[]>();
		for (String[] code : codeList) {
			List<ImageItem> newList = new ArrayList<ImageItem>();
			List<ImageItem> list = Bimp.mapList.get(code[0]);
			if (list != null) {
				for (ImageItem im : list) {
					if (!im.isAddPhoto && im.getSmdId() == null && im.getImagePath() != null) {
						newList.add(im);
					}
				}
			}
			if (newList.size() > 0) {
				tasks.add(new Object[] { newList, code });
			}
		}
		if (tasks.size() == 0) {
			Toast.makeText(this, "请先选择要上传的图片！", Toast.LENGTH_LONG).show();
			return;
		}
		startProgressDialog("图片上传中，请稍后...");
		uploading = tasks.size();
		uploadFail = false;
		for (Object[] task : tasks) {
			@SuppressWarnings("unchecked")
			List<ImageItem> newList = (List<ImageItem>) task[0];
			String[] code = (String[]) task[1];
			MedicalRecordImageThread thread = new MedicalRecordImageThread(newList, smf.getId(), code[0], code[1]);
			thread.setUploadComplaintImageListener(new MedicalRecordImageThread.UploadComplaintImageListener() {
				@Override
				public void uploadImageSuccess() {
				}

				@Override
				public void uploadImageFail() {
					uploadFail = true;
				}

				@Override
				public void uploadImageFinish() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploading--;
							if (uploading == 0) {
								stopProgressDialog();
								if (uploadFail) {
									Toast.makeText(MedicalRecordUploadPhotoActivity1.this, "图片上传失败！", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(MedicalRecordUploadPhotoActivity1.this, "图片上传成功！", Toast.LENGTH_LONG).show();
									Bimp.mapList.clear();
									finish();
								}
							}
						}
					});
				}
			});
			thread.start();
		}
	}
}
