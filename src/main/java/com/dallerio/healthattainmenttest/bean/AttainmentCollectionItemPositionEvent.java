/*
 * Posted to EventBus when a collected question's delete button is tapped.
 */
package com.dallerio.healthattainmenttest.bean;

public class AttainmentCollectionItemPositionEvent {
	/** 索引 */
	public int flag;
	/** id */
	public Long msgId;
}
