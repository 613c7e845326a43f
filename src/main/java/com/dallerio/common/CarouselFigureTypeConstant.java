/*
 * Defines the type codes that tell start-page images from home carousel images.
 */
package com.dallerio.common;

/**
 * 轮播图类型
 * 
 */
public class CarouselFigureTypeConstant {
	
	public static final String START = "1";//开始页
	
	public static final String HOME = "2";//轮播页

}
