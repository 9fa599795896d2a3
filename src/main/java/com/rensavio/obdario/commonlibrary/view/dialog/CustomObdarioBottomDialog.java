/*
 * A bottom sheet that lists ListDialogBean items in a RecyclerView above a cancel row, and
 * dismisses itself on any tap. The constructor inflates the layout and pins the window to the
 * bottom at full width. onCreate sets that layout and only then builds the adapter, binder and
 * divider. Items passed to setItems before or after creation both end up in the adapter, since the
 * two share one list. A tapped item goes to the caller's listener before the dialog closes.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 自定义底部弹出菜单
 */
public class CustomObdarioBottomDialog extends BaseDialog {
	private RecyclerView recyclerView;
	/**
	 * The adapter is built on this same list in onCreate. setItems changes it in place and
	 * notifies the adapter once it exists.
	 */
	private ArrayList    items = new ArrayList();
	private MultiTypeAdapter adapter;
	private BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;
	private TextView cancelTextView;
	private View     cancelDivider;
	private Context context3;
	private View contentView4;

	public CustomObdarioBottomDialog(@NonNull Context context) {
		super(context, R.style.commonMyDialog2);
		this.context3 = context;
		contentView4 = LayoutInflater.from(context).inflate(R.layout.common_bottom_dialog, null);
		// Uses the inherited window in the constructor, before onCreate, so the gravity and size
		// are in place for the first show.
		adjustWindow();
	}

	/**
	 * Looks views up through the dialog, so it works only after setContentView in onCreate.
	 */
	private void initViews() {
		cancelDivider = findViewById(R.id.cancel_divider);
		cancelTextView = (TextView) findViewById(R.id.tv_cancel);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new MultiTypeAdapter(items);
		ListDialogBinder binder = new ListDialogBinder();
		binder.setBottomLayout(true);
		binder.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
			public void OnItemClick(View v, ListDialogBinder.ListDialogBean item) {
				// Null items are not forwarded, but the dialog is still dismissed on every tap.
				if (itemClickListener != null && item != null) {
					itemClickListener.OnItemClick(v, item);
				}
				dismiss();
			}
		});
		CommonDividerItemDecoration decoration = new CommonDividerItemDecoration(context3, LinearLayoutManager.VERTICAL);
		Drawable drawable = ContextCompat.getDrawable(context3, R.drawable.common_divider);
		// When the divider drawable cannot be resolved, the list is shown without any decoration.
		if (drawable != null) {
			decoration.setDrawable(drawable);
			recyclerView.addItemDecoration(decoration);
		}
		adapter.register(ListDialogBinder.ListDialogBean.class, binder);
		recyclerView.setAdapter(adapter);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * Replaces the contents rather than appending. A null list makes addAll throw
	 * NullPointerException after the old items have already been cleared.
	 */
	public void setItems(List<ListDialogBinder.ListDialogBean> items) {
		this.items.clear();
		this.items.addAll(items);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setItemClickListener(BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void adjustWindow() {
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; // 窗口横向铺满
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setBackgroundDrawable(null);
		setWindowAttributes(layoutParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The width is the screen width, matching the full-width window set in adjustWindow.
		super.setContentView(contentView4, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		initViews();
	}
}
