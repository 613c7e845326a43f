package com.dallerio.util.db;

import android.content.Context;
import android.database.Cursor;

import com.dallerio.basic.bean.CommConfigLocation;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地区域字典查询
 */
public class SqLitDBUtil {

    private static final String DB_NAME = "villdoc";

    /**
     * 按城市名查区域（comm_config_location 表），没有时返回 null
     */
    public static CommConfigLocation getLocation(String cityName, Context context) {
        if (StringUtil.isEmpty(cityName)) {
            return null;
        }
        SQLiteTemplate st = SQLiteTemplate.getInstance(DBManager.getInstance(context, DB_NAME), false);
        Cursor cursor = st.querySql("select item_code, item_name, level_flag from comm_config_location where item_name=?",
                new String[]{cityName});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("itemCode", cursor.getString(0));
            map.put("itemName", cursor.getString(1));
            map.put("levelFlag", cursor.getString(2));
            return JsonUtils.fromJson(JsonUtils.toJson(map), CommConfigLocation.class);
        } finally {
            cursor.close();
        }
    }
}
