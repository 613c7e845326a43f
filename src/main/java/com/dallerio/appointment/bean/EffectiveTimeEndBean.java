package com.dallerio.appointment.bean;

import java.io.Serializable;

/**
 * 科室生效结束时间（服务端的时间对象，代码中只作字段类型使用）
 */
public class EffectiveTimeEndBean implements Serializable {
}
