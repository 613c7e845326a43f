/*
 * Holds one chosen option for one question id, both as strings.
 */
package com.dallerio.healthjournal.bean;

public class AnswerRecordBean {
    public String questionId;
    public String option;
}
