/*
 * News page response. totalPage and totalCount are Strings, so any paging math needs them parsed
 * first.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class GetNewsResult {
   public String flag;
    public String err;
    public String totalPage;
    public String sysdate;
    public List<NewsListBean> data;
    public String totalCount;
}
