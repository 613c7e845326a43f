package com.dallerio.okhttp;

import com.dallerio.basic.bean.FindLoginHomeMenuListResult;
import com.dallerio.basic.bean.HealthInforMationResult;
import com.dallerio.basic.bean.HomelunboBean;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.medicalhome.bean.DocBean;
import com.dallerio.medicalhome.bean.FindDeptListResult;
import com.dallerio.medicalhome.bean.FindHspConfigListResult;
import com.dallerio.medicalhome.bean.FindMyOrderRecordListResult;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.FindServiceDetailResult;
import com.dallerio.medicalhome.bean.FindServiceListResult;
import com.dallerio.medicalhome.bean.LocationCityBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 用网络请求获取数据的接口
 */
public interface UserApiService {

    /**
     * 获取轮播图
     */
    @FormUrlEncoded
    @POST(AppConfig.HOMELUNBO)
    Observable<HomelunboBean> getLunbo(@Field("verbId") String verbId, @Field("type") String type, @Field("deviceType") String deviceType);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST(AppConfig.LOGIN)
    Observable<LoginBean> Login(@Field("verbId") String verbId, @Field("userName") String userName, @Field("password") String password, @Field("deviceId") String deviceId, @Field("deviceType") String deviceType);

    /**
     * 首页菜单
     */
    @FormUrlEncoded
    @POST(AppConfig.HOMEMENU)
    Observable<FindLoginHomeMenuListResult> getHomemenu(@Field("verbId") String verbId, @Field("userId") String userId, @Field("displayType") String displayType, @Field("deviceType") String deviceType);

    /**
     * 首页推荐服务
     */

    @FormUrlEncoded
    @POST(AppConfig.HOMERECOMMENDSERVICE)
    Observable<FindRecommendServiceListResult> getHomeRecommendService(@Field("pageSize") String pageSize, @Field("pageNo") String pageNo, @Field("verbId") String verbId, @Field("deviceType") String deviceType, @Field("cityName") String cityName, @Field("areaName") String areaName, @Field("cityCode") String cityCode);

    /***
     * 获取健康资讯
     */
    @FormUrlEncoded
    @POST(AppConfig.HOMEHEALTH)
    Observable<HealthInforMationResult> getHomehealth(@Field("verbId") String verbId, @Field("type") String type, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, @Field("deviceType") String deviceType);

    /**
     * 获取我的医健服务列表
     */
    @FormUrlEncoded
    @POST(AppConfig.MEDICALHOMESERVICE)
    Observable<FindServiceListResult> getMyMedicalhomeservice(@Field("securityId") String securityId, @Field("pageSize") String pageSize, @Field("verbId") String verbId, @Field("deviceType") String deviceType, @Field("pageNo") String pageNo);

    /**
     * 获取我的医健服务  标题列表   科室列表
     */

    @FormUrlEncoded
    @POST(AppConfig.MORESERVICELISTTITLE)
    Observable<FindDeptListResult> getMoreservicelisttitle(@Field("pageSize") String pageSize, @Field("pageNo") String pageNo, @Field("verbId") String verbId, @Field("deviceType") String deviceType);


    /**
     * 获取更多服务列表
     */
    @FormUrlEncoded
    @POST(AppConfig.FINDSERVICELISTBYHSPCODE)
    Observable<FindRecommendServiceListResult> getMoreservicelist(@Field("deptCode") String deptCode, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, @Field("verbId") String verbId, @Field("deviceType") String deviceType,@Field("cityCode") String cityCode,@Field("cityName") String cityName);

    /**
     * 获取医院的服务列表
     */
    @FormUrlEncoded
    @POST(AppConfig.FINDSERVICELISTBYHSPCODE)
    Observable<FindRecommendServiceListResult> findServiceListByHspCode(@Field("hspCode") String hspCode, @Field("pageSize") String pageSize, @Field("verbId") String verbId, @Field("deviceType") String deviceType, @Field("pageNo") String pageNo);
    /**
     * 获取服务详情
     */
    @FormUrlEncoded
    @POST(AppConfig.FINDSERVICEDETAIL)
    Observable<FindServiceDetailResult> findServicedetail(@Field("serviceCode") String serviceCode, @Field("verbId") String verbId, @Field("deviceType") String deviceType, @Field("hspCode") String hspCode);


    /***
     * 获取定位城市
     */
    @FormUrlEncoded
    @POST(AppConfig.MEDICALHOMESERVICE)
    Observable<LocationCityBean> getLocationcity(@Field("verbId") String verbId);


    /***
     * 获取医院列表
     */
    @FormUrlEncoded
    @POST(AppConfig.FINDSERVICEHSP)
    Observable<FindHspConfigListResult> findServicehsp(@Field("verbId") String verbId, @Field("deviceType") String deviceType, @Field("cityName") String cityName, @Field("areaName") String areaName, @Field("cityCode") String cityCode);

    /**
     * 获取医生详情
     */

    @FormUrlEncoded
    @POST(AppConfig.HSJJ)
    Observable<DocBean> getHsjj(@Field("doctorId") String doctorId, @Field("verbId") String verbId, @Field("deviceType") String deviceType);

    /**
     * 获取我的订单
     */
    @FormUrlEncoded
    @POST(AppConfig.MYORDER)
    Observable<FindMyOrderRecordListResult> getMyorder(@Field("securityId") String securityId, @Field("status") String status, @Field("pageSize") String pageSize, @Field("pageNo") String pageNo, @Field("verbId") String verbId, @Field("deviceType") String deviceType);

}
