/*
 * Wraps flag, err and sysdate around a list of HospitalDepartListBean departments.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *医院科室detail列表
 */

public class HospitalDepartListResult {
    public String flag;
    public String err;
    public String sysdate;
    public List<HospitalDepartListBean> data;
}
