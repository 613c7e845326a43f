/*
 * Response bean that extends BaseRe and carries a list of MenuDictDetail entries, read and
 * replaced through a plain getter and setter.
 */
package com.dallerio.basic.bean.json;

import java.util.List;

/**
 * @FileName: com.dallerio.basic.bean.json.MenuDict.java
 * @Package: com.dallerio.basic.bean.json
 */

public class MenuDict extends BaseRe {

    private List<MenuDictDetail> menuDict;

    public List<MenuDictDetail> getMenuDict() {
        return menuDict;
    }

    public void setMenuDict(List<MenuDictDetail> menuDict) {
        this.menuDict = menuDict;
    }
}
