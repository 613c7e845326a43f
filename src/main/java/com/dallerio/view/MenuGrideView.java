/*
 * GridView that measures to its full content height and starts a drag mode on long press. On each
 * down touch it reinstalls a long-click listener. That listener records the pressed position,
 * vibrates, calls setVisibil(true) on the adapter and stops parents from intercepting the gesture.
 * The adapter must be an AllMenuMyGridViewAdapter, or the cast in the listener fails.
 */
package com.dallerio.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dallerio.basic.adapter.AllMenuMyGridViewAdapter;

/**
 * 主目录菜单控制gridView
 */
public class MenuGrideView extends GridView {
    private static final String TAG = MenuGrideView.class.getSimpleName();

    private Vibrator mVibrator;// 震动函数

    private int startPosition;
    /**
     * Both fields are set to the long-pressed position, and dragPosition is public for outside
     * readers.
     */
    public int dragPosition;

    public MenuGrideView(Context context) {
        this(context, null);
    }

    public MenuGrideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // This runs on every down before the touch is dispatched, replacing any long-click
            // listener that other code set.
            setOnItemClickListener(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 给grid view设置长点击事件
     * 
     * @param ev
     */
    public void setOnItemClickListener(MotionEvent ev) {

        setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean hasSlide = false;
					hasSlide = true;
	                startPosition = position;
	                dragPosition = position;
	
	                // The position comes from AdapterView, so this check trips only on
	                // INVALID_POSITION (-1). In that case the long click is not consumed.
	                if (startPosition < 0 || dragPosition == AdapterView.INVALID_POSITION)
	                	hasSlide = false;
	                else {
	                	mVibrator.vibrate(50);
						((AllMenuMyGridViewAdapter) MenuGrideView.this.getAdapter()).setVisibil(true);
						// Keeps parent views from taking over the following move events while the
						// drag lasts.
						requestDisallowInterceptTouchEvent(true);
					}
					
                return hasSlide;
            }

        });
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// 处理grid view不是全屏显示的问题
		
		/**
		 * measureSpec包括specMode和specSize俩部分值，最高两位代表了specMode，剩下的30位代表了specSize。 
		 * MeasureSpec.AT_MOST: 在该性能下，Viewgroup可以给它的孩子指定一个尺寸，子view可以按照这个尺寸设定自己的大小（比如wrap_content要求尺寸尽可能小地占据空间）；
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		requestLayout();
		// The height spec is AT_MOST with the largest size a spec can hold (MAX_VALUE >> 2, since
		// the top two bits store the mode). The grid therefore measures all of its rows, which
		// lets it sit inside a scrolling parent. The width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
