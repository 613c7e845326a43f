/*
 * Lets the user set systolic, diastolic and optional pulse readings with three rulers, showing the
 * current date and time. Each ruler change writes its whole value to a label, coloured by whether
 * it falls below, inside or above a range. When a LabelUpdateEvent arrives on the main thread, the
 * label texts are checked and returned to the host activity as its result, which then closes. The
 * pulse value is included only while its row has been toggled on.
 */
package com.dallerio.healthjournal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.healthjournal.bean.LabelUpdateEvent;
import com.dallerio.rulerview.RulerChangerListener;
import com.dallerio.rulerview.RulerView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 血压设置碎片
 * 
 * */
public class HealthJournalbpArtificialFragment extends BaseFragment {

	private View mView;

	private RulerView sysRulerView,diaRulerView,pulRulerView;
	private TextView sys_tv,dia_tv,pul_tv;
	/**
	 * These hold the latest whole values from the rulers. The submitted values are read from the
	 * labels, not from these fields.
	 */
	private int sysvalue, diavalue;
	/**
	 * Tracks whether the pulse row is shown and its value sent. It starts off and flips on each
	 * tap of add_delete_pul_ll.
	 */
	private boolean isaddpul=false;
	private int pulvalue;
	private LinearLayout add_delete_pul_ll;
	private ImageView add_delete_pul_img; 
	private TextView add_delete_pul_tv,datatv,timetv;
	private LinearLayout pul_ll;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.artificial_fragment, null);
		// Registered here and unregistered in onDestroy, so LabelUpdateEvent reaches this fragment
		// only while it exists.
		EventBus.getDefault().register(this);
		initView();
		initListener();
		// Fills the date and time labels once, using the moment the view is created, in yyyy-MM-dd
		// and HH:mm form.
		SimpleDateFormat formatterdata = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formattertime= new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String strdata = formatterdata.format(curDate);
		String strtime= formattertime.format(curDate);
		datatv.setText(strdata);
		timetv.setText(strtime);
		return mView;
	}

	private void initView() {
		sysRulerView = (RulerView) mView.findViewById(R.id.sysRulerView);
		diaRulerView = (RulerView) mView.findViewById(R.id.diaRulerView);
		pulRulerView = (RulerView) mView.findViewById(R.id.pulRulerView);
		sys_tv=(TextView) mView.findViewById(R.id.sys_tv);
		dia_tv=(TextView) mView.findViewById(R.id.dia_tv);
		pul_tv=(TextView) mView.findViewById(R.id.pul_tv);
		add_delete_pul_ll=(LinearLayout) mView.findViewById(R.id.add_delete_pul_ll);
		add_delete_pul_img=(ImageView) mView.findViewById(R.id.add_delete_pul_img);
		add_delete_pul_tv=(TextView) mView.findViewById(R.id.add_delete_pul_tv);
		pul_ll=(LinearLayout) mView.findViewById(R.id.pul_ll);
		datatv=(TextView) mView.findViewById(R.id.datatv);
		timetv=(TextView) mView.findViewById(R.id.timetv);
	}

	
	private void initListener(){
		sysRulerView.setRulerChangerListener(rulerChangerListener);
		diaRulerView.setRulerChangerListener(rulerChangerListener);
		pulRulerView.setRulerChangerListener(rulerChangerListener);
		
		add_delete_pul_ll.setOnClickListener(OnClickListener);
	}

	/**
	 * One listener serves all three rulers and tells them apart by view id. Each value is
	 * truncated to an int, so 120.7 becomes 120.
	 */
	private final RulerChangerListener rulerChangerListener = new RulerChangerListener() {
		@Override
		public void onRulerValueChanger(RulerView mRulerView, float rulerValue, float oldValue) {
			if (mRulerView.getId() == R.id.sysRulerView) {
				sysvalue = (int) rulerValue;
				sys_tv.setText(sysvalue+"");
				// Systolic is judged against 90..140, while diastolic and pulse are judged against
				// 60..90.
				sys_tv.setTextColor(getResources().getColor(getTextViewColor(sysvalue, 90, 140)));
			}else if(mRulerView.getId() == R.id.diaRulerView) {
				diavalue = (int) rulerValue;
				dia_tv.setText(diavalue+"");
				dia_tv.setTextColor(getResources().getColor(getTextViewColor(diavalue, 60, 90)));
			} else 	if (mRulerView.getId() == R.id.pulRulerView) {
				pulvalue = (int) rulerValue;
				pul_tv.setText(pulvalue+"");
				pul_tv.setTextColor(getResources().getColor(getTextViewColor(pulvalue, 60, 90)));
			} 
		}
	};
	
	private final View.OnClickListener OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.add_delete_pul_ll) {
				// Hiding the row switches the control back to its add icon and text. Showing it
				// switches to the remove icon and text.
				if(isaddpul){
					pul_ll.setVisibility(View.GONE);
					add_delete_pul_img.setBackgroundResource(R.drawable.rizhi_addright_img);
					add_delete_pul_tv.setText("添加心率");
					isaddpul=false;
				}else{
					pul_ll.setVisibility(View.VISIBLE);
					add_delete_pul_img.setBackgroundResource(R.drawable.rizhi_jian_img);
					add_delete_pul_tv.setText("删除心率");
					isaddpul=true;
				}
			}
		}
	};
	
	/**
	 * 该方法在主线程中执行
	 * @param event
	 */
	public void onEventMainThread(LabelUpdateEvent event) {
		// Both label texts must parse as whole numbers, because Integer.parseInt is applied to
		// them directly.
		String sys=sys_tv.getText().toString();
		String dia=dia_tv.getText().toString();
		
		// Systolic must be strictly higher than diastolic. Equal readings such as 80 and 80 are
		// rejected with a notice, and the activity stays open.
		if(Integer.parseInt(dia)>=Integer.parseInt(sys)){
			Toast.makeText(getActivity(), "收缩压应大于舒张压！",Toast.LENGTH_LONG).show(); 
		} else{
			Intent intent = new Intent();
			intent.putExtra("syskey",sys);
			intent.putExtra("diakey",dia);
			// When the pulse row is hidden, the literal text "null" is sent instead of a value.
			if(isaddpul){
				intent.putExtra("pulkey",pul_tv.getText().toString() );
			}else{
				intent.putExtra("pulkey","null" );
			}
			// Result code 1 carries the readings back to the activity that started the host, and
			// then the host closes.
			getActivity().setResult(1, intent);
			getActivity().finish();
		}
	}

	/**
	 * Both bounds count as inside the range: below smallValue gives cr1, above bigValue gives co1,
	 * and anything else gives cg1. For example, with 90..140 a systolic of 150 gives co1, 85 gives
	 * cr1 and 140 gives cg1.
	 */
	private int getTextViewColor(int currentValue, int smallValue, int bigValue) {
		int color_big_textview;
		if (currentValue < smallValue) {
			color_big_textview = R.color.cr1;//小于好的
		} else if (currentValue > bigValue) {
			color_big_textview = R.color.co1;//大于好的
		} else {
			color_big_textview = R.color.cg1;//等于好的
		}
		return color_big_textview;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
