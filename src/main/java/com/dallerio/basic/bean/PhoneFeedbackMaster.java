package com.dallerio.basic.bean;

/**
 * @类名: PhoneFeedbackMaster
 * @功能描述: 意见反馈类型
 */

public class PhoneFeedbackMaster {

    private String id;
    private String phoneFeedbackType;//反馈类型名称

    public String getId() {
        return id;
    }

    public String getPhoneFeedbackType() {
        return phoneFeedbackType;
    }
}
