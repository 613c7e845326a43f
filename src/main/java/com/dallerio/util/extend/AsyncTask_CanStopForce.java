/*
 * An AsyncTask carrying two separate flags, a normal stop request and a forced stop request.
 * Neither flag cancels the task or sets the other one, so subclass code must read isStopTask() and
 * isForceStopTask() and decide how to react.
 */
package com.dallerio.util.extend;

import android.os.AsyncTask;

public abstract class AsyncTask_CanStopForce<Params, Progress, Result>	extends AsyncTask<Params, Progress, Result>{
	
	private  boolean isStopTask = false;  
	/**
	 * The fields are private, so subclasses can reach them only through the getters and setters
	 * below.
	 */
	private  boolean isForceStopTask = false;  
	
	public boolean isStopTask() {  
		return isStopTask;  
	}
	public boolean isForceStopTask() {  
		return isForceStopTask;  
	}
	
	public void stopTask() {  
		isStopTask = true;  
	}  
	
	public void stopTask(boolean stopTask) {  
		this.isStopTask = stopTask;  
	}  
	
  public void forceStopTask() {  
	  isForceStopTask = true;  
	}  
	
	public void forceStopTask(boolean stopTask) {  
		this.isForceStopTask = stopTask;  
	}  
   
}
