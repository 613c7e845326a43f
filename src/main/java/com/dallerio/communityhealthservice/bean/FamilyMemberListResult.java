/*
 * Wraps flag, err and sysdate around a list of FamilyMemberBean entries.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class FamilyMemberListResult {
    public String flag;
    public String err;
    public String sysdate;
    public List<FamilyMemberBean> data;
}
