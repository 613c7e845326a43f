/*
 * Reports status through msg and ret instead of flag and err, and holds its tags as an ArrayList
 * of ResidentTagsBean.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.ArrayList;

/**
 *工作台面板-智慧随访信息
 */

public class DoctorManageGetlistResidentTagsResult {
   public String msg;
   public String ret;
    public ArrayList<ResidentTagsBean> tagList;

}
