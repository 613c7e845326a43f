/*
 * Holds every value shown for one service as public String fields, plus two nested lists for
 * hospitals and packages. Prices, phone and URLs are all Strings, so any arithmetic or link
 * handling must parse them. The class implements Serializable, so it can be passed whole through
 * Java serialization.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;
import java.util.List;

public class FindServiceDetailBean implements Serializable{
    public String commClvName;
    public String ccltName;
    public String serviceCategory;
    public String serviceTips;
    public String hspConfigBaseinfoId;
    public String precautions;
    public String serviceName;
    /**
     * Location ids and names come in numbered pairs 1 to 3 plus a town id; HspListBean carries the
     * same set under the same names.
     */
    public String commConfigLocationId1;
    public String commConfigLocationName3;
    public String telePhone;
    public String commConfigLocationId2;
    public String commConfigLocationName1;
    public String commConfigLocationName2;
    public String commClvId;
    public String commConfigLocationId3;
    public String commConfigLocationTownId;
    public String hspConfigBaseinfoName;
    public String individualPrice;
    public String informationContentUrl;
    public String forPeople;
    public String deptCode;
    public String insuranceContractUrl;
    public String comments;
    public String deptName;
    public String serviceCode;
    public String serviceContent;
    /**
     * Both lists start null and stay null unless assigned, so callers must check them before
     * iterating.
     */
    public List<HspListBean> hspList;
    public List<ServicePackageBean> packageList;
}
