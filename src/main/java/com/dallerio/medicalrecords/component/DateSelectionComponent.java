/*
 * Read-only date field built on the clearable text field. Tapping it opens a MyDatePickerDialog,
 * and the chosen date is written back as zero-padded year-month-day text and into the year, month
 * and day fields. The date can also come from layout attributes, from setValue with a "y-m-d"
 * string, or from the setters. The dialog opens on that date, and each missing part falls back to
 * today's. An optional OnDateSetListener is told of each choice.
 */
package com.dallerio.medicalrecords.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.dallerio.areaAppClient.R;

import java.util.Calendar;

/**
 * 
 * 
 * 日期选择组件,在EditText组件的基础上添加了日期选择处理。
 * 
 */
public class DateSelectionComponent extends CleanbleEditTextComponent {

	// 对日期被修改后的处理
	private DatePickerDialog.OnDateSetListener onDateSetListener;

	// 可以编辑
	private Integer year;
	/**
	 * monthOfYear holds 1 to 12, unlike Calendar and DatePickerDialog, which count months from 0.
	 * For all three parts, null means unset.
	 */
	private Integer monthOfYear;
	private Integer dayOfMonth;

	// 记录当前日期的
	private Calendar currentDate;

	private boolean mTitleNeedsUpdate = true;

	/**
	 * Lets the anonymous date listener reach the outer fields. It is assigned only after the
	 * superclass constructor returns, but it is read only when a date is picked.
	 */
	private DateSelectionComponent _this = this;

	public DateSelectionComponent(Context context) {
		super(context);
	}

	public DateSelectionComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateSelectionComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public  void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Runs inside the superclass constructor. It removes the focus listener and turns off input,
	 * cursor and focus, so a tap opens the dialog instead of editing. The text watcher stays, so
	 * the clear icon still shows whenever text exists.
	 */
	@Override
	protected void init() {
		super.init();

		// 日期选择组件，不可获取焦点和输入，点击后跳出选择框，选择日期后把日期传回组件。
		this.setOnFocusChangeListener(null);
		this.setOnClickListener(new OnClickListenerImpl());
		
		this.setInputType(InputType.TYPE_NULL);
		this.setCursorVisible(false);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		
		setDateAttrs();
		// setMinWidth takes pixels, so 140 is not scaled for screen density.
		this.setMinWidth(140);
	}

	/**
	 * 如果设置了具体的日期，显示到组件上
	 */
	private void setDateAttrs() {
		// Acts only when all three parts are set. For example, 2006, 3 and 5 show "2006-3-5"
		// without zero padding, unlike the dialog's format.
		if(year!=null && monthOfYear!=null && dayOfMonth!=null){
			this.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
		}
	}

	@Override
	protected void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);

		// Reads the name and value again after super.init. Indices 2 to 4 give year, month and
		// day, and 0, also the default when a value is absent, means unset.
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.CommuComponent);
		this.setName(typeArray.getString(0));
		this.setValue(typeArray.getString(1));
		// These parts are applied after setValue, so they override parts parsed from the value,
		// and a 0 attribute clears a parsed part.
		int year = typeArray.getInt(2, 0);
		this.setYear(year == 0 ? null : year);
		int mothOfYear = typeArray.getInt(3, 0);
		this.setMonthOfYear(mothOfYear == 0 ? null : mothOfYear);
		int dayOfMonth = typeArray.getInt(4, 0);
		this.setDayOfMonth(dayOfMonth == 0 ?  null : dayOfMonth);
		typeArray.recycle();
		
		setDateAttrs();
	}

	@Override
	public Object getValue() {
		return this.getText().toString();
	}

	@Override
	public void setValue(Object value) {
		// The text is shown first. Then a string with exactly three dash-separated parts is parsed
		// into the fields, so "2006-12-12" gives 2006, 12 and 12. Null or other shapes leave the
		// fields unchanged.
		super.setValue(value);
		// 格式如 2006-12-12
		if (value instanceof String) {
			String[] stringArray = ((String) value).split("-");
			if(stringArray != null && stringArray.length == 3){
				try {
					this.year = Integer.parseInt(stringArray[0]);
					this.monthOfYear = Integer.parseInt(stringArray[1]);
					this.dayOfMonth = Integer.parseInt(stringArray[2]);
				} catch (NumberFormatException ex) {
					// If a part is not a number, the parts parsed before it stay set and the rest
					// keep their old values.
					Log.e("DateSelectionComponent----setValue", ex.getMessage(), ex);
				}
			}
		}
	}

	public DatePickerDialog.OnDateSetListener getOnDateSetListener() {
		return onDateSetListener;
	}

	public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
		this.onDateSetListener = onDateSetListener;
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public Integer getMonthOfYear() {
		return monthOfYear;
	}

	public void setMonthOfYear(Integer monthOfYear) {
		this.monthOfYear = monthOfYear;
	}

	public Integer getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	/**
	 * 
	 * @类描述：时间选择框点击事件，点击后弹出日期选择框
	 * 
	 */
	private class OnClickListenerImpl implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Refreshed on each click to supply today's parts for any unset field.
			currentDate = Calendar.getInstance();
			// The stored 1-based month is turned back to 0-based for the dialog; today's month
			// from Calendar is already 0-based.
			MyDatePickerDialog dialog = new MyDatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The dialog reports a 0-based month, so the text and stored month use
							// month+1. For example, 2006, 2 and 5 show "2006-03-05" and store
							// month 3.
							_this.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
							_this.year = year;
							_this.monthOfYear = monthOfYear + 1;
							_this.dayOfMonth = dayOfMonth;
							if (_this.onDateSetListener != null) {
								// The listener gets the dialog's raw arguments, so its month is
								// still 0-based.
								_this.onDateSetListener.onDateSet(view, year,monthOfYear, dayOfMonth);
							}
						}
					},
					year == null ? currentDate.get(Calendar.YEAR) : year,
					monthOfYear == null ? currentDate.get(Calendar.MONTH): monthOfYear - 1,
					dayOfMonth == null ? currentDate.get(Calendar.DAY_OF_MONTH) : dayOfMonth);
			dialog.show();
		}
	}

}
