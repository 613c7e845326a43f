/*
 * Stand-in for Android-PickerView's listener.CustomListener (com.bigkoo.pickerview.listener),
 * which is not served: called with the inflated custom layout so the app can wire its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
