/*
 * Lets the user pick a height and a weight on two ruler views and shows each value rounded to one
 * decimal place. A shared listener tells the rulers apart by view id, rounds the ruler's current
 * value half-up to one decimal, stores it and writes it to the matching text view. Save returns
 * the two displayed texts to the caller under "hkey" and "wkey" with result code 3 and closes the
 * screen. On creation the date and time labels show the current moment.
 */
package com.dallerio.healthjournal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.rulerview.RulerChangerListener;
import com.dallerio.rulerview.RulerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HealthJournalAddHWActivity extends ActivitySupport implements View.OnClickListener{
	private TextView w_tv,h_tv,hw_save;
	private TextView datatv,timetv;
	private ImageView backimg;
	private RulerView hRulerView,wRulerView;//身高、体重刻度尺
	/**
	 * Last rounded ruler readings; only the ruler listener writes them.
	 */
	private double  hvalue,wvalue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthjournaladdhw_activity);
		initView();
		// Date as year-month-day and time as 24-hour hours:minutes, in the device's default time
		// zone.
		SimpleDateFormat formatterdata = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formattertime = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strdata = formatterdata.format(curDate);
		String strtime = formattertime.format(curDate);
		datatv.setText(strdata);
		timetv.setText(strtime);
	}


	/**
	 * 初始化控件
	 */
	public void initView() {
		backimg = (ImageView) findViewById(R.id.backimg);
		backimg.setOnClickListener(this);

		hw_save = (TextView) findViewById(R.id.hw_save);
		hw_save.setOnClickListener(this);
		
		hRulerView = (RulerView)findViewById(R.id.HRulerView);
		// Both rulers share one listener, which checks the view id to decide which value and label
		// to update.
		hRulerView.setRulerChangerListener(rulerChangerListener);
		
		wRulerView = (RulerView)findViewById(R.id.wRulerView);
		wRulerView.setRulerChangerListener(rulerChangerListener);
		w_tv=(TextView)findViewById(R.id.w_tv);
		h_tv=(TextView)findViewById(R.id.h_tv);
		
		datatv=(TextView)findViewById(R.id.datatv);
		timetv=(TextView)findViewById(R.id.time);
		
	}

	
	  /***
     * 刻度尺数值变化时，保留一位小数并显示
     */
    private final RulerChangerListener rulerChangerListener = new RulerChangerListener() {

        @Override
        public void onRulerValueChanger(RulerView mRulerView, float rulerValue, float oldValue) {
        	if(mRulerView.getId()==R.id.HRulerView) {
        		// The float is widened to double and its exact binary value is rounded, so a
        		// reading of 65.26 becomes 65.3; a value lying just below a .x5 boundary in binary
        		// rounds down.
        		BigDecimal df1 = new BigDecimal(hRulerView.getCurrentValue());
        		hvalue = df1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        		h_tv.setText(""+hvalue);
        	} else if(mRulerView.getId()==R.id.wRulerView) {
        		BigDecimal df1 = new BigDecimal(wRulerView.getCurrentValue());
        		wvalue = df1.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        		w_tv.setText(""+wvalue);
        	}
        }
    };

	/**
	 * Builds a 10 by 10 pixel view with the dot_normal background and 10-pixel side margins, sized
	 * for a LinearLayout parent.
	 */
	private View createDot() {
		View dot = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
		lp.setMargins(10, 0, 10, 0);
		dot.setLayoutParams(lp);

		dot.setBackgroundResource(R.drawable.dot_normal);
		return dot;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一级
				case R.id.backimg:
					finish();
					break;
		case R.id.hw_save:
			// Sends the label text, not the stored doubles, so an untouched ruler sends whatever
			// text the layout started with.
			String h = h_tv.getText().toString();
			String w = w_tv.getText().toString();
			Intent intent=new Intent();
			intent.putExtra("hkey", h);
			intent.putExtra("wkey", w);
			// The caller must check for result code 3 to read the "hkey" and "wkey" strings.
			setResult(3, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
