package com.dallerio.util.youmeng;

import android.app.Activity;
import android.content.Context;

/**
 * 友盟统计的入口。统计是外部服务，这里不做任何统计（不产生网络请求），只保留调用点。
 */
public class MobclickAgentUtils {

    public static void initEvent(Context context) {
    }

    public static void onResumeToActivity(Activity activity) {
    }

    public static void onPauseToActivity(Activity activity) {
    }

    public static void onResumeToFragment(Activity activity) {
    }

    public static void onPauseToFragment(Activity activity) {
    }
}
