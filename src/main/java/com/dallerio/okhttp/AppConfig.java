/*
 * Holds the server base addresses and the relative endpoint paths that UserApiService places in
 * its Retrofit @POST annotations, which only accept compile-time constants like these. Many paths
 * are the same string, so for those calls the path alone does not separate one request from
 * another; only the form fields sent with each call differ.
 */
package com.dallerio.okhttp;

public class AppConfig {

public static   final  String BASE_INTERFACE_ADDRESS = "http://203.0.113.10:8153/AreaAppBaseServer/";

	public static   final  String BASE_HOST = "http://203.0.113.10:8153/AreaApp-API/";

	/**
	 * 获取轮播接口
	 */
	public static final String HOMELUNBO = "baseFunctionAction.do?";
	public static final String LOGIN = "login.do?";
	/**
	 * 首页菜单
	 */
	public static final String HOMEMENU = "home.do?";
	public static final String HOMERECOMMENDSERVICE = "myHomeService.do?";
	/**
	 * 健康资讯
	 */
	public static final String HOMEHEALTH = "healthInformation.do?";


	/**
	 * MEDICALHOMESERVICE backs both the service-list call and the location-city call in
	 * UserApiService.
	 */
	public static final String MEDICALHOMESERVICE = "myHomeService.do?";
	public static final String MORESERVICELISTTITLE = "myHomeService.do?";
	public static final String FINDSERVICELISTBYHSPCODE = "myHomeService.do?";
	/***
	 * 服务详情
	 */
	public static final String FINDSERVICEDETAIL = "myHomeService.do?";
	/**
	 * 医院列表
	 */
	public static final String FINDSERVICEHSP = "myHomeService.do?";
	public static final String  HSJJ = "myHomeService.do?";
	public static final String MYORDER ="myOrder.do?";
	public final static  String URL ="/v5/wear";

}
