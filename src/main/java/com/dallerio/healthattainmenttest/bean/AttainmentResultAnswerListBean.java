package com.dallerio.healthattainmenttest.bean;

import java.io.Serializable;

/**
 * Serializable because it is nested in the Serializable AttainmentResultanswerBean. Every field is
 * a String.
 */
public class AttainmentResultAnswerListBean implements Serializable {

	/**
	 * areaRanking :
	 * correctNum :
	 * accuracy :
	 * ranking :
	 * userId :
	 * wrongNum :
	 * typeId :
	 * areaName :
	 * id :
	 * areaId :
	 * typeName :
	 * createTime :
	 */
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
