package com.dallerio.okhttp;

/**
 * 网络请求异常，带一个给用户看的提示信息
 */
public class ApiException extends Exception {

    private String displayMessage;

    public ApiException(Throwable cause, String displayMessage) {
        super(cause);
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
