/*
 * Contract for list items that supply a string id and a display label.
 */
package com.dallerio.medicalrecords.adapter;

/**
 * 列表Item需要实现的接口
 * 
 */
public interface IdLabelableAdapterItem {
	String getId();
	String getLabel();
}
