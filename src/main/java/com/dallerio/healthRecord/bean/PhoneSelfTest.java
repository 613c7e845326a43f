/*
 * One reading: a PhoneSelfTestId key, a user info id string, a BigDecimal parameter and a unit
 * string. Constructors and accessors only. The adapters call doubleValue() on the parameter for
 * range checks and print it together with the unit, so a reading needs both set before display.
 */
package com.dallerio.healthRecord.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PhoneSelfTest implements Serializable {
	private PhoneSelfTestId id;
	private String securityUserBaseinfoId;
	/**
	 * BigDecimal keeps the exact decimal text, so 120.5 prints as 120.5.
	 */
	private BigDecimal parameter;
	private String unit;

	// Constructors

	/** default constructor */
	public PhoneSelfTest() {
	}

	/** minimal constructor */
	public PhoneSelfTest(PhoneSelfTestId id, String securityUserBaseinfoId) {
		// Parameter and unit stay null here and must be set before an adapter shows this reading.
		this.id = id;
		this.securityUserBaseinfoId = securityUserBaseinfoId;
	}

	/** full constructor */
	public PhoneSelfTest(PhoneSelfTestId id, String securityUserBaseinfoId,
			BigDecimal parameter, String unit) {
		this.id = id;
		this.securityUserBaseinfoId = securityUserBaseinfoId;
		this.parameter = parameter;
		this.unit = unit;
	}

	
	public PhoneSelfTestId getId() {
		return id;
	}

	public void setId(PhoneSelfTestId id) {
		this.id = id;
	}

	public String getSecurityUserBaseinfoId() {
		return this.securityUserBaseinfoId;
	}

	public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
		this.securityUserBaseinfoId = securityUserBaseinfoId;
	}

	public BigDecimal getParameter() {
		return this.parameter;
	}

	public void setParameter(BigDecimal parameter) {
		this.parameter = parameter;
	}

	public String getUnit() {
		return this.unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
