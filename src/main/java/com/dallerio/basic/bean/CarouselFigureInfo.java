package com.dallerio.basic.bean;

/**
 * @类名: CarouselFigureInfo
 * @功能描述: 首页轮播图
 */

public class CarouselFigureInfo {

    public String imgUrl;//图片地址
    private String topic;//标题
    private String androidMenuTarget;//点击打开的Activity
    private String jumpUrl;//点击打开的网页
    private String islogin;//1 需要登录

    public String getTopic() {
        return topic;
    }

    public String getAndroidMenuTarget() {
        return androidMenuTarget;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getIslogin() {
        return islogin;
    }
}
