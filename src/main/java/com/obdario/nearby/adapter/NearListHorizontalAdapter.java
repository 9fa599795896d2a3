/*
 * Binds a horizontally scrolled row of recommended users, three to a screen width. Each item shows
 * an avatar, a name, a verification badge, a new or live marker, a remark and an accost button.
 * Each bind sizes the item, decides from a stored timestamp whether the user counts as already
 * accosted, and may schedule a delayed shake through ShakeAnimationTask. That task registers
 * itself in the static DelayedTask.pendingTasks map, so a later bind at the same position cancels
 * it. A tap on the button opens a chat if the user is already accosted, or else hands the item to
 * the callback set with setAccostListener.
 */
package com.obdario.nearby.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.NearListRecommendedNew;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener of every accost button it binds, so all taps come back to
 * onAccostClick.
 */
public class NearListHorizontalAdapter extends BaseQuickAdapter<UserBaseInfo, BaseViewHolder> implements NearListRecommendedNew.AccostClickListener {

    /**
     * 1 shows the "new" marker driven by isnew; any other value shows the live marker driven by
     * isliveing.
     */
    private int       displayMode = 0;               //memo 列表样式
    /**
     * Passed to every accost button on bind; a change through setAccostComeFrom3 only reaches
     * items bound after it.
     */
    private String accostComeFrom = "nearlist";
    /**
     * Receives code 102 with the item and AccostInfo when a not-yet-accosted button is tapped;
     * while null, such taps do nothing.
     */
    private ResultCallback accostListener;

    /**
     * Chooses which analytics event reportListEvent sends; set through setListType.
     */
    private String    listType;

    /**
     * Handler() uses the looper of the thread that builds the adapter; every shake task is posted
     * to and removed from this handler, so they run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Null data gives an empty list; otherwise the rows come from the data's recommendation list,
     * not from the data object itself.
     */
    public NearListHorizontalAdapter(int layoutResId, @Nullable UserBaseInfo data, int displayMode) {
        super(layoutResId, data == null ? new ArrayList<>() : data.getRecommendation_list());
        this.displayMode = displayMode;
    }

    /**
     * Sends one event for list types "1", "3", "4" and "5"; any other value, null included, sends
     * nothing. Called only after a chat is opened from onAccostClick.
     */
    private void reportListEvent() {
        if("1".equals(listType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.syfjSx);
        }else if("3".equals(listType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.sytsSx);
        }
        else if("4".equals(listType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.syqbSx);
        }
        else if("5".equals(listType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.sytcSx);
        }
    }

    /**
     * 启动摇一摇的动画
     */
    final void startShakeAnimation(BaseViewHolder helper, NearListRecommendedNew torAccost, int position) {
        // An earlier task for this position is stopped three ways: the flag makes its run a no-op,
        // removeCallbacks drops it from the queue, and the map entry is cleared before the new
        // task registers.
        if (DelayedTask.pendingTasks.get(position) != null) {
            DelayedTask.pendingTasks.get(position).setCancelled(true);
            handler.removeCallbacks(DelayedTask.pendingTasks.get(position));
            DelayedTask.pendingTasks.remove(position);
        }
        // Building the task stores it in pendingTasks under this position through the DelayedTask
        // constructor; position serves both as that key and as itemIndex.
        ShakeAnimationTask shakeTask = new ShakeAnimationTask(this, position, torAccost, helper, position);
        // Delay in milliseconds from shared preferences; the default "0" posts the task to run on
        // the next pass of the looper.
        long delay = StringUtil2.parseLong(PreferenceManager2.getInstance().getString("common_key_shake_animation_time", "0"));
        handler.postDelayed(shakeTask, delay);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBaseInfo item) {
        View layout = helper.getView(R.id.linearLayout);
        CommonRoundFrameLayout itemLayoutNew = helper.getView(R.id.rl_item_new);

        ConstraintLayout.LayoutParams itemParams = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        // Three items across after 26dp is taken off the screen width. Example: 1080px wide at
        // density 3, 26dp is 78px, so (1080 - 78) / 3 = 334px per item.
        itemParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 26)) / 3;
        // Only the first item gets a 10dp left margin, the rest 1dp; the right margin is 2dp for
        // all.
        if (helper.getAdapterPosition() != 0) {
            itemParams.leftMargin = DensityUtils.dip2px(mContext, 1);
            itemParams.rightMargin = DensityUtils.dip2px(mContext, 2);
        } else {
            itemParams.leftMargin = DensityUtils.dip2px(mContext, 10);
            itemParams.rightMargin = DensityUtils.dip2px(mContext, 2);
        }
        // The first two radii are 10dp and the last two zero.
        itemLayoutNew.setCornerRadii(DensityUtils.dip2px(mContext, 10), DensityUtils.dip2px(mContext, 10), 0f, 0f);
        layout.setLayoutParams(itemParams);

        ImageView ivPhoto = helper.getView(R.id.ivPhoto);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(ivPhoto.getContext(), item.getAvatar(), ivPhoto, -1);

        NearListRecommendedNew torAccost = (NearListRecommendedNew) helper.getView(R.id.icon_iv);
        // The tag holds the bound item so onAccostClick can recover it from the view alone.
        torAccost.setTag(item);
        torAccost.setAccostComeFrom(accostComeFrom);
        torAccost.setUserId(StringUtils2.nullToEmpty(item.getUserid()));
        torAccost.setOnAccostClickListener(this);
        torAccost.setCurPosition(helper.getAdapterPosition());

        // Last accost time for this user, looked up in a store keyed by the logged-in user's id.
        long lastAccostTime = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                .getUserLong(item.getUserid());

        // The default expiry of 43200000 ms is 12 hours. Example: an accost 13 hours ago gives
        // 46800000 ms elapsed, which exceeds it, so the button shows not accosted; one an hour ago
        // shows accosted.
        if(System.currentTimeMillis() - lastAccostTime > PreferenceUtils.getLong("accost_expired", 43200000L)) {
            torAccost.setAccosted2(false);
        }else {
            torAccost.setAccosted2(true);
        }

        //region 搭讪的一些判断
        int position = helper.getAdapterPosition();
        // Only items flagged "1" that are not accosted shake; the accosted state is set just
        // above, before this check.
        if ("1".equals(item.getShake_animation()) && !torAccost.isAccosted()) {
            startShakeAnimation(helper, torAccost, position);
        } else {
            // Clearing the window listener keeps a recycled view from restarting an earlier item's
            // shake when it is attached again.
            torAccost.setOnWindowListener(null);
        }
        //endregion


        ImageView iVOnline = (ImageView) helper.getView(R.id.ivLiving);
        helper.setText(R.id.tvName, item.getNickname());
        ImageView iVIdentity = (ImageView) helper.getView(R.id.ivIdentity);

        // Only "1" shows the badge; "0", null and any other value hide it.
        if ("0".equals(item.getAvatar_verify())) {
            iVIdentity.setVisibility(View.GONE);
        } else if ("1".equals(item.getAvatar_verify())) {
            iVIdentity.setVisibility(View.VISIBLE);
        } else {
            iVIdentity.setVisibility(View.GONE);
        }
        //region 在线状态
        if (displayMode == 1) {
            // The "new" marker is built from two drawables turned into bitmaps; after overlay,
            // bitmapstru becomes the background.
            if (!StringParseUtil.isBlankOrNullText(item.getIsnew()) && "1".equals(item.getIsnew())) {
                iVOnline.setVisibility(View.VISIBLE);
                Drawable drawablevan = mContext.getResources().getDrawable(R.drawable.bg_head_bottom);
                Bitmap bitmapvan = BitmapUtils.drawableToBitmap(drawablevan, 0, 0);
                Drawable drawabletru = mContext.getResources().getDrawable(R.drawable.icon_new_right_human);
                Bitmap bitmapstru = BitmapUtils
                        .drawableToBitmap(drawabletru, bitmapvan.getWidth(), bitmapvan.getHeight());
                Resources r = mContext.getResources();
                BitmapUtils.overlay(bitmapvan, bitmapstru);
                iVOnline.setBackgroundDrawable(new BitmapDrawable(r, bitmapstru));
            } else {
                iVOnline.setVisibility(View.GONE);
            }
        } else {
            // In any mode other than 1, a live user gets the online image as the marker.
            if (!StringParseUtil.isBlankOrNullText(item.getIsliveing()) && "1".equals(item.getIsliveing())) {
                iVOnline.setVisibility(View.VISIBLE);
                iVOnline.setImageResource(R.drawable.bg_online);
            } else {
                iVOnline.setVisibility(View.GONE);
            }
        }
        //endregion
        TextView tv = helper.getView(R.id.tvSign);
        //备注
        if (!TextUtils.isEmpty(item.getRemark_nearby())) {
            tv.setText(StringUtils2.nullToEmpty(item.getRemark_nearby()));
        } else {
            tv.setText(StringUtils2.nullToEmpty(item.getRemark()));
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, UserBaseInfo item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        if (ListUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            switch (StringUtil2.emptyIfNull((String) payloads.get(0))) {
                // Reveals the button; items that will shake, flagged "1" and not accosted, skip
                // showAccostButton.
                case "GUIDE_ANIM_LIST":
                    NearListRecommendedNew torAccost = (NearListRecommendedNew) helper.getView(R.id.icon_iv);
                    torAccost.setVisibility(View.VISIBLE);
                    if (!"1".equals(item.getShake_animation()) || torAccost.isAccosted()) {
                        torAccost.showAccostButton();
                    }
                    break;
            }
        }
    }

    public void setAccostComeFrom3(String accostComeFrom) {
        this.accostComeFrom = accostComeFrom;
    }

    public void setAccostListener(ResultCallback accostListener) {
        this.accostListener = accostListener;
    }

    public void setListType(String listType_) {
        this.listType = listType_;
    }

    @Override
    public void onAccostClick(NearListRecommendedNew accostView, AccostInfo info) {
        if (accostView == null || accostView.getTag() == null)
            return;
        UserBaseInfo item = (UserBaseInfo) accostView.getTag();
        if (item == null)
            return;
        // Accosted users go straight to chat with their id as the "userid" extra, followed by the
        // list's analytics event.
        if (accostView.isAccosted()) {
            Intent intent = new Intent(accostView.getContext(), NewChatActivity.class);
            intent.putExtra("userid", item.getUserid());
            accostView.getContext().startActivity(intent);
            reportListEvent();
        } else {
            // Not accosted: forwarded only when both a listener and AccostInfo are present.
            if (accostListener != null && info != null)
                accostListener.callback(102, item, info, null);
        }
    }

    /**
     * Base for delayed tasks keyed by position; run does nothing here, so a subclass supplies the
     * work and checks isCancelled.
     */
    public static class DelayedTask implements Runnable {
        // Scheduled tasks keyed by adapter position, so a newer one can cancel the older
        public static HashMap<Integer, DelayedTask> pendingTasks = new HashMap<Integer, DelayedTask>();

        /**
         * Stays -1 only until the constructor assigns it.
         */
        private int     position  = -1;
        private boolean cancelled = false;

        /**
         * Registering replaces any entry under the same position without cancelling it;
         * startShakeAnimation does the cancelling first.
         */
        public DelayedTask(int position) {
            this.position = position;
            pendingTasks.put(position, this);
        }

        public int getPosition() {
            return position;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * Set by startShakeAnimation before the task is removed from the handler.
         */
        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void run() {
        }
    }
}
