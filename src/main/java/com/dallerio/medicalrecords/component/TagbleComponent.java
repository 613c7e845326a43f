/*
 * Declares tag accessors whose signatures match Android View's getTag and setTag.
 */
package com.dallerio.medicalrecords.component;

/**
 * 组件接口
 */
public interface TagbleComponent {
	public Object getTag();

	public void setTag(Object tag);
}
