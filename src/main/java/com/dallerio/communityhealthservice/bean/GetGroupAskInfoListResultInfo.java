/*
 * Holds a doctor's id, name and avatar, an askNums count stored as a String, and the
 * conversation's GroupAskInfoItem messages.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class GetGroupAskInfoListResultInfo {
    public String doctorId;
   public String doctorName;
   public String doctorHeadUrl;
   public String askNums;
   public List<GroupAskInfoItem> receiveList;
}
