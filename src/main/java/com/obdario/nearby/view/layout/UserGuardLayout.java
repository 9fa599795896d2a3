/*
 * Renders one guardian row, with an avatar and its overlays, a rank icon, an intimacy title and
 * value, and a name, and opens the guardian's profile on tap. createView inflates the row once and
 * caches it in rootView. bind must then be called with the entry: it stores the entry in guardInfo
 * for the click listener and hands the avatar to loadAvatar. Anonymity decides what is shown: to
 * other viewers, an anonymous guardian (anonymity "1") appears as a mysterious name with a
 * blurred, masked avatar. The guardian, matched by the "userid" stored in SharePreferenceHelp,
 * sees their own name and avatar with a stealth badge.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.view.RoundImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserGuardInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import com.obdario.common.util.RoundedDisplayer;
import com.obdario.common.util.BitmapUtils;
import app.core.common.util.UserProfileOpener;
import app.core.ui.media.MediaUtils;

/**
 * 守护
 */
public class UserGuardLayout extends BaseLayout {
    /**
     * 头像
     */
    public ImageView headImage;
    /**
     * 图标
     */
    public TextView iconText;
    /**
     * 标题
     */
    public TextView qinmiduTitle;
    /**
     * 亲密度
     */
    public TextView duText;
    /**
     * 名字
     */
    public TextView nameText;

    /**
     * 头像蒙层
     */
    public ImageView headMask;
    public ImageView headMask2;

    /**
     * 线
     */
    public ImageView dividerLine;

    /**
     * 头像阴影
     */
    public RoundImageView headShadow;

    public RelativeLayout guardLayout;

    /**
     * Used wherever the avatar is drawn straight into the view; RoundedDisplayer rounds it.
     */
    public DisplayImageOptions anonymousOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Has no rounding displayer: loadAvatar uses it only to fetch a bitmap, which it blurs and
     * converts with BitmapUtils before display.
     */
    public DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Holds the entry from the last non-null bind; the click listener reads it, so bind must run
     * before the row can be tapped.
     */
    public UserGuardInfo guardInfo = null;

    public UserGuardLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createView() {
        // Inflates only once; later calls return the cached rootView with the same child views and
        // listener.
        if (rootView == null) {
            // Inflated with a null parent, so the root's XML layout params are not applied here;
            // they come from whichever container adds rootView.
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_item_user_guard, null);
            guardLayout = (RelativeLayout) rootView.findViewById(R.id.guard_layout);
            headImage = (ImageView) rootView.findViewById(R.id.img_user_guard_head);
            headShadow = (RoundImageView) rootView.findViewById(R.id.img_user_guard_head_shadow);
            dividerLine = (ImageView) rootView.findViewById(R.id.divider_line_one);
            iconText = (TextView) rootView.findViewById(R.id.img_user_guard_icon);
            qinmiduTitle = (TextView) rootView.findViewById(R.id.tv_user_guard_qinmidu_title);
            duText = (TextView) rootView.findViewById(R.id.tv_user_guard_du);
            nameText = (TextView) rootView.findViewById(R.id.tv_user_guard_name);
            headMask = (ImageView) rootView.findViewById(R.id.img_user_guard_head_mask);
            headMask2 = (ImageView) rootView.findViewById(R.id.img_user_guard_head_mask2);

            guardLayout.setOnClickListener(itemClickListener);
        }
        return rootView;
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserBaseInfo userInfo = new UserBaseInfo();
            userInfo.setUserid(guardInfo.getUserid());
            userInfo.setAvatar(guardInfo.getAvatar());
            userInfo.setNickname(guardInfo.getNickname());
            // Opens the profile only for a non-anonymous guardian ("0") or when the viewer is the
            // guardian; for any other anonymity value, such as "1", a tap by another viewer does
            // nothing.
            if (guardInfo.getAnonymity().equals("0") || SharePreferenceHelp.getInstance(ApplicationBase.q).getStringValue("userid")
                    .equals(guardInfo.getUserid())) {
                UserProfileOpener.openProfile(context, userInfo.getUserid());
            }
        }
    };

    /**
     * 绑定数据
     * @param guardInfo
     */
    public void bind(UserGuardInfo guardInfo, int position) {
        // A null entry is ignored, and the previous data and guardInfo stay in place.
        if (guardInfo != null) {
            this.guardInfo = guardInfo;
            qinmiduTitle.setText(guardInfo.getK_word());
            duText.setText(this.guardInfo.getFriendly());
            // Identity is hidden only from other viewers: with anonymity "1" and a different
            // stored user id, the name becomes a fixed placeholder in purple; otherwise the
            // nickname shows in black.
            if (this.guardInfo.getAnonymity().equals("1") && !SharePreferenceHelp.getInstance(ApplicationBase.q).getStringValue("userid").equals(this.guardInfo.getUserid())) {
                nameText.setText("神秘人");
                nameText.setTextColor(Color.parseColor("#b785ea"));
            } else {
                nameText.setText(this.guardInfo.getNickname());
                nameText.setTextColor(Color.parseColor("#000000"));
            }

            // An empty avatar URL skips loadAvatar, so the overlays keep whatever visibility they
            // last had and the default header is set as the background.
            if (!MediaUtils.isEmpty(guardInfo.getAvatar())) {
                loadAvatar(guardInfo, headImage, headShadow, headMask, headMask2);
            } else {
                headImage.setBackgroundResource(R.drawable.ms_common_def_header);
            }
            // Rank icons by position: position 0 picks a variant by watch_type "1", "2" or "3",
            // falls back to a plain one, and hides the divider. Positions 1 and 2 get fixed icons,
            // and any later position keeps its current icon.
            if (position == 0) {
                if (!MediaUtils.isEmpty(this.guardInfo.getWatch_type()) && "1".equals(this.guardInfo.getWatch_type())) {
                    iconText.setBackgroundResource(R.drawable.ms_details_angel_one);
                } else if (!MediaUtils.isEmpty(this.guardInfo.getWatch_type()) && "2".equals(this.guardInfo.getWatch_type())) {
                    iconText.setBackgroundResource(R.drawable.ms_details_angel_one_purple);
                } else if (!MediaUtils.isEmpty(this.guardInfo.getWatch_type()) && "3".equals(this.guardInfo.getWatch_type())) {
                    iconText.setBackgroundResource(R.drawable.ms_details_angel_one_orange);
                } else {
                    iconText.setBackgroundResource(R.drawable.ms_details_angel_one_no);
                }
                dividerLine.setVisibility(View.GONE);
            } else if (position == 1) {
                iconText.setBackgroundResource(R.drawable.ms_details_angel_two);
            } else if (position == 2) {
                iconText.setBackgroundResource(R.drawable.ms_details_angel_three);
            }
        }
    }

    /**
     * 匿名守护者对他人显示模糊头像和蒙层
     */
    public void loadAvatar(final UserGuardInfo guardInfo, final ImageView imageView, final RoundImageView shadowView, final ImageView maskView, final ImageView stealthMaskView) {
        // As called from bind, shadowView is headShadow, maskView is headMask and stealthMaskView is
        // headMask2. All three overlays are shown first, then hidden per case.
        if (guardInfo.getAnonymity().equals("1")) {
            maskView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            stealthMaskView.setVisibility(View.VISIBLE);
            // The viewer is the anonymous guardian: the real avatar shows, the mask and shadow are
            // dropped, and the stealth badge goes on stealthMaskView.
            if (guardInfo.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.q).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(guardInfo.getAvatar(), imageView, anonymousOptions);
                maskView.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
                stealthMaskView.setBackgroundResource(R.drawable.stealth_icon);
            } else {
                // For other viewers the mask shows the mysterious icon, and the avatar is fetched
                // apart from the view, then blurred and set once ready. On failure or cancel the
                // empty callbacks leave imageView with its previous image.
                maskView.setImageResource(R.drawable.noble_mysterious_icon);
                ImageLoader.getInstance().loadImage(guardInfo.getAvatar(), avatarOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Passes a blur radius of 35 and the application context; the blurred
                        // bitmap goes through toDisplayBitmap before it is set.
                        Bitmap blur = BitmapUtils.blur(ApplicationBase.q, loadedImage, 35);
                        imageView.setImageBitmap(BitmapUtils.toDisplayBitmap(blur));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else {
            // A non-anonymous guardian gets the plain avatar with all overlays hidden, which also
            // clears overlays left on this row by an earlier anonymous bind.
            stealthMaskView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(guardInfo.getAvatar(), imageView, anonymousOptions);
        }

    }
}
