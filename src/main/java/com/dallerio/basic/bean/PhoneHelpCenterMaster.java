package com.dallerio.basic.bean;

/**
 * @类名: PhoneHelpCenterMaster
 * @功能描述: 帮助中心
 */

public class PhoneHelpCenterMaster {

    private String phoneHelpCenterTypeName;//帮助类型名称
    private String phoneHelpCenterConter;//帮助内容

    public String getPhoneHelpCenterTypeName() {
        return phoneHelpCenterTypeName;
    }

    public String getPhoneHelpCenterConter() {
        return phoneHelpCenterConter;
    }
}
