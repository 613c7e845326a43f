package com.dallerio.basic.bean;

/**
 * @类名: NewsInformationBean
 * @功能描述: 新闻资讯
 */

public class NewsInformationBean {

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
