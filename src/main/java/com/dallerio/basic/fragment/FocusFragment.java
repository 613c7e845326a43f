/*
 * Shows a fixed set of shortcut tiles that each open a separate screen, plus a popup badge drawn
 * over the relatives tile with a count of new events. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy; its two event handlers have empty bodies. After layout,
 * initView measures the relatives tile into w and h, and showNewFocusRelativeMsgCount uses them to
 * size and place the popup. handleMessage dismisses the popup when it gets MSG_PANEL_DISMISS.
 */
package com.dallerio.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MyRelativeActivity;
import com.dallerio.basic.event.LoginSuccessEvent;
import com.dallerio.basic.popupwindow.MsgFocusRelativePopup;
import com.dallerio.communityhealthservice.event.PersonalEvent;
import com.dallerio.focus.activity.FocusDoctorActivity;
import com.dallerio.focus.activity.FocusEpidemicActivity;
import com.dallerio.focus.activity.FocusHspActivity;
import com.dallerio.healthattainmenttest.activity.HealthAttainmentTestListActivity;
import com.dallerio.healthjournal.activity.HealthJournalActivity;
import com.dallerio.selftest.activity.SelfTestSubjectActivity;

import de.greenrobot.event.EventBus;

/**
 * 关注
 */
public class FocusFragment extends BaseFragment implements
		View.OnClickListener,Handler.Callback{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus finds the onEventMainThread methods below by name and calls them on the main
		// thread; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);//注册账号变更事件
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		// The handler is bound to the calling thread's looper and sends its messages to
		// handleMessage below.
		handler = new Handler(this);
		initView(getView());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.basic_focus, null);
	}
	
	private void initView(View v) {
		title = (TextView) v.findViewById(R.id.title);
		title.setText("关注");
		//功能点击
		cehua_log =  (ImageView) v.findViewById(R.id.function_textview);
		cehua_log.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.openRightMenu();
			}
		});
		//传染病
		epidemic = v.findViewById(R.id.epidemic);
		epidemic.setOnClickListener(this);
		//亲友
		relatives = v.findViewById(R.id.relatives);
		relatives.setOnClickListener(this);
		//社区医院
		hospital = v.findViewById(R.id.hospital);
		hospital.setOnClickListener(this);
		//社区医生
		doctor = v.findViewById(R.id.doctor);
		doctor.setOnClickListener(this);
		
		//健康自测
		test = v.findViewById(R.id.test);
		test.setOnClickListener(this);
		//健康素养测试
		attainment_test = v.findViewById(R.id.attainment_test);
		attainment_test.setOnClickListener(this);

		//健康日记
		journal_rl = v.findViewById(R.id.journal_rl);
		journal_rl.setOnClickListener(this);
		// The posted runnable runs after the tile is laid out, when its measured size is known;
		// before that, w and h stay 0, and a popup shown in that window gets zero dimensions.
		relatives.post(new Runnable() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				h = relatives.getMeasuredHeight();
				w = relatives.getMeasuredWidth();
				Log.e("Runnable获取宽高", w+"-------"+h);
				if(h!=0&&w!=0){
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		in.setClass(getActivity(), HttpsWebViewActivity.class);
		
		// Clicks on any view whose id is not listed here do nothing.
		switch (v.getId()) {
		case R.id.relatives:
			// 亲友
			startActivity(new Intent(getActivity(),MyRelativeActivity.class));
			break;
		case R.id.hospital:
			// 健康机构
			startActivity(new Intent(getActivity(),FocusHspActivity.class));
			break;
		case R.id.doctor:
			// 关注医生
			startActivity(new Intent(getActivity(),FocusDoctorActivity.class));
			break;
		case R.id.epidemic:
			// 传染病
			startActivity(new Intent(getActivity(),FocusEpidemicActivity.class));
			break;
		case R.id.test:
			// 健康自测
			startActivity(new Intent(getActivity(),SelfTestSubjectActivity.class));
			break;
		case R.id.attainment_test:
			// 健康素养测试
			startActivity(new Intent(getActivity(),HealthAttainmentTestListActivity.class).putExtra("menuid", "素养测试"));
			break;
		case R.id.journal_rl:
			// 健康日记
			startActivity(new Intent(getActivity(), HealthJournalActivity.class));
			break;
		}
	}

	/**=============提示信息Handel 处理=========**/
	private final static int MSG_PANEL_OK = 1;// 提示信息
	/**
	 * Message codes that handleMessage switches on.
	 */
	private final static int MSG_PANEL_DISMISS = 2;// 面板隐藏

	private Handler handler;
	/**
	 * Measured size of the relatives tile, used both as the popup's size and as its vertical
	 * offset.
	 */
	private int w = 0,h = 0;// 事件弹窗尺寸
	private MsgFocusRelativePopup msgFocusRelativePopup;
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PANEL_OK:
			//消息
			if(w!=0 && h!=0){
			}
			break;
		case MSG_PANEL_DISMISS:
			//隐藏消息面板
	        if(msgFocusRelativePopup!=null && msgFocusRelativePopup.isShowing()) {
        		msgFocusRelativePopup.dismiss();
        	}
			break;
		default:
			break;
		}
		// Returning false also lets the Handler's own handleMessage run, and for a plain Handler
		// that does nothing.
		return false;
	}
	
	private View relatives;
	private View epidemic;
	private View hospital;
	private View doctor;
	private View journal_rl;
	private View test;
	private View attainment_test;
	private RelativeLayout myCommunityService;

	private ImageView cehua_log;
	
	/**
	 *展示新事件对象 
	 */
	public void showNewFocusRelativeMsgCount(int msgCount){
		try {
			// Any showing popup is dismissed first, so each call redraws the badge with the new
			// count instead of leaving a stale one.
			msgFocusRelativePopup = MsgFocusRelativePopup.getInstance(getActivity(), w, h);
			if(msgFocusRelativePopup!=null&&msgFocusRelativePopup.isShowing()){
				msgFocusRelativePopup.dismiss();
			}
			if(msgCount<=0){
				//不展示
				if(msgFocusRelativePopup.isShowing()){
					msgFocusRelativePopup.dismiss();
				}
			}else{
				if(!getActivity().isFinishing() && !msgFocusRelativePopup.isShowing()){//未显示
					// A drop-down sits below its anchor, so a y offset of -h moves it up by the
					// tile's height and lines it up over the relatives tile.
					msgFocusRelativePopup.showAsDropDown(getView().findViewById(R.id.relatives), 0, -h);
					// Counts under ten get a leading zero: 7 shows as "07" and 12 shows as "12".
					msgFocusRelativePopup.setTextNumber(msgCount<10 ? "0"+msgCount : msgCount+"");//新提醒事件数量
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, for example getActivity() or getView() returning null
			// after the fragment has detached.
			Log.e("出错了", "error",e);
		}
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);//解除账号变更事件注册
		((SystemApplcation)getActivity().getApplication()).setCallBack(null);
		
		// Dismissing here keeps the popup window from outliving the activity's window.
		if(msgFocusRelativePopup!=null&&msgFocusRelativePopup.isShowing()){
			msgFocusRelativePopup.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * 个人资料变更
	 */
	public void onEventMainThread(PersonalEvent event){
	}
	/**
	 * 登陆成功
	 */
	public void onEventMainThread(LoginSuccessEvent event){
	}
}
