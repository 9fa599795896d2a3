/*
 * Builds and keeps up a chat settings screen for one conversation partner, driven by an IntentBean
 * read from the launching Intent. onCreate reads the bean and closes at once if it is absent;
 * otherwise it sets up the title bar and a multi-type RecyclerView, and refreshItems builds the
 * row list from the bean, local caches, preferences and server-supplied switches. Event-bus
 * messages trigger full rebuilds, follow-state transitions, remark updates or closing the screen.
 * On finish, if the bean's intimacy flag differs from the value captured at start, an
 * AddIntimacyBlack or RevertIntimacyBlack task runs, and doAfterAscTask broadcasts a successful
 * result to other screens.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.accost.cache.AccostCache;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.asynctask.RevertIntimacyBlackAsyncTaskNew;
import com.obdario.chat.asynctask.IntimacyListAsyncTask;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.binder.ChatSettingAvatarItemBinder;
import com.obdario.chat.model.binder.ChatSettingAvatarItemBinder.AvatarItem;
import com.obdario.chat.model.binder.ChatSettingFocusItemBinder;
import com.obdario.chat.model.binder.ChatSettingFocusItemBinder.FocusItem;
import com.obdario.chat.model.binder.ChatSettingItemBinder;
import com.obdario.chat.model.binder.ChatSettingItemBinder.ChatSettingItem;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoFitDegreeBinder;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.StringPair;

import java.io.Serializable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class ChatSettingActivity extends BaseObdaRioActivity implements AscTaskCallback {
    /**
     * Shared with the adapter as its backing list; refreshItems clears and refills this same
     * instance rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private Items items = new Items();
    private CommonTitleView titleView;
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    //Intentbean
    private IntentBean intentBean;

    /**
     * Starts at "0" and is taken once from IntimacyConf, when present, as the screen opens.
     */
    private String intimacyStatus = "0"; //是否为亲密对象 0否 1是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492946);
        loadIntentBean();
        // Returning here keeps initView and initData from touching a null bean; finish still runs
        // syncIntimacyBlack, which checks for null itself.
        if (null == intentBean) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private void loadIntentBean() {
        intentBean = (IntentBean) getIntent().getSerializableExtra("KEY_CHATSETTING");
    }

    private void initView() {
        initTitle();
        recyclerView = findViewById(R.id.recyclerView);
        // Each row class that refreshItems adds (AvatarItem, the fit-degree bean, ChatSettingItem,
        // FocusItem) has its binder registered here before the adapter is attached.
        adapter = new MultiTypeAdapter(items);
        adapter.register(FocusItem.class, new ChatSettingFocusItemBinder());
        adapter.register(AvatarItem.class, new ChatSettingAvatarItemBinder());
        adapter.register(ChatSettingItem.class, new ChatSettingItemBinder());

        adapter.register(UserinfoFitDegreeBinder.UserinfoFitDegreeBean.class, new UserinfoFitDegreeBinder());

        recyclerView.setAdapter(adapter);
    }

    private void initTitle() {
        titleView = findViewById(com.luck.picture.lib.R.id.title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("聊天设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(2131236227);
        // The back arrow goes through finish, so the intimacy sync also runs when leaving this
        // way.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Captures the starting intimacy flag before any row can change the bean, giving
     * syncIntimacyBlack a baseline to compare against on exit.
     */
    private void initData() {
        if (intentBean.getIntimacyConf() != null) {
            intimacyStatus = intentBean.getIntimacyConf().getIs_intimacy();
        }
        refreshItems();
    }

    /**
     * Rebuilds every row from scratch, and the order of the adds is the display order: avatar
     * first, then the optional fit-degree, remark, background, pin and intimacy rows, then the
     * rows that are always added, with the focus row last.
     */
    private void refreshItems() {
        items.clear();
        items.add(new AvatarItem(intentBean));

        //萌值
        if (StringUtils2.isNotEmpty(intentBean.userid)) {
            UserCacheExtEntity userCutExt = AppCacheDao.getInstance().getUserCacheExt(intentBean.userid);
            if (null != userCutExt) {
                String hehunInfo = userCutExt.getHehunInfo();
                if (StringUtils2.isNotEmpty(hehunInfo)) {
                    UserFitDegreeBean userFitDegreeBean = null;
                    if (!TextUtils.isEmpty(hehunInfo)) {
                        GsonParser parser = new GsonParser();
                        userFitDegreeBean = parser.parse(hehunInfo, UserFitDegreeBean.class);
                    }
                    if (null != userFitDegreeBean && "1".equals(userFitDegreeBean.getShow_in_chat_setting())) {
                        UserinfoFitDegreeBinder.UserinfoFitDegreeBean fitDegreeBean = new UserinfoFitDegreeBinder.UserinfoFitDegreeBean();
                        fitDegreeBean.setTitle(userFitDegreeBean.getTitle());
                        fitDegreeBean.setStatus(userFitDegreeBean.getStatus());
                        fitDegreeBean.setSub_title(userFitDegreeBean.getSub_title());
                        fitDegreeBean.setTag(userFitDegreeBean.getTag());
                        fitDegreeBean.setInfoBean(userFitDegreeBean.getInfo());
                        fitDegreeBean.setMatching_button_img(userFitDegreeBean.getMatching_button_img());
                        fitDegreeBean.setDataFilled(true);
                        fitDegreeBean.setChatSetting(true);
                        fitDegreeBean.setShowBottomLine(true);
                        fitDegreeBean.setUserAvatar(intentBean.avatar);
                        items.add(fitDegreeBean);
                    }
                }

            }
        }

        //如果有缓存则不显示备注选项
        if (!AccostCache.forUser(AppSession.getInstance().getUserId()).containsUser(StringUtils2.normalize(intentBean.getUserid()))) {
            items.add(new ChatSettingItem("设置备注名", intentBean));
        }

        String chat_background_enable = ApplicationBase.getAfterBean().getMsg_back_image_enable();
        if ("1".equals(chat_background_enable)) {
            //是否显示红点
            ChatSettingItem chatSettingItem = new ChatSettingItem("设置当前聊天背景", intentBean);
            String value = PreferenceManager2.getInstance().getString("chat_KEY_CHAT_SETTING_BG_LOOK");
            // The red dot needs the server switch set to "1" and the local preference not yet "1".
            // For example, switch "1" with an empty preference gives flag "1"; once the preference
            // is "1", the flag becomes "".
            if ("1".equals(ApplicationBase.getAfterBean().getShow_point_set_back_mage()) && !"1".equals(value)) {
                chatSettingItem.setNewFlag("1");
            } else {
                chatSettingItem.setNewFlag("");
            }
            items.add(chatSettingItem);
        }

        // The pin row appears only if the current user's recent-message store already holds a
        // conversation with this partner.
        if (RecentMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid()).findRecentByUserIdWithRoom(intentBean.getUserid()) != null) {
            items.add(new ChatSettingItem("置顶聊天", intentBean));
        }
        // The intimacy row needs both a config object and its show flag equal to "1"; its label
        // comes from CommonUtils rather than a fixed string.
        if (intentBean.getIntimacyConf() != null && "1".equals(intentBean.getIntimacyConf().getShow())){
            items.add(new ChatSettingItem(CommonUtils.getIntimacyName(), intentBean));
        }
        //查找聊天记录
        ChatSettingItem chatsettingRecordItem = new ChatSettingItem("查找聊天记录", intentBean);
        //显示小红点
        String value = PreferenceManager2.getInstance().getString("chat_KEY_CHAT_SETTING_SEARCH_LOOK");
        // Same red-dot rule as the background row, but with its own server switch and preference
        // key.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_point_search_msg()) && !"1".equals(value)) {
            chatsettingRecordItem.setNewFlag("1");
        } else {
            chatsettingRecordItem.setNewFlag("");
        }
        items.add(chatsettingRecordItem);

        items.add(new ChatSettingItem("清空聊天记录", intentBean));

        // Any value other than "1", including null, keeps the invite-verification row.
        if (!"1".equals(intentBean.getAvatar_verify()))
            items.add(new ChatSettingItem("邀请对方认证", intentBean));
        items.add(new ChatSettingItem("举报", intentBean));
        items.add(new ChatSettingItem("拉黑", intentBean));
        items.add(new FocusItem(intentBean));

        // The whole list was replaced, so a full data-set notification is used instead of per-row
        // changes.
        adapter.notifyDataSetChanged();
    }


    /**
     * Returns true when it has already rebuilt the list, which happens for "1" or "2". For other
     * values it only writes the status into the remark row's bean and returns false, leaving the
     * caller to refresh the focus row.
     */
    public boolean updateFollowStatus(String isFollowed) {
        //更新内部IsFollowed的值
        intentBean.setIsfollowed(isFollowed);
        if ("1".equals(isFollowed) || "2".equals(isFollowed)) {
            //如果是关注的状态，刷线UI
            refreshItems();
            return true;
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ChatSettingItem) {
                    if ("设置备注名".equals(((ChatSettingItem) items.get(i)).getTitle())) {
                        //备注item的关注状态刷新
                        ((ChatSettingItem) items.get(i)).getIntentBean().setIsfollowed(isFollowed);
                        break;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            //拉黑成功
            if (result.getErrno() == 0) {
                RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg<>(7, "0"));
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0027","0"));
                new IntimacyListAsyncTask(null).execute(new String[]{"0","0","1"});
            }
        } else if (result instanceof RevertIntimacyBlackAsyncTaskNew.RevertIntimacyBlackBean) {
            //取消拉黑成功
            if (result.getErrno() == 0) {
                RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg<>(7, "1"));
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0027","1"));
                new IntimacyListAsyncTask(null).execute(new String[]{"0","0","1"});
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        syncIntimacyBlack();
    }

    private void syncIntimacyBlack() {
        // Example: if the bean started at "0" and is now "1", RevertIntimacyBlack runs; if it
        // started at "1" and is now "0", AddIntimacyBlack runs. Equal values, or a current value
        // other than "0" or "1", start nothing. nullToEmpty lets a null starting value compare as
        // "".
        if (intentBean != null && intentBean.getIntimacyConf() != null &&
                !StringUtil2.nullToEmpty(intimacyStatus).equals(intentBean.getIntimacyConf().getIs_intimacy())) {
            if ("1".equals(intentBean.getIntimacyConf().getIs_intimacy())) {
                new RevertIntimacyBlackAsyncTaskNew(this).execute(new String[]{StringUtil2.nullToEmpty(intentBean.getUserid())});
            } else if ("0".equals(intentBean.getIntimacyConf().getIs_intimacy())) {
                new AddIntimacyBlackAsyncTaskNew(this).execute(new String[]{StringUtil2.nullToEmpty(intentBean.getUserid())});
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        switch (message.getCode()) {
            case "EVENT_CODE_0025":
            case "EVENT_CODE_0057":
            case "chat_EVENT_CODE_011":
                refreshItems();
                break;
            case "EVENT_CODE_0016":
                if (message.getData() instanceof FocusStatusData) {
                    FocusStatusData focusStatusData = (FocusStatusData) message.getData();
                    // Drops follow changes that are about some other user.
                    if (intentBean != null && !intentBean.getUserid().equals(focusStatusData.getUserId())) {
                        return;
                    }
                    boolean isFocused = focusStatusData.isFollowed();
                    String oldFollowed = intentBean.isfollowed;
                    // Follow transitions: when focused, "0" becomes "2" and "3" becomes "1"; when
                    // unfocused, "2" becomes "0" and "1" becomes "3". Any other value stays the
                    // same, so the state then passes to updateFollowStatus unchanged.
                    String newFollowed = oldFollowed;
                    if (isFocused) {
                        if ("0".equals(oldFollowed)) {
                            newFollowed = "2";
                        } else if ("3".equals(oldFollowed)) {
                            newFollowed = "1";
                        }
                    } else {
                        if ("2".equals(oldFollowed)) {
                            newFollowed = "0";
                        } else if ("1".equals(oldFollowed)) {
                            newFollowed = "3";
                        }
                    }
                    FocusItem item = null;
                    // The loop keeps the last FocusItem found. If there is none, the status is not
                    // updated at all.
                    for (Object o : items) {
                        if (o instanceof FocusItem) {
                            item = (FocusItem) o;
                        }
                    }
                    if (item != null) {
                        // When updateFollowStatus did not rebuild the list, only the focus row is
                        // redrawn at its current index.
                        if (!updateFollowStatus(newFollowed)) {
                            adapter.notifyItemChanged(items.indexOf(item));
                        }
                    }
                }
                break;
            case "EVENT_CODE_0028":
                if (message.getData() instanceof StringPair) {
                    StringPair stringPair = (StringPair) message.getData();
                    // The first value of the pair is matched against the partner id and the second
                    // is the new remark, which is stored as "" rather than null before the rebuild
                    // and the EVENT_CODE_0172 broadcast.
                    if (StringUtil2.nullToEmpty(intentBean.getUserid()).equals(stringPair.getFirst())) {
                        intentBean.setRemark(StringUtil2.nullToEmpty(stringPair.getSecond()));
                        refreshItems();
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0172"));

                    }
                }
                break;

            case "EVENT_CODE_0127":
                //刷新萌值
                if (message.getData() instanceof UserFitDegreeBean) {
                    UserFitDegreeBean mengZhiBean = (UserFitDegreeBean) message.getData();
                    // Rebuilds only when the fit-degree update carries a non-empty user id equal
                    // to this partner's.
                    if (intentBean != null && StringUtils2.isNotEmpty(mengZhiBean.getUserId())
                            && (mengZhiBean.getUserId()).equals(intentBean.userid)) {
                        refreshItems();
                    }
                }
                break;

            case "EVENT_CODE_0169":
                finish();
                break;
        }
    }

    /**
     * Serializable so it can travel in the Intent extra "KEY_CHATSETTING". Flags such as
     * isfollowed, avatar_verify and the intimacy values are kept as strings and compared against
     * literals like "0" and "1".
     */
    public static class IntentBean implements Serializable {
        private String remark;
        private String userid;
        private String avatar;
        private String nickname;
        /**
         * Values handled by this screen are "0" to "3"; updateFollowStatus treats "1" and "2" as
         * followed.
         */
        private String isfollowed;
        private String onlineTime;
        private String avatar_verify;
        private UserInfo.IntimacyConf intimacyConf;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public UserInfo.IntimacyConf getIntimacyConf() {
            return intimacyConf;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOnlineTime() {
            return onlineTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public void setIntimacyConf(UserInfo.IntimacyConf intimacyConf) {
            this.intimacyConf = intimacyConf;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

}
