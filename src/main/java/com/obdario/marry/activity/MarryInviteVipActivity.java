/*
 * Runs the wedding invitation screen in one of two modes chosen by the type parameter: types "1"
 * and "2" invite a single compere or witness through one card, and any other type manages a grid
 * of VIP guests. Page data arrives serialized in the launch intent or from the presenter.
 * bindPageData fills the header, location rows and either the card or the guest list, then
 * refreshUi syncs the count row, title, button and adapter. Picks come back through
 * onActivityResult; confirmInvite may show a popup before submitInvite sends them through the
 * presenter, whose results return through the show methods.
 */
package com.obdario.marry.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.marry.adapter.MarryInviteUserAdapter;
import com.obdario.marry.bean.MarryCmdUpdateInviteUser;
import com.obdario.marry.bean.MarryInviteSceneBean;
import com.obdario.marry.bean.MarryInviteUserInfo;
import com.obdario.marry.bean.MarryMessageBean;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryInviteVipPageResult;
import com.obdario.marry.bean.result.MarryInviteVipSubmitResult;
import com.obdario.marry.bean.result.MarryVipDeleteResult;
import com.obdario.marry.bean.result.MarryWeddingCheckResult;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.contract.InviteVipView;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.MarryPresenter;
import com.obdario.marry.view.BaseMarryActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.activity.FriendsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 婚礼邀请VIP
 */
@EventBusEnabled
public class MarryInviteVipActivity extends BaseMarryActivity implements InviteVipView, View.OnClickListener {

    /**
     * Upper bound on real guest entries in userList. It starts at 8, and bindPageData overwrites
     * it from max_num, falling back to 8 when that does not parse. Being static, the last value
     * bound is shared by every instance of this screen.
     */
    public static int maxUserNum = 8;
    /**
     * Raw key_params string from the launch intent. The type and id values are parsed out of it,
     * and every page reload sends it unchanged to the presenter.
     */
    private String paramsString;
    /**
     * Set through setPresenter while initData constructs MarryPresenter, so it is null before
     * initData runs; onDestroy detaches it.
     */
    private MarryContract presenter;
    private RelativeLayout confirmButton;
    private TextView confirmText;
    private TextView titleText;
    private View bottomBar;
    private RelativeLayout selectedCountLayout;
    private RecyclerView userRecyclerView;

    private ViewGroup vipLayout;
    private ViewGroup hostLayout;

    private ImageView titleImage;
    private TextView descText;

    private ImageView leftAvatar;
    private ImageView leftAvatarBg;
    private ImageView leftLabelIcon;
    private TextView leftNameText;

    private ImageView rightAvatar;
    private ImageView rightAvatarBg;
    private ImageView rightLabelIcon;
    private TextView rightNameText;

    private ImageView nicknameBg;
    private ImageView heartIcon;

    private TextView contentTitleText;

    private MarryInviteUserAdapter userAdapter;
    /**
     * Backing list of the guest grid. Entries whose isNew is non-empty are local picks not yet
     * submitted; the rest came from the server. Every change is followed by refreshUi, which
     * notifies the adapter.
     */
    private List<MarryUserInfo> userList = new ArrayList<>();

    /**
     * One shared instance stands for the add cell at the end of the list. The code finds it with
     * contains and remove rather than by id, and a tap on any entry with an empty user id opens
     * the selector.
     */
    private MarryUserInfo addPlaceholder = new MarryUserInfo();
    /**
     * Last page data bound. openUserSelector does nothing while this is null and reads the extra
     * filter ids and list title from it.
     */
    private MarryInviteVipPageResult.DataBean pageData;
    /**
     * Bottom button config from the page data. It supplies the button text and the optional
     * confirm popup, and confirmInvite does nothing while it is null.
     */
    private MarryInviteVipPageResult.ButtonInfo buttonInfo;
    /**
     * Created, configured and started in onCreate. onDestroy clears its caches and stops its
     * thread, so the thread lives as long as the screen.
     */
    private FaceGifHelper statusBar;
    /**
     * Value of type= in the params. "1" and "2" select the single-invite card, using keys compere
     * and witness, and any other value selects the guest grid.
     */
    private String inviteType;
    /**
     * Value of id= in the params, sent as the wedding id with every update, check, submit and tag
     * request.
     */
    private String inviteId;
    /**
     * Guest section of the page data, kept for its title template; it is only bound in grid mode.
     */
    private MarryInviteVipPageResult.VipList vipList;

    private TextView inviteTitleText;
    private ViewGroup emptyInviteLayout;
    /**
     * Card for the chosen compere or witness. Its view tag holds the picked user id as a String,
     * set only by a friends-list result, and confirmInvite, submitInvite and onClick read it from
     * there.
     */
    private ViewGroup inviteUserLayout;
    private ImageView avatarImage;
    private TextView nicknameText;
    private ViewGroup genderBgLayout;
    private ImageView genderIcon;
    private TextView ageText;
    private TextView rightButton;
    /**
     * Id the server reports as already invited. It is set to empty when the invite status is "2"
     * or "3", so that person can be picked and submitted again. confirmInvite and submitInvite
     * stop silently when the picked id equals it.
     */
    private String invitedUserId;
    private TextView inviteStatusText;

    private ImageView locationIcon1;
    private TextView location1Text;
    private ImageView locationIcon2;
    private TextView location2Text;
    private ViewGroup locationLayout;
    private ConstraintLayout rootLayout;

    /**
     * Set true whenever the server returns a non-empty guest list and never reset here. It makes
     * later picks get isNew "1" instead of "0" and changes the empty-pick toast.
     */
    private boolean hasServerUsers = false;// 是否拥有接口返回的用户列表

    @Override
    protected void onMarryEventCode014() {
        super.onMarryEventCode014();
        // Reloads with the replace flag, so in grid mode the list is rebuilt from the server and
        // unsubmitted local picks are dropped.
        presenter.loadInviteVipPage(paramsString, true);
    }

    @Override
    public void showWeddingUpdate(MarryWeddingUpdateResult model) {
        // Handles the result of updateWedding from submitInvite. The compere and witness parts are
        // handled separately: each sends a reserve chat message when it carries one and a system
        // tip when tips is non-empty. Every part is skipped on its own null, so a result without
        // data only toasts and posts the event.
        if (model != null) {
            ToastUtils.show(model.getContent());
            com.rensavio.obdario.commonlibrary.helper.event.EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_014", null));   // the wedding's pages reload
            if (model.getData() != null) {
                MarryWeddingUpdateResult.DataBean data = model.getData();
                if (data.getCompere_message() != null) {
                    MarryMessageBean compere_message = data.getCompere_message();
                    if (compere_message.getMessage() != null) {
                        MarryMessageBean.InviteMessageBean message = compere_message.getMessage();
                        ChatModuleManager.getInstance().sendMarryReserveMessage(message.getType(),
                                compere_message.getUserid(), compere_message.getContent(),
                                compere_message.getMessageid(), message.getInvite_message());
                    }
                    if (StringUtils2.isNotEmpty(compere_message.getTips())) {
                        ChatModuleManager.getInstance().sendSystemTips(compere_message.getUserid(), compere_message.getTips());
                    }
                }
                if (data.getWitness_message() != null) {
                    MarryMessageBean witness_message = data.getWitness_message();
                    if (witness_message.getMessage() != null) {
                        MarryMessageBean.InviteMessageBean message = witness_message.getMessage();
                        ChatModuleManager.getInstance().sendMarryReserveMessage(message.getType(),
                                witness_message.getUserid(), witness_message.getContent(),
                                witness_message.getMessageid(), message.getInvite_message());
                    }
                    if (StringUtils2.isNotEmpty(witness_message.getTips())) {
                        ChatModuleManager.getInstance().sendSystemTips(witness_message.getUserid(), witness_message.getTips());
                    }
                }
            }
        }
    }

    @Override
    public void showWeddingCheck(MarryWeddingCheckResult model) {
        // Handles checkWedding from the empty card or the right button; a null model does nothing.
        // The server's filter_userids are passed on so those users are excluded from the friends
        // list.
        if (model != null) {
            if (model.getPopup_info() != null) {
                CommonUtils.showMarryPopup(this, model.getPopup_info(), new ResultCallback() {
                    @Override
                    public void callback(int resultCode, Object resultData) {
                        if (resultData instanceof String) {
                            String link = (String) resultData;
                            // The link equal to TAG_CONFIRM opens the friends list; any other
                            // string is opened as a link and no picker appears.
                            if (TAG_CONFIRM.equals(link)) {
                                openFriendPicker(model.getFilter_userids());
                            } else {
                                ConfigResponseParser.openLink(link, MarryInviteVipActivity.this);
                            }
                        }
                    }

                    // This popup's handling lives in the two-argument form; this one does nothing.
                    @Override
                    public void callback(int resultCode, Object resultData, Object resultExp, Object resultExt) {

                    }
                });
            } else {
                // With no popup to confirm, the friends list opens straight away.
                openFriendPicker(model.getFilter_userids());
            }
        }
    }

    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNetError(NetResult ar) {
        // Network failures from any request go to the base class's handleErrorAction.
        handleErrorAction(ar);
    }

    @Override
    public void showInviteVipPage(MarryInviteVipPageResult result, boolean isSelectPhotos) {
        // isSelectPhotos true replaces the guest list with the server's; false merges unsubmitted
        // local picks into it (see bindPageData).
        bindPageData(result, isSelectPhotos);
    }

    @Override
    public void showVipDelete(MarryVipDeleteResult result, String userId) {
        // Runs after deleteVip succeeds. userId must be non-null. An unknown id leaves the list
        // untouched after the toast.
        ToastUtils.show(result.getContent());
        MarryUserInfo removeUser = null;
        // The loop does not stop early, so if several entries share the id, the last one is
        // removed.
        for (MarryUserInfo user : userList) {
            if (userId.equals(user.getUserid())) {
                removeUser = user;
            }
        }
        if (removeUser != null) {
            userList.remove(removeUser);
            // The add cell returns after a removal if it was missing, for example when the list
            // had reached maxUserNum.
            if (!userList.contains(addPlaceholder)) {
                userList.add(addPlaceholder);
            }
            refreshUi();
        }
    }

    @Override
    public void showInviteVipSubmitError(NetResult ar) {
        // On code 151 the page reloads without replacing, which keeps local picks the server list
        // lacks. Every error message is toasted.
        if (ar.getCode() == 151) {
            presenter.loadInviteVipPage(paramsString, false);
        }
        ToastUtils.show(ar.getMessage());
    }

    /**
     * 刷新界面
     */
    private void refreshUi() {
        // Both branches set the same button text and show the bottom bar. They differ only in the
        // selected-count row, which needs at least one unsubmitted pick.
        if (ListUtils.isEmpty(userList)) {
            selectedCountLayout.setVisibility(View.GONE);
            if (buttonInfo != null) {
                confirmText.setText(buttonInfo.getText());
            } else {
                confirmText.setText("立即邀请");
            }
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            if (getNewUserCount() > 0) {
                selectedCountLayout.setVisibility(View.VISIBLE);
            } else {
                selectedCountLayout.setVisibility(View.GONE);
            }
            if (buttonInfo != null) {
                confirmText.setText(buttonInfo.getText());
            } else {
                confirmText.setText("立即邀请");
            }
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (vipList != null) {
            // {num} becomes count/max. For example, three guests plus the add cell with max 8 give
            // "3/8".
            String title = vipList.getTitle().replace("{num}", getUserCountExcludingPlaceholder() + "/" + maxUserNum);
            titleText.setText(title);
        }
        // Callers rely on this notification after every change to userList.
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Link value a popup returns for its confirming choice. Each popup callback here compares
     * against it to tell confirmation from an ordinary link.
     */
    private static final String TAG_CONFIRM = "obdario://tag_confirm";

    /**
     * 确定邀请
     */
    private void confirmInvite() {
        if (buttonInfo == null) {
            // Without button_info there is no confirm config, so a tap does nothing.
            return;
        }
        String desc = "";
        if (buttonInfo.getConfirm_popup() != null) {
            desc = buttonInfo.getConfirm_popup().getContent();
        }
        if (!"1".equals(inviteType) && !"2".equals(inviteType)) {
            // Grid mode refuses with a toast when there is no unsubmitted pick. The wording
            // depends on whether the server had returned guests.
            int newSize = getNewUserCount();
            if (newSize == 0) {
                if (hasServerUsers) {
                    ToastUtils.show("选择新的贵宾之后才可发起新邀请");
                } else {
                    ToastUtils.show("您还没有选择贵宾");
                }
                return;
            }
            String nickname = "";
            // Uses the display name of the first unsubmitted pick in list order.
            for (MarryUserInfo user : userList) {
                if (StringUtils2.isNotEmpty(user.getIsNew())) {
                    nickname = user.getShowName();
                    break;
                }
            }
            // Example: content "{nickname}等{user_num}人" with N as the first new pick and 3 new
            // picks gives "N等3人". With a single new pick, the whole "等{user_num}人" is cut and only
            // "N" remains.
            if (StringUtils2.isNotEmpty(desc)) {
                if (newSize > 1) {
                    desc = desc.replace("{nickname}", nickname)
                            .replace("{user_num}", "" + newSize);
                } else {
                    desc = desc.replace("{nickname}", nickname)
                            .replace("等{user_num}人", "");
                }
            }
        } else {
            // Single-invite mode needs a picked id on the card's tag. Picking the user already
            // invited returns silently, matching the same guard in submitInvite.
            if (!(inviteUserLayout.getTag() instanceof String)) {
                ToastUtils.show("你还没有选择" + ("1".equals(inviteType) ? "主持人" : "见证人"));
                return;
            } else if (((String) inviteUserLayout.getTag()).equals(invitedUserId)) {
                return;
            }
            if (StringUtils2.isNotEmpty(desc)) {
                desc = desc.replace("{nickname}", nicknameText.getText().toString());
            }
        }
        // The popup bean is copied through a JSON round trip before its content is replaced. The
        // filled text therefore stays out of buttonInfo, and the {nickname} template is intact for
        // the next tap.
        if (buttonInfo.getConfirm_popup() != null) {
            MarryPopupBean confirm_popup = buttonInfo.getConfirm_popup();
            GsonParser parser = new GsonParser();
            String json = parser.toJsonString(confirm_popup);
            confirm_popup = parser.parse(json, MarryPopupBean.class);
            confirm_popup.setContent(desc);

            CommonUtils.showMarryPopup(this, confirm_popup, new ResultCallback() {
                @Override
                public void callback(int resultCode, Object resultData) {
                    if (resultData instanceof String) {
                        String link = (String) resultData;
                        // Only TAG_CONFIRM submits; any other returned string is opened as a link
                        // and nothing is sent.
                        if (TAG_CONFIRM.equals(link)) {
                            submitInvite();
                        } else {
                            ConfigResponseParser.openLink(link, MarryInviteVipActivity.this);
                        }
                    }
                }

                @Override
                public void callback(int resultCode, Object resultData, Object resultExp, Object resultExt) {

                }
            });
        } else {
            // With no confirm popup configured, the invite is sent at once.
            submitInvite();
        }
    }

    /**
     * 新用户数量
     */
    private int getNewUserCount() {
        // Counts entries whose isNew is non-empty. Selector picks get "1" or "0", and both are
        // non-empty, so every pick counts; server entries count only if the server sets isNew. The
        // early return for an empty list gives the same 0 the loop would.
        int newSize = userList.size();
        if (newSize == 0) {
            return 0;
        }
        newSize = 0;
        for (MarryUserInfo user : userList) {
            if (StringUtils2.isNotEmpty(user.getIsNew())) {
                newSize++;
            }
        }
        return newSize;
    }

    private int getUserCountExcludingPlaceholder() {
        if (userList.size() == 0) {
            return 0;
        }
        // The placeholder is left out of the title count. For example, four entries including it
        // give 3.
        if (userList.contains(addPlaceholder)) {
            return userList.size() - 1;
        }
        return userList.size();
    }

    private void openFriendPicker(List<String> userIds) {
        // Null or empty ids give an empty filter list, so the extra is always present.
        ArrayList<String> noSelectedIdArr = new ArrayList<>();
        if (ListUtils.isNotEmpty(userIds)) {
            noSelectedIdArr.addAll(userIds);
        }
        Intent intent = new Intent(this, FriendsActivity.class);
        // Launches the friends list in mode 2. fromPage carries MarryWeddingActivity's simple
        // name.
        intent.putExtra("FRIEND_MODE", 2);
        intent.putExtra("fromPage", MarryWeddingActivity.class.getSimpleName());
        intent.putExtra("type", inviteType);
        intent.putExtra("filter_user", noSelectedIdArr);
        // Request code 2112 is used for type "2" and 2111 otherwise; onActivityResult handles both
        // the same way.
        startActivityForResult(intent, "2".equals(inviteType) ? 2112 : 2111);
    }

    /**
     * Sets a four-column grid over userList and routes child clicks.
     */
    private void initUserList() {
        userAdapter = new MarryInviteUserAdapter(userList);
        userRecyclerView.setAdapter(userAdapter);
        userRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        userAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MarryUserInfo user = userList.get(position);
            // An entry with an empty user id is the add cell, so any tap on it opens the selector
            // whichever child was hit.
            if (StringUtils2.isEmpty(user.getUserid())) {
                openUserSelector();
                return;
            }
            int id = view.getId();
            // A tap on the image or photo opens the entry's click_tag when one is set.
            if (id == R.id.image || id == R.id.photo_content_user) {
                if (StringUtils2.isNotEmpty(user.getClick_tag())) {
                    ConfigResponseParser.openLink(user.getClick_tag(), this);
                }
            } else if (id == R.id.iv_close) {
                // For the close icon, an unsubmitted pick is dropped locally and the add cell is
                // re-added if absent.
                if (StringUtils2.isNotEmpty(user.getIsNew())) {
                    userList.remove(position);
                    if (!userList.contains(addPlaceholder)) {
                        userList.add(addPlaceholder);
                    }
                    ToastUtils.show("已删除");
                    refreshUi();
                } else {
                    // A server guest is not removed here. updateVipTags leads to showVipTag, and
                    // after confirmation to deleteVip and showVipDelete, which does the removal.
                    presenter.updateVipTags(inviteId, user.getUserid(), user.getInvite_id());
                }
            }
        });
    }

    /**
     * 提交并邀请
     */
    private void submitInvite() {
        // Reached only through confirmInvite, which has already checked that there is something to
        // send.
        if ("1".equals(inviteType) || "2".equals(inviteType)) {
            if (inviteUserLayout.getTag() instanceof String) {
                String userId = (String) inviteUserLayout.getTag();
                if (userId.equals(invitedUserId)) {
                    return;
                }
                // Sends updateWedding with the wedding id, the key compere or witness, and the
                // picked user id. Its result arrives in showWeddingUpdate.
                String key = "1".equals(inviteType) ? "compere" : "witness";
                HashMap<String, String> param = new HashMap<>();
                param.put("id", inviteId);
                param.put("key", key);
                param.put("value", userId);
                presenter.updateWedding(param);
            }
        } else {
            List<String> ids = new ArrayList<>();
            // Grid mode submits the ids of all unsubmitted picks in list order; the result arrives
            // in showInviteVipSubmit or showInviteVipSubmitError.
            for (MarryUserInfo user : userList) {
                if (StringUtils2.isNotEmpty(user.getIsNew())) {
                    ids.add(user.getUserid());
                }
            }
            presenter.submitInviteVip(inviteId, ids);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindPageData(MarryInviteVipPageResult result, boolean isSelectPhotos) {
        // A null result or data skips all binding, but refreshUi still runs at the end.
        if (result != null && result.getData() != null) {
            pageData = result.getData();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, result.getData().getTitle_url(), titleImage, 0);
            if (result.getData().getUserinfo() != null) {
                MarryInviteUserInfo userInfo = result.getData().getUserinfo();
                MarryUserInfo left = userInfo.getLeft();
                if (left != null) {
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(this, left.getAvatar(), leftAvatar, 0);
                    // These click handlers capture this bind's left user; a later bind replaces
                    // them with handlers for the new data.
                    leftAvatar.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(left.getClick_tag())) {
                            ConfigResponseParser.openLink(left.getClick_tag(), this);
                        }
                    });
                    leftNameText.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(left.getClick_tag())) {
                            ConfigResponseParser.openLink(left.getClick_tag(), this);
                        }
                    });
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(this, left.getAvatar_bg(), leftAvatarBg, 0);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, left.getLabel_icon(), leftLabelIcon, 0);
                    leftNameText.setText(left.getNickname());
                }
                MarryUserInfo right = userInfo.getRight();
                if (right != null) {
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(this, right.getAvatar(), rightAvatar, 0);
                    rightAvatar.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(right.getClick_tag())) {
                            ConfigResponseParser.openLink(right.getClick_tag(), this);
                        }
                    });
                    rightNameText.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(right.getClick_tag())) {
                            ConfigResponseParser.openLink(right.getClick_tag(), this);
                        }
                    });
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(this, right.getAvatar_bg(), rightAvatarBg, 0);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, right.getLabel_icon(), rightLabelIcon, 0);
                    rightNameText.setText(right.getNickname());
                }
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, userInfo.getNickname_bg(), nicknameBg, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, userInfo.getHeart_icon(), heartIcon, 0);
            }
            contentTitleText.setText(StringUtils2.nullToEmpty(result.getData().getContent_title()));
            descText.setText(StringUtils2.nullToEmpty(result.getData().getDesc_text()));
            // Grid mode rebuilds userList; single mode binds the invite card instead.
            if (!"1".equals(inviteType) && !"2".equals(inviteType)) {
                vipList = result.getData().getVip_list();
                if (vipList != null) {
                    // maxUserNum is updated before the list is built, because the placeholder
                    // checks below compare against it.
                    maxUserNum = ParseUtils.toIntOrDefault(vipList.getMax_num(), 8);
                    // Replace path: take the server list as is, or only the add cell when it is
                    // empty. The add cell is appended only while below maxUserNum, so 8 server
                    // guests with max 8 show no add cell and 5 show five plus the add cell.
                    if (isSelectPhotos) {
                        if (ListUtils.isNotEmpty(vipList.getUser_list())) {
                            userList.clear();
                            userList.addAll(vipList.getUser_list());
                            if (userList.size() < maxUserNum) {
                                userList.add(addPlaceholder);
                            }
                            hasServerUsers = true;
                        } else {
                            userList.clear();
                            userList.add(addPlaceholder);
                        }
                    } else {
                        // 从用户选择页面手动选择的用户列表添加到界面
                        List<MarryUserInfo> newUserList = new ArrayList<>();
                        // Merge path: keep the unsubmitted local picks that the server list does
                        // not already hold, matched by user id, and place them after the server's
                        // entries. For example, local picks A and B with server list B and C give
                        // B, C, A, then the add cell if under the limit.
                        List<MarryUserInfo> updateUserList = vipList.getUser_list();
                        boolean filter;
                        for (MarryUserInfo user : userList) {
                            if (StringUtils2.isNotEmpty(user.getUserid()) && StringUtils2.isNotEmpty(user.getIsNew())) {
                                if (ListUtils.isNotEmpty(updateUserList)) {
                                    filter = false;
                                    for (MarryUserInfo info : updateUserList) {
                                        // Server entries need a non-null user id here, since
                                        // equals is called on it.
                                        if (info.getUserid().equals(user.getUserid())) {
                                            filter = true;
                                            break;
                                        }
                                    }
                                    if (!filter) {
                                        newUserList.add(user);
                                    }
                                } else {
                                    newUserList.add(user);
                                }
                            }
                        }
                        // 添加接口返回列表
                        if (ListUtils.isNotEmpty(vipList.getUser_list())) {
                            userList.clear();
                            userList.addAll(vipList.getUser_list());
                            userList.addAll(newUserList);
                            if (userList.size() < maxUserNum) {
                                userList.add(addPlaceholder);
                            }
                            hasServerUsers = true;
                        } else {
                            userList.clear();
                            userList.addAll(newUserList);
                            if (userList.size() < maxUserNum) {
                                userList.add(addPlaceholder);
                            }
                        }
                    }
                }
            } else {
                MarryInviteVipPageResult.InviteUserBean invite_user = result.getData().getInvite_user();
                if (invite_user != null) {
                    inviteTitleText.setText(invite_user.getTitle());
                    // An empty id shows the empty card that starts a check; otherwise the card is
                    // bound and invitedUserId is recorded.
                    if (StringUtils2.isEmpty(invite_user.getUserid())) {
                        emptyInviteLayout.setVisibility(View.VISIBLE);
                        inviteUserLayout.setVisibility(View.GONE);
                    } else {
                        emptyInviteLayout.setVisibility(View.GONE);
                        inviteUserLayout.setVisibility(View.VISIBLE);
                        invitedUserId = invite_user.getUserid();
                        // For status "2" or "3" the id is not kept as invited, so the guards in
                        // confirmInvite and submitInvite allow the same user again.
                        if ("2".equals(invite_user.getInvite_status()) || "3".equals(invite_user.getInvite_status())) {
                            invitedUserId = "";
                        }
                        bindInviteUser(invite_user);
                    }
                    // The right button's text decides whether the button shows; its tag keeps
                    // right_button_tag.
                    if (StringUtils2.isNotEmpty(invite_user.getRight_button_text())) {
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setText(invite_user.getRight_button_text());
                        rightButton.setTag(invite_user.getRight_button_tag());
                    } else {
                        rightButton.setVisibility(View.GONE);
                    }
                }
            }
            // buttonInfo is refreshed on every successful bind, before refreshUi reads it.
            buttonInfo = result.getData().getButton_info();
            if (CollectionUtils.isNotEmpty(result.getData().getLocation_list())) {
                List<MarryInviteSceneBean> locationList = result.getData().getLocation_list();
                // A single location shows only the first row. Two or more show the first two and
                // the layout holding the second; entries past index 1 are ignored. Each row joins
                // title and content with nothing between.
                if (locationList.size() == 1) {
                    location1Text.setVisibility(View.VISIBLE);
                    locationIcon1.setVisibility(View.VISIBLE);
                    locationIcon2.setVisibility(View.GONE);
                    location2Text.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.GONE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, locationList.get(0).getIcon(), locationIcon1, 0);
                    location1Text.setText(locationList.get(0).getTitle() + "" + locationList.get(0).getContent());
                } else {
                    location1Text.setVisibility(View.VISIBLE);
                    locationIcon1.setVisibility(View.VISIBLE);
                    locationIcon2.setVisibility(View.VISIBLE);
                    location2Text.setVisibility(View.VISIBLE);
                    locationLayout.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, locationList.get(0).getIcon(), locationIcon1, 0);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, locationList.get(1).getIcon(), locationIcon2, 0);
                    location1Text.setText(locationList.get(0).getTitle() + "" + locationList.get(0).getContent());
                    location2Text.setText(locationList.get(1).getTitle() + "" + locationList.get(1).getContent());
                }
            } else {
                location1Text.setVisibility(View.GONE);
                locationIcon1.setVisibility(View.GONE);
                locationIcon2.setVisibility(View.GONE);
                location2Text.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
            }
        }
        // Runs even when nothing was bound, so the button text falls back to its default.
        refreshUi();
    }

    /**
     * Fills the single-invite card. The avatar and nickname carry click_tag as their view tag for
     * onClick.
     */
    private void bindInviteUser(MarryInviteVipPageResult.InviteUserBean user) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, user.getAvatar(), avatarImage, 0);
        avatarImage.setTag(user.getClick_tag());
        nicknameText.setTag(user.getClick_tag());
        nicknameText.setText(user.getNickname());
        ageText.setText(user.getAge());
        // Gender "1" picks the men's style; any other value, empty included, picks the women's.
        if ("1".equals(user.getGender())) {
            genderBgLayout.setBackgroundResource(R.drawable.marry_waiting_men_tv_bg);
            genderIcon.setImageResource(R.mipmap.um_search_condition_man);
        } else {
            genderBgLayout.setBackgroundResource(R.drawable.marry_waiting_woman_tv_bg);
            genderIcon.setImageResource(R.mipmap.um_search_condition_woman);
        }
        // A non-empty invite status shows its description and hides the confirm button; an empty
        // one shows the button.
        if (StringUtils2.isNotEmpty(user.getInvite_status())) {
            inviteStatusText.setVisibility(View.VISIBLE);
            inviteStatusText.setText(user.getInvite_status_desc());
            confirmButton.setVisibility(View.GONE);
        } else {
            inviteStatusText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开用户选择页面
     */
    private void openUserSelector() {
        // Does nothing until page data has been bound.
        if (pageData == null) {
            return;
        }
        List<String> filterIds = new ArrayList<>();
        for (MarryUserInfo user : userList) {
            if (StringUtils2.isNotEmpty(user.getUserid())) {
                filterIds.add(user.getUserid());
            }
        }

        // Remaining slots are counted before the page's extra filter ids are merged, so those ids
        // only hide users in the selector and do not use up slots. For example, max 8 with 3
        // entries having ids leaves 5.
        int maxCanSelectNum = maxUserNum - filterIds.size();
        String title = "邀请贵宾";

        if (pageData != null) {
            if (ListUtils.isNotEmpty(pageData.getFilter_userids())) {
                filterIds.addAll(pageData.getFilter_userids());
            }
            if (StringUtils2.isNotEmpty(pageData.getUserlist_title())) {
                title = pageData.getUserlist_title();
            }
        }

        Intent intent = new Intent(this, MarrySelectedUserActivity.class);
        // The filter ids go as a JSON string; the selector's result comes back under request code
        // 1000.
        intent.putExtra("users", new GsonParser().toJsonString(filterIds));
        intent.putExtra("max_number", maxCanSelectNum);
        intent.putExtra("page_title", title);
        startActivityForResult(intent, 1000);
    }

    private void adjustMinHeight() {
        // Example: a 2000 px screen, a 60 px status bar and 120 dp at density 3 (360 px) give a
        // minimum height of 1700 px.
        int minHeight = CommonUtils.getScreenHeight() + DeviceUiUtils.getStatusBarHeight() - DensityUtils.dipToPx(ApplicationBase.context, 120);
        rootLayout.setMinHeight(minHeight);
    }

    private void initData() {
        // the presenter registers itself through setPresenter
        new MarryPresenter(this);

        // Page data passed under KEY_DATA is bound directly with the replace flag and no request
        // is made; otherwise it is fetched with the same flag.
        MarryInviteVipPageResult result = (MarryInviteVipPageResult) getIntent().getSerializableExtra("KEY_DATA");
        if (result != null) {
            bindPageData(result, true);
        } else {
            presenter.loadInviteVipPage(paramsString, true);
        }
    }

    private void initView() {
        confirmButton = (RelativeLayout) findViewById(R.id.rl_marry_wed_confirm_invite);
        rootLayout = (ConstraintLayout) findViewById(R.id.constraint_layout);
        selectedCountLayout = (RelativeLayout) findViewById(R.id.select_count_rl);
        confirmText = (TextView) findViewById(R.id.confirm);
        titleText = (TextView) findViewById(R.id.title);
        bottomBar = findViewById(R.id.bottombar);
        descText = (TextView) findViewById(R.id.tv_desc);

        leftAvatar = (ImageView) findViewById(R.id.iv_left_avatar);
        rightAvatar = (ImageView) findViewById(R.id.iv_right_avatar);

        leftAvatarBg = (ImageView) findViewById(R.id.iv_avatar_left_bg);
        rightAvatarBg = (ImageView) findViewById(R.id.iv_avatar_right_bg);

        leftLabelIcon = (ImageView) findViewById(R.id.iv_left_label_icon);
        rightLabelIcon = (ImageView) findViewById(R.id.iv_right_label_icon);

        leftNameText = (TextView) findViewById(R.id.tv_left_name);
        rightNameText = (TextView) findViewById(R.id.tv_right_name);

        contentTitleText = (TextView) findViewById(R.id.vip_title);

        location1Text = (TextView) findViewById(R.id.tv_location1);
        location2Text = (TextView) findViewById(R.id.tv_location2);
        locationIcon1 = (ImageView) findViewById(R.id.iv_location1);
        locationIcon2 = (ImageView) findViewById(R.id.iv_location2);

        titleImage = (ImageView) findViewById(R.id.iv_title);
        nicknameBg = (ImageView) findViewById(R.id.iv_nickname_bg);
        heartIcon = (ImageView) findViewById(R.id.iv_heartIcon);
        userRecyclerView = (RecyclerView) findViewById(R.id.user_list);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        confirmButton.setOnClickListener(v -> confirmInvite());

        vipLayout = (ViewGroup) findViewById(R.id.vip_list_layout);
        hostLayout = (ViewGroup) findViewById(R.id.host_layout);

        // Depends on inviteType, so onCreate must parse the params before calling initView.
        if ("1".equals(inviteType) || "2".equals(inviteType)) {
            vipLayout.setVisibility(View.GONE);
            hostLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            hostLayout.setVisibility(View.GONE);
        }

        inviteTitleText = (TextView) findViewById(R.id.invite_title);
        emptyInviteLayout = (ViewGroup) findViewById(R.id.empty_host_layout);
        emptyInviteLayout.setOnClickListener(this);
        inviteUserLayout = (ViewGroup) findViewById(R.id.host_layout_bg);
        avatarImage = (ImageView) findViewById(R.id.user_avatar_iv);
        nicknameText = (TextView) findViewById(R.id.text_nick);
        genderBgLayout = (ViewGroup) findViewById(R.id.user_attribute_layout);
        genderIcon = (ImageView) findViewById(R.id.wealth_icon_iv);
        ageText = (TextView) findViewById(R.id.txt_age);
        rightButton = (TextView) findViewById(R.id.btn_right);
        avatarImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        inviteStatusText = (TextView) findViewById(R.id.invite_status_text);

        locationLayout = (ViewGroup) findViewById(R.id.location_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 用户列表页
        if (requestCode == 1000) {
            if (data == null) {
                return;
            }
            String jsonString = data.getStringExtra("users");
            if (StringUtils2.isNotEmpty(jsonString)) {
                List<MarryUserInfo> users = new GsonParser().parseType(jsonString, new TypeToken<List<MarryUserInfo>>() {
                }.getType());
                if (ListUtils.isNotEmpty(users)) {
                    // The add cell is taken out before appending so that it stays last, and it is
                    // re-added only while below maxUserNum.
                    userList.remove(addPlaceholder);

                    // Each pick is marked "1" when server guests exist and "0" otherwise. Both
                    // values are non-empty, so every pick counts as unsubmitted in getNewUserCount
                    // and submitInvite.
                    if (hasServerUsers) {
                        for (MarryUserInfo user : users) {
                            user.setIsNew("1");
                        }
                    } else {
                        for (MarryUserInfo user : users) {
                            user.setIsNew("0");
                        }
                    }

                    userList.addAll(users);

                    if (userList.size() < maxUserNum) {
                        userList.add(addPlaceholder);
                    }
                    refreshUi();
                }
            }
        }
        // 好友列表页
        if (requestCode == 2111 || requestCode == 2112) {
            // Friends-list result: an empty user id is ignored.
            if (data == null) {
                return;
            }
            String userId = data.getStringExtra("KEY_USERID");
            if (StringUtils2.isEmpty(userId)) {
                return;
            }
            String nickName = data.getStringExtra("KEY_NICKNAME");
            String avatar = data.getStringExtra("KEY_AVATAR");
            String gender = data.getStringExtra("KEY_GENDER");
            String age = data.getStringExtra("KEY_AGE");

            emptyInviteLayout.setVisibility(View.GONE);
            inviteUserLayout.setVisibility(View.VISIBLE);
            // The card's tag stores the picked id that confirmInvite, submitInvite and onClick
            // read. The bean below is built only from the returned extras.
            inviteUserLayout.setTag(userId);

            MarryInviteVipPageResult.InviteUserBean user = new MarryInviteVipPageResult.InviteUserBean();
            user.setAge(age);
            user.setGender(gender);
            user.setAvatar(avatar);
            user.setNickname(nickName);
            user.setUserid(userId);
            bindInviteUser(user);
        }
    }

    @Override
    public void onClick(View v) {
        // For the avatar or nickname, a String tag from bindInviteUser is opened as a link.
        // Otherwise the profile of the user picked in the card opens, and with neither, nothing
        // happens.
        if (v.getId() == R.id.user_avatar_iv || v.getId() == R.id.text_nick) {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.openLink((String) v.getTag(), this);
            } else if (inviteUserLayout.getTag() instanceof String) {
                UserInfoDetailLauncher.startUserInfoDetail(this, (String) inviteUserLayout.getTag());
            }
        } else if (v.getId() == R.id.empty_host_layout) {
            // A tap on the empty card asks the server to check with an empty value;
            // showWeddingCheck then opens a popup or the friends list.
            String key = "1".equals(inviteType) ? "compere" : "witness";
            HashMap<String, String> param = new HashMap<>();
            param.put("id", inviteId);
            param.put("key", key);
            param.put("value", "");
            presenter.checkWedding(param);
        } else if (v.getId() == R.id.btn_right) {
            String key = "1".equals(inviteType) ? "compere" : "witness";
            HashMap<String, String> param = new HashMap<>();
            param.put("id", inviteId);
            param.put("key", key);
            // The right button checks with the newly picked id when there is one, else with the id
            // already invited.
            if (inviteUserLayout.getTag() instanceof String) {
                param.put("value", (String) inviteUserLayout.getTag());
            } else {
                param.put("value", invitedUserId);
            }
            presenter.checkWedding(param);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marry_activity_invite_vip_new);

        StatusBarUtils.setStatusBarColor(this, R.color.bg_80, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.root_layout));

        // The params are parsed first because initView reads inviteType.
        paramsString = getIntent().getStringExtra("key_params");
        inviteType = ConfigResponseParser.getParamPrefixValue(paramsString, "type=");
        inviteId = ConfigResponseParser.getParamPrefixValue(paramsString, "id=");

        statusBar = new FaceGifHelper(this);
        statusBar.setFaceSize(R.color.common_c_f6d898);
        statusBar.setAnimated(true);
        statusBar.setEnabled(true);
        statusBar.startThread();

        // initUserList must run before initData, because binding page data calls refreshUi, which
        // notifies the adapter. initData creates the presenter, so nothing earlier may use it.
        initView();
        initUserList();
        initData();
        // Runs again after initData, so the button text and title are set even while the page is
        // still being fetched.
        refreshUi();
        adjustMinHeight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, then clears and stops the helper started in onCreate.
        if (presenter != null) {
            presenter.detachView();
        }
        if (statusBar != null) {
            statusBar.clearCaches();
            statusBar.stopThread();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMsg) {
        super.onMessageEvent(eventMsg);
        // Handles marry_EVENT_CODE_009 carrying a MarryCmdUpdateInviteUser. Other actions only
        // reach the base class.
        if ("marry_EVENT_CODE_009".equals(eventMsg.getAction())) {
            if (eventMsg.getData() instanceof MarryCmdUpdateInviteUser) {
                MarryCmdUpdateInviteUser cmd = (MarryCmdUpdateInviteUser) eventMsg.getData();
                // Copies the invite status and its description onto every entry with the same user
                // id; the add cell is skipped by the non-empty id check.
                for (MarryUserInfo user : userList) {
                    if (StringUtils2.isNotEmpty(user.getUserid())) {
                        if (user.getUserid().equals(cmd.getUserid())) {
                            user.setInvite_status(cmd.getInvite_status());
                            user.setInvite_status_desc(cmd.getInvite_status_desc());
                        }
                    }
                }
                refreshUi();
            }
        }
    }

    @Override
    public void showInviteVipSubmit(MarryInviteVipSubmitResult result) {
        // After a grid submit: toast the server text, then send a reserve chat message for each
        // entry that carries one.
        if (result != null) {
            ToastUtils.show(result.getContent());
        }
        if (result != null && result.getData() != null) {
            if (result.getData().getMessage_list() != null) {
                for (MarryMessageBean messageBean : result.getData().getMessage_list()) {
                    MarryMessageBean.InviteMessageBean message = messageBean.getMessage();
                    if (message != null) {
                        ChatModuleManager.getInstance().sendMarryReserveMessage(message.getType(), messageBean.getUserid(),
                                messageBean.getContent(), messageBean.getMessageid(), message.getInvite_message());
                    }
                }
            }
        }
        MarryLiveActionManager.getInstance().sendRefreshBroadcast();

        // Closes the screen when ContentFragment.isFragmentAlive is true. Otherwise it reloads
        // with the replace flag, so the list is rebuilt from the server's.
        if (ContentFragment.isFragmentAlive) {
            finish();
        } else {
            presenter.loadInviteVipPage(paramsString, true);
        }
    }

    @Override
    public void showVipTag(CommonTagBean model, String toUserId, String userId, String inviteId) {
        // Reached from the close icon on a server guest through updateVipTags. Without a popup,
        // deleteVip runs at once; the three ids are passed through unchanged.
        if (model.getPopup() != null) {
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setResultCallback(new ResultCallback() {
                @Override
                public void callback(int resultCode, Object resultData, Object resultExp, Object resultExt) {
                    // This dialog returns its link in the fourth argument, and only TAG_CONFIRM
                    // there triggers deleteVip.
                    if (resultExt instanceof String) {
                        String link = (String) resultExt;
                        if (TAG_CONFIRM.equals(link)) {
                            presenter.deleteVip(toUserId, userId, inviteId);
                        }
                    }
                }

                @Override
                public void callback(int resultCode, Object resultData) {

                }
            });
            handler.showConfirmDialog(this, model.getPopup());
        } else {
            presenter.deleteVip(toUserId, userId, inviteId);
        }
    }
}
