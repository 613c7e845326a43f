/*
 * Holds one visit row for the yearly trend: hospital id, pid, visit date, hospital name, cost and
 * type, all strings with plain accessors.
 */
package com.dallerio.healthyConsumption.bean;

/**
 *  健康消费
 *  本年度趋势图
 */
public class TheyearTrendchartBean {
	private String hspId;
	private String pid;
	private String visitDate;
	private String hspName;
	private String cost;
	private String type;
	public String getHspId() {
		return hspId;
	}
	public void setHspId(String hspId) {
		this.hspId = hspId;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getVisitDate() {
		return visitDate;
	}
	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}
	public String getHspName() {
		return hspName;
	}
	public void setHspName(String hspName) {
		this.hspName = hspName;
	}
	/**
	 * Kept as a string; the trend adapter adds 元 when it shows the cost.
	 */
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
