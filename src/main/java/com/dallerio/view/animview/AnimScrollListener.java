/*
 * Listener interface whose callback receives a scroll distance, a move percentage and a boolean
 * direction flag.
 */
package com.dallerio.view.animview;

/**
 * 滚动监听器
 */
public interface AnimScrollListener {
    void onAnimScroll(final int distance, final int movePercent, final boolean direction);
}
