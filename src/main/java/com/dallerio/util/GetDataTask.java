package com.dallerio.util;

import android.os.AsyncTask;

import com.dallerio.common.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * WebService 请求任务：把 json 作为参数 paramName 提交给服务的 method 方法，
 * 地址为 服务地址/方法名（默认服务为 Constant.getServerWsUrl("basic")），应答文本交给 onPostExecute。
 * 请求失败时返回空串。
 */
public abstract class GetDataTask extends AsyncTask<Void, Void, String> {

    protected String json;
    protected String method;
    protected String paramName;
    protected String serviceUrl;

    public GetDataTask(String json, String method, String paramName) {
        this.json = json;
        this.method = method;
        this.paramName = paramName;
        this.serviceUrl = Constant.getServerWsUrl("basic");
    }

    /**
     * @param serviceName 服务名，地址为 Constant.SERVER_WEBSERVICE_URL_PREFIX/serviceName
     */
    public GetDataTask(String json, String method, String paramName, String serviceName) {
        this.json = json;
        this.method = method;
        this.paramName = paramName;
        this.serviceUrl = Constant.SERVER_WEBSERVICE_URL_PREFIX + "/" + serviceName;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(paramName, json);
        return HttpsGetDataTask.post(serviceUrl + "/" + method, map);
    }

    @Override
    protected abstract void onPostExecute(String result);
}
