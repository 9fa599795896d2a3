package com.obdario.marry.view;

import com.obdario.view.custom.banner3d.layoutmanager.BannerLayoutManager;

public class LooperLayoutManager extends BannerLayoutManager {

    /**
     * Passes null and 0 to the parent; only subclasses or this package can create one.
     */
    protected LooperLayoutManager() {
        super(null, 0);
    }
}
