/*
 * Binds each RecentMessage into one row of a RecyclerView list, and the row's look and its click
 * behavior depend on which activity hosts the list. onBindViewHolder draws one of two kinds of
 * row. If the message carries a room ID, it draws a family chat row. Otherwise it draws a user row
 * from the message's UserInfo, filling that from the user cache when it is missing. The click and
 * long-press listeners read the RecentMessage or UserInfo stored as view tags and put the target
 * user in the shared userInfo field. They then either return a result to the host activity or
 * start async tasks, and those tasks report back through doAfterAscTask. Voice playback goes
 * through mHandler: a local path or finished download arrives as message 2023, and soundCallBack
 * posts 25 or 26 to flip the shared user's playing flag and refresh the list.
 */
package com.obdario.me.model.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.sound.SoundManager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListIconDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.activity.LiveAudioRoomInviteActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.marry.activity.MarryLiveInviteActivity;
import com.obdario.marry.activity.MarrySelectedUserActivity;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.asynctask.RemoveFansTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.network.api.AudioDownloader;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Implements AscTaskCallback so that the follow, unfollow, fan-removal and sign-sound tasks
 * started here all report back to doAfterAscTask on this same binder instance.
 */
public class RecentContactsBinder extends ItemViewBinder<RecentMessage,RecentContactsBinder.ViewHolder> implements AscTaskCallback {
    /**
     * List mode set through setName. Only the values "focus" and "fans" make a long press open a
     * menu; any other value, or null, means a long press shows nothing.
     */
    private String name;
    /**
     * Together with activity, this is overwritten by every ViewHolder constructor, so the binder
     * always works with the context of the most recently created holder.
     */
    private Context context;
    /**
     * Taken from context by a cast in the ViewHolder constructor, which throws if the row is
     * inflated from a context that is not an Activity. All the host-specific instanceof checks
     * read this field.
     */
    private Activity activity;
    /**
     * Plays one sign-sound file at a time: playAudio turns the speaker on and starts the file, and
     * stopPlayAudio stops the track and turns the speaker off.
     */
    private SoundManager manager = new SoundManager();
    /**
     * The user that the last follow tap, long-press menu pick or voice tap acted on. Task
     * callbacks and handler messages read this field rather than carrying the user with them, so a
     * newer tap made before a result arrives changes which user the result is applied to.
     */
    UserInfo      userInfo = null;
    /**
     * Cache manager used after a successful unfollow or fan removal to record the new relation
     * value and the current user's follow count.
     */
    private UserCacheManager biz = new UserCacheManager();
    /**
     * Formats the timestamp stored with each relation written to the cache: two-digit month and
     * day, then hours and minutes.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Set through setMarry. When true, user rows whose isfollowed is not 3 show the nickname even
     * if a remark exists.
     */
    private boolean isMarry;
    /**
     * Value passed to the image loader together with the family level icon.
     */
    private int rounder = 25;
    /**
     * Chooses between the _new and the older background selectors, which onBindViewHolder applies
     * to both the row and its content layout.
     */
    private boolean newStyle = true;

    /**
     * Non-static inner class, so its constructor can write the binder's context and activity and
     * attach the binder's shared listeners to each row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AvatarFrameLoadView iv_header;
        RelativeLayout rel_item_layout;
        TextView tv_username;
        TextView tv_signtext;
        LinearLayout ll_user_sex;
        LinearLayout ll_user_info;
        TextView tv_age;
        ImageView sex_iv;
        ImageView iv_signsound;
        TextView tv_signsound;
        ImageView user_noble_ico;
        TextView fansList_bottom_line;
        ImageView iv_chatroom_family;
        ImageView iv_chatroom_level_icon;
        TextView tv_focus;
        RelativeLayout rel_signsound;
        LinearLayout ll_content;
        TextView tv_friend_tag;
        ImageView iv_multi_selected;
        ImageView iv_signsound_anim;

        ViewHolder(View view) {
            super(view);
            // Every new holder resets the binder-wide context and activity before any view is
            // looked up.
            context = view.getContext();
            activity = (Activity) context;
            iv_header = view.findViewById(R.id.iv_header);
            tv_friend_tag = view.findViewById(R.id.tv_friend_tag);
            tv_username = view.findViewById(R.id.tv_username);
            ll_user_sex = view.findViewById(R.id.ll_user_sex);
            ll_user_info = view.findViewById(R.id.ll_user_info);
            tv_age = view.findViewById(R.id.tv_age);
            sex_iv = view.findViewById(R.id.sex_iv);
            iv_signsound = view.findViewById(R.id.iv_signsound);
            iv_signsound_anim = view.findViewById(R.id.iv_signsound_anim);
            rel_item_layout = view.findViewById(R.id.rel_item_layout);
            ll_content = view.findViewById(R.id.ll_content);
            // The view with ID row_one holds the signature text, and the view with ID row_two
            // (tv_signsound) holds the voice length.
            tv_signtext = view.findViewById(R.id.row_one);
            user_noble_ico = view.findViewById(R.id.user_noble_ico);
            fansList_bottom_line = view.findViewById(R.id.bottom_line);
            tv_signsound = view.findViewById(R.id.row_two);
            tv_focus = view.findViewById(R.id.tv_focus);
            rel_signsound = view.findViewById(R.id.rel_signsound);
            iv_chatroom_family = view.findViewById(R.id.iv_chatroom_family);
            iv_chatroom_level_icon = view.findViewById(R.id.iv_chatroom_level_icon);
            iv_multi_selected = view.findViewById(R.id.iv_multi_selected);
            // All three click targets share one listener that switches on view ID, and each
            // carries its data as a tag. The row holds its RecentMessage, while rel_signsound and
            // tv_focus hold the UserInfo set during binding.
            rel_signsound.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnLongClickListener(mOnLongClickListener);
            tv_focus.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Inflates without attaching the view, because the RecyclerView adds the row itself.
     */
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View item = inflater.inflate(R.layout.phone_item_matchmaker, parent, false);
        ViewHolder holder = new ViewHolder(item);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentMessage recentMessage) {
        // Holders are recycled, so a row that an earlier bind hid for a missing user is made
        // visible again first.
        holder.rel_item_layout.setVisibility(View.VISIBLE);
        // A message with a room ID is a family chat row. It skips the user lookup, the selection
        // checkbox and the background styling, and returns right after the tag is set so that a
        // row click still finds the message.
        if (StringUtils2.isNotEmpty(recentMessage.getRoomID())) {
            handleFamilyInfo(holder, recentMessage);
            holder.rel_item_layout.setTag(recentMessage);
            return;
        }

        // Looks up a missing UserInfo in the local cache and stores it on the message, so later
        // binds and clicks reuse it. If the cache has none, the else branch below hides the row.
        if (recentMessage.getUserInfo() == null) {
            UserCacheManager userCacheManager = new UserCacheManager();
            recentMessage.setUserInfo(userCacheManager.getUserInfo(recentMessage.getUserid()));
        }
        UserInfo userInfo = recentMessage.getUserInfo();
        if (userInfo != null) {
            holder.iv_chatroom_family.setVisibility(View.GONE);
            holder.iv_chatroom_level_icon.setVisibility(View.GONE);
            holder.ll_user_info.setVisibility(View.VISIBLE);
            // Passing 0 as the placeholder means no placeholder drawable. The avatar frame is then
            // layered over the same header view.
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_header.getContext(), StringUtils2.nullToEmpty(userInfo.getAvatar()),
                    holder.iv_header.getAvatarView(), 0);
            AvatarFrameManager.getInstance().setAvatarFrame(userInfo.getAvatar_frame_image(), userInfo.getAvatar_frame_image_anim(),
                    holder.iv_header, "list_recent");

            holder.rel_item_layout.setTag(recentMessage);

            setUserSex(holder, userInfo);

            // setSignSound tags rel_signsound with this user, which the voice click handler
            // depends on. handleSignsound then chooses between the static icon and the animated
            // one from the user's playing flag.
            setSignSound(holder, userInfo, context);
            holder.tv_signtext.setText(TextUtils.isEmpty(userInfo.getSigntext()) ? "" : userInfo.getSigntext());
            holder.tv_age.setText(TextUtils.isEmpty(userInfo.getAge()) ? "" : userInfo.getAge());

            handleSignsound(holder, userInfo);

            // Integer.parseInt throws on a value that is not empty and not numeric. When
            // isfollowed is 3, the follow button is shown with the user as its tag and the
            // nickname is used as the name. The button is hidden again when FriendsActivity was
            // opened from family share or is in chat or recent-select mode, and in the
            // marry-select, marry-invite and audio-room-invite hosts.
            if (!TextUtils.isEmpty(userInfo.getIsfollowed()) && Integer.parseInt(userInfo.getIsfollowed()) == 3) {
                holder.tv_focus.setTag(userInfo);
                holder.tv_focus.setVisibility(View.VISIBLE);
                holder.tv_username.setText(TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname());
                if (activity instanceof FriendsActivity) {
                    FriendsActivity friendsActivity = (FriendsActivity) activity;
                    if (FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage()) || friendsActivity.isChatMode() || friendsActivity.isRecentSelectMode()) {
                        holder.tv_focus.setVisibility(View.GONE);
                    }
                } else if (activity instanceof MarrySelectedUserActivity) {
                    holder.tv_focus.setVisibility(View.GONE);
                } else if (activity instanceof MarryLiveInviteActivity) {
                    holder.tv_focus.setVisibility(View.GONE);
                } else if (activity instanceof LiveAudioRoomInviteActivity) {
                    holder.tv_focus.setVisibility(View.GONE);
                }
            } else {
                holder.tv_focus.setVisibility(View.GONE);
                // Otherwise the remark replaces the nickname unless setMarry(true) was called. For
                // example, a remark of "Bob" with isMarry false shows "Bob"; an empty remark falls
                // back to the nickname, or to an empty string.
                if (!TextUtils.isEmpty(userInfo.getRemark()) && !isMarry) {
                    holder.tv_username.setText(userInfo.getRemark());
                } else {
                    holder.tv_username.setText(TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname());
                }
            }

            // The friend tag appears only when isfollowed is exactly "1", which is the value a
            // successful AddFollowBean writes.
            holder.tv_friend_tag.setVisibility("1".equals(userInfo.getIsfollowed()) ? View.VISIBLE : View.GONE);
        } else {
            holder.rel_item_layout.setVisibility(View.GONE);
        }
        // The selection hosts show the checkbox and set it from the activity's own selection state
        // on each bind. A toggle made through the click handler therefore shows up once the
        // adapter redraws.
        if (activity instanceof MarrySelectedUserActivity) {
            holder.iv_multi_selected.setVisibility(View.VISIBLE);
            if (((MarrySelectedUserActivity) activity).isUserSelected(recentMessage.getUserid())) {
                holder.iv_multi_selected.setSelected(true);
            } else {
                holder.iv_multi_selected.setSelected(false);
            }
        }
        if (activity instanceof MarryLiveInviteActivity) {
            // Only this host swaps the checkbox background to checkbox_friends; the other two
            // hosts keep the layout's drawable.
            holder.iv_multi_selected.setBackgroundResource(R.drawable.checkbox_friends);
            holder.iv_multi_selected.setVisibility(View.VISIBLE);
            if (((MarryLiveInviteActivity) activity).isCurrentUser(recentMessage.getUserid())) {
                holder.iv_multi_selected.setSelected(true);
            } else {
                holder.iv_multi_selected.setSelected(false);
            }
        }
        if (activity instanceof LiveAudioRoomInviteActivity) {
            holder.iv_multi_selected.setVisibility(View.VISIBLE);
            if (((LiveAudioRoomInviteActivity) activity).isSelectedUser(recentMessage.getUserid())) {
                holder.iv_multi_selected.setSelected(true);
            } else {
                holder.iv_multi_selected.setSelected(false);
            }
        }
        // Both the row and its content layout get the same selector, so the pressed state covers
        // the whole item.
        if (newStyle) {
            holder.rel_item_layout.setBackgroundResource(R.drawable.item_bg_selector_new);
            holder.ll_content.setBackgroundResource(R.drawable.item_bg_selector_new);
        } else {
            holder.rel_item_layout.setBackgroundResource(R.drawable.item_bg_selector);
            holder.ll_content.setBackgroundResource(R.drawable.item_bg_selector);
        }
        // Runs after the backgrounds are set, so whatever ViewHelper applies sees the final
        // background.
        ViewHelper.getInstance().applyViewStyle(holder.rel_item_layout);
    }

    /**
     * Draws the family row from the current user's own family, but only when the message's room ID
     * equals the application's family room ID and the user has a family. Any other case gets the
     * default family icon, an empty name and no family icons. Both cases hide the user-info block
     * and the follow button, which a recycled user row may have left visible.
     */
    private void handleFamilyInfo(ViewHolder holder, RecentMessage recentMessage) {
        if (StringUtils2.isNotEmpty(recentMessage.getRoomID()) && recentMessage.getRoomID().equals(ApplicationBase.getFamilyMessageRoomId()) && ApplicationBase.getCurrentUserInfo().getFamily() != null) {
            FamilyInfo familyInfo = ApplicationBase.getCurrentUserInfo().getFamily();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, StringUtils2.nullToEmpty(familyInfo.getLogo()),
                    holder.iv_header.getAvatarView(), R.drawable.default_family);
            holder.tv_username.setText(StringUtils2.nullToEmpty(familyInfo.getName()));
            holder.iv_chatroom_family.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(familyInfo.getLevel_icon())) {
                holder.iv_chatroom_level_icon.setVisibility(View.VISIBLE);
                // The level icon is loaded with the animated loader and the rounder value. The
                // icon is shown only when the family has a level icon URL.
                RensaVioImageLoader.getInstance().displayAnimated(context, StringUtils2.nullToEmpty(familyInfo.getLevel_icon()),holder.iv_chatroom_level_icon , rounder);
            }
        } else {
            holder.iv_header.getAvatarView().setImageResource( R.drawable.default_family);
            holder.tv_username.setText("");
            holder.iv_chatroom_family.setVisibility(View.GONE);
            holder.iv_chatroom_level_icon.setVisibility(View.GONE);
        }
        holder.ll_user_info.setVisibility(View.GONE);
        holder.tv_focus.setVisibility(View.GONE);
    }

    /**
     * Click handler shared by the row, the voice button and the follow button. It works out its
     * target from the clicked view's tag, not from an adapter position.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rel_item_layout:
                    // The row's tag is the bound RecentMessage; a null tag ignores the click.
                    RecentMessage holder = (RecentMessage) view.getTag();
                    if (holder == null) {
                        break;
                    }
                    UserInfo userInfo = holder.getUserInfo();
                    if (userInfo != null) {
                        // Inside FriendsActivity the checks run in order and the first match wins.
                        // From the recharge page, the username is returned with code 1001. From
                        // family share, NewChatActivity opens with the share body and family ID.
                        // Chat mode forwards the stored chat message. Recent-select mode runs its
                        // checks and then returns the pick. select_user_info returns the ID,
                        // nickname and avatar. Any other case goes to the car-detail handling or
                        // the user's profile.
                        if (activity instanceof FriendsActivity) {
                            FriendsActivity friendsActivity = (FriendsActivity) activity;
                            if (friendsActivity != null && ChooseRechargeWayActivity.class.getName().equals(friendsActivity.getFromPage())) {
                                Intent intentResult = new Intent();
                                intentResult.putExtra("username", userInfo.getUsername());
                                friendsActivity.setResult(1001, intentResult);
                                friendsActivity.finish();
                                return;
                            } else if (friendsActivity != null && FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage())) {
                                Intent intentNewChatActivity = new Intent(context, NewChatActivity.class);
                                intentNewChatActivity.putExtra("userid", userInfo.getUserid());
                                intentNewChatActivity.putExtra("shareBody", friendsActivity.getShareBody());
                                intentNewChatActivity.putExtra("familyId", friendsActivity.getFamilyId());
                                context.startActivity(intentNewChatActivity);
                                friendsActivity.finish();
                                return;
                            } else if (friendsActivity != null && friendsActivity.isChatMode()) {
                                // Sends the stored chat message to this row's conversation and
                                // leaves the activity open.
                                ShareToChatHelper.sendToChat(friendsActivity, holder, null, friendsActivity.getChatMessage());
                                return;
                            } else if (null != friendsActivity && friendsActivity.isRecentSelectMode()) {
                                // In recent-select mode the click stops here unless
                                // CommonUtils.isLongDuration accepts this user ID.
                                if (!CommonUtils.isLongDuration(userInfo.getUserid())) {
                                    return;
                                }
                                // Each of these three activity hooks returns true when it has
                                // taken over the pick, which stops the default result below.
                                if (friendsActivity.confirmDialogAndGive(StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : userInfo.getNickname(), userInfo.getUserid())) {
                                    return;
                                }
                                if (friendsActivity.handleUserChosen(userInfo)) {
                                    return;
                                }
                                if (friendsActivity.checkMarryUserAndReturn(
                                        userInfo.getNickname(),
                                        userInfo.getAvatar(),
                                        userInfo.getUserid(),
                                        userInfo.getGender(),
                                        userInfo.getAge()
                                )) {
                                    return;
                                }
                                // Default recent-select result: RESULT_OK (-1) with the user ID,
                                // the avatar, and the remark in preference to the nickname as the
                                // display name.
                                Intent intent = new Intent();
                                intent.putExtra("KEY_USERID", userInfo.getUserid());
                                intent.putExtra("KEY_NICKNAME", StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : userInfo.getNickname());
                                intent.putExtra("KEY_AVATAR", userInfo.getAvatar());
                                friendsActivity.setResult(-1, intent);
                                friendsActivity.finish();
                                return;
                            } else if (null != friendsActivity && "select_user_info".equals(friendsActivity.getFromPage())) {
                                // Returns early when ClickUtils reports a fast click, and for any
                                // ID that UserConstants.CheckNumberIsMishu accepts. In both cases
                                // nothing is returned to the caller.
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                if (UserConstants.CheckNumberIsMishu(userInfo.getUserid())) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("userid", userInfo.getUserid());
                                intent.putExtra("nickname", userInfo.getNickname());
                                intent.putExtra("avatar", userInfo.getAvatar());
                                friendsActivity.setResult(1001, intent);
                                friendsActivity.finish();
                                return;
                            } else if (null != context && context instanceof FriendsActivity) {
                                if (friendsActivity.isCarDetailPage()) {
                                    if (!CommonUtils.isLongDuration(userInfo.getUserid())) {
                                        return;
                                    }
                                    friendsActivity.handleCarUserChosen(userInfo);
                                } else {
                                    UserInfoDetailLauncher.startUserInfoDetail(context, userInfo.getUserid(), "", userInfo.getAvatar());
                                }
                            } else {
                                UserInfoDetailLauncher.startUserInfoDetail(context, userInfo.getUserid(), "", userInfo.getAvatar());
                            }
                        }
                    } else {
                        // A family row has no UserInfo. In FriendsActivity chat mode it is
                        // forwarded by room ID, and every other host ignores the click.
                        if (activity instanceof FriendsActivity) {
                            FriendsActivity friendsActivity = (FriendsActivity) activity;
                            if (friendsActivity != null && friendsActivity.isChatMode() && StringUtils2.isNotEmpty(holder.getRoomID())) {
                                ShareToChatHelper.sendToChat(friendsActivity, holder, null, friendsActivity.getChatMessage());
                                return;
                            }
                        }
                    }
                    // The selection hosts toggle or add the tapped user. onBindViewHolder reads
                    // back from these same activities to draw the checkbox.
                    if (userInfo != null) {
                        if (activity instanceof MarrySelectedUserActivity) {
                            ((MarrySelectedUserActivity) activity).toggleUserSelection(userInfo.getUserid(), userInfo.getAvatar(), userInfo.getNickname(), userInfo.getRemark());
                        }
                    }
                    if (userInfo != null) {
                        if (activity instanceof MarryLiveInviteActivity) {
                            ((MarryLiveInviteActivity) activity).selectUser(userInfo.getUserid(), userInfo.getAvatar(), userInfo.getNickname(), userInfo.getRemark());
                        }
                    }
                    if (userInfo != null) {
                        if (activity instanceof LiveAudioRoomInviteActivity) {
                            ((LiveAudioRoomInviteActivity) activity).selectUser(userInfo.getUserid());
                        }
                    }
                    break;
                case R.id.rel_signsound:
                    // The tag is the row's UserInfo. A different user's playing flag is cleared
                    // first, then any current track is stopped. If the tapped user was not
                    // playing, playback starts, possibly after a server check. If the user was
                    // playing, the tap only stops it and refreshes the list, so tapping twice
                    // toggles playback.
                    final UserInfo clickedUser = (UserInfo) view.getTag();
                    if (RecentContactsBinder.this.userInfo != null && RecentContactsBinder.this.userInfo != clickedUser) {
                        RecentContactsBinder.this.userInfo.setPlaying(false);
                    }
                    RecentContactsBinder.this.userInfo = clickedUser;
                    if (RecentContactsBinder.this.userInfo != null) {
                        stopPlayAudio();
                        if (!RecentContactsBinder.this.userInfo.isPlaying()) {
                            playUserVoice(RecentContactsBinder.this.userInfo.getSignsound(), RecentContactsBinder.this.userInfo.getUserid());
                        } else {
                            RecentContactsBinder.this.userInfo.setPlaying(false);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.tv_focus:
                    // The follow button's tag is set only for users whose isfollowed is 3. The
                    // user is remembered in userInfo so that the AddFollowBean result can mark
                    // that user "1".
                    UserInfo followedUser = (UserInfo) view.getTag();
                    if (followedUser == null || TextUtils.isEmpty(followedUser.getUserid())) {
                        break;
                    }
                    RecentContactsBinder.this.userInfo = followedUser;
                    new AddFollowAsyncTask(RecentContactsBinder.this).execute(new String[]{followedUser.getUserid()});
                    break;
            }
        }
    };

    /**
     * Always consumes the long press by returning true, so no click is performed after it, even
     * where no menu is shown.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.rel_item_layout:
                    // The three selection hosts never offer a menu, and neither does
                    // FriendsActivity in family-share or chat mode.
                    if (activity instanceof MarrySelectedUserActivity) {
                        return true;
                    }
                    if (activity instanceof MarryLiveInviteActivity) {
                        return true;
                    }
                    if (activity instanceof LiveAudioRoomInviteActivity) {
                        return true;
                    }
                    final RecentMessage recentMessage = (RecentMessage) view.getTag();
                    if (recentMessage == null) {
                        return true;
                    }
                    final MsUserInfoBean userInfo = recentMessage.getUserInfo();

                    if (activity instanceof FriendsActivity) {
                        FriendsActivity friendsActivity = (FriendsActivity) activity;
                        if (friendsActivity != null && (FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage()) || friendsActivity.isChatMode())) {
                            return true;
                        }
                    }
                    // There is no menu for rows without user info or with user ID "8000". The list
                    // mode set through setName chooses the single item. In "focus" mode the item
                    // runs CancelFocusTask, and in "fans" mode it runs RemoveFansTask; both items
                    // use menu ID 0.
                    if (userInfo != null && !"8000".equals(userInfo.getUserid())) {
                        if ("focus".equals(name)) {
                            final CustomObdarioListIconDialogs gmlist = new CustomObdarioListIconDialogs(view.getContext());
                            ArrayList<ListDialogBinder.ListDialogBean> menuItems = new ArrayList<ListDialogBinder.ListDialogBean>(4);
                            menuItems.add(new ListDialogBinder.ListDialogBean(0, "取消关注", R.drawable.message_interest_icon));

                            gmlist.setDialogTitle(userInfo.getNickname());
                            gmlist.setCanceledOnTouchOutside(true);
                            gmlist.setItems(menuItems);
                            // The user is carried as the dialog payload and read back in the item
                            // handler. It is stored in userInfo there, so the DelfollowBean result
                            // knows which user to update and which row to remove.
                            gmlist.setPayload(userInfo);
                            gmlist.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                                @Override
                                public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                                    UserInfo userInfo = (UserInfo) gmlist.getPayload();
                                    if (item.getMenuId() == 0) {
                                        RecentContactsBinder.this.userInfo = userInfo;
                                        new CancelFocusTask(RecentContactsBinder.this).execute(new String[]{userInfo.getUserid()});
                                    }
                                }
                            });
                            gmlist.setAvatarUrl(userInfo.getAvatar());
                            gmlist.show();
                        } else if ("fans".equals(name)) {
                            final CustomObdarioListIconDialogs gmlist = new CustomObdarioListIconDialogs(view.getContext());
                            ArrayList<ListDialogBinder.ListDialogBean> menuItems = new ArrayList<>();
                            menuItems.add(new ListDialogBinder.ListDialogBean(0, "移除粉丝", R.drawable.message_remove_icon));
                            gmlist.setDialogTitle(userInfo.getNickname());
                            gmlist.setCanceledOnTouchOutside(true);
                            gmlist.setItems(menuItems);
                            // As in focus mode, the payload becomes userInfo, here for the
                            // DelFunsBean result.
                            gmlist.setPayload(userInfo);
                            gmlist.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                                @Override
                                public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                                    UserInfo userInfo = (UserInfo) gmlist.getPayload();
                                    if (item.getMenuId() == 0) {
                                        RecentContactsBinder.this.userInfo = userInfo;
                                        new RemoveFansTask(RecentContactsBinder.this).execute(new String[]{userInfo.getUserid()});
                                    }
                                }
                            });
                            gmlist.setAvatarUrl(userInfo.getAvatar());
                            gmlist.show();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Asks the server about this user before playing. The RelateSignSoundBean result comes back to
     * doAfterAscTask, which plays userInfo's sign sound on errno 0 and otherwise shows the
     * server's dialog.
     */
    private void getServiceCheckSign(String userID) {
        new RelateSignSoundTask(this).execute(new String[]{userID});
    }

    /**
     * Refreshes the list first, because the click handler may have just cleared another row's
     * playing flag, and then fetches or plays the file. The first-play hint can be triggered here
     * and again in playAudio, but checkSHowPlayToast sets its preference the first time, so the
     * hint appears only once.
     */
    private void downOrPlayVoice(String signsound) {
        getAdapter().notifyDataSetChanged();
        if (StringUtil2.isNotEmpty(signsound)) {
            DownMusic(signsound, mHandler);
        }
        checkSHowPlayToast();
    }

    /**
     * A sign sound that does not start with "http" (so "https" URLs still download) is treated as
     * local. The handler gets 2023 at once with a path under AppStorage.audioPath, built from
     * MediaManager's file name rather than from the string itself. URLs are downloaded by
     * AudioDownloader to that same path, and it reports through the given handler.
     */
    public void DownMusic(String signsound, Handler handler) {
        String fileName = MediaManager.getFileName(signsound);
        String filePath = AppStorage.audioPath + "/" + fileName;
        if (!signsound.startsWith("http")) {
            Message msgs = Message.obtain();
            msgs.what = 2023;
            msgs.obj = filePath;
            handler.sendMessage(msgs);
        } else {
            AudioDownloader downloader = new AudioDownloader(signsound, handler);
            downloader.setUrl(signsound);
            downloader.setSavePath(filePath);
            downloader.start();
        }
    }

    /**
     * Dispatches on the bean type. Every branch updates the shared userInfo set by the tap that
     * started the task, not necessarily the user whose row started it.
     */
    @Override
    public void doAfterAscTask(BaseBean basebean) {
        if (basebean instanceof RelateSignSoundBean) {
            RelateSignSoundBean bean = (RelateSignSoundBean) basebean;
            // Plays the sign sound of the user stored when the voice was tapped.
            if(bean.getErrno() == 0) {
                downOrPlayVoice(userInfo.getSignsound());
            } else {
                if (bean.getDialog() != null && context != null) {
                    new DialogButtonHandler().handleDialogButton(context, 0, "", bean.getDialog());
                }
            }
        }
        // A successful follow sets the user to "1". On the next bind this shows the friend tag
        // and, because the value is no longer 3, hides the follow button. The server's content
        // text is shown whether or not the call succeeded.
        if (basebean instanceof AddFollowBean) {
            if (basebean.getErrno() == 0) {
                if (userInfo != null) {
                    userInfo.setIsfollowed("1");
                    getAdapter().notifyDataSetChanged();
                }
            }
            if(!TextUtils.isEmpty(basebean.getContent())){
                CommonUtils.showToastMessage(basebean.getContent());
            }
        } else if (basebean instanceof DelfollowBean) {
            if (basebean.getErrno() == 0) {
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getIsfollowed())) {
                        if (userInfo.getIsfollowed().equals("1")) {
                            userInfo.setIsfollowed("3");
                            biz.tryInsertRelation(userInfo.getUserid(), "3", mDateFormat.format(new Date()));
                        } else {
                            userInfo.setIsfollowed("0");
                            biz.tryInsertRelation(userInfo.getUserid(), "0", mDateFormat.format(new Date()));
                        }
                    }
                    // Passes the current user's ID and the following count parsed to an int and
                    // back, for example "12" becomes 12 and then "12".
                    biz.isFollowed(ApplicationBase.getCurrentUserInfo().getUserid(), String.valueOf(StringUtil2.toInt(ApplicationBase.getCurrentUserInfo().getFollowing())));
                    removeRowOfUser(userInfo);
                    getAdapter().notifyDataSetChanged();
                }
            }
            if(!TextUtils.isEmpty(basebean.getContent())){
                CommonUtils.showToastMessage(basebean.getContent());
            }
        } else if (basebean instanceof DelFunsBean) {
            if (basebean.getErrno() == 0) {
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getIsfollowed())) {
                        if (userInfo.getIsfollowed().equals("1")) {
                            userInfo.setIsfollowed("2");
                            biz.tryInsertRelation(userInfo.getUserid(), "2", mDateFormat.format(new Date()));
                        } else {
                            userInfo.setIsfollowed("0");
                            biz.tryInsertRelation(userInfo.getUserid(), "0", mDateFormat.format(new Date()));
                        }
                    }
                    biz.isFollowed(ApplicationBase.getCurrentUserInfo().getUserid(), String.valueOf(StringUtil2.toInt(ApplicationBase.getCurrentUserInfo().getFollowing())));
                    removeRowOfUser(userInfo);
                    getAdapter().notifyDataSetChanged();
                    ToastUtil.show("移除粉丝成功");
                } else {
                    ToastUtil.show(basebean.getContent());
                }
            } else {
                ToastUtil.show(basebean.getContent());
            }
        }
    }

    /**
     * Compares UserInfo objects by reference, so only messages holding the exact object taken from
     * the tap are removed. It removes through the iterator of the adapter's live item list, which
     * therefore has to support removal. Callers redraw the adapter afterwards.
     */
    private void removeRowOfUser(UserInfo user) {
        Iterator<?> it = getAdapter().getItems().iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof RecentMessage && ((RecentMessage) item).getUserInfo() == user) {
                it.remove();
            }
        }
    }

    public void dobeforeAscTask() {

    }

    /**
     * An empty sign sound does nothing. When the check_signsound preference is "1", playback waits
     * for the server check. Any other value, including the default "0", plays directly.
     */
    public void playUserVoice(String signsound, String userID) {
        if (!TextUtils.isEmpty(signsound)) {
            String check_sign = PreferenceUtils.getString("check_signsound", "0");
            if (StringUtil2.isNotEmpty(check_sign) && check_sign.equals("1")) {
                getServiceCheckSign(userID);
            } else {
                downOrPlayVoice(signsound);
            }
        }
    }

    /**
     * Turns track events into messages for mHandler, so list changes happen on the thread that
     * created mHandler. Event -1 or 2 posts 25 (playback ended), and event 1 posts 26 (started).
     * Other events and all record callbacks are ignored.
     */
    SoundManager.SoundListener soundCallBack = new SoundManager.SoundListener() {

        @Override
        public void TrackEventActivated(SoundManager.TrackThread arg0, int arg1) {
            if (arg1 == -1 || arg1 == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = arg1;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            } else if (arg1 == 1) {
                Message msg = new Message();
                msg.what = 26;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread arg0, long arg1, float arg2) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread arg0, boolean arg1) {
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread arg0, long arg1, float arg2) {
        }
    };

    /**
     * Turns the speaker on before playing. stopPlayAudio turns it off again, both when a new voice
     * is tapped and when message 25 arrives.
     */
    public void playAudio(String name) {
        manager.setSpeakerOn(true);
        manager.play(name);
        checkSHowPlayToast();
    }

    public void stopPlayAudio() {
        manager.stopTrack();
        manager.setSpeakerOn(false);
    }

    /**
     * Shows the earpiece hint only until the FirstPlay flag is set, and returns true only on the
     * call that shows it.
     */
    public boolean checkSHowPlayToast() {
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtil.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * Every case acts on the shared userInfo, which is the user last tapped. Case 2023 writes the
     * local path back into that user's signsound, so the next play of that user finds a path
     * without "http" and skips the download. Case 2024 only shows the network-error toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:// 播放结束
                    RecentContactsBinder.this.userInfo.setPlaying(false);
                    getAdapter().notifyDataSetChanged();
                    stopPlayAudio();
                    break;
                case 26:// 开始播放
                    RecentContactsBinder.this.userInfo.setPlaying(true);
                    getAdapter().notifyDataSetChanged();
                    break;
                case 2023:
                    String filePath = (String) msg.obj;
                    RecentContactsBinder.this.userInfo.setSignsound(filePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        playAudio(filePath);
                        RecentContactsBinder.this.userInfo.setPlaying(true);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 2024:
                    ToastUtil.show("网络异常，请检查网络");
                    break;
            }
        }
    };

    /**
     * Shows the voice button only when a sign sound exists, and tags it with the user for the
     * click handler. The length label is signsoundtime followed by two apostrophes, for example
     * "8" becomes 8''.
     */
    private void setSignSound(@NonNull ViewHolder holder, @NonNull UserInfo userInfo, Context mContext) {
        if (!TextUtils.isEmpty(userInfo.getSignsound())) {
            holder.rel_signsound.setVisibility(View.VISIBLE);
            holder.rel_signsound.setTag(userInfo);String signsoundtime = userInfo.getSignsoundtime();
            if (!StringParseUtil.isEmpty(signsoundtime)) {
                holder.tv_signsound.setVisibility(View.VISIBLE);
                holder.tv_signsound.setText(userInfo.getSignsoundtime() + "''");
            } else {
                holder.tv_signsound.setVisibility(View.GONE);
            }
        } else {
            holder.rel_signsound.setVisibility(View.GONE);
        }
    }

    /**
     * Gender "1" picks the boy background and icon, and "2" picks the girl ones. An empty value or
     * "3" clears both backgrounds.
     */
    private void setUserSex(@NonNull ViewHolder holder, @NonNull UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getGender()) && !userInfo.getGender().equals("3")) {
            if (userInfo.getGender().equals("1")) {//男
                holder.ll_user_sex.setBackgroundResource(R.drawable.sex_bg_man);
                holder.sex_iv.setBackgroundResource(R.drawable.sex_boy);
            } else if (userInfo.getGender().equals("2")) {
                holder.ll_user_sex.setBackgroundResource(R.drawable.sex_bg_woman);
                holder.sex_iv.setBackgroundResource(R.drawable.sex_girl);
            }
        } else {
            holder.ll_user_sex.setBackgroundResource(0);
            holder.sex_iv.setBackgroundResource(0);
        }
    }

    /**
     * Shows a looping voice animation in place of the static icon while the user's playing flag is
     * set. The flag changes only through taps and mHandler, and each change is followed by
     * notifyDataSetChanged, so this runs again for every visible row.
     */
    private void handleSignsound(@NonNull ViewHolder holder, @NonNull UserInfo userInfo) {
        holder.iv_signsound_anim.clearAnimation();
        if (userInfo.isPlaying()) {
            holder.iv_signsound.setVisibility(View.GONE);
            holder.iv_signsound_anim.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.item_voice_anim);
            animationDrawable.setOneShot(false);
            holder.iv_signsound_anim.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            holder.iv_signsound.setVisibility(View.VISIBLE);
            holder.iv_signsound_anim.setVisibility(View.GONE);
        }
    }

    /**
     * Call before the list binds: "focus" or "fans" enables the matching long-press action.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * When true, onBindViewHolder ignores remarks and shows nicknames for users whose isfollowed
     * is not 3.
     */
    public void setMarry(boolean isMarry){
        this.isMarry = isMarry;
    }
}
