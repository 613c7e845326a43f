/*
 * An AsyncTask with a stop flag that subclasses can read and write. Setting the flag does not
 * cancel the task; the work itself must check isStopTask() and return early.
 */
package com.dallerio.util.extend;

import android.os.AsyncTask;

public abstract class AsyncTask_CanStop<Params, Progress, Result>	extends AsyncTask<Params, Progress, Result>{
	
	protected  boolean isStopTask = false;  
	
	public boolean isStopTask() {  
		return isStopTask;  
	}
	
	public void stopTask() {  
		this.isStopTask = true;  
	}  
	
	/**
	 * Passing false clears an earlier stop request.
	 */
	public void stopTask(boolean stopTask) {  
		this.isStopTask = stopTask;  
	}  
	
	  
   
}
