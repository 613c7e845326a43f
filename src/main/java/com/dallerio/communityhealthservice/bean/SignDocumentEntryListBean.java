/*
 * Document entry holding tittle, url and createDate strings.
 */
package com.dallerio.communityhealthservice.bean;

public class SignDocumentEntryListBean {
	public String tittle;
	public String url;
	public String createDate;
}
