package com.dallerio.communityhealthservice.bean;

/**
 *提问状态事件改变
 */

public class AskItemStatusChangeEvent {
    public String status;//状态:  0处理中 1 处理成功 2 取消关闭(可见) 3 关闭(不可见)
    public String shutSign;//是否需要展示右上方图标,0-需要,1-不需要,
    /**
     * Names the question that the new status and shutSign apply to.
     */
    public String askId;
}
