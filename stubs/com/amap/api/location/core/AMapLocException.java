/*
 * Stand-in for the old AMap location SDK's AMapLocException (com.amap.api.location.core),
 * which is not served: the error code (0 = no error) and message of a location result.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {

    private final int errorCode;

    public AMapLocException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
