/*
 * Sizes the fragment's empty layout to fill the recycler below the header: height equals recycler
 * height minus headerHeight, so 1200 − 300 gives 900 px.
 */
package com.obdario.dynamic.view;

import android.widget.RelativeLayout;

 class HeaderHeightApplier implements Runnable {
		final HeaderHeightUpdater updater;

		HeaderHeightApplier(HeaderHeightUpdater updater) {
			this.updater = updater;
		}

		@Override public void run() {
			RelativeLayout.LayoutParams p = updater.params;
			int recyclerHeight = updater.fragment.recyclerView.getHeight();
			recyclerHeight -= updater.fragment.headerHeight;
			p.height = recyclerHeight;
			updater.fragment.emptyLayout.setLayoutParams(p);
		}
	}
