package com.dallerio.util.upyuntools;

/**
 * 文件上传结果
 */
public class UpYunResult {
    /** 文件地址 */
    public String fileUrl;
    /** 缩略图地址 */
    public String thumbUrl;
    /** 是否上传成功 */
    public boolean isTrueUpYun;
    /** 提示信息 */
    public String picTip;
}
