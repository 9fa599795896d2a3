package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.chat.callback.InteractGiftCallback;
import com.obdario.chat.entity.Gift;
import com.obdario.common.entity.InteractGiftConfig;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

import java.util.List;

/**
 * The quick gifts of a video call: one icon per gift of the interaction config (the dating list
 * for a dating call); a tap hands the gift to the callback, which sends it.
 */
public class VideoInteractGiftView extends LinearLayout {

    private InteractGiftCallback callback;

    public VideoInteractGiftView(Context context) {
        this(context, null);
    }

    public VideoInteractGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(boolean fromMatch, boolean fromDating, String roomId) {
        removeAllViews();
        if (ApplicationBase.getMsgListCfg() == null) {
            return;
        }
        InteractGiftConfig config = ApplicationBase.getMsgListCfg().getInteract_gift_config();
        if (config == null) {
            return;
        }
        List<Gift> gifts = fromDating ? config.getDating_home_gift_list() : config.getHome_gift_list();
        if (gifts == null) {
            return;
        }
        int size = DensityUtils.dp2px(getContext(), 40);
        int margin = DensityUtils.dp2px(getContext(), 6);
        for (final Gift gift : gifts) {
            if (gift == null) {
                continue;
            }
            ImageView icon = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(icon, params);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), gift.getImage(), icon, 0);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onGiftClick(gift);
                    }
                }
            });
        }
    }

    public void setVideoInteractGiftCallBack(InteractGiftCallback callback) {
        this.callback = callback;
    }

    public void setShown(boolean shown, boolean animate) {
        animate().cancel();
        if (!animate) {
            setAlpha(1f);
            setVisibility(shown ? VISIBLE : INVISIBLE);
            return;
        }
        if (shown) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(200L).start();
        } else {
            animate().alpha(0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(INVISIBLE);
                    setAlpha(1f);
                }
            }).start();
        }
    }
}
