/*
 * Adapter for a list whose rows each hold up to four top-level menu items, backed by FirstMenuBean
 * objects that carry four names, four image ids and four expand flags. getView builds each row
 * from scratch, fills only the slots whose name is non-null, and shows the row's shared child area
 * whenever any of its four flags is set. Clicking a slot toggles that slot's flag, collapses every
 * other row when this row ends up expanded, and starts a LoadTask. LoadTask fills the shared
 * childData list, which getView checks to choose between the child grid and the progress bar, and
 * tells the ClickCallBack when loading starts and ends.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.FirstMenuBean;
import com.dallerio.basic.bean.GridViewBean;

import java.util.LinkedList;
import java.util.List;

/***
 * Function :
 * 适用范围：主页面一级菜单
 * 通过判断传入FirstMenuBean的值确定预显示的菜单数量
 */
public class FirstMenuAdapter extends BaseAdapter {

    /**
     * The click handlers change these same bean objects, so expand state lives in the data rather
     * than in the views.
     */
    private List<FirstMenuBean> listData;
    private Context context;
    /**
     * Second-level items shared by all rows; null until the first LoadTask finishes its delay, and
     * getView reads null as still loading.
     */
    private LinkedList<GridViewBean> childData;
    /**
     * Told by LoadTask when loading starts and when it ends.
     */
    private ClickCallBack callBack;

    public FirstMenuAdapter(List<FirstMenuBean> listData, Context context,ClickCallBack callBack) {
        this.listData = listData;
        this.context = context;
        this.callBack=callBack;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no view state
        // carries over from one position to another.
        convertView = LayoutInflater.from(context).inflate(R.layout.basic_menu_gridview_adapter,null);

        FirstMenuBean fb=listData.get(position);

        final View item1= convertView.findViewById(R.id.item1);
        final View item2= convertView.findViewById(R.id.item2);
        final View item3= convertView.findViewById(R.id.item3);
        final View item4= convertView.findViewById(R.id.item4);
        final View gridView= convertView.findViewById(R.id.mGridView);
        ProgressBar progressbar = (ProgressBar) gridView.findViewById(R.id.progressbar);

        gridView.setAnimation(AnimationUtils.loadAnimation(context,R.anim.gridview_in));
        // The child area shows if any of the row's four slots is expanded; for example flags
        // false, true, false, false still make it visible.
        gridView.setVisibility(fb.isExpand() || fb.isExpand1() || fb.isExpand2() || fb.isExpand3() ? View.VISIBLE : View.GONE);

        final ImageView image1=(ImageView) convertView.findViewById(R.id.image);
        final TextView tv1=(TextView)convertView.findViewById(R.id.menu_name);

        final ImageView image2=(ImageView) convertView.findViewById(R.id.image1);
        final TextView tv2=(TextView)convertView.findViewById(R.id.menu_name1);

        final ImageView image3=(ImageView) convertView.findViewById(R.id.image2);
        final TextView tv3=(TextView)convertView.findViewById(R.id.menu_name2);

        final ImageView image4=(ImageView) convertView.findViewById(R.id.image3);
        final TextView tv4=(TextView)convertView.findViewById(R.id.menu_name3);
        // Only for a visible child area: the grid shows once childData exists, otherwise the
        // progress bar takes its place.
        if (gridView.getVisibility()==View.VISIBLE) {
            GridView gv = (GridView) convertView.findViewById(R.id.gridview);
            if (childData != null) {
                gv.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            } else {
                gv.setVisibility(View.GONE);
                progressbar.setVisibility(View.VISIBLE);
            }
        }

        // A null name leaves the slot with its layout defaults and no click listener, so a row
        // with fewer than four items has fewer clickable slots.
        if (null!=fb.getMenuName()) {
            image1.setBackgroundResource(listData.get(position).getImageId());
            tv1.setText(listData.get(position).getMenuName());
            addOnClickListenner(gridView,item1,fb,1);
        }
        if (null!=fb.getMenuName1()) {
            image2.setBackgroundResource(listData.get(position).getImageId1());
            tv2.setText(listData.get(position).getMenuName1());
            addOnClickListenner(gridView,item2,fb,2);
        }
        if (null!=fb.getMenuName2()) {
            image3.setBackgroundResource(listData.get(position).getImageId2());
            tv3.setText(listData.get(position).getMenuName2());
            addOnClickListenner(gridView,item3,fb,3);
        }
        if (null!=fb.getMenuName3()) {
            image4.setBackgroundResource(listData.get(position).getImageId3());
            tv4.setText(listData.get(position).getMenuName3());
            addOnClickListenner(gridView,item4,fb,4);
        }
        return convertView;
    }

    /**
     * mark 1 to 4 picks which of the bean's four expand flags the click toggles; any other value
     * only starts the load task.
     */
    private void addOnClickListenner(final View gridView, final View v, final FirstMenuBean fb, final int mark) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mark) {
                    case 1:
                        fb.setExpand(!fb.isExpand());
                        Log.e("点击view1", "点击view1");
                        setExpand(fb,1);
                        break;
                    case 2:
                        fb.setExpand1(!fb.isExpand1());
                        Log.e("点击view2", "点击view2");
                        setExpand(fb, 2);
                        break;
                    case 3:
                        fb.setExpand2(!fb.isExpand2());
                        Log.e("点击view3", "点击view3");
                        setExpand(fb, 3);
                        break;
                    case 4:
                        fb.setExpand3(!fb.isExpand3());
                        Log.e("点击view4", "点击view4");
                        setExpand(fb, 4);
                        break;
                }
                // A new load task starts on every click, whether the slot was opened or closed.
                new LoadTask().execute();
            }
        });
    }

    /**
     * When the clicked row has any flag set afterwards, every other bean in listData (compared by
     * identity) is collapsed, so at most one row stays expanded; closing a slot leaves other rows
     * as they are. The mark argument is not read.
     */
    private void setExpand(FirstMenuBean fb,int mark) {
        if (fb.isExpand() || fb.isExpand1() || fb.isExpand2() || fb.isExpand3()) {
            for(FirstMenuBean firstMenuBean : listData){
                if (firstMenuBean!=fb){
                    firstMenuBean.setExpandableAll();
                }
            }
        }
    }

    /**
     * 查询数据时Dialog显示状态
     *
     */
    public interface ClickCallBack
    {
        /**
         * Called from doInBackground before the delay.
         */
        public void LoadingCallBack();
        /**
         * Called from onPostExecute once childData has been filled.
         */
        public void LoadedCallBack();
    }
  //加载二级菜单数据的异步任务
    class LoadTask extends AsyncTask<String, String, String> {
        /**
         * Notifies the callback, waits two seconds, replaces childData with a new list, and then
         * adds ten generated items whose descriptions carry the indices 0 to 9.
         */
        @Override
        protected String doInBackground(String... params) {
            try
            {
                callBack.LoadingCallBack();
                Thread.sleep(2000);
                childData=new LinkedList<>();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            for (int i = 0;i<10;i++){
                GridViewBean gb =new GridViewBean();
                gb.setActivityName(".....");
                gb.setDescribe("二级菜单" + i);
                childData.add(gb);
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Rows are not refreshed from inside the adapter; redrawing is left to whoever handles
            // LoadedCallBack.
            callBack.LoadedCallBack();
        }
    }

}
