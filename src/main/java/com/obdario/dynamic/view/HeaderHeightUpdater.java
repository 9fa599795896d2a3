/*
 * Reads the adapter header's height into fragment.headerHeight, then posts HeaderHeightApplier to
 * the empty layout so that height is applied on a later pass.
 */
package com.obdario.dynamic.view;

import android.widget.RelativeLayout;

class HeaderHeightUpdater implements Runnable {
	final DynamicListFragmentNew         fragment;
	final RelativeLayout.LayoutParams params;

	HeaderHeightUpdater(DynamicListFragmentNew fragment , RelativeLayout.LayoutParams params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override public void run() {
		fragment.headerHeight = fragment.blogAdapter.getHeaderLayout().getHeight();
		fragment.emptyLayout.post(new HeaderHeightApplier(this));
	}
}
