/*
 * Binds MenuHomeDetail items into grid cells, each an icon over a label. The icon is chosen from
 * three cases checked in order: an empty menuIcon gives menu_default, an activeStatus of "0" gives
 * nokai, and anything else is fetched by Universal Image Loader from the address
 * HttpUrlUtil.getHttpUrl builds. The second constructor also stores a flag and a
 * RemoveItemCallBack, and setFlag can change the flag later.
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
import com.dallerio.basic.bean.json.MenuHomeDetail;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    private List<MenuHomeDetail> listData = new ArrayList<MenuHomeDetail>();
    private Context mContext;
    /**
     * The loader is a process-wide singleton, shared with any other caller of getInstance.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    private boolean flag;
    private RemoveItemCallBack removeCallBack;

    public MyGridViewAdapter(List<MenuHomeDetail> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
    }
    public MyGridViewAdapter(List<MenuHomeDetail> listData, Context mContext, boolean flag, RemoveItemCallBack removeCallBack) {
        this.listData = listData;
        this.mContext = mContext;
        this.flag = flag;
        this.removeCallBack = removeCallBack;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Returns the held list itself, so a caller's edits change what the grid shows once the
     * adapter is notified.
     */
    public List<MenuHomeDetail> getListData() {
        return this.listData;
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

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int location = position;
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_dictgridviewadapter_item, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.headimage);
            holder.textView = convertView.findViewById(R.id.gridview_textview);
            // Set only when the view is first inflated, so a recycled cell keeps the position it
            // was created for.
            holder.position = location;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is reset on every bind, whatever state a recycled view was in before.
        convertView.setVisibility(View.VISIBLE);
        MenuHomeDetail mb = listData.get(position);
        // The empty-icon check wins over status; for example, an empty icon with status "0" still
        // shows menu_default, while a null status with an icon loads the image.
        if (StringUtil.isEmpty(mb.getMenuIcon())) {
            holder.imageView.setImageResource(R.drawable.menu_default);
        } else {
            if("0".equals(mb.getActiveStatus())){
                holder.imageView.setImageResource(R.drawable.nokai);
            }else{
                loadImage(mb.getMenuIcon(), holder.imageView);
            }

        }
        holder.textView.setText(mb.getMenuDetail());
        return convertView;
    }

    /**
     * load image
     */
    private void loadImage(String url, final ImageView imageView) {
        // Runs on every load; Universal Image Loader keeps its first configuration and only logs a
        // warning on later init calls.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // menu_default stands in while loading, for an empty address, and on failure; RGB_565 uses
        // 2 bytes per pixel against 4 for ARGB_8888, which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.menu_default)
                .showImageForEmptyUri(R.drawable.menu_default)
                .showImageOnFail(R.drawable.menu_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        String httpUrl = HttpUrlUtil.getHttpUrl(url);
        imageLoader.displayImage(httpUrl, imageView, options);
    }

    static class ViewHolder {
        ImageView imageView; // 图片
        TextView textView; // 内容
        int position;
    }

    public interface RemoveItemCallBack{
        void removeCallBack(int position);
    }
}
