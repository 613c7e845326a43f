package com.dallerio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.alipay.bean.AlipayResult;
import com.alipay.sdk.app.AuthTask;
import com.dallerio.common.Constant;
import com.dallerio.payment.bean.CommPaymentParam;
import com.dallerio.payment.bean.PayMethodConfig;
import com.dallerio.util.pay.zhifubao.OrderInfoUtil2_0;
import com.dallerio.util.pay.zhifubao.PayConstant;
import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;
import com.unionpay.UPPayAssistEx;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约挂号的支付：选择支付方式、支付宝支付、银联支付。
 * 支付宝的结果以 what=101、obj=AlipayResult 的消息交给调用方的 Handler。
 */
public class PayHelper {

    /**
     * 选中支付方式回调
     */
    public interface SelectPayMethodListener {
        void selectPayMethod(PayMethodConfig payMethod);
    }

    private static PayHelper instance;

    private Activity mActivity;
    private CommPaymentParam param;
    private SelectPayMethodListener selectPayMethodListener;

    public static PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
    }

    public void init(Activity activity, CommPaymentParam param) {
        this.mActivity = activity;
        this.param = param;
    }

    public void setSelectPayMethodListener(SelectPayMethodListener listener) {
        this.selectPayMethodListener = listener;
    }

    /**
     * 查询机构可用的支付方式并弹出选择框，选中后回调 SelectPayMethodListener
     *
     * @param currentPayMethod 当前选中的支付方式编码
     */
    public void getPayMethods(String tenantId, String authorityId, String hspId, final String currentPayMethod) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getPayMethods");
        map.put("tenantId", tenantId);
        map.put("authorityId", authorityId);
        map.put("hspId", hspId);
        map.put("clientType", Constant.DEVICE_TYPE);
        map.put("deviceType", Constant.DEVICE_TYPE);
        final Activity activity = mActivity;
        postPayRequest(activity, map, "获取支付方式失败", new PayReply() {
            @Override
            public void onData(JSONObject jo) throws Exception {
                JSONArray array = jo.optJSONArray("data");
                List<PayMethodConfig> list = new ArrayList<PayMethodConfig>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(JsonUtils.fromJson(array.getString(i), PayMethodConfig.class));
                }
                showPayMethods(activity, list, currentPayMethod);
            }
        });
    }

    private void showPayMethods(Activity activity, final List<PayMethodConfig> list, String currentPayMethod) {
        if (list.isEmpty()) {
            ToastUtil.makeShortToast(activity, "没有可用的支付方式");
            return;
        }
        String[] names = new String[list.size()];
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getPayMethodName();
            if (list.get(i).getPayMethodCode() != null && list.get(i).getPayMethodCode().equals(currentPayMethod)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择支付方式")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (selectPayMethodListener != null) {
                            selectPayMethodListener.selectPayMethod(list.get(which));
                        }
                    }
                })
                .show();
    }

    /**
     * 取机构的支付宝配置，组装订单并调起支付宝；结果以 what=101 的消息发给 handler
     */
    public void initAlipayConfig(final Handler handler) {
        final Activity activity = mActivity;
        final CommPaymentParam payParam = param;
        if (activity == null || payParam == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getAlipayConfig");
        map.put("tenantId", payParam.getTenantId());
        map.put("authorityId", payParam.getAuthorityId());
        map.put("hspId", payParam.getHspId());
        map.put("deviceType", Constant.DEVICE_TYPE);
        postPayRequest(activity, map, "获取支付配置失败", new PayReply() {
            @Override
            public void onData(JSONObject jo) throws Exception {
                JSONObject data = jo.getJSONObject("data");
                PayParameterBean bean = new PayParameterBean();
                bean.setApp_id(data.optString("appId"));
                bean.setSign(data.optString("privateKey"));
                bean.setMethod(PayConstant.paymethod);
                bean.setCharset(PayConstant.charset);
                bean.setSign_type(PayConstant.sign_type);
                bean.setVersion(PayConstant.version);
                bean.setTimestamp(TimeUtils.formatTime(TimeUtils.getCurrentTime()));
                bean.setNotify_url(payParam.getNotifyUrl());
                bean.setOut_trade_no(payParam.getOutTradeNo());
                bean.setTotal_amount(Utils.doubleToString(payParam.getFee()));
                bean.setSubject(payParam.getSubject());
                bean.setBody(payParam.getBody());
                bean.setProduct_code(PayConstant.QUICK_MSECURITY_PAY);
                alipay(activity, bean, handler);
            }
        });
    }

    private void alipay(final Activity activity, PayParameterBean bean, final Handler handler) {
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(bean);
        final String payInfo = OrderInfoUtil2_0.buildOrderParam(params) + "&"
                + OrderInfoUtil2_0.getSign(params, bean.getSign(), true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new AuthTask(activity).authV2(payInfo, true);
                String raw = "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                        + "};result={" + result.get("result") + "}";
                Message msg = handler.obtainMessage(PayConstant.SDK_PAY_FLAG, new AlipayResult(raw));
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 银联支付：向服务器取本订单的交易流水号(tn)，再调起银联支付控件；结果在调用方的 onActivityResult(10) 的 "pay_result"
     */
    public void getUnpayTn() {
        final Activity activity = mActivity;
        final CommPaymentParam payParam = param;
        if (activity == null || payParam == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getUnpayTn");
        map.put("tenantId", payParam.getTenantId());
        map.put("authorityId", payParam.getAuthorityId());
        map.put("hspId", payParam.getHspId());
        map.put("outTradeNo", payParam.getOutTradeNo());
        map.put("fee", Utils.doubleToString(payParam.getFee()));
        map.put("notifyUrl", payParam.getNotifyUrl());
        map.put("payType", payParam.getPayType());
        map.put("deviceType", Constant.DEVICE_TYPE);
        postPayRequest(activity, map, "获取银联交易流水号失败", new PayReply() {
            @Override
            public void onData(JSONObject jo) throws Exception {
                UPPayAssistEx.startPay(activity, null, null, jo.optString("tn"), "00");
            }
        });
    }

    /** 支付接口 flag 为 0 的应答 */
    private interface PayReply {
        void onData(JSONObject jo) throws Exception;
    }

    /**
     * 向 baseFunctionAction.do 发送支付请求：成功时交给 reply，失败时提示服务器的 err，没有应答或出错时提示 failText
     */
    private void postPayRequest(final Activity activity, Map<String, String> map, final String failText,
                                final PayReply reply) {
        new HttpsGetDataTask(Constant.BASE_INTERFACE_ADDRESS + "/baseFunctionAction.do", map, activity) {
            @Override
            protected void onPostExecute(String result) {
                if (StringUtil.isEmpty(result)) {
                    ToastUtil.makeShortToast(activity, failText);
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(result);
                    if (!"0".equals(jo.optString("flag"))) {
                        ToastUtil.makeShortToast(activity, jo.optString("err"));
                        return;
                    }
                    reply.onData(jo);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeShortToast(activity, failText);
                }
            }
        }.execute();
    }

    /**
     * 支付结束，清除支付参数
     */
    public void desdroyParam() {
        param = null;
    }
}
