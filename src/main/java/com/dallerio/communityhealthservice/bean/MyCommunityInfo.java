/*
 * Home page data for one area: a photo, two DoctorListBean lists (docs and myDocs) and a list of
 * NotifyListBean notices.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *我的健康首页
 */

public class MyCommunityInfo {
    public String areaId;
    public String areaName;
    public String photo;
    public List<DoctorListBean> docs;
    public List<DoctorListBean> myDocs;
    public List<NotifyListBean> notify;
}
