/*
 * Delete-address result holding data, err and flag as public Strings.
 */
package com.dallerio.basic.bean;

/**
 * @类名: DeleteServiceAddressSuccessResult
 * @功能描述: 删除地址
 */

public class DeleteServiceAddressSuccessResult {

    public String data;

    public String err;

    public String flag;
}
