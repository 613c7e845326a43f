/*
 * Fills a list of doctor search results. Each row shows a hospital, a specialty, a doctor name, a
 * title and a photo fetched from the area API server by doctor id. Rows reuse inflated views
 * through a ViewHolder kept in the view tag. A tap on the row container is reported to the
 * registered OnListViewdocItemClick as the row position. The adapter reads the caller's list
 * directly, so rows appended through addItemLast show only after notifyDataSetChanged.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointSearchListdocBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

/*
 * 预约-查询结果-医生的适配器
 *
 */
public class AppointSearchListdocAdapter extends BaseAdapter{
	private OnListViewdocItemClick listener;
	/**
	 * This is the same list object the caller passed in, not a copy, so changes on either side are
	 * shared.
	 */
	private List<AppointSearchListdocBean> list;
	private Context mContext=null;
	public AppointSearchListdocAdapter(Context context, List<AppointSearchListdocBean> datas){
		mContext=context;
		list=datas;
	};
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers index their own list with the position handed to the click
		// callback.
		return null;
	}

	/**
	 * Setting a listener is optional; with none set, row taps are ignored.
	 */
	public void OnListViewdocItem(OnListViewdocItemClick listener){
		this.listener=listener;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends in order to the shared list; the caller must notify the adapter before the new rows
	 * appear.
	 */
	public void addItemLast(LinkedList<AppointSearchListdocBean> datas) {
		list.addAll(datas);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a fresh row; recycled rows get them back
		// from the tag.
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.appointsearchlist_docitem, null);
			holder=new ViewHolder();
			holder.docdept=(TextView)convertView.findViewById(R.id.hsp_dept);//医生擅长
			holder.hosptil_name=(TextView)convertView.findViewById(R.id.hsp_name);//医院名称
			holder.docname=(TextView)convertView.findViewById(R.id.doc_name);//医生姓名
			holder.docclass=(TextView)convertView.findViewById(R.id.doc_zhiwu);//医生职位
			holder.doc_rl=(RelativeLayout)convertView.findViewById(R.id.doc_rl);//整个点击布局
			holder.hosptil_img=(RoundImageView)convertView.findViewById(R.id.hosptil_img);//显示医生头像
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.hosptil_name.setText(list.get(position).getHspName());//医院名称
		
		// A null or empty skill falls back to the placeholder, so "心血管" shows as "擅长：心血管" and ""
		// shows as "擅长：暂无".
		if(list.get(position).getSkill()!=null && !(list.get(position).getSkill().equals(""))){
			holder.docdept.setText("擅长："+list.get(position).getSkill());//医生擅长
		}else{
			holder.docdept.setText("擅长：暂无");//医生擅长
		}

		//获取医生头像
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT+"/searchHspAction.do?verbId=getDoctorPhoto&doctorId="+list.get(position).getId()+"&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png",holder.hosptil_img,mContext, R.drawable.plugin_camera_no_pictures);
		
		holder.docname.setText(list.get(position).getDoctorName());//医生姓名
		holder.docclass.setText(list.get(position).getPositoiontitle());//医生职称
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.doc_rl.setOnClickListener(new myOnClickListener(position));//设置点击事件
		return convertView;

	}
	//设置整个点击布局的点击事件
	class myOnClickListener implements View.OnClickListener{
		int posi;
		myOnClickListener(int position){
			posi=position;
		}
		@Override
		public void onClick(View v) {
			// Only the row container id triggers the callback.
			switch(v.getId()){
			case R.id.doc_rl://设置整个点击布局的点击事件
				if(listener!=null){
					listener.setOnItemClick(posi);
				}
				break;
			}
		}
		
	}
	//定义点击的回调函数
	public interface OnListViewdocItemClick{
		public void setOnItemClick(int position);
	}
	class ViewHolder{
		TextView docdept;//医生擅长
		TextView hosptil_name;//医院名称
		RoundImageView hosptil_img;//医生头像
		TextView docname;//医生姓名
		TextView docclass;//医生职位
		RelativeLayout doc_rl;//整个点击布局
	}
}
