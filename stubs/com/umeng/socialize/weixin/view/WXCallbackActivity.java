/*
 * Stand-in for Umeng share's weixin.view.WXCallbackActivity (com.umeng.socialize.weixin.view),
 * which is not served. WeChat never calls back here (no WeChat SDK), so the screen just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
