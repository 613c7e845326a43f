package com.dallerio.basic.bean.json;

/**
 * @类名: MenuHomeDetail
 * @功能描述: 首页菜单
 */

public class MenuHomeDetail {

    private String menuDetail;//菜单名称
    private String menuIcon;//菜单图标
    private String menuTarget;//菜单对应的Activity
    private String menuUrl;//菜单地址
    private String loginFlag;//1 需要登录
    private String activeStatus;//0 未开通

    public String getMenuDetail() {
        return menuDetail;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getMenuTarget() {
        return menuTarget;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public String getActiveStatus() {
        return activeStatus;
    }
}
