/*
 * Backs the drag-sortable menu grid: getView builds each cell's icon, label and corner badge, and
 * the BaseDragAdapter operations reorder the item list in place. During a drag, exchange moves the
 * dragged item to the drop index and hides the cell there. dragEnd clears that, reports the final
 * list and the index of a tracked item to a changeListener, and redraws. Badge visibility is one
 * flag for all cells, set directly or through setjiaobiao, which also changes the fragment's mode.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class DragAdapter extends BaseDragAdapter {

    private Context context;
    private List<MenuDetailBean> provinceList;
    /**
     * Index of the cell hidden while an item is dragged; -1 when no drag is in progress.
     */
    private int dropPosition = -1;
    private int mHidePosition = -1;
    private changeListener listener;
    /**
     * Set by getCount to the list's first item on each count, then looked up again by menuId in
     * dragEnd.
     */
    private MenuDetailBean selectItem;
    private NewMultiDictFragment fragment;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;

    /**
     * True hides every badge; false shows them all.
     */
    private boolean jiaobiaoflag=true;
    private final View.OnClickListener listeners;

    public DragAdapter(Context context, List<MenuDetailBean> provinceList, View.OnClickListener listener, NewMultiDictFragment fragm) {
        this.context = context;
        this.provinceList = provinceList;
        this.listeners = listener;
        this.fragment=fragm;
    }

    @Override
    public int getCount() {
        // Each count records the current first item as selectItem, which is the item dragEnd later
        // searches for.
        if (provinceList != null && provinceList.size() > 0) {
            selectItem = provinceList.get(0);
        }
        return provinceList == null ? 0 : provinceList.size();
    }

    public List<MenuDetailBean> getList() {
        return provinceList;
    }

    @Override
    public Object getItem(int position) {
        return provinceList == null || provinceList.size() == 0 ? null : provinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setlist(List<MenuDetailBean> provinceList) {
        this.provinceList = provinceList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call instead of reusing convertView, so no state carries
        // over between items.
        View view = LayoutInflater.from(context).inflate(R.layout.copyof_basic_dictgridviewadapter_item, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.gridview_textview);
        ImageView imageView=(ImageView) view.findViewById(R.id.headimage);
        ImageView jiaobiao=(ImageView) view.findViewById(R.id.jiaobiao);
        MenuDetailBean item = provinceList.get(position);
        // An empty icon path gives the default image, and active status "0" gives the nokai image.
        // An accepted URL is loaded by Picasso with the default as placeholder and error image.
        // Anything else gives home_info_img.
        if(StringUtil.isEmpty(item.getMenuIcon())){
            imageView.setImageResource(R.drawable.menu_default);
        }else{
            if("0".equals(item.getActiveStatus())){
                imageView.setImageResource(R.drawable.nokai);
            }else if(Utils.isAvailablePicassoUrl(HttpUrlUtil.getHttpUrl(item.getMenuIcon()))) {
                try {
                    Picasso.with(context).load(HttpUrlUtil.getHttpUrl(item.getMenuIcon())).placeholder(R.drawable.menu_default).error(R.drawable.menu_default).into(imageView);
                }catch (Exception ex){}
            }else {
                Picasso.with(context).load(R.drawable.home_info_img).into(imageView);
            }
        }
        // A null label leaves the text view with the layout's own text.
        if (item.getMenuDetail()!=null){
            textView.setText(""+item.getMenuDetail());
        }
        if(!jiaobiaoflag){
            jiaobiao.setVisibility(View.VISIBLE);
        }else{
            jiaobiao.setVisibility(View.GONE);
        }
        // Hides the cell at the drop index until dragEnd resets dropPosition to -1.
        if (dropPosition == position) {
            view.setVisibility(View.GONE);
        }
        jiaobiao.setOnClickListener(listeners);
        jiaobiao.setTag(position);
        return view;
    }

    private class ViewHolder {
        private TextView textView;
        private View view;
    }

    private void loadImage(String url, ImageView iv_head) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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

    /**
     * Moves the item at dragPosition to dropPosition by an insert and then a remove, shifting the
     * removal index when needed. For [A,B,C,D] with drag 0 and drop 2, A is added at 3 giving
     * [A,B,C,A,D], then index 0 is removed giving [B,C,A,D]. With drag 3 and drop 1, D is added at
     * 1 giving [A,D,B,C,D], then index 4 is removed giving [A,D,B,C]. The moved item always ends
     * at dropPosition.
     */
    @Override
    public void exchange(int dragPosition, int dropPosition) {
        this.dropPosition = dropPosition;
        MenuDetailBean dragItem = (MenuDetailBean) getItem(dragPosition);
        if (dragPosition < dropPosition) {
            provinceList.add(dropPosition + 1, dragItem);
            provinceList.remove(dragPosition);
        } else {
            provinceList.add(dropPosition, dragItem);
            provinceList.remove(dragPosition + 1);
        }
        mHidePosition = dropPosition;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored and cause no redraw.
     */
    @Override
    public void removePosition(int position) {
        if (position >= 0 && position < provinceList.size()) {
            provinceList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void dragEnd() {
        // Stays 0 when no item's menuId compares equal to selectItem's.
        int position = 0;
        for (int i = 0; i < provinceList.size(); i++) {
            if (selectItem.getMenuId() == provinceList.get(i).getMenuId()) {
                position = i;
                break;
            }
        }
        dropPosition = -1;
        // The listener is optional; without one the new order stays only in this adapter.
        if (listener != null) {
            listener.exchangeOtherAdapter(provinceList, position);
        }
        mHidePosition = -1;
        notifyDataSetChanged();
    }

    public void setListener(changeListener listener) {
        this.listener = listener;
    }

    @Override
    public void hidePosition(int position) {
        mHidePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void showAll() {
        mHidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Passing false shows the badges and puts the fragment in edit mode through setbianji(false)
     * and then setadapterall. Passing true hides the badges and calls setbianji(true).
     */
    public void setjiaobiao(boolean isvisibilty){//设置标签显示和隐藏
        if(!isvisibilty){
            jiaobiaoflag=false;
            fragment.setbianji(false);
            fragment.setadapterall();
        }else{
            jiaobiaoflag=true;
            fragment.setbianji(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows all badges without calling the fragment.
     */
    @Override
    public void jiaobiao() {//设置标签显示和隐藏
        jiaobiaoflag=false;
        notifyDataSetChanged();
    }

    /**
     * Stores the value as given, so true hides the badges, with no fragment call.
     */
    public void setjiaobiaotwo(boolean isvisibilty){//设置标签显示和隐藏
        jiaobiaoflag=isvisibilty;
        notifyDataSetChanged();
    }

    /**
     * Receives the reordered list and the tracked item's index from dragEnd.
     */
    public interface changeListener {
        void exchangeOtherAdapter(List<MenuDetailBean> list, int currentmPosition);
        void setCurrentPosition();
    }

}
