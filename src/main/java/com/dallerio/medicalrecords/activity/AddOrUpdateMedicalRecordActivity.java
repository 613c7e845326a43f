/*
 * Lets the user create a self-added medical record or edit one that is passed in. The form starts
 * in outpatient mode, and in edit mode it is then filled from the passed SelfMedicalFolder. A
 * bottom popup switches between outpatient and inpatient, which changes which date rows are shown.
 * Hospital and department are picked in other activities launched for a result; onActivityResult
 * forwards each returned bean as a Message to this activity's own Handler, and handleMessage
 * updates hspId, hspName and the text views. saveOrUpdate validates the form, posts it with a verb
 * chosen by isUpdate, rebuilds smf from the response, and then either finishes or opens the photo
 * upload page.
 */
package com.dallerio.medicalrecords.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HspSelectActivity;
import com.dallerio.basic.bean.HspBean;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.bean.HspDeptBaseinfo;
import com.dallerio.medicalrecords.bean.SelfMedicalFolder;
import com.dallerio.medicalrecords.component.DateSelectionComponent;
import com.dallerio.updatephoto.util.Bimp;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增或修改自添病历页面
 */
@SuppressLint("HandlerLeak")
public class AddOrUpdateMedicalRecordActivity extends ActivitySupport
		implements Callback {

	// 标题
	private TextView title;
	private ImageButton back;
	// 上传照片
	private RelativeLayout uploadPhoto;
	// 是否为修改操作， false为新增病历， true 为修改病历
	private boolean isUpdate;
	// 自添病历实体
	private SelfMedicalFolder smf;
	// 就诊日期
	private DateSelectionComponent medicalDateEdit;
	// 选择门诊或者住院类型
	private TextView selectOutpOrHospTv;
	/**
	 * A new popup is built on every openWindow call. Its dismiss listener restores the window
	 * alpha.
	 */
	private PopupWindow popupWindow;
	// 医院名称
	private TextView hospitalNameText;
	// 可选择的医院
	private RelativeLayout selectHspLayout;
	// 入院日期
	private DateSelectionComponent ihDateEdit;
	// 出院日期
	private DateSelectionComponent ODateEdit;
	// 科室名称
	private TextView docTypeNameText;
	// 诊断名称
	private EditText diagnoseNameEdit;
	// 保存并完成按钮
	private Button finishBtn;
	// 下拉框
	private Spinner selectOutpOrHosp;

	/**
	 * Created in initView with this activity as its Callback, so the messages sent from
	 * onActivityResult reach handleMessage.
	 */
	private Handler handler;

	// 限制diagnoseNameEdit的输入字数
	private CharSequence temp;
	// 就诊布局
	private RelativeLayout clinicDateLayout;
	// 住院和出院布局
	private RelativeLayout inOrOutDateLayout;

	/**
	 * Shown and hidden together with inOrOutDateLayout, and visible only in inpatient mode.
	 */
	private RelativeLayout OutDateLayout;
	// 标记点击的哪个进入选择页面
	private final int HSP_SELECT = R.dimen.abc_action_button_min_width_material;
	/**
	 * Resource ids used only as request codes, so onActivityResult can tell the department result
	 * from the hospital result.
	 */
	private final int DEPT_SELECT = R.dimen.notification_content_margin_start;
	private String hspName = "";
	/**
	 * Stays empty until a hospital is picked. In edit mode initDate fills the hospital text but
	 * not this field, so the department picker still requires choosing a hospital first.
	 */
	private String hspId = "";
	// 用于记录选择门诊还是住院也面
	private String medicalRecordType = "";
	// 记录select的门诊或者住院
	private String selectStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "isUpdate" extra defaults to false, and smf may be null; initDate reads smf only
		// when isUpdate is true.
		setContentView(R.layout.medicalrecord_add_update_activity1);
		// 得到传递过来的修改标记和自添病历
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		smf = (SelfMedicalFolder) getIntent().getSerializableExtra("smf");
		initView();
	}

	private void initView() {
		handler = new Handler(this);
		selectOutpOrHospTv = (TextView) findViewById(R.id.selectOutpOrHospTv);
		selectOutpOrHospTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openWindow();
			}
		});

		medicalDateEdit = (DateSelectionComponent) findViewById(R.id.medicalDateEdit);
		// saveOrUpdate treats these exact placeholder strings as empty dates, so any change here
		// must be matched in its checks.
		medicalDateEdit.setValue("请选择就诊时间");
		ihDateEdit = (DateSelectionComponent) findViewById(R.id.IHDateEdit);
		ihDateEdit.setValue("请选择入院时间");
		ODateEdit = (DateSelectionComponent) findViewById(R.id.ODateEdit);
		ODateEdit.setValue("请选择出院时间");

		docTypeNameText = (TextView) findViewById(R.id.docTypeNameEdit);
		hospitalNameText = (TextView) findViewById(R.id.hospitalNameEdit);

		diagnoseNameEdit = (EditText) findViewById(R.id.diagnoseNameEdit);

		clinicDateLayout = (RelativeLayout) findViewById(R.id.clinicDateLayout);
		inOrOutDateLayout = (RelativeLayout) findViewById(R.id.inOrOutDateLayout);
		OutDateLayout = (RelativeLayout) findViewById(R.id.OutDateLayout);

		selectHspLayout = (RelativeLayout) findViewById(R.id.selectHspLayout);

		// The outpatient defaults must be set first, so that initDate can overwrite them with the
		// saved values in edit mode.
		testDate();
		initDate();

		finishBtn = (Button) findViewById(R.id.finishBtn);

		title = (TextView) findViewById(R.id.title);
		if (!isUpdate) {
			title.setText("新增病历");
		} else {
			title.setText("修改病历");
		}

		back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 上传照片
		uploadPhoto = (RelativeLayout) findViewById(R.id.uploadPhotoLayout);
		// Passes "1" so that after a successful save the user continues to the photo upload page
		// instead of leaving.
		uploadPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1 保存后跳转到上传照片页面， 0 保存后结束
				saveOrUpdate("1");

			}
		});
		// 保存并完成
		finishBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveOrUpdate("0");
			}
		});
		// 选择医院
		selectHspLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent hspIntent = new Intent(
						AddOrUpdateMedicalRecordActivity.this,
						HspSelectActivity.class);
				// The chosen hospital comes back through onActivityResult under HSP_SELECT.
				startActivityForResult(hspIntent, HSP_SELECT);
			}
		});
		// 选择科室
		docTypeNameText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The department list is requested for one hospital, whose id is passed as the
				// "hspId" extra, so a hospital must be chosen first.
				if (hspId == null || hspId.equals("")) {
					Toast.makeText(AddOrUpdateMedicalRecordActivity.this, "请先选择医院！", Toast.LENGTH_LONG).show();
					return;
				}
				Intent deptIntent = new Intent(AddOrUpdateMedicalRecordActivity.this, MedicDepartmentlListActivity.class);
				deptIntent.putExtra("hspId", hspId);
				startActivityForResult(deptIntent, DEPT_SELECT);
			}
		});

		// 给diagnoseNameEdit设置监听器
		diagnoseNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the full current text so afterTextChanged can check its length.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int editStart = diagnoseNameEdit.getSelectionStart();
				int editEnd = diagnoseNameEdit.getSelectionEnd();
				// Over 100 characters, the character before the cursor is removed. For example,
				// typing a 101st character at the end gives editStart = editEnd = 101, so
				// delete(100, 101) drops it and leaves 100. The deletion notifies this watcher
				// again.
				if (temp.length() > 100) {
					Toast.makeText(AddOrUpdateMedicalRecordActivity.this,
							"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
				}
			}
		});

	}

	/**
	 * Puts the form into the default outpatient state: clinic date row shown, admission and
	 * discharge rows hidden.
	 */
	private void testDate() {
		medicalRecordType = "门诊";
		selectOutpOrHospTv.setText("门诊");
		clinicDateLayout.setVisibility(View.VISIBLE);
		inOrOutDateLayout.setVisibility(View.GONE);
		OutDateLayout.setVisibility(View.GONE);
	}

	/**
	 * Tapping a row in the popup only changes selectStr and the arrow icons. The confirm button
	 * applies the choice to the form; cancel or dismiss discards it.
	 */
	protected void openWindow() {
		popupWindow = new PopupWindow();
		View view = LayoutInflater.from(AddOrUpdateMedicalRecordActivity.this)
				.inflate(R.layout.select_outp_or_hosp, null);
		final TextView outpatientTv = (TextView) view
				.findViewById(R.id.outpatientTv);
		final TextView hospitalTv = (TextView) view
				.findViewById(R.id.hospitalTv);
		final ImageView outpatientShowImage = (ImageView) view
				.findViewById(R.id.outpatientShowImage);
		final ImageView hospitalShowImage = (ImageView) view
				.findViewById(R.id.hospitalShowImage);
		if ("门诊".equals(medicalRecordType)) {
			outpatientShowImage.setImageResource(R.drawable.arrow_select);
			hospitalShowImage.setImageResource(R.drawable.arrow_normal);
		} else if ("住院".equals(medicalRecordType)) {
			outpatientShowImage.setImageResource(R.drawable.arrow_normal);
			hospitalShowImage.setImageResource(R.drawable.arrow_select);
		}
		// Works on a copy, so cancelling leaves medicalRecordType unchanged.
		selectStr = medicalRecordType;

		outpatientTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectStr = "门诊";
				outpatientShowImage.setImageResource(R.drawable.arrow_select);
				hospitalShowImage.setImageResource(R.drawable.arrow_normal);
			}
		});

		hospitalTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectStr = "住院";
				outpatientShowImage.setImageResource(R.drawable.arrow_normal);
				hospitalShowImage.setImageResource(R.drawable.arrow_select);
			}
		});

		Button btCacle = (Button) view.findViewById(R.id.btCacleType);
		btCacle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		Button btComit = (Button) view.findViewById(R.id.btComitType);
		btComit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The chosen row's label is copied into selectOutpOrHospTv. saveOrUpdate derives
				// the type by comparing that text with the two labels, so the layout's label texts
				// must match them exactly.
				if ("门诊".equals(selectStr)) {
					selectOutpOrHospTv.setText(outpatientTv.getText()
							.toString());
					clinicDateLayout.setVisibility(View.VISIBLE);
					inOrOutDateLayout.setVisibility(View.GONE);
					OutDateLayout.setVisibility(View.GONE);
					medicalRecordType = selectStr;
					popupWindow.dismiss();
				} else if ("住院".equals(selectStr)) {
					selectOutpOrHospTv
							.setText(hospitalTv.getText().toString());
					clinicDateLayout.setVisibility(View.GONE);
					inOrOutDateLayout.setVisibility(View.VISIBLE);
					OutDateLayout.setVisibility(View.VISIBLE);
					medicalRecordType = selectStr;
					popupWindow.dismiss();
				} else {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setContentView(view);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		popupWindow.setWidth(width);
		// Full screen width, with height at 0.538 of width; for example, 1080 px wide gives
		// 581.04, truncated to 581 px.
		popupWindow.setHeight((int) (width * .538));
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(selectOutpOrHospTv,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the activity to alpha 0.7 while the popup is shown; closeWindow sets it back to 1
		// on dismiss.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				closeWindow();
			}
		});
	}

	/** 弹出框消失后恢复窗口透明度 */
	protected void closeWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Applies only when editing with a non-null smf. Type "0" fills the clinic date; type "1"
	 * fills admission from clinicDate and discharge from outDate. smf.getType() must not be null
	 * here. Department, diagnosis and hospital are filled for any type.
	 */
	private void initDate() {
		// 若为修改状态
		if (isUpdate) {
			if (smf != null) {
				String type = smf.getType();
				if (type.equals("0")) {
					medicalDateEdit.setValue(smf.getClinicDate());
					selectOutpOrHospTv.setText("门诊");
					medicalRecordType = "门诊";
					// 就诊布局出现
					clinicDateLayout.setVisibility(View.VISIBLE);
					// 住院布局隐藏
					inOrOutDateLayout.setVisibility(View.GONE);
					// 出院布局隐藏
					OutDateLayout.setVisibility(View.GONE);

				} else if (type.equals("1")) {
					// For inpatient records the stored clinicDate holds the admission date, the
					// same way saveOrUpdate sends it.
					ihDateEdit.setValue(smf.getClinicDate());
					ODateEdit.setValue(smf.getOutDate());
					selectOutpOrHospTv.setText("住院");
					medicalRecordType = "住院";
					// 就诊布局不出现
					clinicDateLayout.setVisibility(View.GONE);
					// 住院布局出现
					inOrOutDateLayout.setVisibility(View.VISIBLE);
					// 出院布局出现
					OutDateLayout.setVisibility(View.VISIBLE);

				}
				docTypeNameText.setText(smf.getDept());
				diagnoseNameEdit.setText(smf.getDiagnoseName());
				hospitalNameText.setText(smf.getHospital());
			}
		}

	}

	/**
	 * 保存或更新病例
	 */
	private void saveOrUpdate(final String btnType) {
		// btnType "0" finishes after a successful save; any other value opens the photo upload
		// page. The steps are: read the fields, validate them, send the request.
		String clinicDate;
		String dept;
		String hospital;
		String type;
		String diagnoseName;
		// 入院日期
		String inDate = null;
		// 出院日期
		String outDate = null;

		if (medicalDateEdit.getValue() == null) {
			clinicDate = "";
		} else {
			clinicDate = medicalDateEdit.getValue().toString();
		}

		if (docTypeNameText.getText() == null) {
			dept = "";
		} else {
			dept = docTypeNameText.getText().toString();
		}

		if (hospitalNameText.getText() == null) {
			hospital = "";
		} else {
			hospital = hospitalNameText.getText().toString();
		}
		type = "";
		// The type comes from the displayed label, not from medicalRecordType. If the text is
		// neither label, type stays "".
		if (selectOutpOrHospTv.getText().equals("门诊")) {
			type = "0";
		} else if (selectOutpOrHospTv.getText().equals("住院")) {
			type = "1";
		}

		if (diagnoseNameEdit.getText() == null) {
			diagnoseName = "";
		} else {
			diagnoseName = diagnoseNameEdit.getText().toString();
		}

		if (ihDateEdit.getValue() == null) {
			inDate = "";
		} else {
			inDate = ihDateEdit.getValue().toString();
		}

		if (ODateEdit.getValue() == null) {
			outDate = "";
		} else {
			outDate = ODateEdit.getValue().toString();
		}

		// Both ids come from the logged-in user info that ActivitySupport provides.
		String userId = getUserInfo().getUserId();
		String securityId = getUserInfo().getSecurityUserBaseinfoId();

		// Any type other than "0", including "", is validated as inpatient, so it needs both
		// admission and discharge dates.
		if (type.equals("0")) {
			if (clinicDate == null || clinicDate.equals("") || clinicDate.equals("请选择就诊时间")) {
				Toast.makeText(this, "就诊日期不能为空", Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			if (inDate == null || inDate.equals("") || inDate.equals("请选择入院时间")) {
				Toast.makeText(this, "入院日期不能为空", Toast.LENGTH_LONG).show();
				return;
			} else if (outDate == null || outDate.equals("") || outDate.equals("请选择出院时间")) {
				Toast.makeText(this, "出院日期不能为空", Toast.LENGTH_LONG).show();
				return;
			}
		}

		// Hospital, department and diagnosis are then checked in that order. The first empty one
		// shows a toast and stops the save.
		if (hospital == null || hospital.equals("")) {
			Toast.makeText(this, "请选择医院", Toast.LENGTH_LONG).show();
			return;
		} else if (dept == null || dept.equals("")) {
			Toast.makeText(this, "请选择科室", Toast.LENGTH_LONG).show();
			return;
		} else if (diagnoseName == null || diagnoseName.equals("")) {
			Toast.makeText(this, "诊断不能为空", Toast.LENGTH_LONG).show();
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("securityId", securityId);
		// For an inpatient record, the admission date is sent both as clinicDate and as inDate.
		// For example, admission 2 and discharge 9 send clinicDate = inDate = 2 and outDate = 9.
		map.put("clinicDate", type.equals("1") ? inDate : clinicDate);
		map.put("dept", dept);
		map.put("hospital", hospital);
		map.put("type", type);
		map.put("diagnoseName", diagnoseName);
		map.put("inDate", inDate);
		map.put("outDate", outDate);

		// The verb selects create or update. An update also sends the original record's id, so smf
		// must be non-null whenever isUpdate is true.
		if (!isUpdate) {
			map.put("verbId", "saveSelfMedicalReocrd");

		} else {
			Log.e("TAG", "id==" + smf.getId());
			map.put("smfId", smf.getId());
			map.put("verbId", "updateSMF");
		}
		map.put("deviceType", "android");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
		// execute() sends the map to the URL; the overrides show a progress dialog before the
		// request and close it when the result arrives.
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog("加载中,请稍后~");
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty response counts as a failed save.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(AddOrUpdateMedicalRecordActivity.this, "保存失败！",
							Toast.LENGTH_LONG).show();
					return;
				} else {

					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);

					// Any flag other than "1" is handled as success, and its data is read as a map
					// of record fields.
					if (reJson != null && !reJson.getFlag().equals("1")) {

						@SuppressWarnings("unchecked")
						Map<String, Object> json = (Map<String, Object>) reJson
								.getData();

						// smf is replaced by the server's copy, which is the record handed to the
						// upload page.
						smf = new SelfMedicalFolder();
						smf.setClinicDate((String) json.get("clinicDate"));
						smf.setDept((String) json.get("dept"));
						smf.setDiagnoseName((String) json.get("diagnoseName"));
						smf.setHospital((String) json.get("hospital"));
						smf.setId((String) json.get("id"));
						smf.setSecurityUserBaseinfoId((String) json
								.get("securityUserBaseinfoId"));
						smf.setType((String) json.get("type"));

						// 保存就finish，保存并下一步就跳转
						if (btnType.equals("0")) {
							finish();
						} else {
							// 跳转至上传照片页,
							Bimp.mapList.clear();
							// The "isUpdate" flag and the new smf are passed on, and this page
							// finishes so back navigation skips the form.
							Intent intent = new Intent(
									AddOrUpdateMedicalRecordActivity.this,
									MedicalRecordUploadPhotoActivity1.class);

							intent.putExtra("isUpdate", isUpdate);
							intent.putExtra("smf", smf);

							startActivity(intent);
							finish();
						}
					} else {
						Toast.makeText(AddOrUpdateMedicalRecordActivity.this,
								"保存失败！", Toast.LENGTH_LONG).show();
					}
				}
			}
		}.execute();
	}

	/**
	 * Message what 1 carries a HspBean and what 2 a HspDeptBaseinfo. Both are sent only by
	 * onActivityResult.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			HspBean hspInfo = new HspBean();
			hspInfo = (HspBean) msg.obj;
			// Only a different hospital replaces hspId and clears the department, because the
			// department was chosen for the previous hospital. Picking the same hospital again
			// keeps it.
			if (!hspId.equals(hspInfo.getHspId())) {
				hspName = hspInfo.getHspName();
				hspId = hspInfo.getHspId();
				docTypeNameText.setText("");
				if (NaNN.isNotNull(hspName)) {
					hospitalNameText.setText(hspName);
				}
			}
			break;

		case 2:
			HspDeptBaseinfo deptInfo = (HspDeptBaseinfo) msg.obj;
			// A department with a null name leaves the current text unchanged, judged by
			// NaNN.isNotNull.
			if (NaNN.isNotNull(deptInfo.getDeptName())) {
				docTypeNameText.setText(deptInfo.getDeptName());
			}
			break;

		default:
			break;
		}
		// Returning false tells the Handler that the message was not consumed.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled picker, are ignored. Exceptions while
		// reading the extras are logged and the form is left unchanged.
		switch (requestCode) {
		case DEPT_SELECT:
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bundle extras = data.getExtras();
					HspDeptBaseinfo hdb = (HspDeptBaseinfo) extras
							.getSerializable("deptInfo");
					if (hdb != null) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = hdb;
						// The chosen department is not applied here; it is posted to the Handler,
						// and handleMessage applies it.
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e("选择科室返回异常", "");
					e.printStackTrace();
				}
			}
			break;
		// 选择医院后返回
		case HSP_SELECT:
			if (resultCode == Activity.RESULT_OK) {
				try {
					Bundle extras = data.getExtras();
					HspBean hsp = (HspBean) extras.getSerializable("hspInfo");
					if (hsp != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = hsp;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e("选择医院返回异常", "");
					e.printStackTrace();
				}
			}
			break;
		}
	}

}
