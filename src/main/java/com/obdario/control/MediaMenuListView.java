/*
 * Grid of media menu entries in which each cell shows an icon, a label and an optional badge.
 * setItems stores the list and installs MediaMenuAdapter only on its first call, and afterwards
 * only notifies the adapter. A static instance field exposes the code-built view while it is
 * attached.
 */
package com.obdario.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.gif.MediaMenuItem;

import java.util.List;

public class MediaMenuListView extends GridView {
	/**
	 * Set only for views built with the one-argument constructor, and cleared while such a view is
	 * detached from its window; instances inflated from XML leave it as it was.
	 */
	public static MediaMenuListView instance;
	
	public class MediaMenuAdapter extends BaseAdapter {
		private List<MediaMenuItem> items;
		private LayoutInflater inflater;
		private ImageView iconView, badgeView;
		private TextView labelView;
		
		public MediaMenuAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setItems(List<MediaMenuItem> items) {
			this.items = items;
		}

		@Override
		public MediaMenuItem getItem(int position) {
			if (items == null) {
				return null;
			}
			MediaMenuItem item = items.get(position);
			if (item != null) {
				return item;
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MediaMenuItem item = getItem(position);
			if (item == null)
				return convertView;
			// The layout falls back to item_media_menu the first time a cell is bound, since
			// itemLayoutRes starts at -1.
			if (itemLayoutRes <= 0)
				itemLayoutRes = R.layout.item_media_menu;
			
			if (convertView == null) {
				convertView = inflater.inflate(itemLayoutRes, parent, false);
			}
			
			// These adapter fields are overwritten on every bind, so they hold only the cell most
			// recently bound.
			iconView = (ImageView) convertView.findViewById(R.id.icon1);
			iconView.setImageResource(item.iconResId);
			
			labelView = (TextView) convertView.findViewById(R.id.label1);
			labelView.setText(item.label);
			
			badgeView = (ImageView) convertView.findViewById(R.id.badgeView);
			// GONE is used rather than INVISIBLE, so a hidden badge takes no space.
			badgeView.setVisibility(item.showBadge ? View.VISIBLE : View.GONE);
			
			convertView.setTag( position);
			
			return convertView;
		}
	}

	public MediaMenuAdapter adapter = null;
	private List<MediaMenuItem> items = null;
	private Context context = null;
	private int itemLayoutRes = -1;
	private int clickPosition = -1;
	/**
	 * True only for views built with the one-argument constructor; it lets onAttachedToWindow
	 * register the view again after it is reattached.
	 */
	private boolean ownsInstance = false;

	public MediaMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MediaMenuListView(Context context) {
		super(context);
		initView(context);
		ownsInstance = true;
		instance = this;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (ownsInstance)
			instance = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears the static only when it still points at this view. Example: code-built view A is
		// registered, code-built view B then takes over, and detaching A leaves instance pointing
		// at B.
		if (instance == this)
			instance = null;
		super.onDetachedFromWindow();
	}

	private void initView(Context context) {
		this.context = context;
		this.setCacheColorHint(Color.TRANSPARENT);
	}

	/**
	 * Later calls ignore the passed list and keep the first one, so changes to the menu must be
	 * made to that list before calling again.
	 */
	public void setItems(List<MediaMenuItem> items) {
		if (adapter == null) {
			this.items = items;
			adapter = new MediaMenuAdapter(this.context);
			adapter.setItems(this.items);
			this.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	public boolean isValidPosition(int position) {
		return items != null && position >= 0 && position < items.size();
	}
	
	public MediaMenuItem getMenuItem(int position) {
		if (isValidPosition(position))
			return items.get(position);
		return null;
	}
	
	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}
	public int getItemClickPosition() {
		return clickPosition;
	}
}
