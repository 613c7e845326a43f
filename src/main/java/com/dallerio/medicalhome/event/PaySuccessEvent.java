package com.dallerio.medicalhome.event;

/**
 *支付成功之后发送次事件
 */
public class PaySuccessEvent {
}
