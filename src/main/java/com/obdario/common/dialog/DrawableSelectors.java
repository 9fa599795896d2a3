/*
 * Builds a StateListDrawable that shows one drawable while a view is pressed or focused and
 * another in every other state; the class also fills in BaseAdapter with an adapter that reports
 * zero rows and returns the recycled view as given.
 */
package com.obdario.common.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class DrawableSelectors extends BaseAdapter {
	/**
	 * Entries are matched in the order they are added and the first match wins, so the empty state
	 * set must stay last as the fallback; added earlier, it would match every state and
	 * unselectDrawable would always show.
	 */
	public static StateListDrawable createSelector(Drawable unselectDrawable, Drawable selectedDrawable){
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
		stateDrawable.addState(new int[]{android.R.attr.state_focused}, selectedDrawable);
		stateDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, selectedDrawable);
		stateDrawable.addState(new int[]{}, unselectDrawable);
		return stateDrawable;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
