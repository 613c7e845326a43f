package com.dallerio.communityhealthservice.bean;

/**
 * 居民的登陆信息
 */

public class LoginResidentBean {

    //1  居民 2 医生
    public String areaId;// 是	社区ID
    public String areaName;//  是	社区名称
    public String residentId;//	是	居民ID
    public String nickname;//	是	昵称
    public String headUrl;//	是	头像
    public String name;//	是	姓名
    public String sex;//	是	性别
    public String idCard;//	是	身份证号
    public String phoneNo;//	是	手机号
    public  String account;//	是	账号
    public  int status; //是	账号状态,1-可用,2-不可用
    public String address;//	否	地址
    /**
     * communityId and areaId are separate fields, and each is filled only from its own key.
     */
    public String  communityId;//	否	社区ID
    public String birthday;//	否	出生日期
    public String linkPhone;//	否	联系电话（手机）
    public String email;//	否	邮件
    /*不为空*/
    public  int isTwoChild;//是否为二胎标识,0:正常状态 1：二胎状态
    public  int isNewUser;//是否为新用户 0为不是新用户，1为新用户
    public String communityName;//	否	社区名称
    public String notifyNum;//	否	未读通知数
    /**
     * familyNum is an int while the other counts here are strings. A missing familyNum reads as 0,
     * but a missing string count reads as null.
     */
    public int familyNum;//	否	家庭人数
    public String askNum;//	否	问诊人数
    public String houseNum;//	否	绢帕号
    public String recomNum;//	否	推荐人数
    /**
     * A missing signStatus reads as 0, which is neither 1 nor 2, so treat it as unknown rather
     * than unsigned.
     */
    public int signStatus;//	否	签约状态,1-已签约,2-未签约
    public String signTime; //否	签约时间
    public String medicalRecNum;//	否	电子健康档案编码
    public int childbearStatus; //否	有备信息,0=不符合孕备条件,1=符合二胎条件,2=符合孕备条件
    public String serviceTicNum;//	否	服务券数量
    public int accountType;//医院ID
    public String healthDiaNum;

    public String emergencyLinkman;//紧急联系人
    public String emergencyLinkphone;//紧急联系人手机
    public String emergencyConcern;//关注的人

    /*怀孕了才有最后一次月经时间*/
    public String pregnantTime;//最后一次月经时间


}
