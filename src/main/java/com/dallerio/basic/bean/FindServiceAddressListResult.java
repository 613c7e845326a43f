/*
 * Wraps saved addresses as a MyServiceAddressBean list in data, beside err and flag.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: FindServiceAddressListResult
 * @功能描述: 查询类表
 */

public class FindServiceAddressListResult {

    public List<MyServiceAddressBean> data;

    public String err;
    public String flag;

}
