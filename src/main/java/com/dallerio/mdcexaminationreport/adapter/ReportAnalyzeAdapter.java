/*
 * Lists examination departments, each row showing the department name and an icon fetched from the
 * server by department code, with one row drawn as selected. The selected index lives in
 * clickposition. A tap stores the row's position, passes that row's department code to the owning
 * activity's onClick, then calls notifyDataSetChanged so every visible row is redrawn against the
 * new selection. The list is kept by reference, so items appended through addItemLast appear only
 * after the next refresh.
 */
package com.dallerio.mdcexaminationreport.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.mdcexaminationreport.activity.MedicalExaminationReportAnalyze;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationReportAnalyzeBean;
import com.dallerio.util.ImageUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReportAnalyzeAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<MdcExaminationReportAnalyzeBean> list;
	private RelativeLayout rl;
	private Map<Object, RelativeLayout> map = new HashMap<Object, RelativeLayout>();
	private MedicalExaminationReportAnalyze activity;
	/**
	 * Starts at 0, so the first row is drawn as selected before any tap. Only one row is
	 * highlighted at a time because getView compares each position with this single value.
	 */
	private int clickposition = 0; // 记录点击的item

	public ReportAnalyzeAdapter(List<MdcExaminationReportAnalyzeBean> list,
			Context context, MedicalExaminationReportAnalyze activity) {
		mContext = context;
		this.list = list;
		this.activity = activity;
	}

	@SuppressLint({ "NewApi", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, so findViewById runs only once for
		// each inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mdcexamtionanalyze_item, null);
			holder = new ViewHolder();
			holder.deptname = (TextView) convertView.findViewById(R.id.analyze_item_txt);
			holder.analyze_item_rl = (RelativeLayout) convertView.findViewById(R.id.analyze_item_rl);
			holder.mdc_dept_jiantou = (ImageView)convertView.findViewById(R.id.mdc_dept_jiantou);
			holder.dept_img = (RoundImageView) convertView.findViewById(R.id.dept_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.deptname.setText(list.get(position).getPeDeptName());
		// The icon URL is the server root, then "/images/physicalIcon/", then the department code
		// and ".png". A code of 05 gives ROOT/images/physicalIcon/05.png. The
		// plugin_camera_no_pictures drawable is passed to ImageUtil along with it.
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/images/physicalIcon/"+list.get(position).getPeDeptCode()+".png",holder.dept_img,mContext,R.drawable.plugin_camera_no_pictures);
		// A fresh listener is attached on every bind, so a recycled row reports its current
		// position rather than the one it was first built for.
		holder.analyze_item_rl.setOnClickListener(new myOnClickListener(position, holder));
		// Both branches set the background and the arrow visibility, because a recycled view
		// otherwise keeps the previous row's look.
		if (clickposition == position) {
			holder.analyze_item_rl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.mdc_dept_jiantou.setVisibility(View.VISIBLE);
		} else {
			holder.analyze_item_rl.setBackgroundColor(mContext.getResources().getColor(R.color.hui));
			holder.mdc_dept_jiantou.setVisibility(View.GONE);
		}
		return convertView;

	}

	class ViewHolder {
		TextView deptname;
		RelativeLayout analyze_item_rl;
		ImageView mdc_dept_jiantou;
		RoundImageView dept_img;

		
	}

	class myOnClickListener implements View.OnClickListener {
		ViewHolder holder;
		int posi;
		myOnClickListener(int position, ViewHolder holder) {
			this.posi = position;
			this.holder = holder;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.analyze_item_rl:
				// The selection is stored before notifyDataSetChanged, so the redraw already
				// highlights the tapped row. The activity is told about the department code before
				// that redraw.
				clickposition = posi;
				activity.onClick(list.get(posi).getPeDeptCode());
				notifyDataSetChanged();
				break;
			}
		}

	}
	

	/**
	 * 向末尾添加数据
	 * 
	 * @param datas
	 */
	public void addItemLast(LinkedList<MdcExaminationReportAnalyzeBean> datas) {

		// Does not call notifyDataSetChanged, so the caller must refresh the list to show the new
		// rows.
		this.list.addAll(datas);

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
		// The row position doubles as the item id.
		return arg0;
	}

}
