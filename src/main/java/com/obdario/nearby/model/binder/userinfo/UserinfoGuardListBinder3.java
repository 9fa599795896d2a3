/*
 * Binds UserGuardInfo entries into RecyclerView rows through the multitype ItemViewBinder.
 * onCreateViewHolder inflates a row, and its ViewHolder makes this binder the item layout's click
 * listener. onBindViewHolder then fills the texts, the avatar and a position-based watch-type
 * background. Whether an entry has anonymity "1", and whether its userid equals the "userid"
 * stored in shared preferences, decide three things: if the nickname is replaced, if the avatar is
 * plain or blurred, and if a click opens the user detail page. Each entry is set as the item
 * layout's tag so onClick can read it back, and as the avatar view's tag so asynchronous loads can
 * detect a recycled view.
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

import com.obdario.R;
import com.obdario.common.view.RoundImageView;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserGuardInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoGuardListBinder3 extends ItemViewBinder<UserGuardInfo, UserinfoGuardListBinder3.ViewHolder> implements View.OnClickListener {
    /**
     * Normal avatar options: the same placeholder on loading and on failure, memory and disk
     * caching, the rounded displayer and exact scaling.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131234659).showImageOnFail(2131234659).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Like avatarOptions but with no rounded displayer, because anonymous avatars arrive as raw
     * bitmaps in a listener, where BitmapUtils blurs and rounds them itself.
     */
    private DisplayImageOptions anonymousAvatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131234659).showImageOnFail(2131234659).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();



    @Override
    protected void onBindViewHolder(ViewHolder holder, UserGuardInfo userGuardInfo) {
        // onClick casts this tag back to UserGuardInfo; setting it on every bind keeps a recycled
        // row from reporting the entry it showed before.
        holder.itemLayout.setTag(userGuardInfo);
        holder.keywordView.setText(userGuardInfo.getK_word());
        holder.friendlyView.setText(userGuardInfo.getFriendly());
        // The nickname is hidden only for anonymous entries owned by someone else, so the current
        // user still sees their own name on an anonymous entry.
        if (userGuardInfo.getAnonymity().equals("1") && !SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(userGuardInfo.getUserid())) {
            holder.nicknameView.setText("神秘人");
            // The text color is set in both branches because holders are recycled, and a color
            // left from one row would otherwise carry over to the next.
            holder.nicknameView.setTextColor(Color.parseColor("#b785ea"));
        } else {
            holder.nicknameView.setText(userGuardInfo.getNickname());
            holder.nicknameView.setTextColor(Color.parseColor("#000000"));
        }
        if (!StringParseUtil.isBlankOrNullText(userGuardInfo.getAvatar())) {
            bindAvatar(userGuardInfo, holder.avatarView, holder.maskView, holder.leftBadgeView, holder.rightBadgeView);
        } else {
            // With no avatar URL, no image is loaded; the previous image and overlays are cleared
            // and only the background is set.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            // With the tag cleared, a pending anonymous load for this view fails the identity
            // check in bindAvatar's listener, so a late bitmap is dropped instead of landing here.
            holder.avatarView.setTag(null);
            holder.avatarView.setImageDrawable(null);
            holder.avatarView.setBackgroundResource(2131234659);
            holder.maskView.setVisibility(View.GONE);
            holder.leftBadgeView.setVisibility(View.GONE);
            holder.rightBadgeView.setVisibility(View.GONE);
        }




        // Only the first three positions get a watchTypeView background. Position 0 picks one by
        // watch_type "1", "2" or "3", and rows past index 2 have it cleared.
        if (getPosition(holder) == 0) {
            // Example: watch_type "2" at position 0 passes the first test (it is not "1") and
            // fails the second, so 2131234732 is used. A blank or unknown value passes all three
            // tests and reaches the default at 76.
            if (StringParseUtil.isBlankOrNullText(userGuardInfo.getWatch_type()) || !"1".equals(userGuardInfo.getWatch_type())) {
                if (StringParseUtil.isBlankOrNullText(userGuardInfo.getWatch_type()) || !"2".equals(userGuardInfo.getWatch_type())) {
                    if (StringParseUtil.isBlankOrNullText(userGuardInfo.getWatch_type()) || !"3".equals(userGuardInfo.getWatch_type())) {
                        holder.watchTypeView.setBackgroundResource(2131234730);
                    } else {
                        holder.watchTypeView.setBackgroundResource(2131234731);
                    }
                } else {
                    holder.watchTypeView.setBackgroundResource(2131234732);
                }
            } else {
                holder.watchTypeView.setBackgroundResource(2131234729);
            }
        } else if (getPosition(holder) == 1) {
            holder.watchTypeView.setBackgroundResource(2131234736);
        } else if (getPosition(holder) == 2) {
            holder.watchTypeView.setBackgroundResource(2131234734);
        } else {
            // This reset is needed because a view recycled from one of the top three rows would
            // otherwise keep its background.
            holder.watchTypeView.setBackgroundResource(0);
        }




    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false because RecyclerView attaches row views
        // itself.
        View itemView = inflater.inflate(2131494707, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private LinearLayout itemLayout;
        private ImageView avatarView;
        private RoundImageView maskView; //匿名状态遮罩图
        private ImageView leftBadgeView; //匿名状态角标
        private ImageView rightBadgeView; //匿名状态角标
        private TextView nicknameView;
        private TextView watchTypeView;
        private TextView keywordView;
        private TextView friendlyView;

        ViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root_layout);
            itemLayout = view.findViewById(R.id.item_layout);
            // All rows share one listener, the binder; onClick tells views apart by id and reads
            // the entry from the tag set in onBindViewHolder.
            itemLayout.setOnClickListener(UserinfoGuardListBinder3.this);
            avatarView = view.findViewById(R.id.avatar_img);
            maskView = view.findViewById(R.id.iv_mask);
            watchTypeView = view.findViewById(R.id.send_daquanzhou_tv);
            keywordView = view.findViewById(R.id.keyword_tv);
            friendlyView = view.findViewById(R.id.friendship_value_tv);
            nicknameView = view.findViewById(R.id.userinfo_name_tv);
            leftBadgeView = view.findViewById(R.id.view_anonymous_left_badge);
            rightBadgeView = view.findViewById(R.id.view_anonymous_right_badge);

        }

    }

    /**
     * There are three outcomes. A non-anonymous entry gets the rounded avatar with all overlays
     * hidden. An anonymous entry of the current user gets the rounded avatar with only the right
     * badge. An anonymous entry of anyone else gets the placeholder, then a blurred, rounded copy
     * under the mask and both badges. The tag is set first so the listener can detect recycling.
     */
    public void bindAvatar(UserGuardInfo userGuardInfo, ImageView avatarView, RoundImageView maskView, ImageView leftBadgeView, ImageView rightBadgeView) {
        avatarView.setTag(userGuardInfo);
        if (userGuardInfo.getAnonymity().equals("1")) {
            leftBadgeView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
            rightBadgeView.setVisibility(View.VISIBLE);

            // For the owner, two of the overlays just made visible are hidden again, leaving only
            // the right badge, whose background is changed.
            if (userGuardInfo.getUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(userGuardInfo.getAvatar(), avatarView, avatarOptions);
                leftBadgeView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                rightBadgeView.setBackgroundResource(2131236970);
            } else {
                leftBadgeView.setImageResource(2131235392);
                // A displayImage task still bound to this view is cancelled, since loadImage below
                // is not tied to the view and an older task could overwrite the blurred result.
                ImageLoader.getInstance().cancelDisplayTask(avatarView);
                avatarView.setImageResource(2131234659);
                // loadImage hands the bitmap to the listener instead of the view, so it can be
                // blurred with radius 35 and rounded before display.
                ImageLoader.getInstance().loadImage(userGuardInfo.getAvatar(), anonymousAvatarOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // This compares references: the result is used only if the view still
                        // carries this exact entry object. After recycling, the tag is another
                        // entry or null, and the placeholder is not applied.
                        if (avatarView.getTag() == userGuardInfo) {
                            avatarView.setImageResource(2131234659);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The same identity check guards the success path, so a slow load for a
                        // row that was scrolled away does not replace the newer row's avatar.
                        if (avatarView.getTag() == userGuardInfo) {
                            avatarView.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils.blurBitmap(ApplicationBase.instance, bitmap, 35)));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else {
            rightBadgeView.setVisibility(View.GONE);
            leftBadgeView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(userGuardInfo.getAvatar(), avatarView, avatarOptions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_layout:
                // This is the entry stored on the item layout by onBindViewHolder for the tapped
                // row.
                UserGuardInfo userGuardInfo2 = (UserGuardInfo) v.getTag();
                UserBaseInfo u = new UserBaseInfo();
                u.setUserid(userGuardInfo2.getUserid());
                u.setAvatar(userGuardInfo2.getAvatar());
                u.setNickname(userGuardInfo2.getNickname());
                // The detail page opens only for entries with anonymity "0" or entries of the
                // current user. Clicks on anyone else's entry with any other anonymity value do
                // nothing.
                if ("0".equals(userGuardInfo2.getAnonymity()) || SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(userGuardInfo2.getUserid())) {
                    UserInfoDetailLauncher.startUserInfoDetail(v.getContext(), u.getUserid());
                }
                break;
        }
    }
}
