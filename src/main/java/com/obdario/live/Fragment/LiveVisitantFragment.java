/*
 * Shows a visitor intro panel: the "introText" argument is set on the text view when not blank,
 * and ViewHelper styles the panel. The panel's empty click listener takes every tap on it, so taps
 * do not reach views behind it.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;

public class LiveVisitantFragment extends BaseFragment {

	private View rootView;

	private LinearLayout introLayout;
	private TextView introTextView;

	private String introText = "";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// A missing key gives null, which the blank check in onCreateView skips, so the layout's
		// text stays.
		introText = arguments.getString("introText");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_live_visitant_intro, container, false);

		introLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_visitant_info);
		// 拦截点击，不做处理
		introLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			};
		});

		introTextView = (TextView) rootView.findViewById(R.id.tv_live_visitant_info);

		if (StringUtil2.isNotBlank(introText)) {
			introTextView.setText(introText);
		}

		// Styling runs after the text is set and before the view is returned.
		ViewHelper.getInstance().applyViewStyle(introLayout);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onVisibleChanged(boolean isVisibleToUser) {

	}

	@Override
	public void onLazyLoad() {

	}
}
