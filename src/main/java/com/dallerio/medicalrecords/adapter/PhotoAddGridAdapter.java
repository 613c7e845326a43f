/*
 * Feeds a grid of ImageItem thumbnails, picking for each item a server URL, a drawable resource or
 * a local file as the Picasso source, and showing a delete mark on every cell when isShowDelecte
 * is set. The constructor keeps the caller's list by reference, and the delete actions shrink that
 * same list. An item that has an smdId is deleted through an HttpsGetDataTask request and is
 * removed only on a success reply. Other items are removed at once. In both cases the item also
 * leaves the matching list in Bimp.mapList, and the grid is redrawn.
 */
package com.dallerio.medicalrecords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.updatephoto.bean.ImageItem;
import com.dallerio.updatephoto.util.Bimp;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加图片的adapter
 */
public class PhotoAddGridAdapter extends BaseAdapter {

    /**
     * Shared by reference with the caller, so removals made by the delete mark are seen by the
     * caller too.
     */
    private List<ImageItem> list;
    private Context mcontext;
    /**
     * When true, every cell shows its delete mark; the setter does not call notifyDataSetChanged,
     * so the change appears on the next redraw.
     */
    private boolean isShowDelecte;

    public boolean isShowDelecte() {
        return isShowDelecte;
    }

    public void setShowDelecte(boolean showDelecte) {
        isShowDelecte = showDelecte;
    }

    public PhotoAddGridAdapter(List<ImageItem> list, Context mcontext) {
        this.list = list;
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused, so each cell
        // starts from the layout's defaults.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_published_grida_add, null);
        ImageView img = (ImageView) view.findViewById(R.id.item_grida_image);
        ImageView delImg = (ImageView) view.findViewById(R.id.delete_markView);
        ImageItem im = list.get(position);
        String imagePath = im.getImagePath();
        // Source order: the server image only when the item has no bitmap, no local path and an
        // smdId; otherwise a non-zero resource id; otherwise a local file. For example, smdId "12"
        // with no path loads medicalRecord.do?verbId=findImgByID&id=12, cropped to 100x100. If
        // none applies, the ImageView keeps its layout image.
        if (im.getBitmap() == null && NaNN.isNull(imagePath) && NaNN.isNotNull(im.getSmdId())) {
            Picasso.with(mcontext)
                    .load(Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do?verbId=findImgByID&id=" + im.getSmdId() +
                            "&deviceType=android&contentType=image/png")// 图片资源
                    .resize(100, 100).centerCrop().placeholder(R.drawable.tj_default_photos).error(R.drawable.tj_default_photos).into(img);
        } else if (im.getResId() != 0) {
            Picasso.with(mcontext).load(im.getResId()).placeholder(R.drawable.tj_default_photos).error(R.drawable.tj_default_photos).into(img);
        } else if (NaNN.isNotNull(imagePath)) {
            Picasso.with(mcontext).load(new File(imagePath)).resize(300, 300).placeholder(R.drawable.tj_default_photos).error(R.drawable.tj_default_photos).into(img);
        }
        if (isShowDelecte) {
            delImg.setVisibility(View.VISIBLE);
        } else {
            delImg.setVisibility(View.GONE);
        }
        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item by the position captured when the cell was built.
                ImageItem im = list.get(position);
                // Items with an smdId exist on the server, so they leave the list only after
                // deleteSmd gets a success reply; items without one are removed locally at once.
                if (im.getSmdId() != null) {
                    //调用接口删除
                    deleteSmd(im);
                } else {
                    list.remove(im);
                    // Keeps the Bimp.mapList entry under the item's codevalue in step with this
                    // adapter's list.
                    Bimp.mapList.get(im.codevalue).remove(im);
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    private void deleteSmd(final ImageItem im) {
        // Form parameters for the delete call: the record id, the verb deleteSMDById and the
        // device type.
        Map<String, String> map = new HashMap<String, String>();
        map.put("smdId", im.getSmdId());
        map.put("verbId", "deleteSMDById");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
        new HttpsGetDataTask(httpUrl, map, mcontext) {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                // An empty reply, a reply JsonUtils cannot turn into ReJson, or a flag of "1" all
                // count as failure and leave the item in place.
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mcontext, "删除失败！", Toast.LENGTH_LONG).show();
                } else {
                    ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                    if (reJson == null || reJson.getFlag().equals("1")) {
                        Toast.makeText(mcontext, "删除失败！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mcontext, "删除成功！", Toast.LENGTH_LONG).show();
                        // The same removal as the local branch, done only after the server
                        // confirms.
                        list.remove(im);
                        Bimp.mapList.get(im.codevalue).remove(im);
                        notifyDataSetChanged();
                    }
                }

            }
        }.execute();
    }

    public List<ImageItem> getList() {
        return list;
    }

    public void setList(List<ImageItem> list) {
        // Swaps the list reference without notifyDataSetChanged, so the caller must refresh the
        // grid itself.
        this.list = list;
    }
}
