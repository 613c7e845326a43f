package com.dallerio.medicalrecords.bean;

/**
 * 下拉框的一项（代码中只作ArrayAdapter的类型参数使用）
 */
public class AddrDataItem {
}
