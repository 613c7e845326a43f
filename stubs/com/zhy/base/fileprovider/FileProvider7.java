/*
 * Stand-in for FileProvider7 (com.zhy.base.fileprovider, hongyangAndroid), which is not served.
 * It hands out content:// Uris through the support library's FileProvider, declared in the app's
 * manifest (authority <package>.fileprovider, directories in res/xml/file_paths.xml). The intent
 * gets the data, type and grant flags.
 */
package com.zhy.base.fileprovider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
