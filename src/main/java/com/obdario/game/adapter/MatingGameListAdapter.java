/*
 * Binds each game entry to a grid card: title and subtitle text, background and icon images, and a
 * corner badge image shown only when the entry has a badge URL. It also serves as a touch listener
 * that shrinks a pressed view to 95% over 100 ms and brings it back on release or cancel, without
 * consuming the event.
 */
package com.obdario.game.adapter;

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
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.game.model.MatingGameListEntity;

import java.util.List;

/**
 * 匹配游戏列表适配器
 */
public class MatingGameListAdapter extends BaseQuickAdapter<MatingGameListEntity, BaseViewHolder> implements View.OnTouchListener {

    public MatingGameListAdapter(int layoutResId, @Nullable List<MatingGameListEntity> data) {
        super(layoutResId, data);
    }

    /**
     * The animation always starts from scale 1.0, so a press during a running release first snaps
     * the view to full size.
     */
    private void downAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        ObjectAnimator objectAnimatorx = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.95f);
        ObjectAnimator objectAnimatory = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.95f);
        animatorSet.setDuration(100);//设置动画时间
        animatorSet.play(objectAnimatorx).with(objectAnimatory);
        animatorSet.start();
    }

    /**
     * Mirrors downAnimation from 0.95 back to 1.0 over the same 100 ms, so a press and release
     * return the view to its starting size.
     */
    private void upAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        ObjectAnimator objectAnimatorx = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.0f);
        ObjectAnimator objectAnimatory = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1.0f);
        animatorSet.setDuration(100);//设置动画时间
        animatorSet.play(objectAnimatorx).with(objectAnimatory);
        animatorSet.start();
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MatingGameListEntity item) {


        helper.setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_subtitle,item.getSubtitle());

        ImageView bg = helper.getView(R.id.item_game_bg);

        RensaVioImageLoader.getInstance().displayDefault(mContext,item.getBg_url(),bg);

        ImageView icon = helper.getView(R.id.iv_game_icon);
        ImageView subscript = helper.getView(2131298882);
        // Rows are recycled, so the badge has to be hidden when its URL is empty; otherwise an
        // earlier item's badge would stay visible.
        if (StringUtils2.isNotEmpty(item.getSubscript())) {
            subscript.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext,item.getSubscript(),subscript,0);
        } else {
            subscript.setVisibility(View.GONE);
        }
        RensaVioImageLoader.getInstance().displayDefault(mContext,item.getIcon(),icon);
        // The style is applied on every bind, after the text has been set.
        ViewHelper.getInstance().applyStyle(helper.getView(R.id.tv_title),helper.getView(R.id.tv_subtitle));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN: //按下
                this.downAnimation(v);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松开
                this.upAnimation(v);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the scale animation starts.
        return false;
    }
}
