package com.dallerio.util;

/**
 * onPreExecute 为空实现的 GetDataTask，调用方只需实现 onPostExecute
 */
public abstract class GetDataTaskEmptyImpl extends GetDataTask {

    public GetDataTaskEmptyImpl(String json, String method, String paramName, String serviceName) {
        super(json, method, paramName, serviceName);
    }

    @Override
    protected void onPreExecute() {
    }
}
