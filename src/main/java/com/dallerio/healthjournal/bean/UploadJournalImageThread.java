/*
 * Uploads a list of local image files to the journal endpoint as one multipart POST on its own
 * thread. The query carries verbId=uploadHealthImgFiles, type=0 and the given journal id. run
 * builds an HTTP/1.1 client with a 15 s connect timeout and a 20 s read timeout, adds a file part
 * for each image with a non-null path, and executes the request. The listener then hears success
 * for status 200 and failure for any other status or exception, followed by finish in every case
 * after the connection manager shuts down. A listener must be set before start, because each path
 * calls it.
 */
package com.dallerio.healthjournal.bean;

import android.util.Log;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;

public class UploadJournalImageThread extends Thread {

    private String serverURL = Constant.AREA_API_INTERFACE_ADDRESS + "/healthJournal.do";
    private UploadComplaintImageListener mUploadComplaintImageListener;
    private List<ImageItem> mImageFile;
    /**
     * Appended to the query string as is, with no URL encoding.
     */
    private String medicalRecordId;

    public UploadJournalImageThread(List<ImageItem> imageFile, String medicalRecordId){
        this.mImageFile = imageFile;
        this.medicalRecordId = medicalRecordId;
    }

    public void setUploadComplaintImageListener(UploadComplaintImageListener listener){
        this.mUploadComplaintImageListener = listener;
    }

    @Override
    public void run() {
        String filepath = serverURL+"?verbId=uploadHealthImgFiles&type=0"+
                "&journalId="+medicalRecordId;
        HttpPost httppost = new HttpPost(filepath);
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName(HTTP.UTF_8));

        try {
            // A null or empty list still posts an empty multipart body, and the reported outcome
            // then depends only on the server's status.
            if (mImageFile != null && mImageFile.size() > 0) {
                for (int i = 0; i < mImageFile.size(); i++) {
                    if (mImageFile.get(i).getImagePath() != null) {
                        Log.e("TAG","路径=="+mImageFile.get(i).getImagePath());
                        ContentBody contentBody1 = new FileBody(new File(mImageFile.get(i).getImagePath()), ".jpg");
                        // Part names follow the list index, so skipped null paths leave gaps: with
                        // three items and the middle path null, the parts are images[0] and
                        // images[2].
                        entity.addPart("images["+i+"]", contentBody1);
                    }
                }
            }
            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);
            int status = response.getStatusLine().getStatusCode();
            System.out.println("---> statusCode="+status);
            if (status == HttpStatus.SC_OK) {
                mUploadComplaintImageListener.uploadImageSuccess();
            }else{
                mUploadComplaintImageListener.uploadImageFail();
            }
        } catch (Exception e) {
            mUploadComplaintImageListener.uploadImageFail();
        }finally {
            httpclient.getConnectionManager().shutdown();
        }
        // Runs after success or fail has been reported, on this worker thread rather than the UI
        // thread, as do the other two callbacks.
        mUploadComplaintImageListener.uploadImageFinish();
    }

    public interface UploadComplaintImageListener{

        public void uploadImageSuccess();

        public void uploadImageFail();

        public void uploadImageFinish();

    }
}
