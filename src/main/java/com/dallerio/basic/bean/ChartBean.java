package com.dallerio.basic.bean;

/**
 * @类名: ChartBean
 * @功能描述: 饼图的一项
 */

public class ChartBean {

    private int color;//颜色
    private String discription;//说明
    private float value;//占比

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
