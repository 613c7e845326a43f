package com.dallerio.util.Picasso;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dallerio.util.Utils;

import java.io.File;

public class PicassoUtil
{
    /**
     * 判断图片路径是否非空（去掉空格后）
     */
    public  static  boolean isAvailablePicassoUrl(String url)
    {

        // Only plain spaces are removed before the second check, so "   " gives false while a
        // string holding only a tab still passes.
        return (!Utils.isEmpty(url) && !Utils.isEmpty(url.replaceAll(" ", "")));

    }

    public  static  String getPicassoUrl(String imageUrl)
    {
        String newUrl ="";
        if (TextUtils.isEmpty(imageUrl))
        {

            newUrl = "";

        }
        else if (imageUrl.startsWith(File.separator))
        {
            newUrl ="file://"+imageUrl;
        }
        else
        {
            newUrl =imageUrl;
        }

        return newUrl;

    }
    public static Bitmap.Config getConfig(String imageUrl)
    {
        Bitmap.Config c = Bitmap.Config.RGB_565;

        if (isAvailablePicassoUrl(imageUrl))
        {
            String lowUrl = imageUrl.toLowerCase();
            // The match ignores case and looks at the very end of the string, so "IMG.PNG" gets
            // ARGB_8888 but "a.png?x=1" keeps RGB_565.
            if (lowUrl.endsWith(".png"))
            {
                c = Bitmap.Config.ARGB_8888;
            }
        }

        return c;
    }



}
