/*
 * Shows a family management screen built from a serialized settings bean that arrives in the
 * launching intent, and lists its rows in a RecyclerView whose content depends on the bean's role
 * string. Tapping a row opens another screen with startActivityForResult, opens a confirmation
 * dialog, or starts a background task. The server-backed switches consume their touch so their
 * state changes only after a request succeeds. Task results come back through onDataLoaded, keyed
 * by an action number, and presenter results through onActionResult; both update the shared items
 * list and the bean, then redraw the adapter. Changes reach other screens through EventBus2
 * events, system broadcasts and preference flags, and the stamp image flow passes from gallery
 * pick to crop to upload through three request codes that share the photoPath field.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.MemberUserListActivity;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.family.adapter.binder.FamilyCreateTimeBinder;
import com.obdario.family.adapter.binder.FamilySettingBinder;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.FamilyNoticeTask;
import com.obdario.family.asynctask.SetFamilyJoinConfAsyncTask;
import com.obdario.family.contract.FamilyActionView;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.contract.FamilyView;
import com.obdario.family.dialog.FamilyAnnounceDialog;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.common.util.OperateJson;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * description： 家族管理页面
 */
@EventBusEnabled
public class FamilySettingActivity extends BaseFamilyActiivty implements DataCallback, FamilyActionView {
    /**
     * Values shown and edited on this screen. onCreate finishes the activity when this is null or
     * its room id is empty, so later methods read it without a null check. Result handlers update
     * it in place, so reopening an editor shows the latest text.
     */
    private FamilySettingBean familySettingBean;
    /**
     * items
     */
    private Items items = new Items();
    private CommonTitleView titleView;
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Stays null when no user id is stored, and the pin switch then does nothing.
     */
    private RecentMessageDao chatDao = null;
    /**
     * Assigned only in setPresenter. setVisitorForbidden and onDestroy skip it while it is null.
     */
    private FamilyView presenter;
    /**
     * The switch rows are fields rather than being created on each rebuild, so the checked state
     * set by init and buildSettingItems stays on the same objects that are added back to items.
     */
    FamilySettingBinder.FamilySetBean topChatItem = new FamilySettingBinder.FamilySetBean("置顶聊天", false, true, R.color.common_c_333333, true);
    FamilySettingBinder.FamilySetBean disturbItem = new FamilySettingBinder.FamilySetBean("消息免打扰", false, true, R.color.common_c_333333, true);
    FamilySettingBinder.FamilySetBean publicItem = new FamilySettingBinder.FamilySetBean("公开家族", false, true, R.color.common_c_333333, true);
    FamilySettingBinder.FamilySetBean forbidVisitorItem = new FamilySettingBinder.FamilySetBean("禁止游客发言", false, true, R.color.common_c_333333, true);
    private Gson gson = new Gson();
    /**
     * Set when the apply review screen is opened, so onResume redraws the list once on return and
     * then clears the flag.
     */
    private boolean needRefresh = false;
    /**
     * Created by pickImage, then used as the crop output file and as the local image URL after a
     * successful upload. It must stay unchanged between the 18002, 18003 and upload callbacks that
     * read it.
     */
    private String photoPath = null;
    private CustomizecLoadingProgress loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_family_setting);
        // The bean must be put into the intent as a Serializable under this exact key, or the
        // screen closes at once.
        this.familySettingBean = (FamilySettingBean) getIntent().getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        if (familySettingBean == null || StringUtil2.isEmpty(familySettingBean.getRoomid())) {
            finish();
            return;
        }
        // Only the setPresenter callback keeps the presenter; the result of this expression is
        // discarded.
        new FamilyPresenter(this);
        // The order matters: init sets the pin state before the rows are built, and initView
        // creates the adapter that buildSettingItems notifies inside initData.
        init();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter so it drops its hold on this view once the screen is gone.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only once after returning from the apply review screen, because needRefresh is
        // cleared right away.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    /**
     * Reads the pin state of this family's chat from the local recent-message store of the
     * logged-in user. With no stored user id it returns early, so chatDao stays null and the pin
     * row stays unchecked.
     */
    private void init() {
        String curruserid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (StringUtil2.isEmpty(curruserid)) {
            return;
        }
        chatDao = RecentMessageDao.getInstance(curruserid);
        RecentMessage chat = chatDao.getLatestRoomMessage(familySettingBean.getRoomid());
        if (chat != null) {
            // With no latest message for the room, the row keeps its unchecked default.
            topChatItem.setChecked(CommonUtils.isTop(chat));
        }
    }

    private void initView() {
        initTitle();
        recyclerView = findViewById(com.luck.picture.lib.R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        FamilySettingBinder settingBinder = new FamilySettingBinder();
        // Catches ACTION_DOWN on the switch views of the public row and the visitor row, and
        // consumes it so the box is not toggled by the tap. Only the later server result changes
        // those rows. Returning false for every other case lets normal clicks reach the item click
        // listener.
        settingBinder.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (v instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) v;
                        if (v.getTag() != null && v.getTag() instanceof FamilySettingBinder.FamilySetBean) {
                            // A fast repeated tap is swallowed, so it neither toggles the box nor
                            // opens a second dialog.
                            if (ClickUtils.isFastClick()) {
                                return true;
                            }
                            FamilySettingBinder.FamilySetBean bean = (FamilySettingBinder.FamilySetBean) v.getTag();
                            // isChecked is the state before the tap. For example, tapping a
                            // checked public switch opens the "not allow" dialog, whose confirm
                            // button sends status 0.
                            if (TextUtils.equals(bean.getName(), "公开家族")) {
                                showOpenFamilyDialog(checkBox.isChecked());
                                return true;
                            } else if (TextUtils.equals("禁止游客发言", bean.getName())) {
                                // Turning the ban off sends status 0 at once with no dialog, while
                                // turning it on goes through the confirmation popup, which sends
                                // 1.
                                if (checkBox.isChecked()) {
                                    setVisitorForbidden("0");
                                    return true;
                                } else {
                                    showForbiddenPopup(checkBox.isChecked());
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
        settingBinder.setOnItemClickListener(new ItemClickListener<FamilySettingBinder.FamilySetBean>() {
            @Override
            public void OnItemClick(View view, FamilySettingBinder.FamilySetBean item) {
                int id = view.getId();
                // The same listener handles a tap on the whole row and a tap on its switch, told
                // apart by view id.
                if (id == com.luck.picture.lib.R.id.rel_root) {
                    onSettingItemClick(item);
                } else if (id == R.id.cbt_switch) {
                    // These two switches are not consumed by the touch listener. The value sent is
                    // taken from item.isChecked(), and any other label does nothing here.
                    String name = StringUtil2.nullToEmpty(item.getName());
                    switch (name) {
                        case "消息免打扰":
                            // The switch is disabled while the request runs, so repeated taps
                            // cannot queue conflicting requests. It is re-enabled on both the
                            // success and the error path.
                            view.setEnabled(false);
                            Map<String, Object> params = new HashMap<>();
                            params.put("family_not_disturb", item.isChecked() ? 1 : 0);
                            new SetConfigAsyncTask(params, new AsyncTaskCallback<SetConfigAsyncTask.SetConfigBean>() {

                                @Override
                                public void doAfterAscTaskSuccess(SetConfigAsyncTask.SetConfigBean bean) {
                                    // The local user setting is saved only on errno 0. The
                                    // broadcast then asks listeners to recount chat messages so
                                    // the unread counts follow the new do-not-disturb value.
                                    if (bean.getErrno() == 0) {
                                        ApplicationBase.getUserSet().setLocalFamilyNotDisturb(item.isChecked() ? "1" : "0");
                                        UserSetDao.save(ApplicationBase.getUserSet());
                                        Intent tempIntent = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                        sendBroadcast(tempIntent);
                                    }
                                    view.setEnabled(true);
                                }

                                @Override
                                public void doAfterAscTaskError(NetResult result) {
                                    view.setEnabled(true);
                                }
                            }).executeTask();
                            break;
                        case "置顶聊天":
                            if (chatDao != null) {
                                // Writes the pin flag (1 or 0) straight into the local store with
                                // no server call. It then posts event 0043 with the room id so
                                // other screens can reorder their chat lists.
                                chatDao.updateTopById(familySettingBean.getRoomid(), item.isChecked() ? 1 : 0);
                                EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0043", new RoomSwitchMsg(item.isChecked(), familySettingBean.getRoomid())));
                            }
                            break;
                    }
                }
            }
        });
        adapter.register(FamilySettingBinder.FamilySetBean.class, settingBinder);
        // A String type is registered with its own binder even though buildSettingItems adds the
        // creation date as a FamilySetBean.
        adapter.register(String.class, new FamilyCreateTimeBinder());
        recyclerView.setAdapter(adapter);
    }

    private void initTitle() {
        titleView = findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("管理家族");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        buildSettingItems();
        // The rows are built from the intent bean first. Action 84 then fetches the announcement,
        // and its result only refreshes the bean's announcement text, not the list.
        new FamilyActionTask(this, 84).executeTask(
                familySettingBean.getFamilyId()
        );
    }

    /**
     * Rebuilds the whole list from the bean's role. Role "15" gets the full set, including name,
     * stamp, an optional transfer row and dissolve. Role "10" loses those and ends with quit.
     * Roles "5" and "0" get only announcement, pin, do-not-disturb, report, creation date and
     * quit. Any other role gives an empty list.
     */
    private void buildSettingItems() {
        items.clear();
        // Switch states are set only from the literal "1". Any other value, including null, leaves
        // the switch unchecked.
        disturbItem.setChecked("1".equals(ApplicationBase.getUserSet().getLocalFamilyNotDisturb()));
        publicItem.setChecked(TextUtils.equals(familySettingBean.getIs_stranger(), "1"));
        forbidVisitorItem.setChecked(TextUtils.equals(familySettingBean.getVisitor_forbidden_status(), "1"));
        if ("15".equals(familySettingBean.getRole())) {
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            items.add(new FamilySettingBinder.FamilySetBean("申请审核", true));
            items.add(new FamilySettingBinder.FamilySetBean("家族名称", true));
            items.add(new FamilySettingBinder.FamilySetBean("家族宣言", true));
            items.add(new FamilySettingBinder.FamilySetBean("家族图章", true));
            items.add(new FamilySettingBinder.FamilySetBean("家族公告", true));
            // The join condition row appears only when family_join is exactly "1".
            if ("1".equals(familySettingBean.getFamily_join())) {
                items.add(new FamilySettingBinder.FamilySetBean("家族加入条件", true, false, R.color.common_c_333333, false));
            }
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            // The public row needs join_room_setting, because showOpenFamilyDialog reads its
            // dialog texts from it and returns early without it.
            if (familySettingBean.getJoin_room_setting() != null && TextUtils.equals(familySettingBean.getJoin_room_setting().getIs_show(), "1")) {
                items.add(publicItem);
            }
            // The visitor row appears whenever the status is non-empty, whatever its value. Only
            // "1" shows it as checked.
            if (StringUtils2.isNotEmpty(familySettingBean.getVisitor_forbidden_status())) {
                items.add(forbidVisitorItem);
            }
            items.add(topChatItem);
            // The do-not-disturb row is gated by an app-wide flag, not by anything in the family
            // bean.
            if ("1".equals(ApplicationBase.getAfterBean().getShow_family_not_disturb())) {
                items.add(disturbItem);
            }
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            items.add(new FamilySettingBinder.FamilySetBean("举报", true));

            if (StringUtils2.isNotEmpty(familySettingBean.getFamily_create_time_desc())) {
                items.add(new FamilySettingBinder.FamilySetBean("家族创建日期", false, false, R.color.common_c_333333, true, familySettingBean.getFamily_create_time_desc()));
            }

            if ("1".equals(ApplicationBase.getAfterBean().getTransfer_family())) {
                // The transfer row depends on an app-wide flag as well as on role "15".
                items.add(new FamilySettingBinder.FamilySetBean("转让族长", true));
            }
            items.add(new FamilySettingBinder.FamilySetBean("解散家族", true, false, com.luck.picture.lib.R.color.common_c_b2b2b2, false));
        } else if ("10".equals(familySettingBean.getRole())) {
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            items.add(new FamilySettingBinder.FamilySetBean("申请审核", true));
            items.add(new FamilySettingBinder.FamilySetBean("家族宣言", true));
            items.add(new FamilySettingBinder.FamilySetBean("家族公告", true));
            if ("1".equals(familySettingBean.getFamily_join())) {
                items.add(new FamilySettingBinder.FamilySetBean("家族加入条件", true, false, R.color.common_c_333333, false));
            }
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            if (familySettingBean.getJoin_room_setting() != null && TextUtils.equals(familySettingBean.getJoin_room_setting().getIs_show(), "1")) {
                items.add(publicItem);
            }
            if (StringUtils2.isNotEmpty(familySettingBean.getVisitor_forbidden_status())) {
                items.add(forbidVisitorItem);
            }
            items.add(topChatItem);
            if ("1".equals(ApplicationBase.getAfterBean().getShow_family_not_disturb())) {
                items.add(disturbItem);
            }
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            items.add(new FamilySettingBinder.FamilySetBean("举报", true));

            if (StringUtils2.isNotEmpty(familySettingBean.getFamily_create_time_desc())) {
                items.add(new FamilySettingBinder.FamilySetBean("家族创建日期", false, false, R.color.common_c_333333, true, familySettingBean.getFamily_create_time_desc()));
            }
            items.add(new FamilySettingBinder.FamilySetBean("退出家族", true, false, com.luck.picture.lib.R.color.common_c_888888, false));

        } else if ("5".equals(familySettingBean.getRole()) || "0".equals(familySettingBean.getRole())) {
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            items.add(new FamilySettingBinder.FamilySetBean("家族公告", true));
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            items.add(topChatItem);
            if ("1".equals(ApplicationBase.getAfterBean().getShow_family_not_disturb())) {
                items.add(disturbItem);
            }
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), R.color.common_f7f7f7));
            items.add(new FamilySettingBinder.FamilySetBean("举报", true));

            if (StringUtils2.isNotEmpty(familySettingBean.getFamily_create_time_desc())) {
                items.add(new FamilySettingBinder.FamilySetBean("家族创建日期", false, false, R.color.common_c_333333, true, familySettingBean.getFamily_create_time_desc()));
            }
            items.add(new FamilySettingBinder.FamilySetBean("退出家族", true, false, com.luck.picture.lib.R.color.common_c_888888, false));
        }
        // The adapter must already exist, which is why initView runs before initData.
        adapter.notifyDataSetChanged();
    }

    private void onSettingItemClick(FamilySettingBinder.FamilySetBean familySetBean) {
        // Dispatches on the row's label text, so a label renamed in buildSettingItems must be
        // renamed here too. Labels with no case, such as the creation date row, do nothing on tap.
        String name = StringUtil2.nullToEmpty(familySetBean.getName());
        Intent tempIntent;
        switch (name) {
            case "家族名称":
                tempIntent = new Intent(this, SetFamilyInfoActivity.class);
                tempIntent.putExtra("familyId", familySettingBean.getFamilyId());
                tempIntent.putExtra("str_input", familySettingBean.getFamilyName());
                // The index extra picks the editor mode: 1 for the name, 0 for the introduction, 2
                // for dissolve and 3 for the announcement. Results with request code 1000 return
                // to onActivityResult.
                tempIntent.putExtra("index", 1);
                startActivityForResult(tempIntent, 1000);
                break;
            case "家族宣言":
                tempIntent = new Intent(this, SetFamilyInfoActivity.class);
                tempIntent.putExtra("familyId", familySettingBean.getFamilyId());
                tempIntent.putExtra("str_input", familySettingBean.getIntroduce());
                tempIntent.putExtra("index", 0);
                startActivityForResult(tempIntent, 1000);
                break;
            case "解散家族":
                tempIntent = new Intent(this, SetFamilyInfoActivity.class);
                tempIntent.putExtra("familyId", familySettingBean.getFamilyId());
                tempIntent.putExtra("index", 2);
                // Dissolve uses startActivity, so no result comes back to this screen.
                startActivity(tempIntent);
                break;
            case "家族图章":
                pickImage();
                break;
            case "转让族长": {
                Intent intent1 = new Intent(this, MemberUserListActivity.class);
                intent1.putExtra("familyId", familySettingBean.getFamilyId());
                intent1.putExtra("role", familySettingBean.getRole());
                intent1.putExtra("KEY_INDEXFROM", 2);
                // Opens the member list with the bean's role and KEY_INDEXFROM 2, under request
                // code 18004.
                startActivityForResult(intent1, 18004);
            }
            break;
            case "家族公告":
                // The choice between editor and read-only view depends on the current user's own
                // family role from ApplicationBase, not on the bean's role. Roles "10" and "15"
                // get the editor; everyone else sees the announcement dialog, or a toast when it
                // is empty.
                if (ApplicationBase.getCurrentUserInfo().getFamily() != null &&
                        ("10".equals(ApplicationBase.getCurrentUserInfo().getFamily().getRole()) ||
                                "15".equals(ApplicationBase.getCurrentUserInfo().getFamily().getRole()))) {
                    tempIntent = new Intent(this, SetFamilyInfoActivity.class);
                    tempIntent.putExtra("familyId", familySettingBean.getFamilyId());
                    tempIntent.putExtra("str_input", StringUtil2.nullToEmpty(familySettingBean.getFamily_announce()));
                    tempIntent.putExtra("role", familySettingBean.role);
                    tempIntent.putExtra("index", 3);
                    startActivityForResult(tempIntent, 1000);
                } else {
                    if (!StringUtils2.isEmpty(familySettingBean.getFamily_announce())) {
                        FamilyAnnounceDialog familyAnnounceDialog = new FamilyAnnounceDialog(this);
                        familyAnnounceDialog.setContentText(familySettingBean.getFamily_announce());
                        familyAnnounceDialog.show();
                    } else ToastUtils.showToast("家族公告未设置");
                }
                break;
            case "家族加入条件":
                // The preference flag is written only on the first open, followed by a redraw so
                // the list reflects it.
                if (!PreferenceManager2.getInstance().getBoolean("login_key_user_join_family_limit", false)) {
                    PreferenceManager2.getInstance().putBoolean("login_key_user_join_family_limit", true);
                    adapter.notifyDataSetChanged();
                }
                tempIntent = new Intent(this, ApplyLimit4FamilyActivity.class);
                tempIntent.putExtra("familyId", familySettingBean.getFamilyId());
                startActivity(tempIntent);
                break;
            case "申请审核":
                // The apply list may change who is waiting, so the list is redrawn when this
                // screen resumes.
                needRefresh = true;
                startActivity(new Intent(this, ApplyListActivity.class));
                break;
            case "举报":
                reportFamily();
                break;
            case "退出家族":
                // Role "0" skips the reason dialog and goes straight to confirmQuit with an empty
                // reason. Other roles type a reason first.
                if ("0".equals(familySettingBean.getRole())) {
                    confirmQuit("");
                } else {
                    showQuitReasonDialog();
                }
                break;
        }
    }

    /**
     * 设置游客禁言
     *
     * @param status
     */
    private void setVisitorForbidden(String status) {
        if (presenter != null) {
            // A null family id is sent as an empty string. The presenter answers through
            // onActionResult with this same status.
            presenter.setVisitorForbidden(StringUtils2.emptyIfNull(familySettingBean.familyId), status);
        }
    }

    /**
     * 设置是否公开家族
     *
     * @param status
     */
    private void setFamilyPublic(String status) {
        // On errno 0, posts event 0084 with a JSON string holding the status and family id. It
        // then checks the public row when status is "1", unchecks it otherwise, and redraws. On
        // failure it only shows the server's message, if there is one.
        SetFamilyJoinConfAsyncTask conTask = new SetFamilyJoinConfAsyncTask(new AscTaskCallback() {

            @Override
            public void doAfterAscTask(BaseBean result) {
                if (result.getErrno() == 0) {
                    try {
                        // The event is skipped when the family id is empty, but the row is still
                        // updated below.
                        if (familySettingBean != null && !TextUtils.isEmpty(familySettingBean.familyId)) {
                            JSONObject object = new JSONObject();
                            object.put("family_setting_status_key", status);
                            object.put("family_setting_family_id_key", familySettingBean.familyId);
                            EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0084", object.toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Finds the row by label, so when the public row is not in items the request
                    // still succeeds but no switch changes.
                    for (Object item : items) {
                        if (item instanceof FamilySettingBinder.FamilySetBean) {
                            FamilySettingBinder.FamilySetBean bean = (FamilySettingBinder.FamilySetBean) item;
                            if ("公开家族".equals(bean.getName())) {
                                bean.setChecked(TextUtils.equals(status, "1"));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (!TextUtils.isEmpty(result.getContent())) {
                        ToastUtils.showToast(result.getContent());
                    }
                }
            }

        }, "1");
        conTask.executeTask(
                StringUtil2.nullToEmpty(familySettingBean.familyId),
                status,
                "",
                ""
        );
    }

    /**
     * 公开事件
     *
     * @param status
     */
    private void showOpenFamilyDialog(boolean status) {
        // status is the switch state before the tap. Checked uses the not_allow texts and confirm
        // sends "0"; unchecked uses the allow texts and confirm sends "1". A dialog appears only
        // when that block has at least two buttons: button 1's text goes first and button 0's text
        // second in setButtonTexts.
        if (familySettingBean == null || familySettingBean.getJoin_room_setting() == null) {
            return;
        }
        // The preference and the redraw happen before the button check, so they take effect even
        // when no dialog is shown.
        PreferenceManager2.getInstance().putBoolean("login_key_user_open_family", true);
        adapter.notifyDataSetChanged();
        FamilyDetailInfo.FamilyOpenBean openBean = familySettingBean.getJoin_room_setting();
        final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(FamilySettingActivity.this);
        // The dialog cannot be dismissed by back or by an outside touch, so the user must pick a
        // button.
        customObdarioDialogs.setCancelable(false);
        customObdarioDialogs.setCanceledOnTouchOutside(false);
        if (status) {
            if (openBean.getNot_allow() != null &&
                    CollectionUtils.isNotEmpty(openBean.getNot_allow().getButton()) &&
                    openBean.getNot_allow().getButton().size() > 1) {
                customObdarioDialogs.setTitle(openBean.getNot_allow().getText());
                customObdarioDialogs.setMessage(openBean.getNot_allow().getContent());
                customObdarioDialogs.setButtonTexts(openBean.getNot_allow().getButton().get(1).getText(), openBean.getNot_allow().getButton().get(0).getText(), null);
                customObdarioDialogs.setDialogEvent(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

                    @Override
                    public void EventActivated(DialogEnum.DialogPick what, CustomObdarioDialogs dialog, Object from, Object to) {
                        if (DialogEnum.DialogPick.ok.equals(what)) {
                            setFamilyPublic("0");
                        }
                    }
                });
                customObdarioDialogs.show();
            }

        } else {
            if (openBean.getAllow() != null &&
                    CollectionUtils.isNotEmpty(openBean.getAllow().getButton()) &&
                    openBean.getAllow().getButton().size() > 1) {
                customObdarioDialogs.setTitle(openBean.getAllow().getText());
                customObdarioDialogs.setMessage(openBean.getAllow().getContent());
                customObdarioDialogs.setButtonTexts(openBean.getAllow().getButton().get(1).getText(), openBean.getAllow().getButton().get(0).getText(), null);
                customObdarioDialogs.setDialogEvent(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

                    @Override
                    public void EventActivated(DialogEnum.DialogPick what, CustomObdarioDialogs dialog, Object from, Object to) {
                        if (DialogEnum.DialogPick.ok.equals(what)) {
                            setFamilyPublic("1");
                        }
                    }
                });
                customObdarioDialogs.show();
            }
        }
    }

    /**
     * 弹框
     *
     * @param status
     */
    private void showForbiddenPopup(boolean status) {
        // Only the touch listener calls this, and only when the box is unchecked. So the !status
        // branch is the one reached, and confirming sends "1".
        if (familySettingBean == null || familySettingBean.getForbiddenPopup() == null) {
            return;
        }
        // The flag is stored and the list redrawn before the dialog opens, whatever the user then
        // picks.
        PreferenceManager2.getInstance().putBoolean("login_key_user_family_forbidden", true);
        adapter.notifyDataSetChanged();
        FamilyDetailInfo.ForbiddenPopup openBean = familySettingBean.getForbiddenPopup();
        final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(FamilySettingActivity.this);
        customObdarioDialogs.setCancelable(false);
        customObdarioDialogs.setCanceledOnTouchOutside(false);
        if (!status) {
            customObdarioDialogs.setTitle(openBean.getTitle());
            customObdarioDialogs.setMessage(openBean.getDesc());
            customObdarioDialogs.setButtonTexts(openBean.getButton_right(), openBean.getButton_left(), null);
            customObdarioDialogs.setDialogEvent(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

                @Override
                public void EventActivated(DialogEnum.DialogPick what, CustomObdarioDialogs dialog, Object from, Object to) {
                    if (DialogEnum.DialogPick.ok.equals(what)) {
                        setVisitorForbidden("1");
                    }
                }
            });
            customObdarioDialogs.show();
        }
    }

    /**
     * 确认退出家族
     *
     * @param reason 退出理由
     */
    private void confirmQuit(String reason) {
        // Roles "5", "10" and "15" get a fixed dialog about submitting a quit request. Any other
        // role, including "0", uses the server-supplied quit_family_dialog through
        // DialogButtonHandler.
        if (StringUtil2.isNotEmpty(familySettingBean.getRole()) && (familySettingBean.getRole().equals("5") || familySettingBean.getRole().equals("10") || familySettingBean.getRole().equals("15"))) {
            final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(FamilySettingActivity.this);
            customObdarioDialogs.setTitle("确定提交退出申请吗？");
            customObdarioDialogs.setMessage("当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？");
            customObdarioDialogs.setSubMessage("\n申请24小时内未被处理将会自动处理为同意退出家族。");
            customObdarioDialogs.setCancelable(true);
            customObdarioDialogs.setButtonTexts("确定", "取消", null);
            customObdarioDialogs.setDialogEvent(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

                @Override
                public void EventActivated(DialogEnum.DialogPick what, CustomObdarioDialogs dialog, Object from, Object to) {
                    if (DialogEnum.DialogPick.ok.equals(what)) {
                        quitFamily(reason);
                    }
                }
            });
            customObdarioDialogs.show();
        } else {
            DialogButton quit_family_dialog = familySettingBean.getQuit_family_dialog();
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int code, Object data) {

                }

                @Override
                public void callback(int index, Object from, Object to, Object params) {
                    // In the server-driven dialog, quitting needs callback index 1 and a button
                    // whose text is exactly "确定".
                    if (index == 1) {
                        DialogButton dialogBtn = (DialogButton) params;
                        if (dialogBtn.getText().equals("确定")) {
                            quitFamily(reason);
                        }
                    }
                }
            });
            handler.showDialog(FamilySettingActivity.this, 1, "", quit_family_dialog);
        }

    }

    private void quitFamily(String reason) {
        // The loading dialog shown here is dismissed in onDataLoaded, where case 4 handles the
        // result.
        showLoading();
        FamilyActionTask actionTask = new FamilyActionTask(this, 4);//4：家族退出
        actionTask.executeTask(familySettingBean.getFamilyId(), reason);
    }

    /**
     * 把菜单缓存中的家族项重置为未加入家族
     */
    private void updateMenuCache() {
        // Rewrites the cached menu JSON stored under my_menu_new. In each group, only the first
        // entry of type "family" gets an empty subicon and the not-joined text, and the whole list
        // is then saved back. An empty stored string leaves the cache as it is.
        String json = PreferenceUtils.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(json)) {
            ArrayList<ArrayList<MeMenuBean>> iconList = gson.fromJson(json, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (iconList != null && iconList.size() > 0) {
                for (int i = 0; i < iconList.size(); i++) {
                    ArrayList<MeMenuBean> meMenuBeans = iconList.get(i);
                    if (meMenuBeans != null && meMenuBeans.size() > 0) {
                        for (int j = 0; j < meMenuBeans.size(); j++) {
                            MeMenuBean meMenuBean = meMenuBeans.get(j);
                            if ("family".equals(meMenuBean.getType())) {
                                meMenuBean.setSubicon("");
                                meMenuBean.setSubtext("你还没有加入家族");
                                break;
                            }
                        }
                    }

                }
            }
            PreferenceUtils.putString("my_menu_new", gson.toJson(iconList));

        }
    }

    @Override
    public void onDataLoaded(int dataType, Map<String, Object> params) {
        // Runs for every task result, including action 84, which never showed the loading dialog.
        // An empty resultStr returns before any case is handled.
        dismissLoading();
        String resultStr = (String) params.get("resultStr");
        JSONObject jsonObject = JsonUtils.parse(resultStr, false);
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        switch (dataType) {
            case 84: {//家族公告信息
                String replyStr = (String) params.get("resultStr");
                if (StringUtil2.isNotEmpty(replyStr)) {
                    JSONObject reply = OperateJson.ReadJsonString(replyStr, false);
                    // The announcement is replaced only on errno 0 with a non-empty value, so an
                    // empty server announcement keeps the value from the intent.
                    if (reply != null && reply.has("errno") && reply.optInt("errno") == 0) {
                        JSONObject dataObj = reply.optJSONObject("data");
                        if (dataObj != null && dataObj.has("announce")) {
                            String announce = dataObj.optString("announce");
                            if (StringUtil2.isNotEmpty(announce) && familySettingBean != null) {
                                familySettingBean.setFamily_announce(announce);
                            }
                        }
                    }
                }
            }
            break;
            case 4://家族退出
                if (jsonObject != null && jsonObject.has("errno")) {
                    String errno = jsonObject.optString("errno");
                    if (StringUtil2.isNotEmpty(errno)) {
                        // On success it clears the cached family info under "famili_info_" plus
                        // the family id, marks the family list for refresh, clears the medal
                        // animation key, opens the main tab and finishes. If MeActivity.instance
                        // is set, its fragment is told through RxEventBus with code 1001;
                        // otherwise the stored menu cache is patched. The content toast shows on
                        // success and failure alike.
                        if ("0".equals(errno)) {
                            PreferenceUtils.putString("famili_info_" + familySettingBean.getFamilyId(), "");//清除家族信息缓存
                            PreferenceUtils.putBoolean("is_family_list_refresh", true);
                            PreferenceUtils.putString("addfamilymedal_Anim", "");
                            startActivity(new Intent(this, MainTabActivity.class));
                            finish();
                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.familyQuit));
                            //更新家族菜单数据
                            if (MeActivity.instance != null) {
                                RxEventBus.getInstance().post(MeFragment.class.getName(), new EventMsg<>(1001, null));
                            } else {
                                updateMenuCache();
                            }
                            // Resets the do-not-disturb state in memory, since the user no longer
                            // belongs to a family.
                            ApplicationBase.getUserSet().setLocalFamilyNotDisturb("0");
                        }
                    }
                    if (jsonObject.has("content")) {
                        String content = jsonObject.optString("content");
                        ToastUtils.showMessage(content);
                    }
                }
                break;
            case 101://家族图章上传
                if (jsonObject != null && jsonObject.has("errno")) {
                    String errno = jsonObject.optString("errno");
                    if (StringUtil2.isNotEmpty(errno)) {
                        if ("0".equals(errno)) {
                            if (jsonObject.has("url")) {
                                String url = jsonObject.optString("url");
                                if (StringUtil2.isNotEmpty(url)) {
                                    if (StringUtil2.isNotEmpty(photoPath)) {
                                        url = "file:///" + photoPath;
                                    }
                                    // Event 0042 carries the new stamp image URL for other
                                    // screens.
                                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0042", url));
                                }
                            }
                        }
                    }
                    if (jsonObject.has("content")) {
                        String content = jsonObject.optString("content");
                        ToastUtils.showMessage(content);
                    }
                }
                break;

        }
    }


    /**
     * 选择家族图章图片
     */
    private void pickImage() {
        // A new photoPath is reserved and prepared before the gallery opens, and it later becomes
        // the crop output. The picker runs in single mode with the camera allowed and no crop or
        // compression of its own, since CropPhoto crops in startCrop. The choice returns with
        // request code 18002.
        photoPath = MediaManager.newPhotoPath();
        LocalFileUtils.prepareFile(photoPath);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 int
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高
                .withAspectRatio(1, 1)// int 裁剪比例
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(18002);
    }

    /**
     * 举报家族
     */
    private void reportFamily() {
        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        // Report flows use the family id and the scene name "family" to tell this report apart
        // from others.
        reportParamsBean.setFamilyId(familySettingBean.getFamilyId());
        reportParamsBean.setReportScene("family");
        CommonUtils.startReport(reportParamsBean);
    }

    /**
     * Payload of event 0043, sent by the pin switch with the room id and the new pin state.
     */
    public static class RoomSwitchMsg {
        private String roomId;
        private boolean checked;

        public RoomSwitchMsg(boolean checked, String roomId) {
            this.checked = checked;
            this.roomId = roomId;
        }

        public String getRoomId() {
            return roomId;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    /**
     * Serializable so it can travel in the intent under KEY_FAMILYSETTINGBEAN and serve as the
     * payload of event 0098. Role, flags and statuses are strings compared against literals such
     * as "1" and "15". The outer activity also reads some of its private fields directly.
     */
    public static class FamilySettingBean implements Serializable {
        private String role;
        private String family_join;
        private String familyName;
        private String familyId;
        private String introduce;
        private String roomid;
        private String family_announce;
        /**
         * Empty hides the visitor switch, and "1" shows it checked. onActionResult overwrites it
         * with the status that was requested.
         */
        private String visitor_forbidden_status;
        /**
         * 游客禁言弹框文案
         */
        private FamilyDetailInfo.ForbiddenPopup forbiddenPopup;

        /**
         * Supplies both sets of dialog text for the public switch and the is_show flag. When it is
         * null, the row is hidden and showOpenFamilyDialog returns early.
         */
        private FamilyDetailInfo.FamilyOpenBean join_room_setting;
        /**
         * 1为家族可见，0为家族不可见
         */
        private String is_stranger;
        private String family_create_time_desc;
        private DialogButton quit_family_dialog;

        public String getRole() {
            return role;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getFamilyId() {
            return familyId;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getFamily_announce() {
            return family_announce;
        }

        public String getVisitor_forbidden_status() {
            return visitor_forbidden_status;
        }

        public String getFamily_join() {
            return family_join;
        }

        public FamilyDetailInfo.ForbiddenPopup getForbiddenPopup() {
            return forbiddenPopup;
        }

        public FamilyDetailInfo.FamilyOpenBean getJoin_room_setting() {
            return join_room_setting;
        }

        public String getIs_stranger() {
            return is_stranger;
        }

        public String getFamily_create_time_desc() {
            return family_create_time_desc;
        }

        public DialogButton getQuit_family_dialog() {
            return quit_family_dialog;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setFamily_announce(String family_announce) {
            this.family_announce = family_announce;
        }

        public void setVisitor_forbidden_status(String visitor_forbidden_status) {
            this.visitor_forbidden_status = visitor_forbidden_status;
        }

        public void setFamily_join(String family_join) {
            this.family_join = family_join;
        }

        public void setForbiddenPopup(FamilyDetailInfo.ForbiddenPopup forbiddenPopup) {
            this.forbiddenPopup = forbiddenPopup;
        }

        public void setJoin_room_setting(FamilyDetailInfo.FamilyOpenBean join_room_setting) {
            this.join_room_setting = join_room_setting;
        }

        public void setIs_stranger(String is_stranger) {
            this.is_stranger = is_stranger;
        }

        public void setFamily_create_time_desc(String family_create_time_desc) {
            this.family_create_time_desc = family_create_time_desc;
        }

        public void setQuit_family_dialog(DialogButton quit_family_dialog) {
            this.quit_family_dialog = quit_family_dialog;
        }
    }

    @Override
    public void setPresenter(FamilyView object) {
        // Called with the presenter that this view works with. Until this runs, presenter calls
        // are skipped.
        this.presenter = object;
    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        // Failures go to the base class handler. The loading dialog is not dismissed on this path.
        handleErrorAction(netResult);
    }

    public void startCrop(Uri uri) {
        // The output is square at the app's target width. For example, a target width of 640 asks
        // CropPhoto for 640 by 640 at quality 95, written to photoPath instead of returned as
        // data, with request code 18003. If no activity can take the intent, the exception is
        // swallowed and the stamp flow stops.
        int size = ApplicationBase.getImageTargetWidth();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", (Uri.fromFile(new File(photoPath))));
            startActivityForResult(intent, 18003);
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public void onActionResult(BaseBean bean, String status) {
        // Presenter callback after a visitor ban change, where status is the value that was
        // requested. The row is checked only when status is "1".
        for (Object item : items) {
            if (item instanceof FamilySettingBinder.FamilySetBean) {
                FamilySettingBinder.FamilySetBean itemBean = (FamilySettingBinder.FamilySetBean) item;
                if ("禁止游客发言".equals(itemBean.getName())) {
                    itemBean.setChecked(TextUtils.equals(status, "1"));
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The bean is updated after the redraw and then sent whole as event 0098, so listeners get
        // the new status.
        familySettingBean.setVisitor_forbidden_status(status);
        EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0098", familySettingBean));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code picks the field to update: 1003 reads KEY_ANNOUNCE into the
        // announcement, 1002 reads KEY_NAME into the name, and 1001 reads KEY_PUBLIC into the
        // introduction. A missing extra is stored as an empty string, and other result codes
        // change nothing.
        if (requestCode == 1000) {//修改家族信息回调
            switch (resultCode) {
                case 1003:
                    if (data != null) {
                        String anlian = data.getStringExtra("KEY_ANNOUNCE");
                        familySettingBean.setFamily_announce(StringUtils2.emptyIfNull(anlian));
                    }
                    break;
                case 1002:
                    if (data != null) {
                        String familyName = data.getStringExtra("KEY_NAME");
                        familySettingBean.setFamilyName(StringUtils2.emptyIfNull(familyName));
                    }
                    break;
                case 1001:
                    if (data != null) {
                        String familyIntr = data.getStringExtra("KEY_PUBLIC");
                        familySettingBean.setIntroduce(StringUtils2.emptyIfNull(familyIntr));
                    }
                    break;
            }

        } else if (requestCode == 18002) {//相册
            if (data != null) {
                try {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each selected item starts a crop, and single selection mode normally gives
                    // one. Any exception while reading the result is swallowed.
                    for (LocalMedia media : selectList) {
                        Log.i("Kai_", media.getPath());
                        startCrop(Uri.parse("file://" + media.getPath()));
                    }
                } catch (Exception e) {
                }
            }

        } else if (requestCode == 18003) {//变更家族图章
            try {
                // The cropped file is read from photoPath rather than from the returned intent.
                // The intent only has to be non-null, and the path is resolved through FileUtil
                // before the upload.
                if (data != null && !StringUtil2.isEmpty(photoPath)) {
                    Uri uri = Uri.fromFile(new File(photoPath));
                    if (uri == null) {
                        return;
                    }
                    String path = FileUtil.getPath(this, uri);
                    uploadIdentityImage(path);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * 上传家族图章
     *
     * @param filePath
     */
    private void uploadIdentityImage(String filePath) {
        // Compresses the image into a new, uniquely named file under identifyImagesPath, bounded
        // by the screen size, and uploads that file. If compression fails, the original file path
        // is uploaded instead. The result arrives in onDataLoaded as case 101.
        File fileDir = new File(AppStorage.identifyImagesPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String imgUrl = AppStorage.identifyImagesPath + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";
        boolean saveOk = LocalFileUtils.isFileReady(imgUrl);
        if (!saveOk) {
            saveOk = MediaManager.compressImage(
                    filePath,
                    imgUrl,
                    new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight),
                    0, 50);
        }
        // Loading is shown before either branch and dismissed when onDataLoaded receives the task
        // result.
        showLoading();
        if (saveOk) {
            new FamilyNoticeTask(this).executeTask(imgUrl, familySettingBean.getFamilyId());
        } else {
            new FamilyNoticeTask(this).executeTask(filePath, familySettingBean.getFamilyId());
        }
    }

    /**
     * 展示退出家族理由输入框
     */
    private void showQuitReasonDialog() {
        // Collects a free-text reason and passes it to confirmQuit, which asks for a second
        // confirmation. The input dialog closes right after that confirmation opens. The close
        // icon and an outside touch cancel without quitting.
        Dialog quitFamilDialog = new Dialog(FamilySettingActivity.this, R.style.MyDialog);
        quitFamilDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(FamilySettingActivity.this).inflate(R.layout.alert_dialog_edit, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        EditText et_name = view.findViewById(R.id.et_name);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        ImageView iv_delete = view.findViewById(com.yalantis.ucrop.R.id.iv_delete);
        tv_title.setText("退出家族理由");
        et_name.setHint("请输入申请理由");
        ViewHelper.getInstance().bindInputButton(et_name, btn_ok);
        et_name.setInputType(InputType.TYPE_CLASS_TEXT);
        et_name.requestFocus();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = et_name.getText().toString();
                // The reason is passed as typed, with no trimming, so it can be empty.
                confirmQuit(reason);
                if (quitFamilDialog != null) {
                    quitFamilDialog.cancel();
                }
            }
        });
        btn_ok.setText("提交退出申请");
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quitFamilDialog != null) {
                    quitFamilDialog.cancel();
                }
            }
        });

        quitFamilDialog.setContentView(view);
        quitFamilDialog.show();
    }

    private void showLoading() {
        // One dialog is created lazily and reused for both the quit request and the stamp upload.
        if (loadingDialog == null) {
            loadingDialog = new CustomizecLoadingProgress(FamilySettingActivity.this);
        }
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    private void dismissLoading() {
        // Does nothing when the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
