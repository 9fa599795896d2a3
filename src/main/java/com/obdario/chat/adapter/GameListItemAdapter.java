/*
 * Shows a grid of game icons, each with an optional corner badge, and gives each icon frame a
 * short shrink-on-press animation. The adapter itself is the touch listener for every row; it
 * keeps no per-row state, so the animation depends only on the view that was touched.
 */
package com.obdario.chat.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.GameListBean;

import java.util.List;

public class GameListItemAdapter extends BaseQuickAdapter<GameListBean.GameListBeanData.GameListItem, BaseViewHolder> implements View.OnTouchListener{

    public GameListItemAdapter(@Nullable List<GameListBean.GameListBeanData.GameListItem> data) {
        super(R.layout.item_game_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GameListBean.GameListBeanData.GameListItem item) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon_new(), iv_icon, 0);

        ImageView iv_new = holder.getView(R.id.iv_new);

        //是否显示new图标
        String new_showable = PreferenceManager2.getInstance().getString("common_KEY_GAME_NEW_SHOWABLE" + item.getId());

        // The subscript image takes priority, and the new icon is the fallback when no subscript
        // is set.
        String new_icon = item.getSubscript();
        if (StringUtils2.isEmpty(new_icon)) new_icon = item.getNew_icon();
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, new_icon, iv_new, 0);
        // The badge is hidden only when the preference is "1" and there is no subscript, so a
        // subscript always shows whatever the preference says.
        if ("1".equals(new_showable) && StringUtils2.isEmpty(item.getSubscript())) {
            iv_new.setVisibility(View.GONE);
        } else {
            iv_new.setVisibility(View.VISIBLE);
        }

        View fl = holder.getView(R.id.fl_icon);
        // The listener is set again on each bind, so every recycled icon frame ends up using this
        // same adapter instance.
        fl.setOnTouchListener(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**放大，缩小的动画效果*/
                downAnimation(v);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                /**放大，缩小的动画效果*/
                upAnimation(v);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs
        // after the animation starts.
        return false;
    }

    /**
     * Shrinks the view to 95% on both axes over 100 ms, with both animations played together.
     */
    private void downAnimation(View fl) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fl,"scaleX",1f, 0.95f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fl,"scaleY",1f, 0.95f);
        set.setDuration(100);
        set.play(scaleX).with(scaleY);
        set.start();
    }

    /**
     * Grows the view from 95% back to full size in 100 ms; it always starts at 0.95, not at the
     * view's current scale.
     */
    private void upAnimation(View fl) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fl,"scaleX",0.95f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fl,"scaleY",0.95f, 1f);
        set.setDuration(100);
        set.play(scaleX).with(scaleY);
        set.start();
    }
}
