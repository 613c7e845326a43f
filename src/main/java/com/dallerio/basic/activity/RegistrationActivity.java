package com.dallerio.basic.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.SIMCardInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends ActivitySupport implements Handler.Callback, View.OnClickListener {
	  private EditText re_ed_phone;
	  private Button re_submit, get_varify1,get_varify2;
	  private TextView function_textview;
	  private EditText verification_code;
	  private static final int DATE_DIALOG_IN = 1;
	  private static final int SHOW_DATAPICK_IN = 0;
	  private TimerTask task; 
	  private Timer timer; 
	  private int countdown = 60;
	  private Handler handler,timeHandler = new Handler();
	  private String varifyFlag; // 验证码
	  private String jsonStr ;
	  private int mYear;
	  private int mMonth;
	  private int mDay;
	  // 监听系统短信的Observer
	  private ContentObserver contentObserver = new ContentObserver(handler) {
		  @Override
		  public void onChange(boolean selfChange) {
			  super.onChange(selfChange);
			  handler.sendEmptyMessage(1);
		  }
	  };
	  private Cursor cursor = null;
	  private String smsBody = "";
	  private ContentResolver contentResolver = null;
    private String  code,num,phone;
    private ImageView img_yanzheng,backimg;
    private EditText imgre_ed_phone;
    private String imgyzm_txt;
    private MyObserver myobserver;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_registration);
		
		contentResolver = getContentResolver();
		
		Uri uri = Uri.parse("content://sms/");
		myobserver = new MyObserver(handler);
			
		contentResolver.registerContentObserver(uri, true, myobserver);
	
		initViews();
		/* 取得当前日期 */
       final java.util.Calendar c = java.util.Calendar.getInstance();
       mYear = c.get(java.util.Calendar.YEAR);
       mMonth = c.get(java.util.Calendar.MONTH);
       mDay = c.get(java.util.Calendar.DAY_OF_MONTH);
       handler = new Handler(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case  R.id.backImg:
			this.finish();
			break;
		case R.id.function_textview:
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
			break;
			case R.id.img_yanzheng:
			img_yanzheng.setImageBitmap(com.dallerio.util.ImgCodeUtils
					.getInstance().createBitmap());
			imgyzm_txt = com.dallerio.util.ImgCodeUtils.getInstance().getCode();
			break;
		case R.id.re_submit:
			String  yznumber = verification_code.getText().toString();
			phone = re_ed_phone.getText().toString();
			if (code != null && code.equals(yznumber)	&& phone != null && num != null && phone.equals(num)) {
				Intent intent = new Intent(this,AddPasswordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mobileTel", re_ed_phone.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
				this.finish();
			} else {
				if(yznumber != null && !"".equals(yznumber)){
					if(code != null && code.equals(yznumber)){
						Utils.show(getApplicationContext(), "请输入正确验证码！");
					}else{
						Utils.show(getApplicationContext(), "验证码错误，请重新输入！");
				}
			  }else{
				   Utils.show(getApplicationContext(), "请输入验证码！");
			    }
			}
			break;

		case R.id.re_ed_phone:
			break;
		}
		
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SHOW_DATAPICK_IN:
			showDialog(DATE_DIALOG_IN);
			break;
		
		case 3:

			verification_code.setText(smsBody);

			break;

		}
		return false;
	}
	private void initViews() {
		  backimg = (ImageView)findViewById(R.id.backImg);
		  backimg.setOnClickListener(this);
		  img_yanzheng = (ImageView) findViewById(R.id.img_yanzheng);
		  imgre_ed_phone = (EditText) findViewById(R.id.imgre_ed_phone);
			img_yanzheng.setImageBitmap(com.dallerio.util.ImgCodeUtils
					.getInstance().createBitmap());
			imgyzm_txt = com.dallerio.util.ImgCodeUtils.getInstance().getCode();
		verification_code = (EditText) findViewById(R.id.verification_code);
		verification_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false; 
				if (actionId == EditorInfo.IME_ACTION_DONE) { 
					//隐藏输入法
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(verification_code.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
    });
		verification_code.setOnClickListener(this);
		img_yanzheng.setOnClickListener(this);
		
		re_ed_phone = (EditText) findViewById(R.id.re_ed_phone);
		re_ed_phone.setOnClickListener(this);
		 //初始化手机码
	    SIMCardInfo simCardInfo = new SIMCardInfo(this);
        if(simCardInfo != null && !StringUtil.isBlank(simCardInfo.getNativePhoneNumber(this))){
	       re_ed_phone.setText(simCardInfo.getNativePhoneNumber(this));
         }
		
		// 确定完成按钮
		re_submit = (Button) findViewById(R.id.re_submit);
		re_submit.setOnClickListener(this);
		// 右上角的功能按钮
		function_textview = (TextView) findViewById(R.id.function_textview);
		function_textview.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("新用户注册");
		
		get_varify1 = (Button) findViewById(R.id.get_identifying_code1);
		get_varify2 = (Button) findViewById(R.id.get_identifying_code2);
		
		/**
		 * 获取验证码按钮点击
		 */
		get_varify1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取短信 验证码
            	
				if (imgre_ed_phone.getText().toString() != null && !"".equals(imgre_ed_phone.getText().toString())) {
					
					if(!imgyzm_txt.equalsIgnoreCase(imgre_ed_phone.getText().toString())){
						Utils.show(getApplicationContext(), "图形验证码错误！");
					}else{
						phone = re_ed_phone.getText().toString();
						if(phone != null && !"".equals(phone)){
							if(!isMobileNO(phone)){
								Utils.show(getApplicationContext(), "手机号码格式不正确");
								
							}else{
								Map<String, String> map = new HashMap<String, String>();
				                map.put("verbId", "varifyMobileTel");
				                map.put("mobileTel",phone);
				                map.put("deviceType", "android");
				                String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do";
							
				                new HttpsGetDataTask(httpUrl, map, RegistrationActivity.this) {
				                    @Override
				                    protected void onPreExecute() {
				                        startProgressDialog("正在获取验证码，请稍后~");
				                    }
		
				                    @Override
				                    protected void onPostExecute(String result) {
				                        
				                        
				                        try {
				                            JSONObject obj = new JSONObject(result);
				                            String flag = obj.getString("flag");
				                            if (flag != null && "0".equals(flag)) {
				                            	
				                            	Map<String, String> map = new HashMap<String, String>();
				   				                map.put("verbId", "getRegisterCode");
				   				                map.put("mobileTel",phone);
				   				                map.put("deviceType", "android");
				   				                String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do";
				   		
				   				                new HttpsGetDataTask(httpUrl, map, RegistrationActivity.this) {
				   				                    @Override
				   				                    protected void onPreExecute() {
				   				                    }
				   				
				   				                    @Override
				   				                    protected void onPostExecute(String result) {
				   				                    	
				   				                    	stopProgressDialog();
				   				                        if (!StringUtil.isEmpty(result)) {
				   				                           
				   				                            try {
				   				                                JSONObject obj = new JSONObject(result);
				   				                                String flag = obj.getString("flag");
				   				                                if (flag != null && "0".equals(flag)) {
				   				                                	 get_varify1.setVisibility(View.GONE);
				   				                                	 get_varify2.setVisibility(View.VISIBLE);
				   				                                	 timer = new Timer();
				   				                                     if (task != null) {
				   				                                         task.cancel();
				   				                                     }
				   				                                     task = new TimerTask() {
				   				                                         @Override
				   				                                         public void run() {
				   				                                             Message message = new Message();
				   				                                             if (countdown > 0) {
				   				                                                 message.what = 1;
				   				                                                 timeHandler.sendMessage(message);
				   				                                             } else {
				   				                                            	 countdown =60;
				   				                                                 message.what = 2;
				   				                                                 timeHandler.sendMessage(message);
				   				                                             }
				   				                                         }
				   				                                     };
				   				                                    
				   				                                     timer.schedule(task,0, 1000);
				   				                                	
				   				                                    JSONObject data = obj.getJSONObject("data");
				   				                                    if (data != null) {
				   				                                     code =	data.getString("varificationCode");
				   				                                     num = data.getString("phone");
				   				                                    Utils.show(getApplicationContext(), "获取验证码成功，请注意查收短信！");
				   				
				   				                              }
				   				                                } else {
				   				                                    String err = obj.getString("err");
				   				                                    Utils.show(getApplicationContext(), err);
				   				                                }
				   				                            } catch (JSONException e) {
				   				                                Utils.show(getApplicationContext(), "获取验证码失败！");
				   				                                e.printStackTrace();
				   				                            }
				   				
				   				                        }
				   				                    }
				   				                }.execute();
				                            } else {
				                                Utils.show(getApplicationContext(), "该手机号已被使用，请重新输入！");
				                                stopProgressDialog();
				                            }
				                        } catch (JSONException e) {
				                             Utils.show(getApplicationContext(), "获取验证码失败！");
				                             stopProgressDialog();
				                             e.printStackTrace();
				                         }
		
				                    }
				                }.execute();
				              }
				            }else{
				            	Utils.show(getApplicationContext(), "请输入手机号码！");
				            }
				  }
				}else{
					Utils.show(getApplicationContext(), "请输入图形验证码！");
				}
				
            }
        });
		
		/**
		 * 获取验证码倒计时
		 */
		
		        timeHandler = new Handler() {
		             
		                    @Override
		                    public void handleMessage(Message msg) {
		                        switch (msg.what) {
		                        case 1:
		                            get_varify2.setText("再次获取" + countdown--);
		                            break;
		                        case 2:
		                            get_varify2.setVisibility(View.GONE);
		                            get_varify1.setVisibility(View.VISIBLE);
		                            timer.cancel();
		                            timer.purge();
		                            timer = null;
		                            break;
		                        default:
		                            break;
		                        }
		                    }
		                };
				
		// 图形验证码正确时，手机号输入框获得焦点后切换获取按钮的背景
		re_ed_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && imgre_ed_phone.getText().toString() != null && !"".equals(imgre_ed_phone.getText().toString())
						&& imgyzm_txt.equalsIgnoreCase(imgre_ed_phone.getText().toString())) {
					get_varify1.setBackgroundResource(R.drawable.button_selectorup_res);
				}
			}
		});
       
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		 ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);

	}
	
	// 更新日期显示
	private void updateDateDisplay(EditText tv) {	

		tv.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	private boolean isMobileNO(String mobiles) {

		Pattern p = Pattern
				.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[6-8]))\\d{8}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}
	// 短信接收ContentObserver
	  private class MyObserver extends ContentObserver{

		  public MyObserver(Handler handler) {
				super(handler);
			}

			@Override
			public void onChange(boolean selfChange) {
			super.onChange(selfChange);
					cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" }, " read=? ",
					new String[] { "0" }, "_id desc");// 按id排序
					if (cursor != null && cursor.getCount() > 0) {
						ContentValues values = new ContentValues();
						values.put("read", "1");
						cursor.moveToNext();
						int smsbodyColumn = cursor.getColumnIndex("body");
						smsBody = patternCode(cursor.getString(smsbodyColumn));
						handler.sendEmptyMessage(3);
					}
					if (Build.VERSION.SDK_INT < 14) {
						cursor.close();
					}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(myobserver);
	}
	
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	/**
	 * 匹配短信中间的4个数字（验证码等）
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, LoginActivity.class));
		this.finish();
		super.onBackPressed();
	}
}
