/*
 * Carries flag, err and sysdate with a list of AskListItemBean entries, which stays null until
 * assigned.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *问诊列表
 */

public class AskListItemBeanResult {
    public String flag;
    public String err;
    public String sysdate;
    public List<AskListItemBean> data;
}
