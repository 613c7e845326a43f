/*
 * Shows a male or female body diagram, front or back, and opens the symptom screen for the body
 * part the user taps. onCreate reads the saved sex from the "userInfo" preferences, finds the
 * views and wires their listeners, attaches the list adapter and sets the starting sex. It then
 * fetches the body-part list over HTTPS into datas, a list it shares with the adapter. ZF (front
 * or back) and issex (male or female) are the shared state: the wiper switch and the sex button
 * update them and then choose which of the four body layouts is visible. Each body-part button
 * builds an intent carrying a sex code, a part name and the id that BodyListAdapter.idmap holds
 * for that name.
 */
package com.dallerio.intelligencedoctor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.intelligencedoctor.adapter.BodyListAdapter;
import com.dallerio.intelligencedoctor.bean.BodyListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.OnOffWiperSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the back image, the sex button and every body-part button, switching on the
 * view id.
 */
public class HumanBodyActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	// 布局部分
	private OnOffWiperSwitch zhengfan_btn;// 正反面按钮
	private TextView close;// 关闭按钮
	private TextView biaoti;// 标题
	private ImageView backimg;// 返回按钮
	private RelativeLayout manzhengrl, manbeirl;// 男性正反面布局
	private RelativeLayout female_qian_rl, female_fan_rl;// 女性正反面布局
	private RelativeLayout male, female;// 男女调换布局
	private Button sex_btn;// 智能预检性别选择
	private ListView listview;// 列表条目
	private BodyListAdapter adapter;// 适配器
	/**
	 * Handed to BodyListAdapter in initAdapter. loadDatas appends to this list and never clears
	 * it, so each load adds to what is already there.
	 */
	private List<BodyListBean> datas = new ArrayList<BodyListBean>();
	// 校验参数
	private boolean ZF = true;// ZF=true正面 ＝false反面
	/**
	 * Starts false. initDatas and the sex button change it, and the wiper switch reads it to
	 * decide whether the male or the female layouts flip.
	 */
	private boolean issex;// true为男 false为女
	private SharedPreferences share;
	/**
	 * Sex saved under the key "connConfigSexName", or empty when the key is absent. It is read
	 * once in onCreate.
	 */
	private String connConfigSexName;

	/**
	 * Hot-spot buttons on the four body images. initListener routes each one to onClick, which
	 * maps its id to a part name.
	 */
	private Button female_fan_sizhi_btn;
	private Button female_fan_jingbu_btn;
	private Button female_fan_beibu_btn;
	private Button female_fan_moudle_btn;

	private Button female_qian_sizhi_btn;
	private Button female_qian_head_btn;
	private Button female_qian_jingbu_btn;
	private Button female_qian_xiong_btn;
	private Button female_qian_fubu_btn;
	private Button female_qian_moudle_btn;

	private Button man_fan_sizhi_btn;
	private Button man_fan_jingbu_btn;
	private Button man_fan_beibu_btn;
	private Button man_fan_dangbu_btn;

	private Button man_qian_sizhi_btn;
	private Button man_qian_tou_btn;
	private Button man_qian_jingbu_btn;
	private Button man_qian_xiongbu_btn;
	private Button man_qian_fubu_btn;
	private Button man_qian_dangbu_btn;

	/**
	 * initListener and initAdapter need the views that initView finds, so initView runs first.
	 * initAdapter runs before initDatas so the adapter exists when initDatas sets its sex.
	 * loadDatas runs last, so its results land in the adapter's list.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.humanbodyactivity);
		share = getSharedPreferences("userInfo", MODE_PRIVATE);
		connConfigSexName = share.getString("connConfigSexName", "");
		initView();
		initListener();
		initAdapter();
		initDatas();
		loadDatas();
	}

	/**
	 * Later methods dereference these fields without null checks, so this must run before anything
	 * else.
	 */
	private void initView() {
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Goes back to the main screen through systemApplcation.backToMain instead of only
				// finishing this activity.
				systemApplcation.backToMain();
			}
		});
		biaoti = (TextView) findViewById(R.id.title);
		biaoti.setText("身体部位");
		backimg = (ImageView) findViewById(R.id.backImg);
		manbeirl = (RelativeLayout) findViewById(R.id.man_bei_rl);
		female_qian_rl = (RelativeLayout) findViewById(R.id.female_qian_rl);
		female_fan_rl = (RelativeLayout) findViewById(R.id.female_fan_rl);
		manzhengrl = (RelativeLayout) findViewById(R.id.man_zheng_rl);
		female = (RelativeLayout) findViewById(R.id.female);
		male = (RelativeLayout) findViewById(R.id.man);
		zhengfan_btn = (OnOffWiperSwitch) findViewById(R.id.zhengfan_btn);
		sex_btn = (Button) findViewById(R.id.sex_btn);
		listview = (ListView) findViewById(R.id.listview);
		female_fan_sizhi_btn = (Button) findViewById(R.id.female_fan_sizhi_btn);
		female_fan_jingbu_btn = (Button) findViewById(R.id.female_fan_jingbu_btn);
		female_fan_beibu_btn = (Button) findViewById(R.id.female_fan_beibu_btn);
		female_fan_moudle_btn = (Button) findViewById(R.id.female_fan_moudle_btn);
		female_qian_sizhi_btn = (Button) findViewById(R.id.female_qian_sizhi_btn);
		female_qian_head_btn = (Button) findViewById(R.id.female_qian_head_btn);
		female_qian_jingbu_btn = (Button) findViewById(R.id.female_qian_jingbu_btn);
		female_qian_xiong_btn = (Button) findViewById(R.id.female_qian_xiong_btn);
		female_qian_fubu_btn = (Button) findViewById(R.id.female_qian_fubu_btn);
		female_qian_moudle_btn = (Button) findViewById(R.id.female_qian_moudle_btn);

		
		man_fan_sizhi_btn = (Button) findViewById(R.id.man_fan_sizhi_btn);
		man_fan_jingbu_btn = (Button) findViewById(R.id.man_fan_jingbu_btn);
		man_fan_beibu_btn = (Button) findViewById(R.id.man_fan_beibu_btn);
		man_fan_dangbu_btn = (Button) findViewById(R.id.man_fan_dangbu_btn);

		man_qian_sizhi_btn = (Button) findViewById(R.id.man_qian_sizhi_btn);
		man_qian_tou_btn = (Button) findViewById(R.id.man_qian_tou_btn);
		man_qian_jingbu_btn = (Button) findViewById(R.id.man_qian_jingbu_btn);
		man_qian_xiongbu_btn = (Button) findViewById(R.id.man_qian_xiongbu_btn);
		man_qian_fubu_btn = (Button) findViewById(R.id.man_qian_fubu_btn);
		man_qian_dangbu_btn = (Button) findViewById(R.id.man_qian_dangbu_btn);
		
	}

	private void initAdapter() {
		adapter = new BodyListAdapter(HumanBodyActivity.this, datas);
		listview.setAdapter(adapter);
	}

	/**
	 * Applies the saved sex. For "女" or "男" it shows that sex's layout, front or back by ZF, and
	 * sets the sex button text and adapter.sex to match. Any other non-empty value changes
	 * nothing.
	 */
	private void initDatas() {
		if (TextUtils.isEmpty(connConfigSexName)) {
			// With no saved sex, issex flips. It starts false and this runs once from onCreate, so
			// it becomes true. No layout or button text is changed here.
			issex = issex == true ? false : true;
		} else if (connConfigSexName.equals("女")) {
			male.setVisibility(View.GONE);
			female.setVisibility(View.VISIBLE);
			// ZF still holds its initial true during onCreate, so the front layout is the one
			// shown.
			if (ZF) {
				female_qian_rl.setVisibility(View.VISIBLE);
				female_fan_rl.setVisibility(View.GONE);
			} else {
				female_qian_rl.setVisibility(View.GONE);
				female_fan_rl.setVisibility(View.VISIBLE);
			}
			issex = false;
			sex_btn.setText("女");
			if (adapter != null) {
				adapter.sex = "女";
			}
		} else if (connConfigSexName.equals("男")) {
			male.setVisibility(View.VISIBLE);
			female.setVisibility(View.GONE);
			if (ZF) {
				manzhengrl.setVisibility(View.VISIBLE);
				manbeirl.setVisibility(View.GONE);
			} else {
				manzhengrl.setVisibility(View.GONE);
				manbeirl.setVisibility(View.VISIBLE);
			}
			sex_btn.setText("男");
			if (adapter != null) {
				adapter.sex = "男";
			}
			// Flips issex from its initial false to true on this first call, which matches the
			// male layout just shown.
			issex = issex == true ? false : true;
		}
	}

	/**
	 * Asks the smart.do endpoint for the body-part list with verbId=bodyList and fills datas when
	 * the task finishes. A progress dialog covers the request.
	 */
	private void loadDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "bodyList");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/smart.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map,
				HumanBodyActivity.this) {
			protected void onPreExecute() {
				startProgressDialog();
			};

			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "身体部位列表参数====" + result);
				// A null or blank response is only logged; the user sees no toast.
				if (null != (result) && !"".equals(result.trim())) {
					// The response is parsed twice: first as ReJson only to check that it has
					// data, then as a JSONObject to read flag, data and err.
					ReJson reJson = (ReJson) JsonUtils.fromJson(result,
							ReJson.class);
					if (null != (reJson) && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							// jo.get returns the raw value, so this branch runs only when flag is
							// the JSON string "0". Otherwise the err text is shown. If err is
							// absent, getString throws a JSONException, the empty catch absorbs
							// it, and nothing is shown.
							if ("0".equals(jo.get("flag"))) {
								JSONArray ja = (JSONArray) jo.getJSONArray("data");
								// An empty data array leaves the list untouched and does not
								// notify the adapter.
								if(ja != null && ja.length() > 0){
									for (int i = 0; i < ja.length(); i++) {
										// Each array element is turned back into a string and
										// mapped onto a BodyListBean, then appended in server
										// order.
										BodyListBean selfBean = (BodyListBean) JsonUtils
												.fromJson(ja.get(i).toString(),
														BodyListBean.class);
										datas.add(selfBean);
									}
									// A single notify after the loop redraws the list once for the
									// whole batch.
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(HumanBodyActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
						}

					} else {
						Toast.makeText(HumanBodyActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		};
		task.execute();
	}

	/**
	 * setChecked(true) makes the switch match the initial ZF=true (front). The switch then records
	 * the chosen side and flips the layouts of the current sex.
	 */
	private void initListener() {
		// 正反面插件拖动监听
		zhengfan_btn.setChecked(true);
		zhengfan_btn
				.setOnChangedListener(new OnOffWiperSwitch.OnChangedListener() {

					@Override
					public void OnChanged(OnOffWiperSwitch wiperSwitch,
							boolean ifopen) {
						// The side is recorded first so that a later sex change shows the same
						// side. issex false flips the female pair of layouts; true flips the male
						// pair.
						ZF = ifopen;
						if (!issex) {
							if (ifopen) {
								female_qian_rl.setVisibility(View.VISIBLE);
								female_fan_rl.setVisibility(View.GONE);
							} else {
								female_qian_rl.setVisibility(View.GONE);
								female_fan_rl.setVisibility(View.VISIBLE);
							}
						} else {
							if (ifopen) {
								manzhengrl.setVisibility(View.VISIBLE);
								manbeirl.setVisibility(View.GONE);
							} else {
								manzhengrl.setVisibility(View.GONE);
								manbeirl.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		// The sex button, the back image and all twenty body-part buttons registered below are
		// handled by this class's onClick.
		sex_btn.setOnClickListener(this);
		backimg.setOnClickListener(this);

		man_qian_dangbu_btn.setOnClickListener(this);
		man_qian_fubu_btn.setOnClickListener(this);
		man_qian_xiongbu_btn.setOnClickListener(this);
		man_qian_jingbu_btn.setOnClickListener(this);
		man_qian_tou_btn.setOnClickListener(this);
		man_qian_sizhi_btn.setOnClickListener(this);
		
		man_fan_dangbu_btn.setOnClickListener(this);
		man_fan_beibu_btn.setOnClickListener(this);
		man_fan_jingbu_btn.setOnClickListener(this);
		man_fan_sizhi_btn.setOnClickListener(this);
		
		female_qian_moudle_btn.setOnClickListener(this);
		female_qian_fubu_btn.setOnClickListener(this);
		female_qian_xiong_btn.setOnClickListener(this);
		female_qian_jingbu_btn.setOnClickListener(this);
		female_qian_head_btn.setOnClickListener(this);
		female_qian_sizhi_btn.setOnClickListener(this);
		
		female_fan_moudle_btn.setOnClickListener(this);
		female_fan_beibu_btn.setOnClickListener(this);
		female_fan_jingbu_btn.setOnClickListener(this);
		female_fan_sizhi_btn.setOnClickListener(this);

	}

	/**
	 * 回调
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * The intent to MySymptomActivity is built on every click, but only the body-part cases start
	 * it.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(HumanBodyActivity.this, MySymptomActivity.class);
		// Sex code for the symptom screen: "1" when the button reads "男", "2" for any other text.
		// It is read before the sex case below can change the text.
		if (sex_btn.getText().toString().equals("男")) {
			intent.putExtra("sex", "1");
		} else {
			intent.putExtra("sex", "2");
		}
		switch (view.getId()) {
		case R.id.backImg:
			finish();
			break;
			
		case R.id.sex_btn:
			// Switching sex keeps the current side. For example, with ZF false, tapping while "男"
			// shows hides the male layout and shows the female back layout.
			if (sex_btn.getText().equals("男")) {
				male.setVisibility(View.GONE);
				female.setVisibility(View.VISIBLE);
				if (ZF) {
					female_qian_rl.setVisibility(View.VISIBLE);
					female_fan_rl.setVisibility(View.GONE);
				} else {
					female_qian_rl.setVisibility(View.GONE);
					female_fan_rl.setVisibility(View.VISIBLE);
				}
				// issex flips rather than being set. It stays in step with the shown layouts only
				// if it already matched the button text.
				issex = issex == true ? false : true;
				sex_btn.setText("女");
				if (adapter != null) {
					adapter.sex = "女";
				}
			} else if (sex_btn.getText().equals("女")) {
				male.setVisibility(View.VISIBLE);
				female.setVisibility(View.GONE);
				if (ZF) {
					manzhengrl.setVisibility(View.VISIBLE);
					manbeirl.setVisibility(View.GONE);
				} else {
					manzhengrl.setVisibility(View.GONE);
					manbeirl.setVisibility(View.VISIBLE);
				}
				sex_btn.setText("男");
				if (adapter != null) {
					adapter.sex = "男";
				}
				issex = issex == true ? false : true;
			}
			break;
			
		case R.id.female_fan_sizhi_btn:
			// BodyListAdapter.idmap is a static map keyed by part name. While it is null, tapping
			// a part opens nothing. The same name is both the lookup key and the "name" extra.
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("四肢"));
				intent.putExtra("name", "四肢");
				startActivity(intent);
			}
			break;
			
		case R.id.female_fan_jingbu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("颈部"));
				intent.putExtra("name", "颈部");
				startActivity(intent);
			}
			break;
			
		case R.id.female_fan_beibu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("背部"));
				intent.putExtra("name", "背部");
				startActivity(intent);
			}
			break;
			
		// The lower back buttons of both sexes use the same part name, so both send the same id.
		case R.id.female_fan_moudle_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("排泄部"));
				intent.putExtra("name", "排泄部");
				startActivity(intent);
			}
			break;

		case R.id.female_qian_sizhi_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("四肢"));
				intent.putExtra("name", "四肢");
				startActivity(intent);
			}
			break;
		case R.id.female_qian_head_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("头部"));
				intent.putExtra("name", "头部");
				startActivity(intent);
			}
			break;
		case R.id.female_qian_jingbu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("颈部"));
				intent.putExtra("name", "颈部");
				startActivity(intent);
			}
			break;
		case R.id.female_qian_xiong_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("胸部"));
				intent.putExtra("name", "胸部");
				startActivity(intent);
			}
			break;
		case R.id.female_qian_fubu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("腹部"));
				intent.putExtra("name", "腹部");
				startActivity(intent);
			}
			break;
		// The front lower-body buttons of both sexes also share one part name and so one id.
		case R.id.female_qian_moudle_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("生殖器"));
				intent.putExtra("name", "生殖器");
				startActivity(intent);
			}
			break;

		case R.id.man_fan_sizhi_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("四肢"));
				intent.putExtra("name", "四肢");
				startActivity(intent);
			}
			break;
		case R.id.man_fan_jingbu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("颈部"));
				intent.putExtra("name", "颈部");
				startActivity(intent);
			}
			break;

		case R.id.man_fan_beibu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("背部"));
				intent.putExtra("name", "背部");
				startActivity(intent);
			}
			break;
		case R.id.man_fan_dangbu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("排泄部"));
				intent.putExtra("name", "排泄部");
				startActivity(intent);
			}
			break;

		case R.id.man_qian_sizhi_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("四肢"));
				intent.putExtra("name", "四肢");
				startActivity(intent);
			}
			break;
		case R.id.man_qian_tou_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("头部"));
				intent.putExtra("name", "头部");
				startActivity(intent);
			}
			break;
		case R.id.man_qian_jingbu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("颈部"));
				intent.putExtra("name", "颈部");
				startActivity(intent);
			}
			break;
		case R.id.man_qian_xiongbu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("胸部"));
				intent.putExtra("name", "胸部");
				startActivity(intent);
			}
			break;
		case R.id.man_qian_fubu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("腹部"));
				intent.putExtra("name", "腹部");
				startActivity(intent);
			}
			break;
		case R.id.man_qian_dangbu_btn:
			if (BodyListAdapter.idmap != null) {
				intent.putExtra("id", BodyListAdapter.idmap.get("生殖器"));
				intent.putExtra("name", "生殖器");
				startActivity(intent);
			}
			break;
		}
	}
}
