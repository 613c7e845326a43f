/*
 * Holds weight and height values with their units, all as strings.
 */
package com.dallerio.healthjournal.bean;

import java.io.Serializable;

public class HealthJournalweiHeiBean implements Serializable {
    public String weightUnit;
    public String heightUnit;
    public String weight;
    public String height;
}
