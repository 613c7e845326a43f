package com.dallerio.basic.bean.json;

/**
 * @类名: BaseRe
 * @功能描述: webservice 返回的通用结构：ret 为 200 时成功
 */

public class BaseRe {

    private String ret;//返回码

    public String getRet() {
        return ret;
    }
}
