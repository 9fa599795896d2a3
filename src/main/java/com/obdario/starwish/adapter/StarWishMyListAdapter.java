/*
 * Binds the user's own wish rows from StarWishListBean.ListBean: poster details, gender badge,
 * type icon, the strip of overlapping praiser avatars with its background, and an optional delete
 * label. There is no praise button here. The only row action besides opening a profile is the
 * delete tap, which goes to a ResultCallback set from outside, and deleteFlag decides whether that
 * label appears on every row. When is_flicker is "1" the type icon runs an endless 2000 ms
 * float-and-tilt loop built from relative offsets over an SVGA background; otherwise the loop is
 * stopped.
 */
package com.obdario.starwish.adapter;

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

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.model.StarWishListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StarWishMyListAdapter extends BaseQuickAdapter<StarWishListBean.ListBean, BaseViewHolder> {
    /**
     * Only "1" makes tv_delete visible. convert reads this field, so a change through
     * setDeleteFlag reaches a row only when that row is bound again.
     */
    private String deleteFlag = "1";
    /**
     * Same 5 dp avatar overlap, 1 dp rise and 3 dp settle as StarWishListAdapter, converted to
     * pixels once when the adapter is created.
     */
    private int avatarOverlap = DensityUtils.dp2px(ApplicationBase.instance, 5);
    private int riseDistance = -DensityUtils.dp2px(ApplicationBase.instance, 1);
    private int settleDistance = DensityUtils.dp2px(ApplicationBase.instance, 3);
    /**
     * Receives delete taps; it is null until setDeleteListener is called, and taps do nothing
     * while it is null.
     */
    private ResultCallback deleteListener;

    public StarWishMyListAdapter(@Nullable List<StarWishListBean.ListBean> data) {
        super(R.layout.item_mywish_list, data);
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
        TextView tvDelete = holder.getView(R.id.tv_delete);
        RensaVioSVGAImageView svgaPlayIcon = holder.getView(R.id.svgaPlayIcon);
        RensaVioSVGAImageView xinyudengSvga = holder.getView(R.id.xinyudengSvga);

        // Both SVGA views are hidden on every bind so a recycled row drops the previous item's
        // effect; playHeartBackground shows the background again when is_flicker is "1".
        svgaPlayIcon.setInterceptDetachedFromWindow(true);
        svgaPlayIcon.setVisibility(View.GONE);

        xinyudengSvga.setInterceptDetachedFromWindow(true);
        xinyudengSvga.setVisibility(View.GONE);

        // 头像
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivAvatar.getContext(), item.getAvatar(), ivAvatar, 0);
        ivAvatar.setOnClickListener(view -> openUserProfile(item.getUserid()));

        // 昵称
        tvName.setText(item.getNickname());
        tvName.setOnClickListener(view -> openUserProfile(item.getUserid()));

        // 时间
        tvTime.setText(item.getFormat_dateline());

        // 心愿内容
        tvContent.setText(item.getContent());

        // 性别
        if ("1".equals(item.getGender())) {
            // Reached only for exactly "1". Values other than "1" and "2", including null, clear
            // both backgrounds so a recycled view does not keep the previous one.
            vGenderAge.setBackgroundResource(R.drawable.library_bg_orange_dot_job);
            ivGender.setBackgroundResource(R.drawable.library_male);
        } else if ("2".equals(item.getGender())) {
            vGenderAge.setBackgroundResource(R.drawable.library_bg_pink_dot_job);
            ivGender.setBackgroundResource(R.drawable.library_female);
        } else {
            vGenderAge.setBackgroundResource(0);
            ivGender.setBackgroundResource(0);
        }
        tvAge.setText(item.getAge());

        //设置图片
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivType.getContext(), item.getType_icon(), ivType, 0);

        // 头像列表
        updatePraisesAvatars(item, holder);

        // 闪烁图标
        updateFlickerIcon(item, holder);

        if ("1".equals(deleteFlag)) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        tvDelete.setOnClickListener(view -> {
            if (deleteListener != null) {
                // Passes the constant 1 and the item captured at this bind, so the callback
                // receives the bean the row currently shows.
                deleteListener.callback(1, item);
            }
        });

        ViewHelper.getInstance().bindItemView(holder.itemView);
    }

    public void setDeleteListener(ResultCallback deleteListener) {
        // Replaces any earlier listener. The click lambdas read this field when a tap happens, so
        // rows that are already bound use the new listener at once.
        this.deleteListener = deleteListener;
    }

    /**
     * 开启用户名片页面
     */
    private void openUserProfile(String userId) {
        if (mContext == null) return;
        UserInfoDetailLauncher.startUserInfoDetail(mContext, userId);
    }


    public void setDeleteFlag(String deleteFlag) {
        // Stored only; rows already on screen keep their current delete visibility until they are
        // bound again.
        this.deleteFlag = deleteFlag;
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
        // AnimationSet composes the transforms of all its children, and fillAfter keeps each
        // finished leg at its end value, so the legs are written as deltas from 0. With
        // riseDistance -2 px and settleDistance 6 px (density 2), the total offset is -2 at 835
        // ms, -2 + 8 = 6 at 1460 ms and 6 - 6 = 0 at 2000 ms.
        moveUp.setFillAfter(true);
        moveUp.setDuration(835);

        // 向下移动动画（835-1460毫秒）
        TranslateAnimation moveDown = new TranslateAnimation(
                0, 0,
                0, settleDistance - riseDistance
        );
        moveDown.setFillAfter(true);
        moveDown.setDuration(625);
        moveDown.setStartOffset(835);

        // 返回原位置动画（1460-2000毫秒）
        TranslateAnimation moveBack = new TranslateAnimation(
                0, 0,
                0, -settleDistance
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
                0f, -4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        // The rotations add up in the same way around the icon's centre: +4 degrees by 910 ms,
        // then -4 more to end at 0 degrees at 2000 ms.
        rotateCounterClockwise.setFillAfter(true);
        rotateCounterClockwise.setDuration(1090);
        rotateCounterClockwise.setStartOffset(910);

        // 组合动画
        AnimationSet animationSet = new AnimationSet(true);
        // Passing true to the AnimationSet constructor makes every child use this single
        // DecelerateInterpolator.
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
                // Each finished cycle starts a new set on the same view, so the float runs as an
                // endless loop until the listener is removed.
                startFloatAnimation(imageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imageView.startAnimation(animationSet);
    }

    /**
     * 更新头像列表
     */
    private void updatePraisesAvatars(StarWishListBean.ListBean item, BaseViewHolder holder) {
        // Uses the same strip logic as StarWishListAdapter, plus zhufu_avatar_bg, which is shown
        // and hidden together with the strip.
        TextView tvCount = holder.getView(R.id.tvCount);
        RecyclerView mRecyclerView = holder.getView(R.id.recyclerView);
        View zhufu_avatar_bg = holder.getView(R.id.zhufu_avatar_bg);

        // 祝福信息
        tvCount.setText(item.getPraises_desc());

        // 祝福人头像列表
        if (item.getPraises_users_avatar() != null && ListUtils.isNotEmpty(item.getPraises_users_avatar())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            List<String> praisesUsersAvatar = new ArrayList<>(item.getPraises_users_avatar());
            // Reversing a copy leaves the bean's list untouched. With the reverse layout, [A, B,
            // C] is placed as C at the right edge, then B, then A, so it reads A, B, C from left
            // to right.
            Collections.reverse(praisesUsersAvatar);
            StarWishListAvatarAdapter wishItemAvatarAdapter = new StarWishListAvatarAdapter(praisesUsersAvatar);
            mRecyclerView.setAdapter(wishItemAvatarAdapter);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, true));
            // 重叠效果
            if (mRecyclerView.getItemDecorationCount() > 0) {
                // Removing the existing decoration first stops the overlap offsets from stacking
                // when a recycled row is rebound.
                mRecyclerView.removeItemDecorationAt(0);
            }
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Every item except position 0, the rightmost in the reverse layout, gets
                        // a negative right offset and overlaps its right neighbour by 5 dp.
                        if (parent.getChildAdapterPosition(view) != 0) {

                            outRect.right = -avatarOverlap;
                        } else {
                            outRect.right = 0;
                        }
                    }
                });
            }
            zhufu_avatar_bg.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            zhufu_avatar_bg.setVisibility(View.GONE);
        }

    }

    /**
     * 更新闪烁图标
     */
    private void updateFlickerIcon(StarWishListBean.ListBean item, BaseViewHolder holder) {
        // is_flicker "1" gives the gradient circle and starts the float loop and SVGA background;
        // any other value, null included, sets the grey circle and stops the loop.
        View vCircle = holder.getView(R.id.vCircle);
        View ivType = holder.getView(R.id.ivType);
        if ("1".equals(item.getIs_flicker())) {
            //渐变背景
            vCircle.setBackgroundResource(R.drawable.shape_gradient_yellow_pink_circle_2);

            playHeartBackground(holder);
        } else {
            //灰色背景
            vCircle.setBackgroundResource(R.drawable.shape_gray_505050_circle);

            // The listener is detached before clearing because cancelling a running Animation can
            // call onAnimationEnd, and that handler would start the float loop again.
            Animation floatAnimation = ivType.getAnimation();
            if (floatAnimation != null) {
                floatAnimation.setAnimationListener(null);
            }
            ivType.clearAnimation();
        }
    }

}
