package com.dallerio.bluetooth.bluetooth.data;

/**
 * 血压测量仪的数据报（十六进制字符串）
 * 格式：aa 80 | 版本 | 长度 | 类型 | 命令 | 数据...
 */
public class Datagram {

	/** 报文的字节 */
	private byte[] bytes = new byte[0];

	/**
	 * 解析十六进制字符串形式的数据报
	 */
	public void parseDatagram(String hex) {
		int len = hex.length() / 2;
		bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
	}
}
