/*
 * Shows a medical-record folder's images, grouped by document type. On start it reads the folder
 * id from the intent extra "smfId" and asks medicalRecord.do for that folder's per-type document
 * lists. For each type it appends a titled, four-column grid card to photoLayout. Tapping a cell
 * opens GalleryActivity with the type code and that item's smdId. Each exit path (back image,
 * close text, system back) clears the shared static Bimp.mapList. loadPhoto fetches and decodes up
 * to seven images for one type and stores them in Bimp.mapList under that type code.
 */
package com.dallerio.medicalrecords.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.adapter.PhotoDetailGridAdapter;
import com.dallerio.medicalrecords.bean.SMDListBean;
import com.dallerio.medicalrecords.bean.SelfMedicalDocumentVo;
import com.dallerio.medicalrecords.component.ResourceUtils;
import com.dallerio.updatephoto.activity.GalleryActivity;
import com.dallerio.updatephoto.bean.ImageItem;
import com.dallerio.updatephoto.util.Bimp;
import com.dallerio.updatephoto.util.Res;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：查看病历图片
 */

public class MedicalRecordPhotoDetailActivity extends ActivitySupport {
    private ImageButton back;//返回按钮
    private TextView closeTv;//关闭按钮
    private TextView title;//标题
    private LinearLayout photoLayout;//添加图片父布局
    /**
     * Reassigned on every addView call, so after several groups it refers only to the adapter of
     * the last grid built.
     */
    private PhotoDetailGridAdapter photoAdapter;
    /**
     * Sent as "folderId" by loadCodeList and as "smfId" by loadPhoto; it is null when the
     * launching intent carries no "smfId" extra.
     */
    private String smfId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Res.init(this);
        setContentView(R.layout.medicalrecord_photo_detail_activity);
        Intent intent = this.getIntent();
        smfId = intent.getStringExtra("smfId");
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("查看病历图片");
        back = (ImageButton)findViewById(R.id.backImg);
        closeTv = (TextView) findViewById(R.id.function_textview);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bimp.mapList is static, so it outlives this activity; clearing it drops the
                // per-type image lists that loadPhoto stores there.
                Bimp.mapList.clear();
                finish();
            }
        });
        photoLayout = (LinearLayout) findViewById(R.id.photoLayout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bimp.mapList.clear();
                finish();
            }
        });
        // Runs last because addView, reached from the request's callback, appends to photoLayout,
        // which must already be looked up.
        loadCodeList();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared image cache is cleared after the default back handling, just as the two
        // on-screen close controls do.
        Bimp.mapList.clear();
        finish();
    }
    
    /**
     * 加载病历图片类型
     */
    private void loadCodeList() {
        // The request asks the server for the folder's document lists grouped by document type
        // (verbId findSMDListBySmdId).
        Map<String, String> map = new HashMap<String, String>();
        map.put("folderId", smfId);
        map.put("verbId","findSMDListBySmdId");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";

        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog("数据加载中，请稍后...");
            }


            @Override
            protected void onPostExecute(String result) {
                // The dialog is dismissed before any branch runs, so empty responses, server
                // errors and parse exceptions all close it.
                stopProgressDialog();
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(MedicalRecordPhotoDetailActivity.this, "加载数据出错！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // A missing "flag" key makes getString throw; the catch below turns that
                        // into the generic query-error toast.
                        String flag = jo.getString("flag");
                        // Flag "0" means success; any other flag shows the server's "err" text,
                        // and a missing "err" also ends in the catch block.
                        if ("0".equals(flag)) {
                            JSONArray array = jo.getJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // A fresh list per type keeps each group's cells separate;
                                    // these items carry only smdId, code value and name, with no
                                    // bitmap set.
                                    ArrayList<ImageItem> smdList = new ArrayList<ImageItem>();
                                    SMDListBean bean = JsonUtils.fromJson(array.getString(i),
                                            SMDListBean.class);
                                    List<SelfMedicalDocumentVo> sdvList = bean.getSmdList();
                                    if (sdvList !=null && sdvList.size()>0) {
                                        for (SelfMedicalDocumentVo smdv : sdvList) {
                                            ImageItem im = new ImageItem();
                                            im.setAddPhoto(false);
                                            im.setCodedisplayname(bean.getCodeName());
                                            im.setCodevalue(bean.getCodeValue());
                                            im.setSmdId(smdv.getId());
                                            smdList.add(im);
                                        }
                                    }
                                    // Called even when a type has no documents, so it still gets a
                                    // title and an empty grid; e.g. data with entries of 3 and 0
                                    // documents yields two cards with 3 and 0 cells.
                                    addView(bean.getCodeValue(), bean.getCodeName(),smdList);
                                }
                            } else {
                                Toast.makeText(MedicalRecordPhotoDetailActivity.this, "没有上传图片！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MedicalRecordPhotoDetailActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(MedicalRecordPhotoDetailActivity.this, "查询图片异常", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * 加载病历图片
     */
    private void loadPhoto(final String codeValue,final String codeName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("smfId", smfId);
        map.put("doctypeCode", codeValue);
        map.put("verbId", "findSMDListById");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog("图片加载中，请稍后...");
            }

            @Override
            protected void onPostExecute(String result) {
                // Unlike loadCodeList, the progress dialog is stopped separately inside each
                // branch, so every path must keep its own stopProgressDialog call.
                if (StringUtil.isEmpty(result)) {
                    stopProgressDialog();
                    Toast.makeText(MedicalRecordPhotoDetailActivity.this, "加载图片失败！", Toast.LENGTH_LONG)
                            .show();
                }else {
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    // Flag "1" or an unparseable response is reported as an image-load failure;
                    // flag "0" continues, and any other flag falls to the final else.
                    if (reJson == null || reJson.getFlag().equals("1")) {
                        stopProgressDialog();
                        Toast.makeText(MedicalRecordPhotoDetailActivity.this, "加载图片失败！", Toast.LENGTH_LONG)
                                .show();
                    }else if (reJson != null && reJson.getFlag().equals("0")) {
                        List<Map<String, Object>> listMap = (List<Map<String, Object>>) reJson.getData();
                        if (listMap != null && listMap.size() > 0) {
                            ArrayList<ImageItem> smdList = new ArrayList<ImageItem>();
                            for (int i = 0; i < listMap.size(); i++) {
                                // Only indices 0 to 6 are kept; with 10 entries, items 7 to 9 are
                                // skipped, although the loop still walks the whole list.
                                if (i<7) {   //图片列表最多显示7个
                                    Map<String, Object> map = listMap.get(i);
                                    ImageItem im = new ImageItem();
                                    im.setSmdId((String)map.get("id"));
                                    String photo = (String)map.get("photoPath");
                                    if (NaNN.isNotNull(photo)) {
                                        // photoPath holds the image bytes as a hex string; they
                                        // are converted to a byte array and then decoded into a
                                        // Bitmap, and an empty path leaves the item's bitmap
                                        // unset.
                                        byte[] photoByte = Utils.hex2byte(photo);
                                        Bitmap bitMap = ImageUtil.getBitmapFromByte(photoByte);
                                        im.setBitmap(bitMap);
                                    }
                                    im.setCodevalue(codeValue);
                                    im.setCodedisplayname(codeName);
                                    smdList.add(im);
                                }
                            }
                            // Stores the list under its type code in the shared map; a later load
                            // of the same code replaces the earlier list.
                            Bimp.mapList.put(codeValue, smdList);
                            addView(codeValue,codeName,smdList);
                            stopProgressDialog();
                        } else {
                            // An empty or missing list still adds the type's card; addView swaps
                            // the null for an empty list.
                            addView(codeValue,codeName,null);
                            stopProgressDialog();
                        }
                    } else {
                        stopProgressDialog();
                        Toast.makeText(MedicalRecordPhotoDetailActivity.this, "加载图片失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }.execute();
    }

    /**
     * 添加图片布局
     * @param codeValue 图片类型
     * @param codeName 图片类型名称
     * @param smdList 图片列表
     */
    private void addView(final String codeValue,String codeName,ArrayList<ImageItem> smdList) {
        getWindowManager().getDefaultDisplay().getWidth(); //屏幕宽度（像素）
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        // setMargins takes raw pixels, so the 10-unit spacing here and the paddings below do not
        // scale with screen density.
        layoutParams.setMargins(10,10,10,10);
        layout.setLayoutParams(layoutParams);

        TextView textView = new TextView(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setText(codeName);
        // The single-argument setTextSize reads its value as sp, so the number from
        // ResourceUtils.getXmlDef is applied in sp.
        textView.setTextSize(ResourceUtils.getXmlDef(this,R.dimen.textsize));
        textView.setLayoutParams(textParams);
        textView.setPadding(10, 10, 10, 10);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(R.color.black));
        layout.addView(textView);

        GridViewForScrollView gridView = new GridViewForScrollView(this);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(gridParams);
        gridView.setHorizontalSpacing(3);
        gridView.setPadding(10,10,10,10);
        // Four columns means, for example, seven items fill two rows: four in the first and three
        // in the second.
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(5);
        layout.addView(gridView);
        // Each call appends another card below the earlier ones, so cards appear in the order the
        // server returned the types.
        photoLayout.addView(layout);

        // Keeps the adapter from ever receiving null, so an empty group renders as an empty grid.
        if (smdList ==null) {
            smdList = new ArrayList<ImageItem>();
        }
        photoAdapter = new PhotoDetailGridAdapter(smdList, this);
        gridView.setAdapter(photoAdapter);
        // codeValue is captured per call, so each grid's listener sends its own group's type code,
        // even though photoAdapter is overwritten.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item comes from this grid's adapter; its smdId is passed on under the
                // key "smdId", with "imagePath" sent as an empty string.
                ImageItem im = (ImageItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(MedicalRecordPhotoDetailActivity.this, GalleryActivity.class);
                intent.putExtra("imagePath", "");
                intent.putExtra("codevalue", codeValue);
                intent.putExtra("smdId", im.getSmdId());
                startActivity(intent);
            }
        });
    }
}
