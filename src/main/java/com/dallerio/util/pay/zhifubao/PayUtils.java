/*
 * Builds a signed Alipay order string from the parameter bean and runs the SDK call on a new
 * thread, posting the result map to the given handler.
 */
package com.dallerio.util.pay.zhifubao;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;

import java.util.Map;

public class PayUtils {
    /**
     * The bean's sign field holds the private key, not a signature: getSign uses it to sign the
     * parameter map, and that signed part is appended after an ampersand to the unsigned order
     * string.
     */
    public static void pay(PayParameterBean payParameterBean, final AuthTask authTask, final Handler payHandler) {
        //创建订单信息的实体对象
        final Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(payParameterBean);
        //对订单的所有信息进行组装
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        /**用获取到的私钥对订单信息进行签名，并把签名加入到订单信息里*/
        String sign = OrderInfoUtil2_0.getSign(params, payParameterBean.getSign(), true);
        final String payUrl = orderParam + "&" + sign;

        // The SDK call runs inside this Runnable on its own thread, so the caller returns before
        // the payment finishes.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //调用authV2接口，获取支付信息
                Map<String, String> result = authTask.authV2(payUrl, true);
                // The result map travels as msg.obj, so the handler must cast it back to a Map.
                Message msg = new Message();
                msg.what = PayConstant.SDK_PAY_FLAG;
                msg.obj = result;
                //把结果通过Handler返回
                payHandler.sendMessage(msg);
            }
        };
        //创建一个Thread，用于支付
        Thread authThread = new Thread(payRunnable);
        authThread.start();
    }
}
