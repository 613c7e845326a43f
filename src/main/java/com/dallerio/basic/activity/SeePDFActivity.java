package com.dallerio.basic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.dallerio.areaAppClient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 查看PDF文件（extras: path 文件地址, title 标题）
 */
public class SeePDFActivity extends ActivitySupport {

	private PDFView pdfview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_see_pdf_activity);
		TextView titleTv = (TextView) findViewById(R.id.title);
		String titleStr = getIntent().getStringExtra("title");
		titleTv.setText(titleStr == null ? "查看文件" : titleStr);
		ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pdfview = (PDFView) findViewById(R.id.pdfview);
		loadPdf(getIntent().getStringExtra("path"));
	}

	/**
	 * 下载文件到缓存目录后显示
	 */
	private void loadPdf(final String path) {
		startProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(20000);
					String[] name = path.split("/");
					final File file = new File(getCacheDir(), name[name.length - 1]);
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int len;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.close();
					is.close();
					conn.disconnect();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stopProgressDialog();
							pdfview.fromFile(file).load();
						}
					});
				} catch (Exception e) {
					Log.e("SeePDFActivity", "加载PDF失败：" + e.getMessage());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stopProgressDialog();
							Toast.makeText(SeePDFActivity.this, "文件加载失败！", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
}
