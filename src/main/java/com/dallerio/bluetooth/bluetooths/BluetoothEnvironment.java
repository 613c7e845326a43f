/*
 * Shares one static BluetoothCommService reference across the app's components.
 */
package com.dallerio.bluetooth.bluetooths;

/**
 * 	蓝牙服务共享持有类
 */
public class BluetoothEnvironment {

	public static BluetoothCommService service;

}
