package com.dallerio.basic.event;

/**
 * @FileName: com.dallerio.basic.event.ModifyUserMenuSuccessEvent.java
 * @Package: com.dallerio.basic.event
 */

public class ModifyUserMenuSuccessEvent {
}
