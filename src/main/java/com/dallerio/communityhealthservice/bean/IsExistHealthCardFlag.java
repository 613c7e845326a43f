/*
 * Process-wide holder for the current HealthCardBean, reached through getInstance. The value
 * starts null and changes only through setIsExistFlag.
 */
package com.dallerio.communityhealthservice.bean;

/**
 * 健康卡是否存在的全局标识
 */

public class IsExistHealthCardFlag {
    private HealthCardBean IsExistFlag;



    public HealthCardBean getIsExistFlag() {
        return IsExistFlag;
    }

    public void setIsExistFlag(HealthCardBean isExistFlag) {
        IsExistFlag = isExistFlag;
    }

    public static IsExistHealthCardFlag getInstance(){
        return IsExistHealthCardFlagHolder.instance;
    }
    /**
     * The nested class is initialized on the first getInstance call, so the single instance is
     * created lazily.
     */
    private static class IsExistHealthCardFlagHolder{
        private static IsExistHealthCardFlag instance = new IsExistHealthCardFlag();
    }
}
