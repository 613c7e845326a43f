package com.dallerio.util.upyuntools;

import java.util.ArrayList;

/**
 * 多张图片上传回调
 */
public interface UpyunImageListListener {
    void onUpyunImageBack(boolean isTrueUpYun, ArrayList<UpYunResult> results);
}
