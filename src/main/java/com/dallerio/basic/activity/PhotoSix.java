/*
 * Opens a screen whose entire content is a DragImageView created with the application context,
 * requesting window feature 1 before the content view is set.
 */
package com.dallerio.basic.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dallerio.view.DragImageView;

public class PhotoSix extends Activity{
	Context mContext;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		requestWindowFeature(1);

		DragImageView mView = new DragImageView(mContext);

		setContentView(mView);
	}
}
