/*
 * Lists feedback types, one row per PhoneFeedbackMaster showing its type text and an arrow image.
 * getView records each row's arrow ImageView in a position-keyed map that callers read through
 * getMap. select holds a chosen index for callers, with -1 meaning none. A null list gives no
 * rows.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.PhoneFeedbackMaster;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackAdapter extends BaseAdapter {

    private List<PhoneFeedbackMaster> listData ;
    private Context mContext;

    /**
     * Holds the arrow view from the latest getView call for each position, since a new row is
     * inflated on every call.
     */
    private Map<Integer,ImageView> map = new HashMap<Integer,ImageView>();
    /**
     * -1 when nothing is selected; only callers set and read it.
     */
    private int select = -1;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public List<PhoneFeedbackMaster> getListData() {
        return listData;
    }

    public FeedBackAdapter(List<PhoneFeedbackMaster> listData,Context mContext){
        this.listData = listData;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        return listData == null?0:listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData == null?null:listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return listData == null?0:position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.basic_feedbackadapter_item,null);
        TextView tv = (TextView) view.findViewById(R.id.feedback_textView);
        tv.setText(listData.get(position).getPhoneFeedbackType());

        final ImageView showImage = (ImageView) view.findViewById(R.id.showImage);
        map.put(position,showImage);

        return view;
    }

    public Map<Integer,ImageView> getMap() {
        return map;
    }

    /**
     * Flips the arrow between its normal and selected images on each touch event it receives,
     * starting with normal. Returning false leaves the event unconsumed for other handlers.
     */
    private void setImage(final ImageView showImage) {

        showImage.setOnTouchListener(new View.OnTouchListener() {

            boolean flag = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(flag){
                    showImage.setImageResource(R.drawable.arrow_normal);
                    flag = false;
                }else{
                    showImage.setImageResource(R.drawable.arrow_select);
                    flag=true;
                }
                return false;
            }
        });
    }
}
