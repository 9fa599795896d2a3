// Stand-in for Banner 1.4 (a small working replacement).
package com.youth.banner;

import android.app.Activity;
import java.util.List;

public class Banner {
    public void C(int a0) {  // GEN: banner.C(album);
    }

    public void D(int a0) {  // GEN: banner.D(avat);
    }

    public void E(Object a0) {  // GEN: banner.E(new CommonImageLoader(this));
    }

    public void F(java.util.List a0) {  // GEN: banner.F(albumList);
    }

    public void G(Object a0) {  // GEN: banner.G(this);
    }

    public void H(int a0) {  // GEN: banner.H(getBannerScrollTime());
    }

    public void J() {  // GEN: banner.J();
    }

    public void K() {  // GEN: banner.K();
    }

    public void L() {  // GEN: banner.L();
    }

    public void M() {  // GEN: banner.M();
    }

    public void N() {  // GEN: banner.N();
    }

    public boolean getImageUrls() {  // GEN: if (banner != null && CollectionUtils.isNotEmpty(banner.getImageUrls()) && banner.getImage
        return false;
    }

    public void setLazyLoad(boolean a0) {  // GEN: banner.setLazyLoad(true);
    }

    public Object setOnPageChangeListener(Object a0) {  // GEN: banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        return null;
    }

    public void setOnPageChangeListener(android.app.Activity a0) {  // GEN: banner.setOnPageChangeListener(this);
    }

    public void setSecondPagerComplete(boolean a0) {  // GEN: banner.setSecondPagerComplete(false);
    }

    public void w(boolean a0) {  // GEN: banner.w(false);
    }

    public boolean x() {  // GEN: if (banner.x()) {
        return false;
    }

    public void y() {  // GEN: banner.y();
    }

    public void z(int a0) {  // GEN: banner.z(2);
    }
}
