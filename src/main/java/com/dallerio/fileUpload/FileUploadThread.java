/*
 * Uploads one or more local files to a server as a single multipart POST on a background thread
 * and reports the outcome through a listener. Callers configure a Builder, and its uploadFile or
 * uploadFiles checks the input and starts a new FileUploadThread carrying the builder's current
 * settings. run appends the options to the URL as query parameters, adds one part per map entry
 * (key as part name, value as local path), parses the JSON reply and reports success or failure.
 * Callbacks come from run, so they execute on the upload thread, not the caller's.
 */
package com.dallerio.fileUpload;

import com.dallerio.common.Constant;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.fileUpload.bean.FileUploadRe;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.apache.http.util.EntityUtils;

/**
 * 文件上传接口
 */
public class FileUploadThread extends Thread {

    /**
     * Builder uses this whenever setUploadUrl is not called; it already carries a query string,
     * which is why run appends its parameters starting with &.
     */
    private static final String DEFAULT_URL = Constant.BASE_INTERFACE_ADDRESS + "/baseFunctionAction.do?verbId=uploadFiles";
    private String uploadUrl;
    private Map<String, String> files;
    private boolean thumbnail = false;
    private boolean override = true;
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 20 * 1000;
    private String charset = "UTF-8";
    /**
     * Values of zero or less keep the matching size parameter out of the request URL.
     */
    private int thumbnailWidth = -1;
    private int thumbnailHeight = -1;

    private FileUploadListener fileUploadListener;

    public FileUploadThread(String url, Map<String, String> files, FileUploadListener fileUploadListener,
                             boolean thumbnail, boolean override, int connectTimeout, int readTimeout, String charset, int thumbnailWidth,
                             int thumbnailHeight) {
        this.uploadUrl = url;
        this.files = files;
        this.fileUploadListener = fileUploadListener;
        this.thumbnail = thumbnail;
        this.override = override;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.charset = charset;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
    }

    @Override
    public void run() {
        // A null or empty map fails with -1 before any connection is opened.
        if (files != null && files.size() > 0) {
            StringBuilder uploadUrl = new StringBuilder(this.uploadUrl);
            // Example: thumbnail false, override true, width 200 and height -1 append
            // &thumbnail=false&override=true&thumbnailWidth=200. A custom URL must already contain
            // ? for this to form a valid query.
            uploadUrl.append("&thumbnail=").append(thumbnail).append("&override=").append(override);
            if (thumbnailWidth > 0) {
                uploadUrl.append("&thumbnailWidth=").append(thumbnailWidth);
            }
            if (thumbnailHeight > 0) {
                uploadUrl.append("&thumbnailHeight=").append(thumbnailHeight);
            }
            HttpPost httppost = new HttpPost(uploadUrl.toString());
            // 创建HttpClient对象
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            // 设置请求和传输超时时间
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, this.connectTimeout);
            // Timeouts are in milliseconds, and SO_TIMEOUT bounds each wait for response data, so
            // the defaults are 15 s to connect and 20 s per read.
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, this.readTimeout);
            // Uses browser-compatible mode with a generated boundary; the charset applies to part
            // headers such as field and file names.
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
                    Charset.forName(this.charset));
            String path;
            String url;// 在服务器的存储路径
            int seq;
            try {
                for (Map.Entry<String, String> entry : files.entrySet()) {
                    path = entry.getValue();
                    url = entry.getKey();
                    // The suffix runs from the last dot, so /sdcard/a.jpg gives .jpg, and it is
                    // passed where FileBody takes its MIME type. A path with no dot makes
                    // substring(-1) throw, which ends in the catch as a -1 failure.
                    seq = path.lastIndexOf(".");
                    String suffix = path.substring(seq);
                    // 声明文件对象
                    File file = new File(path);
                    // 声明文件传输对象
                    ContentBody filePart = new FileBody(file, suffix);
                    entity.addPart(url, filePart);
                }
                // 设置请求
                httppost.setEntity(entity);
                // 执行请求
                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 fails with that status and an empty message, without
                // reading the body.
                if (statusCode == HttpStatus.SC_OK) {
                    // 读取服务器响应的信息
                    String data = EntityUtils.toString(response.getEntity());
                    if (NaNN.isNotNull(data)) {
                        FileUploadRe fileUploadRe = JsonUtils.fromJson(data, FileUploadRe.class);
                        if (fileUploadRe != null) {
                            // Only the flag string 0 counts as success; any other flag forwards
                            // the server's err text along with the 200 status.
                            if ("0".equals(fileUploadRe.getFlag())) {
                                List<FileResultBean> fileuploadResult = fileUploadRe.getData();
                                Map<String, FileResultBean> dataMap = new HashMap<String, FileResultBean>();
                                if (fileuploadResult != null && fileuploadResult.size() > 0) {
                                    // A one-file reply triggers uploadSingleFileResult first and
                                    // then uploadFileResult as well, so a single upload gets both
                                    // callbacks.
                                    if (fileuploadResult.size() == 1) {
                                        this.fileUploadListener.uploadSingleFileResult(fileuploadResult.get(0));
                                    }
                                    for (FileResultBean fileData : fileuploadResult) {
                                        // Keys the results by local path by looking up each
                                        // returned field name in the request map. A field name not
                                        // in the map gives a null key, and any later unmatched one
                                        // overwrites it.
                                        dataMap.put(files.get(fileData.getFieldName()), fileData);
                                    }
                                }
                                // Called even when the reply holds no results, with an empty map.
                                this.fileUploadListener.uploadFileResult(dataMap);
                            } else {
                                this.fileUploadListener.uploadFileFail(statusCode, fileUploadRe.getErr());
                            }
                        } else {
                            this.fileUploadListener.uploadFileFail(statusCode, "");
                        }
                    } else {
                        this.fileUploadListener.uploadFileFail(statusCode, "");
                    }
                } else {
                    this.fileUploadListener.uploadFileFail(statusCode, "");
                }
            } catch (Exception e) {
                // Any exception in the try, including I/O errors, timeouts, a bad path suffix or
                // one thrown by a listener callback, is reported as -1 with its message, which may
                // be null.
                this.fileUploadListener.uploadFileFail(-1, e.getMessage());
            } finally {
                // Runs on every exit from the try and closes the client's connections; each thread
                // builds its own client, so nothing is shared between uploads.
                httpclient.getConnectionManager().shutdown();
            }
        } else {
            this.fileUploadListener.uploadFileFail(-1, "上传文件为空");
        }
    }

    /**
     * Callbacks from run arrive on the upload thread, while the Builder's input checks call
     * uploadFileFail directly on the calling thread.
     */
    public interface FileUploadListener {
        /**
         * 多文件数据
         * @param dataMap
         */
        public void uploadFileResult(Map<String, FileResultBean> dataMap);

        /**
         * 单文件数据
         * @param fileResultBean
         */
        public void uploadSingleFileResult(FileResultBean fileResultBean);

        /**
         * 上传失败
         * @param statusCode
         * @param err
         */
        public void uploadFileFail(int statusCode, String err);
    }

    /**
     * Setters return the builder for chaining. Each upload call starts a separate thread with the
     * settings current at that moment, so one builder can serve several uploads.
     */
    public static class Builder {

        private String uploadUrl = DEFAULT_URL;
        private boolean thumbnail = false;
        private boolean override = true;
        private int connectTimeout = 15 * 1000;
        private int readTimeout = 20 * 1000;
        private String charset = "UTF-8";
        private int thumbnailWidth = -1;
        private int thumbnailHeight = -1;

        private FileUploadListener fileUploadListener;

        public Builder(FileUploadListener fileUploadListener) {
            this.fileUploadListener = fileUploadListener;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public Builder setThumbnail(boolean thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setOverride(boolean override) {
            this.override = override;
            return this;
        }

        public Builder setThumbnailWidth(int thumbnailWidth) {
            this.thumbnailWidth = thumbnailWidth;
            return this;
        }

        public Builder setThumbnailHeight(int thumbnailHeight) {
            this.thumbnailHeight = thumbnailHeight;
            return this;
        }

        public void uploadFile(String filePath, String url) {
            // The checks run in order, so a missing file path is reported even when the storage
            // path is missing too; NaNN.isNull decides what counts as empty.
            if (NaNN.isNull(filePath)) {
                this.fileUploadListener.uploadFileFail(-1, "上传文件不能为空");
            } else if (NaNN.isNull(url)) {
                this.fileUploadListener.uploadFileFail(-1, "文件存储路径不能为空");
            } else {
                Map<String, String> files = new HashMap<String, String>();
                files.put(url, filePath);
                FileUploadThread fileUploadThread = new FileUploadThread(uploadUrl, files, fileUploadListener, thumbnail,
                        override, connectTimeout, readTimeout, charset, thumbnailWidth, thumbnailHeight);
                fileUploadThread.start();
            }
        }

        /**
         * 上传多个文件
         * @param files key:服务储存url value:文件物理路径
         */
        public void uploadFiles(Map<String, String> files) {
            if (files != null && files.size() > 0) {
                // The caller's map object goes to the thread as is, so any edit to it before run
                // finishes is seen by the upload.
                FileUploadThread fileUploadThread = new FileUploadThread(uploadUrl, files, fileUploadListener, thumbnail,
                        override, connectTimeout, readTimeout, charset, thumbnailWidth, thumbnailHeight);
                fileUploadThread.start();
            } else {
                this.fileUploadListener.uploadFileFail(-1, "上传文件不能为空");
            }
        }
    }
}
