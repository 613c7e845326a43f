package com.dallerio.updatephoto.bean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图片的公共参数
 */
public class PublicWay {
	/** 打开的相册页面 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** 每类最多可选的图片数 */
	public static int num = 9;
	/** 修改时每类最多可选的图片数 */
	public static int modynum = 9;
}
