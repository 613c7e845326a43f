/*
 * Creates a new personal medical record or edits one passed in the launching intent, then posts it
 * to the medicalRecord.do endpoint. onCreate reads the isUpdate flag and the record, and initView
 * wires the views: testDate sets outpatient defaults first, then initDate overwrites them from the
 * record when editing. Hospital and department pickers run as activities for result, and
 * onActivityResult hands the chosen bean to handleMessage through the Handler, which fills the
 * text fields. saveOrUpdate validates the form, sends it on HttpsGetDataTask, and then either
 * finishes or moves on to the photo upload screen.
 */
package com.dallerio.medicalrecords.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增或修改病历
 *
 */
public class UpdateMedicalRecordActivity extends ActivitySupport implements Handler.Callback{

	/**
	 * Date pickers whose value starts as a prompt string; saveOrUpdate treats that prompt the same
	 * as an empty value.
	 */
	private DateSelectionComponent medicalDateEdit,ihDateEdit,ODateEdit;
	private TextView docTypeNameText,selectOutpOrHospTv;
	private EditText hospitalNameText;
	private RelativeLayout clinicDateLayout,inOrOutDateLayout,OutDateLayout,uploadPhoto;
	private EditText diagnoseNameEdit;
	private Button finishBtn;
	private ImageButton back;
	private TextView title,close;
	private Spinner selectOutpOrHosp;
	/**
	 * True when editing an existing record. It selects the title, decides whether initDate fills
	 * the form from smf, and decides which verbId is sent.
	 */
	private boolean isUpdate;
	private PopupWindow popupWindow;
	private RelativeLayout selectHspLayout;
	/**
	 * Record being edited. After a successful save it is replaced by one built from the server
	 * response, and that copy is passed to the photo screen.
	 */
	private SelfMedicalFolder smf;

	/**
	 * Request codes for startActivityForResult, taken from the integer values of two dimension
	 * resource ids; they must differ so onActivityResult can tell the two results apart.
	 */
	private final int HSP_SELECT=R.dimen.abc_action_button_min_width_material;
	private final int DEPT_SELECT=R.dimen.notification_content_margin_start;
	private Handler handler;
	/**
	 * hspId starts empty, not null, so handleMessage can call equals on it, and while it is empty
	 * the department picker stays blocked. medicalRecordType holds the confirmed type; selectStr
	 * holds the popup's pending choice until confirm.
	 */
	private String hspName="",hspId="",medicalRecordType = "",selectStr = "";
	/**
	 * Latest diagnosis text, stored by onTextChanged and read in afterTextChanged to enforce the
	 * 100-character limit.
	 */
	private CharSequence temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalrecord_update_activity1);
		// Defaults to false, so a launch without this extra opens in add mode.
		isUpdate=getIntent().getBooleanExtra("isUpdate", false);
		smf=(SelfMedicalFolder)getIntent().getSerializableExtra("smf");
		initView();
	}
	
	private void initView(){
		// This activity is the callback, so messages sent from onActivityResult are processed by
		// handleMessage below.
		handler=new Handler(this);
		selectOutpOrHospTv = (TextView) findViewById(R.id.selectOutpOrHospTv);
		selectOutpOrHospTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWindow();
			}
		});
		medicalDateEdit = (DateSelectionComponent) findViewById(R.id.medicalDateEdit);
		// saveOrUpdate compares the date values against these exact prompt strings to detect an
		// unset date, so any change to the text must be matched there.
		medicalDateEdit.setValue("请选择就诊时间");
		ihDateEdit = (DateSelectionComponent) findViewById(R.id.IHDateEdit);
		ihDateEdit.setValue("请选择入院时间");
		ODateEdit = (DateSelectionComponent) findViewById(R.id.ODateEdit);
		ODateEdit.setValue("请选择出院时间");
		
		docTypeNameText = (TextView)findViewById(R.id.docTypeNameEdit);
		hospitalNameText = (EditText)findViewById(R.id.hospitalNameEdit);
		diagnoseNameEdit = (EditText)findViewById(R.id.diagnoseNameEdit);
		clinicDateLayout = (RelativeLayout) findViewById(R.id.clinicDateLayout);
		inOrOutDateLayout = (RelativeLayout) findViewById(R.id.inOrOutDateLayout);
		OutDateLayout = (RelativeLayout) findViewById(R.id.OutDateLayout);
		selectHspLayout = (RelativeLayout) findViewById(R.id.selectHspLayout);
		// testDate runs before initDate, so edit mode with a known type overrides the outpatient
		// default; add mode, or an unrecognised type, keeps outpatient.
		testDate();
		initDate();
		finishBtn=(Button)findViewById(R.id.finishBtn);
		title=(TextView)findViewById(R.id.title);
		if(!isUpdate){
			title.setText("新增病历");
		}else{
			title.setText("修改病历详情");
		}
		
		close=(TextView)findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the main screen through the application object, while the back button
				// below only finishes this screen.
				systemApplcation.backToMain();
			}
		});
		
		back=(ImageButton)findViewById(R.id.backImg);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		uploadPhoto=(RelativeLayout)findViewById(R.id.uploadPhotoLayout);
		uploadPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// "1" makes saveOrUpdate open the photo upload screen after a successful save;
					// "0" from the finish button just closes this screen.
					saveOrUpdate("1");
			}
		});
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveOrUpdate("0");
			}
		});

		selectHspLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent hspIntent=new Intent(UpdateMedicalRecordActivity.this,HspSelectActivity.class);
				startActivityForResult(hspIntent, HSP_SELECT);
			}
		});
		
		docTypeNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The department list needs a hospital id, and hspId is set only by handleMessage
				// after a hospital is picked. So in edit mode a hospital name loaded from smf does
				// not unlock this until a hospital is chosen again.
				if(hspId==null||hspId.equals("")){
					Toast.makeText(UpdateMedicalRecordActivity.this, "请先选择医院！", Toast.LENGTH_LONG).show();
					return;
				}
				Intent hspIntent=new Intent(UpdateMedicalRecordActivity.this, MedicDepartmentlListActivity.class);
				hspIntent.putExtra("hspId", hspId);
				startActivityForResult(hspIntent, DEPT_SELECT);
			}
		});

		diagnoseNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				temp=s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int editStart = diagnoseNameEdit.getSelectionStart();
		        int editEnd = diagnoseNameEdit.getSelectionEnd();
		        // Past 100 characters, removes the range from one before the cursor to the
		        // selection end. Example: typing a 101st character at the end puts the cursor at
		        // 101, so the range 100..101 is deleted. The deletion fires the watcher again, now
		        // with 100 characters, which passes.
		        if (temp.length() > 100) {
		        	Toast.makeText(UpdateMedicalRecordActivity.this, "你输入的字数已经超过了限制！", 0).show();
		            s.delete(editStart - 1, editEnd);
		        }
			}
		});
	}
	
	/**
	 * Puts the form in outpatient mode, where only the clinic date row is shown.
	 */
	private void testDate() {
		medicalRecordType = "门诊";
		selectOutpOrHospTv.setText("门诊");
		clinicDateLayout.setVisibility(View.VISIBLE);
		inOrOutDateLayout.setVisibility(View.GONE);
		OutDateLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds the bottom popup for choosing outpatient or inpatient. selectStr starts from the
	 * confirmed type, so confirming without a tap keeps it. Taps only change selectStr and the
	 * arrows; confirm applies the change to the label, rows and medicalRecordType.
	 */
	protected void openWindow() {
		popupWindow = new PopupWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.select_outp_or_hosp, null);
		final TextView outpatientTv = (TextView) view.findViewById(R.id.outpatientTv);
		final TextView hospitalTv = (TextView) view.findViewById(R.id.hospitalTv);
		final ImageView outpatientShowImage = (ImageView) view.findViewById(R.id.outpatientShowImage);
		final ImageView hospitalShowImage = (ImageView) view.findViewById(R.id.hospitalShowImage);
		// If medicalRecordType is neither value, both arrows keep the layout's default images.
		if ("门诊".equals(medicalRecordType)) {
			outpatientShowImage.setImageResource(R.drawable.arrow_select);
			hospitalShowImage.setImageResource(R.drawable.arrow_normal);
		} else if ("住院".equals(medicalRecordType)) {
			outpatientShowImage.setImageResource(R.drawable.arrow_normal);
			hospitalShowImage.setImageResource(R.drawable.arrow_select);
		}
		selectStr = medicalRecordType;
		outpatientTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectStr = "门诊";
				outpatientShowImage.setImageResource(R.drawable.arrow_select);
				hospitalShowImage.setImageResource(R.drawable.arrow_normal);
			}
		});
		hospitalTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectStr = "住院";
				outpatientShowImage.setImageResource(R.drawable.arrow_normal);
				hospitalShowImage.setImageResource(R.drawable.arrow_select);
			}
		});
		Button btCacle= (Button) view.findViewById(R.id.btCacleType);
		btCacle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		Button btComit= (Button) view.findViewById(R.id.btComitType);
		btComit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("门诊".equals(selectStr)) {
					selectOutpOrHospTv.setText(outpatientTv.getText().toString());
					clinicDateLayout.setVisibility(View.VISIBLE);
					inOrOutDateLayout.setVisibility(View.GONE);
					OutDateLayout.setVisibility(View.GONE);
					medicalRecordType = selectStr;
					popupWindow.dismiss();
				} else if ("住院".equals(selectStr)) {
					selectOutpOrHospTv.setText(hospitalTv.getText().toString());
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
		// Popup spans the screen width with a height of 0.538 times that width; for example 1080
		// px gives (int) 581.04 = 581.
		int width=getWindowManager().getDefaultDisplay().getWidth();
		popupWindow.setWidth(width);
		popupWindow.setHeight((int) (width * 0.538));
		popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		// Semi-transparent black backdrop with alpha 0xb0.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false); // 设置非PopupWindow区域不可触摸
		popupWindow.setTouchable(true); // 设置PopupWindow可触摸
		popupWindow.showAtLocation(selectOutpOrHospTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
		// Dims the activity to 0.7 alpha while the popup is open. The dismiss listener below calls
		// closeWindow, which restores it for cancel, confirm and any other dismissal.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				closeWindow();
			}
		});
	}

	/**
	 * Restores full opacity after the popup's dimming.
	 */
	protected void closeWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}


	/**
	 * 初始化默认时间值
	 */
	private void initDate(){
		// Runs only in edit mode with a record. Outpatient fills the clinic date; inpatient fills
		// admission and discharge dates.
		if(isUpdate&&smf!=null){
			String type=smf.getType();

			// 门诊
			if (type.equals("门诊")) {
				medicalDateEdit.setValue(smf.getClinicDate());
				selectOutpOrHospTv.setText("门诊");
				medicalRecordType = "门诊";
				clinicDateLayout.setVisibility(View.VISIBLE);
				inOrOutDateLayout.setVisibility(View.GONE);
				OutDateLayout.setVisibility(View.GONE);
			} else if (type.equals("住院")) {
				// For inpatient records saveOrUpdate sends the admission date as clinicDate, so
				// clinicDate is read back here as the admission date.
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
	 * 保存更新病历信息
	 */
	private void saveOrUpdate(final String btnType) {
		// Each field is read as a string, with null mapped to "" so the checks below only need to
		// test for empty or prompt text.
		String clinicDateValue="";
		if(medicalDateEdit.getValue()==null){
			clinicDateValue="";
		}else{
			clinicDateValue=medicalDateEdit.getValue().toString();
		}
		String dept="";
		if(docTypeNameText.getText()==null){
			dept="";
		}else{
			dept=docTypeNameText.getText().toString();
		}
		String hospital="";
		if(hospitalNameText.getText()==null){
			hospital="";
		}else{
			hospital=hospitalNameText.getText().toString();
		}
		String type = "";
		// Type comes from the label text: "门诊" gives "0", "住院" gives "1", anything else gives "",
		// which falls into the inpatient validation branch below.
		if(selectOutpOrHospTv.getText().equals("门诊")){
			type="0";
		} else if(selectOutpOrHospTv.getText().equals("住院")){
			type="1";
		}
		String diagnoseName="";
		if(diagnoseNameEdit.getText()==null){
			diagnoseName="";
		}else{
			diagnoseName=diagnoseNameEdit.getText().toString();
		}
		String inDate="";
		if(ihDateEdit.getValue()==null){
			inDate="";
		}else{
			inDate=ihDateEdit.getValue().toString();
		}
		String outDate="";
		if(ODateEdit.getValue()==null){
			outDate="";
		}else{
			outDate=ODateEdit.getValue().toString();
		}
		final String userId=getUserInfo().getUserId();
		if(type.equals("0")){
			if(clinicDateValue==null||clinicDateValue.equals("")||clinicDateValue.equals("请选择就诊时间")){
				Toast.makeText(UpdateMedicalRecordActivity.this, "就诊日期不能为空", Toast.LENGTH_LONG).show();
				return;
			}
		}else{
			if(inDate==null||inDate.equals("")||inDate.equals("请选择入院时间")){
				Toast.makeText(UpdateMedicalRecordActivity.this, "入院日期不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			if(outDate==null||outDate.equals("")||outDate.equals("请选择出院时间")){
				Toast.makeText(UpdateMedicalRecordActivity.this, "出院日期不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// Compares the two date strings lexicographically, so the check depends on both coming
			// from the pickers in the same format.
			if(inDate.compareTo(outDate)>0){
				Utils.show(UpdateMedicalRecordActivity.this, "入院时间不能大于出院时间！");
				return;
			}
		}
		if(hospital==null||hospital.equals("")){
			Toast.makeText(UpdateMedicalRecordActivity.this, "请选择医院", Toast.LENGTH_LONG).show();
			return;
		}
		if(dept==null||dept.equals("")){
			Toast.makeText(UpdateMedicalRecordActivity.this, "请选择科室", Toast.LENGTH_LONG).show();
			return;
		}
		if(diagnoseName==null||diagnoseName.equals("")){
			Toast.makeText(UpdateMedicalRecordActivity.this, "诊断不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		
		Map<String ,String> map=new HashMap<String, String>();
		map.put("userId", userId);
		map.put("dept", dept);
		map.put("hospital", hospital);
		map.put("type", type);
		map.put("diagnoseName", diagnoseName);
		// Outpatient sends the clinic date in all three date fields. Inpatient sends the admission
		// date as both clinicDate and inDate.
		if(type.equals("0")){
			map.put("clinicDate", clinicDateValue);
			map.put("inDate", clinicDateValue);
			map.put("outDate", clinicDateValue);
		}else{
			map.put("clinicDate", inDate);
			map.put("inDate", inDate);
			map.put("outDate", outDate);
		}
		// verbId picks the server operation. Update also sends smfId, so edit mode depends on smf
		// being non-null here.
		if(!isUpdate){
			map.put("verbId", "saveSelfMedicalReocrd");
		}else{
			Log.e("TAG", "id=="+smf.getId());
			map.put("smfId", smf.getId());
			map.put("verbId", "updateSMF");
		}
		Log.e("TAG","saveOrUpdate btnType="+btnType);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
		new HttpsGetDataTask(httpUrl,map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog("加载中,请稍后~");
			}
			@Override
			protected void onPostExecute(String result) {
				// The dialog opened in onPreExecute is closed before any result check, so every
				// exit path clears it.
				stopProgressDialog();
				if(StringUtil.isEmpty(result)){
					Toast.makeText(UpdateMedicalRecordActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
					return;
				}
				ReJson reJson=JsonUtils.fromJson(result, ReJson.class);
				// A null parse result or flag "1" counts as failure; any other flag is treated as
				// success.
				if(reJson==null||reJson.getFlag().equals("1")){
					Toast.makeText(UpdateMedicalRecordActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
					return;
				}
				// Response data is read as a map of string fields and copied into a fresh
				// SelfMedicalFolder, which replaces smf.
				Map<String,Object> map=(Map<String, Object>) reJson.getData();
				smf=new SelfMedicalFolder();
				smf.setClinicDate((String)map.get("clinicDate"));
				smf.setDept((String)map.get("dept"));
				smf.setDiagnoseName((String)map.get("diagnoseName"));
				smf.setHospital((String)map.get("hospital"));
				smf.setId((String)map.get("id"));
				smf.setSecurityUserBaseinfoId((String)map.get("securityUserBaseinfoId"));
				smf.setType((String)map.get("type"));
					// On both paths MedicalRecordsAllActivity.flag is set to "2" before this
					// screen finishes. The upload path clears Bimp.mapList first, then passes the
					// saved record and isUpdate to the photo screen.
					if(btnType.equals("0")){
						MedicalRecordsAllActivity.flag = "2";
						finish();
					}else{
						Bimp.mapList.clear();
						Intent intent_up=new Intent(UpdateMedicalRecordActivity.this,MedicalRecordUploadPhotoActivity1.class);
						intent_up.putExtra("isUpdate", isUpdate);
						intent_up.putExtra("smf", smf);
						startActivity(intent_up);
						MedicalRecordsAllActivity.flag = "2";
						finish();
					}
				
			}
		}.execute();
	}

	//Handler 处理当用户选择医院时或者选择科室的情况
	@Override
	public boolean handleMessage(Message msg) {
		// what 1 carries a HspBean and what 2 a HspDeptBaseinfo, matching the messages built in
		// onActivityResult.
		switch(msg.what){
			case 1:
				HspBean info=new HspBean();
				info=(HspBean) msg.obj;
				// Acts only when a different hospital is chosen: it stores the name and id and
				// clears the department, which belonged to the previous hospital. Picking the same
				// hospital again keeps the department.
				if(!hspId.equals(info.getHspId())){
					hspName=info.getHspName();
					hspId=info.getHspId();
					docTypeNameText.setText("");
					if(NaNN.isNotNull(hspName)){
						hospitalNameText.setText(hspName);
					}
				}
				break;
			case 2:
				HspDeptBaseinfo dept=(HspDeptBaseinfo) msg.obj;
				if(NaNN.isNotNull(dept.getDeptName())){
					docTypeNameText.setText(dept.getDeptName());
				}
				break;
			default:
				break;
		}
		// Returning false lets the Handler's own handleMessage run as well; a plain Handler does
		// nothing there.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case HSP_SELECT:
			if(resultCode==RESULT_OK){
				try {
					// Any exception while reading the result, such as null data or extras, is
					// caught and logged, leaving the form unchanged.
					HspBean info=(HspBean) data.getExtras().getSerializable("hspInfo");
					if(info!=null){
						// The result is routed through the handler so handleMessage applies the
						// hospital or department update.
						Message msg=new Message();
						msg.what=1;
						msg.obj=info;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e("选择医院返回异常", "");
					e.printStackTrace();
				}
			}

			break;
		case DEPT_SELECT:
			if(resultCode==RESULT_OK){
				try {
					// Department result follows the same path as the hospital result, sent as
					// message what 2.
					HspDeptBaseinfo info=(HspDeptBaseinfo) data.getExtras().getSerializable("deptInfo");
					if(info!=null){
						Message msg=new Message();
						msg.what=2;
						msg.obj=info;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e("选择科室返回异常", "");
					e.printStackTrace();
				}
			}

			break;
		default:
			break;
		}
	}
}
