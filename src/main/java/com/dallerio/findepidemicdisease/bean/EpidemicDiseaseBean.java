package com.dallerio.findepidemicdisease.bean;

/**
 * 传染病
 */
public class EpidemicDiseaseBean {
	
}
