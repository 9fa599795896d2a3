package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.live.cache.LiveTypeManager;
import com.obdario.yxplayer.YxPlayerHelper;

/**
 * The video area of a live room: outside a PK the room's own anchor (pkAnchor) fills it; in a PK
 * it splits into two halves side by side, the room's anchor and the other anchor (pkViceAnchor),
 * each half as high as the PK background (half the width times LiveTypeManager.scaleRatio, less
 * on screens under 2:1). Each side has a bare TextureView and a container view: the Yunxin and
 * Agora engines draw into the container, the others into the TextureView.
 */
public class LivePkLayout extends LinearLayout {
    private FrameLayout firstHalf;
    private FrameLayout secondHalf;
    private TextureView pkAnchorView;
    private FrameLayout pkAnchorViewContain;
    private TextureView pkViceAnchorView;
    private FrameLayout pkViceAnchorViewContain;
    private boolean pkShowing = false;

    public LivePkLayout(Context context) {
        this(context, null);
    }

    public LivePkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initViews();
    }

    /**
     * Builds the two sides once; later calls change nothing.
     */
    public void initViews() {
        if (firstHalf != null) {
            return;
        }
        firstHalf = new FrameLayout(getContext());
        secondHalf = new FrameLayout(getContext());
        pkAnchorView = new TextureView(getContext());
        pkAnchorViewContain = new FrameLayout(getContext());
        pkViceAnchorView = new TextureView(getContext());
        pkViceAnchorViewContain = new FrameLayout(getContext());
        addView(firstHalf, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(secondHalf, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        secondHalf.setVisibility(GONE);
        placeSides(true);
    }

    public TextureView getPkAnchorView() {
        return pkAnchorView;
    }

    public FrameLayout getPkAnchorViewContain() {
        return pkAnchorViewContain;
    }

    public TextureView getPkViceAnchorView() {
        return pkViceAnchorView;
    }

    public FrameLayout getPkViceAnchorViewContain() {
        return pkViceAnchorViewContain;
    }

    public boolean isPkShowing() {
        return pkShowing;
    }

    /**
     * The anchor's PK layout: isFirst puts the room's anchor in the left half.
     */
    public void setupPkLayout(boolean isFirst, boolean isMe, String liveModel) {
        showPkLayout(isFirst, isMe, liveModel);
    }

    /**
     * Splits the area into the two PK halves for the given engine.
     */
    public void showPkLayout(boolean isFirst, boolean isMe, String liveModel) {
        initViews();
        pkShowing = true;
        placeSides(isFirst);
        int halfWidth = getScreenWidth() / 2;
        float ratio = getScreenHeight() * 1.0f / Math.max(1, getScreenWidth());
        float scale = LiveTypeManager.scaleRatio;
        int height = (int) (halfWidth * (ratio < 2.0f ? scale - (2.0f - ratio) : scale));
        setHeight(height);
        firstHalf.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        secondHalf.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        secondHalf.setVisibility(VISIBLE);
        boolean container = usesContainer(liveModel);
        pkAnchorView.setVisibility(container ? GONE : VISIBLE);
        pkAnchorViewContain.setVisibility(container ? VISIBLE : GONE);
        pkViceAnchorView.setVisibility(container ? GONE : VISIBLE);
        pkViceAnchorViewContain.setVisibility(container ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Back to one anchor filling the area, for the given engine.
     */
    public void resetPkLayout(String liveModel) {
        initViews();
        pkShowing = false;
        placeSides(true);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        firstHalf.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        secondHalf.setVisibility(GONE);
        boolean container = usesContainer(liveModel);
        pkAnchorView.setVisibility(container ? GONE : VISIBLE);
        pkAnchorViewContain.setVisibility(container ? VISIBLE : GONE);
    }

    /**
     * Shows the PK halves again, for instance once the other anchor's video arrives.
     */
    public void showPkView() {
        setVisibility(VISIBLE);
        if (pkShowing) {
            firstHalf.setVisibility(VISIBLE);
            secondHalf.setVisibility(VISIBLE);
        }
    }

    /**
     * After a reconnection the PK halves are shown again.
     */
    public void onConnected() {
        showPkView();
    }

    private boolean usesContainer(String liveModel) {
        return YxPlayerHelper.isYunxinModel(liveModel) || YxPlayerHelper.isAgora(liveModel);
    }

    private void placeSides(boolean anchorFirst) {
        detach(pkAnchorView);
        detach(pkAnchorViewContain);
        detach(pkViceAnchorView);
        detach(pkViceAnchorViewContain);
        FrameLayout anchorHalf = anchorFirst ? firstHalf : secondHalf;
        FrameLayout viceHalf = anchorFirst ? secondHalf : firstHalf;
        anchorHalf.addView(pkAnchorView, matchParent());
        anchorHalf.addView(pkAnchorViewContain, matchParent());
        viceHalf.addView(pkViceAnchorView, matchParent());
        viceHalf.addView(pkViceAnchorViewContain, matchParent());
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
