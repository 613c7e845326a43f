/*
 * Event holding a list of NewsChanneleBean channels plus a newsTypesIds string.
 */
package com.dallerio.communityhealthservice.event;

import com.dallerio.communityhealthservice.bean.NewsChanneleBean;

import java.util.ArrayList;

/**
 * @ClassName: NewsTypesSetEvent
 * @Description: 新闻设置的EventBus
 */
public class NewsTypesSetEvent {
	public ArrayList<NewsChanneleBean> listNewsChannelAllSet;
	public String newsTypesIds;
}
