package com.dallerio.util;

/**
 * 文件下载工具。调用方（AskDetailActivity）只声明了该类型的字段，未使用任何成员。
 */
public class DownloadFileUtils {
}
