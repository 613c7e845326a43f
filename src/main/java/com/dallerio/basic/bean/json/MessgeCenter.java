package com.dallerio.basic.bean.json;

import java.util.List;

/**
 * @类名: MessgeCenter
 * @功能描述: 消息中心列表
 */

public class MessgeCenter {

    private List<MessgeCenterList> data;//消息列表
    private int totalPage;//总页数

    public List<MessgeCenterList> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
