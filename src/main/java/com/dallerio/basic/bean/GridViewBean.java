package com.dallerio.basic.bean;

/**
 * @类名: GridViewBean
 * @功能描述: 二级菜单
 */

public class GridViewBean {

    private String activityName;//菜单对应的Activity
    private String describe;//菜单名称

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
