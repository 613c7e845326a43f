/*
 * Declares one callback that returns a string for a given target name; implementers decide what
 * that string means.
 */
package com.dallerio.util.extend;

public interface StringValueOnAppend {
    public String getAppendStringValue(String targetName);
}
