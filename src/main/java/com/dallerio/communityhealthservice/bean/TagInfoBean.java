/*
 * Serializable pair of a tag id and a tag name.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

public class TagInfoBean implements Serializable{
	public String tagId;//标签id
	public String tagName;//标签名
}
