/*
 * Lets the user pick a feedback category and send a text message to the server. The first tap on
 * the category field fetches the categories through HttpsGetDataTask, caches them in list and
 * shows them in a popup at the bottom of the screen. Tapping a row only records selectType; the
 * popup's confirm button copies that entry into feedBack and the category label. doCommitFeedBack
 * posts only when feedBack is set and text is present, and closes the screen when the server
 * answers flag "0". The activity window is dimmed while the popup is open, and the dismiss
 * listener restores it.
 */
package com.dallerio.basic.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.FeedBackAdapter;
import com.dallerio.basic.bean.PhoneFeedbackDetail;
import com.dallerio.basic.bean.PhoneFeedbackMaster;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends ActivitySupport implements
		View.OnClickListener {

	private PopupWindow popupWindow;
	private Button btCacle, btComit;

	private EditText feedbackContent;
	private TextView feedbackKind; // 反馈的'类型'
	private Button commit;
	private TextView textNumLeft;
	/**
	 * Index into list of the row last tapped in the popup. At -1 nothing has been tapped, and the
	 * popup's confirm button leaves feedBack unchanged.
	 */
	private int selectType = -1;

	/**
	 * Category confirmed for sending; doCommitFeedBack refuses to send while it is null.
	 */
	private PhoneFeedbackMaster feedBack;
	/**
	 * Categories from the server, kept after the first successful fetch so later taps reopen the
	 * popup without another request.
	 */
	private List<PhoneFeedbackMaster> list = new ArrayList<PhoneFeedbackMaster>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_feedback_actvity);
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("意见反馈");
		ImageButton back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		feedbackKind = (TextView) findViewById(R.id.feedback_kinds);
		feedbackKind.setOnClickListener(this);

		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// The img tag's src is parsed as an integer resource id and the drawable is sized
				// to 30 by 30, so the hint can show an inline icon; a non-numeric src makes
				// parseInt throw.
				int rId = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(rId);
				drawable.setBounds(0, 0, 30, 30);
				return drawable;
			}
		};
		
		feedbackContent = (EditText) findViewById(R.id.feedbackcontent);
		textNumLeft = (TextView) findViewById(R.id.textNumLeft);
		feedbackContent.setHint(Html.fromHtml("<img src=\"2130838278\" />"
				+ " " + "请在此输入您想对我们说的话", imageGetter, null));

		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);

		feedbackContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts down from 50 as the user types: 12 characters show 38, and more than 50
				// characters show a negative number.
				int count = 50 - s.length();
				textNumLeft.setText(count + "");
			}
		});
	}

	// 显示类型选择窗口
	private void showPopupWindow(View v) {
		// The request below runs only while list is still empty; once filled, the cached
		// categories are used directly.
		if (null != list && list.size() > 0) {
			initPopupWindow(list);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("verbId", "queryFeedBack");
			map.put("deviceType", "android");
			String httpUrl = Constant.BASE_INTERFACE_ADDRESS
					+ "/baseFunctionAction.do";
			new HttpsGetDataTask(httpUrl, map, FeedbackActivity.this) {

				@Override
				protected void onPreExecute() {
					startProgressDialog();
				}

				@Override
				protected void onPostExecute(String result) {
					stopProgressDialog();
					if (StringUtil.isEmpty(result)) {
						Toast.makeText(FeedbackActivity.this, "获取反馈类形失败", 0)
								.show();
					} else {
						Log.e("result", result);

						try {
							JSONObject jo = new JSONObject(result);
							String flag = jo.getString("flag");
							if ("0".equals(flag)) {
								JSONArray array = jo.getJSONArray("data");

								if (null != array && array.length() > 0) {
									PhoneFeedbackMaster qfm = null;
									// The list is cleared before filling so a repeated fetch
									// cannot duplicate rows; each array element is parsed on its
									// own into a PhoneFeedbackMaster.
									list.clear();
									for (int i = 0; i < array.length(); i++) {
										qfm = JsonUtils.fromJson(
												array.getString(i),
												PhoneFeedbackMaster.class);
										list.add(qfm);
									}
									initPopupWindow(list);
								} else {
									Toast.makeText(FeedbackActivity.this,
											"获取反馈类形失败", 0).show();
								}

							} else {
								Toast.makeText(FeedbackActivity.this,
										"获取反馈类形失败", 0).show();
							}

						} catch (Exception e) {
							// Malformed JSON or a missing flag or data key throws JSONException
							// and ends here, with the same toast as an empty reply.
							Toast.makeText(FeedbackActivity.this, "获取反馈类形失败", 0)
									.show();
							Log.e("获取反馈类形失败", e.getMessage());
							e.printStackTrace();
						}
					}
				}
			}.execute();
		}
	}

	/**
	 * Builds a new PopupWindow and adapter on every call, but selectType still holds the index
	 * tapped in an earlier popup.
	 */
	private void initPopupWindow(List<PhoneFeedbackMaster> listData) {
		popupWindow = new PopupWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.basic_push_down_popup_layout, null);
		btCacle = (Button) view.findViewById(R.id.btCacleType);
		btComit = (Button) view.findViewById(R.id.btComitType);
		btCacle.setOnClickListener(this);
		btComit.setOnClickListener(this);

		ListView listView = (ListView) view.findViewById(R.id.popup_listview);
		final FeedBackAdapter adapter = new FeedBackAdapter(listData, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The adapter's map pairs row positions with their arrow views. The tapped
				// position gets the selected arrow and each other mapped row gets the normal one.
				Map<Integer, ImageView> map = adapter.getMap();
				adapter.setSelect(position);
				selectType = position;
				for (Map.Entry<Integer, ImageView> entry : map.entrySet()) {
					if (position == entry.getKey()) {
						entry.getValue().setImageResource(
								R.drawable.arrow_select);
					} else {
						entry.getValue().setImageResource(
								R.drawable.arrow_normal);
					}
				}

			}
		});

		popupWindow.setContentView(view);
		// Sizes the popup from the width of the heartTitle view: 1080 px wide gives 1080 by 1019,
		// with 1019.52 cut by the int cast.
		int widthTotal = findViewById(R.id.heartTitle).getWidth();
		popupWindow.setWidth(widthTotal);
		popupWindow.setHeight((int) (widthTotal * 0.944));
		popupWindow.setFocusable(true);// 获得焦点
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false);

		// 触摸事件设置
		popupWindow.setTouchable(true);

		// 显示在底部居中
		popupWindow.showAtLocation((View) findViewById(R.id.heartTitle),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// Sets the activity window to 0.7 opacity while the popup shows. closeWindow sets it back
		// to 1 from the dismiss listener, whether cancel, confirm or the system closed the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				closeWindow();
			}

		});
	}

	private void closeWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Checks first for a confirmed category, then for text that NaNN.isNull does not reject. The
	 * request carries the category id, the text, and the user id and name from getUserInfo.
	 */
	private void doCommitFeedBack() {
		if (null != feedBack) {
			if (NaNN.isNull(feedbackContent.getText().toString())) {
				Toast.makeText(this, "请输入反馈内容！", 0).show();
				return;
			}

			PhoneFeedbackDetail detail = new PhoneFeedbackDetail();
			detail.setPhoneFeedbackTypeId(feedBack.getId());
			detail.setFeedbackContent(feedbackContent.getText().toString());

			Map<String, String> map = new HashMap<String, String>();
			map.put("verbId", "saveFeedBack");
			map.put("deviceType", "android");
			map.put("phoneFeedbackTypeId", feedBack.getId());
			map.put("feedbackContent", feedbackContent.getText().toString());
			map.put("createUserId", getUserInfo().getUserId());
			map.put("createUserName", getUserInfo().getName());
			String httpUrl = Constant.BASE_INTERFACE_ADDRESS
					+ "/baseFunctionAction.do";
			new HttpsGetDataTask(httpUrl, map, FeedbackActivity.this) {
				@Override
				protected void onPreExecute() {
					startProgressDialog("正在提交~");
				}

				@Override
				protected void onPostExecute(String result) {
					stopProgressDialog();
					if (NaNN.isNull(result)) {
						Toast.makeText(FeedbackActivity.this, "反馈意见失败", 0)
								.show();
					} else {
						Log.e("result", result);

						try {
							JSONObject jo = new JSONObject(result);
							String flag = jo.getString("flag");
							// Flag "0" means success and closes the screen. Any other flag shows
							// the server's err text; a missing err key throws into the catch
							// below.
							if ("0".equals(flag)) {
								Toast.makeText(FeedbackActivity.this,
										"反馈意见提交成功", 0).show();
								FeedbackActivity.this.finish();
							} else {
								Toast.makeText(FeedbackActivity.this,
										jo.getString("err"), 0).show();
							}
						} catch (Exception e) {
							Toast.makeText(FeedbackActivity.this, "反馈意见提交异常", 0)
									.show();
							e.printStackTrace();
						}
					}
				}

			}.execute();
		} else {
			// Reached when no category has been confirmed through the popup.
			Toast.makeText(FeedbackActivity.this, "请选择反馈类型", 0).show();
			Log.e("反馈意见失败", "反馈意见失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.feedback_kinds:
			showPopupWindow(v);
			break;
		case R.id.commit:
			doCommitFeedBack();
			break;
		case R.id.btCacleType:
			// Cancel closes without touching feedBack. popupWindow is always set here, because
			// these buttons exist only inside it.
			popupWindow.dismiss();
			break;
		case R.id.btComitType:
			// Confirm applies the tapped row only if one was tapped; with selectType at -1 it only
			// closes the popup.
			if (selectType >= 0) {
				feedBack = list.get(selectType);
				feedbackKind
						.setText(list.get(selectType).getPhoneFeedbackType());
			}
			popupWindow.dismiss();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
