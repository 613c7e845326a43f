package com.dallerio.medicalhome.event;

import com.dallerio.commonpatient.bean.CommonPatientBean;

/**
 * 选中之后，给定当前页面，显示
 */
public class SelectServiceObjectSuccessEvent {
    /**
     * 服务对象
     */
    public CommonPatientBean commonPatientBean;
}
