/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.dallerio.healthjournal.activity;

public class HealthJournalEvent{
}
