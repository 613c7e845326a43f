package com.dallerio.basic.event;

/**
 * @Description:		保存常用地址成功
 * @FileName: com.dallerio.basic.event.SaveAddressSueecssEvent.java
 * @Package: com.dallerio.basic.event
 */

public class SaveAddressSueecssEvent {
}
