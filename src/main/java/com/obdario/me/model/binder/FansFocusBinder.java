/*
 * Binds one user row of a fans or follow list in a RecyclerView and handles taps on it: avatar,
 * name or remark, gender badge, signature, voice-signature badge and a follow button whose
 * visibility depends on the follow state and the hosting screen. Taps either start a follow,
 * unfollow or fan-removal task whose result comes back through doAfterAscTask, or pass the chosen
 * user to whichever picker or share flow the hosting activity is in. Voice signatures go through
 * playUserVoice, an optional server check, a download or local path, and then mHandler messages
 * that start playback and flip the item's playing flag so rows rebind their animation. The
 * userBaseInfo field ties these steps together: it holds the last item acted on, and the task
 * results and handler messages update that item. setName, setItems, setShow_del and setMarry are
 * read at bind or result time, so they should be set before the list is shown.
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

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.event.core.EventManager;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListIconDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.activity.LiveAudioRoomInviteActivity;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.AudioDownloader;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.family.activity.FamilyShareActivity;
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
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Item binder for UserBaseInfo rows that also receives the results of the async tasks it starts,
 * because it passes itself to them as the AscTaskCallback.
 */
public class FansFocusBinder extends ItemViewBinder<UserBaseInfo, FansFocusBinder.ViewHolder> implements AscTaskCallback {

    /**
     * Set by the first ViewHolder built, not by the constructor, so it stays null until a row has
     * been created; the click and result code reads it after that.
     */
    private Context context;
    private Activity activity;

    /**
     * List given through setItems. It is only used to test for emptiness and add an empty-state
     * item after a removal; with none set, no placeholder is added.
     */
    private Items items;
    /**
     * Player for voice signatures; the constructor wires soundCallBack as its listener so track
     * events reach mHandler.
     */
    private SoundManager manager = new SoundManager();
    /**
     * Last item acted on by a voice tap, a follow tap or a menu choice. Handler messages and
     * doAfterAscTask update this item, so a new action replaces the target of any pending one.
     */
    UserBaseInfo userBaseInfo = null;
    private UserCacheManager biz = new UserCacheManager();
    /**
     * Formats the timestamp stored with each relation change written to biz.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private boolean newStyle = true;

    /**
     * When "1", the fans long-press menu offers fan removal.
     */
    private String show_del;
    /**
     * When true, the row shows the nickname even if a remark is set.
     */
    private boolean isMarry;

    /**
     * Compared with "fans" and "focus"; it picks the avatar-frame tag, the long-press menu and the
     * empty-state text.
     */
    private String name;

    public void setShow_del(String show_del) {
        this.show_del = show_del;
    }

    /**
     * Only hooks the sound listener; context and activity are filled in later by the first
     * ViewHolder.
     */
    public FansFocusBinder() {
        manager.listener = soundCallBack;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(2131494217, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserBaseInfo item) {

        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_header.getContext(), item.getAvatar(),
                holder.iv_header.getAvatarView(), 0);

        // The tag is "list_fans" only when name is "fans"; any other value, including null, gives
        // "list_follow".
        String tag_name = "fans".equals(name) ? "list_fans" : "list_follow";

        AvatarFrameManager.getInstance().setAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(), holder.iv_header, tag_name);

        // The item is stored as the row tag so the shared click and long-click listeners can tell
        // which user was touched.
        holder.rel_item_layout.setTag(item);
        CommonUtils.setTextColorForValue("#000000", holder.tv_username, item.getNobility_level());
        setUserSex(holder, item);
        setSignSound(holder, item, context);
        holder.tv_signtext.setText(TextUtils.isEmpty(item.getSigntext()) ? "" : item.getSigntext());
        holder.tv_age.setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());
        // Runs on every bind so the play animation always matches the item's current playing flag.
        handleSignsound(holder, item);
        // The follow button appears only when isfollowed is "3", and it carries the item as its
        // tag for the follow tap. Integer.parseInt requires a non-empty value to be numeric text.
        if (!TextUtils.isEmpty(item.getIsfollowed()) && Integer.parseInt(item.getIsfollowed()) == 3) {
            holder.tv_focus.setTag(item);
            holder.tv_focus.setVisibility(View.VISIBLE);
            // Inside FriendsActivity the button is hidden again when the screen acts as a picker:
            // coming from family share or recharge, or in chat or recent-select mode.
            if (activity instanceof FriendsActivity) {
                FriendsActivity followActivity = (FriendsActivity) activity;
                if (FamilyShareActivity.class.getName().equals(followActivity.getFromPage())
                        || (ChooseRechargeWayActivity.class.getName().equals(followActivity.getFromPage()))
                        || followActivity.isChatMode()
                        || followActivity.isRecentSelectMode()
                ) {
                    holder.tv_focus.setVisibility(View.GONE);
                }
            }
        } else {
            holder.tv_focus.setVisibility(View.GONE);
        }
        // A remark replaces the nickname unless isMarry is set; an empty nickname shows as empty
        // text.
        if (!TextUtils.isEmpty(item.getRemark()) && !isMarry) {
            holder.tv_username.setText(item.getRemark());
        } else {
            holder.tv_username.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());
        }
        // Right padding on the name block leaves room for a visible follow button: 69 dp converted
        // to pixels, times the global scale. For example, if the conversion gives 207 px and the
        // scale is 1.0, the padding is 207 px. When the button is hidden the padding goes back to
        // 0 so a recycled row does not keep it.
        if (holder.tv_focus.getVisibility() == View.VISIBLE) {
            float scale = ViewHelper.getInstance().getScale();
            int off = (int) ((DeviceUiUtils.dipToPxByDensityDpi(holder.item_name.getContext(), 69.0F) * scale));
            holder.item_name.setPadding(0, 0, off, 0);
        } else {
            holder.item_name.setPadding(0, 0, 0, 0);
        }
        // The friend tag shows only when isfollowed is exactly "1".
        holder.tv_friend_tag.setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);
        //判断新老样式
        if (newStyle) {
            holder.rel_item_layout.setBackgroundResource(2131234553);
            holder.ll_content.setBackgroundResource(2131234553);
        } else {
            holder.rel_item_layout.setBackgroundResource(2131234552);
            holder.ll_content.setBackgroundResource(2131234552);
        }
        // In the three selection screens below, the row shows a check icon whose selected state
        // comes from the activity. The follow button is hidden whatever isfollowed says.
        if (activity instanceof MarrySelectedUserActivity) {
            holder.iv_multi_selected.setVisibility(View.VISIBLE);
            if (((MarrySelectedUserActivity) activity).isUserSelected(item.getUserid())) {
                holder.iv_multi_selected.setSelected(true);
            } else {
                holder.iv_multi_selected.setSelected(false);
            }
            holder.tv_focus.setVisibility(View.GONE);
        }
        if (activity instanceof MarryLiveInviteActivity) {
            holder.iv_multi_selected.setVisibility(View.VISIBLE);
            holder.iv_multi_selected.setBackgroundResource(2131231447);
            if (((MarryLiveInviteActivity) activity).isCurrentUser(item.getUserid())) {
                holder.iv_multi_selected.setSelected(true);
            } else {
                holder.iv_multi_selected.setSelected(false);
            }
            holder.tv_focus.setVisibility(View.GONE);
        }

        if (activity instanceof LiveAudioRoomInviteActivity) {
            holder.iv_multi_selected.setVisibility(View.VISIBLE);
            if (((LiveAudioRoomInviteActivity) activity).isSelectedUser(item.getUserid())) {
                holder.iv_multi_selected.setSelected(true);
            } else {
                holder.iv_multi_selected.setSelected(false);
            }
            holder.tv_focus.setVisibility(View.GONE);
        }
        // Runs last, after every view in the row has been configured for this item.
        ViewHelper.getInstance().applyScale(holder.rel_item_layout);
    }

    /**
     * Looks up the row's views and attaches the binder's shared listeners. The same listener
     * instances serve every row and tell rows apart by view id and tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_item_layout;
        ImageView iv_signsound;
        ImageView iv_signsound_anim;
        AvatarFrameLoadView iv_header;
        ImageView iv_multi_selected;
        ImageView user_noble_ico;
        TextView tv_signsound;
        TextView tv_signtext;
        TextView tv_age;
        TextView fansList_bottom_line;
        TextView tv_username;
        TextView tv_focus;
        TextView tv_friend_tag;
        RelativeLayout rel_signsound;
        LinearLayout ll_content;
        LinearLayout ll_user_sex;
        ImageView sex_iv;
        View item_name;

        ViewHolder(View itemView) {
            super(itemView);
            // Sets the outer context and activity from the inflating view; the cast requires that
            // context to be an Activity.
            context = itemView.getContext();
            activity = (Activity) context;
            rel_item_layout = itemView.findViewById(R.id.rel_item_layout);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_age = itemView.findViewById(R.id.tv_age);
            tv_signsound = itemView.findViewById(R.id.tv_signsound);
            fansList_bottom_line = itemView.findViewById(R.id.bottom_line);
            tv_signtext = itemView.findViewById(R.id.tv_signtext);
            iv_header = itemView.findViewById(R.id.iv_header);
            iv_signsound = itemView.findViewById(R.id.iv_signsound);
            user_noble_ico = itemView.findViewById(R.id.user_noble_ico);
            iv_multi_selected = itemView.findViewById(R.id.iv_multi_selected);
            rel_signsound = itemView.findViewById(R.id.rel_signsound);
            iv_signsound_anim = itemView.findViewById(R.id.iv_signsound_anim);
            ll_content = itemView.findViewById(R.id.ll_content);
            tv_focus = itemView.findViewById(R.id.tv_focus);
            tv_friend_tag = itemView.findViewById(R.id.tv_friend_tag);
            ll_user_sex = itemView.findViewById(R.id.ll_user_sex);
            sex_iv = itemView.findViewById(R.id.sex_iv);
            item_name = itemView.findViewById(R.id.item_name);

            // Only the row body takes a long press; the voice badge and the follow button take
            // plain clicks.
            rel_signsound.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnClickListener(mOnClickListener);
            rel_item_layout.setOnLongClickListener(mOnLongClickListener);
            tv_focus.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Long-press menu for a row. It always returns true, so a long press never also fires the
     * row's click.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            // Selection screens and the FriendsActivity family-share and chat modes get no menu.
            if (v.getId() == R.id.rel_item_layout) {
                if (activity instanceof MarrySelectedUserActivity) {
                    return true;
                }
                if (activity instanceof MarryLiveInviteActivity) {
                    return true;
                }
                if (activity instanceof LiveAudioRoomInviteActivity) {
                    return true;
                }
                final UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag();
                if (activity instanceof FriendsActivity) {
                    FriendsActivity friendsActivity = (FriendsActivity) activity;
                    if ((friendsActivity != null && (FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage()) || friendsActivity.isChatMode())
                    )) {
                        return true;
                    }
                }
                // No menu for a null tag or for user id "8000".
                if (userBaseInfo != null && !"8000".equals(userBaseInfo.getUserid())) {
                    if ("focus".equals(name)) {
                        // Follow list: menu id 1 (remark) is added only when the remark scene is
                        // allowed, and menu id 0 (unfollow) is always added.
                        ArrayList<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<ListDialogBinder.ListDialogBean>(4);
                        if (CommonUtils.isRemarkSceneAllowed("focus")) {
                            listDialogBeans.add(new ListDialogBinder.ListDialogBean(1, "设置备注名", R.drawable.message_name_icon));
                        }
                        listDialogBeans.add(new ListDialogBinder.ListDialogBean(0, "取消关注", R.drawable.message_interest_icon));
                        final CustomObdarioListIconDialogs gmlist = new CustomObdarioListIconDialogs(v.getContext());
                        gmlist.setDialogTitle(userBaseInfo.getNickname());
                        gmlist.setCanceledOnTouchOutside(true);
                        gmlist.setItems(listDialogBeans);
                        // The user is stored as the dialog payload and read back in the click
                        // handler, so the handler acts on the user the menu was opened for.
                        gmlist.setPayload(userBaseInfo);
                        gmlist.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                            @Override
                            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                                UserBaseInfo payload = (UserBaseInfo) gmlist.getPayload();
                                // Menu id 0 stores the user in userBaseInfo before asking to
                                // unfollow, because doAfterAscTask updates that field when the
                                // result arrives. Menu id 1 passes the user id and the list's
                                // scene string to CommonUtils.startChatWithUser.
                                switch (item.getMenuId()) {
                                    case 0:
                                        FansFocusBinder.this.userBaseInfo = payload;
                                        showFoucusDialog(v.getContext(), payload);
                                        break;
                                    case 1:
                                        CommonUtils.startChatWithUser(payload.getUserid(), v.getContext(), null, "focus");
                                        break;
                                }
                            }
                        });
                        gmlist.setAvatarUrl(userBaseInfo.getAvatar());
                        gmlist.show();
                    } else if ("fans".equals(name)) {
                        // Fans list: both entries are optional, remark by scene config and removal
                        // by show_del being "1". With neither, no dialog opens.
                        ArrayList<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<ListDialogBinder.ListDialogBean>();
                        if (CommonUtils.isRemarkSceneAllowed("fans")) {
                            listDialogBeans.add(new ListDialogBinder.ListDialogBean(1, "设置备注名", R.drawable.message_name_icon));
                        }
                        if ("1".equals(show_del)) {
                            listDialogBeans.add(new ListDialogBinder.ListDialogBean(0, "移除粉丝", R.drawable.message_remove_icon));
                        }
                        if (listDialogBeans.size() > 0) {
                            final CustomObdarioListIconDialogs gmlist = new CustomObdarioListIconDialogs(v.getContext());
                            gmlist.setDialogTitle(userBaseInfo.getNickname());
                            gmlist.setCanceledOnTouchOutside(true);
                            gmlist.setItems(listDialogBeans);
                            gmlist.setPayload(userBaseInfo);
                            gmlist.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                                @Override
                                public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                                    UserBaseInfo payload = (UserBaseInfo) gmlist.getPayload();
                                    switch (item.getMenuId()) {
                                        case 0:
                                            FansFocusBinder.this.userBaseInfo = payload;
                                            showFansDialog(v.getContext(), payload);
                                            break;
                                        case 1:
                                            CommonUtils.startChatWithUser(payload.getUserid(), v.getContext(), null, "fans");
                                            break;
                                    }
                                }
                            });
                            gmlist.setAvatarUrl(userBaseInfo.getAvatar());
                            gmlist.show();
                        }
                    }
                }
            }
            return true;
        }
    };

    /**
     * Removes a fan, first asking for confirmation when the server's message-list config has an
     * entry of type "fans" with a dialog. Only the first matching entry is used, and only a button
     * whose tag is the confirm tag starts RemoveFansTask; any other button does nothing. With no
     * matching entry the task starts at once.
     */
    private void showFansDialog(final Context context, final UserBaseInfo userBaseInfo) {
        List<MsgListCfg.DeleteFriendConfirmBean> delete_once_more_confirm_popup = ApplicationBase.getMsgListCfg().getDelete_once_more_confirm_popup();
        if (ListUtils.isNotEmpty(delete_once_more_confirm_popup)) {
            for (MsgListCfg.DeleteFriendConfirmBean confirmBean : delete_once_more_confirm_popup) {
                if ("fans".equals(confirmBean.getType()) && confirmBean.getDialog() != null) {
                    DialogButtonHandler handler = new DialogButtonHandler();
                    handler.setCallback(new ResultCallback() {
                        @Override
                        public void callback(int code, Object data) {

                        }

                        @Override
                        public void callback(int state, Object obj, Object obj1, Object obj2) {
                            if (obj2 instanceof DialogButton) {
                                if ("obdario://tag_confirm".equals(((DialogButton) obj2).getTag())) {
                                    new RemoveFansTask(FansFocusBinder.this).executeTask(new String[]{userBaseInfo.getUserid()});
                                }
                            }
                        }
                    });
                    // Returns after showing the dialog so the task below does not also run without
                    // confirmation.
                    handler.showButtonDialog(context, 5, confirmBean.getDialog().getContent(), confirmBean.getDialog().getText(), "", confirmBean.getDialog().getButton());
                    return;
                }
            }
        }

        new RemoveFansTask(FansFocusBinder.this).executeTask(new String[]{userBaseInfo.getUserid()});
    }

    /**
     * Same flow as showFansDialog for unfollowing: it matches config entries of type "focus" and
     * runs CancelFocusTask, whose DelfollowBean result is handled in doAfterAscTask.
     */
    private void showFoucusDialog(final Context context, final UserBaseInfo userBaseInfo) {
        List<MsgListCfg.DeleteFriendConfirmBean> delete_once_more_confirm_popup = ApplicationBase.getMsgListCfg().getDelete_once_more_confirm_popup();
        if (ListUtils.isNotEmpty(delete_once_more_confirm_popup)) {
            for (MsgListCfg.DeleteFriendConfirmBean confirmBean : delete_once_more_confirm_popup) {
                if ("focus".equals(confirmBean.getType()) && confirmBean.getDialog() != null) {
                    DialogButtonHandler handler = new DialogButtonHandler();
                    handler.setCallback(new ResultCallback() {
                        @Override
                        public void callback(int code, Object data) {

                        }

                        @Override
                        public void callback(int state, Object obj, Object obj1, Object obj2) {
                            if (obj2 instanceof DialogButton) {
                                if ("obdario://tag_confirm".equals(((DialogButton) obj2).getTag())) {
                                    new CancelFocusTask(FansFocusBinder.this).executeTask(new String[]{userBaseInfo.getUserid()});
                                }
                            }
                        }
                    });
                    handler.showButtonDialog(context, 5, confirmBean.getDialog().getContent(), confirmBean.getDialog().getText(), "", confirmBean.getDialog().getButton());
                    return;
                }
            }
        }

        new CancelFocusTask(FansFocusBinder.this).executeTask(new String[]{userBaseInfo.getUserid()});
    }

    /**
     * Shared click listener for the voice badge, the follow button and the row body, chosen by
     * view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_signsound:
                    // The voice badge carries its item as tag only when the item has a signature
                    // sound, as set in setSignSound.
                    UserBaseInfo userBaseInfo = (UserBaseInfo) v.getTag();
                    // Clearing the previous item's flag keeps the playing animation on one row
                    // only when the user switches rows.
                    if (FansFocusBinder.this.userBaseInfo != null && FansFocusBinder.this.userBaseInfo != userBaseInfo) {
                        FansFocusBinder.this.userBaseInfo.setPlaying(false);
                    }
                    FansFocusBinder.this.userBaseInfo = userBaseInfo;
                    if (FansFocusBinder.this.userBaseInfo != null) {
                        // Any current track is stopped first. A tap on an item that is not playing
                        // then starts it, and a tap on the playing item only clears its flag, so
                        // the badge works as a play and stop toggle.
                        stopPlayAudio();
                        if (!FansFocusBinder.this.userBaseInfo.isPlaying()) {
                            playUserVoice(FansFocusBinder.this.userBaseInfo.getSignsound(), FansFocusBinder.this.userBaseInfo.getUserid());
                        } else {
                            FansFocusBinder.this.userBaseInfo.setPlaying(false);
                            // Only the flag changes here; the track was already stopped above.
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.tv_focus:
                    UserBaseInfo followedUser = (UserBaseInfo) v.getTag();
                    if (followedUser != null && !TextUtils.isEmpty(followedUser.getUserid())) {
                        // Stored so the AddFollowBean result can mark this item as followed.
                        FansFocusBinder.this.userBaseInfo = followedUser;
                        new AddFollowAsyncTask(FansFocusBinder.this).executeTask(new String[]{followedUser.getUserid()});
                    }
                    break;
                case R.id.rel_item_layout:
                    // Row taps go to the first screen-specific handler that applies, and each of
                    // them returns. Only when none applies does the user's detail page open.
                    UserBaseInfo tag = (UserBaseInfo) v.getTag();
                    if (tag != null) {
                        if (activity instanceof MarrySelectedUserActivity) {
                            ((MarrySelectedUserActivity) activity).toggleUserSelection(tag.getUserid(),
                                    tag.getAvatar(),
                                    tag.getNickname(),
                                    tag.getRemark());
                            return;
                        }

                        if (activity instanceof MarryLiveInviteActivity) {
                            ((MarryLiveInviteActivity) activity).selectUser(tag.getUserid(),
                                    tag.getAvatar(),
                                    tag.getNickname(),
                                    tag.getRemark());
                            return;
                        }

                        if (activity instanceof LiveAudioRoomInviteActivity) {
                            ((LiveAudioRoomInviteActivity) activity).selectUser(tag.getUserid());
                            return;
                        }

                        // The FriendsActivity modes are checked in a fixed order: recharge picker,
                        // family share, chat share, recent select, ring sending, then generic user
                        // pick. A screen that matches an earlier mode never reaches a later one.
                        if (activity instanceof FriendsActivity) {
                            FriendsActivity friendsActivity = (FriendsActivity) activity;
                            if (friendsActivity != null && ChooseRechargeWayActivity.class.getName().equals(friendsActivity.getFromPage())) {
                                // The recharge picker returns the username with result code 1001
                                // and closes.
                                Intent intent = new Intent();
                                intent.putExtra("username", tag.getUsername());
                                friendsActivity.setResult(1001, intent);
                                friendsActivity.finish();
                                return;
                            }
                            if (friendsActivity != null && FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage())) {
                                // Family share opens the chat with the picked user, passing the
                                // share body and family id, then closes the list.
                                Intent intent = new Intent(context, NewChatActivity.class);
                                intent.putExtra("userid", tag.getUserid());
                                intent.putExtra("shareBody", friendsActivity.getShareBody());
                                intent.putExtra("familyId", friendsActivity.getFamilyId());
                                context.startActivity(intent);
                                friendsActivity.finish();
                                return;
                            }
                            if (friendsActivity != null && friendsActivity.isChatMode()) {
                                ShareToChatHelper.shareToChat(friendsActivity, null, tag, friendsActivity.getChatMessage());
                                return;
                            }

                            // Recent-select mode stops at the first step that handles the tap: the
                            // duration check on the user, the give confirmation, the activity's
                            // own chosen handler, then the marry check. Only when all pass is the
                            // user returned with RESULT_OK, named by the remark when it is
                            // non-empty and by the nickname otherwise.
                            if (friendsActivity != null && friendsActivity.isRecentSelectMode()) {
                                if (!CommonUtils.isLongDuration(tag.getUserid())) {
                                    return;
                                }

                                if (friendsActivity.confirmDialogAndGive(StringUtils2.isNotEmpty(tag.getRemark()) ? tag.getRemark() : tag.getNickname(),
                                        tag.getUserid())) {
                                    return;
                                }

                                if (friendsActivity.handleUserChosen(tag)) {
                                    return;
                                }

                                if (friendsActivity.checkMarryUserAndReturn(
                                        tag.getNickname(),
                                        tag.getAvatar(),
                                        tag.getUserid(),
                                        tag.getGender(),
                                        tag.getAge()
                                )) {
                                    return;
                                }

                                Intent intent = new Intent();
                                intent.putExtra("KEY_USERID", tag.getUserid());
                                intent.putExtra("KEY_NICKNAME", StringUtils2.isNotEmpty(tag.getRemark()) ? tag.getRemark() : tag.getNickname());
                                intent.putExtra("KEY_AVATAR", tag.getAvatar());
                                friendsActivity.setResult(Activity.RESULT_OK, intent);
                                friendsActivity.finish();
                                return;
                            }

                            if (friendsActivity != null && MyRingActivity.class.getName().equals(friendsActivity.getFromPage())) {
                                // Ring sending opens the send screen with the ring data from the
                                // activity and the picked user's name, id and avatar, and leaves
                                // the list open.
                                Intent intent = new Intent(friendsActivity, SendRingActivity.class);
                                intent.putExtra("ringBean", friendsActivity.getRingInfo());
                                intent.putExtra("oid", friendsActivity.getOid());
                                intent.putExtra("give_oid", friendsActivity.getGiveOid());
                                intent.putExtra("username", tag.getNickname());
                                intent.putExtra("userId", tag.getUserid());
                                intent.putExtra("userImage", tag.getAvatar());

                                friendsActivity.startActivity(intent);
                                return;
                            }

                            if (friendsActivity != null && "select_user_info".equals(friendsActivity.getFromPage())) {
                                // Ignores rapid repeat taps and user ids that CheckNumberIsMishu
                                // accepts, then returns id, nickname and avatar with result code
                                // 1001.
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                if (UserConstants.CheckNumberIsMishu(tag.getUserid())) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("userid", tag.getUserid());
                                intent.putExtra("nickname", tag.getNickname());
                                intent.putExtra("avatar", tag.getAvatar());
                                friendsActivity.setResult(1001, intent);
                                friendsActivity.finish();
                                return;
                            }
                        }


                        // Checked apart from the block above and through context rather than
                        // activity; both fields are set to the same object in the ViewHolder.
                        if (context != null && context instanceof FriendsActivity) {
                            final FriendsActivity activity = (FriendsActivity) context;
                            if (activity.isCarDetailPage()) {
                                if (!CommonUtils.isLongDuration(tag.getUserid())) {
                                    return;
                                }
                                activity.handleCarUserChosen(tag);
                                return;
                            }
                        }

                        // Default for any other screen: open the user's detail page.
                        UserInfoDetailLauncher.launch(context, tag.getUserid(), "", tag.getAvatar());
                    }
                    break;
            }
        }
    };

    /**
     * Track events are forwarded as mHandler messages so the list updates run on the handler's
     * thread. Events -1 and 2 both lead to message 25 (stop) and event 1 to message 26 (started);
     * other events are ignored.
     */
    SoundManager.SoundListener soundCallBack = new SoundManager.SoundListener() {
        public void RecordTimerChange(SoundManager.RecordThread t, long nMilliSeconds, float volume) {

        }

        public void RecordEventActivated(SoundManager.RecordThread t, boolean outOfMemory) {

        }

        public void TrackTimerChange(SoundManager.TrackThread t, long nMilliSeconds, float progress) {

        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread t, int event) {
            switch (event) {
                case -1:
                case 2:
                    sendStopPlayAudioMessage();
                    break;
                case 1:
                    Message SoundManager = new Message();
                    SoundManager.what = 26;
                    mHandler.sendMessage(SoundManager);
                    break;
            }
        }
    };

    /**
     * Swaps the static voice icon for a repeating frame animation while the item's playing flag is
     * set. clearAnimation runs first so a recycled row drops whatever animation it had;
     * setOneShot(false) makes the frames loop until the flag clears and the row rebinds.
     */
    private void handleSignsound(@NonNull ViewHolder holder, @NonNull UserBaseInfo item) {
        holder.iv_signsound_anim.clearAnimation();
        if (item.isPlaying()) {
            holder.iv_signsound.setVisibility(View.GONE);
            holder.iv_signsound_anim.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(2131233559);
            animationDrawable.setOneShot(false);
            holder.iv_signsound_anim.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            holder.iv_signsound.setVisibility(View.VISIBLE);
            holder.iv_signsound_anim.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the voice badge only for items with a signature sound, storing the item as its tag for
     * the tap. The duration text is the raw value followed by two apostrophes, so "8" shows as
     * 8''; a blank duration hides the text.
     */
    private void setSignSound(@NonNull ViewHolder holder, @NonNull UserBaseInfo item, Context context) {
        if (!TextUtils.isEmpty(item.getSignsound())) {
            holder.rel_signsound.setVisibility(View.VISIBLE);
            holder.rel_signsound.setTag(item);
            if (!StringParseUtil.isBlankOrNullText(item.getSignsoundtime())) {
                holder.tv_signsound.setVisibility(View.VISIBLE);
                holder.tv_signsound.setText(item.getSignsoundtime() + "''");
            } else {
                holder.tv_signsound.setVisibility(View.GONE);
            }
        } else {
            holder.rel_signsound.setVisibility(View.GONE);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMarry(boolean marry) {
        isMarry = marry;
    }

    /**
     * Gender "1" and "2" each choose a background pair, and an empty value or "3" clears both. Any
     * other value leaves what a recycled row had.
     */
    private void setUserSex(@NonNull ViewHolder holder, @NonNull UserBaseInfo item) {
        if (!TextUtils.isEmpty(item.getGender()) && !item.getGender().equals("3")) {
            if (item.getGender().equals("1")) {
                holder.ll_user_sex.setBackgroundResource(2131237161);
                holder.sex_iv.setBackgroundResource(2131232532);
            } else if (item.getGender().equals("2")) {
                holder.ll_user_sex.setBackgroundResource(2131237166);
                holder.sex_iv.setBackgroundResource(2131232531);
            }
        } else {
            holder.ll_user_sex.setBackgroundResource(0);
            holder.sex_iv.setBackgroundResource(0);
        }
    }

    /**
     * Shows a one-time hint to hold the phone to the ear. The first call finds "FirstPlay" unset,
     * shows the toast, sets the flag and returns true; every later call returns false. The callers
     * shown here ignore the result.
     */
    public boolean checkSHowPlayToast() {
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("FirstPlay")) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }


    /*****
     * mHandler messages
     *****/
    private Handler mHandler = new Handler() {

        // new Handler() binds to the Looper of the thread that builds the binder, so these cases
        // run there. 26 marks userBaseInfo as playing, 25 clears the flag and stops the track,
        // 2023 carries a local file path to play, and 2024 shows a network-error toast. Each
        // refresh redraws the whole list so handleSignsound updates every row's animation.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 26:
                    if (userBaseInfo != null) {
                        userBaseInfo.setPlaying(true);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 25:
                    if (userBaseInfo != null) {
                        userBaseInfo.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                        stopPlayAudio();
                    }
                    break;
                case 2023:
                    String path = (String) msg.obj;
                    // The path replaces the item's signature sound, so a later tap on the same row
                    // finds a value that does not start with "http" and DownMusic posts it without
                    // downloading.
                    if (userBaseInfo != null) {
                        userBaseInfo.setSignsound(path);
                        // An empty path is still stored on the item, but nothing plays.
                        if (!TextUtils.isEmpty(path)) {
                            playAudio(path);
                            userBaseInfo.setPlaying(true);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                case 2024:
                    ToastUtil.showToast("网络异常，请检查网络");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 播放声音
     *
     * @param path
     */
    public void playAudio(String path) {
        // Routes playback to the speaker before playing; stopPlayAudio turns it off again.
        manager.setSpeakerOn(true);
        manager.play(path);
        checkSHowPlayToast();
    }


    /**
     * Empty sounds are ignored. When the "check_signsound" preference is exactly "1", the server
     * is asked first through RelateSignSoundTask and playback continues from doAfterAscTask; any
     * other value, including the default "0", goes straight to download or play.
     */
    public void playUserVoice(String signsound, String userid) {
        if (TextUtils.isEmpty(signsound)) {
            return;
        }
        String checkSignsound = PreferenceUtils.getString("check_signsound", "0");
        if (!StringUtil2.isNotBlank(checkSignsound) || !checkSignsound.equals("1")) {
            downOrPlayVoice(signsound);
        } else {
            getServiceCheckSign(userid);
        }
    }

    /**
     * Refreshes the list and then fetches the sound through mHandler; playback itself starts only
     * when message 2023 arrives.
     */
    private void downOrPlayVoice(String signsound) {
        getAdapter().notifyDataSetChanged();
        if (StringUtil2.isNotBlank(signsound)) {
            DownMusic(signsound, mHandler);
        }
        checkSHowPlayToast();
    }

    /**
     * The target path is AppStorage.rootPath plus the file name MediaManager derives from the url.
     * A value that does not start with "http" is treated as already local and posted at once as
     * message 2023 with that path; otherwise AudioDownloader is given the url, that path and the
     * handler.
     */
    public void DownMusic(String url, Handler serviceHooks) {
        String fileName = MediaManager.getFileName(url);
        final String finalPath = AppStorage.rootPath + "/" + fileName;
        if (!url.startsWith("http")) {
            Message _message = Message.obtain();
            _message.what = 2023;
            _message.obj = finalPath;
            serviceHooks.sendMessage(_message);
        } else {
            AudioDownloader myDownload = new AudioDownloader(url, serviceHooks);
            myDownload.setUrl(url);
            myDownload.setSavePath(finalPath);
            myDownload.startDownload();
        }
    }

    /**
     * Posts message 25 so the stop and list refresh run on mHandler's thread.
     */
    public void sendStopPlayAudioMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Stops the track and turns the speaker off; it runs before each new play started by a tap and
     * on message 25.
     */
    public void stopPlayAudio() {
        manager.stopTrack();
        manager.setSpeakerOn(false);
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof RelateSignSoundBean) {
            RelateSignSoundBean signSoundBean = (RelateSignSoundBean) result;
            // On success the sound stored on userBaseInfo is played; on failure a server-provided
            // dialog is shown if one came back, and nothing plays.
            if (signSoundBean.getErrno() == 0) {
                downOrPlayVoice(userBaseInfo.getSignsound());
            } else {
                if (signSoundBean.getDialog() != null && context != null){
                    new DialogButtonHandler().showDialog(context, 0, "", signSoundBean.getDialog());
                }
            }
        }else if (result instanceof AddFollowBean) {
            // Success marks the item as followed ("1"), which hides the follow button and shows
            // the friend tag on rebind. The server message is shown as a toast whether or not the
            // follow worked.
            if (result.getErrno() == 0) {
                if (userBaseInfo != null) {
                    userBaseInfo.setIsfollowed("1");
                    getAdapter().notifyDataSetChanged();
                }
            }
            if (!TextUtils.isEmpty(result.getContent())) {
                CommonUtils.showToastMessage(result.getContent());
            }
        } else if (result instanceof DelfollowBean) {
            // After an unfollow, isfollowed "1" becomes "3" and any other non-empty value becomes
            // "0". The new value goes to the relation cache with a timestamp and an event carrying
            // the user id is sent. An empty value skips this step, but the row is still removed.
            if (result.getErrno() == 0) {
                if (userBaseInfo != null) {
                    if (!TextUtils.isEmpty(userBaseInfo.getIsfollowed())) {
                        if (userBaseInfo.getIsfollowed().equals("1")) {
                            userBaseInfo.setIsfollowed("3");
                            biz.tryInsertRelation(userBaseInfo.getUserid(), "3", mDateFormat.format(new Date()));
                        } else {
                            userBaseInfo.setIsfollowed("0");
                            biz.tryInsertRelation(userBaseInfo.getUserid(), "0", mDateFormat.format(new Date()));
                        }
                        EventManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0076", StringUtils2.nullToEmpty(userBaseInfo.getUserid())));
                    }
                    biz.isFollowed(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())));
                    // Removal finds the row by the userBaseInfo object held in the adapter's list.
                    // The empty-state item is added only to the list from setItems, with text
                    // chosen by name.
                    getAdapter().getItems().remove(userBaseInfo);
                    if (items != null && items.size() <= 0)
                        items.add(new CommonEmptyBinder.EmptyItem("focus".equals(name) ? "赶紧去关注感兴趣的朋友吧" : "赶快邀请朋友来关注你吧"));
                    getAdapter().notifyDataSetChanged();
                    EventManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0207", "focus"));
                }
            }
            if (!TextUtils.isEmpty(result.getContent())) {
                CommonUtils.showToastMessage(result.getContent());
            }
        } else if (result instanceof DelFunsBean) {
            // After a fan removal, "1" becomes "2" and any other non-empty value "0", recorded in
            // the relation cache as in the unfollow branch.
            if (result.getErrno() == 0) {
                if (userBaseInfo != null) {
                    if (!TextUtils.isEmpty(userBaseInfo.getIsfollowed())) {
                        if (userBaseInfo.getIsfollowed().equals("1")) {
                            userBaseInfo.setIsfollowed("2");
                            biz.tryInsertRelation(userBaseInfo.getUserid(), "2", mDateFormat.format(new Date()));
                        } else {
                            userBaseInfo.setIsfollowed("0");
                            biz.tryInsertRelation(userBaseInfo.getUserid(), "0", mDateFormat.format(new Date()));
                        }

                    }
                    // Lowers the signed-in user's follower count when it is digits and above zero:
                    // "12" becomes "11", "0" stays "0", empty becomes "0", and a non-digit value
                    // is kept unchanged.
                    String followers = ApplicationBase.getUserInfo().getFollowers();
                    if (StringUtils2.isEmpty(followers)) {
                        followers = "0";
                    }
                    if (StringUtil2.isDigits(followers)) {
                        int followersCount = StringParseUtil.parseIntOrZero(followers);
                        if (followersCount > 0) {
                            followers = String.valueOf(followersCount - 1);
                        }
                    }
                    ApplicationBase.getUserInfo().setFollowers(followers);
                    EventManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0207", "fans"));
                    biz.isFollowed(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getUserInfo().getFollowing())));
                    getAdapter().getItems().remove(userBaseInfo);
                    if (items != null && items.size() <= 0)
                        items.add(new CommonEmptyBinder.EmptyItem("focus".equals(name) ? "赶紧去关注感兴趣的朋友吧" : "赶快邀请朋友来关注你吧"));
                    getAdapter().notifyDataSetChanged();
                    ToastUtil.showToast("移除粉丝成功");
                    // Returns so success shows only the fixed toast; a failure or a null target
                    // falls through to the server's message.
                    return;
                }
            }
            ToastUtil.showToast(result.getContent());
        }
    }

    public void dobeforeAscTask() {

    }


    /**
     * The result comes back as a RelateSignSoundBean in doAfterAscTask, which plays userBaseInfo's
     * sound on success.
     */
    private void getServiceCheckSign(String userid) {
        new RelateSignSoundTask(this).executeTask(new String[]{userid});
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public String getShow_del() {
        return show_del;
    }
}
