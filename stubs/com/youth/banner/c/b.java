// Stand-in for Banner 1.4 (com.youth.banner) as the app's customised copy of it, which no registry
// serves; the app calls it partly by the shrunk names of its release build, which this keeps.
// OnBannerListener: told which page was tapped.
package com.youth.banner.c;

public interface b {
    void OnBannerClick(int position);

    /** A page's view as the pager shows it (nothing to do by default). */
    default void o8(android.view.View view, androidx.viewpager.widget.PagerAdapter adapter, int position) {
        onPagerItemClick(view, adapter, position);
    }

    /** The same under the name some listeners implement. */
    default void onPagerItemClick(android.view.View view, androidx.viewpager.widget.PagerAdapter adapter, int position) {
    }
}
