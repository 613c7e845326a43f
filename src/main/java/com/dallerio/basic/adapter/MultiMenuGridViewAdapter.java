/*
 * Grid adapter for a customizable menu: each cell shows a MenuDetailBean's text and icon. An empty
 * icon value gets a local add image, and any other value is loaded as a network image through
 * Universal Image Loader. A second constructor also stores a boolean mode flag and a callback that
 * takes an item position.
 */
package com.dallerio.basic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.MenuDetailBean;
import com.dallerio.common.Constant;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : 自定义菜单的适配器
 * 
 *
 */
public class MultiMenuGridViewAdapter extends BaseAdapter {
	/**
	 * The empty initial list is replaced by the constructor argument in both constructors.
	 */
	private List<MenuDetailBean> listData = new ArrayList<MenuDetailBean>();

	private Context mContext;
	private boolean flag;// 默认为false

	/**
	 * Shared singleton loader, configured inside loadImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Rebuilt each time loadImage runs.
	 */
	protected DisplayImageOptions options;// 显示图片的配置

	public MultiMenuGridViewAdapter(List<MenuDetailBean> listData, Context context) {
		this.listData = listData;
		this.mContext = context;

	}

	/**
	 * 
	 * @param listData
	 * @param context
	 * @param flag
	 *            true 为可删除模式
	 */
	public MultiMenuGridViewAdapter(List<MenuDetailBean> listData, Context context, boolean flag,
			RemoveItemCallBack callBack) {
		this.listData = listData;
		this.mContext = context;
		this.flag = flag;
		this.removeCallBack = callBack;
	}

	/**
	 * Receives the position of an item to remove; it is set only by the four-argument constructor
	 * and is null otherwise.
	 */
	private RemoveItemCallBack removeCallBack;

	public interface RemoveItemCallBack {
		void removeCallBack(int position);
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Returns the same list the adapter reads, so changes made through it appear after
	 * notifyDataSetChanged.
	 */
	public List<MenuDetailBean> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}
	
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int location = position;
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_dictgridviewadapter_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.headimage);
			holder.textView = (TextView) convertView.findViewById(R.id.gridview_textview);
			// Recorded only when the holder is created, so a recycled view keeps the position it
			// was first inflated for.
			holder.position = location;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is reset on every bind, so a recycled cell that was hidden elsewhere shows
		// again.
		convertView.setVisibility(View.VISIBLE);
		MenuDetailBean mb = listData.get(position);
		// The StringUtil.isEmpty check on the icon value chooses between the local add image and a
		// network load.
		if (StringUtil.isEmpty(mb.getMenuIcon())) {
			// 使用本地图片
			holder.imageView.setImageResource(R.drawable.basic_home_add);
		} else {
			// 赋值动态网络图片
			loadImage(mb.getMenuIcon(), holder.imageView);
		}
		holder.textView.setText(mb.getMenuDetail());
		return convertView;
	}

	/**
	 * 
	 * Function: 使用UniversalImageLoader加载图片(动态显示列表图片)
	 * 
	 * @param url
	 * @param imageView
	 */
	private void loadImage(String url, ImageView imageView) {

		// The loader gets a default configuration from the context before each display, because
		// displayImage needs an initialized loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

		// ImageView 配置
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)  // resource or drawable
				.showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
				.showImageOnFail(R.drawable.ic_error) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// The icon value is appended directly to AREA_API_SERVER_ROOT with no separator added, so
		// the stored value must carry any path prefix it needs.
		String s = Constant.AREA_API_SERVER_ROOT + url;

		// With these options the loader shows a stub while fetching, an empty-URI image for an
		// empty address and an error image on failure, caches in memory and on disk, and decodes
		// as RGB_565.
		imageLoader.displayImage(s, imageView, options);// 调用该类的方法displayImage进行显示
	}

	static class ViewHolder {
		ImageView imageView;
		int position;
		TextView textView;
	}

}
