/*
 * A form component that has a name, a tag, paired fields and a readable, writable value.
 */
package com.dallerio.medicalrecords.component;

/**
 * 组件接口
 */
public interface NameValuebleComponent extends NamebleComponent, TagbleComponent, PairedComponent {
	public Object getValue();

	public void setValue(Object value);
}
