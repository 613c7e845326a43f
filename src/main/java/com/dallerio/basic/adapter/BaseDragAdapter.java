/*
 * Abstract grid adapter declaring the operations a drag-sortable grid calls on its data: moving,
 * removing and hiding positions, badge display and drag completion.
 */
package com.dallerio.basic.adapter;

import android.widget.BaseAdapter;

public abstract class BaseDragAdapter extends BaseAdapter
{

    public abstract void exchange(int dragIndex, int dropIndex);

    public abstract void removePosition(int position);

    public abstract void hidePosition(int position);

    public abstract void jiaobiao();

    public abstract void dragEnd();

    public abstract void showAll();

}
