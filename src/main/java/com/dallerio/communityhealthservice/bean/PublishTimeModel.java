/*
 * Time display model; timeValue starts at 0 and isForceShow at false.
 */
package com.dallerio.communityhealthservice.bean;

public class PublishTimeModel {
	public String timeString;// 重新组装的时间
	public long timeValue = 0; // 获取时间的时间戳
	public boolean isForceShow = false; //是否是强制显示

}
