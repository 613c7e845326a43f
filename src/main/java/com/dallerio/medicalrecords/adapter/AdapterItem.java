package com.dallerio.medicalrecords.adapter;

/**
 * 下拉框的一项：id和显示的名称（toString为名称，供ArrayAdapter显示）
 */
public class AdapterItem implements IdLabelableAdapterItem {
	private String id;
	private String label;

	public AdapterItem(String id, String label) {
		this.id = id;
		this.label = label;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
