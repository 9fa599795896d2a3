/*
 * A ScrollView that forwards each scroll change to an optional ScrollListener, passing itself and
 * the new vertical offset.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	
	private ScrollListener scrollListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	
	public final void setScrollListener(ScrollListener listener)
	{
		this.scrollListener = listener;
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first so the scroll state is already updated when the listener is
		// called; with no listener set, nothing else happens.
		super.onScrollChanged(l, t, oldl, oldt);

		if ( scrollListener != null )
		{
			scrollListener.onScrollChanged(this, t);
		}

	}
}
