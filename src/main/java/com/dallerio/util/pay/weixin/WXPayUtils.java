package com.dallerio.util.pay.weixin;

import android.app.Activity;
import android.util.Log;

import com.dallerio.util.pay.weixin.event.WXPayCodeEvent;

import de.greenrobot.event.EventBus;

/**
 * 微信支付。微信客户端与其 SDK 不在本工程中（外部服务的替身）：
 * 不发起支付，直接以 errCode = -2（用户取消，未支付）发出 WXPayCodeEvent，由支付页按未支付处理。
 */
public class WXPayUtils {

    public static void payByWX(Activity activity, WXParameterBean bean) {
        Log.i("WXPayUtils", "微信支付不可用，prepayId=" + bean.getPrepayId() + " 未支付");
        WXPayCodeEvent event = new WXPayCodeEvent();
        event.errCode = -2;
        EventBus.getDefault().post(event);
    }
}
