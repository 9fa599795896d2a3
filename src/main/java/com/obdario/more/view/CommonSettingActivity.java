/*
 * Builds a settings screen whose rows come from a CommonSettingTask response, shows them in a
 * RecyclerView, and pushes each switch change back through an async task before the row's checked
 * flag is updated. onCreate reads the optional "scene" extra, which picks the title text and is
 * handed to the loading task. doAfterAscTaskSuccess flattens the returned groups of ConfigData
 * into the shared items list, with SpaceBean gaps between groups and divider lines between rows.
 * Row events arrive through MoreSettingBinder: four local-only switches are written to preferences
 * in onCheckedChanged, other switches are intercepted on ACTION_DOWN in onTouch, and plain rows
 * route elsewhere in onClick. Each update method posts one value, then on errno 0 finds the row in
 * items by key, sets its checked flag and refreshes the whole adapter.
 */
package com.obdario.more.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.dating.model.VideoDatingOpenBean;
import com.obdario.dating.model.result.VideoDatingHomePageResult;
import com.obdario.dating.view.dialog.VideoDatingIncentiveDialog;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.discover.task.DiscoverMenuTask;
import com.obdario.more.adapter.binder.MoreSettingBinder;
import com.obdario.more.asynctask.CommonSettingTask;
import com.obdario.share2.CacheManager;
import com.obdario.dating.async.VideoDatingOpenTask;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 通用设置页
 * obdario://common_setting
 * obdario://common_setting?scene=discover
 * obdario://common_setting?scene=chat
 */
public class CommonSettingActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener, AsyncTaskCallback<CommonSettingBean>, View.OnTouchListener, View.OnClickListener {

    /**
     * Title bar found in initTitle. Its text depends on scene, and its left icon closes the page.
     */
    private CommonTitleView titleView;

    /**
     * Created in initView over the same items instance. After items is cleared or edited, a
     * notifyDataSetChanged call is enough to redraw.
     */
    private MultiTypeAdapter adapter;
    /**
     * Holds SpaceBean gaps and ConfigData rows in display order. The update callbacks search this
     * list by key and change the matching ConfigData objects in place, so row objects must stay
     * the ones that were added here.
     */
    private Items items = new Items();
    /**
     * 分隔间隙空间
     */
    private SpaceBean topSpace;
    /**
     * Line of 1 raw pixel, inset 14dp on both sides. It goes between two shown rows of the same
     * group, while topSpace opens each group and closes the list. Both instances are reused, so
     * the same object appears many times in items.
     */
    private SpaceBean dividerSpace;

    private RecyclerView recyclerView;
    /**
     * Replaced with a new indicator on each confirmed cache clear. It is dismissed only inside the
     * clearCache callback.
     */
    private CustomizecLoadingProgress progress;

    /**
     * Null when the intent has no "scene" extra. The values "chat" and "discover" change the
     * title, and the raw value is passed to CommonSettingTask either way.
     */
    private String scene; //通用设置页的场景

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        // Read before initTitle and initData, because both of them branch on or forward the scene.
        scene = getIntent().getStringExtra("scene");
        initTitle();
        // The adapter must exist before initData starts the task, because the success callback
        // calls adapter.notifyDataSetChanged.
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new MultiTypeAdapter(items);
        // A single binder serves every ConfigData row and forwards that row's touch, click and
        // checked-change events back to this activity. The handlers tell rows apart by the
        // ConfigData tag on the view.
        MoreSettingBinder binder = new MoreSettingBinder();
        binder.setOnTouchListener(this);
        binder.setOnClickListener(this);
        binder.setOnCheckedChangeListener(this);
        // Rows are registered by the ConfigData class, so every key uses the same row layout.
        // Behaviour differs only in the handlers below.
        adapter.register(CommonSettingBean.ConfigData.class, binder);

        // Each SpaceBean in items is drawn by CommonSpaceBinder using its height, colour and
        // margins.
        adapter.register(SpaceBean.class, new CommonSpaceBinder());

        // Group gap of 10dp, converted to pixels for this screen's density. The colour is given as
        // a resource id.
        topSpace = new SpaceBean(DensityUtils.dpToPx(this, 10), R.color.center_850);

        // The height is the literal 1, not converted from dp. Only the side margins go through
        // dpToPx.
        dividerSpace = new SpaceBean(1, R.color.center_852);
        dividerSpace.setMarginLeft(DensityUtils.dpToPx(this, 14));
        dividerSpace.setMarginRight(DensityUtils.dpToPx(this, 14));

        // Vertical linear list. Spacing comes from the SpaceBean items rather than from item
        // decorations.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // The activity is passed in and implements AsyncTaskCallback<CommonSettingBean>. Building
        // the rows happens in doAfterAscTaskSuccess, and doAfterAscTaskError only shows a toast.
        CommonSettingTask task = new CommonSettingTask(this, scene);
        task.execute();
    }

    private void initTitle() {
        titleView = findViewById(R.id.common_title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // Comparisons start from the literal so a null scene falls to the default title instead of
        // throwing. Any value other than "chat" or "discover" also gets the default title.
        if ("chat".equals(scene)) {
            titleView.getTv_title().setText("私聊页管理");
        } else if ("discover".equals(scene)) {
            titleView.getTv_title().setText("发现页管理");
        } else {
            titleView.getTv_title().setText("通用设置");
        }

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.back_btn_selector);
        // The back icon only finishes the activity. It does not return a result or save anything.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doAfterAscTaskSuccess(CommonSettingBean result) {
        // A null result, a null config list or a nonzero errno leaves items untouched. On first
        // load that means an empty list.
        if (result != null && result.getConfig() != null && result.errno == 0) {
            // Cleared first so that a second delivery replaces the rows instead of appending to
            // them.
            items.clear();
            // Example with groups [[A,B],[C]] and every row shown: topSpace, A, dividerSpace, B,
            // topSpace, C, topSpace. If A is hidden instead, isFirst stays true until B, giving
            // topSpace, B, topSpace, C, topSpace. A group whose rows are all hidden adds nothing.
            for (List<CommonSettingBean.ConfigData> list : result.getConfig()) {
                boolean isFirst = true;
                for (int i = 0; i < list.size(); i++) {
                    CommonSettingBean.ConfigData config = list.get(i);
                    // prepareConfigItem both decides visibility and sets the row's checked flag.
                    // Its side effect happens before the row is added.
                    final boolean show = prepareConfigItem(config);
                    if (!show) {
                        continue;
                    }

                    // The cache row's description is recomputed from CacheManager each load, so
                    // any server-supplied desc for the "clear" key is overwritten.
                    // handleClearClick uses the same call after clearing.
                    if ("clear".equals(config.getKey())) {
                        config.setDesc(CacheManager.getInstance().onCleared());
                    }
                    // isFirst changes only when a row is actually added, so the group gap goes
                    // before the first visible row rather than the first row in the data.
                    if (isFirst) {
                        items.add(topSpace);
                        isFirst = false;
                    } else {
                        items.add(dividerSpace);
                    }
                    items.add(config);
                }
            }
            // The closing gap depends only on the group list not being empty, not on any row
            // having been shown. If every row is filtered out, items holds just this one gap.
            if (ListUtils.isNotEmpty(result.getConfig())) {
                items.add(topSpace);
            }

            // A full refresh, because the list was rebuilt from scratch.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false only for the autoplay and praises keys when their gates fail. Every other key,
     * including ones not listed, is shown, and an unlisted key keeps whatever checked value the
     * response gave it. A String switch throws NullPointerException on a null value, so each row
     * needs a non-null key.
     */
    private boolean prepareConfigItem(CommonSettingBean.ConfigData config) {
        switch (config.getKey()) {
            case "mobileweb_video_autoplay":
                // Autoplay is shown only when AfterBean's video_auto_play is "1". Its checked
                // state is a local boolean whose default is true and which onCheckedChanged writes
                // under the same key.
                if (!"1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
                    return false;
                }
                config.setChecked(PreferenceUtils.getBoolean("play_on_mobile_network", true));
                break;
            case "praises_send_message":
                // The praises row is hidden unless isNeedBlogSendMessageEntry passes. When shown,
                // it reads a per-user flag whose default "0" means unchecked.
                if (!isNeedBlogSendMessageEntry()) {
                    return false;
                }
                // Keys are per user: with user id 1001 the key is "common_key_blog_send_msg_1001".
                // onCheckedChanged writes the same key, so the switch survives reopening the page.
                config.setChecked("1".equals(PreferenceManager2.getInstance().getString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "0")));
                break;
            case "chatpage_jifen_earnings":
                // The default here is "1", so a user who never touched this switch sees it
                // checked. The red-heart row below follows the same rule.
                config.setChecked("1".equals(PreferenceManager2.getInstance().getString("common_key_jifen_earnings_" + AppSession.getInstance().getUserId(), "1")));
                break;
            case "chatpage_redheart_icon":
                config.setChecked("1".equals(PreferenceManager2.getInstance().getString("common_key_redheart_icon_" + AppSession.getInstance().getUserId(), "1")));
                break;
            // Server-backed switches take their state from the row's status. nullToEmpty turns a
            // missing status into a non-"1" value, so the box shows unchecked.
            case "accept_sys_accost":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            case "accept_today_luck":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            case "show_tv_wall":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            case "home_tv_wall":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            case "discover_show_live":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            case "family_remind_live":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            case "hide_next_messgae":
                // This switch reads a per-user local value with default "1" rather than the row
                // status. updateHideNextMessage saves to that same key after a successful update.
                config.setChecked("1".equals(PreferenceManager2.getInstance().getString("chat_KEY_HIDE_NEXT_MESSAGE_" + AppSession.getInstance().getUserId(), "1")));
                break;
            case "summon_message":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            // The sense is inverted: status "0" shows a checked box. This matches
            // updateAllowDownload, which sends 1 when the box is unchecked and 0 when it is
            // checked.
            case "allow_download":
                config.setChecked("0".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            case "video_dating_setting":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
                break;
            case "message_list_clean":
                config.setChecked("1".equals(StringUtils2.nullToEmpty(config.getStatus())));
        }
        return true;
    }

    /**
     * 是否显示发送点赞消息开关
     */
    private boolean isNeedBlogSendMessageEntry() {
        // The entry is shown only when the blog guide config exists, is enabled with "1", has a
        // popup config, and that popup's type is "1" or "2". The matching per-user flag must also
        // be "1", with default "0". Any other type, a missing level or an unset flag gives false.
        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() != null
                && "1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_enable())) {
            if (ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() != null) {
                if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
                    return "1".equals(PreferenceManager2.getInstance().getString("common_key_show_blog_message_type1_" + AppSession.getInstance().getUserId(), "0"));
                }
                if ("2".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
                    return "1".equals(PreferenceManager2.getInstance().getString("common_key_show_blog_message_notips_type2_" + AppSession.getInstance().getUserId(), "0"));
                }
            }
        }
        return false;
    }

    /**
     * Load failure only shows the message as a toast. The list keeps its previous contents, and
     * nothing retries.
     */
    @Override
    public void doAfterAscTaskError(NetResult result) {
        ToastUtils.showToast(result.getMessage());
    }

    /**
     * Handles only the four switches whose state is kept locally. They save at once with no
     * request, and the model flag is updated so a rebind shows the same value. Switches handled in
     * onTouch are not acted on here; their boxes are changed by the update methods.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is how the binder links a box to its ConfigData. A view without that tag is
        // ignored.
        Object tag = buttonView.getTag();
        if (!(tag instanceof CommonSettingBean.ConfigData)) {
            return;
        }
        CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) tag;
        switch (data.getKey()) {
            case "mobileweb_video_autoplay":
                // The box has already toggled itself, so the model is updated to match without an
                // adapter refresh.
                data.setChecked(isChecked);
                // Uses the same boolean key that prepareConfigItem reads with a default of true.
                PreferenceUtils.putBoolean("play_on_mobile_network", isChecked);
                break;
            case "praises_send_message":
                // Stored as "1" or "0" strings under a per-user key, because prepareConfigItem
                // compares the stored string with "1".
                String blogSendMsgFlag = isChecked ? "1" : "0";
                data.setChecked(isChecked);
                PreferenceManager2.getInstance().putString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), blogSendMsgFlag);
                break;
            case "chatpage_jifen_earnings":
                String EarningsFlag = isChecked ? "1" : "0";
                data.setChecked(isChecked);
                // Same per-user string format as the praises switch. Without a stored value,
                // prepareConfigItem treats this key as "1".
                PreferenceManager2.getInstance().putString("common_key_jifen_earnings_" + AppSession.getInstance().getUserId(), EarningsFlag);
                break;
            case "chatpage_redheart_icon":
                String iconFlag = isChecked ? "1" : "0";
                data.setChecked(isChecked);
                // Written under the key read in prepareConfigItem for the red-heart row, whose
                // default is also "1".
                PreferenceManager2.getInstance().putString("common_key_redheart_icon_" + AppSession.getInstance().getUserId(), iconFlag);
                break;
        }
    }

    /**
     * Only clicks on a LinearLayout with a tag are handled, presumably the row container. The tag
     * selects between a settings row and a video dating incentive entry. Keys not listed in the
     * switch do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof LinearLayout) {
            final Object tag = v.getTag();

            if (tag instanceof CommonSettingBean.ConfigData) {
                CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) tag;
                switch (data.getKey()) {
                    case "clear":
                        handleClearClick(data);
                        break;
                    case "pat":
                        handlePatClick(data);
                        break;
                    case "check_network":
                        // The network check, font size and the two scene pages are opened by
                        // routing fixed app URLs through ConfigResponseParser.
                        ConfigResponseParser.routeUrl("obdario://check_network", this);
                        break;
                    case "font_size":
                        ConfigResponseParser.routeUrl("obdario://app_font_setting", this);
                        break;
                    case "chat_setting":
                        // Opens another instance of this same activity with scene=chat, matching
                        // the URL form in the class comment. That instance shows its own title and
                        // loads with that scene.
                        ConfigResponseParser.routeUrl("obdario://common_setting?scene=chat", this);
                        break;
                    case "discover_setting":
                        ConfigResponseParser.routeUrl("obdario://common_setting?scene=discover", this);
                        break;
                }
            } else if (tag instanceof VideoDatingHomePageResult.IncentiveInfoBean) {
                VideoDatingHomePageResult.IncentiveInfoBean incentiveInfoBean = (VideoDatingHomePageResult.IncentiveInfoBean) tag;
                VideoDatingIncentiveDialog videoDatingIncentiveDialog = new VideoDatingIncentiveDialog(this);
                videoDatingIncentiveDialog.bindInfo(incentiveInfoBean);
                videoDatingIncentiveDialog.show();
            }
        }
    }

    /**
     * The target comes from the app-wide AfterBean rather than the row itself. With no pat config
     * the click is ignored.
     */
    private void handlePatClick(CommonSettingBean.ConfigData config) {
        AfterBean.PatConf conf = ApplicationBase.getAfterBean().getPat_conf();
        if (conf == null) {
            return;
        }
        ConfigResponseParser.routeUrl(conf.getTips_tag(), this);
    }

    private void handleClearClick(CommonSettingBean.ConfigData config) {
        // Repeated taps within ClickUtils' window are dropped, so only one confirmation dialog
        // opens.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The cache is cleared only after the user confirms in this dialog, which explains that
        // chat history is kept.
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle(getString(R.string.persist_remain_151));
        dialog.setPlainMessage("清除缓存不会删除聊天记录，请放心使用~");
        dialog.setCancelable(true);
        dialog.setButtonTexts("确定", "取消", null);
        dialog.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogPick pick, CustomObdarioDialogs activedialog,
                                       Object informationObject, Object candidateObject) {
                // Only the ok pick clears. The dialog is dismissed first so that the loading
                // indicator replaces it.
                if (pick.equals(DialogPick.ok)) {
                    dialog.dismiss();

                    // The indicator shows an icon only and cannot be cancelled, so the screen
                    // stays blocked until clearCache calls back.
                    progress = new CustomizecLoadingProgress(CommonSettingActivity.this);
                    progress.showIconOnly();
                    progress.showWithMessageAndCancelable("正在清除缓存", false);

                    // When the clear finishes, the indicator is closed and the cache row's
                    // description is recomputed with the same call used during loading. The whole
                    // list is then redrawn.
                    CacheManager.getInstance().clearCache(() -> {
                        progress.dismiss();

                        config.setDesc(CacheManager.getInstance().onCleared());
                        adapter.notifyDataSetChanged();
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Only ACTION_DOWN on a CheckBox tagged with ConfigData is handled. For the keys listed below
     * the touch is consumed by returning true, so the box never toggles on its own and changes
     * only when an update callback sets the model and refreshes. Unlisted keys return false and
     * toggle normally, which is how the local switches reach onCheckedChanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Later actions of the same gesture, such as ACTION_UP, fall to the final return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下处理
                final Object tag = v.getTag();

                if (v instanceof CheckBox && tag instanceof CommonSettingBean.ConfigData) {
                    final CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) tag;
                    switch (data.getKey()) {
                        // 接受系统招呼
                        case "accept_sys_accost":
                            // A fast repeat tap is still consumed, so it neither toggles the box
                            // nor sends a request.
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // 取消打勾动画
                            if (((CheckBox) v).isChecked()) {
                                // Turning this switch off shows the row's notice_msg first. The
                                // update is sent only when the dialog reports the cancel pick, and
                                // any other pick leaves the setting on.
                                final CustomObdarioDialogs dialog = new CustomObdarioDialogs(CommonSettingActivity.this);
                                dialog.setTitle("温馨提示");
                                dialog.setPlainMessage(StringUtils2.nullToEmpty(data.getNotice_msg()));
                                dialog.setCancelable(true);
                                dialog.setButtonTexts("取消", "确定", null);
                                dialog.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                                    @Override
                                    public void EventActivated(DialogPick pick, CustomObdarioDialogs activedialog, Object informationObject, Object candidateObject) {
                                        if (DialogPick.cancel.equals(pick)) {
                                            updateAcceptSysAccost(false);
                                        }
                                    }
                                });
                                dialog.show();
                                // The touch is consumed even when the dialog is dismissed without
                                // a pick, so the box stays checked.
                                return true;
                            }
                            // 进行打勾动画
                            updateAcceptSysAccost(true);
                            return true;
                        case "accept_today_luck":
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // 取消打勾动画
                            if (((CheckBox) v).isChecked()) {
                                // Same flow as the system greeting switch, but this dialog cannot
                                // be closed by back or by an outside tap. The user has to press
                                // one of its buttons.
                                final CustomObdarioDialogs dialog = new CustomObdarioDialogs(CommonSettingActivity.this);
                                dialog.setTitle("温馨提示");
                                dialog.setPlainMessage(StringUtils2.nullToEmpty(data.getNotice_msg()));
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                                dialog.setButtonTexts("取消", "确定", null);
                                dialog.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                                    @Override
                                    public void EventActivated(DialogPick pick, CustomObdarioDialogs activedialog, Object informationObject, Object candidateObject) {
                                        if (DialogPick.cancel.equals(pick)) {
                                            updateAcceptTodayLuck(false);
                                        }
                                    }
                                });
                                dialog.show();
                                return true;
                            }
                            // 进行打勾动画
                            updateAcceptTodayLuck(true);
                            return true;
                        case "show_tv_wall":
                            // 取消打勾动画
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            if (((CheckBox) v).isChecked()) {
                                if (data.getDialog() != null) {
                                    DialogButtonHandler handler = new DialogButtonHandler();
                                    handler.setCallback(new ResultCallback() {
                                        @Override
                                        public void callback(int flag, Object result) {

                                        }

                                        @Override
                                        public void callback(int flag, Object object0, Object object1, Object object2) {
                                            if (object2 instanceof DialogButton
                                                    && "obdario://tag_confirm".equals(((DialogButton) object2).getTag())) {
                                                updateShowTvWall(false);
                                            }
                                        }
                                    });
                                    // DialogButtonHandler builds and shows the dialog from the
                                    // row's dialog data. The callback with four arguments is where
                                    // the pressed DialogButton arrives.
                                    handler.handleDialogButton(CommonSettingActivity.this, 1, "", data.getDialog());
                                } else {
                                    updateShowTvWall(false);
                                }

                            } else {
                                updateShowTvWall(true);
                            }
                            return true;
                        case "home_tv_wall":
                            // 取消打勾动画
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // Same confirmation rule as show_tv_wall, applied to the home TV wall
                            // switch.
                            if (((CheckBox) v).isChecked()) {
                                if (data.getDialog() != null) {
                                    DialogButtonHandler handler = new DialogButtonHandler();
                                    handler.setCallback(new ResultCallback() {
                                        @Override
                                        public void callback(int flag, Object result) {

                                        }

                                        @Override
                                        public void callback(int flag, Object object0, Object object1, Object object2) {
                                            if (object2 instanceof DialogButton
                                                    && "obdario://tag_confirm".equals(((DialogButton) object2).getTag())) {
                                                updateHomeTvWall(false);
                                            }
                                        }
                                    });
                                    handler.handleDialogButton(CommonSettingActivity.this, 1, "", data.getDialog());
                                } else {
                                    updateHomeTvWall(false);
                                }

                            } else {
                                updateHomeTvWall(true);
                            }
                            return true;
                        case "discover_show_live":
                            // 取消打勾动画
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // Here the confirmation guards turning the switch on, and turning it
                            // off is immediate. This is the reverse of the TV wall switches.
                            if (((CheckBox) v).isChecked()) {
                                updateDiscoverShowLive(false);
                            } else {
                                if (data.getDialog() != null) {
                                    DialogButtonHandler handler = new DialogButtonHandler();
                                    handler.setCallback(new ResultCallback() {
                                        @Override
                                        public void callback(int flag, Object result) {

                                        }

                                        @Override
                                        public void callback(int flag, Object object0, Object object1, Object object2) {
                                            if (object2 instanceof DialogButton
                                                    && "obdario://tag_confirm".equals(((DialogButton) object2).getTag())) {
                                                updateDiscoverShowLive(true);
                                            }
                                        }
                                    });
                                    handler.handleDialogButton(CommonSettingActivity.this, 1, "", data.getDialog());
                                } else {
                                    updateDiscoverShowLive(true);
                                }

                            }
                            return true;
                        case "family_remind_live":
                            // 取消打勾动画
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // No confirmation in either direction. The tap only flips the
                            // requested value.
                            if (((CheckBox) v).isChecked()) {
                                updateFamilyRemindLive(false);
                            } else {
                                updateFamilyRemindLive(true);
                            }
                            return true;
                        // The box's current state is read before the request, so the value sent is
                        // always the opposite of what is shown.
                        case "hide_next_messgae":
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // 取消打勾动画
                            if (((CheckBox) v).isChecked()) {
                                updateHideNextMessage(false);
                            } else {
                                updateHideNextMessage(true);
                            }
                            // The touch is consumed, so the box changes only after the server
                            // confirms.
                            return true;
                        // Turning off may require the tag_confirm button as with the TV wall
                        // switches, while turning on is immediate.
                        case "summon_message":
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // 取消打勾动画
                            if (((CheckBox) v).isChecked()) {
                                if (data.getDialog() != null) {
                                    DialogButtonHandler handler = new DialogButtonHandler();
                                    handler.setCallback(new ResultCallback() {
                                        @Override
                                        public void callback(int flag, Object result) {

                                        }

                                        @Override
                                        public void callback(int flag, Object object0, Object object1, Object object2) {
                                            if (object2 instanceof DialogButton
                                                    && "obdario://tag_confirm".equals(((DialogButton) object2).getTag())) {
                                                updateSummonMessage(false);
                                            }
                                        }
                                    });
                                    handler.handleDialogButton(CommonSettingActivity.this, 1, "", data.getDialog());
                                } else {
                                    updateSummonMessage(false);
                                }
                            } else {
                                updateSummonMessage(true);
                            }
                            return true;
                        case "allow_download":
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // Confirmation is asked when the box is unchecked and about to become
                            // checked. Because the meaning is inverted, that request sends
                            // allow_download 0.
                            if (!((CheckBox) v).isChecked()) {
                                if (data.getDialog() != null) {
                                    DialogButtonHandler handler = new DialogButtonHandler();
                                    handler.setCallback(new ResultCallback() {
                                        @Override
                                        public void callback(int flag, Object result) {

                                        }

                                        @Override
                                        public void callback(int flag, Object object0, Object object1, Object object2) {
                                            if (object2 instanceof DialogButton
                                                    && "obdario://tag_confirm".equals(((DialogButton) object2).getTag())) {
                                                updateAllowDownload(true);
                                            }
                                        }
                                    });
                                    // Unlike the other confirmations, this one passes the dialog's
                                    // content, text and buttons separately to showButtonDialog
                                    // instead of handing over the whole dialog object.
                                    handler.showButtonDialog(CommonSettingActivity.this, 1,
                                            data.getDialog().getContent(), data.getDialog().getText(), "", data.getDialog().getButton());
                                } else {
                                    updateAllowDownload(true);
                                }
                            } else {
                                updateAllowDownload(false);
                            }
                            return true;
                        case "video_dating_setting":
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // Turning video dating off may go through showButtonDialog and require
                            // tag_confirm. Turning it on goes straight to VideoDatingOpenTask,
                            // whose error callback can show a blocking popup.
                            if (((CheckBox) v).isChecked()) {
                                if (data.getDialog() != null) {
                                    DialogButtonHandler handler = new DialogButtonHandler();
                                    handler.setCallback(new ResultCallback() {
                                        @Override
                                        public void callback(int flag, Object result) {

                                        }

                                        @Override
                                        public void callback(int flag, Object object0, Object object1, Object object2) {
                                            if (object2 instanceof DialogButton
                                                    && "obdario://tag_confirm".equals(((DialogButton) object2).getTag())) {
                                                updateVideoDatingSetting(false);
                                            }
                                        }
                                    });
                                    handler.showButtonDialog(CommonSettingActivity.this, 1,
                                            data.getDialog().getContent(), data.getDialog().getText(), "", data.getDialog().getButton());
                                } else {
                                    updateVideoDatingSetting(false);
                                }
                            } else {
                                updateVideoDatingSetting(true);
                            }
                            return true;
                        case "message_list_clean":
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            // 取消打勾动画
                            if (((CheckBox) v).isChecked()) {
                                // Direct toggle with no confirmation, sent through
                                // updateMessageListClean.
                                updateMessageListClean(false);
                            } else {
                                updateMessageListClean(true);
                            }
                            return true;
                    }
                    // A tagged CheckBox with an unlisted key is not consumed, so the box toggles
                    // itself and onCheckedChanged handles it.
                    return false;
            }
            // A non-CheckBox view, or one without a ConfigData tag, keeps its default touch
            // handling.
            return false;
        }
        return false;
    }

    /**
     * 更新是否接受系统招呼
     */
    private void updateAcceptSysAccost(final boolean isChecked) {
        // The switch is sent as the integer 1 or 0 under its own key, one key per request.
        Map<String, Object> params = new HashMap<>();
        params.put("accept_sys_accost", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                // Any nonzero errno is ignored without a message, so the box keeps its old state.
                if (result.getErrno() == 0) {
                    // 修改状态
                    CommonSettingBean.ConfigData configData = null;
                    // This loop has no break, so every row with this key is updated. configData
                    // ends up as the last match, which supplies the tips dialog.
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("accept_sys_accost".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                configData = data;
                            }
                        }
                    }
                    // The list is refreshed before the finished check, while the dialogs below are
                    // skipped when the page is already finished.
                    adapter.notifyDataSetChanged();

                    if (configData == null || DeviceHelper.isActivityFinished(CommonSettingActivity.this)) {
                        return;
                    }

                    // After a successful change, the row's open tips (when turning on) or close
                    // tips (when turning off) appear in a single-button dialog. The tip texts are
                    // passed as they are. The button listener takes no action.
                    if (isChecked) {
                        CommonSettingBean.ConfigData.OpenCloseTips open = configData.getOpen();
                        if (open != null) {
                            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(CommonSettingActivity.this);
                            dialog.setTitle(open.getTitle());
                            dialog.setPlainMessage(open.getTitle_sub());
                            dialog.setCancelable(true);
                            dialog.setButtonTexts(open.getButton(), null, null);
                            dialog.setButtons(DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogPick pick, CustomObdarioDialogs activedialog, Object informationObject, Object candidateObject) {
                                    if (DialogPick.ok.equals(pick)) {

                                    }
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        CommonSettingBean.ConfigData.OpenCloseTips close = configData.getClose();
                        if (close != null) {
                            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(CommonSettingActivity.this);
                            dialog.setTitle(close.getTitle());
                            dialog.setPlainMessage(close.getTitle_sub());
                            dialog.setCancelable(true);
                            dialog.setButtonTexts(close.getButton(), null, null);
                            dialog.setButtons(DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogPick pick, CustomObdarioDialogs activedialog, Object informationObject, Object candidateObject) {
                                    if (DialogPick.ok.equals(pick)) {

                                    }
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // Request failures show the task's message. The box was never toggled, so no
                // rollback is needed.
                ToastUtils.showToast(result.getMessage());
            }
        }).execute();
    }

    /**
     * 更新是否接受今日运势
     */
    private void updateAcceptTodayLuck(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("accept_today_luck", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                // Same flow as accept_sys_accost, but null tip fields become empty strings.
                if (result.getErrno() == 0) {
                    // 修改状态
                    CommonSettingBean.ConfigData configData = null;
                    // Stops at the first matching row, so only that row is updated and used for
                    // the tips dialog.
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("accept_today_luck".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                configData = data;
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    if (configData == null || DeviceHelper.isActivityFinished(CommonSettingActivity.this)) {
                        return;
                    }

                    if (isChecked) {
                        CommonSettingBean.ConfigData.OpenCloseTips open = configData.getOpen();
                        if (open != null) {
                            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(CommonSettingActivity.this);
                            dialog.setTitle(StringUtils2.nullToEmpty(open.getTitle()));
                            dialog.setPlainMessage(StringUtils2.nullToEmpty(open.getTitle_sub()));
                            dialog.setCancelable(true);
                            dialog.setButtonTexts(StringUtils2.nullToEmpty(open.getButton()), null, null);
                            dialog.setButtons(DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogPick pick, CustomObdarioDialogs activedialog, Object informationObject, Object candidateObject) {
                                    if (DialogPick.ok.equals(pick)) {

                                    }
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        CommonSettingBean.ConfigData.OpenCloseTips close = configData.getClose();
                        if (close != null) {
                            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(CommonSettingActivity.this);
                            dialog.setTitle(StringUtils2.nullToEmpty(close.getTitle()));
                            dialog.setPlainMessage(StringUtils2.nullToEmpty(close.getTitle_sub()));
                            dialog.setCancelable(true);
                            dialog.setButtonTexts(StringUtils2.nullToEmpty(close.getButton()), null, null);
                            dialog.setButtons(DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogPick pick, CustomObdarioDialogs activedialog, Object informationObject, Object candidateObject) {
                                    if (DialogPick.ok.equals(pick)) {

                                    }
                                }
                            });
                            dialog.show();
                        }
                    }

                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // Same error handling as the other switches: a toast, and the box left unchanged.
                ToastUtils.showToast(result.getMessage());
            }
        }).execute();
    }

    /**
     * 更新首页电视墙开关
     */
    private void updateHomeTvWall(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("home_tv_wall", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                if (result.getErrno() == 0) {
                    // 修改状态
                    for (Object item : items) {
                        // The first row with this key is updated, and the loop stops there.
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("home_tv_wall".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // After the row is refreshed, two EventBus2 messages are broadcast so other
                    // listeners can react. updateShowTvWall sends these same two codes.
                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("nearby_EVENT_CODE_023", ""));
                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0191", null));
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
            }
        }).execute();
    }

    /**
     * 更新电视墙开关
     */
    private void updateShowTvWall(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("show_tv_wall", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                if (result.getErrno() == 0) {
                    // 修改状态
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("show_tv_wall".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // In addition to the two EventBus2 messages used by updateHomeTvWall, this
                    // posts an EventMsg with code 5 on the channel named after DiscoverFragment's
                    // class.
                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(5, null));
                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("nearby_EVENT_CODE_023", ""));
                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0191", null));

                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
            }
        }).execute();
    }

    /**
     * 更新发现页展示直播开关
     */
    private void updateDiscoverShowLive(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("discover_show_live", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                if (result.getErrno() == 0) {
                    // 修改状态
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("discover_show_live".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Raises a static flag on MainTabActivity that other code reads. It is set on
                    // every successful change, whether the switch went on or off.
                    MainTabActivity.forceRefreshTabs = true;
                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("nearby_EVENT_CODE_023", ""));
                    // 发现页在运行时直接通知刷新
                    if (DiscoverActivity.isRunning) {
                        // When DiscoverActivity reports it is running, the fragment event is
                        // posted at once. EVENT_CODE_0048 follows 500 ms later on the main looper.
                        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(5, null));
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0048"));
                        }, 500);
                    } else {
                        // 否则先拉取数据，回来后再发送更新
                        new DiscoverMenuTask(new AsyncTaskCallback<DiscoverBean>() {
                            // When the discover page is not running, the menu is fetched first,
                            // and EVENT_CODE_0048 is sent 500 ms after that fetch succeeds. If the
                            // fetch fails, the event is not sent at all.
                            @Override
                            public void doAfterAscTaskSuccess(DiscoverBean result) {
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0048"));
                                }, 500);

                            }

                            @Override
                            public void doAfterAscTaskError(NetResult result) {

                            }
                        }, "").execute();
                    }

                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
            }
        }).execute();
    }

    /**
     * 更新家族直播提醒开关
     */
    private void updateFamilyRemindLive(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("family_remind_live", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                if (result.getErrno() == 0) {
                    // 页面已经finish
                    if (DeviceHelper.isActivityFinished(CommonSettingActivity.this)) {
                        // Stops when the page is already finished, so a late response does not
                        // touch a list that is no longer shown.
                        return;
                    }
                    // 修改状态
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("family_remind_live".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // Checks for a null result before reading its message, so a failure without a
                // result shows nothing.
                if (result != null) {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }).execute();
    }

    /**
     * 更新消息列表清理开关
     */
    private void updateMessageListClean(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("message_list_clean", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                if (result.getErrno() == 0) {
                    // 同步本地的消息列表清理开关
                    if (ApplicationBase.getMsgListCfg() != null) {
                        // The app-wide message list config is updated before the finished check,
                        // so it changes even when the user has left the page. Each level is
                        // checked for null first.
                        if (ApplicationBase.getMsgListCfg().getClear_msg_list_config() != null)
                            ApplicationBase.getMsgListCfg().getClear_msg_list_config().setMessage_list_clean(isChecked ? "1" : "0");
                    }

                    // 页面已经finish
                    if (DeviceHelper.isActivityFinished(CommonSettingActivity.this)) {
                        return;
                    }
                    // 修改状态
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("message_list_clean".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }).execute();
    }

    /**
     * 更新默认不展示聊天框下一条消息开关
     */
    private void updateHideNextMessage(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("hide_next_messgae", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                // On success the per-user local flag read by prepareConfigItem is saved first,
                // even if the page has since finished, so the next load shows the new value.
                if (result.getErrno() == 0) {
                    //保存默认是否展示聊天框下一条消息开关
                    PreferenceManager2.getInstance().saveString("chat_KEY_HIDE_NEXT_MESSAGE_" + AppSession.getInstance().getUserId(), isChecked ? "1" : "0");
                    // 页面已经finish
                    if (DeviceHelper.isActivityFinished(CommonSettingActivity.this)) {
                        return;
                    }
                    // 修改状态
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("hide_next_messgae".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }).execute();
    }

    /**
     * 更新召唤消息开关
     */
    private void updateSummonMessage(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        params.put("summon_message", isChecked ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                if (result.getErrno() == 0) {
                    // 页面已经finish
                    if (DeviceHelper.isActivityFinished(CommonSettingActivity.this)) {
                        // As in the other late callbacks, nothing is redrawn when the page has
                        // finished.
                        return;
                    }
                    // 修改状态
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("summon_message".equals(data.getKey())) {
                                data.setChecked(isChecked);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }).execute();
    }

    /**
     * 更新允许下载开关，上报的值与勾选状态相反
     */
    private void updateAllowDownload(final boolean isChecked) {
        Map<String, Object> params = new HashMap<>();
        // The value sent is the inverse of the box. Checking sends allow_download=0, and
        // unchecking sends 1, matching prepareConfigItem where status "0" means checked.
        params.put("allow_download", !isChecked ? 1 : 0);
        // Tracked before the request runs, so the event is recorded even if the request fails. The
        // tracked "0" or "1" equals the value sent.
        EventTracker.getInstance().trackEvent("switch_allow_download", isChecked ? "0" : "1");
        new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean result) {
                if (result.getErrno() == 0) {
                    // 修改状态
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("allow_download".equals(data.getKey())) {
                                // With no break, every row with this key is updated. After the
                                // refresh the result's content is shown as a message.
                                data.setChecked(isChecked);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showMessage(result.content);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
            }
        }).execute();
    }

    /**
     * 更新视频约会功能开关
     */
    private void updateVideoDatingSetting(final boolean isChecked) {
        // Goes through VideoDatingOpenTask instead of SetConfigAsyncTask, sending "1" or "0" with
        // this row's key. A success also shows the result's content.
        new VideoDatingOpenTask(isChecked ? "1" : "0", "video_dating_setting", new AsyncTaskCallback<VideoDatingOpenBean>() {

            @Override
            public void doAfterAscTaskSuccess(VideoDatingOpenBean result) {
                if (result.getErrno() == 0) {
                    // 修改状态
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData) item;
                            if ("video_dating_setting".equals(data.getKey())) {
                                data.setChecked(isChecked);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showMessage(result.content);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // The error path can carry a VideoDatingOpenBean. With errno 303 and a popup
                // dialog, that dialog's status is set to "1" and it is shown through
                // DialogButtonHandler with flag 5. It is made non-cancelable when the handler
                // exposes a customDialog, and every other failure just shows the message.
                if (netResult.getData() instanceof VideoDatingOpenBean) {
                    VideoDatingOpenBean result = (VideoDatingOpenBean) netResult.getData();
                    if (result.getPopup_dialog() != null && result.errno == 303) {
                        result.getPopup_dialog().setStatus("1");
                        DialogButtonHandler buttonHandler = new DialogButtonHandler();
                        buttonHandler.handleDialogButton(CommonSettingActivity.this, 5, "", result.getPopup_dialog());
                        if (buttonHandler.customDialog != null) {
                            buttonHandler.customDialog.setCancelable(false);
                        }
                    } else {
                        ToastUtils.showMessage(netResult.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(netResult.getMessage());
                }
            }
        }).execute();
    }
}
