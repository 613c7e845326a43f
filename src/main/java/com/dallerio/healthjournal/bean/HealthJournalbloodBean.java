/*
 * Holds one blood-pressure reading as strings, with separate units for pressure and pulse.
 */
package com.dallerio.healthjournal.bean;

import java.io.Serializable;

public class HealthJournalbloodBean implements Serializable{
    public String bloodUnit;
    public String pulseUnit;
    public String systolic;
    public String diastolic;
    public String pulse;
}
