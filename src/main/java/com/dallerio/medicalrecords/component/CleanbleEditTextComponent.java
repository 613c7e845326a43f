/*
 * Single-line text field that shows a right-side clear icon while it holds text and empties itself
 * when that icon area is tapped. Construction reads a name and a value from the CommuComponent
 * styled attributes. init then installs the icon, a focus listener and a text watcher; both
 * listeners call setClearDrawableVisible to add or remove the icon. As a NameValuebleComponent,
 * its value is the current text and its paired name and value are null. An optional callback hears
 * about each clear.
 */
package com.dallerio.medicalrecords.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dallerio.areaAppClient.R;

/**
 * 带清楚图标的编辑框
 */
public class CleanbleEditTextComponent extends EditText implements
		NameValuebleComponent {

	protected String name;

	protected Object value;

	protected Drawable mRightDrawable;

	protected OnTouchCleanIconCallback onTouchCleanIconCallback;

	public CleanbleEditTextComponent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are applied first so the initial value text is in place, then init sets up
		// the icon hidden. Both methods are overridable and run inside this constructor, before
		// any subclass field initializers.
		init(context, attrs);
		init();
	}

	public CleanbleEditTextComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		init();
	}

	public CleanbleEditTextComponent(Context context) {
		super(context);
		// Without attributes no name or value is read and setSingleLine is not applied; only the
		// icon and listeners are set up.
		init();
	}

	public OnTouchCleanIconCallback getOnTouchCleanIconCallback() {
		return onTouchCleanIconCallback;
	}

	public void setOnTouchCleanIconCallback(
			OnTouchCleanIconCallback onTouchCleanIconCallback) {
		this.onTouchCleanIconCallback = onTouchCleanIconCallback;
	}

	/**
	 * 初始化属性
	 * 
	 * @param context
	 * @param attrs
	 */
	protected void init(Context context, AttributeSet attrs) {
		// Index 0 is read as the name and index 1 as the initial value. setValue is overridable,
		// so a subclass may also parse that value here.
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.CommuComponent);
		this.setName(typeArray.getString(0));
		this.setValue(typeArray.getString(1));
		typeArray.recycle();
		setSingleLine(true);
	}

	/**
	 * 初始化组件，包含添加点击事件，和对组件一些属性的设置等。
	 */
	protected void init() {
		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片，在res/drawable/delete_selector.xml，我们可以直接拿来使用
		mRightDrawable = getCompoundDrawables()[2];
		// Index 2 of getCompoundDrawables is the right drawable. The fallback needs explicit
		// bounds because setCompoundDrawables does not size drawables itself.
		if (mRightDrawable == null) {
			mRightDrawable = getResources().getDrawable(
					R.drawable.delete_selector);
			mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(),
					mRightDrawable.getIntrinsicHeight());
		}

		// 默认设置成不可见，焦点改变时改变状态
		setOnFocusChangeListener(new FocusChangeListenerImpl());

		// 设置输入框里面内容发生改变的监听,根据改变后的值来改变清楚图标可见状态。
		addTextChangedListener(new TextWatcherImpl());

		// 设置清楚按钮是否可见
		setClearDrawableVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// The icon area is the strip between the total right padding, which includes the drawable,
		// and the plain right padding. For example, width 300, total right padding 60 and right
		// padding 10 accept x between 240 and 290, exclusive.
		case MotionEvent.ACTION_UP:
			// 判断有没有点清楚图标范围内
			boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
					&& (event.getX() < (getWidth() - getPaddingRight()));
			boolean hasVal = getText().toString().length() >= 1;
			if (isInnerWidth && hasVal) {
				// Clearing fires the text watcher, which hides the icon before the callback runs.
				// Returning true consumes the release.
				this.setText("");
				if (null != onTouchCleanIconCallback) {
					onTouchCleanIconCallback.executeCallback(this);
				}
				return true;
			}
		// A release outside the icon, or on an empty field, falls through here to normal touch
		// handling.
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 设置清楚按钮是否可见
	 * */
	protected void setClearDrawableVisible(boolean isVisible) {
		// Rebuilds all four compound drawables, keeping left, top and bottom and switching only
		// the right one between the stored icon and null.
		Drawable rightDrawable = null;
		if (isVisible) {
			rightDrawable = mRightDrawable;
		}
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1],
				rightDrawable,
				getCompoundDrawables()[3]);
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Object getValue() {
		// Returns the displayed text, so any value read back is a string.
		return this.getText().toString();
	}

	@Override
	public void setValue(Object value) {
		// Null, or any value whose trimmed string is "null", shows as empty text. Other values are
		// shown through concatenation, so 12 becomes "12". The text watcher then updates the icon.
		super.setText((value == null || value.toString().trim().equals("null")) ? ""
				: ("" + value));
	}

	@Override
	public String getPairedName() {
		// There is no paired field, so both paired accessors return null.
		return null;
	}

	@Override
	public Object getPairedValue() {
		return null;
	}

	/**
	 * @类描述：输入框里面内容变化监听器
	 * 
	 */
	private class TextWatcherImpl implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every text change, including programmatic setText, so the icon tracks
			// whether any text is present, with or without focus.
			boolean isVisible = getText().toString().length() >= 1;
			setClearDrawableVisible(isVisible);
		}

	}

	/**
	 * @类描述：焦点改变监听器
	 * 
	 */
	private class FocusChangeListenerImpl implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus shows the icon only when text exists; losing focus always hides it.
			if (hasFocus) {
				boolean isVisible = getText().toString().length() >= 1;
				setClearDrawableVisible(isVisible);
			} else {
				setClearDrawableVisible(false);
			}
		}
	}

	/**
	 * @类描述：清楚图片点击后的回调接口
	 * 
	 */
	public interface OnTouchCleanIconCallback {

		/**
		 * Called after a tap on the icon has cleared the text, with this field as the argument.
		 */
		public void executeCallback(CleanbleEditTextComponent cleanbleEditTextComponent);

	}

}
