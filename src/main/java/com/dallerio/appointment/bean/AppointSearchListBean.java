/*
 * Gathers three search result lists in one object: hospitals, doctors and hospital departments.
 * The setters store the list references and the getters hand back those same references, so a
 * change made through a getter alters this bean's contents.
 */
package com.dallerio.appointment.bean;

import java.util.List;

public class AppointSearchListBean {
	List<AppointSearchListhspBean> hsp;
	List<AppointSearchListdocBean> doc;
	List<AppointSearchListhspdeptBean> hspDept;

	public List<AppointSearchListdocBean> getDoc() {
		return doc;
	}

	public void setDoc(List<AppointSearchListdocBean> doc) {
		this.doc = doc;
	}

	public List<AppointSearchListhspBean> getHsp() {
		return hsp;
	}

	public void setHsp(List<AppointSearchListhspBean> hsp) {
		this.hsp = hsp;
	}

	public List<AppointSearchListhspdeptBean> getHspDept() {
		return hspDept;
	}

	public void setHspDept(List<AppointSearchListhspdeptBean> hspDept) {
		this.hspDept = hspDept;
	}

}
