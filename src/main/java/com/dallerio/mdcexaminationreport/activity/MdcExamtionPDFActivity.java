/*
 * Downloads a PDF whose address arrives in the "path" intent extra, saves it under the external
 * storage download folder, and shows it. A background thread does the HTTP fetch and file write,
 * then posts the rendering into the layout's PDFView onto the UI thread and also asks another app
 * to open the same file. The downloaded URL is kept in a field that the thread reads.
 */
package com.dallerio.mdcexaminationreport.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MdcExamtionPDFActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener,OnPageChangeListener {
	private PDFView pdfview;
	/**
	 * Set from the intent in setData before the thread starts; it supplies both the request
	 * address and the saved file name.
	 */
	private String urlString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set here, because the download thread later looks up the PDFView by
		// id in it.
		setContentView(R.layout.mdc_pdf_activity);
		inintView();
		setListener();
		setData();
	}
	private void inintView() {
}
	private void setListener() {

	}
	private void setAdapter() {
	}
	private void setData() {
		urlString = getIntent().getStringExtra("path");
		Log.i("TAG", "PDF路径===="+getIntent().getStringExtra("path"));
		// Network I/O runs off the main thread, since Android rejects it there.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
					// 网络请求路径
					try {
						URL url = new URL(urlString);
						// 打开网络链接
						HttpURLConnection connection = (HttpURLConnection) url
								.openConnection();
						connection.setRequestMethod("GET");
						connection.setDoInput(true);
						connection.setDoOutput(false);
						connection.setUseCaches(false);
						// Each limit is 5000 ms, so a stalled server fails after about five
						// seconds per phase.
						connection.setConnectTimeout(5000);
						connection.setReadTimeout(5000);

						// 连接到服务器
						connection.connect();
						System.out.println("connection.getResponseCode()="
								+ connection.getResponseCode());
						// Any status other than 200 skips everything below, leaving the screen
						// without a document.
						if (connection.getResponseCode() == 200) {

							Log.i("TAG", "请求网络编号为200");
							InputStream is = connection.getInputStream();

							byte[] arr = new byte[1];
							ByteArrayOutputStream baos = new ByteArrayOutputStream();

							BufferedOutputStream bos = new BufferedOutputStream(
									baos);

							// Reads one byte at a time; read returns -1 at end of stream, which
							// ends the loop.
							int n = is.read(arr);
							while (n > 0) {
								bos.write(arr);
								n = is.read(arr);
							}
							// Closing flushes the buffered bytes into baos before toByteArray
							// copies them out.
							bos.close();

							String path = Environment
									.getExternalStorageDirectory()
									+ "/download/";
							String[] name = urlString.split("/");
							path = path + name[name.length - 1];
							System.out.println("name=" + name);
							System.out.println("path=" + path);
							final File file = new File(path);

							FileOutputStream fos = new FileOutputStream(file);
							fos.write(baos.toByteArray());
							fos.close();

							connection.disconnect();

							// PDFView may only be touched on the UI thread, so loading is posted
							// there using the final file.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pdfview = (PDFView) findViewById(R.id.pdfview);
									pdfview.fromFile(file).onPageChange(MdcExamtionPDFActivity.this)
									.enableAnnotationRendering(true)
									.scrollHandle(
											new DefaultScrollHandle(MdcExamtionPDFActivity.this))
									.load();
								}
							});
							System.out.println("下载完成");

							// 下载完成之后打开文件
							if (file.exists()) {
								System.out.println("打开");
								Uri path1 = Uri.fromFile(file);
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(path1,
										"application/pdf");
								intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									Log.i("TAG", "打开失败");
								}
							}
						}
					} catch (IOException e) {
						// Failures in connecting, reading or writing all end here with just a log
						// line.
						Log.i("TAG", "请求失败！");
					}
					}
				});
		thread.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * PDFView calls this on page changes because the activity registers itself at load, but it
	 * ignores the page numbers.
	 */
	@Override
	public void onPageChanged(int page, int pageCount) {
		
	}
}
