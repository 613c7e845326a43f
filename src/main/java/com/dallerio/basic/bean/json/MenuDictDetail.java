package com.dallerio.basic.bean.json;

/**
 * @类名: MenuDictDetail
 * @功能描述: 分类菜单
 */

public class MenuDictDetail {

    private String menuId;
    private String menuDetail;//菜单名称
    private String menuIcon;//菜单图标
    private String menuTarget;//菜单对应的Activity
    private String menuUrl;//菜单地址
    private Long endLevelFlag;//末级菜单标志
    private String menuLevel;//菜单级别
    private String parentId;//上级菜单id
    private String loginFlag;//1 需要登录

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

    public Long getEndLevelFlag() {
        return endLevelFlag;
    }

    public void setEndLevelFlag(Long endLevelFlag) {
        this.endLevelFlag = endLevelFlag;
    }

    public void setMenuLevel(String menuLevel) {
        this.menuLevel = menuLevel;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }
}
