/*
 * Stand-in for com.alipay.utils.Result (from an old Alipay demo, not served): parses the
 * resultStatus out of a raw Alipay result string "resultStatus={9000};memo={...};result={...}".
 */
package com.alipay.utils;

public class Result {

    public String resultStatus;

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                resultStatus = value;
            }
        }
    }
}
