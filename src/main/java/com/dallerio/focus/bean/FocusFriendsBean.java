package com.dallerio.focus.bean;

import com.dallerio.basic.bean.RelativeListBean;

/*
 * 亲友（与亲友列表同样的数据）
 */
public class FocusFriendsBean extends RelativeListBean {

}
