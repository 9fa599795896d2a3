/*
 * Binds rows of a visitor list that has three item types and handles clicks on the accost button
 * in each full visitor row. Type 0 rows show a visitor's avatar, badges, gender and age styling, a
 * highlighted visit count and an accost button whose state comes from when the current user last
 * sent an accost to that visitor. Type 1 rows only get the theme; other types show a blurred
 * unlock card driven by the item's unlocked data. The accost view stores the bound entity as its
 * tag, and the click handlers read it back. Clicks either open a chat or pass the request to the
 * callback given at construction. Call setRelAccostContainer or setTitleLayout before rows bind,
 * since each accost view takes the container during convert.
 */
package com.obdario.me.view.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.GenderIconHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.VisitorEntity;

import java.util.List;

/**
 * 访客列表
 */
public class VisitorAdapterNew extends BaseMultiItemQuickAdapter<VisitorEntity, BaseViewHolder> implements AccostAnimViewNew.AccostClickListener, ParticleAccostAnimView.AccostClickListener {

    /**
     * Receives accost requests as code 102 with the visitor's user id and the AccostInfo; when
     * null, clicks on a button that is not yet accosted do nothing.
     */
    private ResultCallback actionCallback;

    public VisitorAdapterNew(List<VisitorEntity> data, ResultCallback actionCallback) {
        super(data);
        // The item type of each VisitorEntity (0, 1 or 2) selects which of these three layouts
        // BaseMultiItemQuickAdapter inflates for its row.
        addItemType(0, 2131493402);
        addItemType(1, 2131493403);
        addItemType(2, 2131493401);
        this.actionCallback = actionCallback;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VisitorEntity item) {
        // Full visitor row; the branches below also decide which views a recycled row shows or
        // hides.
        if (helper.getItemViewType() == 0) {
            // In BaseViewHolder, setGone(id, true) makes the view VISIBLE and false makes it GONE,
            // so the divider shows when isShow_line is true.
            helper.setGone(R.id.bottom_line, item.isShow_line());
            ImageView avatarIv = helper.getView(R.id.avatar_iv);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), avatarIv, 2131234661);
            // The remark passes through nullToEmpty so a null remark clears the text left by a
            // recycled row instead of keeping it.
            helper.setText(R.id.nickname_tv, item.getNickname())
                    .setText(2131304764, StringUtils2.nullToEmpty(item.getRemark()))
                    .setText(R.id.tv_time, item.getVisit_time())
                    .setText(R.id.age_tv, item.getAge());
            ImageView ivAvatarV = helper.getView(R.id.iv_avatar_v);
            // Avatar-verified flag "1" shows the badge; any other value hides it.
            if (item.getAvatar_verify().equals("1")) {
                ivAvatarV.setVisibility(View.VISIBLE);
                ivAvatarV.setBackgroundResource(2131233105);
            } else {
                ivAvatarV.setVisibility(View.GONE);
            }
            ImageView ivTureNameV = helper.getView(R.id.iv_true_name_v);
            // The real-name badge icon is picked from the visitor's gender by GenderIconHelper.
            if ("1".equals(item.getTruenameverify())) {
                ivTureNameV.setVisibility(View.VISIBLE);
                ivTureNameV.setBackgroundResource(GenderIconHelper.getGenderBadgeRes(item.getGender()));
            } else {
                ivTureNameV.setVisibility(View.GONE);
            }
            TextView nickname_tv = helper.getView(R.id.nickname_tv);
            // Resets to black first so a recycled row does not keep an earlier colour, then
            // CommonUtils applies its nobility-level colouring with "#000000" as the base.
            nickname_tv.setTextColor(Color.BLACK);
            CommonUtils.setTextColorForValue("#000000", nickname_tv, item.getNobility_level());
            ImageView age_iv = helper.getView(R.id.age_iv);
            LinearLayout ll_genger_age = helper.getView(R.id.ll_genger_age);
            // Gender "3" or a blank gender clears both backgrounds, while "1" and "2" each set a
            // paired container and icon resource; any other value leaves the backgrounds the
            // recycled row already had.
            if (!StringParseUtil.isBlankOrNullText(item.getGender())) {
                if (item.getGender().equals("3")) {
                    ll_genger_age.setBackground(null);
                    age_iv.setBackground(null);
                } else if (item.getGender().equals("1")) {
                    ll_genger_age.setBackgroundResource(2131237161);
                    age_iv.setBackgroundResource(2131232532);
                } else if (item.getGender().equals("2")) {
                    ll_genger_age.setBackgroundResource(2131237166);
                    age_iv.setBackgroundResource(2131232531);
                }
            } else {
                ll_genger_age.setBackground(null);
                age_iv.setBackground(null);
            }
            // When a description is present, the first VISIT_NUM_TAG is found before replacement;
            // that index stays valid because the text before the tag does not change. For example,
            // with the tag at index 5 and visit_num "12", characters 5 to 6 of the new text get
            // the colour. If the tag is missing or the number is empty, the raw description is
            // shown.
            if (StringUtils2.isNotEmpty(item.getVisit_num_desc())) {
                helper.setGone(R.id.tv_visited_desc, true);
                int startIndex = item.getVisit_num_desc().indexOf(VisitorEntity.VISIT_NUM_TAG);
                if (startIndex > -1 && StringUtils2.isNotEmpty(item.getVisit_num())) {
                    String text = item.getVisit_num_desc().replace(VisitorEntity.VISIT_NUM_TAG, item.getVisit_num());
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    ssb.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(item.getVisit_num_color())), startIndex, startIndex + item.getVisit_num().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_visited_desc, ssb);
                } else {
                    helper.setText(R.id.tv_visited_desc, item.getVisit_num_desc());
                }
            } else {
                helper.setGone(R.id.tv_visited_desc, false);
            }
            // The accost view gets the shared container, the row position, the entity as its tag
            // (read back in the click handlers), a source label and the visitor id. This adapter
            // is registered as its listener.
            ParticleAccostAnimView accostAnimView = helper.getView(R.id.particle_accost_av);
            accostAnimView.setRel_accost_container(relAccostContainer);
            accostAnimView.setCurPosition(helper.getAdapterPosition());
            accostAnimView.setVisibility(View.VISIBLE);
            accostAnimView.setTag(item);
            accostAnimView.setAccostComeFrom("visitorlist");
            accostAnimView.setUserId(StringUtils2.nullToEmpty(item.getUserid()));
            accostAnimView.setOnAccostClickListener(this);
            // Reads the last send time stored under the visitor's id in the UserDao of the
            // logged-in user.
            long lastSendTime = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserLong(item.getUserid());
            long curTime = System.currentTimeMillis();
            // The default expiry window is 12 * 60 * 60 * 1000 = 43,200,000 ms (12 hours); the
            // "accost_expired" preference can replace it. A send 13 hours ago exceeds the default
            // window and calls updateState(false); a send 1 hour ago calls updateState(true).
            if (curTime - lastSendTime > PreferenceUtils.getLong("accost_expired", 12 * 60 * 60 * 1000)) {
                accostAnimView.updateState(false);
            } else {
                accostAnimView.updateState(true);
            }
        } else if (helper.getItemViewType() != 1) {
            if (item.getUnlocked_data()!=null) {
                VisitorEntity.UnlockedDataBean data = item.getUnlocked_data();
                ImageView avatarIv = helper.getView(R.id.avatar_iv);
                // The avatar is shown blurred with radius 70 instead of with a placeholder.
                RensaVioImageLoader.getInstance().displayBlurredRadius(mContext, data.getAvatar(), avatarIv, 70);
                // addOnClickListener sends taps on the button to the adapter's item-child click
                // listener; the tag carries button_tag for whoever handles that click.
                helper.setText(R.id.click_tv, data.getButton_text())
                        .addOnClickListener(R.id.click_tv)
                        .setTag(R.id.click_tv, data.getButton_tag())
                        .setText(R.id.tv_unlock_title, data.getTitle());
                TextView tvUnlockTitle = helper.getView(R.id.tv_unlock_title);
                tvUnlockTitle.setTextColor(ColorUtils2.parseColor(data.getTitle_color()));
                // A non-blank background colour gets a rounded rectangle with a 5 dp corner
                // radius; a colour that cannot be parsed falls back to transparent. A blank colour
                // removes the background so a recycled row does not keep the old one.
                if(StringUtil2.isNotBlank(data.getTitle_bg_color())){
                    GradientDrawable tvUnlockTitleBg = new GradientDrawable();
                    tvUnlockTitleBg.setShape(GradientDrawable.RECTANGLE);
                    tvUnlockTitleBg.setColor(ColorUtils2.parseColorOrDefault(data.getTitle_bg_color(),"#00000000"));
                    tvUnlockTitleBg.setCornerRadius(DensityUtils.dpToPx(mContext,5));
                    tvUnlockTitleBg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    tvUnlockTitle.setBackground(tvUnlockTitleBg);
                }else{
                    tvUnlockTitle.setBackground(null);
                }
                if (StringUtils2.isNotEmpty(data.getVisit_num_desc())) {
                    helper.setGone(R.id.tv_visited_desc, true);
                    // Same highlighting as the full row, but with NUM_TAG, num and num_color from
                    // the unlocked data.
                    int startIndex = data.getVisit_num_desc().indexOf(VisitorEntity.NUM_TAG);
                    if (startIndex > -1 && StringUtils2.isNotEmpty(data.getNum())) {
                        String text = data.getVisit_num_desc().replace(VisitorEntity.NUM_TAG, data.getNum());
                        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                        ssb.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(data.getNum_color())), startIndex, startIndex + data.getNum().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        helper.setText(R.id.tv_visited_desc, ssb);
                    } else {
                        helper.setText(R.id.tv_visited_desc, data.getVisit_num_desc());
                    }
                } else {
                    helper.setGone(R.id.tv_visited_desc, false);
                }
                // The separator line shows only when both the visit description and the unlock
                // remark are shown. It reads the visibility set just above, so it must run after
                // that block.
                if (StringUtils2.isNotEmpty(data.getUnlock_remark())) {
                    if(((TextView)helper.getView(R.id.tv_visited_desc)).getVisibility() == View.VISIBLE){
                        helper.setGone(R.id.view_line, true);
                    }else{
                        helper.setGone(R.id.view_line, false);
                    }
                    helper.setGone(R.id.tv_lock_desc, true)
                            .setText(R.id.tv_lock_desc, data.getUnlock_remark());
                } else {
                    helper.setGone(R.id.view_line, false);
                    helper.setGone(R.id.tv_lock_desc, false);
                }
            }
            // Runs even when unlocked data is null, so every unlock card updates its divider.
            helper.setGone(R.id.bottom_line, item.isShow_line());
        }
        ViewHelper.getInstance().applyTheme(helper.itemView);
    }

    /**
     * Passed to every accost view during convert; rows bound before the setter is called keep the
     * value they were given, which may be null.
     */
    private RelativeLayout relAccostContainer;

    public void setRelAccostContainer(RelativeLayout relAccostContainer) {
        this.relAccostContainer = relAccostContainer;
    }

    /**
     * Opens a chat with the visitor when the view reports it has already accosted; otherwise
     * forwards code 102 only if both the callback and accostInfo are non-null. Rows bound here
     * register only the particle view with this adapter.
     */
    @Override
    public void onAccostClick(AccostAnimViewNew accostAnimViewNew, AccostInfo accostInfo) {
        if (accostAnimViewNew == null || accostAnimViewNew.getTag() == null) {
            return;
        }
        VisitorEntity entity = (VisitorEntity) accostAnimViewNew.getTag();
        if (entity == null) {
            return;
        }
        if (accostAnimViewNew.isAccosted()) {
            Intent intent = new Intent(accostAnimViewNew.getContext(), NewChatActivity.class);
            intent.putExtra("userid", entity.getUserid());
            accostAnimViewNew.getContext().startActivity(intent);
        } else {
            if (actionCallback != null && accostInfo != null) {
                actionCallback.callback(102, entity.getUserid(), accostInfo, null);
            }
        }
    }

    /**
     * Same flow as onAccostClick, but isSelf() decides between opening the chat and sending the
     * request to the callback.
     */
    @Override
    public void onParticleAccostClick(ParticleAccostAnimView particleAccostAnimView, AccostInfo accostInfo) {
        if (particleAccostAnimView == null || particleAccostAnimView.getTag() == null) {
            return;
        }
        VisitorEntity entity = (VisitorEntity) particleAccostAnimView.getTag();
        if (entity == null) {
            return;
        }
        if (particleAccostAnimView.isSelf()) {
            Intent intent = new Intent(particleAccostAnimView.getContext(), NewChatActivity.class);
            intent.putExtra("userid", entity.getUserid());
            particleAccostAnimView.getContext().startActivity(intent);
        } else {
            if (actionCallback != null && accostInfo != null) {
                actionCallback.callback(102, entity.getUserid(), accostInfo, null);
            }
        }
    }

    /**
     * Another name for setRelAccostContainer, for callers that pass a title layout as the
     * container.
     */
    public void setTitleLayout(RelativeLayout titleLayout) {
        setRelAccostContainer(titleLayout);
    }
}
