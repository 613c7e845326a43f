package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * @类名: CommConfigRelationship
 * @功能描述: 关系字典
 */

public class CommConfigRelationship implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemName;//关系名称

    public String getItemName() {
        return itemName;
    }
}
