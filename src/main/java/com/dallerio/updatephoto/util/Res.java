package com.dallerio.updatephoto.util;

import android.content.Context;

/**
 * 按名称取资源id（布局、图片、控件、字符串）
 */
public class Res {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	private static int getId(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public static int getLayoutID(String name) {
		return getId(name, "layout");
	}

	public static int getDrawableID(String name) {
		return getId(name, "drawable");
	}

	public static int getWidgetID(String name) {
		return getId(name, "id");
	}

	public static String getString(String name) {
		return mContext.getResources().getString(getId(name, "string"));
	}
}
