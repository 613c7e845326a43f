package com.dallerio.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择窗口：点击确定后回调，按钮的tag为选中的日期（yyyy-MM-dd）
 */
public class BirthdayPopup extends Dialog {

	private final DatePicker datePicker;
	private final BaseDialogClickListener listener;

	public BirthdayPopup(Activity activity, BaseDialogClickListener listener) {
		super(activity);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(activity);
		layout.addView(datePicker);
		Button okBtn = new Button(activity);
		okBtn.setText("确定");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				v.setTag(date);
				dismiss();
				if (BirthdayPopup.this.listener != null) {
					BirthdayPopup.this.listener.onDialogItemClick(v, date);
				}
			}
		});
		layout.addView(okBtn);
		setContentView(layout);
	}

	/**
	 * 设置初始日期（yyyy-MM-dd）
	 */
	public void setDateValue(String date) {
		Calendar calendar = Calendar.getInstance();
		String[] parts = date.split("-");
		calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}
}
