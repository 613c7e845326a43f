package com.dallerio.basic.bean.json;

/**
 * @类名: HealthInfo
 * @功能描述: 健康资讯
 */

public class HealthInfo {

    private String id;
    private String title;//标题
    private String createDate;//发布时间

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }
}
