/*
 * Composite key made of a department code and an hspConfigBaseinfoId string, serializable, with
 * value-based equality. equals and hashCode read the same two fields, so keys with equal strings,
 * or with null in the same position, match and hash alike, as hash-based collections require.
 */
package com.dallerio.medicalrecords.bean;

import java.io.Serializable;

public class HspDeptBaseinfoId implements Serializable {

	// Fields

	private String deptCode;
	private String hspConfigBaseinfoId;

	// Constructors

	/** default constructor */
	public HspDeptBaseinfoId() {
	}

	/** full constructor */
	public HspDeptBaseinfoId(String deptCode, String hspConfigBaseinfoId) {
		this.deptCode = deptCode;
		this.hspConfigBaseinfoId = hspConfigBaseinfoId;
	}

	// Property accessors

	public String getDeptCode() {
		return this.deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getHspConfigBaseinfoId() {
		return this.hspConfigBaseinfoId;
	}

	public void setHspConfigBaseinfoId(String hspConfigBaseinfoId) {
		this.hspConfigBaseinfoId = hspConfigBaseinfoId;
	}

	/**
	 * Each field matches when both sides are the same reference, including both null, or both are
	 * non-null and equal. A null against a non-null value makes the keys unequal.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof HspDeptBaseinfoId))
			return false;
		HspDeptBaseinfoId castOther = (HspDeptBaseinfoId) other;

		return ((this.getDeptCode() == castOther.getDeptCode()) || (this
				.getDeptCode() != null
				&& castOther.getDeptCode() != null && this.getDeptCode()
				.equals(castOther.getDeptCode())))
				&& ((this.getHspConfigBaseinfoId() == castOther
						.getHspConfigBaseinfoId()) || (this
						.getHspConfigBaseinfoId() != null
						&& castOther.getHspConfigBaseinfoId() != null && this
						.getHspConfigBaseinfoId().equals(
								castOther.getHspConfigBaseinfoId())));
	}

	/**
	 * Folds each field's hash into 17 with multiplier 37, and a null field adds 0. With both
	 * fields null: 37*17 = 629, then 37*629 = 23273.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getDeptCode() == null ? 0 : this.getDeptCode().hashCode());
		result = 37
				* result
				+ (getHspConfigBaseinfoId() == null ? 0 : this
						.getHspConfigBaseinfoId().hashCode());
		return result;
	}

}
