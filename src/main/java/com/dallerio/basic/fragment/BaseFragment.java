/*
 * Base class for the app's support fragments, giving subclasses shared helpers. These cover image
 * loading, analytics hooks in onResume/onPause, SharedPreferences storage for the user profile,
 * generic keys and a cached location list, a reusable progress dialog, and an APK download flow.
 * onCreate must run first, because it caches the activity in mActivity and builds the presenter
 * that downFile calls. The presenter reports back through downLoading, setMax, downSuccess and
 * downFial, and each of these posts its work to the UI thread to update progressDialogok. Most
 * helpers call getActivity() directly, so they need the fragment to be attached.
 */
package com.dallerio.basic.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.dowlod.SettingPresenterDownDochomeresident;
import com.dallerio.medicalhome.bean.LocationCityDataBean;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.youmeng.MobclickAgentUtils;
import com.dallerio.view.CustomProgressDialog;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:			BaseFragment
 */

public class BaseFragment extends Fragment {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    protected Activity mActivity;
    protected TextView title;
    protected ImageButton backImg;
    /**
     * Shared by both startProgressDialog overloads and stopProgressDialog. A null value means no
     * dialog is currently built.
     */
    protected CustomProgressDialog progressDialog = null;


    /**
     * Every call initializes the loader with the default configuration and rebuilds the shared
     * options field before displaying the image.
     */
    protected void loadImage(ImageView imageView, String imageUrl) {
    	ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
    	imageLoader.init(config);

    	options = new DisplayImageOptions.Builder()
    			.showImageOnLoading(R.drawable.ic_stub) // 设置图片下载期间显示的图片
    			.showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
    			.showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
    			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
    			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
    			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
    			.imageScaleType(ImageScaleType.NONE)
    			.bitmapConfig(Bitmap.Config.RGB_565)
    			.build();
        // With scale type NONE the decoded image keeps its original size. RGB_565 uses two bytes
        // per pixel instead of four.
        imageLoader.displayImage(imageUrl, imageView, options);
    }

	public MainActivity getMainActivity() {
		// Throws ClassCastException if the host activity is not a MainActivity, and returns null
		// while the fragment is detached.
		return (MainActivity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes mActivity, which is set in onCreate, so these hooks rely on onCreate having run
		// first in the lifecycle.
		MobclickAgentUtils.onResumeToFragment(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentUtils.onPauseToFragment(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// The presenter receives this fragment so it can call back into downLoading, setMax,
		// downSuccess and downFial.
		presenter=new SettingPresenterDownDochomeresident(mActivity,this);
	}

	/**
	 * 保存用户人员信息到共享本地 userInfo
	 */
	public void saveUserInfo(UserInfo userInfo) {
		// Writes every profile field to the "userInfo" preferences file. The sex name is stored
		// under the key connConfigSexName, and getUserInfo reads it back with that same key.
		SharedPreferences share = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("name", userInfo.getName());
		editor.putString("commConfigSexId", userInfo.getCommConfigSexId());
		editor.putString("connConfigSexName", userInfo.getCommConfigSexName());
		editor.putString("idNo", userInfo.getIdNo());
		editor.putString("email", userInfo.getEmail());
		editor.putString("mobileTel", userInfo.getMobileTel());
		editor.putString("birthday",userInfo.getBirthday());
		editor.putString("photo", userInfo.getPhoto());
		editor.putString("userId", userInfo.getUserId());
		editor.putString("photoFlag", userInfo.getPhotoFlag());
		editor.putString("securityUserBaseinfoId", userInfo.getSecurityUserBaseinfoId());
		editor.putString("id",userInfo.getId());

		editor.putString("privateKey",userInfo.getPrivateKey());
		editor.putString("publicKey",userInfo.getPublicKey());
		editor.putString("partner",userInfo.getPartner());
		editor.putString("partnerName",userInfo.getPartnerName());
		editor.putString("appType",userInfo.getAppType());
		editor.putString("appId",userInfo.getAppId());
		editor.putString("alipayPublicKey",userInfo.getAlipayPublicKey());

		// commit writes synchronously, so the values are persisted when this method returns.
		editor.commit();
	}

	/**
	 * 获取用户信息
	 * @return user
	 */
	public UserInfo getUserInfo() {
		SharedPreferences share = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Builds a new object on each call. Any field never saved comes back null, because every
		// read uses a null default.
		UserInfo userInfo = new UserInfo();
		userInfo.setName(share.getString("name", null));
		userInfo.setCommConfigSexId(share.getString("commConfigSexId", null));
		userInfo.setCommConfigSexName(share.getString("connConfigSexName", null));
		userInfo.setIdNo(share.getString("idNo", null));
		userInfo.setEmail(share.getString("email", null));
		userInfo.setMobileTel(share.getString("mobileTel", null));
		userInfo.setPhoto(share.getString("photo", null));
		userInfo.setUserId(share.getString("userId", null));
		userInfo.setBirthday(share.getString("birthday",null));
		userInfo.setPhotoFlag(share.getString("photoFlag", null));
		userInfo.setSecurityUserBaseinfoId(share.getString("securityUserBaseinfoId", null));
		userInfo.setId(share.getString("id", null));
		userInfo.setPrivateKey(share.getString("privateKey", null));
		userInfo.setPublicKey(share.getString("publicKey", null));
		userInfo.setPartner(share.getString("partner", null));
		userInfo.setPartnerName(share.getString("partnerName", null));
		userInfo.setAppType(share.getString("appType", null));
		userInfo.setAppId(share.getString("appId", null));
		userInfo.setAlipayPublicKey(share.getString("alipayPublicKey", null));
		return userInfo;
	}


	/**
	 * 开启提示框(默认内容)
	 * @param context
	 */
	public  void startProgressDialog(Context context){
		// Only the first call builds the dialog. Later calls while it exists just show it again.
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("");
		}
		progressDialog.show();
	}

	/**
	 * 停止提示框
	 */
	public  void stopProgressDialog(){
		if (progressDialog != null){
			progressDialog.dismiss();
			// Clearing the field lets the next start call build a fresh dialog with a new context
			// and message.
			progressDialog = null;
		}
	}

    /**
     * 开启提示框(自定义内容)
     * @param context
     * @param msg
     */
    public  void startProgressDialog(Context context, String msg){
        // msg is applied only when no dialog exists yet. For example, start(ctx, "A") followed by
        // start(ctx, "B") still shows "A".
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

	/**
	 * 加载头像
	 *
	 * @param personal_head_imge
	 */
	public void loadHeadPhoto(ImageView personal_head_imge) {
		getUserInfo().getPhoto();
		// Each getUserInfo() call builds a fresh UserInfo from preferences, so these lines reread
		// the file every time.
		String photoFlag = getUserInfo().getPhotoFlag();
		String sex = getUserInfo().getCommConfigSexId();
		String userId = getUserInfo().getUserId();
		//加载头像
		if("1".equals(photoFlag)){
			int photoId;
			// The sex id is compared with the words for male and female. Any other value maps to
			// home_people.
			if("男".equals(sex)){
				photoId = R.drawable.sex_man_default;
			}else if("女".equals(sex)){
				photoId = R.drawable.sex_woman_default;
			}else{
				photoId = R.drawable.home_people;
			}
			// The URL is server root +
			// /login.do?verbId=getUserPhoto&userId=<id>&contentType=image/png. A null userId is
			// concatenated as the text "null".
			ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&" +
					"userId=" + userId + "&contentType=image/png",personal_head_imge,getActivity(),photoId);
		}else{
			if("男".equals(sex)){
				personal_head_imge.setImageResource(R.drawable.sex_man_default);
			}else if("女".equals(sex)){
				personal_head_imge.setImageResource(R.drawable.sex_woman_default);
			}else{
				personal_head_imge.setImageResource(R.drawable.home_people);
			}

		}
	}


	public void showNoNet(View noNetworkView) {
		// A null view is ignored. The visibility change is posted to the UI thread, so this can be
		// called from a background callback.
		if (noNetworkView!=null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					noNetworkView.setVisibility(View.VISIBLE);
				}
			});
		}
	}


	/**
	 * 保存shared参数
	 *
	 * @param shareName    shared名称
	 * @param infoKey   key
	 * @param infoValue value
	 */
	public void saveShareInfo(String shareName, String infoKey, String infoValue) {
		// Works with any preferences file name and key. commit makes the write synchronous.
		SharedPreferences share = getActivity().getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(infoKey, infoValue);
		editor.commit();
	}

	/**
	 * 获取shared参数
	 *
	 * @param shareName  shared名称
	 * @param infoKey key
	 */
	public String getShareInfo(String shareName, String infoKey) {
		SharedPreferences share = getActivity().getSharedPreferences(shareName, Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		return share.getString(infoKey, null);
	}

	/**
	 * 删除shared参数
	 *
	 * @param infoKey key
	 */
	public void removeShareInfo(String shareName, String infoKey) {
		SharedPreferences share = getActivity().getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.remove(infoKey);
		editor.commit();
	}


	/**
	 * 清除整个shared文件
	 */
	public void clearShareInfo(String shareName) {
		SharedPreferences share = getActivity().getSharedPreferences(shareName, Context.MODE_PRIVATE);
		// Removes every key in that file. Clearing "userInfo" therefore also drops the saved
		// profile and location list.
		share.edit().clear().commit();
	}
	/**
	 * 保存本地的位置信息
	 */
	public void saveLocation(List<LocationCityDataBean> locationlist) {
		// The list is stored as JSON under "locationcity" in the same "userInfo" file as the
		// profile.
		SharedPreferences share = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		Gson gson = new Gson();
		String idnostrJson = gson.toJson(locationlist);
		editor.putString("locationcity", idnostrJson);
		editor.commit();
	}

	/**
	 * 获取行政区域
	 */
	public  List<LocationCityDataBean> getLocation() {
		SharedPreferences share = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		List<LocationCityDataBean> idNoPicArr = new ArrayList<LocationCityDataBean>();
		String	idnostrJson = share.getString("locationcity", null);
		// With no saved value, an empty list is returned. The TypeToken keeps the element type so
		// Gson builds LocationCityDataBean objects rather than maps. A saved JSON "null" makes
		// fromJson return null.
		if (idnostrJson!=null){
			idNoPicArr =gson.fromJson(idnostrJson, new TypeToken<List<LocationCityDataBean>>(){}.getType());
		}
		return idNoPicArr;
	}// 异步下载服务APK
	/**
	 * Built in onCreate; downFile relies on it being non-null.
	 */
	private SettingPresenterDownDochomeresident presenter;
	/**
	 * Replaced by each downFile call. The callbacks below all act on whichever dialog is current.
	 */
	private ProgressDialog progressDialogok;
	public void downFile(String url,String msg) {
		progressDialogok = new ProgressDialog(getActivity());
		progressDialogok.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialogok.setTitle("正在下载");
		progressDialogok.setMessage(msg);
		progressDialogok.setProgress(0);
		// An empty number format shows no current/max count text next to the bar.
		progressDialogok.setProgressNumberFormat("");
		progressDialogok.show();
		// Neither outside touches nor the back key cancel it, so the dialog stays until
		// downSuccess or downFial closes it.
		progressDialogok.setCanceledOnTouchOutside(false);
		progressDialogok.setCancelable(false);
		// The dialog is shown before the download starts, so early progress callbacks find it in
		// place.
		presenter.downFile(url);
		Log.d("SettingActivity", "downFile: ");
	}
	/**
	 * Set back to true by both downSuccess and downFial.
	 */
	private boolean backisyes=true;

    /**
     * 下载进度
     * @param i
     */
    public void downLoading(final int i) {
		// Dialog updates are posted to the UI thread, so this callback can be invoked from any
		// thread.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				progressDialogok.setProgress(i);
			}
		});
	}

    /**
     * 下载成功
     */
    public void downSuccess() {
		backisyes=true;

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Checks for a null or already hidden dialog before dismissing it.
				if (progressDialogok != null && progressDialogok.isShowing()) {
					progressDialogok.dismiss();
				}
				String filePath = "";
				// Uses the external storage root when it is mounted, otherwise a fixed
				// /mnt/sdcard2 path. The APK is expected under that root with a fixed file name,
				// so the download must have saved it there.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					filePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
				} else {
                    filePath = "/mnt/sdcard2/files/villPhone";
				}
				String path = filePath + "/家庭医护.apk";
				Intent i = new Intent(Intent.ACTION_VIEW);
				Log.e("file", path);
				//设置intent的data和Type属性
                FileProvider7.getUriForFile(getActivity().getApplicationContext(), new File(path));
                // Sets the intent's data URI and the package-archive MIME type so the system
                // installer can open the file.
                FileProvider7.setIntentDataAndType(getActivity().getApplicationContext(),i,"application/vnd.android.package-archive",new File(path),true);
                // NEW_TASK starts the installer activity in its own task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

			}
		});
	}

    /**
     * 下载失败
     */
    public void downFial() {
		backisyes=true;
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Unlike downSuccess, there is no null check here, so downFile must already have
				// created the dialog.
				progressDialogok.cancel();
				Toast.makeText(getActivity(), "更新失败",
						Toast.LENGTH_LONG).show();
			}
		});
	}

    /**
     * 设置最大值
     * @param total
     */
    public void setMax(final long total) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// total is narrowed to int. A length above Integer.MAX_VALUE wraps; for example,
				// 3,000,000,000 becomes a negative max.
				progressDialogok.setMax((int) total);
			}
		});

	}
}
