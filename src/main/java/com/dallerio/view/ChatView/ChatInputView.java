package com.dallerio.view.ChatView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 聊天界面底部输入栏：文字输入发送、图片、按住说话
 */
public class ChatInputView extends LinearLayout implements View.OnClickListener {

	private Button switchBtn;// 文字/语音切换
	private EditText inputEt;
	private Button voiceBtn;// 按住说话
	private Button imageBtn;
	private Button sendBtn;

	private ChatInputStatusListener statusListener;
	private ChatInputSendListener sendListener;

	private boolean isRecording = false;
	private boolean isCancel = false;
	private float startY;
	private long startTime;

	public ChatInputView(Context context) {
		super(context);
		init(context);
	}

	public ChatInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		switchBtn = new Button(context);
		switchBtn.setText("语音");
		switchBtn.setOnClickListener(this);
		addView(switchBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		inputEt = new EditText(context);
		addView(inputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		voiceBtn = new Button(context);
		voiceBtn.setText("按住 说话");
		voiceBtn.setVisibility(View.GONE);
		voiceBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onVoiceTouch(event);
			}
		});
		addView(voiceBtn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		imageBtn = new Button(context);
		imageBtn.setText("图片");
		imageBtn.setOnClickListener(this);
		addView(imageBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		sendBtn = new Button(context);
		sendBtn.setText("发送");
		sendBtn.setOnClickListener(this);
		addView(sendBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setStatusListener(ChatInputStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public void setSendListener(ChatInputSendListener sendListener) {
		this.sendListener = sendListener;
	}

	@Override
	public void onClick(View v) {
		if (v == switchBtn) {
			boolean toVoice = voiceBtn.getVisibility() != View.VISIBLE;
			voiceBtn.setVisibility(toVoice ? View.VISIBLE : View.GONE);
			inputEt.setVisibility(toVoice ? View.GONE : View.VISIBLE);
			switchBtn.setText(toVoice ? "键盘" : "语音");
		} else if (v == imageBtn) {
			if (sendListener != null) {
				sendListener.onChatSendImage(this);
			}
		} else if (v == sendBtn) {
			String text = inputEt.getText().toString().trim();
			if (!TextUtils.isEmpty(text)) {
				inputEt.setText("");
				if (sendListener != null) {
					sendListener.onChatSendText(this, text);
				}
			}
		}
	}

	private boolean onVoiceTouch(MotionEvent event) {
		float distance = ChatInputConfig.DISTANCE_Y_VOICE_STATUS_CHANGE * getResources().getDisplayMetrics().density;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isRecording = true;
			isCancel = false;
			startY = event.getRawY();
			startTime = System.currentTimeMillis();
			voiceBtn.setText("松开 发送");
			if (sendListener != null) {
				sendListener.onChatSendVoice(this, ChatInputConfig.VOICE_Start_OK);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (isRecording) {
				// 上滑一定距离后松开取消发送
				isCancel = startY - event.getRawY() > distance;
				voiceBtn.setText(isCancel ? "松开手指，取消发送" : "松开 发送");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isRecording) {
				isRecording = false;
				voiceBtn.setText("按住 说话");
				if (isCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (statusListener != null) {
						statusListener.onDeleteViewStart(System.currentTimeMillis() - startTime);
					}
					if (sendListener != null) {
						sendListener.onChatSendVoice(this, ChatInputConfig.VOICE_End_Cancle);
					}
				} else if (sendListener != null) {
					sendListener.onChatSendVoice(this, ChatInputConfig.VOICE_End_OK);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 结束录音状态
	 * 
	 * @param isSend
	 *            是否发送已录的语音
	 */
	public void stopSpeecher(boolean isSend) {
		if (!isRecording) {
			return;
		}
		isRecording = false;
		voiceBtn.setText("按住 说话");
		if (isSend && sendListener != null) {
			sendListener.onChatSendVoice(this, ChatInputConfig.VOICE_End_OK);
		}
	}
}
