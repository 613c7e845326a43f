package com.dallerio.medicationremind.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.medicationremind.bean.MedicationRemindListchildBean;
import com.dallerio.util.HttpsGetDataTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用药提醒 适配器
 * 
 */
public class MedicationRemindTimeListAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<MedicationRemindListchildBean> list;
	private Map<Integer, Integer> statemap = new HashMap<Integer,Integer>();

	public MedicationRemindTimeListAdapter(Context mContext, List<MedicationRemindListchildBean> list) {
		this.mContext = mContext;
		this.list = list;
		for(int i=0;i<list.size();i++){
			if(list.get(i).getIsTake()!=null){
				if (list.get(i).getIsTake().equals("1")) {
					statemap.put(i, 1);
				} else if (list.get(i).getIsTake().equals("0")) {
					statemap.put(i, 0);
				}else{
					statemap.put(i, 3);	
				}
			}else{
				statemap.put(i, 3);
			}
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.medicationremind_time_item, null);
			holder = new ViewHolder();
			holder.item_time_txt = (TextView) convertView.findViewById(R.id.remind_time);
			holder.remind_time_stard = (TextView) convertView.findViewById(R.id.remind_time_stard);
			holder.state_img = (ImageView) convertView.findViewById(R.id.state_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_time_txt.setText(list.get(position).getTakeTime()); 
		if(statemap.get(position)==1){
			holder.state_img.setBackgroundResource(R.drawable.arrow_select);
			holder.remind_time_stard.setText("已执行");
			holder.state_img.setVisibility(View.VISIBLE);
			holder.state_img.setClickable(false);
		}else if(statemap.get(position)==0){
			holder.state_img.setBackgroundResource(R.drawable.arrow_normal);
			holder.remind_time_stard.setText("未执行");
			holder.state_img.setVisibility(View.VISIBLE);
			holder.state_img.setClickable(true);
		}else{
			holder.state_img.setVisibility(View.GONE);
			holder.remind_time_stard.setText("未到时间");
			holder.state_img.setClickable(false);
		}
		holder.state_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(statemap.get(position)==0){
					initdeleteDatas(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 每个条目的界面
	 */
	class ViewHolder {
		TextView item_time_txt, remind_time_stard;  // 提醒时间 
		ImageView state_img;// 状态
	}

	/**
	 * 服药
	 * 
	 */
	public void initdeleteDatas(final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "isTake");
		map.put("messageId", list.get(position).getMessageId());
		map.put("time", list.get(position).getTakeTime());
		map.put("id", list.get(position).getItemId()); // 父id
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+ "/PhoneRemindAction.do";
		new HttpsGetDataTask(httpUrl, map,mContext) {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				Log.i("TAG", "已服药提醒参数详情======"+result);
				if (result == null || "".equals(result.trim())) {
					Log.i("TAG", "查询失败");
					return;
				}
				JSONObject jo;
				try {
					jo = new JSONObject(result);
					if (jo.getString("flag").equals("0")) {
						statemap.put(position, 1);
						notifyDataSetChanged();
					}else{
						Toast.makeText(mContext, jo.getString("err"),Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Log.i("TAG", "查询失败，网络出错");
				}
			}
		}.execute();
	}


}
