/*
 * Holds the id of one daily picture, as a string.
 */
package com.dallerio.healthjournal.bean;

import java.io.Serializable;

public class HealthJournaldailyPicBean implements Serializable {
    public String pictureId;
}
