package com.dallerio.healthyConsumption.bean;

/**
 * 健康消费 三年内趋势图
 */
public class TrendchartBean {

	private String year;
	private String yearCost;

	public String getYear() {
		return year;
	}
	public String getYearCost() {
		return yearCost;
	}
}
