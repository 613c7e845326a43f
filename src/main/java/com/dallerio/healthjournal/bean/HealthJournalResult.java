/*
 * Pairs an int ret code with a list of journal entries.
 */
package com.dallerio.healthjournal.bean;

import java.io.Serializable;
import java.util.List;

public class HealthJournalResult implements Serializable{
    public List<HealthJournalBean> data;
    public int ret;
}
