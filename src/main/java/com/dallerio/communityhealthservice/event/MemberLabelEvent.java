/*
 * Event object carrying the current list of ResidentTagsBean labels.
 */
package com.dallerio.communityhealthservice.event;

import com.dallerio.communityhealthservice.bean.ResidentTagsBean;

import java.util.ArrayList;

public class MemberLabelEvent {
	public ArrayList<ResidentTagsBean> listLabelCurrent;
}
