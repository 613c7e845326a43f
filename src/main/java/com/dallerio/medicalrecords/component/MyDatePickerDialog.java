/*
 * A date picker dialog that clamps any date after today back to today, shows a toast when it does,
 * and titles itself with the date and a Chinese weekday computed by Zeller's formula. Only the
 * first constructor sets the title at creation.
 */
package com.dallerio.medicalrecords.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * 问诊DatePicker
 * 
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// Months are zero-based, as in Calendar, and setTitle adds one for display.
		this.setTitle(year, monthOfYear, dayOfMonth);
	}

	public MyDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		//构造当前时间
		Calendar currentDate = Calendar.getInstance();
		//获取当前时间各对象
		int nowYear = currentDate.get(Calendar.YEAR);
		int nowMonth = currentDate.get(Calendar.MONTH);
		int nowDate = currentDate.get(Calendar.DATE);
		//年时间判定
		if(nowYear < year) {
			year = nowYear;
			month = nowMonth;
			day = nowDate;
			Toast.makeText(getContext(), "不能选择当前日期以后的日期", Toast.LENGTH_LONG).show();
		//月时间判定
		} else if(nowYear == year && month > nowMonth) {
			month = nowMonth;
			day = nowDate;
			Toast.makeText(getContext(), "不能选择当前日期以后的日期", Toast.LENGTH_LONG).show();
		//日时间判定
		} else if(nowYear == year && nowMonth == month && nowDate < day) {
			day = nowDate;
			Toast.makeText(getContext(), "不能选择当前日期以后的日期", Toast.LENGTH_LONG).show();
		}
		//给真正的DatePicker进行赋值
		view.init(year, month, day, this);
		this.setTitle(year, month, day);
	}

	/**
	 * 计算日期是星期几<br>
	 * Zeller 公式的实现 函数,返回date是星期几,用中文表示
	 * 
	 * @param y
	 * @param m
	 * @param d
	 * @return
	 */
	public static String CaculateWeekDay(int y, int m, int d) {
		// Zeller's formula counts January and February as months 13 and 14 of the year before; for
		// example, month 1 becomes 13 and y drops by one.
		if (m == 1) {
			m = 13;
			y--;
		}
		if (m == 2) {
			m = 14;
			y--;
		}
		int c = y / 100;
		y %= 100;
		// c is the century and y the year within it; the result 0 maps to Sunday and 1 to 6 map to
		// Monday through Saturday.
		int week = (c / 4 - c * 2 + y + y / 4 + (m + 1) * 13 / 5 + d - 1) % 7;
		if (week < 0) {
			// Java's remainder can be negative, so the result is moved into the range 1 to 6 here.
			week = 7 - -week % 7;
		}
		switch (week) {
		case 1:
			return "周一";
		case 2:
			return "周二";
		case 3:
			return "周三";
		case 4:
			return "周四";
		case 5:
			return "周五";
		case 6:
			return "周六";
		default:
			return "周日";
		}
	}

	/**
	 * 当前对象应用数据
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	public void setTitle(int year, int month, int day) {
		// The title is year-month-day with a one-based month, followed directly by the weekday
		// text.
		this.setTitle(year + "-" + (month + 1) + "-" + day + CaculateWeekDay(year, month + 1, day));
	}
}
