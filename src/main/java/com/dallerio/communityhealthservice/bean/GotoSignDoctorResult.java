/*
 * Pairs flag and err with a list of GotoSignDoctorBean team records.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *闪屏跳转
 */

public class GotoSignDoctorResult {
    public String flag;
    public String err;
    public List<GotoSignDoctorBean> data;
}
