/*
 * Data for one first-level menu row with four slots, each made of a name, an image id and an
 * expanded flag, plus a map of grid items keyed by Integer. The unsuffixed fields form the first
 * slot and the 1, 2 and 3 suffixes form the others. Each slot is set and read on its own, and
 * setExpandableAll is the one method that touches all four slots at once, collapsing them
 * together.
 */
package com.dallerio.basic.bean;

import java.util.List;
import java.util.Map;

/**
 * @类名: FirstMenuBean
 * @功能描述: 一级菜单实体类
 */

public class FirstMenuBean {
    private String menuName;
    /**
     * imageId and its suffixed copies are ints, so they start at 0 rather than null until set.
     */
    private int imageId;
    private boolean isExpand;
    private String menuName1;
    private int imageId1;
    private boolean isExpand1;
    private String menuName2;
    private int imageId2;
    private boolean isExpand2;
    private String menuName3;
    private int imageId3;
    private boolean isExpand3;
    /**
     * Null until setMap; getMap returns this same map, so changes made through it show in the
     * bean.
     */
    private Map<Integer, List<GridViewBean>> map;

    /**
     * Sets all four expanded flags to false and leaves names, image ids and the map as they are;
     * e.g. after setExpand2(true) then setExpandableAll(), isExpand2() returns false.
     */
    public void setExpandableAll() {
        this.isExpand = false;
        this.isExpand1 = false;
        this.isExpand2 = false;
        this.isExpand3 = false;
    }

    public Map<Integer, List<GridViewBean>> getMap() {
        return map;
    }

    public void setMap(Map<Integer, List<GridViewBean>> map) {
        this.map = map;
    }

    public boolean isExpand1() {
        return isExpand1;
    }

    public void setExpand1(boolean expand1) {
        isExpand1 = expand1;
    }

    public String getMenuName1() {
        return menuName1;
    }

    public void setMenuName1(String menuName1) {
        this.menuName1 = menuName1;
    }

    public int getImageId1() {
        return imageId1;
    }

    public void setImageId1(int imageId1) {
        this.imageId1 = imageId1;
    }

    public boolean isExpand2() {
        return isExpand2;
    }

    public void setExpand2(boolean expand2) {
        isExpand2 = expand2;
    }

    public String getMenuName2() {
        return menuName2;
    }

    public void setMenuName2(String menuName2) {
        this.menuName2 = menuName2;
    }

    public int getImageId2() {
        return imageId2;
    }

    public void setImageId2(int imageId2) {
        this.imageId2 = imageId2;
    }

    public boolean isExpand3() {
        return isExpand3;
    }

    public void setExpand3(boolean expand3) {
        isExpand3 = expand3;
    }

    public String getMenuName3() {
        return menuName3;
    }

    public void setMenuName3(String menuName3) {
        this.menuName3 = menuName3;
    }

    public int getImageId3() {
        return imageId3;
    }

    public void setImageId3(int imageId3) {
        this.imageId3 = imageId3;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
