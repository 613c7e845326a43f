/*
 * Event carrying one boolean that reports whether the previous list query succeeded; it defaults
 * to false.
 */
package com.dallerio.medicalhome.event;

public class MoreServicelistCacheEvent {

    /**
     * 是否上一列表查询，成功
     */
    private boolean isrequestok;

    public boolean isIsrequestok() {
        return isrequestok;
    }

    public void setIsrequestok(boolean isrequestok) {
        this.isrequestok = isrequestok;
    }
}
