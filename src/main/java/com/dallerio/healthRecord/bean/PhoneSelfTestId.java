/*
 * Composite key made of record time, indicator type and phone user id strings. equals and hashCode
 * both use all three fields, so the key works in hash-based collections.
 */
package com.dallerio.healthRecord.bean;

import java.io.Serializable;

public class PhoneSelfTestId implements Serializable {

	// Fields
	private String recordTime;
	private String indicatorsType;
	private String phoneUserId;

	// Constructors

	/** default constructor */
	public PhoneSelfTestId() {
	}

	/** full constructor */
	public PhoneSelfTestId(String recordTime, String indicatorsType,
			String phoneUserId) {
		this.recordTime = recordTime;
		this.indicatorsType = indicatorsType;
		this.phoneUserId = phoneUserId;
	}

	// Property accessors

	public String getIndicatorsType() {
		return this.indicatorsType;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public void setIndicatorsType(String indicatorsType) {
		this.indicatorsType = indicatorsType;
	}

	public String getPhoneUserId() {
		return phoneUserId;
	}

	public void setPhoneUserId(String phoneUserId) {
		this.phoneUserId = phoneUserId;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof PhoneSelfTestId))
			return false;
		PhoneSelfTestId castOther = (PhoneSelfTestId) other;

		// Each field matches when both are null or both are non-null and equal; null against any
		// string is unequal, and two keys with null record time and the same other fields are
		// equal.
		return ((this.getRecordTime() == castOther.getRecordTime()) || (this
				.getRecordTime() != null
				&& castOther.getRecordTime() != null && this
				.getRecordTime().equals(castOther.getRecordTime())))
				&& ((this.getIndicatorsType() == castOther
						.getIndicatorsType()) || (this.getIndicatorsType() != null
						&& castOther.getIndicatorsType() != null && this
						.getIndicatorsType().equals(
								castOther.getIndicatorsType())))
				&& ((this.getPhoneUserId() == castOther.getPhoneUserId()) || (this
						.getPhoneUserId() != null
						&& castOther.getPhoneUserId() != null && this
						.getPhoneUserId().equals(castOther.getPhoneUserId())));

	}
	

	/**
	 * Same three fields as equals, with null counted as 0, so equal keys hash alike.
	 */
	public int hashCode() {
		int result = 17;

		// Order matters: each step multiplies the earlier total by 37; with all fields null, 17
		// becomes 629, then 23273, then 861101, and large totals wrap as int arithmetic does.
		result = 37
				* result
				+ (getRecordTime() == null ? 0 : this.getRecordTime()
						.hashCode());
		result = 37
				* result
				+ (getIndicatorsType() == null ? 0 : this
						.getIndicatorsType().hashCode());
		result = 37
				* result
				+ (getPhoneUserId() == null ? 0 : this.getPhoneUserId()
						.hashCode());
		return result;
	}

}
