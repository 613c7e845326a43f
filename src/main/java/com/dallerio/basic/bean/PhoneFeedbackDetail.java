package com.dallerio.basic.bean;

/**
 * @类名: PhoneFeedbackDetail
 * @功能描述: 意见反馈内容
 */

public class PhoneFeedbackDetail {

    private String phoneFeedbackTypeId;//反馈类型id
    private String feedbackContent;//反馈内容

    public void setPhoneFeedbackTypeId(String phoneFeedbackTypeId) {
        this.phoneFeedbackTypeId = phoneFeedbackTypeId;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
