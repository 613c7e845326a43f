/*
 * Grid adapter that shows one page of a larger menu list. curIndex and pageSize pick a window of
 * mDatas, and every position the grid asks for is offset into that window. Each cell shows the
 * menu text and an icon loaded with Picasso, with a local default image when the address fails the
 * check.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.MenuHomeDetail;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.Utils;

import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int curIndex;// 当前页下标
	private int pageSize;// 每页显示的个数
	private List<MenuHomeDetail> mDatas;
	private Context mContext;

	public HomeGridViewAdapter(Context context, List<MenuHomeDetail> mDatas, int curIndex, int pageSize) {
		inflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.curIndex = curIndex;
		this.pageSize = pageSize;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A full page gives pageSize cells and the last page gives the remainder; with 10 items
		// and pageSize 8, page 0 has 8 cells (10 > 8) and page 1 has 10 - 8 = 2. curIndex should
		// name a page that holds data, since past the end this yields zero or a negative count.
		return mDatas.size() > (curIndex + 1) * pageSize ? pageSize
				: (mDatas.size() - curIndex * pageSize);
	}

	@Override
	public Object getItem(int position) {
		// Positions are page-local; with pageSize 8, position 1 on page 1 maps to mDatas index 9.
		return mDatas.get(curIndex * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the absolute index in mDatas, so it is unique across pages.
		return curIndex * pageSize + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.basic_dictgridviewadapter_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.gridview_textview = (TextView) convertView.findViewById(R.id.gridview_textview);
			viewHolder.headimage = (ImageView) convertView.findViewById(R.id.headimage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 计算在整个数据中的位置
		int pos = position + curIndex * pageSize;
		MenuHomeDetail item = mDatas.get(pos);
		viewHolder.gridview_textview.setText(item.getMenuDetail());
		// HttpUrlUtil turns the stored icon value into a full address before the URL check.
		String imagUrl = HttpUrlUtil.getHttpImageUrl(item.getMenuIcon());
		if (Utils.isAvailablePicassoUrl(imagUrl)) {
			Picasso.with(mContext)
					.load(imagUrl)
					.placeholder(R.drawable.menu_default)
					.error(R.drawable.menu_default)
					.into(viewHolder.headimage);
		} else {
			// Loading the default explicitly clears any icon a recycled cell still shows.
			Picasso.with(mContext).load(R.drawable.menu_default).into(viewHolder.headimage);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView headimage;
		TextView gridview_textview;
	}
}
