/*
 * Binds a list of UserBaseInfo friends into RecyclerView rows showing avatar, frame, name or
 * remark, gender, age, signature and a voice-signature button, and turns row taps into whatever
 * action the hosting activity calls for. Voice playback runs through a SoundManager whose events,
 * together with clip-ready messages, are funnelled as message codes into one Handler. That handler
 * flips the isPlaying flag on currentUser and refreshes the list. Deleting a friend goes from the
 * long-click menu through an optional confirmation dialog to CancelFocusTask, whose result, like
 * the sign-sound check from RelateSignSoundTask, comes back through doAfterAscTask. currentUser is
 * the one piece of state linking these flows, so each flow sets it before starting its async work.
 */
package com.obdario.me.view.adapter;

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
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.AppRxBus;
import com.rensavio.obdario.commonlibrary.helper.event.BaseEvent;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListIconDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.activity.LiveAudioRoomInviteActivity;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.floating.OfficialServiceChat;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.interfaces.ResultCallback;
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
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.marry.activity.MarryLiveInviteActivity;
import com.obdario.marry.activity.MarrySelectedUserActivity;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.AudioDownloader;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AscTaskCallback so that both background tasks started here report their result beans
 * to doAfterAscTask.
 */
public class AZItemAdapter extends AZBaseAdapter<String, AZItemAdapter.ViewHolder> implements AscTaskCallback {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * Set by every ViewHolder constructor from the row's context; the instanceof checks in binding
     * and in both listeners read it to decide which screen hosts the list.
     */
    private Activity activity;
    /**
     * 播放音频的Manager对象
     */
    private SoundManager soundManager = new SoundManager();
    /**
     * 当前操作的用户（播放语音、删除好友）
     */
    UserBaseInfo currentUser = null;
    /**
     * Optional; when set, it is handed the shrunken list after a successful delete.
     */
    private FriendListFragment friendListFragment;
    /**
     * Chooses between two row background drawables in onBindViewHolder; nothing in this class
     * changes it after construction.
     */
    private boolean isThemeBackground = true;
    /**
     * 为true时不显示备注名，只显示昵称
     */
    private boolean hideRemark;

    /**
     * Wires soundListener into the SoundManager at construction, so play start and end events
     * reach the handler from the first play on.
     */
    public AZItemAdapter(List<UserBaseInfo> list) {
        super(list);
        soundManager.listener = soundListener;
    }

    /**
     * ViewHolder相当于itemView的容器
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Besides finding the row views, it overwrites the adapter's context and activity with
         * this row's context, and the cast fails with ClassCastException unless that context is an
         * Activity. The click and long-click listeners are shared by all rows and find the row's
         * user through the UserBaseInfo stored as the view tag during binding.
         */
        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            activity = (Activity) context;
            vipIcon = ((ImageView)itemView.findViewById(R.id.iv_vip_icon_friend));
            avatarFrame = itemView.findViewById(R.id.vw_avatar_frame);
            nicknameView = ((TextView)itemView.findViewById(R.id.tv_name_friend_item));//昵称
            genderBackground = ((LinearLayout)itemView.findViewById(R.id.ll_gender_bg_friend_item));//性别背景
            ageView = ((TextView)itemView.findViewById(R.id.tv_age_friend_item));//年龄
            voiceIdleIcon = ((ImageView)itemView.findViewById(R.id.iv_voice_icon_friend_idle));//音频闲置icon
            genderIcon = ((ImageView)itemView.findViewById(R.id.iv_gender_icon_friend_item));//性别icon
            voicePlayingIcon = ((ImageView)itemView.findViewById(R.id.iv_voice_icon_friend_playing));//音频播放icon
            itemLayout = ((LinearLayout)itemView.findViewById(R.id.ll_friend_item));//item布局
            itemBackgroundLayout = itemView.findViewById(R.id.ll_friend_item_background);
            signatureView = ((TextView)itemView.findViewById(R.id.tv_sign_friend_item));//签名
            signLevelIcon = ((ImageView)itemView.findViewById(R.id.iv_sign_icon_friend_item));//签名等级icon
            bottomLine = (TextView) itemView.findViewById(R.id.bottom_line);
            durationView = ((TextView)itemView.findViewById(R.id.tv_voice_time_friend));//音频时长
            voiceLayout = ((RelativeLayout)itemView.findViewById(R.id.rl_voice_friend_item));//音频布局
            voiceLayout.setOnClickListener(clickListener);
            itemLayout.setOnClickListener(clickListener);
            itemLayout.setOnLongClickListener(longClickListener);
        }

        ImageView vipIcon;
        AvatarFrameLoadView avatarFrame;
        TextView nicknameView;//昵称
        LinearLayout genderBackground;//性别背景
        TextView ageView;//年龄
        ImageView voiceIdleIcon;//音频闲置icon
        ImageView voicePlayingIcon;//音频播放icon
        LinearLayout itemLayout;//item布局
        LinearLayout itemBackgroundLayout;//item背景布局
        TextView signatureView;//签名
        ImageView signLevelIcon;//签名等级icon
        TextView bottomLine;//底部分割线
        TextView durationView;//音频时长
        RelativeLayout voiceLayout;//音频布局
        ImageView genderIcon;//性别icon
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout without attaching it, leaving that to RecyclerView; viewType is
        // ignored, so every row uses one layout.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131494224, parent, false));
    }

    /**
     * Refreshes the rows first, then starts loading the clip only for a non-empty value; the
     * first-use tip is shown even when there is nothing to play. Loading finishes in handler,
     * which expects currentUser to be the tapped user already.
     */
    private void playSignSoundIfNeeded(String signsound) {
        notifyDataSetChanged();
        if (StringUtil2.isNotEmpty(signsound)) {
            prepareSignSound(signsound, handler);
        }
        showFirstPlayTip();

    }

    /**
     * Asks the server whether this user's sign sound may be played; the answer comes back as a
     * RelateSignSoundBean in doAfterAscTask.
     */
    private void requestSignSound(String userId) {
        new RelateSignSoundTask(AZItemAdapter.this).startTask(new String[]{userId});
    }

    /**
     * Clears any view animation left on a recycled row, then shows exactly one of the two icons.
     * The playing branch loads a new AnimationDrawable on each bind and loops it by turning
     * one-shot off.
     */
    private void updatePlayingState(@NonNull ViewHolder holder, @NonNull UserBaseInfo bean) {
        holder.voicePlayingIcon.clearAnimation();
        if (bean.isPlaying()) {
            holder.voiceIdleIcon.setVisibility(View.GONE);
            holder.voicePlayingIcon.setVisibility(View.VISIBLE);
            AnimationDrawable ad = (AnimationDrawable) ApplicationBase.appContext.getResources().getDrawable(2131233559);
            ad.setOneShot(false);
            holder.voicePlayingIcon.setImageDrawable(ad);
            ad.start();
        } else {
            holder.voiceIdleIcon.setVisibility(View.VISIBLE);
            holder.voicePlayingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The voice button appears only when a sign sound exists, and it carries the bean as its tag
     * so the click handler knows which user to play. The duration is shown followed by two
     * apostrophes, so "12" becomes 12'', and it is hidden when blank. The context parameter is not
     * used here.
     */
    private void bindSignSoundView(@NonNull ViewHolder holder, @NonNull UserBaseInfo bean, Context context) {
        if (!TextUtils.isEmpty(bean.getSignsound())) {
            holder.voiceLayout.setVisibility(View.VISIBLE);
            holder.voiceLayout.setTag(bean);
            if (!StringParseUtil.isBlankOrNullText(bean.getSignsoundtime())) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setText(bean.getSignsoundtime() + "''");
            } else {
                holder.durationView.setVisibility(View.GONE);
            }
        } else {
            holder.voiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gender "1" and "2" each get their own background and icon, while an empty value or "3"
     * clears both to no resource. Any other value leaves whatever the recycled row last showed.
     */
    private void bindGenderBackground(@NonNull ViewHolder holder, @NonNull UserBaseInfo bean) {
        if (!TextUtils.isEmpty(bean.getGender()) && !bean.getGender().equals("3")) {
            if (bean.getGender().equals("1")) {
                holder.genderBackground.setBackgroundResource(2131237161);
                holder.genderIcon.setBackgroundResource(2131232532);
            }
            else if (bean.getGender().equals("2")) {
                holder.genderBackground.setBackgroundResource(2131237166);
                holder.genderIcon.setBackgroundResource(2131232531);
            }
        } else {
            holder.genderBackground.setBackgroundResource(0);
            holder.genderIcon.setBackgroundResource(0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position indexes dataList directly, so the list must not change without a notify call,
        // or binding could read the wrong user or run past the end.
        UserBaseInfo bean = dataList.get(position);

        RensaVioImageLoader.getInstance().displayImage(holder.avatarFrame.getContext(), bean.getAvatar(), holder.avatarFrame.getAvatarView(), 0);

        AvatarFrameManager
                .getInstance()
                .loadAvatarFrame(bean.getAvatar_frame_image(), bean.getAvatar_frame_image_anim(), holder.avatarFrame, "list_friend");

        // The bean stored as the tag here is what the shared click and long-click listeners read
        // back.
        holder.itemLayout.setTag(bean);

        // A non-empty remark wins unless hideRemark is set. For example, remark "Bob" with
        // nickname "Robert" shows Bob, but shows Robert after setHideRemark(true).
        if (TextUtils.isEmpty(bean.getRemark()) || hideRemark) {
            holder.nicknameView.setText(TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname());
        } else {
            holder.nicknameView.setText(bean.getRemark());
        }
        // Colours the name according to the nobility level, passing "#000000" as the colour
        // argument.
        CommonUtils.setNobilityNameColor("#000000", holder.nicknameView, bean.getNobility_level());

        bindGenderBackground(holder, bean);

        bindSignSoundView(holder, bean, context);

        // 设置个性签名内容
        holder.signatureView.setText(TextUtils.isEmpty(bean.getSigntext()) ? "" : bean.getSigntext());

        holder.ageView.setText(TextUtils.isEmpty(bean.getAge()) ? "" : bean.getAge());

        // 根据播放状态切换语音图标
        updatePlayingState(holder, bean);

        // In the three selection screens the icon view doubles as a checkbox, and its selected
        // state mirrors whether the host activity has picked this user.
        if (activity instanceof MarrySelectedUserActivity) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            if (((MarrySelectedUserActivity) activity).isUserSelected(bean.getUserid())) {
                holder.vipIcon.setSelected(true);
            } else {
                holder.vipIcon.setSelected(false);
            }
        }
        if (activity instanceof MarryLiveInviteActivity) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            // Only the live invite screen swaps in its own drawable for the icon; the other two
            // keep the one from the layout.
            holder.vipIcon.setBackgroundResource(2131231447);
            if (((MarryLiveInviteActivity) activity).isCurrentUser(bean.getUserid())) {
                holder.vipIcon.setSelected(true);
            } else {
                holder.vipIcon.setSelected(false);
            }
        }

        if (activity instanceof LiveAudioRoomInviteActivity) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            if (((LiveAudioRoomInviteActivity) activity).isUserSelected(bean.getUserid())) {
                holder.vipIcon.setSelected(true);
            } else {
                holder.vipIcon.setSelected(false);
            }
        }


        // 设置背景
        if (isThemeBackground) {
            holder.itemLayout.setBackgroundResource(2131234553);
            holder.itemBackgroundLayout.setBackgroundResource(2131234553);
        } else {
            holder.itemLayout.setBackgroundResource(2131234552);
            holder.itemBackgroundLayout.setBackgroundResource(2131234552);
        }

        ViewHelper.getInstance().applyTheme(holder.itemLayout);

    }

    /**
     * stopSound turns playback off, so it is turned back on before every play. The first-use tip
     * follows the play call.
     */
    public void playSound(String url) {

        soundManager.setPlayEnabled(true);
        soundManager.play(url);
        showFirstPlayTip();

    }

    /**
     * The stored flag "check_signsound" (default "0") decides the path: "1" defers to a server
     * check through requestSignSound, and any other value plays straight away. An empty sign sound
     * does nothing at all.
     */
    public void checkAndPlaySignSound(String signsound, String userid) {
        if (!TextUtils.isEmpty(signsound)) {
            String check_signsound = PreferenceUtils.getString("check_signsound", "0");
            if (StringUtil2.isNotEmpty(check_signsound) && check_signsound.equals("1")) {//执行校验
                requestSignSound(userid);
            } else {//不执行校验
                playSignSoundIfNeeded(signsound);
            }
        }
    }

    /**
     * Builds the local target from MediaManager.getFileName(url) placed under AppStorage.voiceDir.
     */
    public void prepareSignSound(String url, final Handler myHandler) {
        String filename = MediaManager.getFileName(url);
        final String savePath = AppStorage.voiceDir + "/" + filename;
        // A value not starting with http is treated as already local, and message 2023 is posted
        // at once. It carries the rebuilt path rather than the value passed in, so the file must
        // already sit in voiceDir under that name.
        if (!url.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = savePath;
            myHandler.sendMessage(msg);
            return;
        }
        // Remote clips are downloaded to savePath; the downloader is given the same handler so it
        // can report back through it.
        AudioDownloader downloader = new AudioDownloader(url, myHandler);
        downloader.setUrl(url);
        downloader.setSavePath(savePath);
        downloader.start();
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Both task results arrive here, and the branch is picked by bean type.
        if (bean instanceof RelateSignSoundBean) {
            RelateSignSoundBean signSoundBean = (RelateSignSoundBean) bean;
            // errno 0 means the play is allowed, and the clip for currentUser, set by the voice
            // click, is loaded. Otherwise a server dialog is shown, but only if one was sent and a
            // context exists.
            if (signSoundBean.getErrno() == 0) {
                playSignSoundIfNeeded(currentUser.getSignsound());
            } else {
                if (signSoundBean.getDialog() != null) {
                    if (context != null) {
                        new DialogButtonHandler().showDialog(context, 0, "", signSoundBean.getDialog());
                    }
                }
            }
        } else if (bean instanceof DelfollowBean) {
            //检测返回的编码是否为0
            if (bean.getErrno() == 0) {
                // currentUser was set by the delete menu item before the task started. A null here
                // skips all local updates, but the toast below still shows.
                if (currentUser != null) {
                    // Marks the relation as "3" both on the bean and in the user cache for the
                    // signed-in user, then drops the user from the list.
                    currentUser.setIsfollowed("3");
                    new UserCacheManager().tryInsertRelation(currentUser.getUserid(), "3", CommonUtils.getUserId());
                    dataList.remove(currentUser);
                    if (friendListFragment != null) {
                        friendListFragment.refreshFriendList(dataList);
                    }
                    // Decrements the stored friend count without going below zero: empty becomes
                    // "0", "5" becomes "4", "0" stays "0", and a non-numeric value is written back
                    // unchanged.
                    String num = ApplicationBase.getUserInfo().getFriend_num();
                    if (StringUtils2.isEmpty(num)) {
                        num = "0";
                    }
                    if (StringUtil2.isNumber(num)) {
                        int tempNum = StringParseUtil.parseInt(num);
                        if (tempNum > 0) {
                            num = String.valueOf(tempNum - 1);
                        }
                    }
                    ApplicationBase.getUserInfo().setFriend_num(num);

                    // Posts EVENT_CODE_0207 with "friend" on the app bus after the count has been
                    // updated, then redraws the list.
                    AppRxBus
                            .getInstance()
                            .sendEvent(new BaseEvent<>("EVENT_CODE_0207", "friend"));

                    notifyDataSetChanged();
                }
            }
            // The server's content message is toasted on success and on failure alike.
            if (bean != null) {
                CommonUtils.showToast(bean.getContent());
            }
        }
    }

    /**
     * Turns player events into handler messages so the state changes run through the handler's
     * switch. Event 1 posts 26 to mark the user as playing. Events 2 and -1 go through
     * sendStopMessage, which posts 25 to mark the user stopped and stop the player. Other events,
     * and the record and timer callbacks, are ignored.
     */
    SoundManager.SoundListener soundListener = new SoundManager.SoundListener() {
        @Override
        public void TrackEventActivated(SoundManager.TrackThread tt, int e) {
            switch (e) {
                case 2:
                case -1:
                    sendStopMessage();
                    break;
                case 1:
                    Message msg = new Message();
                    msg.what = 26;
                    handler.sendMessage(msg);
                    break;
            }
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread rt, boolean end) {

        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread tt, long positon, float bufferPercent) {

        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread rt, long positon, float inpercent) {

        }
    };

    /**
     * 首次播放时提示听筒播放方式
     */
    public boolean showFirstPlayTip() {
        // The "FirstPlay" flag is set right after the tip shows, so the tip appears once until
        // that stored flag is cleared, and the method returns true only that one time.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("FirstPlay")) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * Every playback state change goes through this handler. Each case acts on currentUser and
     * does nothing when it is null. Each state change ends in notifyDataSetChanged so that
     * updatePlayingState redraws the icons.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 语音文件已就绪
                case 2023:
                    // The ready path replaces the user's signsound with the local file path, so a
                    // later tap on the same user takes the non-http branch of prepareSignSound and
                    // skips the download.
                    String url = (String) msg.obj;
                    if (currentUser != null) {
                        currentUser.setSignsound(url);
                        if (!TextUtils.isEmpty(url)) {
                            playSound(url);
                            currentUser.setPlaying(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                // 停止播放
                case 25:
                    // Clears the flag and refreshes before stopping the player.
                    if (currentUser != null) {
                        currentUser.setPlaying(false);
                        notifyDataSetChanged();
                        stopSound();
                    }
                    break;
                // 开始播放
                case 26:
                    if (currentUser != null) {
                        currentUser.setPlaying(true);
                        notifyDataSetChanged();
                    }
                    break;
                // 2024 only shows a network error toast; the playing flag is left as it is.
                case 2024:
                    ToastUtil.showToast("网络异常，请检查网络");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts message 25 so that the stop is handled in the handler's switch along with the other
     * state changes.
     */
    public void sendStopMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Exceptions from the player are reported to the crash helper instead of propagating, so a
     * failed stop does not break the click that triggered it.
     */
    public void stopSound() {
        //停止当前语音播放
        try {
            soundManager.stop();
            soundManager.setPlayEnabled(false);
        } catch (Exception e) {
            BuglyHelper.reportException("语音播放异常", "语音播放异常:" + e.getLocalizedMessage());
        }
    }

    /**
     * Consumes every long press, since each path returns true; the menu opens only on an ordinary
     * friends list for a real user.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View v) {
            // Selection screens get no menu, and neither do share screens, a missing user or user
            // id "8000".
            if (activity instanceof MarrySelectedUserActivity) {
                return true;
            } else if (activity instanceof MarryLiveInviteActivity) {
                return true;
            } else if (activity instanceof LiveAudioRoomInviteActivity) {
                return true;
            }
            final UserBaseInfo bean = (UserBaseInfo) v.getTag();
            if (activity instanceof FriendsActivity) {
                FriendsActivity tempActivity = (FriendsActivity) activity;
                if (tempActivity != null && (FamilyShareActivity.class.getName().equals(tempActivity.getFrom()))) {
                    return true;
                }
                if (tempActivity != null && tempActivity.isShareMode()) {
                    return true;
                }
            }
            if (bean == null || "8000".equals(bean.getUserid())) {
                return true;
            }

            // Menu id 1 (set remark) appears only when remarks are enabled for friends, while id 0
            // (delete) always appears, so the list has one or two entries.
            ArrayList<ListDialogBinder.ListDialogBean> showList = new ArrayList<>(4);
            if (CommonUtils.isRemarkEnabled("friend")) {
                showList.add(new ListDialogBinder.ListDialogBean(1, "设置备注名", R.drawable.message_name_icon));
            }

            showList.add(new ListDialogBinder.ListDialogBean(0, "删除好友", R.drawable.message_delete_icon));

            final CustomObdarioListIconDialogs dialog = new CustomObdarioListIconDialogs(v.getContext());
            dialog.setTitleText(bean.getNickname());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setList(showList);
            // The user travels with the dialog as extra data and is read back when an item is
            // clicked.
            dialog.setExtraData(bean);
            dialog.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                    UserBaseInfo userBaseInfo = (UserBaseInfo) dialog.getExtraData();
                    switch (item.getMenuId()) {
                        case 0://删除好友
                            // currentUser must be set before the delete task runs, because
                            // doAfterAscTask removes exactly that user on success.
                            currentUser = userBaseInfo;
                            confirmDeleteFriend(v.getContext(), currentUser);
                            break;
                        case 1://设置备注名
                            CommonUtils.showRemarkDialog(userBaseInfo.getUserid(), v.getContext(), null, "friend");
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.setAvatarUrl(bean.getAvatar());
            dialog.show();
            return true;
        }
    };

    /**
     * A single listener serves every row: v.getId() tells a row tap from a voice-button tap, and
     * the bean comes from the tag set in binding.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final UserBaseInfo bean;
            switch (v.getId()) {
                case R.id.ll_friend_item:
                    bean = (UserBaseInfo) v.getTag();
                    // Selection screens take the tap entirely, and nothing else runs.
                    if (activity instanceof MarrySelectedUserActivity) {
                        ((MarrySelectedUserActivity) activity).toggleUserSelection(bean.getUserid(), bean.getAvatar(), bean.getNickname(), bean.getRemark());
                        return;
                    } else if (activity instanceof MarryLiveInviteActivity) {
                        ((MarryLiveInviteActivity) activity).selectUser(bean.getUserid(), bean.getAvatar(), bean.getNickname(), bean.getRemark());
                        return;
                    } else if (activity instanceof LiveAudioRoomInviteActivity) {
                        ((LiveAudioRoomInviteActivity) activity).selectUser(bean.getUserid());
                        return;
                    }

                    // For FriendsActivity the branches are checked in a fixed order and the first
                    // match returns, so a launch source checked earlier wins over a mode flag
                    // checked later.
                    if (activity instanceof FriendsActivity) {
                        FriendsActivity from = (FriendsActivity) activity;
                        // Recharge-way picker: returns the chosen username with result code 1001
                        // and closes, ignoring users that isSelectableUser rejects.
                        if (from != null && ChooseRechargeWayActivity.class.getName().equals(from.getFrom())) {
                            if (!CommonUtils.isSelectableUser(bean.getUserid())) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("username", bean.getUsername());
                            from.setResult(1001, intent);
                            from.finish();
                            return;
                        }
                        // Family share: opens a new chat with the share body and family id, then
                        // closes the list.
                        if (from != null && FamilyShareActivity.class.getName().equals(from.getFrom())) {
                            Intent intent = new Intent(context, NewChatActivity.class);
                            intent.putExtra("userid", bean.getUserid());
                            intent.putExtra("shareBody", from.getShareBody());
                            intent.putExtra("familyId", from.getFamilyId());
                            context.startActivity(intent);
                            from.finish();
                            return;
                        }
                        if (from != null && from.isShareMode()) {
                            ShareToChatHelper.shareToChat(from, null, bean, from.getShareData());
                            return;
                        }

                        // Select-friend mode offers the choice to three activity hooks in turn and
                        // stops at the first that returns true. If none handles it, the activity
                        // finishes with RESULT_OK and KEY_USERID, KEY_NICKNAME and KEY_AVATAR.
                        if (from != null && from.isSelectFriendMode()) {
                            if (!CommonUtils.isSelectableUser(bean.getUserid())) {
                                return;
                            }
                            // The name prefers the remark, so remark "Mum" with nickname "Anna"
                            // passes "Mum"; an empty remark falls back to the nickname.
                            String nickName = StringUtils2.isNotEmpty(bean.getRemark()) ? bean.getRemark() : bean.getNickname();
                            if (from.handleSelectByName(nickName, bean.getUserid())) {
                                return;
                            }

                            if (from.handleSelectUser(bean)) {
                                return;
                            }

                            if (from.handleSelectUserInfo(bean.getNickname(), bean.getAvatar(),
                                    bean.getUserid(), bean.getGender(), bean.getAge())) {
                                return;
                            }

                            Intent intent = new Intent();
                            intent.putExtra("KEY_USERID", bean.getUserid());
                            String name = StringUtils2.isNotEmpty(bean.getRemark()) ? bean.getRemark() : bean.getNickname();
                            intent.putExtra("KEY_NICKNAME", name);
                            intent.putExtra("KEY_AVATAR", bean.getAvatar());
                            from.setResult(Activity.RESULT_OK, intent);
                            from.finish();
                            return;
                        }

                        // Ring sending ignores fast repeat taps and users that CheckNumberIsMishu
                        // matches. Otherwise it opens SendRingActivity with the ring data and the
                        // chosen user, and the list stays open.
                        if (from != null && MyRingActivity.class.getName().equals(from.getFrom())) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            if (bean != null && UserConstants.CheckNumberIsMishu(bean.getUserid())) {
                                return;
                            }
                            if (bean == null) {
                                return;
                            }
                            Intent intent = new Intent(from, SendRingActivity.class);
                            intent.putExtra("ringBean", from.getRingBean());
                            intent.putExtra("oid", from.getOid());
                            intent.putExtra("give_oid", from.getGiveOid());
                            intent.putExtra("username", bean.getNickname());
                            intent.putExtra("userId", bean.getUserid());
                            intent.putExtra("userImage", bean.getAvatar());
                            from.startActivity(intent);
                            return;
                        }

                        // select_user_info source: applies the same fast-click and
                        // CheckNumberIsMishu guards, then returns the user id and nickname with
                        // result code 1001 and closes.
                        if (from != null && "select_user_info".equals(from.getFrom())) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            if (bean != null && UserConstants.CheckNumberIsMishu(bean.getUserid())) {
                                return;
                            }
                            if (bean == null) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("userid", bean.getUserid());
                            intent.putExtra("nickname", bean.getNickname());
                            from.setResult(1001, intent);
                            intent.putExtra("avatar", bean.getAvatar());
                            from.finish();
                            return;
                        }

                        // Select-user mode hands the bean to the activity after the same
                        // selectability check.
                        if (context != null) {
                            if (context instanceof FriendsActivity) {
                                if (from.isSelectUserMode()) {
                                    if (!CommonUtils.isSelectableUser(bean.getUserid())) {
                                        return;
                                    }
                                    from.onSelectUser(bean);
                                    return;
                                }
                            }
                        }
                    }

                    // Default action: open the user's profile if OfficialServiceChat allows it, or
                    // else open a chat if the friend check allows it. If neither allows it, the
                    // tap does nothing.
                    if (null != bean) {
                        if (OfficialServiceChat.isJumpAllowed(bean.getUserid())) {
                            UserInfoDetailLauncher.launch(context, bean.getUserid(), "", bean.getAvatar());
                        } else if (OfficialServiceChat.isFriendJumpAllowed(bean.getUserid())) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("userid", bean.getUserid());
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.rl_voice_friend_item:
                    // 播放音频
                    bean = (UserBaseInfo) v.getTag();

                    // Only one user plays at a time. The previous user's flag is cleared when a
                    // different row is tapped, and the player is stopped before deciding what to
                    // do. For example, tapping A starts A, tapping A again stops it, and tapping B
                    // while A plays stops A and starts B.
                    if (currentUser != null && currentUser != bean) {
                        currentUser.setPlaying(false);
                    }
                    currentUser = bean;
                    if (null != currentUser) {
                        stopSound();
                        if (!currentUser.isPlaying()) {
                            checkAndPlaySignSound(currentUser.getSignsound(), currentUser.getUserid());
                        } else {
                            currentUser.setPlaying(false);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void confirmDeleteFriend(Context context, final UserBaseInfo bean) {
        List<MsgListCfg.DeleteFriendConfirmBean> deleteList = ApplicationBase.getMsgListCfg().getDelete_once_more_confirm_popup();
        if (ListUtils.isNotEmpty(deleteList)) {
            for (MsgListCfg.DeleteFriendConfirmBean item : deleteList) {
                if ("friend".equals(item.getType()) && item.getDialog() != null) {
                    DialogButtonHandler dialogHandler = new DialogButtonHandler();
                    dialogHandler.setCallback(new ResultCallback() {

                        @Override
                        public void callback(int action, Object resultValue, Object value, Object paramsmap) {
                            if (paramsmap instanceof DialogButton) {
                                if ("obdario://tag_confirm".equals(((DialogButton) paramsmap).getTag())) {
                                    new CancelFocusTask(AZItemAdapter.this).startTask(new String[]{bean.getUserid()});
                                }
                            }
                        }

                        @Override
                        public void callback(int action, Object resultValue) {

                        }
                    });
                    dialogHandler.showButtonDialog(context, 5, item.getDialog().getContent(), item.getDialog().getText(), "", item.getDialog().getButton());
                    return;
                }
            }
        }
        new CancelFocusTask(this).startTask(new String[]{bean.getUserid()});
    }

    public void setFriendListFragment(FriendListFragment friendListFragment) {
        this.friendListFragment = friendListFragment;
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setHideRemark(boolean hideRemark) {
        this.hideRemark = hideRemark;
    }

    /** The friend list sets and stops under these names. */
    public void setShowRemarkName(boolean showRemarkName) {
        setHideRemark(!showRemarkName);
    }

    /**
     * Stops the player without touching currentUser's playing flag, so the icons keep their state
     * until the next refresh.
     */
    public void stopPlaying() {
        stopSound();
    }

}
