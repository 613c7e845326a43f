package com.dallerio.basic.bean;

/**
 * @类名: RemindBean
 * @功能描述: 提醒
 */

public class RemindBean {
}
