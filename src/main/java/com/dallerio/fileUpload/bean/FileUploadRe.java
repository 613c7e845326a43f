package com.dallerio.fileUpload.bean;

import java.util.List;

/**
 * 文件上传返回结果
 */
public class FileUploadRe {

    private String flag;// 0成功
    private String err;// 错误信息
    private List<FileResultBean> data;// 上传后的文件信息

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<FileResultBean> getData() {
        return data;
    }
}
