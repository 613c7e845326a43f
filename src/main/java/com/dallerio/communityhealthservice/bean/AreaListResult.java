/*
 * Wraps a list of AreaListBean entries with flag, err and sysdate strings; the list stays null
 * until assigned.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *区域列表
 */

public class AreaListResult {
    public String flag;
    public String err;
    public String sysdate;
    public List<AreaListBean> data;
}
