/*
 * Holds the id of one medical picture, as a string.
 */
package com.dallerio.healthjournal.bean;

import java.io.Serializable;

public class HealthJournalmedicalPicBean implements Serializable {
    public String pictureId;
}
