package com.dallerio.dowlod;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.dallerio.basic.fragment.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载医护到家（家庭医护）安装包，进度回调给BaseFragment
 */
public class SettingPresenterDownDochomeresident {

	private Activity mActivity;
	private BaseFragment mView;

	public SettingPresenterDownDochomeresident(Activity mActivity, BaseFragment mView) {
		this.mActivity = mActivity;
		this.mView = mView;
	}

	/**
	 * 异步下载，保存到与BaseFragment.downSuccess()安装时相同的路径
	 */
	public void downFile(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(20000);
					long total = conn.getContentLength();
					mView.setMax(total);
					String filePath;
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
					} else {
						filePath = "/mnt/sdcard2/files/villPhone";
					}
					File file = new File(filePath + "/家庭医护.apk");
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int len;
					int process = 0;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						process += len;
						mView.downLoading(process);
					}
					fos.close();
					is.close();
					conn.disconnect();
					mView.downSuccess();
				} catch (Exception e) {
					Log.e("SettingPresenter", "下载失败：" + e.getMessage());
					mView.downFial();
				}
			}
		}).start();
	}
}
