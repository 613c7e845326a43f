/*
 * Collects one self-kept medical record, either outpatient or inpatient, and sends it to the
 * server as a new record or as an update. onCreate reads the isUpdate flag and an optional
 * SelfMedicalFolder from the intent. initView then wires the widgets, shows the outpatient layout
 * by default and, when editing, refills the fields from that record. Hospital and department picks
 * come back through onActivityResult, which posts them as messages to handleMessage on the same
 * thread. saveOrUpdate validates the fields and posts them with HttpsGetDataTask; on success it
 * either closes the screen or opens the photo upload screen with the record built from the reply.
 */
package com.dallerio.medicalrecords.activity;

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

import com.dallerio.appointment.bean.DepartmentChildBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HspSelectActivity;
import com.dallerio.basic.bean.HspBean;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.bean.SelfMedicalFolder;
import com.dallerio.medicalrecords.component.DateSelectionComponent;
import com.dallerio.updatephoto.util.Bimp;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own Handler callback, so messages sent through the handler field end up in
 * handleMessage below.
 */
public class AddMedicalRecordActivity extends ActivitySupport implements
		Callback {

	private Button finishBtn;
	private TextView title,close;
	private ImageView dept_go_img,hsp_go_img;
	private TextView  showDateTv;
	private ImageButton back;
	private EditText docTypeNameText;
	private EditText hospitalNameText;
	private EditText diagnoseNameEdit;
	private DateSelectionComponent medicalDateEdit;
	private DateSelectionComponent ihDateEdit;
	private DateSelectionComponent  ODateEdit;
	private RelativeLayout uploadPhoto;
	private Spinner selectOutpOrHosp;
	private TextView selectOutpOrHospTv;
	
	private RelativeLayout inOrOutDateLayout;
	private RelativeLayout OutDateLayout;
	private RelativeLayout clinicDateLayout;
	private RelativeLayout selectHspLayout;
	private PopupWindow popupWindow;
	/**
	 * The record being edited when isUpdate is true; after a successful save it is replaced by a
	 * record built from the server reply and passed on to the photo screen.
	 */
	private SelfMedicalFolder smf;
	private Handler handler;
	/**
	 * Chooses the title text, the verbId sent to the server and whether smfId is included.
	 */
	private boolean isUpdate;
	/**
	 * Request codes for startActivityForResult, taken from resource id values; they are two case
	 * labels of one switch in onActivityResult, so they must differ.
	 */
	private final int HSP_SELECT = R.dimen.abc_action_button_min_width_material;
	private final int DEPT_SELECT = R.dimen.notification_content_margin_start;
	private String hspName = "";
	/**
	 * Stays empty until a hospital comes back from HspSelectActivity; the department button
	 * refuses to open while it is empty.
	 */
	private String hspId = "";
	/**
	 * The confirmed type label, "门诊" or "住院"; it decides which date rows are visible and which
	 * popup item starts marked.
	 */
	private String medicalRecordType = "";
	/**
	 * The pending choice inside the popup, copied to medicalRecordType only when the confirm
	 * button is pressed.
	 */
	private String selectStr ="";
	/**
	 * Latest diagnosis text, stored by onTextChanged so that afterTextChanged can check its
	 * length.
	 */
	private CharSequence temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalrecord_add_activity1);
		// A missing isUpdate extra means a new record; smf may be null, in which case initDate
		// leaves every field empty.
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		smf = (SelfMedicalFolder) getIntent().getSerializableExtra("smf");
		initView();
		
	}

	/**
	 * Description:初始化视图
	 */
	private void initView() {
		// Created in onCreate on the UI thread, so handleMessage runs on the UI thread and may
		// touch views.
		handler = new Handler(this);
		selectOutpOrHospTv = (TextView) findViewById(R.id.selectOutpOrHospTv);
		hsp_go_img = (ImageView) findViewById(R.id.hsp_go_img);
		hsp_go_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent hspIntent = new Intent(AddMedicalRecordActivity.this, HspSelectActivity.class);
				startActivityForResult(hspIntent, HSP_SELECT);
			}
		});
		dept_go_img = (ImageView) findViewById(R.id.dept_go_img);
		dept_go_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Departments are listed per hospital, so a hospital id must be known first;
				// otherwise only a toast is shown.
				if(hspId != null && !hspId.equals("")){
					Intent hspIntent = new Intent(AddMedicalRecordActivity.this, MedicDepartmentlListActivity.class);
					hspIntent.putExtra("hspId", hspId);
					startActivityForResult(hspIntent, DEPT_SELECT);
				}else{
					Toast toast = Toast.makeText(AddMedicalRecordActivity.this, "请先选择医院！", Toast.LENGTH_LONG);
					toast.show();
				}
			}
		});
		selectOutpOrHospTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openWindow();
			}
		});
		medicalDateEdit = (DateSelectionComponent) findViewById(R.id.medicalDateEdit);
		// These prompt texts are also what saveOrUpdate treats as "no date chosen", so changing
		// them here means changing those checks too.
		medicalDateEdit.setValue("请选择就诊时间");
		ihDateEdit = (DateSelectionComponent) findViewById(R.id.IHDateEdit);
		ihDateEdit.setValue("请选择入院时间");
		ODateEdit = (DateSelectionComponent) findViewById(R.id.ODateEdit);
		ODateEdit.setValue("请选择出院时间");
		docTypeNameText = (EditText) findViewById(R.id.docTypeNameEdit);
		hospitalNameText = (EditText) findViewById(R.id.hospitalNameEdit);
		diagnoseNameEdit = (EditText) findViewById(R.id.diagnoseNameEdit);
		clinicDateLayout = (RelativeLayout) findViewById(R.id.clinicDateLayout);
		inOrOutDateLayout = (RelativeLayout) findViewById(R.id.inOrOutDateLayout);
		OutDateLayout = (RelativeLayout) findViewById(R.id.OutDateLayout);
		selectHspLayout = (RelativeLayout) findViewById(R.id.selectHspLayout);
		// testDate must run before initDate: it sets the outpatient defaults, which initDate then
		// overrides with the stored record's type when editing.
		testDate();
		initDate();
		finishBtn = (Button) findViewById(R.id.finishBtn);
		title = (TextView) findViewById(R.id.title);
		if(!isUpdate){
			title.setText("新增病历");
		}else{
			title.setText("修改病历");
		}
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();
			}
		});
		back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddMedicalRecordActivity.this.finish();
			}
		});
		uploadPhoto = (RelativeLayout) findViewById(R.id.uploadPhotoLayout);
		// Both buttons save; "1" makes a successful save continue to the photo upload screen,
		// while "0" just closes this screen.
		uploadPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 新增或者修改病历
				saveOrUpdate("1");
			}
		});
		finishBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 新增或者修改病历
					saveOrUpdate("0");
			}
		});
		//为诊断限制 100 字输入
		diagnoseNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// When the text passes 100 characters, the character just before the cursor is
				// removed; typing a 101st character at the end gives selection 101, so delete(100,
				// 101) leaves 100. The delete fires the watcher again with 100 characters, which
				// removes nothing.
				int editStart = diagnoseNameEdit.getSelectionStart();  
				int editEnd = diagnoseNameEdit.getSelectionEnd();  
				if(temp.length() > 100){
					 s.delete(editStart-1, editEnd);  
				}
			}
		});
	}

	/**
	 * Description:默认显示门诊
	 */
	private void testDate() {
		// Outpatient default: only the clinic date row is visible, and both admission and
		// discharge rows are hidden.
		medicalRecordType = "门诊";
		selectOutpOrHospTv.setText("门诊");
		clinicDateLayout.setVisibility(View.VISIBLE);
		inOrOutDateLayout.setVisibility(View.GONE);
		OutDateLayout.setVisibility(View.GONE);
	}

	/**
	 * Description:弹出门诊/住院选择窗口
	 */
	protected void openWindow() {
		// A new popup and layout are built on each call, so the marks always reflect the current
		// medicalRecordType.
		popupWindow = new PopupWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.select_outp_or_hosp, null);
		final TextView outpatientTv = (TextView) view.findViewById(R.id.outpatientTv);
		final TextView hospitalTv = (TextView) view.findViewById(R.id.hospitalTv);
		
		final ImageView outpatientShowImage = (ImageView) view.findViewById(R.id.outpatientShowImage);
		final ImageView hospitalShowImage = (ImageView) view.findViewById(R.id.hospitalShowImage);
		// If medicalRecordType matches neither label, both arrows keep whatever the layout
		// defines.
		if ("门诊".equals(medicalRecordType)) {
			outpatientShowImage.setImageResource(R.drawable.arrow_select);
			hospitalShowImage.setImageResource(R.drawable.arrow_normal);
		} else if ("住院".equals(medicalRecordType)) {
			outpatientShowImage.setImageResource(R.drawable.arrow_normal);
			hospitalShowImage.setImageResource(R.drawable.arrow_select);
		}
		// Starting from the current type means confirming without tapping an item keeps the type
		// unchanged.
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
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button btComit = (Button) view.findViewById(R.id.btComitType);
		btComit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming applies the choice: outpatient shows the clinic date row, inpatient
				// shows the admission and discharge rows; any other value only closes the popup.
				if("门诊".equals(selectStr)){
					selectOutpOrHospTv.setText(outpatientTv.getText().toString());
					clinicDateLayout.setVisibility(View.VISIBLE);
					inOrOutDateLayout.setVisibility(View.GONE);
					OutDateLayout.setVisibility(View.GONE);
					medicalRecordType = selectStr;
					popupWindow.dismiss();
				}else if ("住院".equals(selectStr)){
					selectOutpOrHospTv.setText(hospitalTv.getText().toString());
					clinicDateLayout.setVisibility(View.GONE);
					inOrOutDateLayout.setVisibility(View.VISIBLE);
					OutDateLayout.setVisibility(View.VISIBLE);
					medicalRecordType = selectStr;
					popupWindow.dismiss();
				}else{
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setContentView(view);
		// Full screen width, with height 0.538 of the width; for a 1080 px wide screen the height
		// is (int) 581.04 = 581 px.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		popupWindow.setWidth(width);
		popupWindow.setHeight((int) (width * 0.538));
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		/* 设置弹出窗体的背景 */
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(selectOutpOrHospTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Dims the activity to alpha 0.7 while the popup shows; the dismiss listener calls
		// closeWindow, so cancel, confirm and any other dismissal all restore full opacity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		// 添加监听
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				closeWindow();
			}
		});
	}

	/**
	 * Description:恢复窗口透明度
	 */
	protected void closeWindow() {
		// Sets the activity window back to full opacity after the popup is dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Description:修改时填充已有病历数据
	 */
	private void initDate() {
		// Type "0" fills the clinic date; type "1" fills the admission date from the clinicDate
		// field plus the discharge date, which matches saveOrUpdate sending inDate as clinicDate
		// for inpatients. Any other type keeps the outpatient defaults from testDate.
		if (isUpdate && smf != null) {
			String type = smf.getType();
			if (type.equals("0")) { // 门诊
				medicalDateEdit.setValue(smf.getClinicDate());
				selectOutpOrHospTv.setText("门诊");
				medicalRecordType = "门诊";
				clinicDateLayout.setVisibility(View.VISIBLE);
				// OutDateLayout stays hidden here because testDate already hid it.
				inOrOutDateLayout.setVisibility(View.GONE);
			} else if (type.equals("1")) {			// 住院
				ihDateEdit.setValue(smf.getClinicDate());
				ODateEdit.setValue(smf.getOutDate());
				selectOutpOrHospTv.setText("住院");
				medicalRecordType = "住院";
				clinicDateLayout.setVisibility(View.GONE);
				inOrOutDateLayout.setVisibility(View.VISIBLE);
				OutDateLayout.setVisibility(View.VISIBLE);
			}
			docTypeNameText.setText(smf.getDept());
			diagnoseNameEdit.setText(smf.getDiagnoseName());
			hospitalNameText.setText(smf.getHospital());
		}
	}

	/**
	 * 新增病例或更新病历信息
	 * 
	 * @param btnType "0" 保存后关闭，其他值保存后上传照片
	 */
	private void saveOrUpdate(final String btnType) {
		// Null values from the views become empty strings so that the checks below can use equals
		// safely.
		String clinicDate = medicalDateEdit.getValue() == null ? "" : medicalDateEdit.getValue()
				.toString();
		String dept = docTypeNameText.getText() == null ? "" : docTypeNameText.getText().toString();
		String hospital = hospitalNameText.getText() == null ? "" : hospitalNameText.getText().toString();
		String type = "";
		// The type comes from the label text; if it matches neither label it stays "", and
		// validation falls into the inpatient branch.
		if(selectOutpOrHospTv.getText().equals("门诊")){
			type = "0";
		}else if(selectOutpOrHospTv.getText().equals("住院")){
			type = "1";
		}
		String diagnoseName = diagnoseNameEdit.getText() == null ? "" : diagnoseNameEdit.getText().toString();
		String inDate = ihDateEdit.getValue() == null ? "" : ihDateEdit.getValue().toString();
		String outDate = ODateEdit.getValue() == null ? "" : ODateEdit.getValue().toString();
		String userId = getUserInfo().getUserId();
		String securityId = getUserInfo().getSecurityUserBaseinfoId();
		if(type.equals("0")){
			if(clinicDate == null || clinicDate.equals("") || clinicDate.equals("请选择就诊时间")){
				Toast toast = Toast.makeText(this, "就诊日期不能为空", Toast.LENGTH_LONG);toast.show();
				return;
			}
		}else{
			if(inDate == null || inDate.equals("") || inDate.equals("请选择入院时间")){
				Toast toast = Toast.makeText(this, "入院日期不能为空", Toast.LENGTH_LONG);toast.show();
				return;
			}
			if(outDate == null || outDate.equals("") || outDate.equals("请选择出院时间")){
				Toast toast = Toast.makeText(this, "出院日期不能为空", Toast.LENGTH_LONG);toast.show();
				return;
			}
			// The dates are compared as text, character by character; a positive result means the
			// admission text sorts after the discharge text, and the save is refused.
			if(inDate.compareTo(outDate) > 0){
				Utils.show(this, "入院时间不能大于出院时间！");
				return;
			}
		}
		
		if(hospital == null || hospital.equals("")){
			Toast toast = Toast.makeText(this, "请选择医院", Toast.LENGTH_LONG);toast.show();
			return;
		}
		if(dept == null || dept.equals("")){
			Toast toast = Toast.makeText(this, "请选择科室", Toast.LENGTH_LONG);toast.show();
			return;
		}
		if(diagnoseName == null || diagnoseName.equals("")){
			Toast toast = Toast.makeText(this, "诊断不能为空", Toast.LENGTH_LONG);toast.show();
			return;
		}
		// lastIndexOf(" ") != -1 means the text contains a space anywhere, which rejects the save
		// for hospital, department and diagnosis alike.
		if(hospital != null){
			if(hospital.lastIndexOf(" ") != -1){
				Utils.show(this, "医院信息格式错误！");
				return;
			}
		}
		if(dept != null){
			if(dept.lastIndexOf(" ") != -1){
				Utils.show(this, "科室信息格式错误！");
				return;
			}
			
		}
		if(diagnoseName != null){
			if(diagnoseName.lastIndexOf(" ") != -1){
				Utils.show(this, "诊断信息格式错误！");
				return;
			}
			
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("securityId", securityId);
		// For inpatient records the admission date is sent as clinicDate, matching how initDate
		// reads it back.
		map.put("clinicDate", type.equals("1") ? inDate : clinicDate);
		map.put("dept", dept);
		map.put("hospital", hospital);
		map.put("type", type);
		map.put("diagnoseName", diagnoseName);
		map.put("inDate", inDate);
		map.put("outDate", outDate);
		// verbId selects the server operation; an update also needs smfId of the record being
		// edited.
		if (!isUpdate) {
			map.put("verbId", "saveSelfMedicalReocrd");
		} else {
			map.put("smfId", smf.getId());
			map.put("verbId", "updateSMF");
		}
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/medicalRecord.do";
			new HttpsGetDataTask(httpUrl,map,AddMedicalRecordActivity.this){
	
				@Override
				protected void onPreExecute() {
					startProgressDialog("加载中,请稍后~");
				}
				@Override
				protected void onPostExecute(String result) {
					stopProgressDialog();
					// An empty reply, for example when the request failed, is reported as a failed
					// save.
					if (StringUtil.isEmpty(result)) {
						Toast toast = Toast.makeText(AddMedicalRecordActivity.this, "保存失败！", Toast.LENGTH_LONG);
						toast.show();
					} else {
						ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
						// A parsed reply counts as success when its flag is anything other than
						// "1"; its data is then read as a map of record fields.
						if (reJson != null && !reJson.getFlag().equals("1")) {//如果成功
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) reJson.getData();
							// 保存返回的病历
							smf = new SelfMedicalFolder();
							// Only the fields present in the reply map are copied; others, such as
							// the discharge date, stay unset on the new record.
							smf.setClinicDate((String) map.get("clinicDate"));
							smf.setDept((String) map.get("dept"));
							smf.setDiagnoseName((String) map.get("diagnoseName"));
							smf.setHospital((String) map.get("hospital"));
							smf.setId((String) map.get("id"));
							smf.setSecurityUserBaseinfoId((String) map.get("securityUserBaseinfoId"));
							smf.setType((String) map.get("type"));
							if(btnType.equals("0")){
								// The list screen's static flag is set to "2" before this screen
								// closes.
								MedicalRecordsAllActivity.flag = "2";
								AddMedicalRecordActivity.this.finish();
							}else{
								// The shared photo list Bimp.mapList is emptied before the upload
								// screen opens, so it starts with no photos.
								Bimp.mapList.clear();
								Intent intent = new Intent(AddMedicalRecordActivity.this,MedicalRecordUploadPhotoActivity1.class);
								intent.putExtra("isUpdate", isUpdate);
								intent.putExtra("smf", smf);
								startActivity(intent);
								MedicalRecordsAllActivity.flag = "2";
								AddMedicalRecordActivity.this.finish();
							}
						} else {
							Toast toast = Toast.makeText(AddMedicalRecordActivity.this, "保存失败！", Toast.LENGTH_LONG);
							toast.show();
						}
					}
				}
			}.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 1 carries a HspBean and what 2 a DepartmentChildBean; any other value is ignored,
		// and false is always returned.
		supper: switch (msg.what) {
			case 1:
				HspBean hspRegInfo = new HspBean();
				hspRegInfo = (HspBean) msg.obj;
				// Only a different hospital replaces the stored one and clears the department
				// text, since departments belong to a hospital; picking the same hospital again
				// keeps the department.
				if (!hspId.equals(hspRegInfo.getHspId())) {
					hspName = hspRegInfo.getHspName();
					hspId = hspRegInfo.getHspId();
					docTypeNameText.setText("");
					if (NaNN.isNotNull(hspName)) {
						hospitalNameText.setText(hspName);
					}
				}
				break;
			case 2:
				DepartmentChildBean dept = (DepartmentChildBean) msg.obj;
				if(NaNN.isNotNull(dept.getDeptName())){
	    			docTypeNameText.setText(dept.getDeptName());
	    		}
				break;
			default:
				break supper;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case DEPT_SELECT:
			if(resultCode == RESULT_OK){
				try{
					DepartmentChildBean dept = (DepartmentChildBean) data.getExtras().getSerializable("deptInfo");
					if(dept != null){
						Message msg= new Message();
						msg.what = 2;
						msg.obj = dept;
						handler.sendMessage(msg);
					}
					
				}catch(Exception ex){
					Log.e("选择科室返回异常", "");
					ex.printStackTrace();
				}
			}
			break;
		case HSP_SELECT:
			if (resultCode == RESULT_OK) {
				try {
					HspBean hsp = (HspBean) data.getExtras()
								.getSerializable("hspInfo");
					if(hsp != null){
						Message msg= new Message();
						msg.what = 1;
						msg.obj = hsp;
						handler.sendMessage(msg);
					}
					break;
				} catch (Exception e) {
					Log.e("选择医院返回异常", "");
					e.printStackTrace();
				}
			}
		}
	}
}
