/*
 * One message in a group conversation. userType marks the sender, and the message can carry
 * optional audio and up to three picture URL and tip pairs.
 */
package com.dallerio.communityhealthservice.bean;

/**
 * 会话详情
 */

public class GroupAskInfoItem  {
    public String userType;//	1:医生 2:居民
    public String name;
    public String userId;
    public String doctorId;
    public String sex;
    public String communityName;
    public String residentHeadUrl;
    public String notifyId;
    public String groupAskId;
    public  String receiveId;
    public  String content;
    public String type;
    public String status;
    public  String createTime;
    public String audioUrl;
    public String audioTime;
    public  String playStatus; //	播放状态,0:未播放 1:播放中
    public String picUrl1;
    public String picTip1;
    public String picUrl2;
    public String picTip2;
    public String picUrl3;
    public String picTip3;

    /**
     * No other field feeds this value. As a primitive boolean it stays false until a caller sets
     * it.
     */
    public boolean isShowTime;
}
