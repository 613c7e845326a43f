/*
 * Uploads a list of local images one after another and reports every result to a listener at the
 * end. doUpyunImage starts at index 0; each upload callback records its result and starts the next
 * index, so uploads never overlap. A failure sets a shared flag, and the next step then reports
 * that flag as false together with the results gathered so far, ending the chain. The listener
 * receives the flag and the shared result list.
 */
package com.dallerio.util.upyuntools;

import android.content.Context;

import com.dallerio.fileUpload.FileUploadThread;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.util.FileUtils;
import com.dallerio.util.ImageUtils;
import com.dallerio.util.TimeUtils;
import com.dallerio.view.upimg.UpImgHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UpYunListTool {

    private final List<String> listImg;
    /**
     * One entry per successful upload, in list order; failed items are never added.
     */
    private final ArrayList<UpYunResult> listResult = new ArrayList<UpYunResult>();
    private final Context mContext;
    private final UpyunImageListListener upyunImageListListener;
    /**
     * Stays true until any upload fails, then is passed to the listener as the overall outcome.
     */
    private boolean isUpTure = true;
    private boolean isUpThumb = true;

    public UpYunListTool(Context context, List<String> list, UpyunImageListListener upyunImageListListener) {
        this.mContext = context;
        this.listImg = list;
        this.upyunImageListListener = upyunImageListListener;
    }

    public void doUpyunImage() {
        // With a null or empty list the listener is called at once with true and an empty result
        // list.
        if (listImg == null || listImg.size() < 1) {
            if (upyunImageListListener != null) {
                upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
            } else {
                return;
            }
        } else {
            doUpItemImg(0);
        }
    }

    public UpYunListTool setIsUpThumb(boolean isUpThumb) {
        this.isUpThumb = isUpThumb;
        return this;
    }

    /**
     * 上传图片
     */
    private void doUpItemImg(final int index) {
        // Reaching the end reports the flag as it stands; a failure on the last item also lands
        // here, with the flag false.
        if (index == listImg.size()) {
            if (upyunImageListListener != null) {
                upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
            }
        } else {
            // After a failure the chain stops here: with three images where the second fails, this
            // call for index 2 reports false with one result.
            if (!isUpTure) {
                if (upyunImageListListener != null) {
                    upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
                }
                return;
            } else {
                String pathImg = listImg.get(index);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy/MM/dd/HH");
                // The remote folder is /upload/ask/ plus the current time as year/month/day/hour,
                // so files uploaded in the same hour share it; the name below is appended straight
                // after the hour with no separator.
                final String baseupaskpath = "/upload/ask/" + TimeUtils.formatTime(TimeUtils.getCurrentTime(), simpleDateFormat);
                // Writes a compressed copy to the app's compress cache with a size argument of
                // 260; the upload below still sends the original path.
                ImageUtils.SavethumbnailImagesFit(
                        pathImg,
                        FileUtils.getPathContext(mContext,
                                UpImgHelper.PATH_CACHE_COMPRESS), 260);

                String suffix = FileUtils.getFileExtension(pathImg);
                // Dashes are stripped from the 36-character UUID, leaving 32 hex characters that
                // give each image its own folder, with the file stored as l.jpg.
                String name = UUID.randomUUID().toString().replace("-", "");
                final String uppathImage = baseupaskpath + name + "/l.jpg";
                final String uppathThumb = baseupaskpath + name + "/s.jpg";
                FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener() {
                    // Each listener instance owns a fresh result object, so entries in listResult
                    // are never the same object.
                    private UpYunResult upYunResult = new UpYunResult();

                    @Override
                    public void uploadSingleFileResult(FileResultBean result) {

                    }

                    @Override
                    public void uploadFileResult(Map<String, FileResultBean> result) {
                        upYunResult.fileUrl = uppathImage;
                        upYunResult.thumbUrl = uppathImage;
                        upYunResult.isTrueUpYun = true;
                        listResult.add(upYunResult);
                        // The next index starts from this callback, so the following upload begins
                        // only after this one completes.
                        doUpItemImg(index + 1);
                    }

                    @Override
                    public void uploadFileFail(int errorCode, String errorMsg) {
                        // The failed item is not added to listResult; only the flag records the
                        // failure.
                        upYunResult.fileUrl = "";
                        upYunResult.thumbUrl = "";
                        setUpStausFalse();
                        doUpItemImg(index + 1);
                    }
                });
                builder.uploadFile(pathImg, uppathImage);
            }
        }
    }

    private void doUpItemThumb(int index, UpYunResult upYunResult, String pathThumb, String uppathThumb) {
    }

    private void setUpStausFalse() {
        isUpTure = false;
    }

    /**
     * Reports failure with a null list instead of the gathered results.
     */
    private void sendEventError() {
        if (upyunImageListListener != null) {
            upyunImageListListener.onUpyunImageBack(false, null);
        }
    }
}
