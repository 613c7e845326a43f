/*
 * Wraps FindLoginHomeMenuListBean in data, so the menu sits at data.homeMenu.
 */
package com.dallerio.basic.bean;

/**
 * @类名: FindLoginHomeMenuListResult
 * @功能描述: 获取主页菜单
 */

public class FindLoginHomeMenuListResult {

    public FindLoginHomeMenuListBean data;

    public String err;

    public String flag;
}
