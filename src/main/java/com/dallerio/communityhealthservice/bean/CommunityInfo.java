/*
 * Holds a community's id, name, photo reference and introduction text as Strings.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *社区首页信息
 */

public class CommunityInfo {
   public String areaId;
   public String areaName;
   public String photo;
   public String communityIntro;
}
