package com.dallerio.communityhealthservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 *家庭成员
 *1、用户账号id
 2、成员id
 3、与本人的关系名称
 4、头像
 5、姓名
 6、性别
 7、出生时间
 8、电话号码
 9、区域ID
 10、区域名称
 11、家庭地址
 12、身份证号
 13、用户标签
 */

public class FamilyMemberBean implements Serializable {
    public String userId;
    public String memberId;
    public String relationName;
    public String headUrl;
    public String name;
    public String sex;
    public String birthDay;
    public String linkPhone;
    public String areaId;
    public String areaName;
    public String address;
    public String idCard;
    /**
     * Serializing this bean also needs TagInfoBean to be serializable. The list is null when the
     * response omits it.
     */
    public List<TagInfoBean> tagList;
}
