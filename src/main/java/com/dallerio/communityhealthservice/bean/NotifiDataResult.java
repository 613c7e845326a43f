/*
 * Pairs only a flag with a list of NotifyListBean entries, without err or sysdate.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class NotifiDataResult {
    public String flag;
    public List<NotifyListBean> data;
}
