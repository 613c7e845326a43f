/*
 * Save-address result holding data, err and flag as public Strings.
 */
package com.dallerio.basic.bean;

/**
 * @类名: SaveServiceAddressSuccessResult
 * @功能描述: 保存地址JavaBean
 */
public class SaveServiceAddressSuccessResult {

    public String data;


    public String err;

    public String flag;


}
