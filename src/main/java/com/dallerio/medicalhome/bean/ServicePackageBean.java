/*
 * Holds one package's code, name, detail and price; price and priceUnit are both Strings.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class ServicePackageBean implements Serializable {

    public String price;
    public String packageCode;
    public String packageDetail;
    public String packageName;
    public String priceUnit;

}
