/*
 * Binds each entry of the intimacy list in a RecyclerView through the multitype ItemViewBinder and
 * handles taps, long presses and voice-signature playback for those rows. onBindViewHolder fills a
 * row from an IntimacyBean.IntimacyDataBean and tags the row views with that bean, so the click
 * handlers can read it back. One binder instance serves as click listener, long-click listener and
 * async-task callback for every row, and its state is shared by all of them: selectedBean, the
 * single SoundManager, playHandler and the context captured by the newest ViewHolder. A voice tap
 * runs onClick, then playUserVoice, then either a server sign check that comes back through
 * doAfterAscTask or downOrPlayVoice directly, then DownMusic and handler message 2023, and finally
 * playAudio. Player events come back to the UI as handler messages 25 and 26.
 */
package com.obdario.chat.model.binder;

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
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListIconDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.accost.cache.UserDao;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.IntimacyListActivity;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.model.bean.IntimacyBean;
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
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.asynctask.RelateSignSoundTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.network.api.AudioDownloader;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The binder implements both click interfaces and AscTaskCallback so that one object can listen on
 * all rows. It also receives the results of the blacklist task and the sign-sound task, and
 * doAfterAscTask tells the two apart by the bean's runtime type.
 */
public class IntimacyItemBinder extends ItemViewBinder<IntimacyBean.IntimacyDataBean, IntimacyItemBinder.ViewHolder> implements View.OnClickListener,View.OnLongClickListener, AscTaskCallback {

    /**
     * Holds the entry whose voice layout was tapped last, and stays null until the first voice
     * tap. Handler messages 25, 26 and 2023 act on it, and a successful sign check replays its
     * signsound.
     */
    private IntimacyBean.IntimacyDataBean selectedBean = null;
    /**
     * All rows share one player, so only one signature plays at a time. onClick calls
     * stopPlayAudio before starting or stopping any playback.
     */
    private SoundManager audioPlayer;
    /**
     * Picks bg_item_list_white over bg_item_list for rows that are not highlighted as the current
     * browse entry.
     */
    private boolean useLightBackground = true;
    /**
     * Each ViewHolder constructor overwrites this field with its item view's context, so it holds
     * the context of the most recently created holder. onClick and onLongClick branch on which
     * activity type it is.
     */
    private Context context;
    /**
     * Supplies cached UserInfo when an entry arrives without one, and stores username corrections
     * made on the car-detail path.
     */
    private UserCacheManager helper = new UserCacheManager();

    /**
     * Field initializers run before the constructor body, so playListener is already assigned when
     * it is attached to the player here.
     */
    public IntimacyItemBinder() {
        audioPlayer = new SoundManager();
        audioPlayer.listener = playListener;
    }


    /**
     * Only TrackEventActivated does anything in this listener. It turns track codes into handler
     * messages, so bean flags and adapter refreshes happen on the handler's thread and not on the
     * TrackThread that reports the event.
     */
    SoundManager.SoundListener playListener = new SoundManager.SoundListener() {
        public void RecordEventActivated(SoundManager.RecordThread recordthread, boolean flag) {
        }

        public void RecordTimerChange(SoundManager.RecordThread recordthread, long l, float f) {
        }

        public void TrackEventActivated(SoundManager.TrackThread trackThread, int code) {
            // Codes -1 and 2 post the stop message 25, and code 1 posts message 26 to mark the
            // selected entry as playing. Code 0 and any other code are ignored.
            switch (code) {
                case -1:
                case 2:
                    sendStopPlayAudioMessage();
                    break;

                case 1:
                    Message msg = new Message();
                    msg.what = 26;
                    playHandler.sendMessage(msg);
                    break;

                case 0:
                default:
                    break;
            }
        }

        public void TrackTimerChange(SoundManager.TrackThread trackThread, long l, float f) {
        }
    };

    /**
     * The list is refreshed first so that flag changes made by the caller show up at once. An
     * empty URL skips DownMusic, which would otherwise call startsWith on it, but the first-play
     * hint is still checked.
     */
    private void downOrPlayVoice(String url) {
        getAdapter().notifyDataSetChanged();
        if (StringUtil2.isNotEmpty(url))
        {
            DownMusic(url, playHandler);
        }
        checkSHowPlayToast();
    }

    /**
     * Runs RelateSignSoundTask for the user with this binder as callback. Playback then continues
     * only from doAfterAscTask, when the returned RelateSignSoundBean has errno 0.
     */
    private void getServiceCheckSign(String user_id) {
        RelateSignSoundTask task = new RelateSignSoundTask(this);
        task.executeTask(user_id);
    }
    /**
     * Runs on every bind, so a recycled row always ends up showing exactly one of the two icons. A
     * playing entry gets a freshly fetched AnimationDrawable that is set to loop and then started.
     * Any view animation left from the row's previous entry is cleared first.
     */
    private void updatePlayState(ViewHolder viewHolder, IntimacyBean.IntimacyDataBean bean) {
        viewHolder.playingIcon.clearAnimation();
        if (bean.isPlaying()) {
            viewHolder.playIcon.setVisibility(View.GONE);
            viewHolder.playingIcon.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.bg_yin_playing);
            drawable.setOneShot(false);
            viewHolder.playingIcon.setImageDrawable(drawable);
            drawable.start();
        } else {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.playingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the binder.
     * Messages 25 and 26 change the playing flag of selectedBean and refresh the list, and 25 also
     * stops the player. Message 2023 carries a file path in obj and stores it as the entry's
     * signsound, replacing the original URL, then plays it when it is non-empty. Message 2024 only
     * shows a network-error toast and leaves the playing flag unchanged.
     */
    private Handler playHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 25:
                    if (null != selectedBean) {
                        selectedBean.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                        stopPlayAudio();
                    }
                    break;
                case 26:
                    if (null != selectedBean) {
                        selectedBean.setPlaying(true);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 2023:
                    // A null or empty path is still written into signsound, and then nothing plays
                    // and the row is not refreshed. After a non-empty path is stored, a later tap
                    // hands that local path to DownMusic, which skips the download if the path
                    // does not begin with "http".
                    String mFilePath = (String) msg.obj;
                    if (null != selectedBean) {
                        selectedBean.setSignsound(mFilePath);
                        if (!TextUtils.isEmpty(mFilePath)) {
                            playAudio(mFilePath);
                            selectedBean.setPlaying(true);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                case 2024:
                    ToastUtil.showToast("网络异常，请检查网络");
                    break;
            }
        }
    };


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The ViewHolder constructor also sets the binder-wide context and the voice click
        // listener, so every created row updates that shared state.
        View view = layoutInflater.inflate(R.layout.item_intimacy_list, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * onLongClick passes the entry's user id here, and a null id is sent to the task as an empty
     * string. The first configured popup with type "intimacy" and a non-null dialog is shown, and
     * the method returns right away; the task runs only from the dialog callback. With no matching
     * popup, including an empty config list, the task runs immediately without any confirmation.
     */
    private void addToBlacklist(String nnameStr) {
//        移出前的二次确认弹窗
        List<MsgListCfg.DeleteFriendConfirmBean> configList = ApplicationBase.getMsgListCfg().getDelete_once_more_confirm_popup();
        if (ListUtils.isNotEmpty(configList)) {
            for (MsgListCfg.DeleteFriendConfirmBean confirmBean : configList) {
                if ("intimacy".equals(confirmBean.getType()) && confirmBean.getDialog() != null) {

                    DialogButtonHandler dialogHandler = new DialogButtonHandler();
                    dialogHandler.setCallback(new ResultCallback() {
                        @Override
                        public void callback(int flag, Object result) {

                        }

                        // Only this four-argument callback acts. It runs the task only when the
                        // clicked item is a DialogButton whose tag is the confirm tag, so any
                        // other button closes the dialog without removing the entry.
                        @Override
                        public void callback(int flag, Object result, Object result1, Object clickedButton) {
                            if (clickedButton instanceof DialogButton) {
                                if ("obdario://tag_confirm".equals(((DialogButton) clickedButton).getTag())) {
                                    AddIntimacyBlackAsyncTaskNew task = new AddIntimacyBlackAsyncTaskNew(IntimacyItemBinder.this);
                                    task.executeTask(StringUtil2.nullToEmpty(nnameStr));
                                }
                            }
                        }
                    });
                    dialogHandler.showButtonDialog(context, 5, confirmBean.getDialog().getContent(), confirmBean.getDialog().getText(), "", confirmBean.getDialog().getButton());
                    return;
                }
            }
        }
        AddIntimacyBlackAsyncTaskNew task = new AddIntimacyBlackAsyncTaskNew(this);
        task.executeTask(StringUtil2.nullToEmpty(nnameStr));
    }

    // hides all relation icons
    private void hideAllIcons(ViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.sameDayIcon.setVisibility(View.GONE);
            viewHolder.stoneIcon.setVisibility(View.GONE);
            viewHolder.marriageIcon.setVisibility(View.GONE);
            viewHolder.lightIcon.setVisibility(View.GONE);
            viewHolder.crystalIcon.setVisibility(View.GONE);
            viewHolder.treeIcon.setVisibility(View.GONE);
            viewHolder.extraIcon.setVisibility(View.GONE);
            viewHolder.ringIcon.setVisibility(View.GONE);
            viewHolder.heartIcon.setVisibility(View.GONE);
            viewHolder.friendlyIcon.setVisibility(View.GONE);
            viewHolder.guardIcon.setVisibility(View.GONE);
            viewHolder.cpListIcon.setVisibility(View.GONE);
            viewHolder.callIcon.setVisibility(View.GONE);
            viewHolder.ppfRelationIcon.setVisibility(View.GONE);
        }
    }

    // binds the voice signature
    private void bindVoice(ViewHolder viewHolder, IntimacyBean.IntimacyDataBean bean, Context context) {
        if (!TextUtils.isEmpty(bean.getSignsound())) {
            viewHolder.voiceLayout.setVisibility(View.VISIBLE);
            viewHolder.voiceLayout.setTag(bean);
            if (!StringParseUtil.isEmptyValue(bean.getSignsoundtime())) {
                viewHolder.voiceTimeText.setVisibility(View.VISIBLE);
                viewHolder.voiceTimeText.setText(bean.getSignsoundtime() + "''");
            } else {
                viewHolder.voiceTimeText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.voiceLayout.setVisibility(View.GONE);
        }
    }

    // binds the relation icons of the user
    private void bindUserIcons(ViewHolder viewHolder, IntimacyBean.IntimacyDataBean bean) {
        // With UserInfo present, each relation icon is shown only when its URL is non-empty. Tree,
        // crystal, light, marriage, stone, call and ppf-relation icons also require
        // CommonUtils.isNormalUser, while same-day, ring and guard icons do not. Without UserInfo
        // only the heart icon can appear, and only from the bean's own heart URL.
        UserInfo usr = bean.getUserInfo();

        if (usr != null) {
            // The tree needs show_tree equal to "1" on top of the normal-user check. With an empty
            // tree icon URL it falls back to the bundled unknown drawable instead of being hidden.
            if (CommonUtils.isNormalUser(usr.getUserid()) && StringUtils2.isNotEmpty(usr.getShow_tree()) && "1".equals(usr.getShow_tree())) {
                if (StringUtils2.isEmpty(usr.getLove_tree_icon())) {
                    viewHolder.treeIcon.setImageResource(R.drawable.mainicon_newslistloving_unknown);
                } else {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.treeIcon.getContext(), usr.getLove_tree_icon(), viewHolder.treeIcon, 0);
                }
                viewHolder.treeIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.treeIcon.setVisibility(View.GONE);
            }
            if (CommonUtils.isNormalUser(usr.getUserid()) && StringUtils2.isNotEmpty(usr.getLove_crystal_icon())) {
                viewHolder.crystalIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.crystalIcon.getContext(), usr.getLove_crystal_icon(), viewHolder.crystalIcon, 0);
            }else{
                viewHolder.crystalIcon.setVisibility(View.GONE);
            }
            if (CommonUtils.isNormalUser(usr.getUserid()) && StringUtils2.isNotEmpty(usr.getLight_icon())) {
                viewHolder.lightIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.lightIcon.getContext(), usr.getLight_icon(), viewHolder.lightIcon, 0);
            }else{
                viewHolder.lightIcon.setVisibility(View.GONE);
            }
            if (CommonUtils.isNormalUser(usr.getUserid()) && StringUtils2.isNotEmpty(usr.getMarriage_icon())) {
                viewHolder.marriageIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.marriageIcon.getContext(), usr.getMarriage_icon(), viewHolder.marriageIcon, 0);
            }else{
                viewHolder.marriageIcon.setVisibility(View.GONE);
            }
            if (CommonUtils.isNormalUser(usr.getUserid()) && StringUtils2.isNotEmpty(usr.getStone_icon())) {
                viewHolder.stoneIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.stoneIcon.getContext(), usr.getStone_icon(), viewHolder.stoneIcon, 0);
            }else{
                viewHolder.stoneIcon.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(usr.getSame_day_icon())) {
                viewHolder.sameDayIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.sameDayIcon.getContext(), usr.getSame_day_icon(), viewHolder.sameDayIcon, 0);
            }else{
                viewHolder.sameDayIcon.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(usr.getRing_icon())) {
                viewHolder.ringIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ringIcon.getContext(), usr.getRing_icon(), viewHolder.ringIcon, 0);
            }else{
                viewHolder.ringIcon.setVisibility(View.GONE);
            }
            if (CommonUtils.isNormalUser(usr.getUserid()) && StringUtils2.isNotEmpty(usr.getCall_icon())) {
                viewHolder.callIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.callIcon.getContext(), usr.getCall_icon(), viewHolder.callIcon, 0);
            }else{
                viewHolder.callIcon.setVisibility(View.GONE);
            }
            if (CommonUtils.isNormalUser(usr.getUserid()) && StringUtils2.isNotEmpty(usr.getPpf_relation_icon())) {
                viewHolder.ppfRelationIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.ppfRelationIcon.getContext(), usr.getPpf_relation_icon(), viewHolder.ppfRelationIcon, 0);
            }else{
                viewHolder.ppfRelationIcon.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(usr.getGuard_each_other_icon())) {
                viewHolder.guardIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.guardIcon.getContext(), usr.getGuard_each_other_icon(), viewHolder.guardIcon, 0);
            }else{
                viewHolder.guardIcon.setVisibility(View.GONE);
            }

            // The user's heart URL wins over the bean's: with an empty user URL and a bean URL
            // set, the bean's URL is used. If both are empty the result stays "", and then no
            // heart is drawn.
            String heartIconUrl = "";
            if (StringUtils2.isNotEmpty(usr.getNewslist_heart_icon())) {
                heartIconUrl = usr.getNewslist_heart_icon();
            }else {
                if (StringUtils2.isNotEmpty(bean.getNewslist_heart_icon())) {
                    heartIconUrl = bean.getNewslist_heart_icon();
                }
            }
            // the heart icon is only used when the friendly icon is enabled
            String friendlyIcon = "";
            // A heart URL with friendly_icon_show other than "1" leaves friendlyIcon empty, so the
            // heart branch below is skipped.
            if ("1".equals(bean.getFriendly_icon_show())) {
                friendlyIcon = heartIconUrl;
            }

            // icon-cp-list 亲密关系榜标识
            if (StringUtils2.isNotEmpty(usr.getCp_list_icon())) {
                // A cp-list icon takes priority over the heart, and the heart stays hidden from
                // the earlier reset. Either of these two icons hides the generic friendly icon
                // that onBindViewHolder may have just shown.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.cpListIcon.getContext(), usr.getCp_list_icon(), viewHolder.cpListIcon, 0);
                viewHolder.cpListIcon.setVisibility(View.VISIBLE);
                //toggle off
                viewHolder.friendlyIcon.setVisibility(View.GONE);
            }
            // icon-heart-list 亲密度排行标识
            else if (StringUtils2.isNotEmpty(friendlyIcon) && CommonUtils.isValidIconUrl(friendlyIcon)) {
                // Sizing reads friendlyText's visibility, so onBindViewHolder has to set that text
                // before calling this method. A wide icon gets 20dp width with a -1dp right margin
                // when the text is gone, or 3dp when it is shown; a narrow icon always gets 12dp
                // with 3dp.
                viewHolder.heartIcon.setVisibility(View.VISIBLE);
                // The params object is changed in place, and it persists on the recycled view.
                // Every branch that shows the heart therefore sets both width and margin again.
                ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) viewHolder.heartIcon.getLayoutParams();

                if (CommonUtils.isWideIcon(friendlyIcon)) {
                    params.width = DensityUtils.dp2px(ApplicationBase.instance, 20);
                    if (viewHolder.friendlyText.getVisibility() == View.GONE) {
                        params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, -1);
                    }else{
                        params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                    }
                }else{
                    params.width = DensityUtils.dp2px(ApplicationBase.instance, 12);
                    params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                }
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.heartIcon.getContext(), friendlyIcon, viewHolder.heartIcon, 0);

                //toggle off
                viewHolder.friendlyIcon.setVisibility(View.GONE);
            }


        }else{
            // Same sizing rules as above, applied to the bean's heart URL. Here
            // friendly_icon_show, a non-empty URL and a valid URL are all checked in one
            // condition.
            if ("1".equals(bean.getFriendly_icon_show())
            && StringUtils2.isNotEmpty(bean.getNewslist_heart_icon())
            && CommonUtils.isValidIconUrl(bean.getNewslist_heart_icon())
            ) {
                viewHolder.heartIcon.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) viewHolder.heartIcon.getLayoutParams();

                if (CommonUtils.isWideIcon(bean.getNewslist_heart_icon())) {
                    params.width = DensityUtils.dp2px(ApplicationBase.instance, 20);
                    if (viewHolder.friendlyText.getVisibility() == View.GONE) {
                        params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, -1);
                    }else{
                        params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                    }
                }else{
                    params.width = DensityUtils.dp2px(ApplicationBase.instance, 12);
                    params.rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 3);
                }
                RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.heartIcon.getContext(), bean.getNewslist_heart_icon(), viewHolder.heartIcon, 0);

                //toggle off
                viewHolder.friendlyIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order of steps matters. Icons are reset before any are shown, friendlyText visibility is
     * set before bindUserIcons sizes the heart, and the UserInfo cache lookup runs before
     * bindUserIcons reads it. The row's click and long-click listeners are set again on every bind
     * and the bean is stored as the tag they read.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull IntimacyBean.IntimacyDataBean bean) {
        RensaVioImageLoader.getInstance().displayAnimated(ApplicationBase.instance, StringUtil2.nullToEmpty(bean.getAvatar()), viewHolder.avatarView.getAvatarView(), DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0F));
        viewHolder.itemLayout.setOnClickListener(this);
        viewHolder.itemLayout.setOnLongClickListener(this);
        viewHolder.itemLayout.setTag(bean);

        hideAllIcons(viewHolder);
        // A non-empty remark replaces the nickname, and a null nickname becomes an empty name.
        if (StringUtils2.isNotEmpty(bean.getRemark())) {
            viewHolder.nameText.setText(bean.getRemark());
        } else {
            viewHolder.nameText.setText(StringUtil2.nullToEmpty(bean.getNickname()));
        }
        String friendly = bean.getFriendly();
        if (StringUtils2.isNotEmpty(friendly)) {
            viewHolder.friendlyText.setVisibility(View.VISIBLE);
            viewHolder.friendlyText.setText(friendly);
        } else {
            viewHolder.friendlyText.setVisibility(View.GONE);
        }
        // The generic friendly icon follows only the flag here. bindUserIcons may hide it again
        // whenever it draws a cp-list or heart icon in its place.
        int friendlyIconVisibility = View.GONE;
        if ("1".equals(bean.getFriendly_icon_show())) {
            friendlyIconVisibility = View.VISIBLE;
        }
        viewHolder.friendlyIcon.setVisibility(friendlyIconVisibility);
        // The found UserInfo is stored on the bean, so later binds of the same entry skip the
        // cache lookup. A cache miss leaves it null, and that limits bindUserIcons to the heart
        // path.
        if (bean.getUserInfo() == null) {
            UserInfo usr = helper.getUserInfo(bean.getUserid());
            if (usr != null) {
                bean.setUserInfo(usr);
            }
        }

        AvatarFrameManager.getInstance().setAvatarFrame(bean.getAvatar_frame_image(), bean.getAvatar_frame_image_anim(), viewHolder.avatarView, "list_intimacy");
        bindUserIcons(viewHolder, bean);

        int frame;
        int age;
        // Gender "1" selects the male drawables, and any other value, null included, selects the
        // female ones.
        if ("1".equals(bean.getGender())) {
            frame = R.drawable.male_bg;
            age = R.drawable.age_bg_32;
        } else {
            frame = R.drawable.female_bg;
            age = R.drawable.age_bg_33;
        }
        viewHolder.genderLayout.setBackgroundResource(frame);
        viewHolder.ageBackground.setBackgroundResource(age);
        viewHolder.ageText.setText(StringUtil2.nullToEmpty(bean.getAge()));
        viewHolder.followedLabel.setVisibility("1".equals(bean.getIsfollowed()) ? View.VISIBLE : View.GONE);
        bindVoice(viewHolder, bean, context);
        updatePlayState(viewHolder, bean);
        if (StringUtils2.isNotEmpty(bean.getCurrent_browse_text())) {
            viewHolder.browseText.setVisibility(View.VISIBLE);
            viewHolder.browseText.setText(bean.getCurrent_browse_text());
        }else{
            viewHolder.browseText.setVisibility(View.GONE);
        }
        // A show_current_browse value of "1" overrides the light or regular background with the
        // browse highlight.
        if ("1".equals(bean.getShow_current_browse())) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_try_to_chat_feed_list);
        }else{
            if (useLightBackground) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_item_list_white);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_item_list);
            }
        }

        ViewHelper.getInstance().setupView(viewHolder.itemLayout);
    }

    /**
     * The method always returns true, so the long press is consumed and no click follows it.
     * Inside FriendsActivity opened from FamilyShareActivity or in chat mode, nothing else
     * happens. Otherwise a menu titled with the nickname lists the remark item (id 2) when remarks
     * are allowed for "intimacy", followed by the remove item (id 1).
     */
    public boolean onLongClick(final View clickedView) {
        if (this.context instanceof FriendsActivity) {
            FriendsActivity activity = (FriendsActivity) this.context;
            if(FamilyShareActivity.class.getName().equals(activity.getFromPage()) ||  activity.isChatMode()){
                return true;
            }
        }

        // The row's tag is set to its bean on every bind, so this cast reads the entry that was
        // pressed.
        final IntimacyBean.IntimacyDataBean data = (IntimacyBean.IntimacyDataBean) clickedView.getTag();
        CustomObdarioListIconDialogs dialogs = new CustomObdarioListIconDialogs(clickedView.getContext());
        List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
        ListDialogBinder.ListDialogBean removeItem = new ListDialogBinder.ListDialogBean(1, "把TA移出亲密的人", R.drawable.message_remove_icon);
        ListDialogBinder.ListDialogBean remarkItem = new ListDialogBinder.ListDialogBean(2, "设置备注名", R.drawable.message_name_icon);
        if (CommonUtils.isRemarkSceneAllowed("intimacy")){
            items.add(remarkItem);
        }
        items.add(removeItem);
        dialogs.setItems(items);
        dialogs.setDialogTitle(StringUtil2.nullToEmpty(data.getNickname()));
        dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                // Id 1 removes the entry through addToBlacklist using the user id. Id 2 opens
                // remark settings, and for an entry without UserInfo it builds a minimal one from
                // the entry's id, nickname, remark and follow flag.
                switch (item.getMenuId()) {
                    case 1:
                        String userid = data.getUserid();
                        addToBlacklist(userid);
                        break;
                    case 2:
                        UserInfo usr = data.getUserInfo();
                        if (usr == null) {
                            usr = new UserInfo();
                            usr.setUserid(data.getUserid());
                            usr.setNickname(data.getNickname());
                            usr.setRemark(data.getRemark());
                            usr.setIsfollowed(data.getIsfollowed());
                        }
                        CommonUtils.showRemarkSetting(data.getUserid(), clickedView.getContext(), usr, "intimacy");
                        break;
                    default:
                        break;
                }
            }
        });
        dialogs.setAvatarUrl(data.getAvatar());
        dialogs.show();
        return true;
    }

    /**
     * The speaker is switched on before playing, and stopPlayAudio switches it off again. The
     * first-play hint is checked here as well, but it is shown only once.
     */
    public void playAudio(String userSignFile) {
        audioPlayer.setSpeakerOn(true);
        audioPlayer.play(userSignFile);
        checkSHowPlayToast();
    }

    /**
     * An empty URL does nothing, and the playing flag of selectedBean is not changed. When the
     * "check_signsound" preference is "1", the server check runs first, and its success replays
     * selectedBean's signsound, not this url argument.
     */
    public void playUserVoice(String url, String user_id) {
        if (!TextUtils.isEmpty(url)) {
            String check_signsound = PreferenceUtils.getString("check_signsound", "0");//是否验证签名音，0：不检验；1：播放前检验
            if (StringUtil2.isNotEmpty(check_signsound) && check_signsound.equals("1")) {
                //判断签名音
                getServiceCheckSign(user_id);
            } else {
                downOrPlayVoice(url);
            }
        }
    }

    /**
     * Stopping goes through message 25, so clearing the flag, refreshing and stopping the track
     * all happen on the handler's thread. This matters because TrackEventActivated calls this
     * method for codes -1 and 2.
     */
    public void sendStopPlayAudioMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (null != playHandler) {
            playHandler.sendMessage(msg);
        }
    }

    /**
     * Only the player is stopped here; bean flags are not touched. Callers clear isPlaying
     * themselves, either directly or through message 25.
     */
    public void stopPlayAudio() {
        audioPlayer.stopTrack();
        audioPlayer.setSpeakerOn(false);
    }


    /**
     * refer_url must not be null, because startsWith is called on it; downOrPlayVoice checks for
     * an empty URL before calling. For http URLs the AudioDownloader gets the same handler and the
     * target path, and this method posts nothing itself on that path.
     */
    public void DownMusic(String refer_url, Handler handler) {
        // The local file is AppStorage.audioPath + "/" + the media name of refer_url. The same
        // path serves as the download target and as the play path for non-http urls.
        String media_name_url = MediaManager.getMediaName(refer_url);
        String file = AppStorage.audioPath
                + "/" + media_name_url;

        // Any refer_url not starting with "http" (which also covers "https") skips the download.
        // Message 2023 is posted with the path built under AppStorage.audioPath, not with
        // refer_url itself.
        if (!refer_url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = file;
            handler.sendMessage(message);
            return;
        }
        AudioDownloader ad = new AudioDownloader(refer_url, handler);
        ad.setUrl(refer_url);
        ad.setSavePath(file);
        ad.download();
    }

    /**
     * Shows the earpiece hint on the first playback.
     *
     * @return true if the hint was shown
     */
    public boolean checkSHowPlayToast() {
        // Once "FirstPlay" is stored as true, later calls return false without a toast. That is
        // why calling this from both downOrPlayVoice and playAudio still shows the hint only once.
        boolean playVoiceSp = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getBooleanValue("FirstPlay");

        if (!playVoiceSp) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean dbBean = (AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) baseBean;
            // Only errno 0 updates anything. Event 0196 carries the removed user id, and event
            // 0207 carries "intimacy" and is sent after the cached count has been written back.
            if (baseBean.getErrno() == 0) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0196", dbBean.getUserid()));

                //更新我的亲密数
                String allCount = ApplicationBase.getCurrentUser().getIntimacy_num();
                // The count drops by one and never goes below zero. "3" becomes "2", "0" stays
                // "0", empty or null becomes "0", and a non-numeric value is written back
                // unchanged.
                if (StringUtils2.isEmpty(allCount)) {
                    allCount = "0";
                }
                if (StringUtil2.isNumeric(allCount)) {
                    int count = StringParseUtil.parseInt(allCount);
                    if (count > 0) {
                        count -= 1;
                        allCount = String.valueOf(count);
                    }
                }
                ApplicationBase.getCurrentUser().setIntimacy_num(allCount);

                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0207", "intimacy"));
            }
        }
        else if (baseBean instanceof RelateSignSoundBean) {
            RelateSignSoundBean sbean = (RelateSignSoundBean) baseBean;
            if (sbean.getErrno() == 0) {
                // Success continues playback with the signsound of selectedBean, the entry tapped
                // last. On failure, the server dialog is shown only when one is present and a
                // context has been captured.
                downOrPlayVoice(selectedBean.getSignsound());
            } else {
                if (sbean.getDialog() != null && context != null) {
                    DialogButtonHandler dialogHandler = new DialogButtonHandler();
                    dialogHandler.showDialog(context, 0, "", sbean.getDialog());
                }
            }
        }
    }


    /**
     * Holds the row's view references. Its constructor also writes the binder-wide context and
     * attaches the voice click listener once per holder, while the row click listeners are
     * attached on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AvatarFrameLoadView avatarView;
        TextView nameText;
        LinearLayout genderLayout;
        ImageView ageBackground;
        TextView ageText;
        TextView friendlyText;
        ImageView friendlyIcon;
        ImageView sameDayIcon;
        ImageView stoneIcon;
        ImageView marriageIcon;
        ImageView lightIcon;
        ImageView crystalIcon;
        ImageView treeIcon;
        ImageView extraIcon;
        ImageView ringIcon;
        ImageView heartIcon;
        ImageView guardIcon;
        ImageView cpListIcon;
        ImageView callIcon;
        ImageView ppfRelationIcon;

        RelativeLayout voiceLayout;
        TextView voiceTimeText;
        ImageView playIcon;
        ImageView playingIcon;
        TextView browseText;
        TextView followedLabel;

        RelativeLayout itemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            // Every new holder overwrites this binder-wide field, so all rows use the latest
            // holder's context.
            context = itemView.getContext();
            playIcon = itemView.findViewById(R.id.iv_play);
            playingIcon = itemView.findViewById(R.id.iv_playing);
            genderLayout = itemView.findViewById(R.id.ll_gender);
            ageBackground = itemView.findViewById(R.id.iv_gender);
            ageText = itemView.findViewById(R.id.tv_age);
            voiceTimeText = itemView.findViewById(R.id.tv_time);
            followedLabel = itemView.findViewById(R.id.tv_followed);
            itemLayout = itemView.findViewById(R.id.rl_item);
            friendlyText = itemView.findViewById(R.id.tv_friendly);
            nameText = itemView.findViewById(R.id.tv_name);
            browseText = itemView.findViewById(R.id.tv_browse);
            avatarView = itemView.findViewById(R.id.iv_icon);
            friendlyIcon = itemView.findViewById(R.id.iv_friendly);
            voiceLayout = itemView.findViewById(R.id.rl_voice);
            voiceLayout.setOnClickListener(IntimacyItemBinder.this);

            sameDayIcon = itemView.findViewById(R.id.iv_same_day);
            stoneIcon = itemView.findViewById(R.id.iv_stone);
            marriageIcon = itemView.findViewById(R.id.iv_marriage);
            lightIcon = itemView.findViewById(R.id.iv_light);
            crystalIcon = itemView.findViewById(R.id.iv_crystal);
            treeIcon = itemView.findViewById(R.id.iv_tree);
            extraIcon = itemView.findViewById(R.id.iv_extra);
            ringIcon = itemView.findViewById(R.id.iv_ring);
            heartIcon = itemView.findViewById(R.id.iv_heart);
            guardIcon = itemView.findViewById(R.id.iv_guard);
            cpListIcon = itemView.findViewById(R.id.iv_cp_list);
            callIcon = itemView.findViewById(R.id.iv_call);
            ppfRelationIcon = itemView.findViewById(R.id.iv_ppf_relation);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item:
                // From MyRingActivity, the ring info, order ids and the entry's name, id and
                // avatar are forwarded to SendRingActivity.
                if (this.context != null && this.context instanceof FriendsActivity && ((FriendsActivity) this.context).getFromPage().equals(MyRingActivity.class.getName())){
                    if (this.context != null && MyRingActivity.class.getName().equals(((FriendsActivity) this.context).getFromPage())) {
                        IntimacyBean.IntimacyDataBean data = (IntimacyBean.IntimacyDataBean) v.getTag();
                        Intent intent = new Intent(context, SendRingActivity.class);
                        intent.putExtra("ringBean", ((FriendsActivity) this.context).getRingInfo());
                        intent.putExtra("oid", ((FriendsActivity) this.context).getOid());
                        intent.putExtra("give_oid", ((FriendsActivity) this.context).getGiveOid());
                        intent.putExtra("username", data.getNickname());
                        intent.putExtra("userId", data.getUserid());
                        intent.putExtra("userImage", data.getAvatar());
                        context.startActivity(intent);
                    }
                    break;
                }
                // From ChooseRechargeWayActivity, the entry's username is returned with result
                // code 1001, and the picker closes.
                if (this.context != null && this.context instanceof FriendsActivity && ChooseRechargeWayActivity.class.getName().equals(((FriendsActivity) this.context).getFromPage())) {
                    IntimacyBean.IntimacyDataBean data = (IntimacyBean.IntimacyDataBean) v.getTag();
                    Intent intent1 = new Intent();
                    intent1.putExtra("username", data.getUsername());
                    ((Activity) this.context).setResult(1001, intent1);
                    ((Activity) this.context).finish();
                    break;
                }

                if (this.context != null && this.context instanceof FriendsActivity) {
                    FriendsActivity friendsActivity = (FriendsActivity) this.context;
                    // Users that fail isNormalUser are ignored. The displayed name uses the
                    // remark, falling back to the nickname. Each activity hook can consume the
                    // choice in turn, and only when none does is RESULT_OK returned with id, name
                    // and avatar.
                    if (friendsActivity.isRecentSelectMode()) {
                        IntimacyBean.IntimacyDataBean data = (IntimacyBean.IntimacyDataBean) v.getTag();

                        if (!CommonUtils.isNormalUser(data.getUserid())) {
                            return;
                        }
                        String name = StringUtils2.isNotEmpty(data.getRemark()) ? data.getRemark() : data.getNickname();

                        if (friendsActivity.confirmDialogAndGive(name, data.getUserid())) {
                            return;
                        }

                        if (friendsActivity.handleUserChosen(data)) {
                            return;
                        }

                        if (friendsActivity.checkMarryUserAndReturn(data.getNickname(), data.getAvatar(), data.getUserid(), data.getGender(), data.getAge())) {
                            return;
                        }

                        Intent rtnData = new Intent();
                        rtnData.putExtra("KEY_USERID", data.getUserid());
                        rtnData.putExtra("KEY_NICKNAME", name);
                        rtnData.putExtra("KEY_AVATAR", data.getAvatar());
                        ((Activity) this.context).setResult(Activity.RESULT_OK, rtnData);
                        ((Activity) this.context).finish();
                        break;
                    }
                }

                if (this.context != null && this.context instanceof FriendsActivity && "select_user_info".equals(((FriendsActivity) this.context).getFromPage())) {
                    // Fast repeated taps are dropped, and so are ids matched by
                    // CheckNumberIsMishu. A null tag returns without any result.
                    if(ClickUtils.isFastClick()){ return;}

                    IntimacyBean.IntimacyDataBean data = (IntimacyBean.IntimacyDataBean) v.getTag();
                    if(data != null && UserConstants.CheckNumberIsMishu(data.getUserid())){ return; }

                    if(data == null){ return; }

                    Intent result = new Intent();
                    result.putExtra("userid", data.getUserid());
                    result.putExtra("nickname", data.getNickname());
                    result.putExtra("avatar", data.getAvatar());
                    ((FriendsActivity) this.context).setResult(1001, result);
                    ((FriendsActivity) this.context).finish();
                    break;

                }

                if (this.context != null && this.context instanceof FriendsActivity) {
                    IntimacyBean.IntimacyDataBean data = (IntimacyBean.IntimacyDataBean) v.getTag();
                    FriendsActivity friendsActivity = (FriendsActivity) this.context;
                    // Normal users only. A missing UserInfo is built from the entry, and that
                    // UserInfo is patched before it goes back to the activity.
                    if (friendsActivity.isCarDetailPage()) {
                        if (!CommonUtils.isNormalUser(data.getUserid())) {
                            return;
                        }

                        UserInfo usr = data.getUserInfo();
                        if (usr == null) {
                            usr = new UserInfo();
                            usr.setUserid(data.getUserid());
                            usr.setNickname(data.getNickname());
                            usr.setRemark(data.getRemark());
                            usr.setAvatar(data.getAvatar());
                        }

                        String usernameExisted = usr.getUsername();
                        boolean getusername = StringUtils2.isEmpty(usernameExisted);
                        // The username is set and saved when the stored one is empty or differs
                        // from the entry's. For example, a stored empty name with an entry name
                        // "a" saves "a".
                        if (getusername|| !usernameExisted.equals(data.getUsername())) {
                            usr.setUsername(data.getUsername());
                            helper.saveUserInfo(usr);
                        }

                        //校正本地userinfo字段中的备注字段
                        if (!StringUtils2.emptyIfNull(usr.getRemark()).equals(StringUtils2.emptyIfNull(data.getRemark()))) {
                            usr.setRemark(data.getRemark());
                            UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                            if(userDao != null){
                                userDao.updateRemark(data.getUserid(), data.getRemark());
                            }
                        }

                        friendsActivity.handleCarUserChosen(usr);
                        break;
                    }

                }

                // Fallback for every other case: the user detail page opens. Inside
                // IntimacyListActivity, the opened user is also recorded in removeTarget with
                // action "1".
                IntimacyBean.IntimacyDataBean data = (IntimacyBean.IntimacyDataBean) v.getTag();


                UserInfoDetailLauncher.startUserInfoDetail(v.getContext(), data.getUserid(), "", StringUtils2.emptyIfNull(data.getAvatar()));
                if(this.context != null && this.context instanceof IntimacyListActivity){
                    IntimacyListActivity activity = (IntimacyListActivity) this.context;
                    if(activity.removeTarget != null){
                        activity.removeTarget.setUserId(StringUtil2.nullToEmpty(data.getUserid()));
                        activity.removeTarget.setAction("1");
                    }
                }

                break;
            case R.id.rl_voice:
                // Tapping another entry clears the previous entry's flag. Any audio is stopped
                // before deciding what to do. A silent entry starts playing, and a playing one is
                // marked stopped and the list refreshed, so a second tap on the same row acts as a
                // stop.
                IntimacyBean.IntimacyDataBean last = selectedBean;
                selectedBean = (IntimacyBean.IntimacyDataBean) v.getTag();
                if (null != last && last != selectedBean) {
                    last.setPlaying(false);
                }
                if (null != selectedBean) {
                    stopPlayAudio();
                    if (!selectedBean.isPlaying()) {
                        playUserVoice(selectedBean.getSignsound(), selectedBean.getUserid());
                    } else {
                        selectedBean.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
}
