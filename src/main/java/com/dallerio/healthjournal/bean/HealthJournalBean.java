/*
 * Groups one journal entry with its daily and medical picture lists and its single sugar,
 * blood-pressure and height/weight readings.
 */
package com.dallerio.healthjournal.bean;

import java.io.Serializable;
import java.util.List;

public class HealthJournalBean implements Serializable{
    public HealthJournaljournalBean journal;
    public List<HealthJournaldailyPicBean> dailyPic;
    public List<HealthJournalmedicalPicBean> medicalPic;
    public HealthJournalsugarBean sugar;
    public HealthJournalbloodBean blood;
    public HealthJournalweiHeiBean weiHei;
}
