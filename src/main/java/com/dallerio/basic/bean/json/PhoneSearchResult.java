package com.dallerio.basic.bean.json;

/**
 * @类名: PhoneSearchResult
 * @功能描述: 搜索记录
 */

public class PhoneSearchResult {

    private String userId;
    private String searchName;//搜索的菜单名称
    private String searchTarget;//搜索的菜单对应的Activity

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSearchTarget(String searchTarget) {
        this.searchTarget = searchTarget;
    }
}
