/*
 * Click callback that takes the clicked view plus an untyped data object; each dialog below except
 * the hospital list hands one to its base class through setBaseDialogClick.
 */
package com.dallerio.view.dialog;

import android.view.View;

public interface BaseDialogClickListener {
	public void onDialogItemClick(View view, Object data);
}
