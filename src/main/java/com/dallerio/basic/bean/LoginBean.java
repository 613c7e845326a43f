package com.dallerio.basic.bean;

import com.dallerio.basic.bean.json.UserInfo;

/**
 * @类名: LoginBean
 * @功能描述: 登录接口返回
 */

public class LoginBean {

    public String flag;
    public String err;
    public UserInfo data;//用户信息
}
