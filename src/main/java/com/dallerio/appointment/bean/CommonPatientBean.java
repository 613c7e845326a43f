package com.dallerio.appointment.bean;

/**
 * 预约挂号-常用就诊人，与常用就诊人模块的数据相同
 */
public class CommonPatientBean extends com.dallerio.commonpatient.bean.CommonPatientBean {
}
