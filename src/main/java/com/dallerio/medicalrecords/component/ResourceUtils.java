package com.dallerio.medicalrecords.component;

import android.content.Context;
import android.util.TypedValue;

/**
 * 资源工具
 */
public class ResourceUtils {

	/**
	 * 取dimen资源在xml中定义的数值（如 16sp 取 16），用于setTextSize等
	 */
	public static float getXmlDef(Context context, int id) {
		TypedValue value = new TypedValue();
		context.getResources().getValue(id, value, true);
		return TypedValue.complexToFloat(value.data);
	}
}
