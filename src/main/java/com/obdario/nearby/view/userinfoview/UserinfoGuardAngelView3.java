/*
 * A guard badge that draws the wing on its own ImageView and can play an SVGA wing animation over
 * it. It adapts to two hosts, UserInfoDetailActivity and GuardDetailActivity. bind resets the
 * children, chooses between an unmasked avatar (setAvatar) and a blurred, masked one (setBitmap),
 * then calls setAngle for the wing art or updateGuardText for the prompt. guardInfo holds the
 * bound guard and is read by onClick, getUserGuardInfo and the asynchronous avatar callback.
 * watchNoneTag, set through setWatch_none_tag, only steers onClick. When the host is
 * GuardDetailActivity, the constructor enlarges the layout.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.activity.GuardDetailActivity;
import com.obdario.model.net.NetState;
import com.obdario.R;
import com.dorrerel.tools.SharePreferenceHelp;

public class UserinfoGuardAngelView3 extends FrameLayout implements View.OnClickListener {

    /**
     * Used only by the constructor, which shifts and scales it on the guard detail page.
     */
    private RelativeLayout topLayout;

    private FrameLayout containerLayout;

    private ImageView avatarImage;

    private ImageView anonymousIcon;

    private ImageView anonymousMask;
    /**
     * Only resized on the guard detail page; the wing art goes to angleImage, not to this view's
     * background.
     */
    private RelativeLayout angleBackground;
    /**
     * Made visible only for type-1 guards at honor level 11 or more; the SVGA loads into it.
     */
    private RensaVioSVGAImageView angleAnimation;
    private TextView guardNameText;
    private TextView guardHonorText;
    private UserGuardInfo guardInfo;
    /**
     * Static wing image. setAngle picks its drawable, and the SVGA success callback hides it.
     */
    private ImageView angleImage;
    /**
     * Null until setWatch_none_tag is called. It is read only in onClick, where one branch hands
     * it to ConfigResponseParser.openLink.
     */
    private String watchNoneTag;
    private boolean suppressDefaultText = false;

    public UserinfoGuardAngelView3(Context context) {
        this(context, null);
    }

    // Hides the static wing image once the SVGA animation has loaded.
    private void playWingAnimation() {
        // The success callback returns early if the host context is already destroyed, so a late
        // load does not touch a finished screen. On error the static angleImage simply stays
        // visible.
        SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "guard_wing_animation", this.angleAnimation, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onSuccess() {
                if (DeviceHelper.isContextDestroyed(UserinfoGuardAngelView3.this.getContext())) {
                    return;
                }
                UserinfoGuardAngelView3.this.angleImage.setVisibility(8);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Chooses angleImage's drawable from watch_type. Type "1" depends on the honor level, and "2"
     * and "3" each have one fixed drawable. Any other non-empty type keeps the placeholder from
     * bind. Captions are then filled, with null shown as empty. A null guard goes to
     * updateGuardText instead.
     */
    private void setAngle(UserGuardInfo userGuardInfo) {
        // Hidden first, so that only the level-11 path makes the SVGA view visible.
        this.angleAnimation.setVisibility(8);
        if (userGuardInfo != null) {
            if (!StringUtil2.isEmpty2(userGuardInfo.getWatch_type())) {
                if ("1".equals(userGuardInfo.getWatch_type())) {
                    // Type 1 hides the name caption and shows only the honor line.
                    this.guardNameText.setVisibility(8);
                    String watch_honor_level = userGuardInfo.getWatch_honor_level();
                    if (!StringUtil2.isBlank(watch_honor_level)) {
                        // Must parse as a decimal integer. Blank levels were already routed to the
                        // default drawable.
                        Integer valueOf = Integer.valueOf(watch_honor_level);
                        // Levels 1 to 7 and anything below 1 share one drawable, 8 and 9 a second,
                        // and 10 and up a third. At 11 or more the SVGA also starts over that
                        // image; for example, level 12 shows the third drawable until the SVGA
                        // loads and hides it.
                        if (valueOf.intValue() <= 7 && valueOf.intValue() >= 1) {
                            this.angleImage.setImageResource(2131234690);
                        } else if (valueOf.intValue() > 7 && valueOf.intValue() <= 9) {
                            this.angleImage.setImageResource(2131234726);
                        } else if (valueOf.intValue() > 9) {
                            this.angleImage.setImageResource(2131234691);
                            if (valueOf.intValue() >= 11) {
                                this.angleAnimation.setVisibility(0);
                                playWingAnimation();
                            }
                        } else {
                            this.angleImage.setImageResource(2131234690);
                        }
                    } else {
                        this.angleImage.setImageResource(2131234690);
                    }
                } else if ("2".equals(userGuardInfo.getWatch_type())) {
                    this.angleImage.setImageResource(2131234728);
                } else if ("3".equals(userGuardInfo.getWatch_type())) {
                    this.angleImage.setImageResource(2131234727);
                }
            }
            // Reached for every non-null guard, including those whose watch_type is empty or
            // unrecognised.
            this.guardNameText.setText(StringUtil2.nullToEmpty(userGuardInfo.getWatch_name()));
            this.guardHonorText.setText(StringUtil2.nullToEmpty(userGuardInfo.getWatch_honor()));
            return;
        }
        updateGuardText();
    }

    private void setAvatar(UserGuardInfo userGuardInfo) {
        // Loads the guard's avatar URL straight into avatarImage, passing a null avatar as an
        // empty string.
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), StringUtil2.nullToEmpty(userGuardInfo.getAvatar()), this.avatarImage, 0);
    }

    private void setBitmap(final UserGuardInfo userGuardInfo) {
        // Downloads the raw Bitmap so that it can be blurred and rounded before display in the
        // masked case.
        RensaVioImageLoader.getInstance().downloadBitmap(StringUtil2.nullToEmpty(userGuardInfo.getAvatar()), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String str, Bitmap bitmap, View view) {
                // Compared by reference, so a download finishing after bind has switched to
                // another UserGuardInfo is ignored.
                if (UserinfoGuardAngelView3.this.guardInfo != userGuardInfo) {
                    return;
                }
                // Blurred with radius 35 and then cropped round. On failure nothing changes and
                // the placeholder stays.
                UserinfoGuardAngelView3.this.avatarImage.setImageBitmap(BitmapUtils.toRoundedBitmap(BitmapUtils.blurBitmap(ApplicationBase.instance, bitmap, 35)));
            }

            @Override
            public void onLoadingFailed(String str, View view) {
            }
        });
    }

    /**
     * ownerUserId is the id of the profile owner. When that is the signed-in user, the guard is shown
     * unmasked even if anonymous. hideDefaultText suppresses the default prompt only when userGuardInfo is null.
     */
    public void bind(String ownerUserId, boolean hideDefaultText, UserGuardInfo userGuardInfo) {
        // Stored even when the feature is off. In that case guardInfo and the children are left as
        // they were, apart from hiding the container.
        this.suppressDefaultText = hideDefaultText;
        // An absent preference counts as "0", which hides the badge.
        if (PreferenceUtils.getPreference("angel_enable", "0").equals("0")) {
            this.containerLayout.setVisibility(8);
            return;
        }
        this.guardInfo = userGuardInfo;
        // Resets every child to placeholders so that no state from an earlier bind remains.
        this.avatarImage.setImageResource(2131234687);
        this.angleImage.setImageResource(2131234689);
        // Made visible again because an SVGA success callback from an earlier bind may have hidden
        // it.
        this.angleImage.setVisibility(0);
        this.anonymousIcon.setVisibility(8);
        this.anonymousMask.setVisibility(8);
        this.angleAnimation.setVisibility(8);
        this.guardNameText.setVisibility(0);
        this.guardNameText.setText("");
        this.guardHonorText.setText("");
        if (this.guardInfo != null) {
            this.guardInfo = userGuardInfo;
            // Only angel guards get an avatar and wing art. A non-angel guard shows only the
            // prompt.
            if ("1".equals(this.guardInfo.getIs_angel())) {
                // Unmasked when the guard is not anonymous or the AppSession user owns the
                // profile. Only this branch sets the container visible; the others leave its
                // visibility unchanged.
                if (!"1".equals(this.guardInfo.getAnonymity()) || AppSession.getInstance().getUserId().equals(ownerUserId)) {
                    this.anonymousIcon.setVisibility(8);
                    this.anonymousMask.setVisibility(8);
                    this.containerLayout.setVisibility(0);
                    setAvatar(this.guardInfo);
                } else if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(this.guardInfo.getUserid())) {
                    setAvatar(this.guardInfo);
                    this.anonymousIcon.setVisibility(8);
                    this.anonymousMask.setVisibility(8);
                } else {
                    this.anonymousIcon.setVisibility(0);
                    this.anonymousMask.setVisibility(0);
                    this.anonymousIcon.setImageResource(2131235392);
                    setBitmap(this.guardInfo);
                }
                setAngle(this.guardInfo);
            } else {
                updateGuardText();
            }
        } else if (!this.suppressDefaultText) {
            updateGuardText();
        }
    }

    /**
     * Sets the name caption in up to three steps, each later step overwriting the earlier one. On
     * UserInfoDetailActivity, a profile belonging to the current user gets a string resource and
     * the method returns at once. Otherwise gender "1" gives "guard him", and anything else,
     * including a null userInfo or a non-detail host, gives "guard her". Finally a
     * GuardDetailActivity host applies the same rules to getGuardUserInfo; for example, on that
     * page the text is first set to "guard her" and then replaced.
     */
    public void updateGuardText() {
        if (getContext() instanceof UserInfoDetailActivity) {
            MsUserInfoBean msUserInfoBean = ((UserInfoDetailActivity) getContext()).userInfo;
            if (msUserInfoBean != null && CommonUtils.isCurrentUser(msUserInfoBean.getUserid())) {
                this.guardNameText.setText(getResources().getString(2131886722));
                return;
            }
        }
        if (!(getContext() instanceof UserInfoDetailActivity) || ((UserInfoDetailActivity) getContext()).userInfo == null || !"1".equals(((UserInfoDetailActivity) getContext()).userInfo.getGender())) {
            this.guardNameText.setText("守护她");
        } else {
            this.guardNameText.setText("守护他");
        }
        if (getContext() instanceof GuardDetailActivity) {
            GuardDetailActivity guardDetailActivity = (GuardDetailActivity) getContext();
            if (guardDetailActivity.getGuardUserInfo() != null && CommonUtils.isCurrentUser(guardDetailActivity.getGuardUserInfo().getUserid())) {
                this.guardNameText.setText(getResources().getString(2131886722));
            } else if (guardDetailActivity.getGuardUserInfo() != null && "1".equals(guardDetailActivity.getGuardUserInfo().getGender())) {
                this.guardNameText.setText("守护他");
            } else {
                this.guardNameText.setText("守护她");
            }
        }
    }

    /** The guard of profile userId, as {@link #bind}. */
    public void setGuardInfo(String userId, boolean suppressDefault, UserGuardInfo userGuardInfo) {
        bind(userId, suppressDefault, userGuardInfo);
    }

    /** No guard yet: the placeholders and the default prompt. */
    public void showEmptyGuard() {
        // With a null guard the owner id is never read, so null is passed. The feature flag still
        // applies and may hide the badge instead.
        bind(null, false, null);
    }

    public UserGuardInfo getUserGuardInfo() {
        // The last guard bound while the feature was on, which may be null.
        return this.guardInfo;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131297715) {
            // With no guard, or on a host other than UserInfoDetailActivity, the network is
            // checked first. UserInfoDetailActivity then opens a flow for the owner, and
            // GuardDetailActivity handles both its empty and its bound case.
            if (this.guardInfo == null || !(getContext() instanceof UserInfoDetailActivity)) {
                if (!NetState.CheckNetConnection()) {
                    // With no connection, a long toast saying the network is unavailable is shown
                    // and nothing opens.
                    DialogUtil.showToast(getContext(), "网络异常，请检查网络", 1);
                } else if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (userInfoDetailActivity.userInfo != null) {
                        // The result of StringUtils2.isEmptyValue on watchNoneTag decides whether
                        // ConfigResponseParser.openLink handles the tap instead of a guard dialog.
                        if (StringUtils2.isEmptyValue(this.watchNoneTag)) {
                            ConfigResponseParser.openLink(this.watchNoneTag, userInfoDetailActivity);
                        } else if (ApplicationBase.getAfterBean() == null || !"1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                            Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                            intent.addFlags(268435456);
                            intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                            userInfoDetailActivity.startActivity(intent);
                        } else {
                            ShowGuardDialogActivity.launchGuardDialog(userInfoDetailActivity.userInfo, null, "1", "1", getContext());
                        }
                    }
                } else if (getContext() instanceof GuardDetailActivity) {
                    // No guard on the guard detail page: a dialog opens for that page's guard user
                    // if there is one. The return after startActivity stops
                    // ShowGuardDialogActivity from also launching.
                    if (this.guardInfo == null) {
                        GuardDetailActivity guardDetailActivity = (GuardDetailActivity) getContext();
                        if (guardDetailActivity.getGuardUserInfo() != null) {
                            if (ApplicationBase.getAfterBean() == null || !"1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                                Intent intent2 = new Intent(getContext(), GuardDialogActivity.class);
                                intent2.addFlags(268435456);
                                intent2.putExtra("userinfo", guardDetailActivity.getGuardUserInfo());
                                guardDetailActivity.startActivity(intent2);
                                return;
                            }
                            ShowGuardDialogActivity.launchGuardDialog(guardDetailActivity.getGuardUserInfo(), null, "1", "1", getContext());
                        }
                    } else if ("1".equals(this.guardInfo.getAnonymity()) && !AppSession.getInstance().getUserId().equals(this.guardInfo.getUserid()) && !AppSession.getInstance().getUserId().equals(((GuardDetailActivity) getContext()).getGuardUserId())) {
                        ((GuardDetailActivity) getContext()).onGuardOtherClick();
                    } else if (!StringUtils2.isEmptyOrNull(this.guardInfo.getUserid()) && !"2".equals(this.guardInfo.getStatus()) && !"3".equals(this.guardInfo.getStatus())) {
                        // Reached when the guard is not anonymous, or the viewer is the guard or
                        // the guarded user. An anonymous guard seen by anyone else triggers
                        // onGuardOtherClick instead. A profile opens only for a non-empty userid whose
                        // status is neither "2" nor "3".
                        UserInfoDetailLauncher.startUserInfoDetail(getContext(), this.guardInfo.getUserid());
                    }
                }
            } else {
                // A guard is bound and the host is UserInfoDetailActivity. No network check is
                // made on this path.
                UserInfoDetailActivity userInfoDetailActivity2 = (UserInfoDetailActivity) getContext();
                if (userInfoDetailActivity2.userInfo != null) {
                    // Angel guards open GuardDetailActivity with the owner's userid, large avatar
                    // and userinfo, started from the activity without the new-task flag. Non-angel
                    // guards get a dialog for the owner alone, as in the no-guard case.
                    if ("1".equals(this.guardInfo.getIs_angel())) {
                        Intent intent3 = new Intent(userInfoDetailActivity2, GuardDetailActivity.class);
                        intent3.putExtra("userid", userInfoDetailActivity2.userInfo.getUserid());
                        intent3.putExtra("avatar", userInfoDetailActivity2.userInfo.getAvatar_large());
                        intent3.putExtra("userinfo", userInfoDetailActivity2.userInfo);
                        userInfoDetailActivity2.startActivity(intent3);
                    } else if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                        ShowGuardDialogActivity.launchGuardDialog(userInfoDetailActivity2.userInfo, null, "1", "1", getContext());
                    } else {
                        Intent intent4 = new Intent(getContext(), GuardDialogActivity.class);
                        intent4.addFlags(268435456);
                        intent4.putExtra("userinfo", userInfoDetailActivity2.userInfo);
                        userInfoDetailActivity2.startActivity(intent4);
                    }
                }
            }
        }
    }

    public void setWatch_none_tag(String tag) {
        // Only stores the tag. It has no effect on the display and is read on the next tap.
        this.watchNoneTag = tag;
    }

    public UserinfoGuardAngelView3(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflates the layout, caches the children that every other method relies on, and registers
     * this view as click listener on the container only.
     */
    public UserinfoGuardAngelView3(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(2131494418, this);
        this.topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        this.containerLayout = (FrameLayout) findViewById(2131297715);
        this.containerLayout.setOnClickListener(this);
        this.avatarImage = (ImageView) findViewById(2131298617);
        this.anonymousMask = (ImageView) findViewById(2131298619);
        this.anonymousIcon = (ImageView) findViewById(2131298618);
        this.angleBackground = (RelativeLayout) findViewById(2131302310);
        this.angleAnimation = (RensaVioSVGAImageView) findViewById(2131298620);
        this.guardNameText = (TextView) findViewById(2131305422);
        this.guardHonorText = (TextView) findViewById(2131305419);
        this.angleImage = (ImageView) findViewById(2131296457);
        // The guard detail page shows this view enlarged.
        if (getContext() instanceof GuardDetailActivity) {
            // The casts assume topLayout and angleBackground sit in a FrameLayout and
            // guardHonorText in a RelativeLayout; any other parent type throws ClassCastException
            // here. Sizes are converted from dp through the application context.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.topLayout.getLayoutParams();
            layoutParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 8.0f);
            this.topLayout.setLayoutParams(layoutParams);
            // Scales the whole top area by 13 percent around its pivot, on top of the 8 dp shift
            // set just above.
            this.topLayout.setScaleX(1.13f);
            this.topLayout.setScaleY(1.13f);
            ViewGroup.LayoutParams layoutParams2 = this.containerLayout.getLayoutParams();
            // The container becomes 136 dp wide and 105 dp tall, and the wing strip 51 dp tall.
            layoutParams2.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 105.0f);
            layoutParams2.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 136.0f);
            this.containerLayout.setLayoutParams(layoutParams2);
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) this.angleBackground.getLayoutParams();
            layoutParams3.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 51.0f);
            this.angleBackground.setLayoutParams(layoutParams3);
            // Unit 1 is dip, so the honor text is 10 dp with a 1 dp bottom margin.
            this.guardHonorText.setTextSize(1, 10.0f);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.guardHonorText.getLayoutParams();
            layoutParams4.bottomMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 1.0f);
            this.guardHonorText.setLayoutParams(layoutParams4);
        }
    }
}
