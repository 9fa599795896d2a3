/*
 * Lets the user pick male or female in a dialog that cannot be closed by tapping outside. onCreate
 * wires the views and starts with male selected. Tapping either avatar updates the selection and
 * its highlight, reports the choice to the listener and closes; the confirm button reports the
 * current choice, and the close icon closes without reporting.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

/**
 * Gender selection dialog
 */
public class SexSelectDialog extends BaseDialog {
	private SexSelectDialog.ItemClickListener listener;

	private ImageView ivClose;
	private CircleImageView ivMan;
	private TextView tvMan;
	private CircleImageView ivWoman;
	private TextView tvWoman;
	private TextView tvConfirm;

	/**
	 * Holds UserInfo.MAN or UserInfo.WOMAN; this is the value every listener call receives.
	 */
	private String sex_selected = UserInfo.MAN;
	private View contentView;

	public SexSelectDialog(@NonNull Context context) {
		super(context, R.style.commonMyDialog2);
		this.context = context;
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		setCanceledOnTouchOutside(false);

		contentView = LayoutInflater.from(context).inflate(R.layout.common_sex_select_dialog, null);
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		ivClose = contentView.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(this);

		ivMan = contentView.findViewById(R.id.iv_man);
		ivMan.setOnClickListener(this);
		ivWoman = contentView.findViewById(R.id.iv_woman);
		ivWoman.setOnClickListener(this);

		tvMan = contentView.findViewById(R.id.tv_man);
		tvWoman = contentView.findViewById(R.id.tv_woman);

		tvConfirm = contentView.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(this);
	}

	/**
	 * 选中女性
	 */
	private void setFemaleSelected() {
		// Both avatars and labels are reset together so only one side looks selected; colours are
		// resolved from the application's resources, not the dialog's context.
		sex_selected = UserInfo.WOMAN;

		ivMan.setImageResource(R.drawable.common_sex_man_normal_ic);
		tvMan.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_999999));

		ivWoman.setImageResource(R.drawable.common_sex_woman_selected_ic);
		tvWoman.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_aa6dff));
	}

	/**
	 * 选中男性
	 */
	private void setMaleSelected() {
		sex_selected = UserInfo.MAN;

		ivMan.setImageResource(R.drawable.common_sex_man_selected_ic);
		tvMan.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_2f4bf3));

		ivWoman.setImageResource(R.drawable.common_sex_woman_normal_ic);
		tvWoman.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_999999));
	}

	/**
	 * 初始化默认选中男性
	 */
	private void initDefaultSelected() {
		setMaleSelected();
	}

	int getContentWidth() {
		// Example: if the limited screen width is 1080 px at a density of 3, the content is 1080 -
		// 180 = 900 px wide.
		return getLimitedScreenWidth() - dpToPx(60);
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
			// An avatar tap selects and reports in one step; the listener gets the tapped view and
			// the new value before the dialog closes.
			case R.id.iv_woman:
				setFemaleSelected();

				if (listener != null) {
					listener.OnItemClick(v, sex_selected);
				}

				dismiss();
				break;
			case R.id.iv_man:
				setMaleSelected();
				if (listener != null) {
					listener.OnItemClick(v, sex_selected);
				}

				dismiss();
				break;
			// Reports the current selection unchanged, which is male unless an avatar was tapped.
			case R.id.tv_confirm:
				if (listener != null) {
					listener.OnItemClick(v, sex_selected);
				}

				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

		initViews();

		// Must follow initViews because setMaleSelected writes to the image and text views.
		initDefaultSelected();
	}

	public interface ItemClickListener<T> {
		void OnItemClick(View v, T t);
	}


}
