/*
 * Carries the chosen channel ids, joined by commas, together with the full channel list and its
 * display flags.
 */
package com.dallerio.healthKnowledge.activity.event;

import com.dallerio.communityhealthservice.bean.NewsChanneleBean;

import java.util.ArrayList;

public class NewTypeSetEvent {
	public String newsTypesIds;
	public ArrayList<NewsChanneleBean> listNewsChannelAllSet;
}
