/*
 * Describes one department and embeds its doctors as a list of DoctorListBean entries.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class DeptInfo {
   public String icon;
   public String departName;
   public String introduce;
   public String departCode;
   public List<DoctorListBean> docs;
}
