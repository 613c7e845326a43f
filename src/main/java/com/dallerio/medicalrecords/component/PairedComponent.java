/*
 * A second name and value a component can report; DynamicAdapterSpinnerComponent returns null for
 * both.
 */
package com.dallerio.medicalrecords.component;

/**
 * 配对组件接口
 */
public interface PairedComponent {
	public String getPairedName();

	public Object getPairedValue();
}
