/*
 * Uploads one image file to the server's uploadFile endpoint on its own thread and reports the
 * outcome through a listener. The caller builds the thread with the file and the query values,
 * sets the listener, then starts it. run() builds the query string, posts a multipart body holding
 * two fixed text fields and the file, and maps an HTTP 200 reply to uploadImageSuccess and any
 * other status or exception to uploadImageFail.
 */
package com.dallerio.util;

import com.dallerio.common.Constant;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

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

public class UploadImageThread extends Thread
{
    private File mImageFile;
    private String recordId;
    private String photoType;

    private String photoName;
    /**
     * The endpoint is fixed from Constant when the object is built; the query string is added in
     * run().
     */
    private String serverURL = Constant.BASE_INTERFACE_ADDRESS + "/uploadFile";
    private UploadImageListener mUploadImageListener;

    public UploadImageThread(File imageFile, String recordId, String photoType)
    {
        mImageFile = imageFile;
        this.recordId = recordId;
        this.photoType = photoType;
    }

    /**
     * The three-argument constructor leaves photoName null, so this is the one to use when the
     * server needs a photoName.
     */
    public UploadImageThread(File mImageFile, String recordId, String photoType, String photoName)
    {
        this.mImageFile = mImageFile;
        this.recordId = recordId;
        this.photoType = photoType;
        this.photoName = photoName;
    }

    /**
     * Set this before start(): run() calls the listener with no null check, so an unset listener
     * raises a NullPointerException on the worker thread.
     */
    public void setUploadImageListener(UploadImageListener uploadImageListener)
    {
        this.mUploadImageListener = uploadImageListener;
    }

    public void run()
    {

        StringBuilder filePath = new StringBuilder(this.serverURL);
        // With recordId "42" and photoType "a b", the URL ends
        // "?verbId=upload&recordId=42&photoType=a+b". Only photoType and photoName go through
        // encodeParam, so recordId is appended exactly as given.
        filePath.append("?verbId=").append("upload");

        if (NaNN.isNotNull(recordId))
        {
            filePath.append("&recordId=").append(recordId);
        }

        if (NaNN.isNotNull(photoType))
        {
            filePath.append("&photoType=").append(encodeParam(photoType));
        }

        if (NaNN.isNotNull(photoName))
        {
            filePath.append("&photoName=").append(encodeParam(photoName));
        }

        HttpPost httppost = new HttpPost(filePath.toString());
        // ".jpg" is passed as the part's content type string, not as a file name, whatever the
        // file's real name.
        ContentBody imageBody = new FileBody(mImageFile,".jpg");

        HttpClient httpclient = new DefaultHttpClient();

        httpclient.getParams().setParameter(
                CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        // Connection setup may take up to 15000 ms; the 20000 ms socket timeout below bounds each
        // wait for response data.
        httpclient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);

        // 设置请求的等待时间
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                20000);
        // A null boundary lets the entity generate its own; the UTF-8 charset applies to the text
        // parts.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                null, Charset.forName("UTF-8"));
        try
        {
            entity.addPart("devsn", new StringBody("123456"));
            entity.addPart("status", new StringBody("123456"));
            entity.addPart("upfile1", imageBody);

            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);

            int statusCode = response.getStatusLine().getStatusCode();
            System.out.println("---> statusCode=" + statusCode);
            // Only exactly 200 counts as success; other 2xx codes and redirects are reported as
            // failures.
            if (statusCode == HttpStatus.SC_OK)
            {
                mUploadImageListener.uploadImageSuccess();
            }
            else
            {
                mUploadImageListener.uploadImageFail();
            }
        }
        catch (Exception e)
        {
            mUploadImageListener.uploadImageFail();
        } finally
        {
            // Runs after both success and failure, so the client's connections are released every
            // time.
            httpclient.getConnectionManager().shutdown();
        }
    }

    private static String encodeParam(String value)
    {
        try
        {
            // UTF-8 is a charset that every Java platform must support, so the fallback that
            // returns the raw value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }

    public static interface UploadImageListener
    {
        public void uploadImageSuccess();

        public void uploadImageFail();
    }
}
