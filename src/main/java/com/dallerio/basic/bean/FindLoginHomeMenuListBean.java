/*
 * Holds the home menu as a MenuHomeDetail list, null until assigned.
 */
package com.dallerio.basic.bean;

import com.dallerio.basic.bean.json.MenuHomeDetail;

import java.util.List;

/**
 * @类名: FindLoginHomeMenuListBean
 * @功能描述: 主页菜单
 */

public class FindLoginHomeMenuListBean {

    public List<MenuHomeDetail> homeMenu;


}
