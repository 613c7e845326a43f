/*
 * Carries one integer error code as an event object.
 */
package com.dallerio.util.pay.weixin.event;

public class WXPayCodeEvent {
	public WXPayCodeEvent() {
	}

	public int errCode;
}
