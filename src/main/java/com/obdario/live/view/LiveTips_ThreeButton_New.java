/*
 * Shows a modal prompt with up to three buttons; its texts are set through the setters before the
 * dialog is shown. onCreateView reads those fields once. It hides the title bar, message, switch
 * line, cancel button and reply button whenever StringUtil.stringEmpty reports their text empty,
 * while the OK button stays visible and keeps its layout text unless okText is given. Every button
 * only dismisses the dialog, and the class exposes no callback for which one was pressed. Setters
 * called after the view is built do not change what is shown.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.R;
import com.obdario.control.util.StringUtil;

/**
 * 三按钮提示弹框
 */
@SuppressWarnings("unused")
public class LiveTips_ThreeButton_New extends DialogFragment implements View.OnClickListener {

	/**
	 * Holds the title and is hidden as a whole when no title is set.
	 */
	private RelativeLayout topView;
	private TextView titleView,
            messageView,
            switchView,
            cancelButton,
            replyButton,
            okButton;
	private LinearLayout cancelLayout,
            replyLayout;

	/**
	 * Read only in onCreateView: a null or empty value hides the matching part of the dialog,
	 * except okText, which only replaces the OK label.
	 */
	private String title, message, switchText, cancelText, okText, replyText;// 提示文字

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSwitchText(String switchText) {
		this.switchText = switchText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	@Override
	public void onClick(View v) {
		// All three buttons end in dismiss; reply has its own case but does the same thing.
		switch (v.getId()) {
		case R.id.control_customize_dialog_button_cancel:// 取消
		case R.id.control_customize_dialog_button_ok:// 确定
			dismiss();
			break;
		case R.id.control_customize_dialog_button_reply:// 回复
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Builds the dialog with the control_ts_dialog style from the picture library's resources;
		// the content comes from onCreateView.
		return new Dialog(getActivity(), R.style.control_ts_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the dialog fragment places the returned view in
		// its window itself.
		View view = inflater.inflate(
				R.layout.control_activity_generic_customize_dialog_new,
				container, false);

		topView = (RelativeLayout) view.findViewById(R.id.control_customize_dialog_view_top);
		cancelLayout = (LinearLayout) view.findViewById(R.id.control_customize_dialog_button_cancel_layout);
		replyLayout = (LinearLayout) view.findViewById(R.id.control_customize_dialog_button_reply_layout);
		titleView = (TextView) view.findViewById(R.id.control_customize_dialog_title);
		messageView = (TextView) view.findViewById(R.id.control_customize_dialog_message);
		switchView = (TextView) view.findViewById(R.id.control_customize_dialog_view_switch);
		cancelButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_cancel);
		replyButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_reply);
		okButton = (TextView) view.findViewById(R.id.control_customize_dialog_button_ok);

		// The switch line gets no listener, so it is display-only.
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);

		/**
		 * title部分显示隐藏
		 */
		if(!StringUtil.stringEmpty(title)){
			titleView.setText(title);
			topView.setVisibility(View.VISIBLE);
		} else {
			topView.setVisibility(View.GONE);
		}
		/**
		 * 消息显示
		 */
		if(!StringUtil.stringEmpty(message)){
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}

		/**
		 * 切换按钮
		 */
		if(!StringUtil.stringEmpty(switchText)){
			switchView.setVisibility(View.VISIBLE);
			switchView.setText(switchText);
		} else {
			switchView.setVisibility(View.GONE);
		}
		// No else branch: with an empty okText the OK button keeps the text the layout gives it
		// and is never hidden.
		if(!StringUtil.stringEmpty(okText)){
			okButton.setText(okText);
		}


		/**
		 * 取消按钮显示隐藏
		 */
		if(!StringUtil.stringEmpty(cancelText)){
			// Visibility is set on the enclosing layout rather than the button, so the button's
			// whole slot disappears; the reply branch below does the same.
			cancelLayout.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelText);
		} else {
			cancelLayout.setVisibility(View.GONE);
		}

		/**
		 * 回复按钮显示隐藏
		 */
		if(!StringUtil.stringEmpty(replyText)){
			replyButton.setText(replyText);
			replyLayout.setVisibility(View.VISIBLE);
		} else {
			replyLayout.setVisibility(View.GONE);
		}

		return view;
	}

}
