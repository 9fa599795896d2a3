/*
 * Renders a profile's guard badge and sends taps on it to a guard dialog. The badge has an avatar,
 * a wing frame whose artwork depends on the guard's type and honor level, and name and honor
 * captions. bind is the entry point: it resets every child to placeholders, then shows either an
 * unmasked avatar (setAvatar) or a blurred, masked one (setBitmap), and calls setAngle to pick the
 * wing art or setDefaultGuardText for the prompt. The bound UserGuardInfo is kept in guardInfo,
 * which onClick and the asynchronous avatar callback both read. Child views are looked up once in
 * the three-argument constructor, so bind and onClick depend on that lookup having run.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

public class UserinfoGuardAngelView extends FrameLayout implements View.OnClickListener {

    /**
     * Clickable root of the badge. bind hides it when the feature preference is off, and onClick
     * reacts only to taps whose view id matches this view's id.
     */
    private FrameLayout containerLayout;

    private ImageView avatarImage;

    /**
     * Shown together with anonymousIcon only when an anonymous guard is seen by someone other than
     * the guard. bind resets both to GONE every time it runs.
     */
    private ImageView anonymousMask;

    private ImageView anonymousIcon;

    /**
     * Holds the wing frame as its background drawable. setAngle swaps it by type and level, and
     * clears it for level 11 and up so that angleAnimation shows instead.
     */
    private RelativeLayout angleBackground;
    private ImageView angleAnimation;
    private TextView guardNameText;
    private TextView guardHonorText;
    /**
     * Last guard passed to bind while the feature was enabled. setBitmap's callback compares
     * against it by reference to drop stale downloads.
     */
    private UserGuardInfo guardInfo;
    private boolean suppressDefaultText = false;

    public UserinfoGuardAngelView(Context context) {
        this(context, null);
    }

    // Replays the wing animation as long as the guard info asks for it.
    private void playAngleAnimation(final UserGuardInfo userGuardInfo) {
        // The Runnable resets the image to a static frame each time the loader runs it. It
        // restarts the animation only while animPlay is 1, so setting any other value on the same
        // UserGuardInfo ends the loop after the current pass.
        FrameAnimationLoader.loadFrameAnimation(2131233533, this.angleAnimation, null, new Runnable() {
            @Override
            public void run() {
                UserinfoGuardAngelView.this.angleAnimation.clearAnimation();
                UserinfoGuardAngelView.this.angleAnimation.setImageResource(2131234725);
                if (userGuardInfo.getAnimPlay() == 1) {
                    UserinfoGuardAngelView.this.playAngleAnimation(userGuardInfo);
                }
            }
        });
    }

    /**
     * Chooses the wing art from watch_type. Type "1" depends on the honor level, and "2" and "3"
     * each have one fixed drawable. Any other non-empty type keeps the placeholder that bind set.
     * Captions are then filled from watch_name and watch_honor, with null shown as empty. A null
     * guard gets the default prompt instead.
     */
    private void setAngle(UserGuardInfo userGuardInfo) {
        // Hidden first, so that only the level-11 path below makes the animation visible.
        this.angleAnimation.setVisibility(8);
        if (userGuardInfo != null) {
            if (!StringUtil2.isEmpty2(userGuardInfo.getWatch_type())) {
                if ("1".equals(userGuardInfo.getWatch_type())) {
                    // Type 1 hides the name caption and shows only the honor line.
                    this.guardNameText.setVisibility(8);
                    String watch_honor_level = userGuardInfo.getWatch_honor_level();
                    if (!StringUtil2.isBlank(watch_honor_level)) {
                        // The level must parse as a decimal integer. Blank values were already
                        // sent to the default drawable by the check above.
                        Integer level = Integer.valueOf(watch_honor_level);
                        // Worked ranges: 1 to 7 and anything below 1 share one drawable, 8 and 9
                        // get a second, and 10 gets a third. At 11 or more the background is
                        // cleared and the animation plays instead; for example, level 12 ends with
                        // no background and a visible animation.
                        if (level.intValue() <= 7 && level.intValue() >= 1) {
                            this.angleBackground.setBackgroundResource(2131234690);
                        } else if (level.intValue() > 7 && level.intValue() <= 9) {
                            this.angleBackground.setBackgroundResource(2131234726);
                        } else if (level.intValue() > 9) {
                            this.angleBackground.setBackgroundResource(2131234691);
                            if (level.intValue() >= 11) {
                                this.angleBackground.setBackgroundResource(0);
                                this.angleAnimation.setVisibility(0);
                                // An animPlay of -1 keeps this guard out of the looping animation.
                                // Any other value is set to 1, so the completion Runnable keeps
                                // replaying.
                                if (userGuardInfo.getAnimPlay() != -1) {
                                    userGuardInfo.setAnimPlay(1);
                                    playAngleAnimation(userGuardInfo);
                                }
                            }
                        } else {
                            this.angleBackground.setBackgroundResource(2131234690);
                        }
                    } else {
                        this.angleBackground.setBackgroundResource(2131234690);
                    }
                } else if ("2".equals(userGuardInfo.getWatch_type())) {
                    this.angleBackground.setBackgroundResource(2131234728);
                } else if ("3".equals(userGuardInfo.getWatch_type())) {
                    this.angleBackground.setBackgroundResource(2131234727);
                }
            }
            // Reached for every non-null guard, including those whose watch_type is empty or
            // unrecognised.
            this.guardNameText.setText(StringUtil2.nullToEmpty(userGuardInfo.getWatch_name()));
            this.guardHonorText.setText(StringUtil2.nullToEmpty(userGuardInfo.getWatch_honor()));
            return;
        }
        setDefaultGuardText();
    }

    /**
     * Picks the prompt from the profile owner's gender. Only a UserInfoDetailActivity host whose
     * userInfo has gender "1" gets the "guard him" text. Every other host, a null userInfo, or any
     * other gender gets "guard her".
     */
    private void setDefaultGuardText() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
            MsUserInfoBean msUserInfoBean = userInfoDetailActivity.userInfo;
            if (msUserInfoBean != null && "1".equals(msUserInfoBean.getGender())) {
                this.guardNameText.setText("守护他");
                return;
            }
        }
        this.guardNameText.setText("守护她");
    }

    /**
     * Loads the guard's avatar URL straight into avatarImage, passing a null avatar as an empty
     * string.
     */
    private void setAvatar(UserGuardInfo userGuardInfo) {
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), StringUtil2.nullToEmpty(userGuardInfo.getAvatar()), this.avatarImage, 0);
    }

    /**
     * Downloads the avatar as a Bitmap rather than displaying it directly, so that it can be
     * blurred and rounded before use in the masked anonymous case.
     */
    private void setBitmap(final UserGuardInfo userGuardInfo) {
        RensaVioImageLoader.getInstance().downloadBitmap(StringUtil2.nullToEmpty(userGuardInfo.getAvatar()), new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String str, Bitmap bitmap, View view) {
                // Compared by reference: if bind has since been called with a different
                // UserGuardInfo, this late result belongs to an old guard and is dropped.
                if (UserinfoGuardAngelView.this.guardInfo != userGuardInfo) {
                    return;
                }
                // Blurred with radius 35 and then cropped round. On failure nothing is set, so the
                // placeholder from bind stays.
                UserinfoGuardAngelView.this.avatarImage.setImageBitmap(BitmapUtils.toRoundedBitmap(BitmapUtils.blurBitmap(ApplicationBase.instance, bitmap, 35)));
            }

            @Override
            public void onLoadingFailed(String str, View view) {
            }
        });
    }

    /**
     * suppressDefaultText suppresses the default prompt only when userGuardInfo is null. It is stored even when the
     * feature is off.
     */
    public void bind(boolean suppressDefaultText, UserGuardInfo userGuardInfo) {
        // Stored before the feature check. A disabled feature therefore still updates this flag
        // but leaves guardInfo and every child untouched, apart from hiding the container.
        this.suppressDefaultText = suppressDefaultText;
        // An absent preference counts as "0", so the badge stays off unless the flag holds some
        // other value.
        if (PreferenceUtils.getPreference("angel_enable", "0").equals("0")) {
            this.containerLayout.setVisibility(8);
            return;
        }
        this.guardInfo = userGuardInfo;
        // Resets every child to placeholders so that nothing from an earlier bind carries over
        // into this one.
        this.avatarImage.setImageResource(2131234687);
        this.angleBackground.setBackgroundResource(2131234689);
        this.anonymousIcon.setVisibility(8);
        this.anonymousMask.setVisibility(8);
        this.angleAnimation.setVisibility(8);
        this.guardNameText.setVisibility(0);
        this.guardNameText.setText("");
        this.guardHonorText.setText("");
        if (this.guardInfo != null) {
            this.guardInfo = userGuardInfo;
            // Only guards flagged as angels get an avatar and wing art. A non-angel guard shows
            // just the default prompt.
            if ("1".equals(this.guardInfo.getIs_angel())) {
                if ("1".equals(this.guardInfo.getAnonymity())) {
                    // The viewer is the anonymous guard when the stored "userid" preference equals
                    // the guard's userid, so they see their own avatar unmasked.
                    if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(this.guardInfo.getUserid())) {
                        setAvatar(this.guardInfo);
                        this.anonymousIcon.setVisibility(8);
                        this.anonymousMask.setVisibility(8);
                    } else {
                        this.anonymousIcon.setVisibility(0);
                        this.anonymousMask.setVisibility(0);
                        this.anonymousIcon.setImageResource(2131235392);
                        setBitmap(this.guardInfo);
                    }
                } else {
                    this.anonymousIcon.setVisibility(8);
                    this.anonymousMask.setVisibility(8);
                    // The container is set visible here. The anonymous branches above leave its
                    // visibility as it was.
                    this.containerLayout.setVisibility(0);
                    setAvatar(this.guardInfo);
                }
                setAngle(this.guardInfo);
            } else {
                setDefaultGuardText();
            }
        } else if (!this.suppressDefaultText) {
            setDefaultGuardText();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131297715) {
            // With no guard, or outside UserInfoDetailActivity, the network is checked first. A
            // dialog without guard data opens only when the host is UserInfoDetailActivity and has
            // a profile loaded.
            if (this.guardInfo == null || !(getContext() instanceof UserInfoDetailActivity)) {
                // With no connection, a long toast saying the network is unavailable is shown and
                // nothing opens.
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.showToast(getContext(), "网络异常，请检查网络", 1);
                } else if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (userInfoDetailActivity.userInfo != null) {
                        // A show_guard_dialog_style of "1" from getAfterBean selects
                        // ShowGuardDialogActivity. A null bean or any other value falls back to
                        // GuardDialogActivity.
                        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                            ShowGuardDialogActivity.launchGuardDialog(userInfoDetailActivity.userInfo, null, "1", "1", getContext());
                            return;
                        }
                        Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                        // Adds the new-task flag before the activity is started from the host.
                        intent.addFlags(268435456);
                        intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                        userInfoDetailActivity.startActivity(intent);
                    }
                }
            } else {
                // A guard is bound and the host is UserInfoDetailActivity. No network check is
                // made on this path.
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                if (userInfoDetailActivity.userInfo != null) {
                    // Angel guards pass guardInfo to both dialog variants. For a non-angel guard
                    // only ShowGuardDialogActivity receives it; the GuardDialogActivity intent
                    // then carries just the owner's userinfo.
                    if ("1".equals(this.guardInfo.getIs_angel())) {
                        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                            ShowGuardDialogActivity.launchGuardDialog(userInfoDetailActivity.userInfo, this.guardInfo, "1", "1", getContext());
                            return;
                        }
                        Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                        intent.addFlags(268435456);
                        intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                        intent.putExtra("guardInfo", this.guardInfo);
                        userInfoDetailActivity.startActivity(intent);
                    } else if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                        ShowGuardDialogActivity.launchGuardDialog(userInfoDetailActivity.userInfo, this.guardInfo, "1", "1", getContext());
                    } else {
                        Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                        intent.addFlags(268435456);
                        intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                        userInfoDetailActivity.startActivity(intent);
                    }
                }
            }
        }
    }

    public UserinfoGuardAngelView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflates the layout into this view and caches its children, which every other method relies
     * on. Only the container gets this view as its click listener.
     */
    public UserinfoGuardAngelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(2131494417, this);
        this.containerLayout = (FrameLayout) findViewById(2131297715);
        this.containerLayout.setOnClickListener(this);
        this.avatarImage = (ImageView) findViewById(2131298617);
        this.anonymousMask = (ImageView) findViewById(2131298619);
        this.anonymousIcon = (ImageView) findViewById(2131298618);
        this.angleBackground = (RelativeLayout) findViewById(2131302310);
        this.angleAnimation = (ImageView) findViewById(2131298620);
        this.guardNameText = (TextView) findViewById(2131305422);
        this.guardHonorText = (TextView) findViewById(2131305419);
    }
}
