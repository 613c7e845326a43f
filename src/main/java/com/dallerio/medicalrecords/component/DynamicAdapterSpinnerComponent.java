/*
 * Turns a TextView into a dropdown that shows a full-screen PopupWindow holding a ListView of
 * options. Each constructor reads XML attributes and builds the popup in init, then may start a
 * remote query through isQueryData. The query sends entity name, where, orderBy and the id/label
 * keys as JSON, and turns each returned row into an AdapterItem. selectedValue is the shared
 * state: setValue stores a raw id even before options exist, and initQuery reapplies it once the
 * list arrives so the matching label becomes the text. Picking a row updates the text,
 * selectedValue and currentSelectedLableName, then closes the popup.
 */
package com.dallerio.medicalrecords.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalrecords.adapter.AdapterItem;
import com.dallerio.medicalrecords.bean.AddrDataItem;
import com.dallerio.util.GetDataTaskEmptyImpl;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态适配器Spinner
 */
public class DynamicAdapterSpinnerComponent extends TextView implements NameValuebleComponent {

	/*
	 * attrs.xml文件直接定义的
	 */
	//字段Name
	private String name;
	//对应实体的selectedId全路径
	private String selectedIdName = "itemCode";
	//对应实体的labelId全路径
	private String labelName = "itemName";
	//对应实体全路径  如：com.dallerio.mdqi.entity.mobile.Group
	private String entityName;
	//textView 的Id 
	private int textViewResourceId;
	//是否需要刷新数据
	private boolean isRefreshData;
	//下拉列表的添加空数据
	private boolean isAddNullData;
	//页面业务where条件
	private String where;
	//页面业务排序字段
	private String orderBy;

	/**
	 * 页面spinner加载值
	 */
	private String selectedValue;

	/**
	 * 页面显示的文本值
	 */
	private String currentSelectedLableName;

	/**
	 * Optional listener told about the loaded items, either after a query or through
	 * executeCallback.
	 */
	private DynamicAdapterSpinnerCallBack dynamicAdapterSpinnerCallBack;

	/**
	 * Full-screen, focusable popup that holds the option list; opened by clicking this view.
	 */
	private PopupWindow popupWindow;

	/**
	 * One listener shared by the four popup text views, so tapping any of them only dismisses the
	 * popup.
	 */
	private View.OnClickListener clickListener;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	
	/**
	 * ListView inside the popup; its adapter is the option list that setValue, executeCallback and
	 * the item click handler all read.
	 */
	private ListView popupView;
	
	/**
	 * Every constructor runs init before isQueryData, so the popup and attributes are ready before
	 * a query may start during construction.
	 */
	public DynamicAdapterSpinnerComponent(Context context) {
		super(context);
		init(context, null);
		isQueryData();
	}

	public DynamicAdapterSpinnerComponent(Context context, int mode) {
		super(context);
		init(context, null);
		isQueryData();
	}

	public DynamicAdapterSpinnerComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		isQueryData();
	}

	public DynamicAdapterSpinnerComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		isQueryData();
	}

	public DynamicAdapterSpinnerComponent(Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle);
		init(context, attrs);
		isQueryData();
	}

	/**
	 * 初始化属性
	 * 
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		// Attributes are read by fixed index from the CommuComponent styleable, so these indices
		// must match the order declared there.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CommuComponent);
		// 字段Name
		setName(typeArray.getString(0));
		// 初始赋值
		setValue(typeArray.getString(1));
		
		//对应实体的selectedId全路径
		String selectedId = typeArray.getString(16);
		// A blank attribute keeps the default key "itemCode" instead of overwriting it.
		if (null != selectedId && !selectedId.trim().equals("")) {
			setSelectedIdName(selectedId);
		}
		//对应实体的labelId全路径
		String label = typeArray.getString(17);
		if (null != label && !label.trim().equals("")) {
			setLabelName(label);
		}
		// 页面业务where条件
		setWhere(typeArray.getString(13));
		// 页面业务排序字段
		setOrderBy(typeArray.getString(14));
		//对应实体全路径  如：com.dallerio.mdqi.entity.mobile.Group
		setEntityName(typeArray.getString(15));
		//textView的Id 
		setTextViewResourceId(typeArray.getResourceId(18, android.R.layout.simple_spinner_item));
		//是否需要刷新数据
		setRefreshData(typeArray.getBoolean(19, true));
		//下拉列表的添加空数据
		this.isAddNullData = typeArray.getBoolean(20, false);
		
		// The TypedArray is recycled only after every attribute above has been read.
		typeArray.recycle();
		
		// 下拉弹出框
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.commu_dragdown_list_popup_layout, null);
		popupView = (ListView) contentView.findViewById(R.id.popup_listview);
		textView1 = (TextView) contentView.findViewById(R.id.commuPopTextView1);
		textView2 = (TextView) contentView.findViewById(R.id.commuPopTextView2);
		textView3 = (TextView) contentView.findViewById(R.id.commuPopTextView3);
		textView4 = (TextView) contentView.findViewById(R.id.commuPopTextView4);

		popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(contentView);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		};
		
		textView1.setOnClickListener(clickListener);
		textView2.setOnClickListener(clickListener);
		textView3.setOnClickListener(clickListener);
		textView4.setOnClickListener(clickListener);

		popupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				//未配置实体时只关闭下拉框
				if(StringUtil.isBlank(entityName)) {
					popupWindow.dismiss();
					return;
				}
				
				@SuppressWarnings("unchecked")
				final ArrayAdapter<AdapterItem> adapter = (ArrayAdapter<AdapterItem>) popupView.getAdapter();
				final String currentText = adapter.getItem(position).toString();
				setText(currentText);
				// The item id, not the label, becomes the value that getValue returns.
				selectedValue = adapter.getItem(position).getId();
				
				setCurrentSelectedLableName(adapter.getItem(position).toString());
				
				popupWindow.dismiss();
			}
		});

		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					// The popup fills the window, so Gravity.BOTTOM with zero offsets just anchors
					// it to this view's window.
					popupWindow.showAtLocation(DynamicAdapterSpinnerComponent.this, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	/**
	 * 是否需要查询
	 */
	private void isQueryData() {
		// Queries only when refresh is enabled (default true) and an entity name is set; otherwise
		// the list stays empty until setAdapter or refreshData.
		if (this.isRefreshData() && !StringUtil.isBlank(entityName)) {
			this.initQuery();
		}
	}

	/**
	 * 初始查询
	 */
	private void initQuery() {
		//获取上下文对象
		final Context context = getContext();
		//参数转入处理
		Map<String, String> jsonMap = new HashMap<String, String>();
		// Keys stay in the map even when their values are null, for example an unset where or
		// orderBy.
		jsonMap.put("entityName", this.getEntityName());
		jsonMap.put("where", this.getWhere());
		jsonMap.put("orderBy", this.getOrderBy());
		jsonMap.put("selectedIdName", this.getSelectedIdName());
		jsonMap.put("labelName", this.getLabelName());
		
		final DynamicAdapterSpinnerComponent component = this;
		
		// The JSON conditions are handed over together with the strings queryDynamicSpinnerData,
		// conditionJsonStr and dynamicSpinnerWsService, which the task uses for the remote call.
		GetDataTaskEmptyImpl getDataTaskEmptyImpl = new GetDataTaskEmptyImpl(JsonUtils.toJson(jsonMap),
				"queryDynamicSpinnerData", "conditionJsonStr", "dynamicSpinnerWsService") {
			
			@Override
			protected void onPostExecute(String result) {
				if (result != null && !result.trim().equals("")) {
					//json字符串转数组
					List<Map<String, String>> resultListMap = JsonUtils.fromJson(result,
							new TypeToken<List<Map<String, String>>>() {
							});
					
					// A null, blank or empty result leaves any existing adapter and text
					// unchanged.
					if (resultListMap != null && resultListMap.size() != 0) {
						final ArrayAdapter<AdapterItem> adapter = new ArrayAdapter<AdapterItem>(context, getTextViewResourceId());
						
						//页面是否带原始Value
						boolean isNullOfValue = getValue() == null;
						
						//是否含有回调
						boolean isHaveCallBack = getDynamicAdapterSpinnerCallBack() != null;
						
						int i = 0;
						List<AdapterItem> list = new ArrayList<AdapterItem>();
						
						// 列表第一条数据添加空值
						if(isAddNullData) {
							// With isAddNullData the list starts with an item whose id is null and
							// whose label is empty, and that item goes into the callback list too.
							AdapterItem nullAdapterItem = new AdapterItem(null, "");
							adapter.add(nullAdapterItem);
							list.add(nullAdapterItem);
						}
						
						for (Map<String, String> map : resultListMap) {
							if(!isNullOfValue) {
								if (getValue().equals(map.get(selectedIdName))) {
								}
							}
							// Each row is read by the configured keys; with the defaults, a row
							// {"itemCode":"01","itemName":"A"} becomes an item with id "01" and
							// label "A". A missing key gives a null id or label.
							AdapterItem adapterItem = new AdapterItem(map.get(selectedIdName), map.get(labelName));
							adapter.add(adapterItem);
							// Rows are collected for the callback only when one is registered.
							if(isHaveCallBack) {
								list.add(adapterItem);
							}
							i++;
						}
						
						popupView.setAdapter(adapter);
						
						// Reapplies a value stored before loading; for example, a value "01" set
						// from XML now shows label "A". If nothing matches, the text is not
						// changed.
						if(!StringUtil.isBlank(selectedValue)) {
							setValue(selectedValue);
						}
						
						if(isHaveCallBack) {
							getDynamicAdapterSpinnerCallBack().callBack(list, component);
						}
					}
				}
			}
		};
		getDataTaskEmptyImpl.execute();
	}
	
	/**
	 * 刷新查询,调用默认查询
	 */
	public void refreshData() {
		// Unlike the constructor path, this always queries, ignoring the refresh flag and whether
		// an entity name is set.
		this.initQuery();
	}
	
	/**
	 * 执行回调
	 */
	public void executeCallback() {
		// Rebuilds the item list from the current adapter in display order and passes it to the
		// callback, without querying again.
		if(this.getDynamicAdapterSpinnerCallBack() != null && popupView.getAdapter() != null) {
			List<AdapterItem> list = new ArrayList<AdapterItem>();
			for (int i = 0; i < popupView.getAdapter().getCount(); i++) {
				list.add((AdapterItem)getAdapter().getItem(i));
			}
			this.getDynamicAdapterSpinnerCallBack().callBack(list, this);
		}
	}
	
	/**
	 * 是否含有回调
	 * @return
	 */
	public boolean hasCallback() {
		return this.getDynamicAdapterSpinnerCallBack() != null;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Object getValue() {
		return selectedValue;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayAdapter<AdapterItem> getAdapter() {
		// Returns null before init has created the ListView.
		return popupView == null ? null : (ArrayAdapter<AdapterItem>)popupView.getAdapter();
	}

	@Override
	public void setValue(Object value) {
		// Values must be Strings, and the raw value is kept even when no item matches or no list
		// is loaded yet.
		this.selectedValue = (String) value;
		
		if (value != null) {
			//获取适配器
			final ArrayAdapter<AdapterItem> adapter = getAdapter();
			if(adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					// The first item whose id equals the value wins; the leading empty item never
					// matches, because its id is null and the value is not.
					if (value.equals(adapter.getItem(i).getId())) {
						setText(adapter.getItem(i).toString());
						selectedValue = adapter.getItem(i).getId();
						setCurrentSelectedLableName(adapter.getItem(i).toString());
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

	public void setDynamicAdapterSpinnerCallBack(DynamicAdapterSpinnerCallBack dynamicAdapterSpinnerCallBack) {
		this.dynamicAdapterSpinnerCallBack = dynamicAdapterSpinnerCallBack;
	}

	@Override
	public String getPairedName() {
		// No paired field exists, so both paired accessors return null.
		return null;
	}

	@Override
	public Object getPairedValue() {
		return null;
	}
	
	/**
	 * 动态查询当前选中的文本标签
	 * @return
	 */
	public String getCurrentSelectedLableName() {
		return currentSelectedLableName;
	}

	/**
	 * 动态查询当前选中的文本标签
	 * @param currentSelectedLableName
	 */
	public void setCurrentSelectedLableName(String currentSelectedLableName) {
		this.currentSelectedLableName = currentSelectedLableName;
	}

	/**
	 * 设置下拉列表项点击监听
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Replaces the built-in listener, so picking a row no longer updates text or value or
		// closes the popup unless the new listener does it, for example through dismissPop.
		this.popupView.setOnItemClickListener(listener);
	}
	
	/**
	 * 设置下拉框数组内容
	 * @param adapter
	 */
	public void setAdapter(ArrayAdapter<AddrDataItem> adapter) {
		// Puts a list of AddrDataItem entries in place of the queried AdapterItem list;
		// getAnotherAdapter reads it back.
		popupView.setAdapter(adapter);
	}
	
	/**
	 * 获取另外一个设置类型的ListAdapter
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ArrayAdapter<AddrDataItem> getAnotherAdapter() {
		return (ArrayAdapter<AddrDataItem>)popupView.getAdapter();
	}
	
	/**
	 * 关闭下拉框
	 */
	public void dismissPop() {
		popupWindow.dismiss();
	}
	
	/**
	 * 模拟点击指定位置的列表项
	 */
	public void performUserClick(int position) {
		// Passes the visible child at that index as the view and the adapter's item id, so
		// whichever item listener is registered handles it like a tap.
		popupView.performItemClick(popupView.getChildAt(position), position, popupView.getAdapter().getItemId(position));
	}
	
	/**
	 * 回调接口
	 */
	public interface DynamicAdapterSpinnerCallBack {
		/**
		 * Receives the items in display order, including the leading empty item when isAddNullData
		 * is set, plus the component that loaded them.
		 */
		public void callBack(List<AdapterItem> list, DynamicAdapterSpinnerComponent component);
	}
}
