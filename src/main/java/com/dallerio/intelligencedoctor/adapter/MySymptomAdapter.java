/*
 * Renders grouped symptoms: each row shows the code of its group's first entry and a flow layout
 * of clickable text chips, one chip per symptom. Tapping a chip adds an entry to
 * MySymptomActivity's static addlist unless one with the same text exists, restyles the chip as
 * selected, and has the activity show and refresh its added-symptom list. Each row's measured
 * height is stored after layout, and when the last row binds, the stored heights are summed into
 * the activity's list view height. The static viewmap lets SearchSymptomAdapter restyle a chip by
 * its text.
 */
package com.dallerio.intelligencedoctor.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.intelligencedoctor.activity.MySymptomActivity;
import com.dallerio.intelligencedoctor.bean.AddSymptomBean;
import com.dallerio.intelligencedoctor.bean.MySymptomDataBean;
import com.dallerio.view.XCFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySymptomAdapter extends BaseAdapter {
	/**
	 * Maps chip text to its TextView. It is static and never cleared here, so a chip built later
	 * with the same text replaces the earlier entry.
	 */
	public static Map<String, TextView> viewmap= new HashMap<String, TextView>();
	private Context mContext = null;
	/**
	 * getView looks rows up with the int position autoboxed to an Integer key, so keys must be
	 * Integers 0 to size-1.
	 */
	private Map<Object, List<MySymptomDataBean>> list;
	/**
	 * A running counter used both as a chip's view id and as its key in map. It only grows, so
	 * chips rebuilt on a later bind get fresh ids.
	 */
	private int flag=0;
	/**
	 * Chip view id to symptom id, read by the chip click handler.
	 */
	private  Map<Object, String> map= new HashMap<Object, String>();
	private int testposition=0;
	private MySymptomActivity activity;
	/**
	 * Row position to measured height. It is filled asynchronously by layout listeners, so it can
	 * lag behind getView.
	 */
	public Map<Integer,Integer> heightmap=new HashMap<Integer, Integer>();
	private int height;
	 private Handler handler;
	public MySymptomAdapter(Handler hanlder,Context mContext,Map<Object, List<MySymptomDataBean>> list,MySymptomActivity activity) {
		this.mContext = mContext;
		this.list=list;
		this.activity=activity;
		 handler=handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each bind inflates a new row and builds its chips from
		// scratch.
		convertView=LayoutInflater.from(mContext).inflate(R.layout.mysymptom_item, null);
		final XCFlowLayout xc=(XCFlowLayout)convertView.findViewById(R.id.xc);
		final LinearLayout ll=(LinearLayout)convertView.findViewById(R.id.ll);
		TextView zimu=(TextView)convertView.findViewById(R.id.zimu);
		zimu.setText(list.get(position).get(0).getCode());
		  ViewTreeObserver vto =ll.getViewTreeObserver(); 
          // remember each row's measured height once it has been laid out
          vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
  @Override 
  public void onGlobalLayout() { 
	  Log.e("TAG","item高度ssss=="+ ll.getHeight());
	  heightmap.put(position, ll.getHeight());
	  // Removing the listener after the first layout makes each inflated row record its height
	  // once.
	  ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      if(position==list.size()-1){
      }
      
  }
}); 
        
		if(position==0){
			testposition++;
		}
		// Either path builds the chips exactly once per call. For the first two binds of row 0
		// (testposition 1 or 2) the else branch runs; from the third bind on, this branch only
		// logs and the check below builds them.
		if(testposition>2&&position==0){
			Log.i("TAG","此时为非法时段");
		}else{
			initChildViews(list, xc, position);
		}
		if(testposition>2&&position==0){
			initChildViews(list, xc, position);
		}
		// Sums only the heights recorded so far, and a row not yet laid out adds 0. For example,
		// stored heights {0:120, 1:80} give 200 when the third row binds. The loop walks keys 0 to
		// size-1, so it assumes the stored positions are contiguous from 0.
		if(list.size()>0&&position==list.size()-1){
			height=0;
			for(int i=0;i<heightmap.size();i++){
				height=height+(heightmap.get(i)!=null?heightmap.get(i):0);
				Log.e("TAG","map内容=="+heightmap.get(i));
			}
			ViewGroup.LayoutParams params =  activity.mysymptom_listview.getLayoutParams(); 
		       params.height= height;
		        Log.e("TAG","高度=="+height);
		        activity.mysymptom_listview.setLayoutParams(params);
		}
		return convertView;
	}

	/**
	 * Adds one chip per symptom in group s, using spacing 10/18 and 5-pixel margins, and registers
	 * each chip in map (by view id) and in viewmap (by text).
	 */
	private void initChildViews(Map<Object, List<MySymptomDataBean>> list,XCFlowLayout xc,final int s) {
		xc.setHorizontalSpacing(10);
		xc.setVerticalSpacing(18);
		final   ViewGroup.MarginLayoutParams lp =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        
        for(int i=0;i<list.get(s).size();i++){
        	final TextView view=new TextView(mContext);
        	view.setText(list.get(s).get(i).getItemName());
        	view.setTextSize(14);
        	view.setTextColor(mContext.getResources().getColor(R.color.assist_inf));
        	view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AddSymptomBean bean =new AddSymptomBean();
					// The chip's view id is the flag value assigned at creation, and map turns
					// that id back into the symptom id.
					bean.setId(map.get(view.getId()));
					bean.setSymptom(view.getText().toString());
					// Duplicates are detected by displayed text, so tapping an already-added
					// symptom leaves the list and the chip style unchanged.
					for(int i=0;i<MySymptomActivity.addlist.size();i++){
						if(MySymptomActivity.addlist.get(i).getSymptom().equals(view.getText().toString())){
							return;
						}
					}
					MySymptomActivity.addlist.add(bean);
					Log.i("TAG","addlist集合大小====="+MySymptomActivity.addlist.size());
					 if(MySymptomActivity.addlist.size()!=0){
						 activity.addmysymptom_listview.setVisibility(View.VISIBLE);
						 activity.hui_rl.setVisibility(View.VISIBLE);
						 activity.initAddadapter(view.getText().toString());
						}
					 view.setBackgroundResource(R.drawable.bg_select);
					
					 view.setTextColor(mContext.getResources().getColor(R.color.blue_theme_color));

				}
			});
        	view.setBackgroundResource(R.drawable.bg_selectfalse);
        	// The id is set before flag++ so that the id and the map key stay equal.
        	view.setId(flag);
        	map.put(flag, list.get(s).get(i).getId());
        	flag++;
        	viewmap.put(view.getText().toString(), view);
        	xc.addView(view, lp);
        }
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}
	
	class ViewHolder {
		XCFlowLayout xc;
		TextView zimu;
		LinearLayout ll;
	}
}
