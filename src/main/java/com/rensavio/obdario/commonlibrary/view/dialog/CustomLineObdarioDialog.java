/*
 * A confirm dialog with a title, an optional extra line of text and OK/cancel buttons that reports
 * which button was pressed. Callers set texts and payloads through the setters before show, and
 * show copies them into the views. Those views are found in the constructor, so they exist before
 * onCreate runs. Both buttons dismiss the dialog and then call the inherited listener with a
 * result code and the matching payload. Neither the back key nor an outside touch cancels it.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;

public class CustomLineObdarioDialog extends BaseDialog {
	private TextView titleView;
	private TextView cancelButton;
	private TextView okButton;
	private TextView switchView;
	private LinearLayout cancelLayout;

	private String okData;
	private String titleText;
	private String cancelText;
	private String switchText;
	private String okText;
	private String cancelData;

	public CustomLineObdarioDialog(@NonNull Context context) {
		super(context, R.style.commonMyDialog2);
		this.context = context;
		if (window != null) {
			//去除Window的背景
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_custom_line_obdario,
				null);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) contentView.findViewById(R.id.control_customize_dialog_title);
		switchView = (TextView) contentView.findViewById(R.id.control_customize_dialog_view_switch);
		cancelButton = (TextView) contentView.findViewById(R.id.control_customize_dialog_button_cancel);
		okButton = (TextView) contentView.findViewById(R.id.control_customize_dialog_button_ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelLayout = (LinearLayout) contentView.findViewById(R.id.control_customize_dialog_button_cancel_layout);
	}

	/**
	 * An empty title or OK text keeps whatever the layout already shows. The extra line is shown
	 * or hidden on every call. The cancel layout is only ever hidden here, so once an empty cancel
	 * text hides it, later calls do not bring it back.
	 */
	private void updateViews() {
		if (!StringUtils2.isEmpty(titleText)) {
			titleView.setText(titleText);
		}
		if (!StringUtils2.isEmpty(switchText)) {
			switchView.setVisibility(View.VISIBLE);
			switchView.setText(switchText);
		} else {
			switchView.setVisibility(View.GONE);
		}
		if (!StringUtils2.isEmpty(okText)) {
			okButton.setText(okText);
		}
		if (!StringUtils2.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		} else {
			cancelLayout.setVisibility(View.GONE);
		}
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.control_customize_dialog_button_cancel) {
			dismiss();
			if (listener != null) {
				// Code 1 means cancel and carries cancelData, while the OK branch below sends 0
				// with okData. Either payload is null if its setter was never called.
				listener.onResultWithData(1, cancelData);
			}
		} else if (id == R.id.control_customize_dialog_button_ok) {
			dismiss();
			if (listener != null) {
				listener.onResultWithData(0, okData);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void show() {
		// Texts are applied here, so setter calls made while the dialog is already showing take
		// effect only on the next show.
		updateViews();
		super.show();
	}

	public void setOkData(String okData) {
		this.okData = okData;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public void setSwitchText(String switchText) {
		this.switchText = switchText;
	}

	public void setCancelData(String cancelData) {
		this.cancelData = cancelData;
	}
}
