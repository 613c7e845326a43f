package com.dallerio.bluetooth.bluetooths;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

/**
 * 蓝牙血压测量仪通讯服务
 *
 * 这里没有真的蓝牙：这是一个简单的替身，像测量仪一样回答 App 写入的命令，
 * 测量结果是测试用 setReading(收缩压, 舒张压, 脉搏) 给定的值（没给就不出结果）。
 *
 * Handler 消息：
 * what=1 连接状态：arg1 0 空闲 / 1 失败或丢失(obj "fail"/"lost") / 2 正在连接 / 3 已连接
 * what=2 读到数据：obj 十六进制字符串，arg1 字节数
 * what=3 写入数据：obj byte[]
 */
public class BluetoothCommService {

	public static final int STATE_NONE = 0;
	public static final int STATE_FAILED = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;

	/** 测量仪的命令与应答 */
	private static final String CMD_HELLO = "CC80020301010001";
	private static final String CMD_START = "CC80020301020002";
	private static final String CMD_STOP = "CC80020301030003";

	/** 测试给定的读数：收缩压、舒张压、脉搏 */
	private static int[] reading;

	private Handler mHandler;
	private int mState = STATE_NONE;

	public BluetoothCommService(Context context, Handler handler, Handler handler2) {
		mHandler = handler;
	}

	/** 测试给定下一次测量的结果 */
	public static void setReading(int sys, int dia, int pul) {
		reading = new int[] { sys, dia, pul };
	}

	public void setHandler(Handler handler, Handler handler2) {
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state, String why) {
		mState = state;
		mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1, why).sendToTarget();
	}

	/** 开始等待连接 */
	public void start() {
		setState(STATE_NONE, null);
	}

	/** 连接测量仪 */
	public void connect(BluetoothDevice device) {
		setState(STATE_CONNECTING, null);
		setState(STATE_CONNECTED, null);
	}

	/** 向测量仪写命令，测量仪随即应答 */
	public void write(byte[] out) {
		if (mState != STATE_CONNECTED) {
			return;
		}
		mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, out).sendToTarget();
		String cmd = toHex(out).toUpperCase();
		if (CMD_HELLO.equals(cmd)) {
			read("aa80020301010001");
		} else if (CMD_START.equals(cmd)) {
			if (reading != null) {
				// 测量中的压力值，然后是结果
				read("aa8002080105" + "00000000" + hex2(reading[0]) + "0000");
				read("aa80020f0106" + "0000000000000000" + hex2(reading[0]) + "00"
						+ hex2(reading[1]) + "00" + hex2(reading[2]) + "00");
			}
		} else if (CMD_STOP.equals(cmd)) {
			read("aa80020301030003");
		}
	}

	private void read(String hex) {
		mHandler.obtainMessage(MESSAGE_READ, hex.length() / 2, -1, hex).sendToTarget();
	}

	private static String hex2(int value) {
		String s = Integer.toHexString(value & 0xff);
		return s.length() < 2 ? "0" + s : s;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(hex2(b));
		}
		return sb.toString();
	}
}
