/*
 * Gives a component a field name that can be read and changed.
 */
package com.dallerio.medicalrecords.component;

/**
 * 组件接口
 */
public interface NamebleComponent {
	public String getName();

	public void setName(String name);
}
