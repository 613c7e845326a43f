package com.dallerio.findepidemicdisease.bean;

//相关疾病对应关系
public class YNBean {
}
