/*
 * Serializable evaluation context that ties a resident and a doctor to an askId. With no declared
 * serialVersionUID, changing its fields changes the computed one.
 */
package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;

/**
 *评价实体类
 */

public class DoctorEvaluateModel implements Serializable{
    public String residentId;
    public String residentName;
    public String doctorHeadUrl;
    public String doctorId;
    public String doctorName;
    public String doctorDepartName;//科室名称
    public String doctorTitle;
    public String doctorAreaName;
    public String askId;
}
