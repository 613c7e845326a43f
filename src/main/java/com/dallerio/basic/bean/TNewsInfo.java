/*
 * Serializable message record of fifteen String fields, filled by one of three constructors and
 * then read or changed through getters and setters. The no-argument constructor leaves every field
 * null, the seven-argument one fills the core identity and type fields, and the fifteen-argument
 * one fills them all. Nothing checks or derives a value; each accessor reads or writes one field.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * @类名: TNewsInfo
 */

public class TNewsInfo implements Serializable {
    private String id;//主键
    private String platCode;// 平台编号
    private String userCode;// 用户身份证号
    private String keyword;//关键字， 由“,”分隔 [ 检验,化验 ]
    private String msgmode;// 消息类型 ，如：2表示iphone，1表示浏览器
    private String description;// 消息提示, 如：检验单推送
    private String msgtype;  // 消息类型- text image video audio app band
    private String rulename; // iBeaconUUID
    private String actionname; //  设备MAC地址
    private String msgcontent; // 消息内容
    private String title; // 图文消息标题
    private String picurl; //图文消息图片
    private String jumpurl; // 跳转地址
    private String curFlag; // 0未读，1已读
    /**
     * createDatetime is a plain String with no set format or parsing here.
     */
    private String createDatetime;

    /**
     * Leaves all fields null, for code that fills the record through setters.
     */
    public TNewsInfo() {

    }

    /**
     * Sets id, platCode, userCode, keyword, msgmode, description and msgtype; the other eight
     * fields, such as title and curFlag, stay null.
     */
    public TNewsInfo(String id, String platCode, String userCode, String keyword, String msgmode, String description, String msgtype) {
        // The explicit super() only runs Object's constructor and adds no behaviour.
        super();
        this.id = id;
        this.platCode = platCode;
        this.userCode = userCode;
        this.keyword = keyword;
        this.msgmode = msgmode;
        this.description = description;
        this.msgtype = msgtype;
    }

    /**
     * Argument order differs from field order: rulename and actionname come right after userCode,
     * and msgcontent comes before msgtype, so passing values in declaration order would put them
     * in the wrong fields.
     */
    public TNewsInfo(String id, String platCode, String userCode, String rulename, String actionname, String keyword, String msgmode, String description, String msgcontent, String msgtype,
                     String title, String picurl, String jumpurl, String curFlag, String createDatetime) {
        super();
        this.id = id;
        this.platCode = platCode;
        this.userCode = userCode;
        this.rulename = rulename;
        this.actionname = actionname;
        this.keyword = keyword;
        this.msgmode = msgmode;
        this.description = description;
        this.msgcontent = msgcontent;
        this.msgtype = msgtype;
        this.title = title;
        this.picurl = picurl;
        this.jumpurl = jumpurl;
        this.curFlag = curFlag;
        this.createDatetime = createDatetime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatCode() {
        return platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }


    public String getRulename() {
        return rulename;
    }

    public void setRulename(String rulename) {
        this.rulename = rulename;
    }

    public String getActionname() {
        return actionname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMsgmode() {
        return msgmode;
    }

    public void setMsgmode(String msgmode) {
        this.msgmode = msgmode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    /**
     * Returns curFlag as stored; nothing here turns it into a boolean or checks it.
     */
    public String getCurFlag() {
        return curFlag;
    }

    public void setCurFlag(String curFlag) {
        this.curFlag = curFlag;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }
}
