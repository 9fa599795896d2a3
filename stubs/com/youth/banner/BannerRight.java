// Stand-in for Banner 1.4 (a small working replacement).
package com.youth.banner;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public class BannerRight {
    public void A(int a0) {  // GEN: bannerView.A(7);
    }

    public void B(Object a0) {  // GEN: bannerView.B(this);
    }

    public void B(android.app.Activity a0) {  // GEN: banner.B(this);
    }

    public void D() {  // GEN: bannerView.D();
    }

    public void E() {  // GEN: holder.banner.E();
    }

    public void F() {  // GEN: holder.banner.F();
    }

    public void setAutoCurrent(boolean a0) {  // GEN: banner.setAutoCurrent(true);
    }

    public void setIndicatorHeight(int a0) {  // GEN: bannerView.setIndicatorHeight(0);
    }

    public void setIndicatorWidth(int a0) {  // GEN: bannerView.setIndicatorWidth(0);
    }

    public void y(Object a0) {  // GEN: bannerView.y(new AdInfoImageLoader());
    }

    public void z(java.util.ArrayList a0) {  // GEN: holder.banner.z(imagePaths);
    }

    public void z(java.util.List a0) {  // GEN: bannerView.z(data.getData());
    }
}
