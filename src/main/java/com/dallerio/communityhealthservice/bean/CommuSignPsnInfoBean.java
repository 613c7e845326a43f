package com.dallerio.communityhealthservice.bean;

/**
 *签约服务
 */

public class CommuSignPsnInfoBean {
    //主键
    public String id;
    //租户号
    public String tenantId;
    //创建日期
    public String createDate;
    //修改日期
    public String updateDate;
    //权限标识
    public String authorityId;

    //团队标识
    public String teamId;
    public String pid;
    //签约标识参考:code_commu_sign
    public String signPsnId;
    //签约医生ID
    public String doctorId;
    //签约有效期-开始
    public String startDate;
    //签约有效期-结束
    public String endDate;
    //宣教内容参考：code_xuanjiao
    public String content;
    //实体卡情况参考：code_shif_banli_card
    public String entity;
    //药品情况参考：code_yao_pin_condition
    public String drug;
    //困难情况参考：code_kunan_circumstance
    public String poor;
    //服务结果参考code_fuwu_result
    public String result;
    //随访日期参考code_week
    public String followUpDate;
    //随访类型参考code_sf_type
    public String followUpType;
    //最后一次随访时间
    public String lastFollowupDate;
    //状态
    public String status;
    /**
     * signDate is separate from the validity window in startDate and endDate. Every date here is
     * an unparsed string, so parse it before comparing rather than comparing the text.
     */
    public String signDate;
    public String signServiceXcId;

}
