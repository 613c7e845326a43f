package com.dallerio.remind.constant;

public class MsgStatusConstant {
  public  final static String MSG_READED="1";   //消息已读
  public  final static String MSG_UNREAD="2";   //消息未读
}
