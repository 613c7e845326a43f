package com.dallerio.basic.download;

/**
 * @Description:		下载接口
 * @FileName: com.dallerio.basic.download.DownloadProgressListener.java
 * @Package: com.dallerio.basic.download
 */

public interface DownloadProgressListener {  
	/**
	 * Size arrives as an int, so at most Integer.MAX_VALUE can be reported.
	 */
	public void onDownloadSize(int size);  
}
