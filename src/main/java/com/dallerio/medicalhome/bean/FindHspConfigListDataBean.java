/*
 * Groups cityName and cityCode with a list of ServiceHspBean entries; the list starts null.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindHspConfigListDataBean {

    public String cityName;
    public String cityCode;
    public List<ServiceHspBean> hspList;

}
