/*
 * Stand-in for com.alipay.bean.AlipayResult (from an old Alipay demo, not served):
 * wraps the raw result string of an Alipay payment, e.g.
 * "resultStatus={6001};memo={...};result={...}".
 */
package com.alipay.bean;

public class AlipayResult {

    private final String result;

    public AlipayResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
