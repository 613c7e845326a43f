package com.dallerio.healthRecord.constant;

/**
 * 加载健康档案图表
 */
public class LoadHealthRecordChartConstant {

	/**
	 * 加载数据
	 */
	public static final int LOAD_DATA = 0x7fffffff;
}
