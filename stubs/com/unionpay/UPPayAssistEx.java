/*
 * Stand-in for UnionPay's payment control (com.unionpay.UPPayAssistEx), which can't be had here. No payment is
 * made: startPay opens the control's screen (UPPayActivity) for the caller's result, request code 10, and that
 * screen answers "pay_result" "fail" (unpaid).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {

    /** The request code the caller's onActivityResult reads the control's answer under. */
    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /** Opens the payment control for the trade number tn; mode "00" is the production environment. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UPPayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
