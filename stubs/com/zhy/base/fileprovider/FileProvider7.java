/*
 * Stand-in for FileProvider7 (com.zhy.base.fileprovider, hongyangAndroid), which is not served.
 * The original hands out content:// Uris from a FileProvider declared in its own manifest; that
 * provider is not part of this build, so the Uri is the plain file:// Uri. The intent gets the
 * same data, type and grant flags as with the original.
 */
package com.zhy.base.fileprovider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writeAble) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
