/*
 * Defines upload type code "0" for a user's head photo.
 */
package com.dallerio.common;

/**
 * 照片上传类型
 * 
 */
public class PhotoUploadConstant {

    public static final String USER_HEAD_PHOTO = "0";

}
