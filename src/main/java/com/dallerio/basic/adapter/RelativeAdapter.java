/*
 * Shows the relatives list, where each row is drawn in one of two modes chosen by the bean's
 * validation flag. Flag "0" shows the relative's own fields and a cancel-follow button. Any other
 * value shows the applicant's phone-side fields and an accept-follow button. Either button sends
 * the row's id to the same relativeAction.do endpoint as a background HttpsGetDataTask, sharing
 * one progress dialog field between both requests. On a server flag of "0" the optional Handler
 * receives message 2 so its owner can react to the change.
 */
package com.dallerio.basic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.RelativeListBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 亲友Adapter
 */
public class RelativeAdapter extends BaseAdapter {
	/**
	 * Replaced wholesale by the constructor and setList, so the caller's list is the one read by
	 * every adapter method.
	 */
	private List<RelativeListBean> list = new ArrayList<RelativeListBean>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept as a field but rebuilt from scratch on each getView call, so it only holds the views of
	 * the row drawn last.
	 */
	private ViewHolder holder;
	private Handler handler;

	/**
	 * Shared by both request methods: created on first use, then dismissed and set back to null
	 * when a request finishes, so the next request builds a fresh dialog.
	 */
	protected CustomProgressDialog progressDialog = null;

	public RelativeAdapter(List<RelativeListBean> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Optional; without a handler, a successful request still shows its toast but no message is
	 * sent.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row layout is inflated on every call and the passed convertView is ignored, so each
	 * row's listener captures its own final id.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		convertView = inflater.inflate(R.layout.basic_relative_item, null);
		holder = new ViewHolder();
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.idNo = (TextView) convertView.findViewById(R.id.id_no);
		holder.sex = (TextView) convertView.findViewById(R.id.relative_sex);
		holder.telephone = (TextView) convertView
				.findViewById(R.id.relative_phone);
		holder.btn = (Button) convertView.findViewById(R.id.relative_btn);

		// The same id is sent whether the button cancels or accepts, only the verbId differs.
		final String id = list.get(position).getId();
		// Flag "0" marks a confirmed relation; the name is shown as "Name（Relation）" with
		// full-width brackets when a relation name exists.
		if ("0".equals(list.get(position).getValidationFlag())) {// 取消关注
			StringBuilder name = new StringBuilder(list.get(position).getName());
			if (NaNN.isNotNull(list.get(position).getRelationName())) {
				name.append("（")
						.append(list.get(position).getRelationName())
						.append("）");
			}
			holder.name.setText(name.toString());
			holder.idNo.setText(list.get(position).getIdNo());
			String idCard = list.get(position).getIdNo();
			// Gender is read from the parity of one ID-number digit: index 16 for 18 characters,
			// index 14 for 15 characters. For example, digit 3 is odd and gives 男 (male), while 4
			// gives 女 (female). Any other length keeps the default 1, which shows 男. A non-digit
			// at that index makes parseInt throw NumberFormatException.
			int sex = 1;
			if (idCard.length() == 18) {// 18位身份证号
				sex = Integer.parseInt(idCard.substring(16).substring(0, 1));
			} else if (idCard.length() == 15) {// 15位身份证号
				sex = Integer.parseInt(idCard.substring(14, 15));
			}
			if (sex % 2 == 0) {
				holder.sex.setText("女");
			} else {
				holder.sex.setText("男");
			}
			holder.telephone.setText(list.get(position).getPhone());
			holder.btn
					.setBackgroundResource(R.drawable.relativies_refuse_button);
			holder.btn.setText("取消关注");
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					releaseFocus(id);
				}
			});
		} else {// 接受关注
			// The other branch shows the applicant's phone-side fields; a null phone name becomes
			// an empty string so the relation suffix can still be appended.
			StringBuilder name;
			if (list.get(position).getPhoneName() == null) {
				name = new StringBuilder("");
			} else {
				name = new StringBuilder(list.get(position).getPhoneName());
			}
			if (NaNN.isNotNull(list.get(position).getRelationName())) {
				name.append("（")
						.append(list.get(position).getRelationName())
						.append("）");
			}
			holder.name.setText(name.toString());
			holder.idNo.setText(list.get(position).getPhoneIdNo());
			holder.sex.setText(list.get(position).getPhoneCommConfigSexName());
			holder.telephone.setText(list.get(position).getPhoneMobileTel());
			holder.btn.setBackgroundResource(R.drawable.relativies_accept_button);
			holder.btn.setText("接受关注");
			holder.btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					acceptFocus(id);
				}
			});
		}

		return convertView;
	}

	/**
	 * Field holder for one row's views; filled in getView but not stored as a view tag.
	 */
	static class ViewHolder { // 亲友列表Adapter控件信息封装在ViewHolder中
		TextView name;
		TextView idNo;
		TextView sex;
		TextView telephone;
		Button btn;

	}

	/** 取消关注 */
	private void releaseFocus(String id) {
		// Form parameters for the cancel request; verbId selects the server action at the shared
		// relativeAction.do URL.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("verbId", "releaseFocus");
		params.put("deviceType", "android");
		params.put("id", id);

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/relativeAction.do";
		HttpsGetDataTask get = new HttpsGetDataTask(httpUrl, params, context) {

			// Runs before the request starts; the message is only set when a new dialog is
			// created, so a dialog left from the other action keeps its own text.
			protected void onPreExecute() {
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog
							.createDialog(context);
					progressDialog.setMessage("正在取消关注~");
				}
				progressDialog.show();
			};

			@Override
			protected void onPostExecute(String result) {
				// result is logged before the emptiness check.
				Log.e("取消关注", result);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				Date date = new Date();
				// An empty response means the request itself failed; otherwise the JSON "flag"
				// decides success.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(context, "取消关注失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// Both outcomes toast the server's "err" text, but only flag "0" notifies
						// the handler with what = 2.
						if ("0".equals(flag)) {
							Toast.makeText(context, jo.getString("err"),
									Toast.LENGTH_LONG).show();
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else {
							Toast.makeText(context, jo.getString("err"),
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						// A parse failure, or a missing "flag" or "err" key, ends up here with a
						// generic exception toast.
						Toast.makeText(context, "取消关注异常", Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
					}
				}
			}
		};
		get.execute();
	}

	/** 接受关注 */
	protected void acceptFocus(String id) {
		// Mirrors releaseFocus with verbId "acceptApply" and its own messages; the response
		// handling is the same, including handler message 2 on flag "0".
		final Map<String, String> params = new HashMap<String, String>();
		params.put("verbId", "acceptApply");
		params.put("deviceType", "android");
		params.put("id", id);

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/relativeAction.do";
		HttpsGetDataTask get = new HttpsGetDataTask(httpUrl, params, context) {

			protected void onPreExecute() {
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog
							.createDialog(context);
					progressDialog.setMessage("正在接受关注~");
				}
				progressDialog.show();
			};

			@Override
			protected void onPostExecute(String result) {
				Log.e("接受关注", result);
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				Date date = new Date();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(context, "接受关注失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							Toast.makeText(context, jo.getString("err"),
									Toast.LENGTH_LONG).show();
							if (handler != null) {
								handler.sendEmptyMessage(2);
							}
						} else {
							Toast.makeText(context, jo.getString("err"),
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(context, "接受关注异常", Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
					}
				}
			}
		};
		get.execute();

	}

	/**
	 * Returns the live list, so changes the caller makes appear after notifyDataSetChanged.
	 */
	public List<RelativeListBean> getList() {
		return list;
	}

	/**
	 * Does not notify the list view; the caller must call notifyDataSetChanged.
	 */
	public void setList(List<RelativeListBean> list) {
		this.list = list;
	}

}
