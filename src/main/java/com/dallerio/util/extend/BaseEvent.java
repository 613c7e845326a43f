/*
 * A plain data holder with two public strings, source and target, and no behaviour.
 */
package com.dallerio.util.extend;

public class BaseEvent {
    public String source;
    public String target;

}
