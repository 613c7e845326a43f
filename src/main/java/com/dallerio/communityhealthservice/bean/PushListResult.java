package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 * Push list response envelope. flag is text, so success is tested with "0".equals(flag), not by
 * number.
 */
public class PushListResult {
	public String flag;// 返回状态标识\ 0成功\1失败
	public String err;// 返回错误信息
	public String sysdate;// 返回时间戳
	public List<ResidentPushPlanBean> data;// 结果集合
}
