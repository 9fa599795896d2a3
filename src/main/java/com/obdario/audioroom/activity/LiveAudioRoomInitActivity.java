/*
 * Sets up and launches an audio live room from a config payload passed in the launching Intent.
 * onCreate reads that payload and the "live_model" extra, then fills the scene grid, name field,
 * cover image, policy checkbox and share-method grid from it. Submitting runs createRoom, which
 * checks name length and policy agreement, finds the chosen scene type, and then either shares to
 * a platform first or passes name, cover and scene to the presenter. The presenter answers through
 * onRoomCreateSuccess, which opens the play screen, or onRoomCreateResponse, which shows
 * server-driven dialogs. A start-live broadcast received while a share is pending runs
 * createRoom(false), so the room is created without sharing again.
 */
package com.obdario.audioroom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.audioroom.adapter.AudioRoomCreateShareAdapter;
import com.obdario.audioroom.adapter.AudioRoomInitSceneAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.audioroom.model.result.AudioRoomInitResultBean;
import com.obdario.audioroom.presenter.AudioRoomCallback;
import com.obdario.audioroom.presenter.AudioRoomCreateCallback;
import com.obdario.audioroom.presenter.AudioRoomPresenterImpl;
import com.obdario.audioroom.view.dialog.LiveAudioRoomAgreeDialog;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.streaming.view.RealNameTipsDialog;
import com.obdario.share2.ShareUtils;
import com.obdario.view.BaseObdaRioActivity;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 语音直播开播activity
 */
public class LiveAudioRoomInitActivity extends BaseObdaRioActivity implements AudioRoomCreateCallback{

    /**
     * Checkbox image for the policy agreement; its visibility also decides whether createRoom asks
     * for agreement and whether onRoomCreateSuccess marks the policy as agreed.
     */
    private ImageView policyCheckView;
    private TextView tipsView;
    private TextView titleView;
    private TextView sceneTitleView;
    private TextView picTitleView;
    private TextView picButtonView;
    private RelativeLayout picLayout;
    private TextView nameTitleView;
    private RelativeLayout nameLayout;
    private TextView submitButton;

    private RecyclerView sceneRecycler;
    private RecyclerView shareRecycler;
    private AudioRoomInitSceneAdapter sceneAdapter;
    private AudioRoomCreateShareAdapter shareAdapter;
    /**
     * Share method keys backing shareAdapter, filled from share_data in bindRoomData; the tapped
     * key becomes sharePlatform in createRoom.
     */
    private List<String> shareMethods = new ArrayList<>();
    /**
     * Scene options shared by reference with sceneAdapter, so it is cleared and refilled in place;
     * the selection lives in each item's is_checked as "1" or "0".
     */
    private List<AudioRoomInitResultBean.DataBean.MainBodyConfBean.ListBean> sceneList = new ArrayList<>();
    /**
     * Config payload from the Intent; when it is null, createRoom and bindRoomData return at once.
     */
    private AudioRoomInitResultBean.DataBean roomInitData;

    private EditText nameEdit;
    private ImageView coverView;
    private ImageView roomBgView;
    /**
     * Cover URL sent to the presenter; it starts as the current user's avatar and is replaced by
     * pic_conf's default_pic when that is non-empty.
     */
    private String avatarUrl = "";
    /**
     * Value of the "live_model" extra; createRoom sets it to "0" when empty.
     */
    private String liveModel = "";
    /**
     * Mirrors the checkbox image; only togglePolicy flips it, and each flip is persisted.
     */
    private boolean policyChecked = false;
    /**
     * Local path of the picked cover, empty until a picture is chosen; resetPicture empties it
     * again.
     */
    private String picPath = "";

    private RealNameTipsDialog realNameDialog;
    private CustomObdarioDialogs customDialog;

    private FaceGifHelper tipsHelper;
    private ShareEntity shareEntity;
    /**
     * Non-empty while a share is pending: onActivityResult then forwards QQ results and the
     * receiver triggers room creation. createRoom empties it after calling the presenter.
     */
    private String sharePlatform = "";

    /**
     * Gets the room fields from createRoom and is released in onDestroy.
     */
    private AudioRoomCallback presenter;

    /**
     * Starts at 15 and is replaced from name_conf's text_max in bindRoomData; a value that fails
     * to parse keeps 15.
     */
    private int maxNameLength = 15;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493046);
        // the presenter registers itself through setPresenter
        new AudioRoomPresenterImpl(this);
        StatusBarUtils.setStatusBarColor(this, 2131100210,false);
        StatusBarUtils.setBarHeight(findViewById(R.id.bar_height_view));
        // initView must run first, because the adapters and the data binding use the views it
        // looks up.
        initView();
        liveModel = getIntent().getStringExtra("live_model");
        AudioRoomInitResultBean data = (AudioRoomInitResultBean) getIntent().getSerializableExtra("data");
        if (data != null) {
            roomInitData = data.getData();
        }else {
            finish();
        }
        // initAdapters must come before bindRoomData, which notifies both adapters and replaces
        // the share grid's layout manager.
        initAdapters();
        bindRoomData();
        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BroadcastActions.startLive);
        registerReceiver(shareReceiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        unregisterReceiver(shareReceiver);
    }

    /**
     * sceneList is still empty at this point, so the column count is taken from roomInitData
     * directly. With three or more scenes the grid uses 3 columns with 12dp spacing; otherwise it
     * uses 2 columns with 16dp spacing. For example, 2 scenes give 2 columns.
     */
    private void initAdapters() {

        sceneAdapter = new AudioRoomInitSceneAdapter(sceneList);
        sceneAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Single selection: only the tapped item gets "1" and every other item gets "0".
            // createRoom later reads this flag to find the scene type.
            for (int i1 = 0; i1 < sceneList.size(); i1++) {
                if (i1 == position) {
                    sceneList.get(i1).setIs_checked("1");
                }else {
                    sceneList.get(i1).setIs_checked("0");
                }
            }
            sceneAdapter.notifyDataSetChanged();
        });
        sceneRecycler.setAdapter(sceneAdapter);
        if (roomInitData != null && roomInitData.getMain_body_conf() != null && roomInitData.getMain_body_conf().getList() != null && roomInitData.getMain_body_conf().getList().size() >= 3) {
            sceneRecycler.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(ApplicationBase.appContext, 12), false, false));
            sceneRecycler.setLayoutManager(new GridLayoutManager(this,3));
        }else {
            sceneRecycler.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(ApplicationBase.appContext, 16), false, false));
            sceneRecycler.setLayoutManager(new GridLayoutManager(this,2));
        }

        shareAdapter = new AudioRoomCreateShareAdapter(shareMethods);
        shareAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The selected share is kept by key inside the adapter; createRoom reads it back with
            // getSelectedShare.
            shareAdapter.setSelectedShare(shareMethods.get(position));
            shareAdapter.notifyDataSetChanged();
        });
        shareRecycler.setAdapter(shareAdapter);
        // This starts as a 4-column grid; bindRoomData replaces it with one column per share
        // method.
        shareRecycler.setLayoutManager(new GridLayoutManager(this,4));
    }

    private void initView() {
        policyCheckView = findViewById(R.id.policyCheckView);
        tipsView = findViewById(R.id.tipsView);
        titleView = findViewById(R.id.titleView);
        sceneTitleView = findViewById(R.id.sceneTitleView);
        picTitleView = findViewById(R.id.picTitleView);
        picButtonView = findViewById(R.id.picButtonView);
        picLayout = findViewById(R.id.picLayout);
        nameTitleView = findViewById(R.id.nameTitleView);
        roomBgView = findViewById(R.id.roomBgView);
        nameLayout = findViewById(R.id.nameLayout);
        submitButton = findViewById(R.id.submitButton);
        nameEdit = findViewById(R.id.nameEdit);
        sceneRecycler = findViewById(R.id.sceneRecycler);
        shareRecycler = findViewById(R.id.shareRecycler);
        coverView = findViewById(R.id.iv_image);

        // Passing true lets a selected share method run before the room is created.
        submitButton.setOnClickListener((v)->{
            createRoom(true);
        });
        findViewById(R.id.iv_close).setOnClickListener(v->{
            finish();
        });
        findViewById(R.id.policy_relativelayout).setOnClickListener(v->{
            togglePolicy();
        });
        coverView.setOnClickListener((v)->{
            openPicturePicker();
        });
        tipsHelper = new FaceGifHelper(this);
        tipsHelper.setAnimated(false);
        tipsHelper.setFaceSize(com.kwad.sdk.R.color.white);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Anything past maxNameLength is cut off and the cursor is moved to the end. For
                // example, with a max of 15, typing a 16th character leaves the first 15. setText
                // fires this callback again, but the length is then no longer greater than the
                // max, so the cut does not repeat.
                if (s.length() > maxNameLength) {
                    ToastUtils.showToast(roomInitData.getName_conf().getText_max_toast());
                    String content = s.toString().substring(0,maxNameLength);
                    nameEdit.setText(content);
                    nameEdit.setSelection(content.length());
                }
            }
        });
        // Restores an earlier agreement. Forcing policyChecked to false and then toggling it sets
        // it to true, shows the checked image and writes "1" back.
        if ("1".equals(PreferenceManager2.getInstance().getString("audio_SP_INIT_POLICY_CHECK_CACHE", ""))) {
            policyChecked = false;
            togglePolicy();
        }
    }




    /**
     * 选择图片
     */
    private void openPicturePicker(){
        PictureSelectorHelper.openPickerWithFlags(this,true,true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // QQ and Qzone results are handed to the Tencent SDK listeners first, chosen by the
        // pending sharePlatform.
        if ("qq".equals(sharePlatform)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        } else if ("qzone".equals(sharePlatform)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of RESULT_OK with request code 188 is treated as a picker result. An empty
        // list, or a first item with an empty path, ends the method without changes.
        if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

            if (CollectionUtils.isEmpty(result)) {
                return;
            }

            if (StringUtils2.isEmpty(result.get(0).getPath())) {
                return;
            }

            // The cropped path of the first item is used, not the original path; the cover is
            // shown with a 7dp corner radius.
            String realPath = result.get(0).getCutPath();
            Uri uri = Uri.fromFile(new File(realPath));
            if (uri == null) {
                return;
            }
            picPath = FileUtil.getPathFromUri(this, uri);
            RensaVioImageLoader.getInstance().displayAnimated(this, uri, coverView, DensityUtils.dp2px(ApplicationBase.appContext, 7));
        }

    }


    /**
     * The button list is read as index 1 for confirm and index 0 for cancel, so it must hold at
     * least two buttons. The confirm button's tag is copied onto the dialog data so the ok handler
     * can run it.
     */
    private void showRealNameTips(DialogButton scoreDialog) {
        if (scoreDialog == null || scoreDialog.getButton() == null) {
            return;
        }
        if (realNameDialog == null) {
            realNameDialog = new RealNameTipsDialog(this);
        }
        scoreDialog.setTag(scoreDialog.getButton().get(1).getTag());
        realNameDialog.bindButtonWithTitle(scoreDialog);
        realNameDialog.setButtonTexts(scoreDialog.getButton().get(1).getText(),scoreDialog.getButton().get(0).getText(),null);
        realNameDialog.show();
        realNameDialog.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, d, text1, text2) -> {
            // Ok runs the tag only when the dialog's checkbox is ticked; otherwise a second
            // confirmation built from not_selected_popup is shown. Cancel closes this screen.
            if (DialogEnum.DialogPick.ok == dialogPick) {
                if (realNameDialog.getCheckBox().isChecked()) {
                    ConfigResponseParser.handleTag(scoreDialog.getTag(), this);
                } else {
                    // 显示弹窗，再次确认是否取消
                    showCustomTips(scoreDialog.getNot_selected_popup());
                }
            } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                finish();
            }
        });

    }

    /**
     * A single dialog instance is created once and then reused. Ok handles the tag of button index
     * 1, and cancel closes the screen.
     */
    private void showCustomTips(DialogButton dialogButton) {
        if (customDialog == null) {
            customDialog = new CustomObdarioDialogs(this);
        }
        customDialog.setPlainMessage(dialogButton.getContent());
        customDialog.setButtonTexts(dialogButton.getButton().get(1).getText(),dialogButton.getButton().get(0).getText(),null);
        customDialog.setTitle(dialogButton.getText());
        customDialog.show();
        customDialog.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, d, text1, text2) -> {
            if (DialogEnum.DialogPick.ok == dialogPick) {
                ConfigResponseParser.handleTag(dialogButton.getButton().get(1).getTag(), this);
            } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                finish();
            }
        });
    }

    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            // Acts only on the startLive action and only while a share is pending.
            // createRoom(false) skips the share step, so this creates the room instead of sharing
            // again.
            if (BroadcastActions.startLive.equals(intent.getAction()) && StringUtils2.isNotEmpty(sharePlatform)) {
                createRoom(false);
            }
        }
    };

    /**
     * 分享到指定社交平台
     */
    private void shareToPlatform() {
        // Each case does nothing when shareEntity is null, and unknown keys fall through to
        // default. The two weixin cases replace a blank title or body with fixed text and a blank
        // app id with ImageOptions2.DEFAULT_APP_ID.
        switch (sharePlatform) {
            case "weixin_timeline":
                if (shareEntity != null)
                    com.obdario.more.util.ShareUtils.weixinShareByInvert4Item3(this, shareEntity.getImgurl(), shareEntity.getUrl(), StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                            !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？", StringUtil2.isBlank(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                            StringUtil2.isBlank(shareEntity.getBody()) ? "" : shareEntity.getBody(), "", StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
                break;
            case "weixin_friend":
                if (shareEntity != null)
                    com.obdario.more.util.ShareUtils.weixinShareByInvert4Item4(this, shareEntity.getImgurl(), shareEntity.getUrl(), StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                            !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                            StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(),
                            StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(),
                            "", StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
                break;
            case "qq":
                if (shareEntity != null)
                    com.obdario.more.util.ShareUtils.shareToQQ(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                break;
            case "qzone":
                if (shareEntity != null)
                    com.obdario.more.util.ShareUtils.shareToQZone(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                break;
            default:
                break;
        }
    }

    /**
     * 开启直播间
     */
    private void createRoom(boolean share) {
        if (roomInitData == null) {
            return;
        }

        // Without name_conf the name stays "" and is not checked.
        String name = "";
        if (roomInitData.getName_conf() != null) {
            name = nameEdit.getText().toString().trim();
            // The minimum is parsed with parseIntOrZero, so a missing or invalid text_min allows
            // an empty name. For example, with a minimum of "2", typing "a" shows the toast, opens
            // the keyboard and stops.
            if (name.length() < StringUtil2.parseIntOrZero(roomInitData.getName_conf().getText_min())) {
                ToastUtils.showToast(roomInitData.getName_conf().getText_min_toast());
                showInputMethod(this, nameEdit);
                return;
            }
        }

        // The agreement dialog appears only when the policy is unchecked, the checkbox is not
        // GONE, and popup config exists. Agreeing ticks the policy and calls createRoom(true)
        // again, which then gets past this check.
        if (!policyChecked && policyCheckView.getVisibility() != View.GONE && roomInitData.getAudio_room_policy_popup() != null) {
            LiveAudioRoomAgreeDialog agreementDialog = new LiveAudioRoomAgreeDialog(this);
            agreementDialog.setOnAgreementDialogClick((isAgree)->{
                if (isAgree) {
                    policyChecked = false;
                    togglePolicy();
                    createRoom(true);
                }
            });
            agreementDialog.showPolicy(roomInitData.getAudio_room_policy_popup());
            agreementDialog.show();
            return;
        }

        // Stays "0" when no scene is checked; the loop keeps the type of the last checked item.
        String sceneType = "0";
        if (sceneAdapter != null && ListUtils.isNotEmpty(sceneAdapter.getData())) {
            for (AudioRoomInitResultBean.DataBean.MainBodyConfBean.ListBean item : sceneAdapter.getData()) {
                if ("1".equals(item.getIs_checked())) {
                    sceneType = item.getType();
                }
            }
        }

        // With a share selected, the share entity is chosen by scene: "1" uses share_info_paipai,
        // "2" uses share_info_game, and any other scene uses share_info. If the scene-specific
        // entity is null, the one already held is kept. The method returns after sharing, and
        // creation continues through the receiver.
        if (share) {
            if (StringUtils2.isNotEmpty(shareAdapter.getSelectedShare())) {
                sharePlatform = shareAdapter.getSelectedShare();
                if (roomInitData != null && roomInitData.getShare_data() != null) {
                    if ("1".equals(sceneType)) {
                        if (roomInitData.getShare_data().getShare_info_paipai() != null) {
                            shareEntity = roomInitData.getShare_data().getShare_info_paipai();
                        }
                    }else if ("2".equals(sceneType)) {
                        if (roomInitData.getShare_data().getShare_info_game() != null) {
                            shareEntity = roomInitData.getShare_data().getShare_info_game();
                        }
                    }else {
                        shareEntity = roomInitData.getShare_data().getShare_info();
                    }
                }
                shareToPlatform();
                return;
            }
        }
        if (StringUtils2.isEmpty(liveModel)) {
            liveModel = "0";
        }
        // Emptying sharePlatform afterwards keeps a later startLive broadcast from creating the
        // room a second time.
        presenter.onRoomInfoLoaded(name,avatarUrl,picPath,sceneType,liveModel);
        sharePlatform = "";
    }

    @Override
    public void onRoomCreateSuccess(AudioRoomCreateResultBean response, String sceneType) {
        ToastUtils.showToast(response.getContent());
        // When the checkbox is hidden and unchecked, a successful creation still records the
        // policy as agreed in the preference.
        if (policyCheckView != null && policyCheckView.getVisibility() == View.GONE && !policyChecked) {
            togglePolicy();
        }
        Intent intent = new Intent(this, LiveTypeManager.getInstance().getLivePlayClass());
        intent.putExtra("isAudioRoomMode",true);
        // isSaleMode is true for scene "1". isGameMode is added only when show_game_popup is "1",
        // and it is true for scene "2".
        intent.putExtra("isSaleMode","1".equals(sceneType));
        if ("1".equals(response.getData().getShow_game_popup())) {
            intent.putExtra("isGameMode","2".equals(sceneType));
        }
        intent.putExtra("liveRoomId", response.getData().getRoomid());
        startActivity(intent);
        // The invite dialog is shown before this screen finishes, after the play screen has been
        // started.
        LiveAudioRoomController.getInstance().showInviteDialog(response.getData().getInvite_dialog());
        finish();

    }

    @Override
    public void onRoomCreateResponse(AudioRoomCreateResultBean response) {
        // For errno 303 with a popup, the status is set to "1" before handling, and the resulting
        // dialog cannot be dismissed by cancel. Errno 304 leads to the real-name flow. Any other
        // errno just shows the response content.
        if (response.errno == 303 && response.getPopup_dialog() != null) {
            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
            response.getPopup_dialog().setStatus("1");
            dialogButtonHandler.handleDialogButton(this, 1, "", response.getPopup_dialog());
            Dialog customObdarioDialog = dialogButtonHandler.customDialog;
            if (customObdarioDialog != null) {
                customObdarioDialog.setCancelable(false);
            }
        }else if (response.errno == 304) {
            showRealNameTips(response.getPopup_dialog());
        }else {
            ToastUtils.showToast(response.getContent());
        }
    }


    /**
     * 绑定视图数据
     */
    private void bindRoomData() {
        if (roomInitData == null) {
            return;
        }
        // Without main_body_conf, the scene title and grid are hidden; an empty list still shows
        // the title.
        if (roomInitData.getMain_body_conf() != null) {
            sceneList.clear();
            if (ListUtils.isNotEmpty(roomInitData.getMain_body_conf().getList())) {
                sceneList.addAll(roomInitData.getMain_body_conf().getList());
            }
            sceneAdapter.notifyDataSetChanged();
            sceneTitleView.setText(roomInitData.getMain_body_conf().getTitle());
            sceneRecycler.setVisibility(View.VISIBLE);
            sceneTitleView.setVisibility(View.VISIBLE);
        }else {
            sceneRecycler.setVisibility(View.GONE);
            sceneTitleView.setVisibility(View.GONE);
        }
        if (roomInitData.getName_conf() != null) {
            nameEdit.setText(roomInitData.getName_conf().getDefault_name());
            nameTitleView.setText(roomInitData.getName_conf().getTitle());
            nameLayout.setVisibility(View.VISIBLE);
            nameTitleView.setVisibility(View.VISIBLE);
            // The name limit used by the text watcher comes from text_max, with 15 as the
            // fallback.
            maxNameLength = StringUtil2.parseIntOrDefault(roomInitData.getName_conf().getText_max(),15);
        }else {
            nameLayout.setVisibility(View.GONE);
            nameTitleView.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(roomInitData.getButton_text())) {
            submitButton.setText(roomInitData.getButton_text());
        }
        // The user's avatar is the default cover; a non-empty default_pic from pic_conf replaces
        // it.
        avatarUrl = ApplicationBase.getCurrentUserInfo().getAvatar();
        if (roomInitData.getPic_conf() != null) {
            if (StringUtils2.isNotEmpty(roomInitData.getPic_conf().getDefault_pic())) {
                avatarUrl = roomInitData.getPic_conf().getDefault_pic();
            }
            picTitleView.setText(roomInitData.getPic_conf().getTitle());
            picButtonView.setText(roomInitData.getPic_conf().getButton_text());
            picLayout.setVisibility(View.VISIBLE);
            picButtonView.setVisibility(View.VISIBLE);
        }else {
            picLayout.setVisibility(View.GONE);
            picButtonView.setVisibility(View.GONE);
            picTitleView.setVisibility(View.GONE);
        }
        // The cover is loaded even when pic_conf is absent, so the avatar is always shown when
        // there is no pic_conf.
        RensaVioImageLoader.getInstance().displayAnimated(this,avatarUrl,coverView,DensityUtils.dp2px(ApplicationBase.appContext, 7));

        if (roomInitData.getTips_conf() != null) {
            tipsHelper.showFace(tipsView,roomInitData.getTips_conf().getTips_text());
            // Server config can pre-tick the policy. A show_check_box of "0" hides the checkbox,
            // which also skips the agreement dialog in createRoom.
            if ("1".equals(roomInitData.getTips_conf().getIs_checked()) && !policyChecked) {
                togglePolicy();
            }
            if ("0".equals(roomInitData.getTips_conf().getShow_check_box())) {
                policyCheckView.setVisibility(View.GONE);
            }else {
                policyCheckView.setVisibility(View.VISIBLE);
            }
        }

        titleView.setText(roomInitData.getTitle());

        if (roomInitData.getShare_data() != null && ListUtils.isNotEmpty(roomInitData.getShare_data().getMethod())) {
            shareMethods.clear();
            shareMethods.addAll(roomInitData.getShare_data().getMethod());

            // One column per method, so 3 methods give 3 columns in a single row. The plain
            // share_info becomes the default share entity.
            shareRecycler.setLayoutManager(new GridLayoutManager(this,shareMethods.size()));
            shareAdapter.notifyDataSetChanged();
            shareRecycler.setVisibility(View.VISIBLE);
            shareEntity = roomInitData.getShare_data().getShare_info();
        }else {
            shareRecycler.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(roomInitData.getRoom_bg())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this,roomInitData.getRoom_bg(),roomBgView,0);
        }else {
            // Without room_bg, a bundled image is shown instead.
            roomBgView.setImageResource(2131235913);
        }
    }

    /**
     * The image is chosen from the state before the flip. The new state is saved as "1" or "0",
     * which initView reads on the next open.
     */
    private void togglePolicy() {
        if (policyChecked) {
            policyCheckView.setImageResource(2131232770);
        }else {
            policyCheckView.setImageResource(2131235912);
        }
        policyChecked = !policyChecked;

        PreferenceManager2.getInstance().putString("audio_SP_INIT_POLICY_CHECK_CACHE", policyChecked ? "1" : "0");
    }

    @Override
    public void setPresenter(AudioRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult error) {
        // Network errors are handed to the base activity's handleErrorAction.
        handleErrorAction(error);
    }

    /**
     * Drops the picked cover, shows avatarUrl again, and reopens the picker so a new picture can
     * be chosen.
     */
    public void resetPicture() {
        picPath = "";
        RensaVioImageLoader.getInstance().displayAnimated(this, avatarUrl, coverView, DensityUtils.dp2px(ApplicationBase.appContext, 7));
        openPicturePicker();
    }



}
