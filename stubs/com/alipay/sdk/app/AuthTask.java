/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which is not served.
 * No Alipay: authV2 answers at once that the payment was not made (resultStatus 6001,
 * cancelled by the user), never "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
