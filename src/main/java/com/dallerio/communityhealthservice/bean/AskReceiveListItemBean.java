package com.dallerio.communityhealthservice.bean;

/**
 * 发送的消息体
 */

public class AskReceiveListItemBean {
    public String askId;
    public String receiveId;
    public String residentId;
    public String residentName;
    public String residentHeadUrl;
    /**
     * Age and sex are kept as strings. Parse residentAge before any arithmetic.
     */
    public String residentAge;
    public String residentSex;
    public String residentAreaName;
    public String content;
    public String type;//0:文字提问 1:语音提问 2:图片提问
    public String audioUrl;
    public String audioTime;
    public String playStatus;
    /**
     * Up to three pictures per question. Each picUrlN goes with the picTipN of the same number.
     */
    public String picUrl1;
    public String picTip1;
    public String picUrl2;
    public String picTip2;
    public String picUrl3;
    public String picTip3;
    public String createTime;



    /*receiveId	流水号
    residentId	居民ID
    residentName	居民名称
    residentHeadUrl	居民头像
    residentAge	居民年龄
    residentAreaName	所在社区名称
    content	问题:【文字】:null ;【语音】：“ ”（播放条）  ;【图片】：“ ”
    type	0:文字提问 1:语音提问 2:图片提问
    createTime	问诊时间
    audioUrl：“这里代表的是音频的下载地址”
     audioTime ：“时间”

      picUrl1：“这里代表的是图片地址”   （图片显示规则，用该数据）
    picTip1：“提示文字”

    picUrl2：“这里代表的是图片地址”
     picTip2：“提示文字”

     picUrl3：“这里代表的是图片地址”
     picTip3：“提示文字”*/

}
