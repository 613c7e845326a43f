/*
 * A Thread with a stop flag; setting it interrupts nothing, so run() code in subclasses must check
 * isStopTask() and stop by itself. stopTask(false) clears the request.
 */
package com.dallerio.util.extend;

public class Thread_CanStop extends Thread {

    protected boolean isStopTask = false;

    public boolean isStopTask() {
        return isStopTask;
    }

    public void stopTask() {
        this.isStopTask = true;
    }

    public void stopTask(boolean stopTask) {
        this.isStopTask = stopTask;
    }

}
