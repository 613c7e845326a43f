/*
 * Five int message counters, each with its own getter and setter, declared with fields and
 * accessors interleaved rather than grouped at the top. As ints they start at 0 and can never be
 * null, and each setter stores any int, zero included, exactly as given.
 */
package com.dallerio.basic.bean;

/**
 * @类名: MsgUnreadCount
 * @功能描述: 消息统计
 */

public class MsgUnreadCount {
    private int personal;     //个人消息数量

    public int getPersonal() {
        return personal;
    }

    public void setPersonal(int personal) {
        this.personal = personal;
    }

    private int relativeApply;        //亲友申请数量


    public int getRelativeApply() {
        return relativeApply;
    }

    public void setRelativeApply(int relativeApply) {
        this.relativeApply = relativeApply;
    }

    private int relative;     //亲友绑定


    public int getRelative() {
        return relative;
    }

    public void setRelative(int relative) {
        this.relative = relative;
    }


    private int remind;             //事项提醒


    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }


    private int focus;              //关注动态


    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }


}
