/*
 * Shows each UserGuardInfo as a ranked row with a nickname, k_word and friendly text, an avatar
 * and a rank badge. An anonymity value of "1" hides the guard's identity from everyone except the
 * matching user, whose id is read from SharePreferenceHelp under "userid". That check shapes the
 * nickname, the avatar overlays and the click. Avatars load through Universal Image Loader, and
 * the view tag lets async callbacks skip views that have since been rebound to another row.
 * Tapping a row opens that user's profile only for non-anonymous guards or the user's own entry.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.view.RoundImageView;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoGuardListBinder extends ItemViewBinder<UserGuardInfo, UserinfoGuardListBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * avatarOptions rounds images through its displayer for displayImage. plainAvatarOptions has
     * no displayer, because loadImage hands back the raw bitmap, which bindAvatar blurs and rounds
     * by hand.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131234659).showImageOnFail(2131234659).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();
    private DisplayImageOptions plainAvatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131234659).showImageOnFail(2131234659).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

    @Override
    protected void onBindViewHolder(@NonNull UserinfoGuardListBinder.ViewHolder holder, @NonNull UserGuardInfo item) {
        // onClick reads the guard back from this tag on contentLayout.
        holder.contentLayout.setTag(item);
        holder.kWordText.setText(item.getK_word());
        holder.friendlyText.setText(item.getFriendly());

        // getAnonymity() is called directly, so it must be non-null. The placeholder name in
        // purple is shown only to users other than the guard.
        if (item.getAnonymity().equals("1")
                && !SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
            holder.nicknameText.setText("神秘人");
            holder.nicknameText.setTextColor(Color.parseColor("#b785ea"));
        } else {
            holder.nicknameText.setText(item.getNickname());
            holder.nicknameText.setTextColor(Color.parseColor("#000000"));
        }

        // A blank avatar takes the else branch. There, tagging the view and cancelling its display
        // task keeps an earlier load from landing on this recycled row, and the overlays are
        // hidden.
        if (!StringParseUtil.isBlankOrNullText(item.getAvatar())) {
            bindAvatar(item, holder.avatar, holder.avatarMask, holder.lockIcon, holder.secretBadge);
        } else {
            holder.avatar.setTag(item);
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            holder.avatar.setImageDrawable(null);
            holder.lockIcon.setVisibility(View.GONE);
            holder.avatarMask.setVisibility(View.GONE);
            holder.secretBadge.setVisibility(View.GONE);
            holder.avatar.setBackgroundResource(2131234659);
        }
        // Rank badge comes from adapter position. The top row's badge depends on watch_type "1",
        // "2" or "3", else a default. Rows at index 1 and 2 get fixed badges, and rows past index
        // 2 have the badge cleared.
        if (getPosition(holder) == 0) {
            if (!StringParseUtil.isBlankOrNullText(item.getWatch_type()) && "1".equals(item.getWatch_type())) {
                holder.rankBadge.setBackgroundResource(2131234729);
            } else if (!StringParseUtil.isBlankOrNullText(item.getWatch_type()) && "2".equals(item.getWatch_type())){
                holder.rankBadge.setBackgroundResource(2131234732);
            } else if (!StringParseUtil.isBlankOrNullText(item.getWatch_type()) && "3".equals(item.getWatch_type())){
                holder.rankBadge.setBackgroundResource(2131234731);
            } else {
                holder.rankBadge.setBackgroundResource(2131234730);
            }
        } else if (getPosition(holder) ==  1) {
            // Rows at index 1 and 2 always get their own fixed badges, whatever their watch_type.
            holder.rankBadge.setBackgroundResource(2131234736);
        } else if (getPosition(holder) == 2) {
            holder.rankBadge.setBackgroundResource(2131234734);
        } else {
            // A resource id of 0 removes the background, so rows past index 2 show no badge.
            holder.rankBadge.setBackgroundResource(0);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494706, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * The tag is set first so the load callbacks can compare the view's current tag with this
     * guard. There are three cases: not anonymous shows the rounded avatar with every overlay
     * hidden; anonymous and the current user shows it the same way but keeps secretBadge visible
     * with its own background; anonymous and someone else shows the lock, mask and badge over a
     * processed image.
     */
    public void bindAvatar(final UserGuardInfo userGuardInfo, final ImageView userAvatar, final RoundImageView userAvatarMask, ImageView userLockIcon, ImageView secretBadge) {
        userAvatar.setTag(userGuardInfo);
        if (userGuardInfo.getAnonymity().equals("1")) {
            userLockIcon.setVisibility(View.VISIBLE);
            userAvatarMask.setVisibility(View.VISIBLE);
            secretBadge.setVisibility(View.VISIBLE);
            if (userGuardInfo.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(userGuardInfo.getAvatar(), userAvatar, avatarOptions);
                userLockIcon.setVisibility(View.GONE);
                userAvatarMask.setVisibility(View.GONE);
                secretBadge.setBackgroundResource(2131236970);
            } else {
                userLockIcon.setImageResource(2131235392);
                // Cancelling first stops any earlier displayImage on this view from replacing the
                // placeholder or the processed bitmap.
                ImageLoader.getInstance().cancelDisplayTask(userAvatar);
                userAvatar.setImageResource(2131234659);
                // Anonymous guards of other users are shown with a processed avatar
                ImageLoader.getInstance().loadImage(userGuardInfo.getAvatar(), plainAvatarOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        // Blurred at radius 35, then cropped round. On failure the placeholder
                        // is shown; on cancel the callback does nothing.
                        if (userAvatar.getTag() == userGuardInfo) {
                            userAvatar.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils.blur(ApplicationBase.instance, arg2, 35)));
                        }
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        // The identity check skips the placeholder when the view has already been
                        // rebound to another guard.
                        if (userAvatar.getTag() == userGuardInfo) {
                            userAvatar.setImageResource(2131234659);
                        }
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }
                });
            }
        } else {
            // Non-anonymous guards have all three overlays hidden, which also resets views
            // recycled from anonymous rows.
            secretBadge.setVisibility(View.GONE);
            userLockIcon.setVisibility(View.GONE);
            userAvatarMask.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(userGuardInfo.getAvatar(), userAvatar, avatarOptions);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rank_layout) {
            UserGuardInfo item = (UserGuardInfo) v.getTag();

            UserBaseInfo baseInfo = new UserBaseInfo();
            baseInfo.setUserid(item.getUserid());
            baseInfo.setAvatar(item.getAvatar());
            baseInfo.setNickname(item.getNickname());
            // Any anonymity value other than "0" blocks the jump, unless the row belongs to the
            // current user.
            if ("0".equals(item.getAnonymity()) || SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(item.getUserid())) {
                UserInfoDetailLauncher.startUserInfoDetail(v.getContext(), baseInfo.getUserid());
            }
        }
    }

    /**
     * Only contentLayout registers the click listener; the other views are just for display.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private LinearLayout contentLayout;
        private ImageView avatar;
        private RoundImageView avatarMask;
        private TextView rankBadge;
        private TextView kWordText;
        private TextView friendlyText;
        private TextView nicknameText;
        private ImageView lockIcon;
        private ImageView secretBadge;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(2131298070);
            contentLayout = itemView.findViewById(R.id.rank_layout);
            contentLayout.setOnClickListener(UserinfoGuardListBinder.this);
            avatar = itemView.findViewById(R.id.img_user_guard_head);
            avatarMask = itemView.findViewById(R.id.img_user_guard_head_shadow);
            rankBadge = itemView.findViewById(R.id.img_user_guard_icon);
            kWordText =  itemView.findViewById(2131305369);
            friendlyText = itemView.findViewById(R.id.friendly_text);
            nicknameText = itemView.findViewById(2131305368);
            lockIcon = itemView.findViewById(R.id.img_user_guard_head_mask);
            secretBadge = itemView.findViewById(R.id.img_user_guard_head_mask2);
        }
    }
}
