/*
 * Binds each journal entry in the main list: its text, a relative creation date, blood pressure,
 * blood sugar, height/weight, a public/private icon and two nested image grids. Readings are
 * coloured by getColor against fixed ranges. Dates are parsed with a per-thread yyyy-MM-dd
 * formatter and compared with the current calendar day. Each nested grid gets a new
 * HealthjournalAdatper or HealthCaseAdatper carrying this row's position. The delete button, the
 * row container and the nested images all report to the one listener passed in, which tells them
 * apart through their tags.
 */
package com.dallerio.healthjournal.adapter;

import android.content.Context;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthjournal.bean.HealthJournalBean;
import com.dallerio.view.UpImgNoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description: 日志listview的adapter
 */
public class HealthJournalListAdapter extends BaseAdapter {
	/**
	 * Holds only the most recently created nested adapter; getView builds a new one for each row
	 * it binds.
	 */
	private HealthjournalAdatper journaladapter;
	private HealthCaseAdatper casealadapter;
	private final Context mContext;
	private List<HealthJournalBean> journallist;
	private final View.OnClickListener myListener;
	/**
	 * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance, created
	 * lazily in getDateFormat.
	 */
	private static final ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

	public HealthJournalListAdapter(Context mContext,
			List<HealthJournalBean> data, View.OnClickListener myListener) {
		this.mContext = mContext;
		this.journallist = data;
		this.myListener = myListener;
	}

	/**
	 * 外部设置日志列表
	 *
	 * @param newHealthJournalList
	 */
	public void getList(List<HealthJournalBean> newHealthJournalList) {
		// Only swaps the backing list; the rows change when notifyDataSetChanged is next called.
		this.journallist = newHealthJournalList;
	}

	@Override
	public int getCount() {
		return journallist.size();
	}

	@Override
	public Object getItem(int position) {
		return journallist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built once per inflated row and reused through the tag when the list
		// recycles the view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.healthjournallistitem, null);
			holder = new ViewHolder();
			holder.journal_state_img = (ImageView) convertView
					.findViewById(R.id.journal_state_img);
			holder.title_coutent = (TextView) convertView
					.findViewById(R.id.title_coutent);
			holder.journal_time = (TextView) convertView
					.findViewById(R.id.journal_time);
			holder.delete_tv = (TextView) convertView
					.findViewById(R.id.delete_tv);
			holder.bp_tv = (TextView) convertView.findViewById(R.id.bp_tv);
			holder.bs_tv = (TextView) convertView.findViewById(R.id.bs_tv);
			holder.hw_tv = (TextView) convertView.findViewById(R.id.hw_tv);
			holder.case_tv = (TextView) convertView.findViewById(R.id.case_tv);
			holder.upimg_journal = (UpImgNoScrollGridView) convertView
					.findViewById(R.id.upimg_journal);
			holder.upimg_case = (UpImgNoScrollGridView) convertView
					.findViewById(R.id.upimg_case);
			holder.dailyPic_rl = (RelativeLayout) convertView
					.findViewById(R.id.dailyPic_rl);
			holder.medicalPic_rl = (RelativeLayout) convertView
					.findViewById(R.id.medicalPic_rl);
			holder.item_ll = (LinearLayout) convertView
					.findViewById(R.id.item_ll);
			holder.viewline = (View) convertView.findViewById(R.id.viewline);
			holder.bpdia_tv = (TextView) convertView.findViewById(R.id.bpdia_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The title is written only when both the journal and its content exist.
		if (journallist.get(position).journal != null) {
			if (journallist.get(position).journal.content != null) {

				holder.title_coutent.setText(
						journallist.get(position).journal.content);
			}
		}

		/**
		 * 创建时间：今天显示“今天”；昨天显示“昨天”；其他显示原日期
		 */
		if (journallist.get(position).journal != null) {
			if (journallist.get(position).journal.createTime != null) {
				// A createTime on the current day shows 今天, one on the day before shows 昨天, and
				// anything else shows the raw string.
				if (IsToday(journallist.get(position).journal.createTime)) {
					holder.journal_time.setText("今天");
				} else if (IsYesterday(journallist.get(position).journal.createTime)) {
					holder.journal_time.setText("昨天");
				} else {
					holder.journal_time.setText(
							journallist.get(position).journal.createTime);
				}
			}
		}

		/**
		 * 血压(收缩压90-140/舒张压60-90)过低、正常、过高分别显示不同颜色
		 */
		holder.bp_tv.setText("");
		// These resets, together with bp_tv's above, stop a recycled row from keeping the previous
		// entry's readings when this entry has none.
		holder.bpdia_tv.setText("");
		holder.bs_tv.setText("");
		holder.hw_tv.setText("");
		// Blood pressure is shown only when both systolic and diastolic are present.
		if (journallist.get(position).blood != null) {
			if (journallist.get(position).blood.systolic != null) {
				if (journallist.get(position).blood.diastolic != null) {
					holder.bp_tv.setText(
							journallist.get(position).blood.systolic);
					holder.bpdia_tv.setText(journallist.get(position).blood.diastolic);
					// Systolic is parsed with Integer.parseInt and checked against 90–140: 85
					// gives cr1, 120 gives cg1 and 150 gives co1. A string such as "120.5" makes
					// parseInt throw.
					holder.bp_tv.setTextColor(mContext.getResources().getColor(
							getColor(Integer.parseInt(journallist.get(position).blood.systolic),
									90.0, 140.0)));
					// Diastolic uses the 60–90 range, so 95 gets co1 and 60 gets cg1, because the
					// bounds are inclusive.
					holder.bpdia_tv.setTextColor(mContext.getResources().getColor(
							getColor(Integer.parseInt(journallist.get(position).blood.diastolic),
									60.0, 90.0)));
				}
			}
		}
		/**
		 * 血糖(4.5-10)过低、正常、过高分别显示不同颜色
		 */
		if (journallist.get(position).sugar != null) {
			if (journallist.get(position).sugar.bloodSugar != null) {
				holder.bs_tv.setText(journallist.get(position).sugar.bloodSugar);
				// Blood sugar is parsed as a double against 4.5–10.0: 4.2 gives cr1, 10.0 gives
				// cg1 and 10.5 gives co1.
				holder.bs_tv.setTextColor(mContext.getResources().getColor(
						getColor(Double.valueOf(journallist.get(position).sugar.bloodSugar), 4.5, 10.0)));
			}
		}

		if (journallist.get(position).weiHei != null) {
			if (journallist.get(position).weiHei.height != null
					&& journallist.get(position).weiHei.weight != null) {
				// Shown only when both values exist, joined by a slash in height/weight order, for
				// example "170/65".
				holder.hw_tv.setText(journallist.get(position).weiHei.height + "/"
						+ journallist.get(position).weiHei.weight);
			}
		}
		/**
		 * type 为 0:公开图标，其他:私有图标
		 */
		if (journallist.get(position).journal != null
				&& "0".equals(journallist.get(position).journal.type)) {
			// Only type "0" gets the public icon; a missing journal or any other type gets the
			// private icon.
			holder.journal_state_img.setBackgroundResource(R.drawable.journalpublic);
		} else {
			holder.journal_state_img.setBackgroundResource(R.drawable.journalprivate);
		}

		/**
		 * 每日照片Gridview
		 */
		if (journallist.get(position).dailyPic.size() < 1) {
			// An empty daily-picture list hides the whole daily block.
			holder.dailyPic_rl.setVisibility(View.GONE);
		} else {
			holder.dailyPic_rl.setVisibility(View.VISIBLE);
			// A new adapter on each bind carries this row's position, so a tapped thumbnail can be
			// mapped back to this entry.
			journaladapter = new HealthjournalAdatper(
					mContext,
					journallist.get(position).dailyPic,
					myListener, position);

			holder.upimg_journal.setAdapter(journaladapter);
		}

		if (journallist.get(position).medicalPic.size() < 1) {
			// An empty medical list hides three views: the grid container, its label and the
			// divider line.
			holder.medicalPic_rl.setVisibility(View.GONE);
			holder.case_tv.setVisibility(View.GONE);
			holder.viewline.setVisibility(View.GONE);
		} else {
			holder.medicalPic_rl.setVisibility(View.VISIBLE);
			holder.case_tv.setVisibility(View.VISIBLE);
			holder.viewline.setVisibility(View.VISIBLE);
			casealadapter = new HealthCaseAdatper(
					mContext,
					journallist.get(position).medicalPic,
					myListener, position);
			holder.upimg_case.setAdapter(casealadapter);
		}

		// The delete button and the row container both carry the row position, which the shared
		// listener reads from their tags.
		holder.delete_tv.setOnClickListener(myListener);
		holder.delete_tv.setTag(position);
		holder.item_ll.setTag(position);
		holder.item_ll.setOnClickListener(myListener);
		return convertView;
	}

	class ViewHolder {
		ImageView journal_state_img;
		RelativeLayout dailyPic_rl, medicalPic_rl;
		TextView journal_time;
		TextView title_coutent, case_tv, delete_tv;
		TextView bp_tv, bs_tv, hw_tv, bpdia_tv;
		UpImgNoScrollGridView upimg_journal, upimg_case;
		LinearLayout item_ll;
		View viewline;
	}

	/**
	 * 闭区间[low,big]
	 */
	private int getColor(double currentValue, double smallValue, double bigValue) {
		int colorId;

		// The range is inclusive: below smallValue gives cr1, above bigValue gives co1, and a
		// value equal to either bound gives cg1.
		if (currentValue < smallValue) {
			colorId = R.color.cr1;
		} else if (currentValue > bigValue) {
			colorId = R.color.co1;
		} else {
			colorId = R.color.cg1;
		}

		return colorId;
	}

	/**
	 * Parses day as yyyy-MM-dd and compares year and day-of-year with the current time. If parsing
	 * fails, the exception is printed and cal keeps the current moment, so the string counts as
	 * today.
	 */
	public static boolean IsToday(String day) throws ParseException {
		boolean b = false;
		Calendar pre = Calendar.getInstance();
		Date predate = new Date(System.currentTimeMillis());
		pre.setTime(predate);

		Calendar cal = Calendar.getInstance();
		try {
			Date date = HealthJournalListAdapter.getDateFormat().parse(day);
			cal.setTime(date);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
			// For example, an entry on day-of-year 99 checked on day 100 gives diffDay -1; on day
			// 100 it gives 0.
			int diffDay = cal.get(Calendar.DAY_OF_YEAR)
					- pre.get(Calendar.DAY_OF_YEAR);

			if (diffDay == 0) {
				return true;
			}
		}
		return b;

	}

	// 判断是否是昨天
	public static boolean IsYesterday(String day) throws ParseException {
		// Same parse and comparison as IsToday, but true only when diffDay is -1. An unparseable
		// string leaves cal at the current moment, giving 0 and so false.
		boolean b = false;
		Calendar pre = Calendar.getInstance();
		Date predate = new Date(System.currentTimeMillis());
		pre.setTime(predate);
		Calendar cal = Calendar.getInstance();
		try {
			Date date = HealthJournalListAdapter.getDateFormat().parse(day);
			cal.setTime(date);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
			int diffDay = cal.get(Calendar.DAY_OF_YEAR)
					- pre.get(Calendar.DAY_OF_YEAR);

			if (diffDay == -1) {
				b = true;
			}
		}
		return b;
	}

	// 获取转化日期frmat
	public static SimpleDateFormat getDateFormat() {
		// Created on first use in each thread and reused on later calls from that thread.
		if (DateLocal.get() == null) {
			DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
		}
		return DateLocal.get();
	}

}
