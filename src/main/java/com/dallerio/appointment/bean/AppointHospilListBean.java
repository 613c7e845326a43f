package com.dallerio.appointment.bean;

/**
 * 预约挂号-医院列表的医院信息，字段与查询结果中的医院相同
 */
public class AppointHospilListBean extends AppointSearchListhspBean {
}
