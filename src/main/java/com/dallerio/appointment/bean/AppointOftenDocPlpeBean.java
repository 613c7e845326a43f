package com.dallerio.appointment.bean;

import com.dallerio.commonpatient.bean.CommonPatientBean;

/**
 * 我的预约单-常用就诊人
 */
public class AppointOftenDocPlpeBean extends CommonPatientBean {
}
