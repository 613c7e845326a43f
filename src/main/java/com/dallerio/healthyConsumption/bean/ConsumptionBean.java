/*
 * Holds treatment-consumption amounts, all as strings. It has insurance and personal totals,
 * outpatient and inpatient amounts each split into insurance and personal shares, a physical-exam
 * cost, and outpatient, inpatient and overall totals. Every member is a plain getter or setter.
 * Nothing here computes or checks the totals, so they hold exactly what was set, and they may
 * disagree with their parts.
 */
package com.dallerio.healthyConsumption.bean;

/**
 * 诊疗消费Bean
 * 
 */
public class ConsumptionBean
{
	/** 医保 */
	private String insuranceTotal;
	/** 个人总计 */
	private String individualTotal;
	/** 门诊-医保 */
	private String outpInsurance;
	/** 门诊-个人 */
	private String outpIndividual;
	/** 住院-医保 */
	private String inpInsurance;
	/** 住院-个人 */
	private String inpIndividual;
	/** 体检-体检 */
	private String physicalExamCost;
	
	/*******************总计变量*******************/
	/** 门诊-总计 */
	private String outpTotalCost;
	/** 住院-总计 */
	private String inpTotalCost;
	/** 总计 */
	private String totalCost;
	/**
	 * Amounts are kept as strings, so their formatting is kept as received and any arithmetic
	 * needs parsing first.
	 */
	public String getInsuranceTotal() {
		return insuranceTotal;
	}
	public void setInsuranceTotal(String insuranceTotal) {
		this.insuranceTotal = insuranceTotal;
	}
	public String getIndividualTotal() {
		return individualTotal;
	}
	public void setIndividualTotal(String individualTotal) {
		this.individualTotal = individualTotal;
	}
	public String getOutpInsurance() {
		return outpInsurance;
	}
	public void setOutpInsurance(String outpInsurance) {
		this.outpInsurance = outpInsurance;
	}
	public String getOutpIndividual() {
		return outpIndividual;
	}
	public void setOutpIndividual(String outpIndividual) {
		this.outpIndividual = outpIndividual;
	}
	public String getInpInsurance() {
		return inpInsurance;
	}
	public void setInpInsurance(String inpInsurance) {
		this.inpInsurance = inpInsurance;
	}
	public String getInpIndividual() {
		return inpIndividual;
	}
	public void setInpIndividual(String inpIndividual) {
		this.inpIndividual = inpIndividual;
	}
	public String getPhysicalExamCost() {
		return physicalExamCost;
	}
	public void setPhysicalExamCost(String physicalExamCost) {
		this.physicalExamCost = physicalExamCost;
	}
	/**
	 * Stored separately; it is not derived from outpInsurance and outpIndividual.
	 */
	public String getOutpTotalCost() {
		return outpTotalCost;
	}
	public void setOutpTotalCost(String outpTotalCost) {
		this.outpTotalCost = outpTotalCost;
	}
	public String getInpTotalCost() {
		return inpTotalCost;
	}
	public void setInpTotalCost(String inpTotalCost) {
		this.inpTotalCost = inpTotalCost;
	}
	/**
	 * Returns the stored value, not the sum of the outpatient and inpatient totals.
	 */
	public String getTotalCost() {
		return totalCost;
	}
	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}
	
}
