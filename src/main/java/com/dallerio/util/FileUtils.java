package com.dallerio.util;

import android.content.Context;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用存储目录下的文件工具（优先外部存储的应用目录，没有时用内部目录）
 */
public class FileUtils {

    private static File getBaseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /**
     * 应用目录下相对路径的文件（建好上级目录，不创建文件本身）；没有存储时返回 null
     */
    public static File createFileInContext(Context context, String relativePath) {
        File base = getBaseDir(context);
        if (base == null) {
            return null;
        }
        File file = new File(base, relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * 应用目录下的子目录路径（不存在则创建）
     */
    public static String getPathContext(Context context, String dirName) {
        File base = getBaseDir(context);
        if (base == null) {
            return null;
        }
        File dir = new File(base, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 按时间生成文件名：前缀 + yyyyMMddHHmmssSSS + 后缀
     */
    public static String getFilenameByTime(String prefix, String suffix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + suffix;
    }

    /**
     * 路径编码（保留 / ）
     */
    public static String getURLEncoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8").replace("%2F", "/").replace("%3A", ":").replace("+", "%20");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 文件扩展名（不含点），没有时返回 ""
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
