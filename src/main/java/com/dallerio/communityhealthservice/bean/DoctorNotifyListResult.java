/*
 * Wraps flag, err and sysdate around a list of GroupAskItem notices.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class DoctorNotifyListResult {
   public String flag;
    public String err;
    public String sysdate;
    public List<GroupAskItem> data;
}
