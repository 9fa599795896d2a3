/*
 * Shows a bottom-anchored prompt dialog with a gender-dependent message, a close icon and an
 * action button. The constructor styles the window, looks up the module service through ARouter
 * and inflates the layout. onCreate then sets that layout at full screen width, wires the views
 * and fills in the text. The action button is reported to an external listener, while the close
 * icon dismisses the dialog.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.alibaba.android.arouter.launcher.ARouter;

public class CustomDynamicDialog extends BaseDialog {

	private OnDynamicClickListener clickListener;
	private TextView                dynamicText;
	private ImageView               closeImage;
	private CommonButton            actionButton;
	private View                    contentView3;
	private IObdarioModuleSeivice   moduleService;

	public CustomDynamicDialog(@NonNull Context context) {
		super(context, R.style.commonMyDialog2);
		this.context = context;
		if (window != null) {
			//去除Window的背景
			window.setBackgroundDrawableResource(android.R.color.transparent);
			//设置在底部
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dynamic_guide_anim);
		}
		setCanceledOnTouchOutside(false);
		// This lookup may yield null. bindDynamicText checks for that and then leaves the layout's
		// default text in place.
		moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
		contentView3 = LayoutInflater.from(context).inflate(R.layout.common_dynamic_dialog, null);
	}

	/**
	 * Runs from onCreate on the view inflated in the constructor, so these fields stay null until
	 * the dialog is first created.
	 */
	private void initViews() {
		dynamicText = (TextView) contentView3.findViewById(R.id.tv_dynamic);
		closeImage = (ImageView) contentView3.findViewById(R.id.iv_close);
		closeImage.setOnClickListener(this);
		actionButton = (CommonButton) contentView3.findViewById(R.id.commonButton);
		actionButton.setOnClickListener(this);
	}

	private void bindDynamicText() {
		if (moduleService != null && moduleService.getCurrentUser() != null) {
			// Gender "1" selects the first message. Any other value, including null, selects the
			// second, because equals is called on the literal.
			if ("1".equals(moduleService.getCurrentUser().getGender())) {
				dynamicText.setText("小哥哥、有趣的动态更能吸引别人的关注哦");
			} else {
				dynamicText.setText("小姐姐、有趣的动态更能吸引别人的关注哦");
			}
		}
	}

	int getContentWidth() {
		return getScreenWidth();
	}

	public void setOnDynamicClickListener(OnDynamicClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The action button always passes null as data, so a listener of any type parameter
		// receives no payload.
		if (v.getId() == R.id.commonButton) {
			if (clickListener != null)
				clickListener.OnDynamicClick(v, null);
		} else if (v.getId() == R.id.iv_close) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(contentView3, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();
		bindDynamicText();
	}

	public interface OnDynamicClickListener<T> {
		public void OnDynamicClick(View v, T data);
	}

}
