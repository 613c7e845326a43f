/*
 * Builds absolute URLs from server-relative resource paths by prefixing a server root, and strips
 * a host back out of a URL. Both single-argument shortcuts delegate to the two-argument
 * getHttpUrl, differing only in which constant prefix they pass.
 */
package com.dallerio.util;

import com.dallerio.common.Constant;

/**
 * 资源路径转换工具
 */
public class HttpUrlUtil {
    /**
     * 默认的文件服务器地址
     */
    private static final String DEFAULT_FILE_SERVER = Constant.ARE_APP_FILE;

    /**
     * 接口服务器根路径
     */
    private static final String AREA_API_SERVER_ROOT = Constant.AREA_API_SERVER_ROOT;

    /**
     * 获取网络地址（默认使用文件服务器）
     *
     * @param resPath 服务器相对路径
     */
    public static String getHttpUrl(String resPath) {
        return getHttpUrl(resPath, DEFAULT_FILE_SERVER);
    }

    /**
     * 获取图片网络地址，使用接口服务器根路径
     *
     * @param resPath 图片相对路径
     */
    public static String getHttpImageUrl(String resPath) {
        return getHttpUrl(resPath, AREA_API_SERVER_ROOT);
    }

    /**
     * 获取网络地址，已是完整地址时原样返回，无效路径返回空串
     *
     * @param resPath    服务器相对路径
     * @param serverPort 服务器前缀
     */
    public static String getHttpUrl(String resPath, String serverPort) {
        String result = "";
        // A path rejected by this check yields the empty string, not null.
        if (Utils.isAvailablePicassoUrl(resPath)) {
            // Paths already beginning with "http" are returned unchanged, without any prefix.
            if (resPath.startsWith("http") || resPath.startsWith("https")) {
                result = resPath;
            } else {
                // Exactly one slash joins prefix and path, e.g. prefix "S" with "img/a.png" or
                // "/img/a.png" both give "S/img/a.png".
                if (resPath.startsWith("/")) {
                    result = serverPort + resPath;
                } else {
                    result = serverPort + "/" + resPath;
                }
            }
        }
        return result;
    }

    /**
     * 移除路径中的host部分
     *
     * @param oldUrl 原始路径
     * @param host   需要移除的地址
     * @return 移除后的路径
     */
    public static String removeHttpUrl(String oldUrl, String host) {
        // String.replace removes every occurrence of host, not only a leading one; blank input
        // returns "".
        return StringUtil.isBlank(oldUrl) ? "" : oldUrl.replace(host, "");
    }
}
