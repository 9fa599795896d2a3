/*
 * Shows a retention popup whose title, subtitle, two button labels and close icon come from a
 * SecondPopup. The constructor only inflates one of two layouts, and onCreate, which runs on the
 * first show, finds the views and binds the popup, so setPopup must be called before that first
 * show. Button clicks run the configured tag through ConfigResponseParser and then usually notify
 * the ItemClickListener. While shown, the dialog is registered with the default EventBus and
 * closes itself on a matching event code, and dismiss unregisters it.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.SecondPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：充值二次弹窗挽留
 */
@EventBusEnabled
@SuppressLint("NewApi")
public class RechargeExitDialog extends BaseDialog {
	private View contentView;
	private SecondPopup popup;
	private ItemClickListener listener;
	/**
	 * When true and the popup's show_close is "1", a button that carries a tag returns after
	 * handling it and never reaches the listener.
	 */
	private boolean requireClose;

	private TextView tvTitle;
	private TextView tvDesc;
	private ImageView ivClose;
	private TextView tvCancel;
	private TextView tvConfirm;

	/**
	 * Taken from the first and second entries of the popup's button list in bindData; they stay
	 * null when that list has fewer than two entries, and onClick then skips tag handling.
	 */
	private SecondPopup.ButtonBean cancelButtonBean;
	private SecondPopup.ButtonBean confirmButtonBean;

	/**
	 * @param type 为 true 时使用 common_recharge_exit_dialog_2 布局
	 */
	public RechargeExitDialog(@NonNull Context context, boolean type) {
		super(context, R.style.commonMyDialog2);
		this.context = context;
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		if(type){
			contentView = LayoutInflater.from(context).inflate(R.layout.common_recharge_exit_dialog_2, null);
		}else{
			contentView = LayoutInflater.from(context).inflate(R.layout.common_recharge_exit_dialog, null);
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		// With no popup nothing is bound, so the layout's own texts and close icon visibility
		// remain.
		if(popup != null){
			tvTitle.setText(StringUtils2.nullToEmpty(popup.getTitle()));
			tvDesc.setText(StringUtils2.nullToEmpty(popup.getTitle_sub()));
			// A list with only one button leaves both labels as the layout set them; with two or
			// more, index 0 feeds the cancel label and index 1 the confirm label, and any further
			// entries are ignored.
			if(CollectionUtils.isNotEmpty(popup.getButton())
					&& popup.getButton().size() >= 2){
				cancelButtonBean = popup.getButton().get(0);
				confirmButtonBean = popup.getButton().get(1);
				if(cancelButtonBean != null){
					tvCancel.setText(StringUtils2.nullToEmpty(cancelButtonBean.getText()));
				}
				if(confirmButtonBean != null){
					tvConfirm.setText(StringUtils2.nullToEmpty(confirmButtonBean.getText()));
				}
			}

			// show_close is compared as a string, so any other value, including null, hides the
			// icon; the null check covers a layout that has no iv_close view, since findViewById
			// then returns null.
			if("1".equals(popup.getShow_close())){
				if(ivClose != null){
					ivClose.setVisibility(View.VISIBLE);
				}
			}else{
				if(ivClose != null){
					ivClose.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		tvTitle = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
		tvDesc = contentView.findViewById(R.id.tv_desc);
		tvCancel = contentView.findViewById(R.id.tv_cancel);
		// Both buttons and the optional close icon share this dialog's onClick, which tells them
		// apart by view id.
		tvCancel.setOnClickListener(this);
		tvConfirm = contentView.findViewById(R.id.tv_submit);
		tvConfirm.setOnClickListener(this);

		ivClose = contentView.findViewById(R.id.iv_close);
		if(ivClose != null){
			ivClose.setOnClickListener(this);
		}

		ViewHelper.getInstance().applyButtonStyle(tvCancel, tvConfirm);

	}

	/**
	 * 为 true 且弹窗显示关闭按钮时，按钮处理跳转后不再回调点击监听
	 *
	 * @param requireClose
	 */
	public void setRequireClose(boolean requireClose) {
		this.requireClose = requireClose;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Both this check and the one in show read the class's own @EventBusEnabled annotation, so
		// registration and unregistration stay paired whether or not it is present.
		if (RechargeExitDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	public void setPopup(SecondPopup popup){
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Example: with show_close "1", requireClose true and a tagged confirm button, tapping
		// tv_submit handles the tag and returns, so the listener is not told; with requireClose
		// false it then receives the view and the popup. An untagged button and the close icon go
		// straight to the listener.
		switch (v.getId()) {
			case R.id.tv_cancel:
				if (cancelButtonBean != null && !StringUtils2.isEmpty(cancelButtonBean.getTag())) {
					ConfigResponseParser.handleTag(cancelButtonBean.getTag(), context);
					if (requireClose && (popup != null && "1".equals(popup.getShow_close()))) {
						return;
					}
				}
				break;
			case R.id.tv_submit:
				if (confirmButtonBean != null && !StringUtils2.isEmpty(confirmButtonBean.getTag())) {
					ConfigResponseParser.handleTag(confirmButtonBean.getTag(), context);
					if (requireClose && (popup != null && "1".equals(popup.getShow_close()))) {
						return;
					}
				}
				break;
			default:
				break;
		}
		if (listener != null) {
			listener.OnItemClick(v, popup);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Width comes from BaseDialog's getDialogWidth and height wraps content; initViews must
		// follow setContentView, and bindData must follow initViews because it writes into the
		// view fields.
		super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();
		bindData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> eventMessage) {
		switch (eventMessage.getEventCode()) {
			// Any sender posting this code closes the dialog; the subscription asks for delivery
			// on the main thread.
			case "EVENT_CODE_0108":
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void show() {
		super.show();
		if (RechargeExitDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Used raw in this class; onClick passes the SecondPopup as the second argument.
	 */
	public interface ItemClickListener<T> {
		void OnItemClick(View v, T t);
	}


}
