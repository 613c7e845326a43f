/*
 * Wraps the top LocationLevel list in data, beside err and flag Strings.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: FindLocationDictResult
 * @功能描述: 获取地址成功
 */

public class FindLocationDictResult {

    public List<LocationLevel> data;

    public String err;

    public String flag;
}
