package com.dallerio.rulerview;

/**
 * 类描述：标尺滑动的时候值改变监听
 *
 */
public interface RulerChangerListener {
     void onRulerValueChanger(RulerView rulerView, float value, float maxEqualListingPrice);
}
