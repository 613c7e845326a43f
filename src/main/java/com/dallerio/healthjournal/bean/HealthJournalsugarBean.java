/*
 * Holds one blood-sugar value, its unit and its time-period code as strings.
 */
package com.dallerio.healthjournal.bean;

import java.io.Serializable;

public class HealthJournalsugarBean implements Serializable {
    public String bloodSugar;
    public String bloodSugarUnit;
    public String timeQuantum;

}
