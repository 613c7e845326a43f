/*
 * A TextView that, when tapped, opens a full-screen popup list whose rows are fetched from the
 * medical-record API, and then shows the text of the row the user picks. Layout attributes supply
 * the query settings: entity, filter, sort, and the response keys that hold each row's id and
 * label. init builds the popup and its listeners. The query then runs at construction when the
 * refresh flag is set, or later through refreshData. When the response arrives, the rows become
 * AdapterItems in the popup's adapter, any earlier value is matched against them, and an optional
 * callback receives the items.
 */
package com.dallerio.medicalrecords.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.adapter.AdapterItem;
import com.dallerio.medicalrecords.bean.AddrDataItem;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicAdapterNameSpinnerComponent extends TextView implements
		NameValuebleComponent {

	private String name;
	private String entityName;
	private String where;
	private String orderBy;
	/**
	 * Response key read as each row's id; a non-blank layout attribute replaces this default, and
	 * a row lacking the key gets a null id.
	 */
	private String selectedIdName = "itemCode";
	/**
	 * Response key read as each row's label; like the id key, only a non-blank attribute overrides
	 * it.
	 */
	private String labelName= "itemName";
	/**
	 * Text of the current selection, not the row id: both row taps and matching setValue calls
	 * store the item's string form.
	 */
	private String selectedValue;
	/**
	 * Row layout for the adapter; when the attribute is absent, init falls back to
	 * android.R.layout.simple_spinner_item.
	 */
	private int textViewResourceId;
	/**
	 * Read from the layout with a default of true; constructors without attributes leave it false,
	 * so they send no query.
	 */
	private boolean isRefreshData;
	private DynamicAdapterSpinnerCallBack dynamicAdapterSpinnerCallBack;
	private ArrayAdapter<?> anyAdapter;
	private String currentSelectedLableName;
	// 是否增加空项
	private boolean isAddNullData;
	private PopupWindow popupWindow;
	private ListView popupView;
	/**
	 * Areas around the list in the popup layout; tapping any of them closes the popup.
	 */
	private TextView textView1, textView2, textView3, textView4;
	private View.OnClickListener clickListener;

	@Override
	public String getPairedName() {
		return null;
	}

	@Override
	public Object getPairedValue() {
		return null;
	}

	/**
	 * This constructor and the next one skip init, so the popup and list are never built and
	 * isRefreshData stays false, which means no query runs.
	 */
	public DynamicAdapterNameSpinnerComponent(Context context) {
		super(context);
		isQueryData(context);
	}

	public DynamicAdapterNameSpinnerComponent(Context context,
											  int textViewResourceId) {
		super(context);
		isQueryData(context);
	}

	/**
	 * init must run before isQueryData, because it loads the refresh flag and query settings that
	 * the query reads.
	 */
	public DynamicAdapterNameSpinnerComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		isQueryData(context);
	}

	@SuppressWarnings("deprecation")
	public DynamicAdapterNameSpinnerComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		isQueryData(context);
	}

	@SuppressWarnings("deprecation")
	public DynamicAdapterNameSpinnerComponent(Context context, AttributeSet attrs,
			int defStyle, int textViewResourceId) {
		super(context, attrs, defStyle);
		init(context, attrs);
		isQueryData(context);
	}

	/**
	 * Reads the settings from CommuComponent attributes by index and then inflates the popup. It
	 * wires three kinds of listener: the side areas dismiss the popup, row taps select a row, and
	 * a tap on this view opens the popup.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.CommuComponent);
		setName(typeArray.getString(0));
		// popupView is still null here, so setValue only stores the string; onPostExecute applies
		// it to the text once matching rows exist.
		setValue(typeArray.getString(1));

		String selectedId = typeArray
				.getString(16);
		if (selectedId != null && !selectedId.trim().equals("")) {
			setSelectedIdName(selectedId);
		}
		String label = typeArray
				.getString(17);
		if (label != null && !label.trim().equals("")) {
			setLabelName(label);
		}

		setWhere(typeArray.getString(13));
		setOrderBy(typeArray.getString(14));
		setEntityName(typeArray.getString(15));
		setTextViewResourceId(typeArray.getResourceId(
				18,
				android.R.layout.simple_spinner_item));
		setRefreshData(typeArray.getBoolean(
				19, true));

		isAddNullData = typeArray.getBoolean(
				20, false);
		// Must follow the last attribute read, because a recycled TypedArray can no longer be
		// used.
		typeArray.recycle();

		// 初始化对象
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.commu_dragdown_list_popup_layout,
				null);
		popupView = (ListView) view.findViewById(R.id.popup_listview);
		textView1 = (TextView) view.findViewById(R.id.commuPopTextView1);
		textView2 = (TextView) view.findViewById(R.id.commuPopTextView2);
		textView3 = (TextView) view.findViewById(R.id.commuPopTextView3);
		textView4 = (TextView) view.findViewById(R.id.commuPopTextView4);
		// Fills the whole window, so with the translucent black background the screen behind the
		// list appears dimmed.
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(view);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setTouchable(true); // 设置popupwindow可点击
		popupWindow.setOutsideTouchable(true);
		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击外部消失
				popupWindow.dismiss();
			}
		};
		textView1.setOnClickListener(clickListener);
		textView2.setOnClickListener(clickListener);
		textView3.setOnClickListener(clickListener);
		textView4.setOnClickListener(clickListener);

		popupView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are selectable only when an entity is configured; otherwise a tap does
				// nothing and the popup stays open.
				if (!StringUtil.isBlank(entityName)) {
					@SuppressWarnings("unchecked")
					ArrayAdapter<AdapterItem> adapter = (ArrayAdapter<AdapterItem>) popupView
							.getAdapter();
					// The text, selectedValue and the label name all receive the item's string
					// form; the item's id is not stored anywhere.
					String text = adapter.getItem(position).toString();
					setText(text);
					selectedValue = text;
					setCurrentSelectedLableName(adapter.getItem(position)
                            .toString());
					popupWindow.dismiss();
				}
			}
		});
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					// Shown in the window that holds this view, with bottom gravity and zero
					// offsets.
					popupWindow.showAtLocation(
							DynamicAdapterNameSpinnerComponent.this, Gravity.BOTTOM,
							0, 0);
				}
			}
		});
	}

	/**
	 * Queries only when the refresh flag is set; refreshData skips this check.
	 */
	private void isQueryData(Context context) {
		if (isRefreshData()) {
			initQuery(context);
		}
	}

	/**
	 * Sends the query settings, plus a fixed verb and device type, to the medicalRecord endpoint.
	 * Settings that are null go into the map as null, and the response is handled in
	 * onPostExecute.
	 */
	private void initQuery(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("entityName", getEntityName());
		map.put("where", getWhere());
		map.put("orderBy", getOrderBy());
		map.put("selectedIdName", getSelectedIdName());
		map.put("labelName", getLabelName());
		map.put("verbId",
				"queryDynamicSpinnerDatas");
		map.put("deviceType",
				"android");
		String urlString = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/medicalRecord";
		final DynamicAdapterNameSpinnerComponent component = this;
		new HttpsGetDataTask(urlString, map, context) {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				// A null or blank response is ignored, and the list already shown stays.
				if (result == null || result.trim().equals("")) {

				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					int i = 0;
					// Rows arrive as maps keyed by field name; a missing or empty list leaves the
					// previous adapter in place.
					List<Map<String, String>> maplist = (List<Map<String, String>>) reJson
							.getData();
					if (maplist != null && maplist.size() > 0) {
						ArrayAdapter<AdapterItem> adapter = new ArrayAdapter<AdapterItem>(
								getContext(), getTextViewResourceId());
						boolean isNullOfValue = getValue() == null;
						boolean isHaveCallBack = getDynamicAdapterSpinnerCallBack() != null;
						List<AdapterItem> list = new ArrayList<AdapterItem>();
						// The optional blank row, with a null id and an empty label, comes first
						// in both the adapter and the callback list.
						if (isAddNullData) {
							AdapterItem nullAdapterItem = new AdapterItem(null,
									"");
							adapter.add(nullAdapterItem);
							list.add(nullAdapterItem);
						}
						for (Map<String, String> map : maplist) {
                            if (!isNullOfValue) {
                                if (getValue().equals(
                                        map.get(selectedIdName))) {

                                }
                            }
							AdapterItem adapterItem = new AdapterItem(
									map.get(selectedIdName), map.get(labelName));
							adapter.add(adapterItem);
							// Real rows enter the callback list only when a callback exists, since
							// the list has no other use.
							if (isHaveCallBack) {
								list.add(adapterItem);
							}
							i++;
						}
						// Replaces any earlier adapter, including one supplied through setAdapter.
						popupView.setAdapter(adapter);
						// Re-applies a value set before the data arrived, such as the layout's
						// initial value or the previous selection, so the text shows the matching
						// row.
						if (!StringUtil.isBlank(selectedValue)) {
							setValue(selectedValue);
						}
						// 调用回调函数
						if (isHaveCallBack) {
							getDynamicAdapterSpinnerCallBack().callBack(list,
									component);
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * Always sends a new query, whatever the refresh flag says; the results replace the list only
	 * if they contain rows.
	 */
	public void refreshData(final Context context) {
		initQuery(context);
	}

	/**
	 * Re-sends the loaded items to the callback without a new query, blank row included. It does
	 * nothing when there is no callback or no adapter yet.
	 */
	public void executeCallback() {
		if (getDynamicAdapterSpinnerCallBack() != null
				&& popupView.getAdapter() != null) {
			List<AdapterItem> list = new ArrayList<AdapterItem>();
			for (int i = 0; i < popupView.getAdapter().getCount(); i++) {
				list.add((AdapterItem) getAdapter().getItem(i));
			}
			getDynamicAdapterSpinnerCallBack().callBack(list, this);
		}
	}

	public boolean hasCallback() {
		return getDynamicAdapterSpinnerCallBack() != null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the displayed string of the selection, or the raw value last given to setValue when
	 * nothing matched.
	 */
	public Object getValue() {
		return selectedValue;
	}

	@SuppressWarnings("unchecked")
	private ArrayAdapter<AdapterItem> getAdapter() {
		// 弹出列表尚未创建时（init 中先设置值）没有适配器
		if (popupView == null) {
			return null;
		}
		return (ArrayAdapter<AdapterItem>) popupView.getAdapter();
	}

	/**
	 * Matching trims the given value but not the item text. For an item whose string form is "A",
	 * setValue(" A ") shows "A" and stores "A", while setValue("B") with no match stores "B" and
	 * leaves the text unchanged. The first match wins, null only clears selectedValue, and a
	 * non-String value fails at the cast.
	 */
	public void setValue(Object value) {
		selectedValue = (String) value;
		if (selectedValue != null) {
			ArrayAdapter<AdapterItem> adapter = getAdapter();
			if (adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					if (value.toString().trim()
							.equals(adapter.getItem(i).toString())) {
						setText(adapter.getItem(i).toString());
						selectedValue = adapter.getItem(i).toString();
						setCurrentSelectedLableName(adapter.getItem(i)
                                .toString());
						break;
					}
				}
			}
		}
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getSelectedIdName() {
		return selectedIdName;
	}

	public void setSelectedIdName(String selectedIdName) {
		this.selectedIdName = selectedIdName;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public int getTextViewResourceId() {
		return textViewResourceId;
	}

	public void setTextViewResourceId(int textViewResourceId) {
		this.textViewResourceId = textViewResourceId;
	}

	public boolean isRefreshData() {
		return isRefreshData;
	}

	public void setRefreshData(boolean isRefreshData) {
		this.isRefreshData = isRefreshData;
	}

	public DynamicAdapterSpinnerCallBack getDynamicAdapterSpinnerCallBack() {
		return dynamicAdapterSpinnerCallBack;
	}

	public void setDynamicAdapterSpinnerCallBack(
			DynamicAdapterSpinnerCallBack dynamicAdapterSpinnerCallBack) {
		this.dynamicAdapterSpinnerCallBack = dynamicAdapterSpinnerCallBack;
	}

	/**
	 * Called after each load that returns rows, and on executeCallback.
	 */
	public interface DynamicAdapterSpinnerCallBack {
		/**
		 * 完成动态列表的适配操作后，回调数据列表及组件
		 * 
		 * @param list 适配的数据项
		 * @param component 当前组件
		 */
		void callBack(List<AdapterItem> list, DynamicAdapterNameSpinnerComponent component);
	}

	public String getCurrentSelectedLableName() {
		return currentSelectedLableName;
	}

	public void setCurrentSelectedLableName(String currentSelectedLableName) {
		this.currentSelectedLableName = currentSelectedLableName;
	}

	/**
	 * Replaces the built-in row listener, so row taps no longer update the text or close the popup
	 * unless the new listener does so.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		popupView.setOnItemClickListener(listener);
	}

	/**
	 * Puts a caller-supplied list in the popup; the next query that returns rows replaces it.
	 */
	public void setAdapter(ArrayAdapter<AddrDataItem> adapter) {
		popupView.setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	public ArrayAdapter<AddrDataItem> getAnotherAdapter() {
		return (ArrayAdapter<AddrDataItem>) popupView.getAdapter();
	}

	/**
	 * Needs init to have run, since popupWindow is only created there.
	 */
	public void dismissPop() {
		popupWindow.dismiss();
	}

	/**
	 * Fires the current row listener as if the row at this position were tapped. With the built-in
	 * listener, that selects the row and closes the popup. An adapter must already be set.
	 */
	public void performUserClick(int position) {
		popupView.performItemClick(popupView.getChildAt(position), position,
				popupView.getAdapter().getItemId(position));
	}
}
