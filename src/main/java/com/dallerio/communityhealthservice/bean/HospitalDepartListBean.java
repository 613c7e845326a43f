/*
 * Serializable department entry with a code, name, icon reference and the areaId it belongs to.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 *医院科室detail列表
 */

public class HospitalDepartListBean implements Serializable {
    public String departCode;
    public String departName;
    public String icon;
    public String areaId;
}
