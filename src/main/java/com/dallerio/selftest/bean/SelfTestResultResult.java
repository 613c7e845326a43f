/*
 * Response wrapper pairing a status code and message with one test result.
 */
package com.dallerio.selftest.bean;

public class SelfTestResultResult {
	public String msg;
	public int ret;
	public SelfTestResultEntity testResult;
}
