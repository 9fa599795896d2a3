// Stand-in for Banner 1.4 (a small working replacement).
package com.youth.banner.view;

public class BannerViewPager2 {
    public void addOnPageChangeListener(Object a0) {  // GEN: viewPager.addOnPageChangeListener(this);
    }

    public Object getContext() {  // GEN: this.scroller = new com.youth.banner.a(viewPager.getContext());
        return null;
    }

    public static Object getLayoutParams() {  // GEN: RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loveStoryBanner.getView
        return null;
    }

    public void setAdapter(Object a0) {  // GEN: viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int a0) {  // GEN: viewPager.setCurrentItem(2);
    }

    public void setCurrentItem(int a0, boolean a1) {  // GEN: viewPager.setCurrentItem(position, false);
    }

    public void setFocusable(boolean a0) {  // GEN: viewPager.setFocusable(true);
    }

    public static void setLayoutParams(Object a0) {  // GEN: loveStoryBanner.getViewPager().setLayoutParams(params);
    }

    public void setOffscreenPageLimit(int a0) {  // GEN: viewPager.setOffscreenPageLimit(10);
    }

    public static void setPadding(int a0, int a1, int a2, int a3) {  // GEN: loveStoryBanner.getViewPager().setPadding((int) width, 0, (int) width, 0);
    }

    public void setScrollable(boolean a0) {  // GEN: viewPager.setScrollable(true);
    }
}
