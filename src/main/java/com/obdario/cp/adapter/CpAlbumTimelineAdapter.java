/*
 * Binds timeline entries of a shared album: avatar with frame, date, optional text, a multi-image
 * grid and a like control. A full bind sets the like icons' visibility and scale from show_heart,
 * is_like and whether the poster is the current user. A partial rebind carrying the "LIKE_TYPE"
 * payload instead animates the swap from the unliked to the liked icon and marks the item's
 * is_like as "1". Image taps inside the grid go to the listener set through setItemClickListener.
 * Like-icon taps go through the adapter's child click listener.
 */
package com.obdario.cp.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.CpAlbumTimelineInfo;
import com.obdario.cp.view.CpMultiImageView;

import java.util.List;

public class CpAlbumTimelineAdapter extends BaseQuickAdapter<CpAlbumTimelineInfo, BaseViewHolder> {

    /**
     * Optional; when null, taps on grid images are ignored.
     */
    private OnItemClickListener itemClickListener;

    public CpAlbumTimelineAdapter(@Nullable List<CpAlbumTimelineInfo> data) {
        super(2131494182, data);
    }

    /**
     * Shrinks the outgoing icon 1.0→0.7→1.2→0 over 200+200+160 = 560 ms. After a 480 ms delay, the
     * incoming icon grows 0→1.2→0.8→1.1→1.0 over 200+200+160+120 = 680 ms. The two overlap for the
     * last 80 ms of the shrink, and the whole effect ends at 1160 ms.
     */
    private void playLikeAnimation(ImageView likeOut, ImageView likeIn) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(likeOut, "scaleX", 1.0f, 0.7f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(likeOut, "scaleY", 1.0f, 0.7f);
        animatorSet.playTogether(scaleX1, scaleY1);
        animatorSet.setDuration(200);

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(likeOut, "scaleX", 0.7f, 1.2f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(likeOut, "scaleY", 0.7f, 1.2f);
        animatorSet2.playTogether(scaleX2, scaleY2);
        animatorSet2.setDuration(200);

        AnimatorSet animatorSet3 = new AnimatorSet();
        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(likeOut, "scaleX", 1.2f, 0.0f);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(likeOut, "scaleY", 1.2f, 0.0f);

        animatorSet3.playTogether(scaleX3, scaleY3);
        animatorSet3.setDuration(160);

        AnimatorSet animatorSet4 = new AnimatorSet();
        // The three phases run one after another on the same scale properties, each starting from
        // the value where the previous one ended.
        animatorSet4.playSequentially(animatorSet, animatorSet2, animatorSet3);
        animatorSet4.start();

        AnimatorSet showAnimatorSet = new AnimatorSet();
        ObjectAnimator showScaleX1 = ObjectAnimator.ofFloat(likeIn, "scaleX", 0.0f, 1.2f);
        ObjectAnimator showScaleY1 = ObjectAnimator.ofFloat(likeIn, "scaleY", 0.0f, 1.2f);
        showAnimatorSet.playTogether(showScaleX1, showScaleY1);
        showAnimatorSet.setDuration(200);

        AnimatorSet showAnimatorSet2 = new AnimatorSet();
        ObjectAnimator showScaleX2 = ObjectAnimator.ofFloat(likeIn, "scaleX", 1.2f, 0.8f);
        ObjectAnimator showScaleY2 = ObjectAnimator.ofFloat(likeIn, "scaleY", 1.2f, 0.8f);
        showAnimatorSet2.playTogether(showScaleX2, showScaleY2);
        showAnimatorSet2.setDuration(200);

        AnimatorSet showAnimatorSet3 = new AnimatorSet();
        ObjectAnimator showScaleX3 = ObjectAnimator.ofFloat(likeIn, "scaleX", 0.8f, 1.1f);
        ObjectAnimator showScaleY3 = ObjectAnimator.ofFloat(likeIn, "scaleY", 0.8f, 1.1f);
        showAnimatorSet3.playTogether(showScaleX3, showScaleY3);
        showAnimatorSet3.setDuration(160);

        AnimatorSet showAnimatorSet4 = new AnimatorSet();
        ObjectAnimator showScaleX4 = ObjectAnimator.ofFloat(likeIn, "scaleX", 1.1f, 1.0f);
        ObjectAnimator showScaleY4 = ObjectAnimator.ofFloat(likeIn, "scaleY", 1.1f, 1.0f);
        showAnimatorSet4.playTogether(showScaleX4, showScaleY4);
        showAnimatorSet4.setDuration(120);

        AnimatorSet showAnimatorSet5 = new AnimatorSet();
        showAnimatorSet5.playSequentially(showAnimatorSet, showAnimatorSet2, showAnimatorSet3, showAnimatorSet4);
        showAnimatorSet5.setStartDelay(480);
        showAnimatorSet5.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimatorSet5.start();

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpAlbumTimelineInfo item) {
        AvatarFrameLoadView heard_img = helper.getView(R.id.avatar);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_content = helper.getView(tech.sud.gip.SudGIPWrapper.R.id.tv_content);
        CpMultiImageView multi_view = helper.getView(2131301575);
        View subsetGroup = helper.getView(2131302916);

        heard_img.setTag(helper.getAdapterPosition());

        RensaVioImageLoader.getInstance().displayWithPlaceholder(heard_img.getContext(), item.getAvatar(),
                heard_img.getAvatarView(), 0);
        AvatarFrameManager.getInstance().setAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(),
                heard_img, "cp");

        tv_time.setText(item.getDateline());
        // Blank content hides the text view entirely instead of leaving an empty line.
        if (StringUtils2.isNotEmpty(item.getContent())) {
            tv_content.setText(item.getContent());
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        multi_view.setPicSize(item.getPicture_size());
        multi_view.setList(item.getPic_list());
        multi_view.setVisibility(View.VISIBLE);

        // The lambda passes the bound item and the image index within the grid, not the row
        // position.
        multi_view.setOnItemClickListener((view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, position);
            }
        });
        // Only the last entry gets 90 dp of bottom padding; the else branch resets it because rows
        // are recycled.
        if(getData().indexOf(item) == getData().size() - 1){
            subsetGroup.setPadding(0,0,0, DensityUtils.dpToPx(ApplicationBase.instance,90));
        }else{
            subsetGroup.setPadding(0,0,0, 0);
        }

        ImageView img_like = helper.getView(R.id.iv_history_like);
        ImageView img_unlike = helper.getView(R.id.iv_like_icon);
        // Scale is set as well as visibility because the like animation changes scale, so a rebind
        // restores the scale that matches is_like.
        if ("1".equals(item.getShow_heart())) {
            if ("1".equals(item.getIs_like())) {
                img_unlike.setVisibility(View.GONE);
                img_like.setVisibility(View.VISIBLE);
                img_like.setScaleX(1.0f);
                img_like.setScaleY(1.0f);
                img_unlike.setScaleX(0.0f);
                img_unlike.setScaleY(0.0f);
            } else {
                // The poster's own unliked entries show neither icon.
                if(CommonUtils.isCurrentUser(item.getUserid())){
                    img_unlike.setVisibility(View.GONE);
                    img_like.setVisibility(View.GONE);
                }else {
                    // Both icons stay visible and overlap by scale, with the unliked one at 1 and
                    // the liked one at 0, ready for the animation to swap them.
                    img_unlike.setVisibility(View.VISIBLE);
                    img_like.setVisibility(View.VISIBLE);
                    img_like.setScaleX(0.0f);
                    img_like.setScaleY(0.0f);
                    img_unlike.setScaleX(1.0f);
                    img_unlike.setScaleY(1.0f);
                }
            }
        } else {
            img_like.setVisibility(View.GONE);
            img_unlike.setVisibility(View.GONE);
        }
        // Both like icons report taps through the child click listener, whichever one is showing.
        helper.addOnClickListener(R.id.iv_history_like)
                .addOnClickListener(R.id.iv_like_icon);

        ViewHelper.getInstance().applyScale(heard_img, tv_time);


    }

    /**
     * Replaces any listener set earlier; passing null turns off callbacks for grid images.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener2) {
        itemClickListener = itemClickListener2;
    }

    public interface OnItemClickListener {
        void onItemClick(CpAlbumTimelineInfo item, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Payloads are treated as strings; only "LIKE_TYPE" is handled and other values are
        // ignored.
        for (String object : (List<String>) (List) payloads) {
            if ("LIKE_TYPE".equals(object)) {//更新喜欢
                ImageView img_like = holder.getView(R.id.iv_history_like);
                ImageView img_unlike = holder.getView(R.id.iv_like_icon);
                if (img_like != null && img_unlike != null) {
                    // The unliked icon is passed as the outgoing view and the liked icon as the
                    // incoming one.
                    playLikeAnimation(img_unlike, img_like);
                }
                // The model is updated after animating so that later full binds show the liked
                // state; the size check skips positions beyond the data list.
                if(ListUtils.isNotEmpty(mData) && mData.size() > position){
                    mData.get(position).setIs_like("1");
                }
            }
        }
    }
}
