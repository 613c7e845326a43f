package com.dallerio.basic.bean;

/**
 * @类名: MenuDetailBean
 * @功能描述: 菜单
 */

public class MenuDetailBean {

    private String menuId;
    private String menuDetail;//菜单名称
    private String menuIcon;//菜单图标
    private String menuTarget;//菜单对应的Activity
    private String menuUrl;//菜单地址
    private String loginFlag;//1 需要登录
    private String activeStatus;//0 未开通
    private int position;//在列表中的位置

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuDetail() {
        return menuDetail;
    }

    public void setMenuDetail(String menuDetail) {
        this.menuDetail = menuDetail;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuTarget() {
        return menuTarget;
    }

    public void setMenuTarget(String menuTarget) {
        this.menuTarget = menuTarget;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
