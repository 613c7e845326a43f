/*
 * Pairs flag and err with a list of MySignServiceListBean entries.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *我的签约列表
 */

public class MySignServiceListResult {
    public List<MySignServiceListBean> data;
    public String flag;
    public String err;
}
