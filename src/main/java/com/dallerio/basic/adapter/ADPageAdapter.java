/*
 * Pages through carousel images in a ViewPager, pairing each ImageView with the CarouselFigureInfo
 * at the same index. instantiateItem puts the prebuilt image into the pager and attaches a click
 * handler. When the item names a target class or a jump URL, the handler opens that screen or a
 * web view. If the item requires login and no user is stored, it sends the user to LoginActivity
 * instead. destroyItem takes the view back out, and no pager state is saved or restored.
 */
package com.dallerio.basic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.bean.CarouselFigureInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.NaNN;
import com.dallerio.util.Utils;

import java.util.List;

public class ADPageAdapter extends PagerAdapter{

	/**
	 * Page count comes from this list, so imageViews must hold at least as many entries, matched
	 * by index.
	 */
	private List<CarouselFigureInfo> adList;
	private Activity mActivity;
	private List<ImageView> imageViews;
	
	public ADPageAdapter(List<CarouselFigureInfo> adList,List<ImageView> imageViews,Activity activity){
		this.adList = adList;
		this.imageViews = imageViews;
		this.mActivity = activity;
	}
	@Override
	public int getCount() {
		return adList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// matches a page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView iv = imageViews.get(position);
		((ViewPager) container).addView(iv);
		final CarouselFigureInfo carouselFigureInfo = adList.get(position);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click does nothing unless the item has a target class name or a jump URL.
				if(NaNN.isNotNull( carouselFigureInfo.getAndroidMenuTarget()) || NaNN.isNotNull(carouselFigureInfo.getJumpUrl())){
					Intent intent = new Intent();
					try {
					// Items flagged "1" need a stored userId, and this check runs before either
					// navigation path.
					if("1".equals(carouselFigureInfo.getIslogin())){
						SharedPreferences sharedPreferences = mActivity.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
				        String userId = sharedPreferences.getString("userId", null);
						// Without a userId the current activity is finished after LoginActivity is
						// started and the login prompt is shown.
						if(NaNN.isNull(userId)){
				        	mActivity.startActivity(new Intent(mActivity.getApplicationContext(),LoginActivity.class));
				        	Utils.show(mActivity.getApplicationContext(), "您还未登录，请先登录后再操作");
				        	mActivity.finish();
						}else{
							// The target class wins over the URL when both are set; Class.forName
							// throws for an unknown name, and the catch below takes that
							// exception.
							if(NaNN.isNotNull(carouselFigureInfo.getAndroidMenuTarget())){
								Class<?> o = Class.forName(carouselFigureInfo.getAndroidMenuTarget());
								intent.setClass(mActivity, o);
								mActivity.startActivity(intent);
							}else if(NaNN.isNotNull(carouselFigureInfo.getJumpUrl())){
								String url="";
								// The device marker is appended with & when the URL already has a
								// query. For example, "news/list?id=5" becomes
								// "news/list?id=5&deviceType=android", while "news/list" becomes
								// "news/list?deviceType=android". The server root is then
								// prefixed.
								if(carouselFigureInfo.getJumpUrl().contains("?")){
									url = carouselFigureInfo.getJumpUrl()+"&deviceType=android";
								}else{
									url = carouselFigureInfo.getJumpUrl()+"?deviceType=android";
								}
								intent.setClass(mActivity, HttpsWebViewActivity.class);
								intent.putExtra("urlAddress",Constant.AREA_API_SERVER_ROOT +url );
								mActivity.startActivity(intent);
							}
						}
					}else{
						// Same navigation as the logged-in branch, without the login check.
						if(NaNN.isNotNull(carouselFigureInfo.getAndroidMenuTarget())){
							Class<?> o = Class.forName(carouselFigureInfo.getAndroidMenuTarget());
							intent.setClass(mActivity, o);
							mActivity.startActivity(intent);
						}else if(NaNN.isNotNull(carouselFigureInfo.getJumpUrl())){
							String url="";
							if(carouselFigureInfo.getJumpUrl().contains("?")){
								url = carouselFigureInfo.getJumpUrl()+"&deviceType=android";
							}else{
								url = carouselFigureInfo.getJumpUrl()+"?deviceType=android";
							}
							intent.setClass(mActivity, HttpsWebViewActivity.class);
							intent.putExtra("urlAddress",Constant.AREA_API_SERVER_ROOT +url );
							mActivity.startActivity(intent);
						}
					}
					
					} catch (Exception e) {
						// Failures such as an unresolvable class name are only printed, so the
						// click then opens nothing.
						e.printStackTrace();
					}
				}
			}
		});
		return iv;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across restores.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

}
