/*
 * Response bean that extends BaseRe and carries a list of MenuHomeDetail entries, read and
 * replaced through a plain getter and setter.
 */
package com.dallerio.basic.bean.json;

import java.util.List;

/**
 * @FileName: com.dallerio.basic.bean.json.MenuHome.java
 * @Package: com.dallerio.basic.bean.json
 */

public class MenuHome extends BaseRe {

    private List<MenuHomeDetail> homeMenu;

    public List<MenuHomeDetail> getHomeMenu() {
        return homeMenu;
    }

    public void setHomeMenu(List<MenuHomeDetail> homeMenu) {
        this.homeMenu = homeMenu;
    }
}
