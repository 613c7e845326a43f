/*
 * Lists symptom search results, each with an add icon that is hidden when MySymptomActivity's
 * addlist already holds an entry with the same name. Tapping the icon adds the symptom unless the
 * name is already present, hides the icon, records the icon in the static imageviewmap, and has
 * the activity show and refresh its added list. If MySymptomAdapter has a chip with the same text,
 * that chip is restyled as selected. Both adapters match symptoms by displayed name.
 */
package com.dallerio.intelligencedoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.intelligencedoctor.activity.MySymptomActivity;
import com.dallerio.intelligencedoctor.bean.AddSymptomBean;
import com.dallerio.intelligencedoctor.bean.SearchSymptomBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSymptomAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<SearchSymptomBean> list;
	private MySymptomActivity activity;
	/**
	 * Maps a symptom name to the icon hidden by tapping it. It is filled only on tap and is
	 * static, so it is shared across instances and keeps views from earlier binds.
	 */
	public static Map<String, ImageView> imageviewmap=new HashMap<String, ImageView>();
   
	public SearchSymptomAdapter(Context mContext,List<SearchSymptomBean> list,MySymptomActivity activity) {
		this.mContext = mContext;
		this.list=list;
		this.activity=activity;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.searchsymptom_item, null);
			holder=new ViewHolder();
			holder.symptom=(TextView)convertView.findViewById(R.id.searchsymptom_txt);
			holder.cancel=(ImageView)convertView.findViewById(R.id.add_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.symptom.setText(list.get(position).getItemName());
		// The icon is reset to visible first because a recycled row may still be GONE from the
		// item it showed before.
		holder.cancel.setVisibility(View.VISIBLE);
		for(int i=0;i<activity.addlist.size();i++){
		  if(activity.addlist.get(i).getSymptom().equals(list.get(position).getItemName())){
			  holder.cancel.setVisibility(View.GONE);
		  }
		}
		
		
		// The listener is replaced on each bind and captures the current position and holder, so a
		// tap acts on the item the row now shows.
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				  // A name already in addlist stops the tap here, so no duplicate entry is added
				  // and the UI is not changed.
				  for(int i=0;i<activity.addlist.size();i++){
		        	   if(activity.addlist.get(i).getSymptom().equals(list.get(position).getItemName())){
		        		   return;
		        	   }
		           }
		           AddSymptomBean bean =new AddSymptomBean();
		           bean.setId(list.get(position).getId());
		           bean.setSymptom(list.get(position).getItemName());
	
		           activity.addlist.add(bean);
		           imageviewmap.put(list.get(position).getItemName(), holder.cancel);
		           holder.cancel.setVisibility(View.GONE);
		           Log.i("TAG","症状集合大小====="+activity.addlist);
		           if(activity.addlist.size()!=0){
		        	   activity.addmysymptom_listview.setVisibility(View.VISIBLE);
		        	   activity.hui_rl.setVisibility(View.VISIBLE);
		            	activity.initAddadapter(list.get(position).getItemName());
		            	// Marks the matching chip in the symptom grid as selected, so both views
		            	// agree on what has been added.
		            	if(MySymptomAdapter.viewmap.get(list.get(position).getItemName())!=null){
		            		MySymptomAdapter.viewmap.get(list.get(position).getItemName()).setBackgroundResource(R.drawable.bg_select);
			             MySymptomAdapter.viewmap.get(list.get(position).getItemName()).setTextColor(activity.getResources().getColor(R.color.blue_theme_color));
		            	}
		            }
				
				
			}
		});
		
		return convertView;
	}

	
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
		TextView symptom;
		ImageView cancel;
	}
}
