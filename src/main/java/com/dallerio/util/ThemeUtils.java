package com.dallerio.util;

import android.content.Context;

/**
 * 界面主题
 */
public class ThemeUtils {

    /**
     * 应用清单中设置的主题，没有时用系统浅色主题
     */
    public static int getThemeId(Context context) {
        int theme = context.getApplicationInfo().theme;
        return theme != 0 ? theme : android.R.style.Theme_Light_NoTitleBar;
    }
}
