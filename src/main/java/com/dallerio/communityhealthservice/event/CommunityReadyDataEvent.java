/*
 * Event object with a single flag string field.
 */
package com.dallerio.communityhealthservice.event;

public class CommunityReadyDataEvent {
	public String flag;//报错时标识 1
}
