/*
 * Binds one wish row per StarWishListBean.ListBean: the poster's avatar, name, time, text and
 * gender badge, a horizontal strip of overlapping praiser avatars, a praise button and a type
 * icon. convert fills the fixed fields, then calls updatePraisesAvatars, updatePraiseButton and
 * updateFlickerIcon; playPraisedEffect calls the same three again after a praise succeeds. Tapping
 * the button or the icon runs sendPraise. Its success callback writes the server's new state into
 * the same ListBean, then runs a shrink-and-fade, waits 160 ms and pops the button back while the
 * row is redrawn. When is_flicker is "1" the icon floats in an endless 2000 ms loop over an SVGA
 * background.
 */
package com.obdario.starwish.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.model.StarWishListBean;
import com.obdario.starwish.model.StarWishPraisesBean;
import com.obdario.starwish.task.StarWishPraisesTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StarWishListAdapter extends BaseQuickAdapter<StarWishListBean.ListBean, BaseViewHolder> {
    /**
     * Horizontal overlap between neighbouring praiser avatars, 5 dp in pixels; the item decoration
     * applies it as a negative right offset.
     */
    private int avatarOverlap = DensityUtils.dp2px(ApplicationBase.instance, 5);
    /**
     * Negative because screen y grows downward, so the float animation's first leg moves the icon
     * up by 1 dp.
     */
    private int riseDistance = -DensityUtils.dp2px(ApplicationBase.instance, 1);
    /**
     * Downward target of the float animation's second leg, 3 dp in pixels. All three pixel fields
     * are converted once, with the application context's density, when the adapter is created.
     */
    private int settleDistance = DensityUtils.dp2px(ApplicationBase.instance, 3);

    public StarWishListAdapter(@Nullable List<StarWishListBean.ListBean> data) {
        super(R.layout.item_star_wish_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, StarWishListBean.ListBean item) {
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        ImageView ivGender = holder.getView(R.id.ivGender);
        ImageView ivType = holder.getView(R.id.ivType);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvAge = holder.getView(R.id.tvAge);
        TextView tvContent = holder.getView(R.id.tvContent);
        View vGenderAge = holder.getView(R.id.vGenderAge);
        RensaVioSVGAImageView svgaPlayIcon = holder.getView(R.id.svgaPlayIcon);
        RensaVioSVGAImageView xinyudengSvga = holder.getView(R.id.xinyudengSvga);

        // Both SVGA views are hidden on every bind so a recycled row never shows the previous
        // item's effect; updateFlickerIcon and playPraisedEffect show them again when needed.
        svgaPlayIcon.setInterceptDetachedFromWindow(true);
        svgaPlayIcon.setVisibility(View.GONE);

        xinyudengSvga.setInterceptDetachedFromWindow(true);
        xinyudengSvga.setVisibility(View.GONE);

        // 头像
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivAvatar.getContext(), item.getAvatar(), ivAvatar, 0);
        // The lambda captures this bind's item, so a recycled view opens the profile of the row it
        // now shows.
        ivAvatar.setOnClickListener(view -> openUserProfile(item.getUserid()));

        // 昵称
        tvName.setText(item.getNickname());
        tvName.setOnClickListener(view -> openUserProfile(item.getUserid()));

        // 时间
        tvTime.setText(item.getFormat_dateline());

        // 心愿内容
        tvContent.setText(item.getContent());

        // 性别
        if (item.getGender().equals("1")) {
            // Gender "1" selects the orange badge and male icon, and "2" the pink badge and female
            // icon; any other value sets neither, so the view keeps whatever backgrounds it
            // already had.
            vGenderAge.setBackgroundResource(R.drawable.library_bg_orange_dot_job);
            ivGender.setBackgroundResource(R.drawable.library_male);
        } else if (item.getGender().equals("2")) {
            vGenderAge.setBackgroundResource(R.drawable.library_bg_pink_dot_job);
            ivGender.setBackgroundResource(R.drawable.library_female);
        }
        tvAge.setText(item.getAge());

        // 头像列表
        updatePraisesAvatars(item, holder);

        // 送祝福按钮
        updatePraiseButton(item, holder);

        // 闪烁图标
        updateFlickerIcon(item, holder);

        ViewHelper.getInstance().bindItemView(holder.itemView);
    }

    /**
     * 更新头像列表
     */
    private void updatePraisesAvatars(StarWishListBean.ListBean item, BaseViewHolder holder) {
        // tvCount always gets praises_desc; the avatar strip is shown only for a non-empty praiser
        // list and hidden otherwise.
        TextView tvCount = holder.getView(R.id.tvCount);
        RecyclerView mRecyclerView = holder.getView(R.id.recyclerView);

        // 祝福信息
        tvCount.setText(item.getPraises_desc());

        // 祝福人头像列表
        if (item.getPraises_users_avatar() != null && ListUtils.isNotEmpty(item.getPraises_users_avatar())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Copying before the reverse leaves the bean's own list in its order. With the reverse
            // layout below, position 0 sits at the right edge, so [A, B, C] becomes [C, B, A] and
            // still reads A, B, C from left to right.
            List<String> praisesUsersAvatar = new ArrayList<>(item.getPraises_users_avatar());
            Collections.reverse(praisesUsersAvatar);
            // A new adapter and layout manager are set on every bind, replacing whatever a
            // recycled row held.
            StarWishListAvatarAdapter wishItemAvatarAdapter = new StarWishListAvatarAdapter(praisesUsersAvatar);
            mRecyclerView.setAdapter(wishItemAvatarAdapter);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, true));
            // 重叠效果
            if (mRecyclerView.getItemDecorationCount() > 0) {
                // Removing the existing decoration before adding one stops the negative offsets
                // from stacking each time the row is rebound.
                mRecyclerView.removeItemDecorationAt(0);
            }
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // In the reverse layout, every item except position 0, which is the
                        // rightmost, gets right = -avatarOverlap and overlaps its right neighbour
                        // by 5 dp. Position 0 keeps a zero offset so it stays flush with the edge.
                        if (parent.getChildAdapterPosition(view) != 0) {

                            outRect.right = -avatarOverlap;
                        } else {
                            outRect.right = 0;
                        }
                    }
                });
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * 送祝福
     */
    private void sendPraise(StarWishListBean.ListBean item, BaseViewHolder holder) {
        // Taps that ClickUtils.isFastClick reports as too close to the previous one are dropped
        // before any request is made.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Sends the praise for item.getId(); both callbacks update this row through the captured
        // item and holder.
        new StarWishPraisesTask(new AsyncTaskCallback<StarWishPraisesBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishPraisesBean result) {
                if (result != null && result.getData() != null) {
                    //如果要发送消息
                    if ("1".equals(result.getData().getSend_message())) {
                        ChatModuleManager.getInstance().sendStarWishMessage(item.getUserid(), result.getData());
                    }
                    // The bean is changed in place, so any later bind of this position shows the
                    // praised state. update_info, when present, also replaces the flicker flag,
                    // count text, type icon and praiser avatars.
                    item.setIs_praises("1");
                    if (result.getData().getUpdate_info() != null) {
                        item.setIs_flicker(result.getData().getUpdate_info().getIs_flicker());
                        item.setPraises_desc(result.getData().getUpdate_info().getPraises_desc());
                        item.setType_icon(result.getData().getUpdate_info().getType_icon());
                        item.setPraises_users_avatar(result.getData().getUpdate_info().getPraises_users_avatar());
                    }
                    // Reached only when both the result and its data are non-null; otherwise the
                    // row is left unchanged.
                    animatePraiseButton(item, holder);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    // The error path only shows the server message; the button keeps its send
                    // state, so the user can tap again.
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }, item.getId()).executeTask();
    }

    /**
     * First half of the praise effect: scaleX and scaleY go from 1 to 0.75 and alpha from 1 to 0,
     * all together in 250 ms. 160 ms after that ends, playPraisedEffect redraws the row while the
     * button is invisible and brings it back.
     */
    private void animatePraiseButton(StarWishListBean.ListBean item, BaseViewHolder holder) {
        final TextView btnPraise = holder.getView(R.id.btnPraise);

        Animator scaleDown = ObjectAnimator.ofFloat(btnPraise, "scaleX", 1.0f, 0.75f);
        scaleDown.setDuration(250);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(btnPraise, "scaleY", 1.0f, 0.75f);
        scaleDownY.setDuration(250);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(btnPraise, "alpha", 1f, 0f);
        alpha.setDuration(250);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleDown)
                .with(scaleDownY)
                .with(alpha);

        animSetXY.start();

        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting on the button delays the redraw by 160 ms after the fade, so the new
                // label and colours are swapped in while alpha is 0.
                btnPraise.postDelayed(() -> {
                    playPraisedEffect(item, holder);

                }, 160);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Second half: the three update helpers switch the button to its praised look, restyle the
     * icon and refresh the avatars before the button reappears. The scale keyframes 0.75, 1.04,
     * 0.98, 1.0 over 450 ms give a small overshoot, while alpha returns from 0 to 1 in the first
     * 250 ms.
     */
    private void playPraisedEffect(StarWishListBean.ListBean item, BaseViewHolder holder) {
        final TextView btnPraise = holder.getView(R.id.btnPraise);
        updatePraiseButton(item, holder);   // 送祝福变已祝福
        updateFlickerIcon(item, holder);    // 图标加圆背景
        updatePraisesAvatars(item, holder); // 添加祝福头像

        final RensaVioSVGAImageView svgaPlayIcon = holder.getView(R.id.svgaPlayIcon);
        svgaPlayIcon.setVisibility(View.VISIBLE);
        // Plays the button SVGA once; convert hides it again the next time the row is bound.
        svgaPlayIcon.setLoops(1);
        SvgaCacheManager.getInstance().playSvgaFromNet(svgaPlayIcon.getContext(), svgaPlayIcon, "starwish/button_strar_lan_zhufu.svga");

        Animator scaleDown = ObjectAnimator.ofFloat(btnPraise, "scaleX", 0.75f, 1.04f, 0.98f, 1.0f);
        scaleDown.setDuration(450);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(btnPraise, "scaleY", 0.75f, 1.04f, 0.98f, 1.0f);
        scaleDownY.setDuration(450);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(btnPraise, "alpha", 0f, 1f);
        alpha.setDuration(250);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleDown)
                .with(scaleDownY)
                .with(alpha);

        animSetXY.start();
    }

    /**
     * 更新送祝福按钮
     */
    private void updatePraiseButton(StarWishListBean.ListBean item, BaseViewHolder holder) {
        ImageView ivType = holder.getView(R.id.ivType);
        TextView btnPraise = holder.getView(R.id.btnPraise);
        // The praised state ("1") removes the click listeners from both the button and the type
        // icon, so this row cannot send a second praise. Any other value, null included, wires
        // both views to sendPraise.
        if ("1".equals(item.getIs_praises())) {
            btnPraise.setText("已祝福");
            btnPraise.setTextColor(Color.parseColor("#FB795D"));
            btnPraise.setBackgroundResource(R.drawable.shape_gray_0_border_400_corner);
            btnPraise.setOnClickListener(null);
            ivType.setOnClickListener(null);
        } else {
            btnPraise.setText("送祝福");
            btnPraise.setTextColor(Color.parseColor("#FFFFFF"));
            btnPraise.setBackgroundResource(R.drawable.shape_gray_505050);
            btnPraise.setOnClickListener(view -> sendPraise(item, holder));
            ivType.setOnClickListener(view -> sendPraise(item, holder));
        }
    }

    /**
     * 更新闪烁图标
     */
    private void updateFlickerIcon(StarWishListBean.ListBean item, BaseViewHolder holder) {
        View vCircle = holder.getView(R.id.vCircle);
        ImageView ivType = holder.getView(R.id.ivType);
        // is_flicker "1" gives the gradient circle and starts the float loop and SVGA background.
        // Any other value sets the grey circle and clears the icon's animation. The type icon
        // image is loaded in both cases.
        if ("1".equals(item.getIs_flicker())) {
            //渐变背景
            vCircle.setBackgroundResource(R.drawable.shape_gradient_yellow_pink_circle_2);

            playHeartBackground(holder);
        } else {
            //灰色背景
            vCircle.setBackgroundResource(R.drawable.shape_gray_505050_circle);

            ivType.clearAnimation();
        }
        //设置图片
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivType.getContext(), item.getType_icon(), ivType, 0);
    }

    /**
     * 开启用户名片页面
     */
    private void openUserProfile(String userId) {
        // Returns without navigating when the adapter has no context.
        if (mContext == null) return;
        UserInfoDetailLauncher.startUserInfoDetail(mContext, userId);
    }

    /**
     * 播放心愿灯背景
     */
    private void playHeartBackground(BaseViewHolder holder) {
        // Starts the icon's float loop, then shows and plays the SVGA background that convert hid.
        final RensaVioSVGAImageView xinyudengSvga = holder.getView(R.id.xinyudengSvga);
        startFloatAnimation(holder.getView(R.id.ivType));
        xinyudengSvga.setVisibility(View.VISIBLE);
        SvgaCacheManager.getInstance().playSvgaFromNet(xinyudengSvga.getContext(), xinyudengSvga, "starwish/xinyuandeng_bg.svga");
    }

    /**
     * 心愿灯浮动动画
     */
    private void startFloatAnimation(ImageView imageView) {
        // 向上移动动画（0-835毫秒）
        TranslateAnimation moveUp = new TranslateAnimation(
                0, 0,
                0, riseDistance
        );
        // Builds one 2000 ms cycle. The translations end at 835, 1460 and 2000 ms (835 + 625 +
        // 540), and the two rotations at 910 and 2000 ms (910 + 1090). Each later part is delayed
        // by setStartOffset so it begins when the earlier one ends.
        moveUp.setFillAfter(true);
        moveUp.setDuration(835);

        // 向下移动动画（835-1460毫秒）
        TranslateAnimation moveDown = new TranslateAnimation(
                0, 0,
                riseDistance, settleDistance
        );
        moveDown.setFillAfter(true);
        moveDown.setDuration(625);
        moveDown.setStartOffset(835);

        // 返回原位置动画（1460-2000毫秒）
        TranslateAnimation moveBack = new TranslateAnimation(
                0, 0,
                settleDistance, 0
        );
        moveBack.setFillAfter(true);
        moveBack.setDuration(540);
        moveBack.setStartOffset(1460);

        // 顺时针旋转4度（0-910毫秒）
        RotateAnimation rotateClockwise = new RotateAnimation(
                0f, 4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateClockwise.setFillAfter(true);
        rotateClockwise.setDuration(910);

        // 回正动画（910-2000毫秒）
        RotateAnimation rotateCounterClockwise = new RotateAnimation(
                4f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateCounterClockwise.setFillAfter(true);
        rotateCounterClockwise.setDuration(1090);
        rotateCounterClockwise.setStartOffset(910);

        // 组合动画
        AnimationSet animationSet = new AnimationSet(true);
        // Passing true to the AnimationSet constructor shares this DecelerateInterpolator across
        // all five children, replacing their own interpolators.
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(moveUp);
        animationSet.addAnimation(moveDown);
        animationSet.addAnimation(moveBack);
        animationSet.addAnimation(rotateClockwise);
        animationSet.addAnimation(rotateCounterClockwise);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each finished cycle starts a new set on the same view, which makes the float an
                // endless loop driven by onAnimationEnd.
                startFloatAnimation(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imageView.startAnimation(animationSet);
    }

}
