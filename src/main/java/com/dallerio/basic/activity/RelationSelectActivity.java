package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.RelationShipAdapter;
import com.dallerio.basic.bean.CommConfigRelationship;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationSelectActivity extends ActivitySupport implements Handler.Callback {

    private ListView relationView;
    private RelationShipAdapter adapter;
    private Handler handler;
    private List<CommConfigRelationship> list = new ArrayList<CommConfigRelationship>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.basic_relationship_list);
        ((TextView) this.findViewById(R.id.title)).setText("选择关系");

        ImageButton ib_back = (ImageButton) this.findViewById(R.id.backImg);
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RelationSelectActivity.this.finish();
            }
        });

        initViews();
        initDate();
    }

    private void initDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getRelationInfo");
        map.put("deviceType", "android");
        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/relativeAction.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("查询关系", result);
                stopProgressDialog();
                Date now = new Date();
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(RelationSelectActivity.this, "查询关系信息失败！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("0".equals(flag)) {
                            JSONArray array = jo.getJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    CommConfigRelationship bean = JsonUtils.fromJson(array.getString(i), CommConfigRelationship.class);
                                    list.add(bean);
                                }
                                handler.sendEmptyMessage(1);

                            } else {
                                Toast.makeText(RelationSelectActivity.this, "查询关系信息为空！", Toast.LENGTH_LONG).show();
                                RelationSelectActivity.this.finish();
                            }
                        } else {
                            Toast.makeText(RelationSelectActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
                            RelationSelectActivity.this.finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(RelationSelectActivity.this, "查询关系信息异常", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        RelationSelectActivity.this.finish();

                    }
                }
            }
        }.execute();
    }

    private void initViews() {
        relationView = (ListView) this.findViewById(R.id.relation_listview);
        adapter = new RelationShipAdapter(list, this.getApplicationContext());
        relationView.setAdapter(adapter);

        handler = new Handler(this);

        //设置关系选中点击
        relationView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("relationShip", (Serializable) list.get(position));
                intent.putExtras(bundle);
                RelationSelectActivity.this.setResult(RESULT_OK, intent);
                RelationSelectActivity.this.finish();
            }

        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

}
