/*
 * Service item record: id, itemName, dalei, mianid, messageid, message and a list of
 * SignDocumentEntryListBean.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class SignServerXcBean {
	public String id;
	public String itemName;
	public String dalei;
	public String mianid;
	public String messageid;
	public String message;
	public List<SignDocumentEntryListBean> documentEntryList;
}
