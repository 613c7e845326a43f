/*
 * Wraps flag, err and sysdate around the list of NewsChanneleBean channels.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *新闻频道
 */

public class NewsChanneleBeanResult {
    public String flag;
    public String err;
    public String sysdate;
    public List<NewsChanneleBean> data;
}
