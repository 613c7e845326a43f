/*
 * Mutable holder for news page data. Its primitives default to 0 and false, so isSuccess stays
 * false until a caller sets it.
 */
package com.dallerio.communityhealthservice.bean;

/**
 * js数据信息类
 */

public  class JSNewsInfo {

    /**
     * htmlUrl
     * newsId
     * dataType==1进行canshuTextView以及canshuImageView0share的展现 2不需要
     * isSuccess是否全部数据解析成功
     */

    public  String htmlUrl;
    public long newsId;
    public int dataType;
    public boolean isSuccess;

    public JSNewsInfo(){

    }


}
