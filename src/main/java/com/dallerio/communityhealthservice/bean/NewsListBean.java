package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 *医院新闻列表
 */

public class NewsListBean implements Serializable {
    public String hspConfigBaseinfoId;
    public String typeId;
    public int newsType; //'1',//1文本 2图文 3小视频 4外链 5直播 6倍加新闻'
    public String id;
    public String title;
    public String createUserId;
    public String createTime;
    public  String createUserName;
    public String picUrl;//'图片地址',
    public String picTip;
    public String thumbnailsPicUrl;//'缩略图', 列表内显示他 videoLength && videoSize 也出来统计
    /**
     * Example: 3723000 ms is 3723 s, shown as 1:02:03. Being a long, a missing value reads as 0.
     */
    public long videoLength;//视频时长 单位毫秒' 显示在标题后面 时:分:秒
    public long videoSize;//视频大小' 单位kb 显示在标题后面
    public String hspConfigBaseinfoName;//机构名称
    public int hits;
    public String content;
    public String htmlContent;//news.contentUrl
    public String source;
    public String videoUrl;//视频地址, "newsType":3,"newsType":5
    public String contentUrl;// 0文章body h5显示的内容
    public int comments;
    public int praise;
    public int shares;
    public int collections;
    /**
     * isCollection is an int here, while NewsInfoBean keeps isCollect as a string.
     */
    public int isCollection;
    public int stick;//置顶 0不置顶，1置顶

}
