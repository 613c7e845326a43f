/*
 * Wraps the server's order reply: an error text, a status flag and the data bean.
 */
package com.dallerio.util.pay.weixin.bean;

public class UnifiedWeixinOrderResult {
    public String err;
    public String flag;
    public UnifiedWeixinOrderBean data;
}
