/*
 * Public-field pair of a stage name and id, with no accessors.
 */
package com.dallerio.epidemic.bean;

/**
 * 生命周期筛选实体类
 */
public class SmzqBean {
    
    public String name;//生命周期阶段
    
    
    public String id;
}
