/*
 * Plain serializable record of twelve String fields with no methods, so callers read and write the
 * fields directly.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class HspListBean implements Serializable {

    /**
     * Each field is public and non-final with no validation, and stays null until assigned.
     */
    public String commClvName;
    public String ccltName;
    public String hspConfigBaseinfoId;
    public String commConfigLocationId1;
    public String commConfigLocationName3;
    public String commConfigLocationId2;
    public String commConfigLocationName1;
    public String commConfigLocationName2;
    public String commClvId;
    public String commConfigLocationId3;
    public String commConfigLocationTownId;
    public String hspConfigBaseinfoName;

}
