package com.dallerio.basic.bean;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * @类名: SIMCardInfo
 * @功能描述: 手机SIM卡信息（本机号码）
 */

public class SIMCardInfo {

    private TelephonyManager telephonyManager;

    public SIMCardInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 取本机号码，取不到（没有卡或没有权限）时返回 null
     */
    public String getNativePhoneNumber(Context context) {
        try {
            return telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
