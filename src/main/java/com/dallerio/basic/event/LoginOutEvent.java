package com.dallerio.basic.event;

/**
 * @FileName: com.dallerio.basic.event.LoginOutEvent.java
 * @Package: com.dallerio.basic.event
 */

public class LoginOutEvent {
}
