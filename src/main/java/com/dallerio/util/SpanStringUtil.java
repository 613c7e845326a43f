package com.dallerio.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 富文本工具
 */
public class SpanStringUtil {

    /**
     * 整段文字设置前景色
     */
    public static SpannableString setForecolor(SpannableString span, int color) {
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
