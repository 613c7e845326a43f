/*
 * Holds one answer record entry as public strings: counts, accuracy, rankings, area and type, with
 * no logic.
 */
package com.dallerio.healthattainmenttest.bean;

public class AnswerRecordAnswerListBean {

		public String areaRanking;
		public String correctNum;
		public String accuracy;
		public String ranking;
		public String userId;
		public String wrongNum;
		public String typeId;
		public String areaName;
		public String id;
		public String areaId;
		public String typeName;
		public String createTime;

}
