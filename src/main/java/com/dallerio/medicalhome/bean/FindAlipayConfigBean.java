/*
 * Groups payment configuration values as public String fields; the timeout and expiry values are
 * Strings too, so callers must parse them.
 */
package com.dallerio.medicalhome.bean;

public class FindAlipayConfigBean {
    public String alipayPublicKey;
    public String appId;
    public String publicKey;
    public String id;
    public String expressTimeout;
    public String partner;
    public String timeExpire;
    public String appType;
    public String privateKey;
    public String partnerName;

}
