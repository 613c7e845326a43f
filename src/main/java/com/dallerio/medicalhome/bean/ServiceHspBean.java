/*
 * Holds one hospital entry's name, code, address, photo URL and two type names. It implements
 * Serializable.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class ServiceHspBean implements Serializable{

    public String commConfigUnittypeName;
    public String commConfigUnitgradteName;

    public String hspName;
    public String address;
    public String hspPhotoUrl;
    public String hspCode;
}
