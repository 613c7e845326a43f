package com.dallerio.basic.bean;

import java.util.List;

/**
 * @类名: HomelunboBean
 * @功能描述: 首页轮播图接口返回
 */

public class HomelunboBean {

    private String flag;
    private String err;
    private List<CarouselFigureInfo> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<CarouselFigureInfo> getData() {
        return data;
    }
}
