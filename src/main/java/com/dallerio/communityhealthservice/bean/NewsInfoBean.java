/*
 * Serializable news item with int counters for hits, comments and praise, a long newsId and
 * createTime, and a String isCollect marker.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 *健康资讯
 */

public class NewsInfoBean implements Serializable {

    /**
     * Fixes the serialization version. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6531294344167892807L;

    public long newsId;
    public String title;
    public String source;
    public  int hits;	//点击量
    public long createTime;
    public int newsType;
    public int comments; //评论数
    public int praise; //被赞数
    public int ispraise; //是否赞过
    public int negative; //与praise相反
    public String picTip; //图片提示
    public String picUrl;
    public String content;
    public int currpn;	//当前正在看第几个
    public String videoLength;
    public String isCollect;//用于判断是否已经收藏 1(收藏成功)  0(取消收藏)
}
