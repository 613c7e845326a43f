/*
 * Second-level menu: one parent MenuDetailBean and the MenuDetailBean list under it, both null
 * until set.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: MultiLevelMenuBean
 * @功能描述: 二级菜单实体类
 */

public class MultiLevelMenuBean {
    private MenuDetailBean parentMenuBean;
    private List<MenuDetailBean> menus;

    public MenuDetailBean getParentMenuBean() {
        return parentMenuBean;
    }

    public void setParentMenuBean(MenuDetailBean parentMenuBean) {
        this.parentMenuBean = parentMenuBean;
    }

    /**
     * Returns the stored list itself, so changes to it change this bean.
     */
    public List<MenuDetailBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenuDetailBean> menus) {
        this.menus = menus;
    }

}
