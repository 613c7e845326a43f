package com.dallerio.lookphysical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.lookphysical.bean.LookphysicalPeItemBean;
import com.dallerio.lookphysical.bean.LookphysicalPePackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检套餐详情adapter：每组一个分类名，下面列出该组的体检项目
 * 
 */
public class LookPhysicalPePackageAdapter extends BaseAdapter {
	private List<LookphysicalPePackageBean> list = new ArrayList<LookphysicalPePackageBean>();
	private Context context;
	private LayoutInflater inflater;

	public LookPhysicalPePackageAdapter(List<LookphysicalPePackageBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lookphysical_pe_package_adapter_item, null);
			holder = new ViewHolder();
			holder.classifyName = (TextView) convertView.findViewById(R.id.pe_package_classifyname);
			holder.itemsLayout = (LinearLayout) convertView.findViewById(R.id.pe_package_items_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LookphysicalPePackageBean bean = list.get(position);
		holder.classifyName.setText(bean.getClassifyname());
		// 该分类下的项目行
		holder.itemsLayout.removeAllViews();
		List<LookphysicalPeItemBean> items = bean.getPePackages();
		if (items != null) {
			LookPhysicalPeItemAdapter itemAdapter = new LookPhysicalPeItemAdapter(items, context);
			for (int i = 0; i < itemAdapter.getCount(); i++) {
				holder.itemsLayout.addView(itemAdapter.getView(i, null, holder.itemsLayout));
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView classifyName; //分类名
		LinearLayout itemsLayout; //项目
	}
}
