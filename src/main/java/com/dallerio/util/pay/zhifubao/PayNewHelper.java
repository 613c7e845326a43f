/*
 * Fetches payment configuration for one order from the server and hands it to the Alipay or WeChat
 * pay step. A singleton holds the activity, result handler and parameter bean. The three-argument
 * init must run before initAlipayConfig is used with the Alipay type, because that path fills and
 * passes on the stored bean and handler. initAlipayConfig posts a request whose verbId depends on
 * the charge type, and the reply is parsed in the task callback to build either the signed Alipay
 * order or the WeChat request. ondestory clears the activity and bean.
 */
package com.dallerio.util.pay.zhifubao;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.AuthTask;
import com.dallerio.common.Constant;
import com.dallerio.medicalhome.bean.FindAlipayConfigResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;
import com.dallerio.util.pay.weixin.WXParameterBean;
import com.dallerio.util.pay.weixin.WXPayUtils;
import com.dallerio.util.pay.weixin.bean.UnifiedWeixinOrderResult;
import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayNewHelper {
    private static PayNewHelper instance;

    private Activity mActivity;
    private Handler payHandler;
    private PayParameterBean payParameterBean;

    /**
     * Creates the single instance on the first call and returns that same one on every later call.
     */
    public static PayNewHelper getInstance() {
        if (instance == null) {
            instance = new PayNewHelper();
        }
        return instance;
    }

    /**
     * Sets only the activity; the handler and parameter bean keep whatever an earlier call stored,
     * so the Alipay path still depends on the three-argument init.
     */
    public void init(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void init(Activity mActivity, Handler payHandler, PayParameterBean payParameterBean) {
        this.mActivity = mActivity;
        this.payHandler = payHandler;
        this.payParameterBean = payParameterBean;
    }


    /**
     * Drops the activity and bean references; the handler stays set.
     */
    public void ondestory() {
        mActivity = null;
        payParameterBean = null;
    }

    /**
     * chargeType picks the server verb: PayConstant.zhifubao (0) asks for findAlipayConfig and
     * PayConstant.weixin (1) for unifiedWeixinOrder, while any other value sends no verbId. The
     * reply is handled in onPostExecute of the task.
     */
    public void initAlipayConfig(final int chargeType, String orderRecordId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderRecordId", orderRecordId);
        if (chargeType == PayConstant.zhifubao) {
            map.put("verbId", "findAlipayConfig");
        } else if (chargeType == PayConstant.weixin) {
            map.put("verbId", "unifiedWeixinOrder");
        }
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myOrder.do";
        new HttpsGetDataTask(httpUrl, map, mActivity) {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(String result) {
                // An empty reply ends here with no callback to the caller.
                if (StringUtil.isEmpty(result)) {
                    return;
                } else {
                    try {
                        // getString throws if flag is absent; that exception is caught below and
                        // only printed.
                        String flag = new JSONObject(result).getString("flag");
                        // Only a flag other than "1" goes on to parse payment data; a flag of "1"
                        // does nothing here.
                        if ("1".equals(flag)) {

                        } else {
                            if (chargeType == PayConstant.zhifubao) {
                                // Fills the shared bean with the server's app id and time limits
                                // plus the fixed method, charset, sign type, version and notify
                                // URL; the server's private key goes into the sign field, which
                                // PayUtils uses as the signing key.
                                FindAlipayConfigResult findAlipayConfigResult = JsonUtils.fromJson(result, FindAlipayConfigResult.class);
                                payParameterBean.setApp_id(findAlipayConfigResult.data.appId);
                                payParameterBean.setMethod(PayConstant.paymethod);
                                payParameterBean.setCharset(PayConstant.charset);
                                payParameterBean.setSign_type(PayConstant.sign_type);
                                payParameterBean.setSign(findAlipayConfigResult.data.privateKey);
                                // The timestamp is the current time, formatted by TimeUtils when
                                // the reply arrives.
                                payParameterBean.setTimestamp(TimeUtils.formatTime(TimeUtils.getCurrentTime()));
                                payParameterBean.setVersion(PayConstant.version);
                                payParameterBean.setNotify_url(PayConstant.notify_url);
                                payParameterBean.setTimeout_express(findAlipayConfigResult.data.expressTimeout);
                                payParameterBean.setTime_expire(findAlipayConfigResult.data.timeExpire);
                                // Signs and sends the order on a worker thread; the result reaches
                                // payHandler tagged SDK_PAY_FLAG.
                                PayUtils.pay(payParameterBean, new AuthTask(mActivity), payHandler);
                            } else if(chargeType == PayConstant.weixin){
                                UnifiedWeixinOrderResult unifiedWeixinOrderResult = JsonUtils.fromJson(result, UnifiedWeixinOrderResult.class);
                                WXParameterBean wxParameterBean=new WXParameterBean();
                                wxParameterBean.setAppId(unifiedWeixinOrderResult.data.appId);
                                wxParameterBean.setPartnerId(unifiedWeixinOrderResult.data.partnerId);
                                wxParameterBean.setPrepayId(unifiedWeixinOrderResult.data.prepayId);
                                // Each request gets a fresh 32-character random nonce.
                                wxParameterBean.setNonceStr(Utils.getRandomStringByLength(32));
                                // Milliseconds are turned into whole seconds by integer division,
                                // e.g. 5000999 / 1000 gives "5000".
                                wxParameterBean.setTimeStamp(TimeUtils.getCurrentTime() / 1000 + "");
                                wxParameterBean.setPackageValue("Sign=WXPay");
                                WXPayUtils.payByWX(mActivity,wxParameterBean);
                            }
                        }

                    } catch (Exception e) {
                        // Any parse failure, including a reply with no data object, is only
                        // printed; the caller receives no signal.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
}
