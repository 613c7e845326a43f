package com.dallerio.communityhealthservice.event;

/**
 * @ClassName: PersonalEvent
 * @Description: 个人信息的EventBus
 */
public class PersonalEvent {
}
