package com.dallerio.basic.bean.json;

/**
 * @类名: ReJson
 * @功能描述: 接口返回的通用结构：flag 0 成功，err 错误信息，data 数据
 */

public class ReJson {

    private String flag;//0 成功
    private String err;//错误信息
    private Object data;//数据

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public Object getData() {
        return data;
    }
}
