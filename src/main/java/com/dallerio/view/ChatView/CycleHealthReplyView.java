/*
 * Renders a list of texts as one inflated TextView per entry inside this layout. setDataResource
 * tags the view with its list position, then removes all old children and inflates a new TextView
 * for each entry before filling in the texts in a second pass. A null or empty list leaves the
 * layout with no children only when ListUtils.getSize reports zero for it.
 */
package com.dallerio.view.ChatView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.util.ListUtils;

import java.util.ArrayList;

/**
 * 显示一组回复文字
 */
public class CycleHealthReplyView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;

    private int childNums = 0;
    private ArrayList<CharSequence> listDatas;
    private final ArrayList<TextView> listSubViews = new ArrayList<TextView>();

    private BaseListSubViewListener mListSubViewListener;

    public CycleHealthReplyView(Context context) {
        super(context);
        initConstructor(context);
    }

    public CycleHealthReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConstructor(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CycleHealthReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConstructor(context);
    }

    private void initConstructor(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置数据源
     * 
     * @param position
     *            列表中的位置
     * @param listDatas
     */
    public void setDataResource(int position, ArrayList<CharSequence> listDatas) {
        // The view's tag holds the row position within the enclosing list.
        setTag(Integer.valueOf(position));
        setDataResource(listDatas);
    }

    private void setDataResource(ArrayList<CharSequence> listDatas) {
        this.listDatas = listDatas;
        childNums = ListUtils.getSize(this.listDatas);

        // Children are dropped and reinflated on each call, so a reused view never shows leftover
        // replies. The cost grows with the number of replies.
        removeAllViews();
        listSubViews.clear();

        for (int i = 0; i < childNums; i++) {
            TextView tempView = (TextView) mInflater.inflate(R.layout.cyclehealth_replay, null);
            addView(tempView);
            listSubViews.add(tempView);
        }
        // The second pass relies on listSubViews and listDatas having the same order and size, so
        // view i gets text i.
        for (int i = 0; i < childNums; i++) {
            listSubViews.get(i).setText(listDatas.get(i));
        }
    }
}
