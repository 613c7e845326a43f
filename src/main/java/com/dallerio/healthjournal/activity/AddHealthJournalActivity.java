/*
 * Collects a health journal entry and submits it: free text, a public or private choice, optional
 * blood pressure, blood sugar and height/weight readings, and up to five photos in each of two
 * image grids. Each measurement row is filled by launching its own entry screen with request code
 * 1, 2 or 3 and reading the result extras in onActivityResult. Photos come from the camera or
 * gallery through a bottom popup. Saving posts the entry as JSON and starts two upload threads
 * keyed by the same generated id. The screen closes only once both threads report success, since
 * each listener sets its own flag and then checks the other's.
 */
package com.dallerio.healthjournal.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dallerio.appointment.activity.AppointImageMexisActivity;
import com.dallerio.appointment.activity.MyreservationActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthjournal.adapter.AppointImageAddBingLiAdapter;
import com.dallerio.healthjournal.adapter.AppointImageAddjournalAdapter;
import com.dallerio.healthjournal.bean.UploadCaseImageThread;
import com.dallerio.healthjournal.bean.UploadJournalImageThread;
import com.dallerio.updatephoto.bean.ImageItem;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.UUIDHexGenerator;
import com.dallerio.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHealthJournalActivity extends ActivitySupport {
	
	private TextView save_tv;
    private ImageView backimg;
	private TextView title;
    private GridView upimg_noscrollgridview;
    private GridView upimg_case;
    private ToggleButton toggleButton;
    private RelativeLayout bp_rl;
    private RelativeLayout bp_rl_gone;
    private RelativeLayout bs_rl;
    private RelativeLayout bs_gone_rl;
    private RelativeLayout hw_rl;
    private RelativeLayout hw_gone_rl;
    private TextView w_tv;
    private TextView h_tv;
    private TextView bp_sys_tv;
    private TextView bp_dia_tv;
    private TextView bp_pul_tv;
    private TextView bs_tv;
    private ImageView bp_clear;
    private ImageView bs_clear_img;
    private ImageView hw_clear_img;
    private EditText contentET;
    private TextView bmi_tv;
    
    
    private int type;//判断是否私密：1私密0公开
    /**
     * Mirrors the privacy toggle and starts false, so the first click sets it true and type to 1
     * (private); each later click flips both. The ToggleButton's own checked state is never read.
     */
    private boolean flag;
    
    
    /**
     * Both image request codes differ from 1, 2 and 3, which the measurement screens use, so
     * onActivityResult can tell every result apart by request code alone.
     */
    final int REQUEST_CODE_PICK_IMAGE = 9528; 
    final int REQUEST_CAMERA = 9527;
	private String baseFilePath = "";
    /**
     * Set just before the camera is launched and read back when its result arrives. The camera
     * writes to EXTRA_OUTPUT, so this field is the only record of the photo's path.
     */
    private String fullFilePath = "";
    /**
     * Gives each captured photo a file name of digits down to milliseconds under baseFilePath.
     */
    private SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddhhmmssSSS");
	private Bitmap bitmap; 
	private AppointImageAddjournalAdapter adapter;
	/**
	 * The same list object is handed to the journal grid's adapter in initView, so after adding to
	 * it only notifyDataSetChanged is needed to refresh the grid.
	 */
	public List<ImageItem> bitmapList = new ArrayList<ImageItem>();

	private AppointImageAddBingLiAdapter caseadapter;
	public List<ImageItem> casebitmapList = new ArrayList<ImageItem>();
	/**
	 * Generated once per screen instance. It is sent as the journal id and passed to both upload
	 * threads, which lets the uploaded images be tied to this entry.
	 */
	private String complatintId = UUIDHexGenerator.getUUID();
	
	/**
	 * Both values are copied from the blood sugar screen's result and sent only while the sugar
	 * row is visible.
	 */
	private String timeQuantum;
	private String sugarCreateTime;
	/**
	 * Which grid was tapped last: 1 for the journal grid, 2 for the case grid, 0 before any tap. A
	 * returned photo goes into the matching list; with 0 it is added to neither list.
	 */
	private int journal_case = 0;
	//判断图片是否传完成
	private boolean case_flag = false;
	/**
	 * Set by the journal upload listener; paired with case_flag so the screen finishes only after
	 * both uploads succeed.
	 */
	private boolean journal_flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addhealthjournalactivity);
		initView();
		/** 设置标题 */
		title.setText("健康日志");
		save_tv.setText("保存");
		// The directory is created here so the camera can write photos into it later.
		baseFilePath = Environment.getExternalStorageDirectory() + "/eeds";
        File baseDir = new File(baseFilePath);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
		initListener();
	}

	private void initView() {
		save_tv = (TextView) findViewById(R.id.save_tv);
		title = (TextView) findViewById(R.id.title);
		backimg = (ImageView) findViewById(R.id.backImg);
		upimg_noscrollgridview = (GridView) findViewById(R.id.upimg_noscrollgridview);
		upimg_case = (GridView) findViewById(R.id.upimg_case);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		bp_rl = (RelativeLayout) findViewById(R.id.bp_rl);
		bp_rl_gone = (RelativeLayout) findViewById(R.id.bp_rl_gone);
		bp_sys_tv = (TextView) findViewById(R.id.bp_sys_tv);
		bp_dia_tv = (TextView) findViewById(R.id.bp_dia_tv);
		bp_pul_tv = (TextView) findViewById(R.id.bp_pul_tv);
		bp_clear = (ImageView) findViewById(R.id.bp_clear);
		bs_rl = (RelativeLayout) findViewById(R.id.bs_rl);
		bs_gone_rl = (RelativeLayout) findViewById(R.id.bs_gone_rl);
		bs_tv = (TextView) findViewById(R.id.bs_tv);
		bs_clear_img = (ImageView) findViewById(R.id.bs_clear_img);
		hw_clear_img = (ImageView) findViewById(R.id.hw_clear_img);
		hw_rl = (RelativeLayout) findViewById(R.id.hw_rl);
		hw_gone_rl = (RelativeLayout) findViewById(R.id.hw_gone_rl);
		w_tv = (TextView) findViewById(R.id.w_tv);
		h_tv = (TextView) findViewById(R.id.h_tv);
		contentET = (EditText) findViewById(R.id.contentET);
		bmi_tv = (TextView) findViewById(R.id.bmi_tv);
		
		adapter = new AppointImageAddjournalAdapter(this,bitmapList,this);
		upimg_noscrollgridview.setAdapter(adapter);
		
		caseadapter = new AppointImageAddBingLiAdapter(this,casebitmapList,this);
		upimg_case.setAdapter(caseadapter);
	}
	
	
	/**
	 * Every button and row except the toggle shares myOnClickListener, which dispatches on the
	 * view id.
	 */
	private void initListener() {
		backimg.setOnClickListener(myOnClickListener);
		save_tv.setOnClickListener(myOnClickListener);
		bp_rl.setOnClickListener(myOnClickListener);
		bp_clear.setOnClickListener(myOnClickListener);
		bs_clear_img.setOnClickListener(myOnClickListener);
		bs_rl.setOnClickListener(myOnClickListener);
		hw_gone_rl.setOnClickListener(myOnClickListener);
		hw_rl.setOnClickListener(myOnClickListener);
		hw_clear_img.setOnClickListener(myOnClickListener);
		
		toggleButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(flag){
					type = 0;
					flag = false;
				}else{
					flag = true;
					type = 1;
				}
				Log.e("TAG", "type公开私密类型=="+type);
			}
		});
		
	
		upimg_noscrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The grid is recorded before branching, so a photo picked from the popup lands in
				// this grid's list.
				journal_case = 1;
				// A tap on the last visible child counts as the add cell; a tap on any other
				// position opens a preview of that image's file path.
				if (position == parent.getChildCount() - 1) {
					// Caps this grid at five images; at five, a tap on the add cell only shows a
					// message.
					if(bitmapList.size() >= 5){
						Utils.show(getApplicationContext(), "最多只能上传5张图片");
					}else{
						initPopupWindow();
					}
				} else {
					Intent intent = new Intent(AddHealthJournalActivity.this,AppointImageMexisActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("filePath", bitmapList.get(position).getImagePath());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		upimg_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Same flow as the journal grid, but it marks the case list as the target.
				journal_case = 2;
				if (position == parent.getChildCount() - 1) {
					if(casebitmapList.size() >= 5){
						Utils.show(getApplicationContext(), "最多只能上传5张图片");
					}else{
						initPopupWindow();
					}
				} else {
					Intent intent = new Intent(AddHealthJournalActivity.this,AppointImageMexisActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("filePath", casebitmapList.get(position).getImagePath());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Request codes 1–3 carry measurement extras from the entry screens; REQUEST_CAMERA and
	 * REQUEST_CODE_PICK_IMAGE carry photos. A measurement row becomes visible only when data is
	 * returned, so backing out of an entry screen leaves it hidden.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if(data!=null){
				bp_rl_gone.setVisibility(View.VISIBLE);
				bp_sys_tv.setText(data.getExtras().getString("syskey"));
				bp_dia_tv.setText(data.getExtras().getString("diakey"));
				// Colors come from getColor with systolic bounds 90–140 and diastolic bounds
				// 60–90; for example, systolic 150 is above 140 and gets co1. Integer.parseInt
				// throws if the extra is not a whole number.
				bp_sys_tv.setTextColor(getResources().getColor(getColor(Integer.parseInt(data.getExtras().getString("syskey")), 90.00, 140.00)));
				bp_dia_tv.setTextColor(getResources().getColor(getColor(Integer.parseInt(data.getExtras().getString("diakey")), 60.00, 90.00)));
				// The literal text "null" in the pulse extra is shown as 0 and keeps the default
				// color.
				if(data.getExtras().getString("pulkey").equals("null")){
					bp_pul_tv.setText("0");
				}else{
					bp_pul_tv.setText(data.getExtras().getString("pulkey"));
					bp_pul_tv.setTextColor(getResources().getColor(getColor(Integer.parseInt(data.getExtras().getString("pulkey")), 60.00, 90.00)));
				}
			}
			break;
		case 2:
			if(data != null){
				bs_gone_rl.setVisibility(View.VISIBLE);
				bs_tv.setText(data.getExtras().getString("bskey"));
				// Sugar is colored against 4.50–10.00; for example, 3.9 is below the lower bound
				// and gets cr1.
				bs_tv.setTextColor(getResources().getColor(getColor(Double.valueOf(data.getExtras().getString("bskey")),4.50,10.00)));
				timeQuantum=data.getExtras().getString("timeQuantum");
				sugarCreateTime=data.getExtras().getString("sugarCreateTime");
			}
			break;
		case 3:
			if(data != null){
				hw_gone_rl.setVisibility(View.VISIBLE);
				h_tv.setText(data.getExtras().getString("hkey"));
				w_tv.setText(data.getExtras().getString("wkey"));
				DecimalFormat df=new DecimalFormat("0.00");
				double height = Double.valueOf(data.getExtras().getString("hkey"));
				double weight = Double.valueOf(data.getExtras().getString("wkey"));
				// BMI is weight divided by the square of height in metres: 170 cm and 65 kg give
				// 1.7 m, then 65 / 2.89 ≈ 22.491, which is formatted as "22.49".
				double heights = (float) height/100;
				String s=df.format((float) weight/(heights*heights));
				bmi_tv.setText(s);
			}
			break;
		// 拍照
		case REQUEST_CAMERA:
			// -1 is Activity.RESULT_OK. The photo is decoded from the path saved when the camera
			// was launched, scaled down by getBitmap.
			if (resultCode == -1) {
				bitmap = getBitmap(fullFilePath, true);
				ImageItem bitmapBean = new ImageItem();
				bitmapBean.setImagePath(fullFilePath);
				bitmapBean.setBitmap(bitmap);
				if(journal_case == 1){
					Log.e("TAG", "jaournal_case为1=="+fullFilePath);
					bitmapList.add(bitmapBean);
				}else if(journal_case == 2){
					Log.e("TAG", "jaournal_case为2=="+fullFilePath);
					casebitmapList.add(bitmapBean);
				}
				// Both adapters are refreshed because either list may have received the new item.
				adapter.notifyDataSetChanged(); 
				caseadapter.notifyDataSetChanged();	
			} else {
				Log.e("TAG", "被拦截=="+resultCode);
			}
			break;
		// 相册
		case REQUEST_CODE_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
	            ContentResolver cr = this.getContentResolver();
	            try {
	            BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// Decodes at roughly a tenth of each dimension to keep gallery bitmaps small; a
				// null decode returns without adding anything.
				options.inSampleSize = 10;
				bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null,options);
				if (null == bitmap) {
					// 解析图片失败
					return;
				}
	            } catch (FileNotFoundException e) {
					e.printStackTrace();
				}
	            ImageItem bitmapBean = new ImageItem();
				// The stored path comes from getImagePath and may be null for content that has no
				// file path.
				bitmapBean.setImagePath(getImagePath(uri));
				bitmapBean.setBitmap(bitmap);
				if(journal_case == 1){
					bitmapList.add(bitmapBean);
				}else if(journal_case == 2){
					casebitmapList.add(bitmapBean);
				}
				adapter.notifyDataSetChanged(); 
				caseadapter.notifyDataSetChanged();	
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the MediaStore DATA column for the picked URI. When there is no cursor or no such
	 * column, a file: URI yields its own path and any other URI yields null.
	 */
	private String getImagePath(Uri uri) {
		String[] imgs = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, imgs, null, null, null);
		if (cursor == null || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
			return "file".equals(uri.getScheme()) ? uri.getPath() : null;// 没有路径的图片不上传
		}
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(index);
	}
	
	/**
	 * Uses two decoding passes. The first reads only the dimensions. The sample size is then the
	 * larger of width/80 and height/80, rounded up, so both sides fit an 80x80 box. For example, a
	 * 3000x4000 photo gives 37.5 and 50, so 50 is used. The second pass decodes the pixels.
	 */
	private Bitmap getBitmap(String path, boolean isLargeFlg) {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, ops);
		ops.inSampleSize = 1;
		int oHeight = ops.outHeight;
		int oWidth = ops.outWidth;

		int contentHeight;
		int contentWidth;
		if (isLargeFlg) {
			contentHeight = 80;
			contentWidth = 80;
		} else {
			contentHeight = 80;
			contentWidth = 80;
		}

		// 按精度压缩
		if (((float) oHeight) / ((float) contentHeight) < ((float) oWidth)/ ((float) contentWidth)) {
			ops.inSampleSize = (int) Math.ceil(((float) oWidth) / ((float) contentWidth));
		} else {
			ops.inSampleSize = (int) Math.ceil(((float) oHeight) / ((float) contentHeight));
		}
		ops.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, ops);
	}
	
	/**
	 * Shows a full-screen popup with a translucent black background, anchored at the bottom of the
	 * add_journal view. It offers cancel, camera and album, and each choice dismisses the popup
	 * first.
	 */
	private void initPopupWindow() {
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.photo_item, null);
		final PopupWindow popupWindow = new PopupWindow();

		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(popupWindow_view);
		
		popupWindow.setFocusable(false);
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		// 设置半透明
		ColorDrawable cr = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(cr);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);

		popupWindow.setAnimationStyle(R.style.mystyle);
		
		popupWindow.showAtLocation((View) findViewById(R.id.add_journal),Gravity.BOTTOM, 0, 0);
		
		Button cancel = (Button) popupWindow_view.findViewById(R.id.to_cancel);
		TextView photo = (TextView) popupWindow_view.findViewById(R.id.to_photo);
		TextView ablum = (TextView) popupWindow_view.findViewById(R.id.to_choose);
		
		 // 取消按钮 
	    cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
	    });
		// 拍照
		photo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						// The camera is launched only when external storage is mounted; otherwise
						// the tap does nothing. A missing camera app is silently ignored.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							try {
								Intent intent = new Intent(
										android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
								// The path is assigned before startActivityForResult so it is in
								// place when onActivityResult reads it.
								fullFilePath = baseFilePath + "/"
										+ SDF.format(new Date()) + ".jpg";
								File f = new File(fullFilePath);
								Uri u = Uri.fromFile(f);
								intent.putExtra("orientation", 0);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
								startActivityForResult(intent, REQUEST_CAMERA);
							} catch (ActivityNotFoundException e) {}
						} 
					}
				});
       //相册
		ablum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				Intent intent;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					 Log.e("TAG", "低版本");
					 intent = new Intent(Intent.ACTION_GET_CONTENT);
				} else {
					 Log.e("TAG", "高版本");
					 intent = new Intent(Intent.ACTION_PICK);
				}
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			}
		});
	}   

	/**
	 * Measurement rows launch their entry screens with codes 1, 2 and 3, which match the cases in
	 * onActivityResult. The clear icons only hide a filled row, which also drops it from the
	 * submitted JSON, since doHttpAskAddAsk includes a reading only when its row is visible.
	 */
	private final View.OnClickListener myOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			int vID = view.getId();
			if(vID == R.id.bp_rl){
				Intent intent = new Intent(AddHealthJournalActivity.this,HealthJournalAddbpActivity.class);
				startActivityForResult(intent, 1);
			}else if(vID == R.id.bp_clear){
				bp_rl_gone.setVisibility(View.GONE);
			}else if(vID == R.id.bs_rl){
				Intent intent = new Intent(AddHealthJournalActivity.this,HealthJournalAddbsActivity.class);
				startActivityForResult(intent, 2);
			}else if(vID == R.id.bs_clear_img){
				bs_gone_rl.setVisibility(View.GONE);
			}else if(vID == R.id.hw_rl){
				Intent intent = new Intent(AddHealthJournalActivity.this,HealthJournalAddHWActivity.class);
				startActivityForResult(intent, 3);
			}else if(vID == R.id.hw_clear_img){
				hw_gone_rl.setVisibility(View.GONE);	
			}else if(vID == R.id.save_tv){
				// Saving requires non-empty journal text; nothing is sent otherwise.
				if(TextUtils.isEmpty(contentET.getText().toString())){
					Toast toast = Toast.makeText(AddHealthJournalActivity.this, "请输入日志内容",Toast.LENGTH_LONG);
					toast.show();
				}else{
					doHttpAskAddAsk();
					startProgressDialog();
					
					// The text submission and both image uploads start together. Both threads get
					// the same complatintId as the journal JSON.
					UploadJournalImageThread uploadThread = new UploadJournalImageThread(bitmapList, complatintId);
					myUpLoadImageListener myUpLoadImageListener = new myUpLoadImageListener();
					uploadThread.setUploadComplaintImageListener(myUpLoadImageListener);
					uploadThread.start();
					
					UploadCaseImageThread caseuploadThread = new UploadCaseImageThread(casebitmapList, complatintId);
					myUpLoadImageListenercase casemyUpLoadImageListener = new myUpLoadImageListenercase();
					caseuploadThread.setUploadComplaintImageListener(casemyUpLoadImageListener);
					caseuploadThread.start();
				}
			}else if(vID == R.id.backImg){
				finish();
			}
		}
	};
	
	/**
	 * Handles the case-image upload. On success it marks case_flag and finishes only if the
	 * journal images are already done, so whichever upload finishes second closes the screen. On
	 * failure it hides the progress dialog on the UI thread and shows a message, leaving the
	 * screen open.
	 */
	class myUpLoadImageListenercase implements UploadCaseImageThread.UploadComplaintImageListenercase{
		@Override
		public void uploadImageSuccess() {
			Log.e("TAG", "图片上传成功");
			case_flag = true;
			if(journal_flag){
				stopProgressDialog();
				finish();
			}
		}
		@Override
		public void uploadImageFail() {
			Log.e("TAG", "图片上传失败");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopProgressDialog();
					Utils.show(getApplicationContext(), "图片上传失败");
				}
			});
		}
		@Override
		public void uploadImageFinish() {
		}
		
	}
	
	/*
	 * 提交日志
	 */
	private void doHttpAskAddAsk(){
		startProgressDialog();
		Map<String, String> nQueryParams = new HashMap<String, String>();
		JSONObject jsonObjectAll = new JSONObject();
		JSONObject jsonobjectone = new JSONObject();
		try {
			jsonobjectone.put("userId",getUserInfo().getUserId());
			
			JSONObject jsonobjectjournal = new JSONObject();
			jsonobjectjournal.put("type", type+"");
			jsonobjectjournal.put("content",  contentET.getText().toString());
			jsonobjectjournal.put("id", complatintId);
			jsonobjectone.put("journal", jsonobjectjournal);
			
			JSONObject jsonobjectblood = new JSONObject();
			// 0 is View.VISIBLE, meaning a reading was returned and not cleared.
			if(bp_rl_gone.getVisibility()==0){
				jsonobjectblood.put("systolic", bp_sys_tv.getText().toString());
				jsonobjectblood.put("diastolic", bp_dia_tv.getText().toString());
				jsonobjectblood.put("pulse", bp_pul_tv.getText().toString());
				jsonobjectblood.put("bloodUnit","mmHg");
				jsonobjectblood.put("pulseUnit","bpm");
				jsonobjectone.put("blood", jsonobjectblood);
				Log.e("TAG", "血压为显示状态");
			}
			
			JSONObject jsonobjectweiHei = new JSONObject();
			if(hw_gone_rl.getVisibility()==0){
				jsonobjectweiHei.put("height", h_tv.getText().toString());
				jsonobjectweiHei.put("heightUnit","CM");
				jsonobjectweiHei.put("weight", w_tv.getText().toString());
				jsonobjectweiHei.put("weightUnit", "KG");
				jsonobjectone.put("weiHei", jsonobjectweiHei);
			}
			
			JSONObject jsonobjectsugar = new JSONObject();
			if(bs_gone_rl.getVisibility()==0){
				jsonobjectsugar.put("sugarCreateTime", sugarCreateTime);
				jsonobjectsugar.put("bloodSugar", bs_tv.getText().toString());
				jsonobjectsugar.put("bloodSugarUnit", "nmol/L");
				jsonobjectsugar.put("timeQuantum", timeQuantum);
				jsonobjectone.put("sugar", jsonobjectsugar);
			}
			Log.e("TAG", "封装json=="+jsonobjectone.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		nQueryParams.put("verbId", "addHealthDaily"); 
		nQueryParams.put("jsonStr", jsonobjectone.toString()); 
		// 请求的字符串
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthJournal.do";
		Log.e("TAG", "健康日志添加URL===="+httpUrl);
		// 创建异步任务
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, nQueryParams,this) {
			// 预加载进度框
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			// 加载结束
			@Override
			protected void onPostExecute(String result) {
				if (result==null || "".equals(result.trim())) {
					Log.e("TAG", "查询失败");
				} else {      
					ReJson reJson=JsonUtils.fromJson(result, ReJson.class);
					if (reJson==null || reJson.getData()==null) {
						// 错误消息提示
						Toast toast = Toast.makeText(AddHealthJournalActivity.this, "数据为空！",Toast.LENGTH_LONG);
						toast.show();
					}
					
					try {
						Log.e("TAG", "获得tianjia数据源型=="+result.toString());
						
						JSONObject jsonObject = new JSONObject(result);
						if(!"0".equals(jsonObject.get("flag"))){
							Toast toast = Toast.makeText(AddHealthJournalActivity.this, "提交日志失败", Toast.LENGTH_LONG);
							toast.show();
						}
					} catch (JSONException e) {
					}
				}
			}
		};
		task.execute();
	}
	
	/**
	 * Mirrors the case listener: sets journal_flag and finishes only once case_flag is already
	 * true; a failure hides the dialog and shows a message on the UI thread.
	 */
	class myUpLoadImageListener implements UploadJournalImageThread.UploadComplaintImageListener{
		@Override
		public void uploadImageSuccess() {
			Log.e("TAG", "图片上传成功");
			journal_flag = true;
			if(case_flag){
				stopProgressDialog();
				finish();
			}
		}
		@Override
		public void uploadImageFail() {
			Log.e("TAG", "图片上传失败");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stopProgressDialog();
					Utils.show(getApplicationContext(), "图片上传失败");
				}
			});
		}
		@Override
		public void uploadImageFinish() {
			
		}
		
	}
	
	/**
	 * Returns a color resource id rather than a color value: cr1 below smallValue, co1 above
	 * bigValue, and cg1 otherwise. The bounds are inclusive, so 140 against 90–140 stays cg1.
	 */
	private int getColor(double currentValue, double smallValue, double bigValue) {
		int color = R.color.cg1;
		if (currentValue < smallValue) {
			color = R.color.cr1;
		} else if (currentValue > bigValue) {
			color = R.color.co1;
		}
		return color;
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Message 1 shows a success toast, opens MyreservationActivity and finishes this screen;
	 * message 2 only shows a failure toast.
	 */
	private Handler handler=new Handler(){
		public void handleMessage (android.os.Message msg) {
			switch(msg.what){
			case 1:
				Utils.show(getApplicationContext(), "主诉添加成功");
				Intent intent = new Intent(AddHealthJournalActivity.this,MyreservationActivity.class);
				startActivity(intent);
				finish();
				break;
			case 2:
				Utils.show(getApplicationContext(), "添加主诉失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

}
