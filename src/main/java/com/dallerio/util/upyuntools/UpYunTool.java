/*
 * Uploads a single image or sound file to a remote path built from the current hour and a random
 * name, and hands the outcome to a listener. One UpYunResult lives per tool instance: each upload
 * method resets some of its fields, then the upload callback fills them and sendEvent passes that
 * same object on. On success fileUrl and thumbUrl both hold the remote path and isTrueUpYun is
 * true; on failure both are empty and the flag false. doUpyunFile only builds a path, starting no
 * upload and calling no listener.
 */
package com.dallerio.util.upyuntools;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dallerio.fileUpload.FileUploadThread;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.util.FileUtils;
import com.dallerio.util.ImageUtils;
import com.dallerio.util.TimeUtils;
import com.dallerio.view.upimg.UpImgHelper;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.UUID;

/**
 * 图片、录音文件上传工具
 *
 */
public class UpYunTool {

    private final String filePath;
    private final Context mContext;
    /**
     * The same object is reused for every call, so a listener that keeps this reference sees it
     * change when a later upload on this tool completes.
     */
    private final UpYunResult upYunResult;
    private final UpyunFileListener upyunFileListener;
    private boolean isUpThumb = true;
    private String fileType;

    /**
     * @param context
     * @param path    文件路径
     */
    public UpYunTool(String fileType, Context context, String path, UpyunFileListener upyunFileListener) {
        this.mContext = context;
        this.filePath = path;
        this.upyunFileListener = upyunFileListener;
        this.upYunResult = new UpYunResult();
        this.fileType = fileType;
    }

    public UpYunTool setIsUpThumb(boolean isUpThumb) {
        this.isUpThumb = isUpThumb;
        return this;
    }

    /**
     * 录音上传
     */
    public void doUpyunSound() {
        // Only fileUrl is cleared here; thumbUrl and isTrueUpYun keep earlier values until the
        // callback overwrites them.
        upYunResult.fileUrl = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy/MM/dd/HH");
        // Sound files go under /upload/askmp3/ plus the current year/month/day/hour, with the
        // random name appended directly and an .mp3 extension.
        final String baseupaskpath = "/upload/askmp3/" + TimeUtils.formatTime(TimeUtils.getCurrentTime(), simpleDateFormat);
        // Removing the four dashes from the UUID leaves a 32-character hex name.
        String name = UUID.randomUUID().toString().replace("-", "");
        final String uppathImage = baseupaskpath + name + ".mp3";
        FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener() {
            @Override
            public void uploadSingleFileResult(FileResultBean result) {

            }

            @Override
            public void uploadFileResult(Map<String, FileResultBean> result) {
                // On success both URLs hold the same remote path.
                upYunResult.fileUrl = uppathImage;
                upYunResult.thumbUrl = uppathImage;
                upYunResult.isTrueUpYun = true;
                sendEvent();
            }

            @Override
            public void uploadFileFail(int errorCode, String errorMsg) {
                upYunResult.fileUrl = "";
                upYunResult.thumbUrl = "";
                upYunResult.isTrueUpYun = false;
                sendEvent();
            }
        });
        builder.uploadFile(filePath, uppathImage);
    }


    /**
     * 图片上传
     */
    @SuppressLint("SimpleDateFormat")
    public void doUpyunImage() {
        // Both URLs are cleared before the upload, but isTrueUpYun keeps its earlier value until
        // the callback sets it.
        upYunResult.fileUrl = "";
        upYunResult.thumbUrl = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy/MM/dd/HH");
        final String baseupaskpath = "/upload/ask/" + TimeUtils.formatTime(TimeUtils.getCurrentTime(), simpleDateFormat);
        // A compressed copy is written to the app's compress cache with size argument 260, while
        // the original filePath is what gets uploaded.
        ImageUtils.SavethumbnailImagesFit(
                filePath,
                FileUtils.getPathContext(mContext,
                        UpImgHelper.PATH_CACHE_COMPRESS), 260);

        String suffix = FileUtils.getFileExtension(filePath);
        String name = UUID.randomUUID().toString().replace("-", "");
        // Each image gets its own UUID folder and is stored as l.jpg whatever its local extension.
        final String uppathImage = baseupaskpath + name + "/l.jpg";
        final String uppathThumb = baseupaskpath + name + "/s.jpg";
        FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener() {
            @Override
            public void uploadSingleFileResult(FileResultBean result) {

            }

            @Override
            public void uploadFileResult(Map<String, FileResultBean> result) {
                upYunResult.fileUrl = uppathImage;
                upYunResult.thumbUrl = uppathImage;
                upYunResult.isTrueUpYun = true;
                sendEvent();
            }

            @Override
            public void uploadFileFail(int errorCode, String errorMsg) {
                upYunResult.fileUrl = "";
                upYunResult.thumbUrl = "";
                upYunResult.isTrueUpYun = false;
                sendEvent();
            }
        });
        builder.uploadFile(filePath, uppathImage);
    }

    private void doUpyunImageThumb(String pathThumb, final String uppathThumb) {
    }

    /**
     * 生成文件上传路径（不上传）
     */
    public void doUpyunFile() {
        upYunResult.fileUrl = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy/MM/dd/HH");
        final String baseupaskpath = "/upload/downfile/" + TimeUtils.formatTime(TimeUtils.getCurrentTime(), simpleDateFormat);
        String name = UUID.randomUUID().toString().replace("-", "");
        // Unlike images, this path keeps the local extension, so a local report.pdf yields a name
        // ending in .pdf.
        String uppathImage = baseupaskpath + name + "."
                + FileUtils.getFileExtension(filePath);
    }

    @SuppressWarnings("unused")
    private void sendEvent() {
        // With a null listener the result is dropped with no other notice.
        if (upyunFileListener != null) {
            upyunFileListener.onUpyunFileBack(upYunResult);
        }
    }
}
