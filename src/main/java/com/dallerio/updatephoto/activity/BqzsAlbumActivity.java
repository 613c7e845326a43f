/*
 * Lets the user pick device photos for one code value, storing the picks in the shared
 * Bimp.mapList under that code and capping them at PublicWay.modynum. onCreate copies the real
 * photos already stored for the code into codeList before init builds the grid over every image
 * bucket, and initListener wires the toggles and the buttons. Each toggle updates codeList and the
 * map's list together, and the finish label shows the current count against the cap as
 * "完成(n/limit)". isShowOkBt enables the finish button only while something is picked, and both
 * buttons simply close the screen.
 */
package com.dallerio.updatephoto.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dallerio.areaAppClient.R;
import com.dallerio.updatephoto.adapter.BqzsAlbumGridViewAdapter;
import com.dallerio.updatephoto.bean.ImageBucket;
import com.dallerio.updatephoto.bean.ImageItem;
import com.dallerio.updatephoto.bean.PublicWay;
import com.dallerio.updatephoto.util.AlbumHelper;
import com.dallerio.updatephoto.util.Bimp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *	 相册显示的activity
 */
public class BqzsAlbumActivity extends Activity {
	private Button cancel;
	//完成按钮
	private Button okButton;
	private Intent intent;
	// 平铺控件
	private GridView gridView;
	// 没有数据的加载页面
	private TextView tv;
	// 相册适配器
	private BqzsAlbumGridViewAdapter gridImageAdapter;
	// 相册数据读取类
	private AlbumHelper helper;

	//传递过来的期望要更新的图片，即判定既存图片 
	public List<ImageItem> updateList=new ArrayList<ImageItem>();
	// 传递过来的要设置的图片code
	private String codevalue;
	//传递过来的要设置的图片名称
	private String codedisplayname;
	//系统暂存的图片列表
	private List<ImageItem> codeList = new ArrayList<ImageItem>();
	private boolean isUpdate;
	private Context mContext;

	public static List<ImageBucket> contentList;
	/**
	 * Static placeholder bitmap, decoded in onCreate and recycled in onDestroy.
	 */
	public static Bitmap bitmap;
	private ArrayList<ImageItem> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album1);
		PublicWay.activityList.add(this);
		codevalue = getIntent().getStringExtra("codevalue");
		codedisplayname = getIntent().getStringExtra("codedisplayname");
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		mContext = this;
		bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.plugin_camera_no_pictures);
		// Loads missing bitmaps for the stored items of this code and keeps only non-add-photo
		// items in codeList; this has to come before init, which passes codeList to the adapter.
		Map<String, List<ImageItem>> allMap = Bimp.mapList;
		if (allMap != null) {
			List<ImageItem> list = allMap.get(codevalue);
			if (list != null&& list.size() > 0) {
				for (ImageItem im : list) {
					if (im.getBitmap() == null) {
						im.setBitmap(Bimp.getBitmapByPath(im.getImagePath()));
					}
					if(im.isAddPhoto==false){
						codeList.add(im);
					}
				}
			}
		}
		init();
		initListener();
		isShowOkBt();
	}

	// 初始化，给一些对象赋值
	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Grid positions index this flat list, which holds bucket after bucket in order; with
		// buckets of 3 and 5 images, position 3 is the first image of the second bucket.
		for(int i = 0; i<contentList.size(); i++){
			dataList.addAll( contentList.get(i).imageList );
		}

		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelListener());
		intent = getIntent();
		intent.getExtras();

		gridView = (GridView) findViewById(R.id.myGrid);
		gridImageAdapter = new BqzsAlbumGridViewAdapter(this,dataList,codeList);
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(tv);
		okButton = (Button) findViewById(R.id.ok_button);
		int listCount = getListCount();
		// Label shows picks against the cap; with 2 stored picks and a modynum of 9 it reads
		// "完成(2/9)".
		okButton.setText("完成" + "(" + listCount + "/"+ PublicWay.modynum + ")");
	}

	private void initListener() {

		gridImageAdapter
				.setOnItemClickListener(new BqzsAlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(final ToggleButton toggleButton,
											int position, boolean isChecked, Button chooseBt) {
						ImageItem imgItem = new ImageItem();
						String imgPath = dataList.get(position).getImagePath();
						imgItem.setImagePath(imgPath);
						imgItem.setCodevalue(codevalue);
						imgItem.setCodedisplayname(codedisplayname);
						// Taken before the toggle is applied, so with modynum 9 and 9 picks
						// stored, a new check gives 9 >= 9, the toggle is reverted and the limit
						// toast shown.
						int num=getListCount();
						if (isChecked) {
							//如果已选选中的数目超过限制，不能再添加
							if (num>=PublicWay.modynum) {
								toggleButton.setChecked(false);
								chooseBt.setVisibility(View.GONE);
								removeCodeList(imgItem);
								Toast.makeText(BqzsAlbumActivity.this,R.string.only_choose_num, 200).show();
								return;
							} else {
								chooseBt.setVisibility(View.VISIBLE);
								// If no list is stored for the code yet, codeList itself becomes
								// the map's list, so one add updates both; otherwise the item is
								// added to codeList and also to the map's list unless that is the
								// same list object.
								if(Bimp.mapList.get(codevalue)==null){
									codeList.add(imgItem);
									Bimp.mapList.put(codevalue, codeList);
								}
								else{
									List<ImageItem> mapItems = Bimp.mapList.get(codevalue);
									codeList.add(imgItem);
									if (mapItems != codeList) mapItems.add(imgItem);
								}
								num=getListCount();
								okButton.setText("完成" + "(" + num + "/"+ PublicWay.modynum + ")");
							}
						} else {
							removeCodeList(imgItem);
							chooseBt.setVisibility(View.GONE);
							num=getListCount();
							okButton.setText("完成" + "(" + num + "/"+ PublicWay.modynum + ")");
						}
						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new AlbumSendListener());

	}
	
	//根据相同的codevalue查询已选照片的数据数目
	private int getListCount(){
		// Counts only stored items for codevalue that are not add-photo entries, giving 0 when no
		// list exists or it is empty.
		int num=0;
		List<ImageItem> list = Bimp.mapList.get(codevalue);
		if(list!=null && list.size()>0){
			for(ImageItem im:list){
				if(im.isAddPhoto==false) num++;
			}
		}
		return num;
	}
	
	
	 // 外部广播
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 取消按钮的监听
	 */
	private class CancelListener implements View.OnClickListener {// 取消按钮的监听
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
			BqzsAlbumActivity.this.finish();

		}

	}
	
	/**
	 * 如果已选列表中有这张照片
	 * @param imgItem
	 */
	private void removeCodeList(ImageItem imgItem) {
		// Iterates from the end so removals do not skip the entries still to be checked, and
		// removes every entry with a matching path from codeList and from the map's list for
		// codevalue, then refreshes the count label.
		if(codeList!=null&&codeList.size()>0){
			for(int i=codeList.size()-1;i>-1;i--){
				ImageItem im=codeList.get(i);
				if(im.getImagePath() !=null &&im.getImagePath().equals(imgItem.getImagePath())){
					codeList.remove(im);
					Bimp.mapList.get(codevalue).remove(im);
				}
			}
		}
		int num=getListCount();
		okButton.setText("完成" + "(" + num + "/"+ PublicWay.modynum + ")");
	}

	private boolean removeOneData(ImageItem imageItem) {
		
		if(codeList!=null&&codeList.size()>0){
			for(ImageItem im :codeList){
				//暂时判定为图片路径相同即为同一张照片
				if(im.getImagePath().equals(imageItem.getImagePath())){
					codeList.remove(im);
					Bimp.mapList.get(codevalue).remove(im);
				}
			}
		}
		return false;
	}
	
	/**
	 * The button is clickable and white only while codeList is non-empty; with no picks it turns
	 * unclickable with the parsed hex text colour, and the count label is rewritten in both cases.
	 */
	public void isShowOkBt() {
		if (codeList.size() > 0) {
			int num=getListCount();
			okButton.setText("完成" + "(" + num + "/"+ PublicWay.modynum + ")");
			okButton.setPressed(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
		} else {
			int num=getListCount();
			okButton.setText("完成" + "(" + num + "/"+ PublicWay.modynum + ")");
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	private class AlbumSendListener implements View.OnClickListener {// 完成按钮的监听
		public void onClick(View v) {
			BqzsAlbumActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		// Refreshes the button label and state each time the activity is brought back to the
		// foreground.
		isShowOkBt();
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		// Guarded so the shared placeholder is never recycled twice.
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		super.onDestroy();
	}
	
}
