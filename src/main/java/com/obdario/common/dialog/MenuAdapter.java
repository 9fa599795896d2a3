package com.obdario.common.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 菜单（CustomizeDialogMenu）的列表：每项一行文字，不可用的项显示为灰色
 */
public class MenuAdapter extends BaseAdapter {

	private final Context context;
	private List<MenuItem> items;
	private boolean selectable = true;

	public MenuAdapter(Context context, List<MenuItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List<MenuItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setSelectable(Boolean selectable) {
		this.selectable = selectable == null || selectable;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public boolean isEnabled(int position) {
		return selectable && items.get(position).enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			int height = (int) (48 * context.getResources().getDisplayMetrics().density);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			row.setGravity(Gravity.CENTER);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		MenuItem item = items.get(position);
		row.setText(item.text);
		row.setEnabled(isEnabled(position));
		row.setAlpha(isEnabled(position) ? 1f : 0.4f);
		return row;
	}
}
