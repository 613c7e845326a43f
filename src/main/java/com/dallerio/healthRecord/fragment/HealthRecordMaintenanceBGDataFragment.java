/*
 * Shows a date-bounded list of PhoneSelf records fetched from the server. Once the fragment has a
 * view and a visibility hint, initView binds the two date controls and the list, taking the
 * default dates from the host activity. initData then sends a query built from those dates. The
 * async task fills the shared list, and the Handler refreshes the adapter. Tapping a date opens a
 * picker that posts back to handleMessage, which rejects a start later than the end, stores the
 * date on the host activity and queries again, so the host must be a
 * HealthRecordMaintenanceBGActivity.
 */
package com.dallerio.healthRecord.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBGActivity;
import com.dallerio.healthRecord.adapter.HealthRecordMaintenanceBGListAdapter;
import com.dallerio.healthRecord.bean.PhoneSelf;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordMaintenanceBGDataFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {

	/**
	 * 查询信息成功
	 */
	private static final int GET_DATA_SUCCESS = 0;
	/**
	 * 选择开始日期
	 */
	private static final int SELECT_START_DATE = 1;
	/**
	 * 选择结束日期
	 */
	private static final int SELECT_END_DATE = 2;

	/**
	 * 主activity实例对象
	 */
	private Activity activity;

	/**
	 * 健康档案适配器
	 */
	private HealthRecordMaintenanceBGListAdapter adapter;

	/**
	 * 开始时间布局
	 */
	private LinearLayout startDateLayout;
	/**
	 * 开始时间选择框
	 */
	private TextView startDateTextView;
	/**
	 * 结束时间布局
	 */
	private LinearLayout endDateLayout;
	/**
	 * 结束时间选择框
	 */
	private TextView endDateTextView;

	/**
	 * 健康档案列表
	 */
	private ListView listView;

	/**
	 * 健康档案信息集合
	 */
	private List<PhoneSelf> list = new ArrayList<PhoneSelf>();

	/**
	 * 处理handler对象
	 */
	private Handler handler;

	/**
	 * 日期格式化对象
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 标记是否可见
	 */
	private boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the layout's own size attributes are not resolved against the
		// container.
		return inflater.inflate(R.layout.health_record_maintenance_bg_data_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// setUserVisibleHint can arrive before the view exists. This branch builds the screen when
		// the hint came first and the view is only now ready.
		if (isVisible) {
			initView(getView());
			initData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		View view = getView();
		// This runs on every hint change once the view exists, whether the hint is true or false.
		// Each time it recreates the handler and the controls and issues a new query.
		if (view != null) {
			initView(view);
			initData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {

		/**
		 * 获取handler
		 */
		handler = new Handler(this);

		/**
		 * 获取开始时间布局控件
		 */
		startDateLayout = (LinearLayout) view.findViewById(R.id.startDateLayout);
		/**
		 * 设置开始时间布局点击事件
		 */
		startDateLayout.setOnClickListener(this);

		/**
		 * 获取开始时间选择框
		 */
		startDateTextView = (TextView) view.findViewById(R.id.startDateTextView);
		/**
		 * 获取默认开始时间
		 */
		startDateTextView.setText(((HealthRecordMaintenanceBGActivity) activity).getStartDate());

		/**
		 * 获取结束时间布局控件
		 */
		endDateLayout = (LinearLayout) view.findViewById(R.id.endDateLayout);
		/**
		 * 设置结束时间布局点击事件
		 */
		endDateLayout.setOnClickListener(this);

		/**
		 * 获取结束时间选择框
		 */
		endDateTextView = (TextView) view.findViewById(R.id.endDateTextView);
		/**
		 * 获取默认结束时间
		 */
		endDateTextView.setText(((HealthRecordMaintenanceBGActivity) activity).getEndDate());

		/**
		 * 获取健康档案列表控件
		 */
		listView = (ListView) view.findViewById(R.id.listView);
		/**
		 * 实例化健康档案列表适配器
		 */
		adapter = new HealthRecordMaintenanceBGListAdapter(list, activity);
		/**
		 * 不显示listView中的滚动条
		 */
		listView.setVerticalScrollBarEnabled(false);
		/**
		 * 列表绑定健康档案适配器
		 */
		listView.setAdapter(adapter);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		/**
		 * 封装请求数据参数
		 */
		Map<String, String> map = new HashMap<String, String>();
		// The indicator codes are fixed values sent as given. start and end are the verbatim text
		// of the two date TextViews, so they must already hold the dates to query.
		map.put("verbId", "query");
		// getUserInfo comes from BaseFragment and supplies both user identifiers.
		map.put("securityUserBaseInfoId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("indicatorsType1", "5");
		map.put("indicatorsType2", "6");
		map.put("userId", getUserInfo().getUserId());
		map.put("start", startDateTextView.getText().toString());
		map.put("end", endDateTextView.getText().toString());
		map.put("deviceType", "android");
		/**
		 * 封装请求地址
		 */
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do";
		/**
		 * 实例化网络请求对象
		 */
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, activity) {

			@Override
			protected void onPreExecute() {
				// The dialog opens before the request starts, and onPostExecute closes it whatever
				// the outcome.
				startProgressDialog(HealthRecordMaintenanceBGDataFragment.this.activity);
			}

			@Override
			protected void onPostExecute(String result) {

				// The list is cleared first because the adapter was built on this same list
				// object. Each branch below then shows only rows from this response.
				list.clear();

				stopProgressDialog();
				/**
				 * 判断请求结果是否有数据返回
				 */
				if (!StringUtil.isEmpty(result)) {
					try {
						/**
						 * 解析请求结果json对象
						 */
						JSONObject jo = new JSONObject(result);
						/**
						 * 获取查询返回结果标记
						 */
						String flag = jo.getString("flag");
						/**
						 * 标记为0表示成功
						 */
						if ("0".equals(flag)) {
							/**
							 * 获取查询的健康档案数组
							 */
							JSONArray ja = jo.getJSONArray("data");
							// Each array element is re-parsed from its JSON text into a PhoneSelf.
							// Because the adapter already holds this list, GET_DATA_SUCCESS only
							// has to call notifyDataSetChanged.
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									/**
									 * 封装健康档案信息
									 */
									PhoneSelf bean = JsonUtils.fromJson(ja.getString(i), PhoneSelf.class);
									list.add(bean);
								}
								/**
								 * 发送加载数据的消息
								 */
								handler.sendEmptyMessage(GET_DATA_SUCCESS);
							} else {
								// adapter is assigned only in initView, hence the null check.
								// Refreshing here removes the rows left over from the previous
								// query.
								if (adapter != null) {
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								}
								/**
								 * 提示信息
								 */
								Toast.makeText(HealthRecordMaintenanceBGDataFragment.this.activity, "查询信息为空！", Toast.LENGTH_LONG).show();
							}
						} else {
							// A non-"0" flag shows the server's err text. If err is absent,
							// getString throws and the catch below handles it.
							if (adapter != null) {
								adapter.setList(list);
								adapter.notifyDataSetChanged();
							}
							/**
							 * 提示错误信息
							 */
							Toast.makeText(HealthRecordMaintenanceBGDataFragment.this.activity, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						// This catches any parse failure, such as a missing flag or data, a data
						// value that is not an array, or a bad element. It refreshes whatever the
						// list holds at that point.
						if (adapter != null) {
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
						/**
						 * 提示信息
						 */
						Toast.makeText(HealthRecordMaintenanceBGDataFragment.this.activity, "查询信息失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} else {
					/**
					 * 提示信息
					 */
					Toast.makeText(HealthRecordMaintenanceBGDataFragment.this.activity, "查询信息失败！", Toast.LENGTH_LONG).show();
				}

			}

		};

		/**
		 * 发送请求
		 */
		task.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startDateLayout:
			try {
				// The current text is parsed with sdf (yyyy-MM-dd) to seed the picker. If the text
				// does not match, a ParseException skips the picker entirely.
				Date date = sdf.parse(startDateTextView.getText().toString());
				// The chosen date comes back through handler as a message whose what is
				// SELECT_START_DATE and whose obj is a String.
				Utils.getDatePicker(activity, date, handler, SELECT_START_DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.endDateLayout:
			try {
				Date date = sdf.parse(endDateTextView.getText().toString());
				Utils.getDatePicker(activity, date, handler, SELECT_END_DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_DATA_SUCCESS:
			// onPostExecute has already refilled the list in place, so a refresh is all that is
			// needed.
			adapter.notifyDataSetChanged();
			break;
		case SELECT_START_DATE:
			// Plain string comparison follows date order only when both strings are zero-padded
			// year-month-day text, because year, then month, then day are compared digit by digit.
			// Equal dates give 0 and are accepted.
			if (((String) msg.obj).compareTo(endDateTextView.getText().toString()) > 0) {
				Utils.show(activity, "开始时间不能大于结束时间！");
			} else {
				startDateTextView.setText((String) msg.obj);
				/**
				 * 同步主activity中的开始日期
				 */
				((HealthRecordMaintenanceBGActivity) activity).setStartDate((String) msg.obj);
				/**
				 * 重新加载数据
				 */
				initData();
			}
			break;
		case SELECT_END_DATE:
			// This is the mirror check: the new end is rejected only if the current start sorts
			// after it.
			if (startDateTextView.getText().toString().compareTo((String) msg.obj) > 0) {
				Utils.show(activity, "开始时间不能大于结束时间！");
			} else {
				endDateTextView.setText((String) msg.obj);
				/**
				 * 同步主activity中的结束日期
				 */
				((HealthRecordMaintenanceBGActivity) activity).setEndDate((String) msg.obj);
				/**
				 * 重新加载数据
				 */
				initData();
			}
			break;
		default:
			break;
		}
		// Returning false also lets the Handler run its own handleMessage, which does nothing for
		// a Handler built this way.
		return false;
	}
}
