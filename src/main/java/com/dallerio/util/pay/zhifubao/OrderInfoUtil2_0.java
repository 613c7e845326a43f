package com.dallerio.util.pay.zhifubao;

import android.util.Base64;

import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝 app 支付订单串的组装与签名
 */
public class OrderInfoUtil2_0 {

    /**
     * 订单参数 Map
     */
    public static Map<String, String> buildOrderParamMap(PayParameterBean bean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", bean.getApp_id());
        map.put("method", bean.getMethod());
        map.put("charset", bean.getCharset());
        map.put("sign_type", bean.getSign_type());
        map.put("timestamp", bean.getTimestamp());
        map.put("version", bean.getVersion());
        map.put("notify_url", bean.getNotify_url());
        JSONObject biz = new JSONObject();
        try {
            biz.put("body", bean.getBody());
            biz.put("subject", bean.getSubject());
            biz.put("out_trade_no", bean.getOut_trade_no());
            biz.put("total_amount", bean.getTotal_amount());
            biz.put("product_code", bean.getProduct_code());
            biz.put("timeout_express", bean.getTimeout_express());
            biz.put("time_expire", bean.getTime_expire());
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("biz_content", biz.toString());
        return map;
    }

    /**
     * 订单参数串：key=urlencode(value)&...（按 key 排序）
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(encode(map.get(key)));
        }
        return sb.toString();
    }

    /**
     * 签名：对排序后的 key=value 串用私钥签名（rsa2 为 SHA256WithRSA，否则 SHA1WithRSA），返回 "sign=urlencode(签名)"；
     * 私钥无效时签名为空
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(map.get(key));
        }
        String sign = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.toString().getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sign=" + encode(sign);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
