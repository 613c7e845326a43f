package com.dallerio.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dallerio.common.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口请求任务：以表单方式 POST 参数到 url，把返回的文本交给 onPostExecute。
 * 请求失败时返回空串，调用方用 StringUtil.isEmpty(result) 判断。
 */
public class HttpsGetDataTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "HttpsGetDataTask";

    protected String url;
    protected Map<String, String> params;
    protected Context mContext;

    public HttpsGetDataTask(String url, Map<String, String> params, Context context) {
        this.url = url;
        this.params = params;
        this.mContext = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return post(url, params);
    }

    /**
     * POST 表单，返回应答文本；失败返回 ""
     */
    static String post(String httpUrl, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                    if (entry.getValue() != null) {
                        body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
            }
            byte[] data = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(httpUrl).openConnection();
            conn.setConnectTimeout(Constant.httpConnectedTimeOut);
            conn.setReadTimeout(Constant.httpReadTimeOut);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, httpUrl + " -> " + code);
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, httpUrl + " -> " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
