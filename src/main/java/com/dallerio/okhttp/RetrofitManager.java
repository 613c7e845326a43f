package com.dallerio.okhttp;

import com.dallerio.util.PropertiesUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理：接口地址取自配置文件
 * createService      —— AREA_API_INTERFACE_ADDRESS（区域平台接口）
 * createBaseService  —— BASE_INTERFACE_ADDRESS（基础平台接口，如首页菜单）
 */
public class RetrofitManager {

    private static Retrofit retrofit;
    private static Retrofit baseRetrofit;

    public static <T> T createService(Class<T> service) {
        if (retrofit == null) {
            retrofit = build(PropertiesUtil.getProperty("AREA_API_INTERFACE_ADDRESS") + "/");
        }
        return retrofit.create(service);
    }

    public static <T> T createBaseService(Class<T> service) {
        if (baseRetrofit == null) {
            baseRetrofit = build(PropertiesUtil.getProperty("BASE_INTERFACE_ADDRESS") + "/");
        }
        return baseRetrofit.create(service);
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
