/*
 * Stand-in for UnionPay's payment control screen, which can't be had here: it takes no payment and answers
 * at once "pay_result" "fail" (unpaid) to the screen that opened it (see UPPayAssistEx).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
