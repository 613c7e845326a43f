/*
 * Wraps flag, err and sysdate around a list of NewsListBean items, the same element type that
 * GetNewsResult uses.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *医院新闻列表
 */

public class NewsListResult {
    public String flag;
    public String err;
    public String sysdate;
    public List<NewsListBean> data;
}
