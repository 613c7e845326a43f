/*
 * Background thread that uploads a medical record's images and its document type name to the
 * server as one multipart POST, then reports the outcome through a listener. The caller builds it
 * with the images and ids and must call setUploadComplaintImageListener before start. The
 * callbacks run on this worker thread, not the UI thread. Each run fires either uploadImageSuccess
 * or uploadImageFail, then uploadImageFinish.
 */
package com.dallerio.medicalrecords.activity;

import com.dallerio.common.Constant;
import com.dallerio.updatephoto.bean.ImageItem;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;

/**
 * 病历图片上传线程
 */
public class MedicalRecordImageThread extends Thread
{

	private String serverURL = Constant.AREA_API_SERVER_ROOT+"/medicalRecord.do";
	/** 图片文件 */
	private List<ImageItem> mImageFile;
	/**
	 * Read without a null check in run; if it is unset, the first callback throws.
	 */
	private UploadComplaintImageListener mUploadComplaintImageListener;

	/** 病历id */
	private String medicalRecordId;
	/**doctypecode */
	private String code = "";
	/**doctypename */
	private String name = "";

	public MedicalRecordImageThread(List<ImageItem> imageFile, String medicalRecordId,String code,String name)
	{
		this.mImageFile = imageFile;
		this.medicalRecordId = medicalRecordId;
		this.code = code;
		this.name = name;
	}

	public void setUploadComplaintImageListener(UploadComplaintImageListener uploadComplaintImageListener)
	{
		this.mUploadComplaintImageListener = uploadComplaintImageListener;
	}

	@Override
	public void run()
	{
		// The record id and type code go into the query string as given, with no encoding, so the
		// caller must pass values that are already URL-safe.
		String filepath = serverURL+"?verbId=uploadImgFiles&medicalRecordId="+medicalRecordId+"&docTypeCode="+code;
		HttpPost httppost = new HttpPost(filepath);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		// Timeouts are in milliseconds: 15 seconds to connect and 20 seconds of socket inactivity.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);

		// MultipartEntity 对象，
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName(HTTP.UTF_8));

		try
		{
			// 遍历图片对象列表mImageFile
			if (mImageFile != null && mImageFile.size() > 0)
			{
				for (int i = 0; i < mImageFile.size(); i++)
				{
					// 路径不为空时添加文件
					if (mImageFile.get(i).getImagePath() != null)
					{
						ContentBody contentBody1 = new FileBody(new File(mImageFile.get(i).getImagePath()), ".jpg");
						// The part name uses the list index, so skipped items leave gaps; e.g.
						// paths at 0 and 2 with a null at 1 give images[0] and images[2].
						entity.addPart("images[" + i + "]", contentBody1);
					}
				}
			}

			/* 设置文档类型名称 */
			StringBody stringBody = new StringBody(name, Charset.forName("UTF-8"));
			// Sent even when no image was added, so an empty list still posts the type name.
			entity.addPart("docTypeName", stringBody);
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("---> statusCode=" + statusCode);
			// Only HTTP 200 counts as success; any other status, including other 2xx codes,
			// reports failure.
			if (statusCode == HttpStatus.SC_OK)
			{
				// 上传成功
				mUploadComplaintImageListener.uploadImageSuccess();
			}
			else
			{
				// 上传失败
				mUploadComplaintImageListener.uploadImageFail();
			}
		}
		catch (Exception e)
		{
			// Any exception lands here, including one thrown by uploadImageSuccess itself, which
			// then also triggers uploadImageFail.
			mUploadComplaintImageListener.uploadImageFail();
		}
		finally
		{
			// Releases the client's connections on every path before the finish callback.
			httpclient.getConnectionManager().shutdown();
		}
		// Runs after the finally block, so it fires once per run whether the upload succeeded or
		// failed.
		mUploadComplaintImageListener.uploadImageFinish();
	}

	public interface UploadComplaintImageListener
	{
		void uploadImageSuccess();

		void uploadImageFail();
		void uploadImageFinish();
	}
}
