/*
 * Holds a journal entry's id, type, content and creation time as strings.
 */
package com.dallerio.healthjournal.bean;

import java.io.Serializable;

public class HealthJournaljournalBean implements Serializable {
    public String id;
    public String type;
    public String content;
    public String createTime;
}
