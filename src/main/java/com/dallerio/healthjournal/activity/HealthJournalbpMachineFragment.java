/*
 * Connects the phone to a Bluetooth blood-pressure monitor whose name starts with "RBP", runs
 * measurements and shows the result for saving. Once location permission is granted, goLianjie
 * switches on the adapter, registers a discovery receiver and starts a polling thread that scans
 * and connects. Connection and data events come back through mHandler, which onResume hands to the
 * shared BluetoothEnvironment.service. A connected state swaps scan polling for a thread that
 * writes a command every 5 s until the monitor replies. A final-result message opens a popup that
 * returns the three readings to the hosting activity. The field is gates every loop, the receiver
 * registration and the service setup in onResume, and onDestroy clears it.
 */
package com.dallerio.healthjournal.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.bluetooth.bluetooth.data.Datagram;
import com.dallerio.bluetooth.bluetooths.BluetoothCommService;
import com.dallerio.bluetooth.bluetooths.BluetoothEnvironment;

import java.util.Set;

public class HealthJournalbpMachineFragment extends BaseFragment implements
		OnClickListener,OnRequestPermissionsResultCallback {

	private View mView;

	private static final int REQUEST_FINE_LOCATION=0;
	private TextView bpnum;
	private Button onoff_btn;
	private Button stop_btn;// 停止键
	private TextView prompt;// 未连接到蓝牙时提示
	private BluetoothAdapter btAdapter;
	private ConnectedThread thread;// 轮询搜寻设备
	private SendThread sendthread;// 隔段时间轮询怕一次数据当设备来回连续时判断设备是否活着
	private promptThread promptthread;// 未连接时定时提示

	private BluetoothDevice mDevice;
	private Button staus;

	/**
	 * Systolic, diastolic and pulse from the last final-result message, each parsed from two hex
	 * characters.
	 */
	private int SYS, DIA, PUL;

	/**
	 * Receives each reassembled buffer whose summed chunk length is exactly 20.
	 */
	private Datagram datagram = new Datagram();
	
	private PopupWindow popupWindow;
	/**
	 * Set true only by goLianjie. While it stays true the three polling threads keep looping,
	 * onResume sets up the service and onDestroy unregisters mReceiver. It is volatile so the
	 * threads see the false written by onDestroy.
	 */
	private volatile boolean is=false;
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.machine_fragment, null);
		// initView must run before initListener, which sets listeners on the views it looks up;
		// setpermisson may call goLianjie at once, and that relies on those views.
		initView();
		initListener();
		 setpermisson();
		return mView;
	}
	private void setpermisson(){
		// When the permission is missing, requestPermissions is called with code 23 and the answer
		// arrives in onRequestPermissionsResult; otherwise the connection setup starts
		// immediately.
		if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
			Log.e("TAG", "没有权限");
			requestPermissions(new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION },23);
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),android.Manifest.permission.READ_CONTACTS)){
				Toast.makeText(getActivity(),"需要连接测量仪设备",Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(getActivity(),"已有权限",Toast.LENGTH_SHORT).show();
			goLianjie ();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.e("TAG", "被回调=="+requestCode);
		switch (requestCode) {
			// Code 23 matches the request in setpermisson; on grant the same setup runs as when
			// the permission was already held.
			case 23: {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.e("TAG", "权限已获得");
					goLianjie ();
				} else {
					Toast.makeText(getActivity(),"WRITE_CONTACTS Denied",Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private void goLianjie (){
		// Set before the threads below start, so their loops do not exit on the first check.
		is=true;
		getBluetoothAdapter();// 获得蓝牙适配器，并且请求打开蓝牙
		/**
		 * 注册broadcastreceiver，监听设备发现、配对状态、搜索模式和蓝牙状态的变化
		 */
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);// 发现设备
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);// 配置设备
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);// 搜索模式的变化
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 蓝牙适配器的属性的变化
		// The receiver is registered only here, which is why onDestroy unregisters it only when is
		// is true.
		getActivity().registerReceiver(mReceiver, filter);
		// Without an adapter no scan thread starts, but the prompt thread below still runs and
		// will show the not-connected hint.
		if (btAdapter != null) {
			thread = new ConnectedThread(true);
			thread.start();
		}

		// Assigned before promptthread starts because that thread posts to prompthandler; the
		// handler runs on the main thread, so it can change the prompt view.
		prompthandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
					case 1:
						prompt.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		};
		// Starts with isprompt false, so after its first 10 s sleep the hint appears unless a
		// connection message has set isprompt true.
		promptthread = new promptThread(false);
		promptthread.start();
		Log.e("TAG", "蓝牙权限被允许");
	}
	private void mayRequestLocation() {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_COARSE_LOCATION);
			if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
				if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),android.Manifest.permission.ACCESS_COARSE_LOCATION)){
					// 区分是被拒绝还是用户勾选了不再提示
					Toast.makeText(getActivity(), "需要连接测量设备", Toast.LENGTH_LONG).show();
				}
				ActivityCompat.requestPermissions(getActivity(),new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},REQUEST_FINE_LOCATION);
			}
		}else {
			goLianjie();
		}
	}
	/**
	 * Fills the result popup with the three readings and dims the activity window to alpha 0.7;
	 * the dismiss listener restores 1. Retry dismisses the popup and writes the same start command
	 * the onoff button sends, so a new measurement begins. Save returns the values as strings
	 * under syskey, diakey and pulkey with result code 1 and finishes the activity.
	 */
	private void showDialogChangedoctor(final int sys, final  int dia, final  int pul) {
		LinearLayout mView = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.healthjournal_bp_dialog, null);
		Button cancelBt,submitBt;
		TextView	systxt,//收缩压
					diatxt,//舒张压
					bpmtxt;//脉搏
		cancelBt = (Button) mView.findViewById(R.id.again_btn);
		submitBt = (Button) mView.findViewById(R.id.sure_btn);
		systxt=	(TextView) mView.findViewById(R.id.systxt);
		diatxt=	(TextView) mView.findViewById(R.id.diatxt);
		bpmtxt=	(TextView) mView.findViewById(R.id.bpmtxt);
		Log.e("TAG", "sys=="+sys+";;;dia=="+dia);
		systxt.setText(sys+"");
		diatxt.setText(dia+"");
		bpmtxt.setText(pul+"");

		cancelBt.setOnClickListener(new OnClickListener() {// 重新测量
					@Override
					public void onClick(View v) {
						if (popupWindow != null) {
							popupWindow.dismiss();

							if (BluetoothEnvironment.service != null) {
								byte[] buffer ;
								buffer = hexStringToByte("CC80020301020002");
								BluetoothEnvironment.service.write(buffer);
							}
						}
					}
				});// 重新测量点击
		submitBt.setOnClickListener(new OnClickListener() {// 保存
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("syskey", sys+"");
						intent.putExtra("diakey", dia+"");
						intent.putExtra("pulkey", pul+"");
						getActivity().setResult(1, intent);
						getActivity().finish();
						popupWindow.dismiss();
					}
				});// 保存的点击事件
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, true);
		}
		popupWindow.setTouchable(true);
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.7f; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 此处恢复透明
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f; // 0.0-1.0
				getActivity().getWindow().setAttributes(lp);
			}
		});
		popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
	}


	private void initView() {
		bpnum = (TextView) mView.findViewById(R.id.bpnum);

		onoff_btn = (Button) mView.findViewById(R.id.onoff_btn);// 开关
		staus = (Button) mView.findViewById(R.id.staus);// 测量仪状态
		stop_btn = (Button) mView.findViewById(R.id.stop_btn);// 测量时停止
		prompt = (TextView) mView.findViewById(R.id.prompt);// 没有连接的提示
	}
	private void initListener() {
		onoff_btn.setOnClickListener(this);// 开关
		stop_btn.setOnClickListener(this);// 测量时停止
	}

	/**
	 * 获得蓝牙适配器 btAdapter
	 */
	private void getBluetoothAdapter() {
		// 得到BluetoothAdapter
		btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			Toast.makeText(getActivity(), "本设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}else {
			if (!btAdapter.isEnabled()) {
				// enable() switches the adapter on without a user dialog; if it reports failure,
				// the method returns before asking for discoverability.
				if (btAdapter.enable()) {
					Toast.makeText(getActivity(), "蓝牙已经启动", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "蓝牙启动失败", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Unless the adapter is already connectable and discoverable, asks the system to make
			// this device discoverable for 300 seconds.
			if(btAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				intent.putExtra(
						BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
				startActivity(intent);
			}
		}
	}
	// 16进制字符串转换为字节数组
	public static byte[] hexStringToByte(String hex) {
		// Each output byte combines two characters, high nibble first; for example "1F" gives 1<<4
		// | 15 = 31. A trailing odd character is ignored because len rounds down.
		int len = (hex.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hex.toCharArray();
		for (int i = 0; i < len; i++) {
			int pos = i * 2;
			result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
		}
		return result;
	}
	private static byte toByte(char c) {
		// Only uppercase hex digits map to 0–15. Any other character, lowercase included, gets -1
		// from indexOf, so callers pass uppercase strings.
		byte b = (byte) "0123456789ABCDEF".indexOf(c);
		return b;
	}
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		// length sums arg1 over the chunks of the current group, sb holds their text, and
		// lastReadTime is when the previous chunk arrived.
		int length = 0;
		boolean firstReceived=true;
		long lastReadTime = System.currentTimeMillis();//上次读取时间
		StringBuffer sb = new StringBuffer(40);
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:// 读取数据
					/**
					 * 因为没有发送的规则可以确定十六进制读过来的一堆字符串正好是整颗十六进制字符串，
					 * 使用时间间隔的方式界定这个数据是否读到头，
					 * 然后将十六进制转为10进制并显示
					 */
					//收到数据如果是500毫秒之内的话，直接写到缓冲区，否则就写到控制层。
					if(firstReceived)lastReadTime=System.currentTimeMillis();
						Log.e("TAG", "lastReadTime:"+lastReadTime);
					firstReceived=false;
					// A gap of more than 500 ms since the previous chunk closes the group held in
					// sb before the new chunk is added. For example, chunks at 0 ms and 200 ms
					// stay together, while one at 900 ms flushes them and starts a fresh group.
					if(System.currentTimeMillis()-lastReadTime>500){//500毫秒之内间隔的数据被认为是同一组数据

						Log.e("TAG", "超过500毫秒的数据"+ sb.toString()+"长度为"+length);
						//length 等于20 的数据为通行数据
						if(length==20){
							//datagram领取数据
							datagram.parseDatagram(sb.toString());//datagram控制上传数据
						}

						sb = new StringBuffer(40);
						length=0;
					}
						// The pattern checks below test this chunk alone, not the reassembled
						// buffer.
						String data = (String) msg.obj;
					Log.e("TAG", "接收到的数据=="+data);
						// This exact reply stops SendThread's periodic writes, shows the start
						// button and suppresses the not-connected hint.
						if (data.equals("aa80020301010001")) {
							sendthread.issendthread=false;
						onoff_btn.setVisibility(View.VISIBLE);
						staus.setText("已连接蓝牙");
						prompt.setVisibility(View.GONE);
							promptthread.isprompt=true;
						}
						// Characters 20–21 are read as hex into bpnum, so "5A" displays 90; the
						// stop button replaces the start button while this goes on.
						if (data.length() > 24 && data.substring(0, 12).equals("aa8002080105")) {
							bpnum.setText(toInt(data.substring(20, 22))+"");
						stop_btn.setVisibility(View.VISIBLE);
						onoff_btn.setVisibility(View.GONE);
						}
						// This prefix ends the run with an error toast and brings back the start
						// button.
						if (data.length() > 12 && data.substring(0, 12).equals("aa8002030107")) {
							stop_btn.setVisibility(View.GONE);
						onoff_btn.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(),
								"测量错误,请检查测量仪电量或佩戴方向！" , Toast.LENGTH_LONG)
								.show();
						}
						if (data.equals("aa80020301030003")){
							Log.e("TAG", "测量已停止");
							stop_btn.setVisibility(View.GONE);
							onoff_btn.setVisibility(View.VISIBLE);
						}
						// At least 40 characters are required so that substring(36, 38) is in
						// range. Each reading is one hex byte; for example "78" at 28–29 gives SYS
						// 120.
						if (data.length() >= 40 && data.substring(0, 12).equals("aa80020f0106")) {
							Log.e("TAG", "最终数据==" + data);
							Log.e("TAG", "sys==" + toInt(data.substring(28, 30)) + ";;dia==" + toInt(data.substring(32, 34)) + ";;pul==" + toInt(data.substring(36, 38)));
							SYS = Integer.parseInt(data.substring(28, 30), 16);
							DIA = Integer.parseInt(data.substring(32, 34), 16);
							PUL = Integer.parseInt(data.substring(36, 38), 16);
							stop_btn.setVisibility(View.GONE);
							onoff_btn.setVisibility(View.VISIBLE);
							showDialogChangedoctor(SYS, DIA, PUL);
						}
					// Appended after the flush above, so this chunk always starts or extends the
					// newer group, and lastReadTime marks its arrival.
					length+=msg.arg1;
					sb.append(data);
					lastReadTime=System.currentTimeMillis();


					break;
				case 1:// 连接状态变化
					switch (msg.arg1) {
						// States 0 and 1 re-enable scan polling through startthread and hide both
						// buttons while connecting.
						case 0:
							startthread();
							onoff_btn.setVisibility(View.GONE);
							stop_btn.setVisibility(View.GONE);
						staus.setText("正在连接......");
							promptthread.isprompt=false;
							break;
						case 2:
						staus.setText("正在连接......");
							promptthread.isprompt=false;
							break;
						case 1:// 连接失败或丢失
							// State 1 also toasts when obj is "fail" or "lost", then falls through
							// to the same reconnect steps as state 0.
							if ("fail".equals(msg.obj))
								Toast.makeText(getActivity(), "连接不成功", Toast.LENGTH_SHORT).show();
							else if ("lost".equals(msg.obj))
								Toast.makeText(getActivity(), "连接丢失", Toast.LENGTH_SHORT).show();
							startthread();
							Log.e("TAG", "9999999999999999");
							onoff_btn.setVisibility(View.GONE);
							stop_btn.setVisibility(View.GONE);
						staus.setText("正在连接......");
						promptthread.isprompt=false;
							break;
						// Pauses scan polling, hides the hint and starts or resumes SendThread,
						// which keeps writing until the reply matched in the data case clears it.
						case 3://是否进入空间模式的标志
							if(thread.isthread)   thread.isthread=false;
							prompt.setVisibility(View.GONE);
							promptthread.isprompt=true;
							startsendthread();
							break;
					}
					break;
				case 3:// 写入数据
					byte[] writeBuf = (byte[]) msg.obj;
					Log.e("TAG", "写入的数据=="+writeBuf);

					break;
			}
		}
	};
	/**
	 * Reacts to the actions registered in goLianjie. Any of them restarts discovery when none is
	 * running; a found device whose name is longer than five characters and begins with "RBP" gets
	 * a connect call, and scanning is cancelled.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {// 广播接收器
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("TAG", "广播搜寻开始"+action);
			if (!btAdapter.isDiscovering())
				discoverDevices();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.e("TAG", "广播搜寻");

					if(device.getName() != null && device.getName().length() > 5 && "RBP".equals(device.getName().substring(0,3))){
						sendadapter(device.getAddress());
						Log.e("TAG", "广播搜寻到RBP");
						btAdapter.cancelDiscovery();
					}

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
			}
		}
	};

	/**
	 * 负责将十六进制字符串转换为 10进制
	 * @param str
	 * @return
	 */
	private static int toInt(String str) {
		if (str == null || str.length() < 1)
			throw new RuntimeException("字符串不合法");
		// Reads digits from the right and weights the i-th by 16^i through 1 << (i*4); for example
		// "1f" gives 15 + 1*16 = 31. Either letter case is accepted, and null, empty or non-hex
		// input throws.
		int sum = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(str.length() - 1 - i);
			int n;
			if (	   ('a' <= c && c <= 'f')
					|| ('A' <= c && c <= 'F')	) {
				n = Character.toUpperCase(c) - 'A' + 10;
			} else if ('0' <= c && c <= '9') {
				n = c - '0';
			} else {
				throw new RuntimeException("字符串不合法");
			}
			sum += (1 << (i * 4)) * n;
		}
		return sum;
	}
	// 向测量仪发送命令
	@Override
	public void onClick(View v) {
		// Both commands are written only when the shared service exists; otherwise a click only
		// logs.
		switch (v.getId()) {
			case R.id.onoff_btn:
				byte[] buffer ;
				String message = "CC80020301020002";
				Log.e("TAG", "发送点击的命令=="+message);
				if (BluetoothEnvironment.service != null) {
					buffer = hexStringToByte(message);
					BluetoothEnvironment.service.write(buffer);
				}
				break;
			case R.id.stop_btn:// 停止键
				if (BluetoothEnvironment.service != null) {
					String stopmessage ="CC80020301030003";
					Log.e("TAG", "发送点击的命令=="+stopmessage);
					byte[] finish = hexStringToByte(stopmessage);
					BluetoothEnvironment.service.write(finish);
				}
				break;
		}
	}
	/**
	 * 隔段时间触发搜寻蓝牙设备的轮询
	 */
	private class ConnectedThread extends Thread {
		/**
		 * While true, each pass scans, tries bonded devices named like "RBP…" and waits 5 s.
		 * startthread sets it again, and state 3 in mHandler clears it.
		 */
		private boolean isthread;
		public ConnectedThread(boolean isthread) {
			this.isthread=isthread;
		}
		@Override
		public void run() {
			while (is) {
				if (isthread) {
					Log.e("TAG", "thread执行");
					try {
						discoverDevices();
						Set<BluetoothDevice> pairedDevices = btAdapter
								.getBondedDevices();
						// Every matching bonded device is passed to sendadapter, so several
						// matches each get a connect call in turn.
						for (BluetoothDevice device : pairedDevices) {
							if(device.getName() != null && device.getName().length() > 5 && "RBP".equals(device.getName().substring(0,3))){
								sendadapter(device.getAddress());
								Log.e("TAG", "正常搜寻到RBP");
								btAdapter.cancelDiscovery();
							}
						}
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	private Handler prompthandler;

	/**
	 * 如果数据没有返回隔一段时间提示未连接蓝牙设备
	 */
	private class promptThread extends Thread {
		/**
		 * Cleared by the connecting states and set by the connected ones in mHandler; the thread
		 * reads it after each 10 s sleep.
		 */
		private boolean isprompt;
		public promptThread(boolean isprompt) {
			this.isprompt=isprompt ;
		}
		@Override
		public void run() {
			while (is) {
					try {
						sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!isprompt) {
						Message msg=prompthandler.obtainMessage();
						msg.arg1 = 1;
						prompthandler.sendMessage(msg);
					}
				}
		}
	}
	/**
	 * 空间模式下隔段时间发送一次请求
	 */
	private class SendThread extends Thread {
		/**
		 * Set by startsendthread and cleared when mHandler gets the exact matching reply.
		 */
		private boolean issendthread;
		public SendThread(boolean issendthread) {
			this.issendthread=issendthread;
		}
		@Override
		public void run() {

			while (is) {
				if (issendthread) {
					Log.e("TAG", "sendthread执行");
					try {
						if (BluetoothEnvironment.service != null) {
							// Written every 5 s while issendthread holds and the service exists.
							byte[] buffer = hexStringToByte("CC80020301010001");
							BluetoothEnvironment.service.write(buffer);
						}
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Does nothing until goLianjie has run, so the service is not set up before permission is
		// granted.
		if(is){
		if (BluetoothEnvironment.service != null && null != btAdapter) {
			// 当蓝牙连接的状态是没有可用的时候，开始改变连接
			if (btAdapter.isEnabled() && BluetoothEnvironment.service.getState() == 0) {
				BluetoothEnvironment.service.start();
			}
			BluetoothEnvironment.service.setHandler(mHandler,null);
		} else {
			// A new service is created when none exists or when btAdapter is null.
			BluetoothEnvironment.service = new BluetoothCommService(getActivity(), mHandler,null);
		}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 写这方法求回调数据
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 expects a "deviceaddress" extra and connects to that address through the
		// shared service.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String address = data.getExtras().getString("deviceaddress");
				Log.e("TAG", "蓝牙路径=="+address);
				mDevice = btAdapter.getRemoteDevice(address);
				if (mDevice != null) {
					if (BluetoothEnvironment.service != null)
						BluetoothEnvironment.service.connect(mDevice);
				}
			}
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing is below ends each polling thread's loop at its next check; promptThread may
		// first finish its current 10 s sleep.
		if (btAdapter != null)
			btAdapter.cancelDiscovery();
		// 只有在goLianjie中注册过广播接收器时才注销
		if (is)
			getActivity().unregisterReceiver(mReceiver);
		is = false;
	}
	/**
	 * 触发搜寻蓝牙设备
	 */
	private void discoverDevices() {
		// Cancelling first means each call restarts the scan; btAdapter must be non-null here.
		if (btAdapter.isDiscovering()) {
			btAdapter.cancelDiscovery();// 当蓝牙正在搜索时结束搜索
		}
		btAdapter.startDiscovery();// 开始搜索
	}

	/**
	 * 自动连接蓝牙设备
	 * @param device
	 */
	public void sendadapter(String device) {
		Log.e("TAG", "连接名称==="+device);

		// device is a hardware address string; a connect call is made only when the shared service
		// exists.
		mDevice = btAdapter.getRemoteDevice(device);
		if (mDevice == null) {
			Log.e("TAG", "连接return");
			return;
		}else {
			if (BluetoothEnvironment.service != null) {
				Log.e("TAG", "去连接");
				BluetoothEnvironment.service.connect(mDevice);//去连接
			}
		}

	}


	/**
	 * Reuses the thread created in goLianjie or on an earlier call, only setting its flag again,
	 * so this method starts a new ConnectedThread only when none exists.
	 */
	public synchronized void startthread(){
		if(thread==null){
			thread = new ConnectedThread(true);
			thread.start();
		}else if(!thread.isthread){
			thread.isthread=true;
		}
	}
	/**
	 * Starts SendThread on first use; later calls only set issendthread again, so the same thread
	 * resumes its writes.
	 */
	public synchronized void startsendthread(){
		if(sendthread==null){
			sendthread = new SendThread(true);
			sendthread.start();
		}else if(!sendthread.issendthread){
			sendthread.issendthread=true;
		}
	}

}
