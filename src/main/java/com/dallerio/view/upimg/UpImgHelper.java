package com.dallerio.view.upimg;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dallerio.util.FileUtils;
import com.dallerio.util.ImageUtils;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片助手：拍照、相册选图（可裁剪），保存已选图片路径（drr），生成压缩图
 */
public class UpImgHelper {

	/** 压缩图片的缓存目录 */
	public static final String PATH_CACHE_COMPRESS = "upimg/compress";
	private static final String PATH_CACHE_PHOTO = "upimg/photo";

	static final int REQUEST_TAKE_PHOTO = 201;// 拍照
	static final int REQUEST_PICK_PHOTO = 202;// 相册
	private static final int REQUEST_CROP_PHOTO = 203;// 裁剪

	private static UpImgHelper instance;

	/** 已选图片的本地路径 */
	public List<String> drr = new ArrayList<String>();

	private Activity mActivity;
	private int maxCount = 1;// 最多选几张
	private int imgSize = 800;// 压缩后长边像素
	private boolean isCrop = false;// 是否裁剪
	private String photoPath;// 拍照保存的路径
	private String cropPath;// 裁剪保存的路径

	private UpImgHelper() {
	}

	public static UpImgHelper getInstance() {
		if (instance == null) {
			instance = new UpImgHelper();
		}
		return instance;
	}

	/**
	 * @param max
	 *            最多选几张
	 * @param size
	 *            压缩后长边像素
	 */
	public void initalize(Activity activity, int max, int size) {
		this.mActivity = activity;
		this.maxCount = max;
		this.imgSize = size;
		this.isCrop = false;
	}

	/**
	 * 单张图片，可裁剪（如头像）
	 */
	public void initialize(Activity activity, boolean crop, int size) {
		this.mActivity = activity;
		this.maxCount = 1;
		this.imgSize = size;
		this.isCrop = crop;
	}

	public int getSize() {
		return drr.size();
	}

	/**
	 * 压缩图片，返回压缩后的路径（压缩失败时返回原路径）
	 */
	public String getImageCompressPath(String path) {
		String compressPath = ImageUtils.SavethumbnailImagesFit(path,
				FileUtils.getPathContext(mActivity, PATH_CACHE_COMPRESS), imgSize);
		return compressPath == null ? path : compressPath;
	}

	/**
	 * 拍照
	 */
	void takePhoto(Activity activity) {
		File file = FileUtils.createFileInContext(activity,
				PATH_CACHE_PHOTO + File.separator + FileUtils.getFilenameByTime("img_", ".jpg"));
		photoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(activity, file));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/**
	 * 从相册选择
	 */
	void pickPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * 在Activity的onActivityResult中调用
	 */
	public void onUpImgActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			addImage(activity, photoPath);
			break;
		case REQUEST_PICK_PHOTO:
			if (data != null && data.getData() != null) {
				addImage(activity, getPathFromUri(activity, data.getData()));
			}
			break;
		case REQUEST_CROP_PHOTO:
			drr.clear();
			drr.add(cropPath);
			break;
		}
	}

	private void addImage(Activity activity, String path) {
		if (isCrop) {
			startCrop(activity, path);
			return;
		}
		if (maxCount == 1) {
			drr.clear();
		}
		if (drr.size() < maxCount) {
			drr.add(path);
		}
	}

	private void startCrop(Activity activity, String path) {
		File out = FileUtils.createFileInContext(activity,
				PATH_CACHE_PHOTO + File.separator + FileUtils.getFilenameByTime("crop_", ".jpg"));
		cropPath = out.getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		FileProvider7.setIntentDataAndType(activity, intent, "image/*", new File(path), true);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", imgSize);
		intent.putExtra("outputY", imgSize);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	private String getPathFromUri(Activity activity, Uri uri) {
		String path = uri.getPath();
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
