/*
 * Backs a grid of menu items, each showing an icon, its label and a corner badge whose visibility
 * is switched for all cells at once. The icon is chosen per item from its icon path and active
 * status and loaded with Picasso. Taps on any badge go to one shared listener, which reads the
 * item position from the badge tag. A per-position flag map is kept beside the list, filled with
 * true on construction and rebuilt by setmap against another menu list. setVisibil also tells the
 * owning NewMultiDictFragment to change mode.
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
import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.MenuDetailBean;
import com.dallerio.basic.fragment.NewMultiDictFragment;
import com.dallerio.util.HttpUrlUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllMenuMyGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private boolean flag;
    private RemoveItemCallBack removeCallBack;
    /**
     * Replaced wholesale by the constructors and setList; setList does not notify the grid, so the
     * caller must call notifyDataSetChanged.
     */
    private List<MenuDetailBean> listData = new ArrayList<MenuDetailBean>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;

    /**
     * Keyed by list position; true is the value every position starts with.
     */
    private Map<Integer, Boolean> ischick = new HashMap<Integer, Boolean>();//展示/隐藏
    private final View.OnClickListener listtener;
    private  NewMultiDictFragment fragment;

    /**
     * One flag for all cells: when true, every corner badge is shown.
     */
    private boolean isvisibil=false;


    /**
     * Only this constructor sets fragment, which setVisibil calls into.
     */
    public AllMenuMyGridViewAdapter(List<MenuDetailBean> datalist, Context mContext, View.OnClickListener lis, NewMultiDictFragment fragm) {
        this.listData = datalist;
        this.mContext = mContext;
        this.listtener = lis;
        this.fragment=fragm;
        for (int i = 0; i < datalist.size(); i++) {
            ischick.put(i, true);
        }
    }

    public AllMenuMyGridViewAdapter(List<MenuDetailBean> datalist, Context mContext, boolean flag, RemoveItemCallBack removeCallBack, View.OnClickListener lis) {
        this.listData = datalist;
        this.mContext = mContext;
        this.flag = flag;
        this.removeCallBack = removeCallBack;
        this.listtener = lis;
        for (int i = 0; i < datalist.size(); i++) {
            ischick.put(i, true);
        }
    }

    public void setFlag(boolean f) {
        this.flag = f;
    }

    /**
     * For each position in listData, stores false if any item in list has the same menuId, else
     * true. For example, listData ids [a,b,c] against list [b] gives {0:true,1:false,2:true}. The
     * map is cleared first, so an empty list leaves no position with an entry. Items in list must
     * have a non-null menuId because equals is called on it.
     */
    public void setmap(List<MenuDetailBean> list) {
        ischick.clear();
            for(int i=0;i<listData.size();i++){
                for(int j=0;j<list.size();j++){
                    if(list.get(j).getMenuId().equals(listData.get(i).getMenuId())){
                        ischick.put(i, false);//展示/隐藏
                        break;
                    }else{
                        ischick.put(i, true);
                    }
                }
        }
    }

    public void setList(List<MenuDetailBean> list) {
        listData = list;
    }

    /**
     * Switches the badges and the fragment together: showing badges calls setbianji(false) and
     * then setdragadapterall, while hiding them calls setbianji(true).
     */
    public void setVisibil(boolean blean){
        isvisibil = blean;
        if(isvisibil){
            fragment.setbianji(false);
            fragment.setdragadapterall();
        }else{
            fragment.setbianji(true);
        }
        this.notifyDataSetChanged();
    }
    /**
     * Changes badge visibility without calling the fragment.
     */
    public void setVisibiltwo(boolean blean){
        isvisibil = blean;
        this.notifyDataSetChanged();
    }

    public List<MenuDetailBean> getListData() {
        return listData;
    }

    /**
     * Sets one position's flag directly, without notifying the grid.
     */
    public void setMap(int position, boolean blean) {//展示/隐藏
        ischick.put(position, blean);
    }

    /**
     * Callback for removing an item by position, stored only by the second constructor.
     */
    public interface RemoveItemCallBack {
        public void removeCallBack(int position);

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

    /**
     * Reuses a recycled cell through its ViewHolder tag and rebinds every shown field, because a
     * recycled cell still carries the previous item's icon, badge state and tag.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 判断是否需要复用视图
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.allmenumygridviewadapter_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.headimage);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.gridview_textview);
            holder.position = position;
            holder.mymenu_jiaobiao=(ImageView) convertView.findViewById(R.id.mymenu_jiaobiao);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bound cell is made visible, whatever state the recycled view had.
        convertView.setVisibility(View.VISIBLE);
        MenuDetailBean mb = listData.get(position);
        // An empty icon path shows the default image, and active status "0" shows the nokai image
        // whatever the path. A path that Utils accepts is loaded with the default as placeholder
        // and error image. Any other path shows home_info_img.
        if(StringUtil.isEmpty(mb.getMenuIcon())){
            holder.imageView.setImageResource(R.drawable.menu_default);
        }else{
            if("0".equals(mb.getActiveStatus())){
                holder.imageView.setImageResource(R.drawable.nokai);
            } else if(Utils.isAvailablePicassoUrl(HttpUrlUtil.getHttpUrl(mb.getMenuIcon()))) {
                try {
                    Picasso.with(mContext).load(HttpUrlUtil.getHttpUrl(mb.getMenuIcon())).placeholder(R.drawable.menu_default).error(R.drawable.menu_default).into(holder.imageView);
                }catch (Exception ex){}
            }else {
                Picasso.with(mContext).load(R.drawable.home_info_img).into(holder.imageView);
            }
        }

        holder.textView.setText(mb.getMenuDetail());
        holder.mymenu_jiaobiao.setOnClickListener(listtener);
        // The tag carries the position so the shared listener can tell which item's badge was
        // tapped.
        holder.mymenu_jiaobiao.setTag(position);
        holder.mymenu_jiaobiao.setBackgroundResource(R.drawable.rizhi_addright_img);
        holder.mymenu_jiaobiao.setEnabled(true);

        if(isvisibil){
            holder.mymenu_jiaobiao.setVisibility(View.VISIBLE);
        }else{
            holder.mymenu_jiaobiao.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView textView;

        ImageView imageView;
        ImageView mymenu_jiaobiao;
        int position;
    }

    /**
     * Loads an image through Universal Image Loader after initialising it with the default
     * configuration. It caches in memory and on disk, decodes as RGB_565 and shows the default
     * image while loading or on failure. The path first goes through HttpUrlUtil.getHttpUrl.
     */
    private void loadImage(String url, ImageView iv_head) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.menu_default)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.menu_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.menu_default)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
        String headerPath = HttpUrlUtil.getHttpUrl(url);
        imageLoader.displayImage(headerPath, iv_head, options);
    }

}
