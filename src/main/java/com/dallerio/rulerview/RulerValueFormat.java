package com.dallerio.rulerview;

/**
 * 类描述：标尺滑动的时候需要改变的值格式化类
 *
 */
public interface RulerValueFormat {

    /**
     * 标尺的值格式化
     */
    String getStringByValue(float value);

    /**
     * 当前值
     * @param value 值
     */
    String getCurrentStringByValue(float value);
}
