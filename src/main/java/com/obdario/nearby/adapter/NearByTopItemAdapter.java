/*
 * Binds the grid or horizontal strip of top function entries. Each entry has a Lottie or static
 * icon, a title, a tip dot and a NEW marker, and two item types add a numeric count badge. Taps
 * are handled through touch: convert puts the icon view in the item view's tag and the entry in
 * the icon's tag. On finger-up, onTouch runs a shrink-and-restore scale animation on that icon,
 * and its end calls clickListener with the entry. setItemType decides the cell width, and
 * onViewRecycled stops icon animations.
 */
package com.obdario.nearby.adapter;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.view.LottieImageView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marriage.bean.MarriageRedInfoBean;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.starwish.model.StarWishRedInfoBean;

import java.util.List;

public class NearByTopItemAdapter extends BaseQuickAdapter<HomeTopFucEntity, BaseViewHolder> implements View.OnTouchListener {

    /**
     * Receives the tapped entry, and only after the full press animation has finished.
     */
    public interface OnItemClickListener {
        void onClick(HomeTopFucEntity itemData);
    }

    /**
     * "1" makes each cell a quarter of the screen width, and any other value makes it match the
     * parent width. The value is read during convert, so rows already bound keep their width until
     * they are rebound.
     */
    private String itemType = "1";

    private OnItemClickListener clickListener;

    /**
     * 婚恋帮实体
     */
    private MarriageRedInfoBean marriageRedInfo = new MarriageRedInfoBean();

    /**
     * 星愿实体
     */
    private StarWishRedInfoBean starWishRedInfo = new StarWishRedInfoBean();

    /**
     * 动画
     *
     * @param itemView v
     */
    private void downAnimation(View itemView) {
        // The icon shrinks from 100% to 85% about its centre over 75 ms. fillAfter holds the
        // shrunken frame until the restore animation starts.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.85F, 1.0F, 0.85F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(75L);
        // 停留在最后一帧
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            // 动画开始
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // 动画结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // 重新回到初始状态的动画
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.85F, 1.0F, 0.85F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                // The restore animation mirrors the shrink, so the callback fires about 150 ms
                // after finger-up.
                scaleAnimation1.setDuration(75L);
                //保持动画结束之后的状态
                scaleAnimation1.setFillAfter(true);
                //View控件开始执行动画
                itemView.startAnimation(scaleAnimation1);

                scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 执行回调，打开功能
                        if (clickListener != null && itemView.getTag() instanceof HomeTopFucEntity) {
                            clickListener.onClick(((HomeTopFucEntity) itemView.getTag()));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            // 动画重复时
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        itemView.startAnimation(scaleAnimation);
    }

    public NearByTopItemAdapter(int layoutResId, @Nullable List<HomeTopFucEntity> data, int count) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopFucEntity item) {

        View constraintLayoutRoot = helper.getView(R.id.constraintLayoutRoot);
        // 如果使用列表方式
        if ("1".equals(itemType)) {
            // This branch casts to GridLayoutManager.LayoutParams, so it needs a
            // GridLayoutManager, and other managers' params would throw ClassCastException. For
            // example, a 1080px-wide screen gives 270px cells.
            ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) constraintLayoutRoot.getLayoutParams();
            layoutParams.width = DensityUtils.getScreenWidth(mContext) / 4;
            constraintLayoutRoot.setLayoutParams(layoutParams);
        } else {
            // 使用横向滚动方式
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) constraintLayoutRoot.getLayoutParams();
            // -1 is MATCH_PARENT, and this cast needs only RecyclerView.LayoutParams.
            layoutParams.width = -1;
            constraintLayoutRoot.setLayoutParams(layoutParams);
        }

        LottieImageView imageViewIcon = helper.getView(R.id.imageViewIcon);
        LottieImageView imageViewMatchLoading = helper.getView(R.id.imageViewMatchLoading);
        // 静态图
        ImageView imageViewDrawableIcon = helper.getView(R.id.imageViewDrawableIcon);
        // The static icon is hidden first so a reused row from a static entry does not keep
        // showing it.
        imageViewDrawableIcon.setVisibility(View.GONE);
        // 如果动画地址为空，且icon有值 则播放静态图
        if (StringUtils2.isEmpty(item.getImage()) && StringUtils2.isNotEmpty(item.getIcon())) {
            // 显示视图
            imageViewDrawableIcon.setVisibility(View.VISIBLE);
            // 设置点击参数
            imageViewDrawableIcon.setTag(item);
            // 设置touch参数
            helper.itemView.setTag(imageViewDrawableIcon);
        } else {
            // 设置点击参数
            imageViewIcon.setTag(item);
            // 设置touch参数
            helper.itemView.setTag(imageViewIcon);
        }
        // onTouch returns false, so the row's normal touch handling still receives the event.
        helper.itemView.setOnTouchListener(this);

        TextView textViewTitle = helper.getView(R.id.textViewTitle);
        ImageView imageViewTip = helper.getView(R.id.imageViewTip);
        ImageView imageViewNewTip = helper.getView(R.id.imageViewNewTip);
        TextView textview_marriage_new_num = helper.getView(R.id.textview_marriage_new_num);
        // The delay time must be a decimal integer string, because parseInt is outside the try
        // blocks and throws on anything else.
        int time = Integer.parseInt(item.getDelayTime());
        // Any value other than "1" plays the icon once. Load exceptions are only logged so the row
        // still binds.
        if ("1".equals(item.getIs_dynamic())) {
            // 动态图标循环播放
            imageViewIcon.setRepeatCount(-1);
            try {
                imageViewIcon.loadLottie(item.getImage(), time, true);
            } catch (Exception exception) {
                Logger.debugTagged(TAG, ":" + exception.getMessage());
            }
        } else {
            imageViewIcon.setRepeatCount(0);
            try {
                imageViewIcon.loadLottie(item.getImage(), time, false);
            } catch (Exception exception) {
                Logger.debugTagged(TAG, ":" + exception.getMessage());
            }
        }
        textViewTitle.setText(item.getTitle());

        // Both branches reset visibility and the loader because row views are reused between
        // entries.
        if (item.isMatching()) {
            textViewTitle.setVisibility(View.GONE);
            imageViewMatchLoading.setVisibility(View.VISIBLE);
            imageViewMatchLoading.setAnimation("lottie_match_loading_data.json");
            imageViewMatchLoading.playLottie();
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
            imageViewMatchLoading.setVisibility(View.GONE);
            imageViewMatchLoading.stopLottie();
        }

        // This is only a first setting, because the NEW marker and the count badge below can hide
        // the dot again.
        if (item.isShowBadge()) {
            imageViewTip.setVisibility(View.VISIBLE);

        } else {
            imageViewTip.setVisibility(View.GONE);
        }
        // NEW shows when new_tips is "1" and the stored flag is not "1". The flag's key joins the
        // title and the current user id, so title "A" for user 7 reads
        // common_KEY_HOME_TOP_CLICK_A7. A shown NEW marker hides the dot.
        boolean isShowNew = "1".equals(item.getNew_tips()) && !"1".equals(PreferenceManager2.getInstance().getString("common_KEY_HOME_TOP_CLICK_" + item.getTitle() + AppSession.getInstance().getUserId(), ""));
        if (isShowNew) {
            imageViewTip.setVisibility(View.GONE);
            imageViewNewTip.setVisibility(View.VISIBLE);
        } else {
            imageViewNewTip.setVisibility(View.GONE);
        }

        // Only these two types carry a count. A count of zero clears and hides the badge. A
        // non-zero count hides both the dot and NEW, so the number has the highest priority.
        if ("marriage_type".equals(item.getItem_type()) || "star_wish_type".equals(item.getItem_type())) {

            int productNum = 0;
            if ("marriage_type".equals(item.getItem_type())) {
                productNum = marriageRedInfo.getNewCount();
            } else if ("star_wish_type".equals(item.getItem_type())) {
                productNum = starWishRedInfo.getNewCount();
            }
            if (productNum == 0) {
                textview_marriage_new_num.setText("");
                textview_marriage_new_num.setVisibility(View.GONE);
            } else {
                String counstStr = "";
                // The text caps at "99+". The background depends on size: above 99 uses the larger
                // red shape, below 10 the round point, and 10 to 99 a third background given by a
                // numeric resource id. For example, 5, 42 and 120 each get a different background.
                if (productNum > 99) {
                    counstStr = "99+";
                } else {
                    counstStr = String.valueOf(productNum);
                }
                if (productNum > 99) {
                    textview_marriage_new_num.setBackgroundResource(R.drawable.icon_personal_cover_larger_red);
                } else if (productNum < 10) {
                    textview_marriage_new_num.setBackgroundResource(R.drawable.ms_red_point);
                } else {
                    textview_marriage_new_num.setBackgroundResource(2131235120);
                }
                textview_marriage_new_num.setText(counstStr);
                textview_marriage_new_num.setVisibility(View.VISIBLE);
                imageViewTip.setVisibility(View.GONE);
                imageViewNewTip.setVisibility(View.GONE);
            }
        } else {
            textview_marriage_new_num.setVisibility(View.GONE);
        }

        // The title is set again after the badge logic. It has the same value as the earlier
        // setText.
        textViewTitle.setText(item.getTitle());

        // 加载网络图片
        RensaVioImageLoader.getInstance().displayWithPlaceholder(imageViewDrawableIcon.getContext(), item.getIcon(), imageViewDrawableIcon, -1);

        ViewHelper.getInstance().applyItemTitleStyle(textViewTitle);

    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        LottieImageView imageView = holder.getView(R.id.imageViewIcon);
        // Stopping the icon and cancelling its LottieDrawable ends its animation once the row
        // leaves the screen.
        imageView.stopLottie();

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof LottieDrawable) {
            LottieDrawable animationDrawable = (LottieDrawable) drawable;
            animationDrawable.cancelAnimation();
        }
    }

    /**
     * 设置显示方式
     *
     * @param type 1，列表，其他，默认横向滚动
     */
    public void setItemType(String type) {
        itemType = type;
    }

    /**
     * Only ACTION_UP starts the animation, so a press that ends in ACTION_CANCEL neither animates
     * nor opens anything. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 只处理抬起
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 如果绑定信息为View对象
            if (v.getTag() instanceof View) {
                downAnimation(((View) v.getTag()));
            }
        }
        return false;
    }
}
