/*
 * Manages one chat room: it builds a settings list whose rows depend on the user's role, and turns
 * row taps into edit screens, confirmation dialogs, an avatar pick-crop-upload chain or a
 * do-not-disturb toggle. Server work runs through FamilyActionTask and FamilyNoticeTask, which
 * report back to onDataLoaded because the activity is their DataCallback; the event value there
 * decides whether to toast, clear local room state or finish. The avatar flow spans three steps
 * joined by request codes: the gallery (18002) hands each picked image to the crop screen, the
 * crop screen (18003) writes into picturePath, and that file is compressed and uploaded.
 * chatRoomBean is set once in onCreate and read by the list, the tasks and the result handlers.
 */
package com.obdario.chatroom.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.util.ImageSize2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.family.adapter.binder.FamilySettingBinder;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.family.asynctask.FamilyNoticeTask;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.MainTabActivity;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import tech.sud.gip.SudGIPWrapper.R;

public class ChatRoomManagerActivity extends BaseObdaRioActivity implements DataCallback {

    /** 标题 */
    private CommonTitleView titleView;
    /** 设置项列表 */
    private RecyclerView    recyclerView;
    /** 列表数据 */
    private Items           items    = new Items();
    /**
     * Binds items to the list; it is created in initView, so refreshSettingItems must not run
     * before that.
     */
    private MultiTypeAdapter adapter;
    /** 加载弹框 */
    private CustomizecLoadingProgress loadingProgress;
    /** 图片地址 */
    private String                    picturePath     = null;
    /** 聊天室详情 */
    private ChatRoomManagerBean       chatRoomBean;
    /** 消息免打扰 */
    FamilySettingBinder.FamilySetBean notDisturbItem = new FamilySettingBinder.FamilySetBean("消息免打扰",
            false, true,
            R.color.common_c_333333, false);

    /**
     * 解散聊天室
     */
    private void dissolveChatRoom() {
        // The loading dialog is shown before the task starts; onDataLoaded dismisses it first on
        // every result.
        showLoading();
        // Task with event 7, the family id and an empty second argument; its reply is handled in
        // the case 7 branch of onDataLoaded.
        new FamilyActionTask(this, 7, true).startTask(new String[]{chatRoomBean.getFamilyId(), ""});
    }

    /**
     * 设置条目点击
     *
     * @param item 条目
     */
    private void onSettingItemClick(FamilySettingBinder.FamilySetBean item) {
        // A nameless row is ignored, since the switch below matches on the label text.
        if (StringUtils2.isEmpty(item.getName())) {
            return;
        }
        // Labels map first to an index and the index picks the action; an unlisted label keeps -1
        // and nothing happens. This includes the do-not-disturb row, whose switch is handled in
        // initView.
        int index = -1;
        switch (item.getName()) {
            case "聊天室名称":
                index = 0;
                break;
            case "解散聊天室":
                index = 1;
                break;
            case "聊天室头像":
                index = 2;
                break;
            case "聊天室公告":
                index = 3;
                break;
            case "退出聊天室管理":
                index = 4;
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                // Name editing opens SetFamilyInfoActivity in mode 1 with the current name
                // prefilled; request code 1000 sends its reply to onActivityResult, where result
                // code 1002 stores the new name.
                Intent nameIntent = new Intent(ChatRoomManagerActivity.this, SetFamilyInfoActivity.class);
                nameIntent.putExtra("familyId", chatRoomBean.getFamilyId());
                nameIntent.putExtra("str_input", chatRoomBean.getChatRoomName());
                nameIntent.putExtra("index", 1);
                nameIntent.putExtra("isNormalChatRoom", true);
                startActivityForResult(nameIntent, 1000);
                break;
            case 1:
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
                dialogs.setTitle("确认解散聊天室？");
                dialogs.setPlainMessage("解散聊天室后，您的聊天室威望值将清零重置，您确认要解散聊天室吗？");
                dialogs.setCancelable(true);
                dialogs.setButtonTexts("确定", "取消", null);
                dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick buttonIdentifier,
                                               CustomObdarioDialogs dialog, Object extra, Object extra1) {
                        // Only the OK button dissolves; cancel, or dismissing the cancelable
                        // dialog, does nothing.
                        if (DialogEnum.DialogPick.ok.equals(buttonIdentifier)) {
                            dissolveChatRoom();
                        }
                    }
                });
                dialogs.show();
                break;
            case 2:
                openPictureSelector();
                break;
            case 3:
                // Announcement editing uses the same screen in mode 4 and also passes the role; a
                // null introduction is sent as an empty string, and result codes 1003 or 1001
                // write the new text back.
                Intent gonggaoIntent = new Intent(ChatRoomManagerActivity.this, SetFamilyInfoActivity.class);
                gonggaoIntent.putExtra("familyId", chatRoomBean.getFamilyId());
                gonggaoIntent.putExtra("str_input", StringUtils2.nullToEmpty(chatRoomBean.getChatRoomIntroduce()));
                gonggaoIntent.putExtra("role", chatRoomBean.getRole());
                gonggaoIntent.putExtra("index", 4);
                gonggaoIntent.putExtra("isNormalChatRoom", true);
                startActivityForResult(gonggaoIntent, 1000);
                break;
            case 4:
                showQuitManagementDialog();
                break;
        }
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoading() {
        // Does nothing if showLoading has never run.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    /**
     * 刷新设置数据
     */
    private void refreshSettingItems() {
        // The list is rebuilt from scratch on each call, so repeated calls add no duplicate rows;
        // the shared notDisturbItem is re-added rather than recreated, with its check state read
        // again from ChatRoomManager.
        items.clear();
        notDisturbItem.setChecked(ChatRoomManager.getInstance().isNotDisturb(chatRoomBean.getChatRoomId()));
        // Role "15" gets name, announcement, avatar, optional do-not-disturb and dissolve rows;
        // role "10" gets only the leave-management row; any other role leaves the list empty.
        if ("15".equals(chatRoomBean.getRole())) {
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7f),
                    R.color.color_f7f8fA));
            items.add(new FamilySettingBinder.FamilySetBean("聊天室名称", true));
            items.add(new FamilySettingBinder.FamilySetBean("聊天室公告", true));
            items.add(new FamilySettingBinder.FamilySetBean("聊天室头像", true));
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7f),
                    R.color.color_f7f8fA));
            // The do-not-disturb row appears only when the app config flag equals "1".
            if ("1".equals(ApplicationBase.getAfterBean().getShow_family_not_disturb())) {
                items.add(notDisturbItem);
            }
            items.add(new FamilySettingBinder.FamilySetBean("解散聊天室", true, false,
                    com.luck.picture.lib.R.color.common_c_b2b2b2, false));
        } else if ("10".equals(chatRoomBean.getRole())) {
            items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7f),
                    R.color.color_f7f8fA));
            items.add(new FamilySettingBinder.FamilySetBean("退出聊天室管理", true, false,
                    com.luck.picture.lib.R.color.common_c_b2b2b2, false));
        }
        // A full data-set refresh is used because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * 退出管理
     */
    private void quitManagement() {
        // Task with event 9 and the family id, "quit", the current user id and an empty string;
        // the case 9 branch of onDataLoaded handles the reply.
        showLoading();
        new FamilyActionTask(this, 9, true).startTask(new String[]{chatRoomBean.getFamilyId(), "quit",
                AppSession.getInstance().getUserId(),
                ""});
    }

    /**
     * 确认弹框
     */
    private void showQuitManagementDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("退出聊天室管理？");
        dialogs.setPlainMessage("退出聊天室管理后，您将不再担任此聊天室管理，并取消在此聊天室内的操作权限");
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("确定", "取消", null);
        dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick buttonIdentifier,
                                       CustomObdarioDialogs dialog, Object extra, Object extra1) {
                if (DialogEnum.DialogPick.ok.equals(buttonIdentifier)) {
                    quitManagement();
                }
            }
        });
        dialogs.show();
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        // The dialog is created lazily once and reused in icon-only style on later calls.
        if (loadingProgress == null) {
            loadingProgress = new CustomizecLoadingProgress(this);
        }
        loadingProgress.showIconOnly();
        loadingProgress.showLoading();
    }

    /** 打开相册 */
    private void openPictureSelector() {
        // picturePath is fixed before the gallery opens; the crop screen later writes to this path
        // and the 18003 branch reads it back, so it must stay set for the whole flow.
        picturePath = MediaManager.createTempImagePath();
        LocalFileUtils.createFile(picturePath);
        // The result comes back with request code 18002; the library's own crop and compression
        // are off because the separate crop screen and uploadFamilyAvatar do that work.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .forResult(18002);
    }

    /**
     * 上传聊天室头像
     *
     * @param imgPath 图片地址
     */
    private void uploadFamilyAvatar(String imgPath) {
        // Makes sure the directory exists before the compressed copy is written into it.
        File dirFile = new File(AppStorage.identifyImagesPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The random UUID gives each upload a new file name, so the existence check below normally
        // finds nothing and compression runs.
        String tmpPath = AppStorage.identifyImagesPath + "/identy_image_" + UUID
                .randomUUID()
                .toString() + ".jpg";
        boolean bRet = LocalFileUtils.isFileExists(tmpPath);
        if (!bRet) {
            // Compresses imgPath into tmpPath, bounded by the screen width and height.
            bRet = MediaManager.compressImage(imgPath, tmpPath,
                    new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
        }
        showLoading();
        // If compression succeeded the compressed copy is uploaded, otherwise the original imgPath
        // is sent; the family id is the second argument either way.
        if (bRet) {
            new FamilyNoticeTask(this, true).startTask(new String[]{tmpPath, chatRoomBean.getFamilyId()});
        } else {
            new FamilyNoticeTask(this, true).startTask(new String[]{imgPath, chatRoomBean.getFamilyId()});
        }
    }

    /** 初始化数据 */
    private void initData() {
        refreshSettingItems();
        // Runs after the list is drawn from local data; its reply reaches onDataLoaded, which has
        // branches only for events 7, 9 and 101.
        new FamilyActionTask(this, 84).startTask(new String[]{chatRoomBean.getFamilyId()});
    }

    /** 初始化标题 */
    private void initTitle() {
        titleView = findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("聊天室管理");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        // The back arrow just closes the screen.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /** 初始化视图 */
    private void initView() {
        initTitle();
        recyclerView = findViewById(com.luck.picture.lib.R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        // Two row types share the adapter: SpaceBean gap rows and FamilySetBean settings rows.
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        FamilySettingBinder binder = new FamilySettingBinder();
        binder.setOnItemClickListener(
                new BaseItemBinder.ItemClickListener<FamilySettingBinder.FamilySetBean>() {
                    @Override
                    public void OnItemClick(View view, FamilySettingBinder.FamilySetBean item) {
                        // The binder reports which child view was tapped: the row root goes to
                        // onSettingItemClick, and the switch updates do-not-disturb.
                        switch (view.getId()) {
                            case com.luck.picture.lib.R.id.rel_root:
                                onSettingItemClick(item);
                                break;
                            case R.id.swh_switch:
                                String targetType = StringUtil2.safeString(item.getName());
                                switch (targetType) {
                                    case "消息免打扰":
                                        if (chatRoomBean != null && StringUtils2.isNotEmpty(chatRoomBean.getChatRoomId())) {
                                            // Stores the switch state reported by the binder for
                                            // this chat room id, then sends
                                            // msgRefreshChatMessageCount so receivers can recount
                                            // messages.
                                            ChatRoomManager.getInstance().setNotDisturb(item.isChecked(), chatRoomBean.getChatRoomId());
                                            sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                                            view.setEnabled(true);
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                });
        adapter.register(FamilySettingBinder.FamilySetBean.class, binder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 裁剪图片
     */
    public void cropPhoto(Uri uri) {
        // The crop is square at the app's target width; for example, a value of 640 gives a
        // 640×640 output at aspect 1:1.
        int outputSize = ApplicationBase.getImageTargetWidth();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            // With return-data false the crop screen writes to the picturePath file instead of
            // returning the image in the intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
            // The reply arrives with request code 18003; if building or launching throws, nothing
            // is launched and no message is shown.
            startActivityForResult(intent,
                    18003);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDataLoaded(int event, Map<String, Object> result) {
        dismissLoading();
        // The reply text is read from the "resultStr" key; when it is empty the method returns
        // with the loading dialog already dismissed.
        String resultStr = (String) result.get("resultStr");
        JSONObject object = JsonUtils.parseJsonObject(resultStr, false);
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        switch (event) {
            // On a successful dissolve this case clears local room state, opens the main tab, and
            // sends the same role event as case 9, without its second toast and finish.
            case 7:
                if (object != null && object.has("content")) {
                    ToastUtils.show(object.optString("content"));
                }
                // Success means errno reads as "0"; optString converts a numeric 0 to "0", so both
                // forms match.
                if (object != null && object.has("errno") && "0".equals(object.optString("errno"))) {
                    ChatRoomManager.getInstance().clearChatRoom();
                    startActivity(new Intent(this, MainTabActivity.class));
                    finish();
                    // 继续执行退出管理的处理
                    EventBus2
                            .getInstance()
                            .sendEvent(new EventMessage<>("chat_EVENT_CODE_029",
                                    chatRoomBean != null ? chatRoomBean.getFamilyId() : ""));
                }
                break;
            // Leaving management toasts the server message, and on success sends
            // chat_EVENT_CODE_029 with the family id (empty if the bean is null) and closes this
            // screen.
            case 9:
                if (object != null && object.has("content")) {
                    ToastUtils.show(object.optString("content"));
                }
                if (object != null && object.has("errno") && "0".equals(object.optString("errno"))) {
                    EventBus2
                            .getInstance()
                            .sendEvent(new EventMessage<>("chat_EVENT_CODE_029",
                                    chatRoomBean != null ? chatRoomBean.getFamilyId() : ""));
                    finish();
                }
                break;
            // Event 101 only shows the server's content text and returns silently when there is
            // none.
            case 101:
                if (object == null || !object.has("content")) {
                    return;
                }
                ToastUtils.show(object.optString("content"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Replies from SetFamilyInfoActivity; the result code says which field changed, and
            // the bean is updated so the next edit screen is prefilled with the latest text.
            case 1000:
                switch (resultCode) {
                    case 1003:
                        if (data != null) {
                            String getName = data.getStringExtra("KEY_ANNOUNCE");
                            chatRoomBean.setChatRoomIntroduce(StringUtils2.nullToEmpty(getName));
                        }
                        break;
                    case 1002:
                        if (data != null) {
                            String name = data.getStringExtra("KEY_NAME");
                            chatRoomBean.setChatRoomName(StringUtils2.nullToEmpty(name));
                        }
                        break;
                    case 1001:
                        if (data != null) {
                            String getName = data.getStringExtra("KEY_PUBLIC");
                            chatRoomBean.setChatRoomIntroduce(StringUtils2.nullToEmpty(getName));
                        }
                        break;
                }
                break;
            case 18002:
                try {
                    if (data != null) {
                        // Each selected image starts its own crop, all writing to the same
                        // picturePath under request code 18003.
                        List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia image : images) {
                            Uri uri = Uri.parse("file://" + image.getPath());
                            cropPhoto(uri);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 18003:
                try {
                    // Needs returned data and a set picturePath; the upload path is resolved from
                    // that file's URI through FileUtil.
                    if (data != null && !StringUtil2.isEmpty(picturePath)) {
                        Uri uri = Uri.fromFile(new File(picturePath));
                        if (uri == null) {
                            return;
                        }
                        uploadFamilyAvatar(FileUtil.getPathFromUri(this, uri));
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_manager_activity);
        Intent intent = getIntent();
        // The bean arrives as a Serializable extra under KEY_FAMILYSETTINGBEAN.
        chatRoomBean = (ChatRoomManagerBean) intent.getSerializableExtra("KEY_FAMILYSETTINGBEAN");
        // Without a bean or chat room id there is nothing to manage, so the screen closes before
        // any views are built.
        if (chatRoomBean == null || StringUtils2.isEmpty(chatRoomBean.getChatRoomId())) {
            finish();
        } else {
            // initView must run before initData, because refreshSettingItems calls
            // notifyDataSetChanged on the adapter that initView creates.
            initView();
            initData();
        }
    }
}
