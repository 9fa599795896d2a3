package com.obdario.view.custom.banner3d;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.view.custom.banner3d.layoutmanager.BannerLayoutManager;

/**
 * A row of banners that snaps one to the middle; the middle one is the current position.
 */
public class Banner3DLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private final BannerLayoutManager layoutManager;

    public Banner3DLayout(Context context) {
        this(context, null);
    }

    public Banner3DLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new BannerLayoutManager(context, 0);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public int getCurrentPosition() {
        return layoutManager.getCurrentPosition();
    }
}
