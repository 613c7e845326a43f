package com.dallerio.communityhealthservice.bean;

/*跳转home页事件*/

public class GotoIndexEvent {
}
