/*
 * Pairs a date string with two PhoneSelfTest readings, which the adapters show as "first/second".
 * Instances order by their date text.
 */
package com.dallerio.healthRecord.bean;

public class PhoneSelf implements Comparable<PhoneSelf>{
	private String date;
	private PhoneSelfTest phoneSelfTest1, phoneSelfTest2;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public PhoneSelfTest getPhoneSelfTest1() {
		return phoneSelfTest1;
	}

	public void setPhoneSelfTest1(PhoneSelfTest phoneSelfTest1) {
		this.phoneSelfTest1 = phoneSelfTest1;
	}

	public PhoneSelfTest getPhoneSelfTest2() {
		return phoneSelfTest2;
	}

	public void setPhoneSelfTest2(PhoneSelfTest phoneSelfTest2) {
		this.phoneSelfTest2 = phoneSelfTest2;
	}

	@Override
	public int compareTo(PhoneSelf another) {
		// Plain string comparison, so sorting is by time only when all dates share one fixed-width
		// format; a null date on either side throws NullPointerException.
		return this.date.compareTo(another.date);
	}
}
