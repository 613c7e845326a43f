/*
 * Public-field holder of a code name, a code value, a show flag and a child list that starts
 * empty, not null.
 */
package com.dallerio.healthRecord.bean;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordBigBean {
	public boolean isshow;
	public String codeName;
	public String codeValue;
	public List<HealthRecordChildBean> file=new ArrayList<HealthRecordChildBean>();
}
