package com.dallerio.medicalhome.event;

/**
 *修改服务状态，通知详情
 */
public class UpdateServiceStatusEvent {
}
