/*
 * Carries a list of MyMedicalHomeServiceBean entries plus flag and err; data is null until
 * assigned.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

/**
 * 查询我的上门服务列表
 */

public class FindServiceListResult {

    public String flag;
    public String err;
    public List<MyMedicalHomeServiceBean> data;

}
