/*
 * Shows the screen for a user who has received an invitation, taking its `invite_id` from the
 * `KEY_INTENT_CFG` intent extra. It first draws the last response saved in the app cache, then
 * asks the presenter for fresh data. That data arrives in `showToInviteResult`, which draws the
 * inviter's details, saves the data back to the cache and redraws the rest of the screen.
 * Rendering stores URLs and dialog definitions in view tags, and `onClick` reads them back. Event
 * bus messages whose `invite_id` matches this screen close it, and some of them first open a
 * follow-up page.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.cp.adapter.CpInviteInteractAdapter;
import com.obdario.cp.adapter.CpInviteRulesAdapter;
import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.cp.bean.result.CpToInviteResult;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpToInviteView;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.me.view.state.SuperNumberIconHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * cp 被邀请
 */
@EventBusEnabled
public class CpBeInviteActivity extends CpBaseActivity implements CpToInviteView, View.OnClickListener {
    private RecyclerView          interactList;
    private ImageView             avatarImage;
    private ImageView             nobilityIcon;
    private ImageView             superNumIcon;
    private ImageView             carIcon;
    private TextView              nicknameText;
    private RecyclerView          rulesList;
    private ImageView             playBgImage;
    private ImageView             playTitleImage;
    private ImageView             ruleBgImage;
    private ImageView             ruleTitleImage;
    private TextView              bottomText;
    private ImageView             giftImage;
    private TextView              inviteDescText;
    private TextView              firstButton;
    private TextView              secondButton;
    /**
     * Assigned only through `setPresenter`; `onDestroy` checks for null in case it was never set.
     */
    private CpPresenter           presenter;
    private CpInviteInteractAdapter interactAdapter;
    private CpInviteRulesAdapter    rulesAdapter;

    /**
     * Compared with the `invite_id` parameter of incoming event messages, so events about other
     * invitations are ignored.
     */
    private String    inviteId;
    /**
     * The raw config string from the intent, passed unchanged to `loadToInvite`.
     */
    private String    intentConfig;
    /**
     * Created in `initData` before `loadCachedInvite`, which needs it to parse the cached JSON; it
     * is later used again to serialize fresh data.
     */
    private GsonParser gson;
    private ImageView avatarVerifyIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_be_invite_layout);
		dialogCheckEnabled = false;
        StatusBarUtils.setStatusBarColor(this, R.color.transparent, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.cp_status_view));

        intentConfig = getIntent().getStringExtra("KEY_INTENT_CFG");
        inviteId = ConfigResponseParser.getParameter(intentConfig, "invite_id");
        // `initView` must run first, because `initData` binds the adapters to the RecyclerViews
        // found there, and the cached render writes into those views.
        initView();
        initData();
		SvgaCacheManager.getInstance().preloadCp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Fills the screen at once from the previous response, so it is not blank while the request
     * runs. The cache key is the same for every invitation, so this shows whatever was saved last.
     * `renderInviteData` does not draw user info, so the avatar and name stay unset until fresh
     * data arrives.
     */
    private void loadCachedInvite() {
        String inviteJson = AppCacheDao.getInstance().getJsonByKey("KEY_CP_BE_INVITE");
        if (StringUtil2.isNotBlank(inviteJson)) {
            renderInviteData(gson.parse(inviteJson, CpToInviteResult.DataBean.class));
        }
    }

    private void openUrl(String url) {
        ConfigResponseParser.openTag(url, this);
    }

    /**
     * Draws the play section, rule section, invite section and buttons, which are each optional. A
     * null section is skipped and its views keep what they showed before, such as the cached
     * render. Images load only for non-empty URLs, and null HTML text becomes an empty string
     * before `Html.fromHtml`.
     */
    private void renderInviteData(CpToInviteResult.DataBean toInviteResultData) {
        if (toInviteResultData == null) {
            return;
        }
        if (toInviteResultData.getCp_play_desc() != null) {
            CpToInviteResult.PlayDescBean cp_play_desc = toInviteResultData.getCp_play_desc();
            interactAdapter.setNewData(cp_play_desc.getDesc_list());
            if (StringUtils2.isNotEmpty(cp_play_desc.getBg())) {
                ImageLoadManager.getInstance().displayWithPlaceholder(this, cp_play_desc.getBg(), playBgImage, 0);
            }
            if (StringUtils2.isNotEmpty(cp_play_desc.getTitle())) {
                ImageLoadManager.getInstance().displayWithPlaceholder(this, cp_play_desc.getTitle(), playTitleImage, 0);
            }
            bottomText.setText(Html.fromHtml(StringUtils2.nullToEmpty(cp_play_desc.getBottom_text())));
        }

        if (toInviteResultData.getCp_rule_desc() != null) {
            CpToInviteResult.RuleDescBean cp_rule_desc = toInviteResultData.getCp_rule_desc();
            rulesAdapter.setNewData(cp_rule_desc.getDesc_list());
            if (StringUtils2.isNotEmpty(cp_rule_desc.getBg())) {
                ImageLoadManager.getInstance().displayWithPlaceholder(this, cp_rule_desc.getBg(), ruleBgImage, 0);
            }
            if (StringUtils2.isNotEmpty(cp_rule_desc.getTitle())) {
                ImageLoadManager.getInstance().displayWithPlaceholder(this, cp_rule_desc.getTitle(), ruleTitleImage, 0);
            }
        }

        if (toInviteResultData.getInvite_info() != null) {
            CpToInviteResult.InviteInfoBean invite_info = toInviteResultData.getInvite_info();
            if (StringUtils2.isNotEmpty(invite_info.getGift_url())) {
                ImageLoadManager.getInstance().displayWithPlaceholder(this, invite_info.getGift_url(), giftImage, 0);
            }
            inviteDescText.setText(Html.fromHtml(StringUtils2.nullToEmpty(invite_info.getDesc())));
        }

        // At most the first two buttons are used. Each stores its tag string as the plain view tag
        // and its pop dialog under `tag_dialog_button`, which `onClick` reads. For example, a
        // one-element list updates only `firstButton`, and `secondButton` keeps its earlier text
        // and tags.
        if (ListUtils.isNotEmpty(toInviteResultData.getButton())) {
            CpToInviteResult.ButtonBean buttonBean = toInviteResultData.getButton().get(0);
            firstButton.setText(buttonBean.getText());
            firstButton.setTag(buttonBean.getTag());
            firstButton.setTag(R.id.tag_dialog_button, buttonBean.getPop());
            if (toInviteResultData.getButton().size() > 1) {
                CpToInviteResult.ButtonBean buttonBean1 = toInviteResultData.getButton().get(1);
                secondButton.setText(buttonBean1.getText());
                secondButton.setTag(buttonBean1.getTag());
                secondButton.setTag(R.id.tag_dialog_button, buttonBean1.getPop());
            }
        }
    }

    /**
     * Both callbacks are empty, so nothing happens here after the dialog closes. The arguments `5`
     * and `""` are passed as given.
     */
    private void showDialogButton(DialogButton dialog) {
        if (dialog == null) {
            return;
        }
        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
        dialogButtonHandler.setCallback(new ResultCallback() {
            @Override
            public void callback(int code, Object msg) {
            }

            @Override
            public void callback(int code, Object msg, Object obj, Object extra) {
            }
        });
        dialogButtonHandler.show(this, 5, "", dialog);
    }

    /**
     * Builds the presenter, the parser and both list adapters, starting with empty lists. It then
     * renders the cached data before starting the network load.
     */
    private void initData() {
        // the presenter registers itself through setPresenter
        new CpPresenterImpl2(this);
        gson = new GsonParser();
        interactAdapter = new CpInviteInteractAdapter(R.layout.cp_interact_item_layout, new ArrayList<>());
        interactAdapter.bindToRecyclerView(interactList);
        rulesAdapter = new CpInviteRulesAdapter(R.layout.cp_rules_item_layout, new ArrayList<>());
        rulesAdapter.bindToRecyclerView(rulesList);
        loadCachedInvite();

        // The outcome comes back through `showToInviteResult` on success or `onToInviteError` on
        // failure.
        presenter.loadToInvite(intentConfig);
    }

    private void initView() {
        interactList = findViewById(R.id.cp_interact_rv);
        firstButton = findViewById(R.id.tv_apply_buy);
        secondButton = findViewById(R.id.cp_be_invited_refused_tv);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        // Two columns, and the decoration below spaces them.
        interactList.setLayoutManager(new GridLayoutManager(this, 2));
        final int a = DensityUtils.dpToPx(this, 3.5f);
        final int b = DensityUtils.intDpToPx(this, 12);
        interactList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State
                state) {
                // Even positions are the left column and get a right inset; odd positions get a
                // left inset. The gap between the columns is therefore 2 × 3.5dp = 7dp in pixels,
                // and every item gets 12dp above it. For example, position 3 is odd, so it gets
                // `left = a` and `right = 0`.
                int position = parent.getChildLayoutPosition(view);
                if (position % 2 == 0) {
                    outRect.right = a;
                    outRect.left = 0;
                } else {
                    outRect.right = 0;
                    outRect.left = a;
                }
                outRect.top = b;
            }
        });
        avatarImage = findViewById(R.id.user_avatar_iv);
        rulesList = findViewById(R.id.cp_rules_rv);
        rulesList.setLayoutManager(new LinearLayoutManager(this));
        playBgImage = findViewById(R.id.cp_play_bg_iv);
        playTitleImage = findViewById(R.id.cp_how_to_play_iv);
        bottomText = findViewById(R.id.cp_action_desc_tv);
        ruleBgImage = findViewById(R.id.cp_rule_bg_iv);
        ruleTitleImage = findViewById(R.id.cp_rule_title_iv);

        // Both lists stop taking part in nested scrolling with an enclosing scrolling parent.
        interactList.setNestedScrollingEnabled(false);
        rulesList.setNestedScrollingEnabled(false);

        giftImage = findViewById(R.id.cp_invite_gift_iv);
        inviteDescText = findViewById(R.id.cp_invite_desc_tv);
        nicknameText = findViewById(R.id.cp_user_name_tv);
        nobilityIcon = findViewById(R.id.cp_user_nobility_iv);
        superNumIcon = findViewById(R.id.cp_user_super_num_iv);
        carIcon = findViewById(R.id.cp_user_car_iv);

        // These clicks open the tag set in `showToInviteResult`. Before that the tag is null and
        // the click does nothing.
        nicknameText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        avatarVerifyIcon = findViewById(R.id.cp_user_verify_iv);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A null result or null data is ignored. User info is drawn only here, and the remaining
     * sections are drawn by `renderInviteData`.
     */
    @Override
    public void showToInviteResult(CpToInviteResult toInviteResult) {
        if (toInviteResult != null && toInviteResult.getData() != null) {
            CpToInviteResult.DataBean toInviteResultData = toInviteResult.getData();
            if (toInviteResultData.getUserinfo() != null) {
                CpToInviteResult.UserInfoBean inviteUser = toInviteResultData.getUserinfo();
                ImageLoadManager.getInstance().displayDefault(this, inviteUser.getAvatar(), avatarImage);
                nicknameText.setText(inviteUser.getNickname());
                // Passes the nobility level to `loadAvatarImage` to fill the nobility icon.
                CommonUtils.loadAvatarImage(this, nobilityIcon, inviteUser.getNobility_level());
                SuperNumberIconHelper.getInstance().showSuperNumberIcon(inviteUser.getSuper_num_level(), superNumIcon);
                if (StringUtils2.isNotEmpty(inviteUser.getCar_icon())) {
                    carIcon.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().displayWithPlaceholder(this, inviteUser.getCar_icon(), carIcon, 0);
                } else {
                    carIcon.setVisibility(View.GONE);
                }
                // The same tag goes on both the name and the avatar, so clicking either opens the
                // same target.
                nicknameText.setTag(inviteUser.getTag());
                avatarImage.setTag(inviteUser.getTag());

                // The verify badge appears only when `avatar_verify` is exactly the string "1";
                // null or any other value hides it.
                if ("1".equals(inviteUser.getAvatar_verify())) {
                    avatarVerifyIcon.setVisibility(View.VISIBLE);
                } else {
                    avatarVerifyIcon.setVisibility(View.GONE);
                }
            }

            // Saved before rendering, and it overwrites the single shared cache entry that
            // `loadCachedInvite` reads next time.
            AppCacheDao.getInstance().saveJson("KEY_CP_BE_INVITE", gson.toJsonString(toInviteResultData));

            renderInviteData(toInviteResultData);
        }
    }

    @Override
    public void onToInviteError(NetResult netResult) {
        // Failure handling is left entirely to the base class.
        handleErrorAction(netResult);
    }

    /**
     * The two action buttons share one branch. The avatar and name share another, and the close
     * icon ends the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cp_be_invited_refused_tv:
            case R.id.tv_apply_buy:
                // A `DialogButton` under `tag_dialog_button` takes priority over the plain string
                // tag. If neither is present, for example before any data has been rendered, the
                // click does nothing.
                Object obj = view.getTag(R.id.tag_dialog_button);
                Object objUrl = view.getTag();

                if (obj instanceof DialogButton) {
                    showDialogButton((DialogButton) obj);
                } else if (objUrl instanceof String) {
                    openUrl((String) objUrl);
                }
                break;
            case R.id.user_avatar_iv:
            case R.id.cp_user_name_tv:
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.openTag((String) view.getTag(),this);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread and lets the base class see each message before the codes are
     * handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        // Code 001 opens the invite tag if there is one, sends code 006 and finishes. Code 002
        // opens the invite tag or the home page and finishes. Other codes are ignored here.
        super.onMessageEvent(message);
        switch (message.getCode()) {
            case "cp_EVENT_CODE_001":
                if (message.getData() instanceof CpActionResult) {
                    CpActionResult actionResult = (CpActionResult) message.getData();
                    // A null `inviteId` is compared as "", so an event matches only when its
                    // extracted `invite_id` equals the id from the intent. The `return` exits the
                    // whole method for events about other invitations.
                    String inviteIdPutExtra = ConfigResponseParser.getParameter(actionResult.getParams(), "invite_id");
                    if (!StringUtils2.nullToEmpty(inviteId).equals(inviteIdPutExtra)) {
                        return;
                    }
                    if(actionResult.getData() != null && StringUtils2.isNotEmpty(actionResult.getData().getCp_invite_tag())){
                        ConfigResponseParser.openTag(actionResult.getData().getCp_invite_tag(),this);
                    }
                    // Code 006 is sent after the optional tag is opened and before this screen
                    // finishes.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_006"));
                    finish();
                }
                break;
            case "cp_EVENT_CODE_002":
                if (message.getData() instanceof CpActionResult) {
                    CpActionResult actionResult = (CpActionResult) message.getData();
                    String inviteIdPutExtra = ConfigResponseParser.getParameter(actionResult.getParams(), "invite_id");
                    if (!StringUtils2.nullToEmpty(inviteId).equals(inviteIdPutExtra)) {
                        return;
                    }
                    if(actionResult.getData() != null && StringUtils2.isNotEmpty(actionResult.getData().getCp_invite_tag())){
                        ConfigResponseParser.openTag(actionResult.getData().getCp_invite_tag(),this);
                    } else {
                        // With no invite tag, the screen falls back to `CpHomePageActivity`.
                        // `cp_id` is added only when the result has data, so a null data object
                        // starts the page without that extra.
                        Intent intent = new Intent(this, CpHomePageActivity.class);
                        if (actionResult.getData() != null) {
                            intent.putExtra("cp_id", actionResult.getData().getCp_id());
                        }
                        startActivity(intent);
                    }
                    finish();
                } else if (message.getData() instanceof String) {
                    String inviteIdPutExtra = ConfigResponseParser.getParameter((String) message.getData(), "invite_id");
                    if (!StringUtils2.nullToEmpty(inviteId).equals(inviteIdPutExtra)) {
                        return;
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
