/*
 * Process-wide signing flag reached through getInstance, with the instance created lazily by the
 * nested holder class. It reads false until setSignFlag changes it.
 */
package com.dallerio.communityhealthservice.bean;

/**
 * 是否签约标记
 */

public class IsSignFlag {
    private boolean isSignFlag = false;//默认为false，未签约的状态


    public boolean isSignFlag() {
        return isSignFlag;
    }

    public void setSignFlag(boolean signFlag) {
        isSignFlag = signFlag;
    }
    public static IsSignFlag getInstance(){
        return IsSignFlagHolder.instance;
    }
    private static class IsSignFlagHolder{
        private static IsSignFlag instance = new IsSignFlag();
    }

}
