/*
 * Binds each audio-setting row and reacts to taps on it. convert first resets every optional view
 * of a recycled row. It then uses the item's key to choose what to show: a status text and arrow
 * for voip, floating and background_start, a toggle icon for permanent and call_fw, and only an
 * arrow for any other key. onItemClicked switches on the same key and does one of three things:
 * updates the toggle, re-reads the live overlay status, or routes the item's tag to
 * ConfigResponseParser or its animation to the hosting activity. The compact flag, set through
 * setCompact, changes only the arrow and margins drawn by the two state binders.
 */
package com.obdario.more.adapter;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.common.util.BackgroundStartPermission;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.more.view.AudioSettingActivity;
import com.obdario.util.validate.StringValidator;
import com.obdario.view.activity.BindMobileActivity;

import java.util.List;

public class AudioSettingAdapter extends BaseQuickAdapter<AudioSettingItemBean, BaseViewHolder> {

    /**
     * Renders each row's tips text through showFaceSpans; it is given once in the constructor.
     */
    private FaceGifHelper itemCallback;
    /**
     * Receives "0" or "1" from the call_fw toggle icon; while it is null, taps on that icon do
     * nothing.
     */
    private StringValidator callFwListener;

    /**
     * When true, an enabled row keeps its arrow INVISIBLE so it still takes space, and the text
     * uses an 8dp margin; when false, the arrow is GONE and the margin is 14dp.
     */
    private boolean compact;

    public AudioSettingAdapter(@Nullable List<AudioSettingItemBean> data, FaceGifHelper callback) {
        super(com.luck.picture.lib.R.layout.item_audio_setting, data);
        itemCallback = callback;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioSettingItemBean item) {
        View root = helper.getView(com.luck.picture.lib.R.id.ll_root_view);
        TextView tips = helper.getView(com.luck.picture.lib.R.id.item_tips);
        ImageView icon = helper.getView(com.luck.picture.lib.R.id.item_icon);
        TextView tv = helper.getView(com.luck.picture.lib.R.id.item_tv);
        ImageView arrow = helper.getView(com.luck.picture.lib.R.id.item_arrow);
        View divider = helper.getView(com.luck.picture.lib.R.id.item_divider);
        View click = helper.getView(com.luck.picture.lib.R.id.ll_click);
        // Rows are recycled, so the click area and the root are shown again here: the permanent
        // case may hide the click area and the background_start case may hide the whole root.
        click.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        click.setTag(item);
        // The listener receives this adapter, the item and the row views it may need to change.
        click.setOnClickListener(new TrackedPage(this, item, tv, arrow, icon, divider));
        helper.setText(com.luck.picture.lib.R.id.item_text, item.getTitle());
        // Rows without tips collapse the tips view, so a recycled row shows no leftover tips.
        if (StringUtils2.isNotEmpty(item.getTips())) {
            tips.setVisibility(View.VISIBLE);
            itemCallback.showFaceSpans(item.getTips(), tips, item.getTips(), null, null, true);
        } else {
            tips.setVisibility(View.GONE);
        }
        // Every optional view goes back to a neutral state, including any click listener a call_fw
        // row left on the icon, so each case below only turns on what it needs.
        icon.setVisibility(View.GONE);
        icon.setOnClickListener(null);
        icon.setClickable(false);
        tv.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        // An empty key leaves the row with just its title and tips; a key that matches no case
        // gets only the arrow.
        if (StringUtils2.isNotEmpty(item.getKey())) {
            switch (item.getKey()) {
                case "voip": {
                    arrow.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    if (null != ApplicationBase.getCurrentUserInfo()) {
                        // voip_switch 1 shows the enabled text in grey; any other value shows the
                        // not-enabled text in red.
                        if (ApplicationBase.getCurrentUserInfo().getVoip_switch() == 1) {
                            tv.setText("已开启");
                            tv.setTextColor(tv.getContext().getResources().getColor(R.color.common_c_999999));
                        } else {
                            tv.setText("未开启");
                            tv.setTextColor(tv.getContext().getResources().getColor(R.color.common_c_red));
                            // While voip is off, the divider stays visible until the row has been
                            // tapped once; onItemClicked then stores voip_clicked and hides it.
                            if (PreferenceUtils.getBoolean("voip_clicked", false)) {
                                divider.setVisibility(View.GONE);
                            } else {
                                divider.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }
                case "floating": {
                    // Shows the live overlay-permission state; the returned flag only matters on
                    // click.
                    bindFloatingState(tv, arrow);
                    break;
                }
                case "permanent": {
                    icon.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    arrow.setVisibility(View.GONE);
                    AfterBean.SettingFloatItem permanentFloatItem = ApplicationBase.getAfterBean().getSetting_float_item();
                    if (null == permanentFloatItem) {
                        break;
                    }
                    // Only permanent_tips_enable "1" or "2" shows the toggle. The per-user value
                    // saved under me_NOTICE_SETTING_USER_ plus the user id wins; without a saved
                    // value, the default is on for "1" and off for "2". Any other value hides the
                    // click area and leaves a bare title.
                    if ("1".equals(permanentFloatItem.getPermanent_tips_enable()) || "2".equals(permanentFloatItem.getPermanent_tips_enable())) {
                        boolean state = "1".equals(ApplicationBase.getAfterBean().getSetting_float_item().getPermanent_tips_enable());
                        icon.setSelected(PreferenceManager2.getInstance().getBoolean("me_NOTICE_SETTING_USER_" + AppSession.getInstance().getUserId(), state));
                    } else {
                        click.setVisibility(View.GONE);
                    }
                    break;
                }
                case "background_start": {
                    // A status of -1 hides the whole row; 0 is drawn as enabled, and any other
                    // value as not enabled with an arrow.
                    int status = BackgroundStartPermission.getBackgroundStartStatus();
                    if (status == -1) {
                        root.setVisibility(View.GONE);
                    } else {
                        bindSwitchState(0 == status, tv, arrow);
                    }
                    break;
                }
                case "call_fw": {
                    icon.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    arrow.setVisibility(View.GONE);
                    // The icon mirrors call_fw_status: "1" means selected, any other value means
                    // not selected.
                    if ("1".equals(ApplicationBase.getCurrentUserInfo().getCall_fw_status())) {
                        icon.setSelected(true);
                    } else {
                        icon.setSelected(false);
                    }
                    icon.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // ClickUtils.isFastClick drops rapid repeat taps.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // Sends the opposite of the current state, "0" when selected and "1"
                            // when not. The icon itself is not toggled here, so it changes only
                            // when the row is bound again.
                            if (icon.isSelected()) {
                                if (null != callFwListener) {
                                    callFwListener.isValid("0");
                                }
                            } else {
                                if (null != callFwListener) {
                                    callFwListener.isValid("1");
                                }
                            }
                        }
                    });
                    break;
                }
                default: {
                    arrow.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Applied last, after every visibility and margin change for the row.
        ViewHelper.getInstance().adaptView(root);
    }

    /**
     * 点击
     */
    public void onItemClicked(final AudioSettingItemBean item, TextView tv, ImageView arrow, ImageView icon, View divider, View click) {
        // Uses the same key switch as convert; an item with an empty key does nothing on tap.
        if (StringUtils2.isNotEmpty(item.getKey())) {
            switch (item.getKey()) {
                case "floating": {
                    // Overlay permission is checked again on each tap, so a permission granted
                    // outside the app shows at once; the tag is handled only while the permission
                    // is still missing.
                    if (!bindFloatingState(tv, arrow)) {
                        ConfigResponseParser.handleTag(item.getTag(), click.getContext());
                    }
                    break;
                }
                case "permanent": {
                    // Flips the icon and saves the new value under the same per-user key that
                    // convert reads, so the choice survives rebinding.
                    if (icon.isSelected()) {
                        icon.setSelected(false);
                        PreferenceManager2.getInstance().putBoolean("me_NOTICE_SETTING_USER_" + AppSession.getInstance().getUserId(), false);
                    } else {
                        icon.setSelected(true);
                        PreferenceManager2.getInstance().putBoolean("me_NOTICE_SETTING_USER_" + AppSession.getInstance().getUserId(), true);
                    }
                    break;
                }
                case "background_start": {
                    int status = BackgroundStartPermission.getBackgroundStartStatus();
                    // Nothing happens when the status is 0 (drawn as enabled) or -1 (row hidden).
                    // Otherwise an item with an animation goes to the activity's dialog, and one
                    // without has its tag handled.
                    if (0 == status) {
                        return;
                    }
                    if (-1 == status) {
                        return;
                    }
                    if (StringUtils2.isNotEmpty(item.getAnimation())) {
                        notifyActivityClick(item);
                    } else {
                        ConfigResponseParser.handleTag(item.getTag(), click.getContext());
                    }
                    break;
                }
                case "call_fw": {
                    // Taps on call_fw are handled by the icon's own listener set in convert.
                    break;
                }
                case "voip": {
                    // While CommonUtils.checkAudioCallBusy() is true, the tap is ignored and the
                    // voip_clicked flag and divider stay unchanged.
                    if (CommonUtils.checkAudioCallBusy())
                        break;
                    String bindedMobile = null != ApplicationBase.getCurrentUserInfo() ? ApplicationBase.getCurrentUserInfo().getMobile() : null;
                    // A bound mobile number is required: with one, the tag is handled if it is not
                    // blank; without one, BindMobileActivity is started.
                    if (StringUtil2.isNotBlank(bindedMobile)) {
                        if (StringUtil2.isNotBlank(item.getTag())) {
                            ConfigResponseParser.handleTag(item.getTag(), mContext);
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, BindMobileActivity.class));
                    }
                    // Either way the row now counts as clicked, so convert keeps the divider
                    // hidden on later binds.
                    PreferenceUtils.putBoolean("voip_clicked", true);
                    divider.setVisibility(View.GONE);
                    break;
                }
                default: {
                    // Items with an animation go to the hosting activity's dialog; the rest are
                    // routed by their tag.
                    if (StringUtils2.isNotEmpty(item.getAnimation())) {
                        notifyActivityClick(item);
                    } else {
                        ConfigResponseParser.handleTag(item.getTag(), click.getContext());
                    }
                    break;
                }
            }
        }
    }


    /**
     * 绑定状态
     */
    private boolean bindSwitchState(boolean checked, TextView tv, ImageView arrow) {
        // Returns checked. Not checked gives red not-enabled text, a visible arrow and an 8dp
        // margin; checked gives grey enabled text and the arrow and margin chosen by compact. The
        // text view's layout params must be LinearLayout params, or the cast throws.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        if (!checked) {
            tv.setText("未开启");
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.common_c_red));
            tv.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
            lp.rightMargin = DensityUtils.dp2px(tv.getContext(), 8);
            tv.setLayoutParams(lp);
            return false;
        } else {
            tv.setText("已开启");
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.common_c_999999));
            tv.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
            if (compact) {
                arrow.setVisibility(View.INVISIBLE);
                lp.rightMargin = DensityUtils.dp2px(tv.getContext(), 8);
            } else {
                arrow.setVisibility(View.GONE);
                lp.rightMargin = DensityUtils.dp2px(tv.getContext(), 14);
            }
            tv.setLayoutParams(lp);
            return true;
        }
    }

    /**
     * 绑定悬浮窗开关
     */
    private boolean bindFloatingState(TextView tv, ImageView arrow) {
        // Returns true when overlays are allowed. Before API 23 there is no runtime overlay
        // permission, so the check is skipped and the row always shows as enabled. The permission
        // is checked against the application instance, not the row's context.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ApplicationBase.instance)) {
            tv.setText("未开启");
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.common_c_red));
            tv.setVisibility(View.VISIBLE);
            lp.rightMargin = DensityUtils.dp2px(tv.getContext(), 8);
            tv.setLayoutParams(lp);
            arrow.setVisibility(View.VISIBLE);
            return false;
        } else {
            tv.setText("已开启");
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(tv.getContext().getResources().getColor(R.color.common_c_999999));
            if (compact) {
                arrow.setVisibility(View.INVISIBLE);
                lp.rightMargin = DensityUtils.dp2px(tv.getContext(), 8);
            } else {
                arrow.setVisibility(View.GONE);
                lp.rightMargin = DensityUtils.dp2px(tv.getContext(), 14);
            }
            tv.setLayoutParams(lp);
            return true;
        }
    }

    /**
     * Does nothing unless the adapter's context is an AudioSettingActivity, so in any other host a
     * tap on an item with an animation has no effect.
     */
    private void notifyActivityClick(final AudioSettingItemBean item) {
        if (mContext instanceof AudioSettingActivity) {
            ((AudioSettingActivity) mContext).showAnimationDialog(item);
        }
    }

    /**
     * May be set after binding, because the icon listener reads this field at tap time.
     */
    public void setCallFwListener(StringValidator callFwListener) {
        this.callFwListener = callFwListener;
    }

    /**
     * Read only while binding, so a change applies only to rows bound afterwards.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
