/*
 * Pairs a service type string with its list of ResidentPushPlanBean records.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class PhsRecordsResult {
	public String serverType;//public/private :公卫/个人
	public List<ResidentPushPlanBean> serviceRecords;
}
