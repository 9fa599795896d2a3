/*
 * Lets the user pick a chat background for one conversation partner, whose id arrives in the
 * intent, either from a server-supplied grid of preset images or from a cropped gallery picture.
 * The view first fills the grid from a per-user JSON cache and then from the presenter's network
 * result. A tap on a preset downloads it if needed and applies it once its file exists. When an
 * item or the title-bar button is flagged with is_c "1", the choice first goes through the
 * presenter's check, and the success or error callback then resumes the same action. Applying a
 * background writes it to the user cache, reports it to the presenter, broadcasts two events and
 * closes the screen.
 */
package com.obdario.chat.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.network.api.NetworkUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.adapter.ChatBackgroundAdapter;
import com.obdario.chat.asynctask.BlurHeadPicCacheTask;
import com.obdario.chat.data.CheckChatBgResult;
import com.obdario.chat.data.bean.ChatBgImageResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.mvp.ChatBgPresenter;
import com.obdario.chat.mvp.ChatBgPresenterImpl;
import com.obdario.chat.mvp.ChatBgView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleProgress;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.view.BaseObdaRioActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天背景设置
 */

@EventBusEnabled
public class ChatSettingBackgroundActivity extends BaseObdaRioActivity implements ChatBgView {

    private CommonTitleView titleView;
    private TextView bottomTextView;
    private RecyclerView recyclerView;
    private ChatBackgroundAdapter adapter;

    private ChatBgPresenter presenter;

    private GsonParser jsonParser;

    /**
     * Conversation partner id. It keys the user cache entry, the cached JSON and every presenter
     * request, and a blank value closes the screen in initData.
     */
    private String              userId;
    private UserCacheExtEntity  userCacheExt;
    /**
     * Size limits from the server data, passed unchanged to the gallery cropper. They stay 0 until
     * data arrives, and a missing or unparsable value also gives 0.
     */
    private long                fileMax;
    private long                fileMin;
    /**
     * Title-bar button config from the latest data. It decides the button's visibility and text,
     * and whether a custom picture must pass the server check first.
     */
    private ChatBgImageResult.RightBottomBean rightBottom;

    /**
     * initView must run before initData, because initData sets the selected file on the adapter
     * and fills it with data.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting_background);
        userId = getIntent().getStringExtra("KEY_USERID");
        initView();
        initData();
    }

    /**
     * The presenter field is assigned only through setPresenter, so the presenter calls below
     * depend on it having been set by the time this constructor returns. A blank user id finishes
     * the activity before anything is loaded.
     */
    private void initData() {
        jsonParser = new GsonParser();
        new ChatBgPresenterImpl(this);
        if (StringUtil2.isBlank(userId)) {
            finish();
            return;
        }
        // With no cached entry a fresh entity is used, so saveBackground can always write into
        // userCacheExt.
        userCacheExt = AppCacheDao.getInstance().getUserCacheExt(userId);
        if (null == userCacheExt) {
            userCacheExt = new UserCacheExtEntity();
        }
        if (StringUtil2.isNotBlank(userCacheExt.getChatBgImagePath())) {
            adapter.setSelectedFileName(userCacheExt.getChatBgImagePath());
        }
        // Showing the cached list first gives the grid content before the network reply.
        // showChatBgImage then refreshes that cache and redraws the grid.
        loadCachedBackground();
        presenter.loadChatBgImage(userId);
    }

    private void loadCachedBackground() {
        // The cache key is per user, so each conversation keeps its own copy of the background
        // list.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CHARGE_CHAT_BG_" + userId);
        if (StringUtil2.isNotBlank(json)) {
            ChatBgImageResult result = jsonParser.parse(json, ChatBgImageResult.class);
            showBgData(result);
        }
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        // With is_c "1" the custom-picture choice is checked with type "1" and empty id and path.
        // showCheckChatBgSuccess, or the confirm button in the error dialog, then opens the
        // cropper.
        titleView.getTv_right().setOnClickListener(v -> {
            if (rightBottom != null && "1".equals(rightBottom.getIs_c())) {
                presenter.checkChatBg(userId, "1", "", "");
            } else {
                cropAndSetBackground();
            }
        });
        bottomTextView = findViewById(R.id.tv_text);
        recyclerView = findViewById(R.id.rv_listview);
        adapter = new ChatBackgroundAdapter(R.layout.item_choose_chat_bg, new ArrayList<>());
        adapter.setBgDirectory(userId);
        adapter.setListener(new ResultCallback() {
            @Override
            public void callback(int code, Object obj1, Object obj2, Object obj3) {
                // Code 1001 carries an image path from the adapter. The bitmap is fetched and
                // blurred in the background unless BlurHeadPicCacheTask.pendingKey already equals
                // userId plus that path, which skips starting a second task for the same key.
                if (code == 1001) {
                    final String path = (String) obj1;
                    RensaVioImageLoader.getInstance().downloadBitmap(StringUtil2.nullToEmpty(path), new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                            if (StringUtil2.isBlank(BlurHeadPicCacheTask.pendingKey) || !BlurHeadPicCacheTask.pendingKey.equals(userId + path)) {
                                BlurHeadPicCacheTask task = new BlurHeadPicCacheTask(null, userId, path);
                                task.execute(new Bitmap[]{loadedImage});
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {

                        }
                    });
                }
            }

            @Override
            public void callback(int code, Object obj) {

            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Item spacing for a three-column grid. The first row gets no top gap and the third column
        // no right gap. For example, position 4 gets top 6dp and right 6dp (4 % 3 = 1), while
        // position 5 gets right 0.
        final int top = DensityUtils.dp2px(this, 6);
        final int right = DensityUtils.dp2px(this, 6);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (position < 3) {
                    outRect.top = 0;
                } else {
                    outRect.top = top;
                }
                if (position % 3 == 2) {
                    outRect.right = 0;
                } else {
                    outRect.right = right;
                }
                outRect.left = 0;
                outRect.bottom = 0;
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final ChatBgImageResult.ChatBgImageBean bean = (ChatBgImageResult.ChatBgImageBean) adapter.getData().get(position);
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("common_key", bean.getBg_id());
                AnalyticsEvents.trackEventWithMap(AnalyticsEvents.chatBgType, eventMap);
                // A default item applies an empty path with id "0", and it still passes through
                // the is_c check like any other item.
                if ("1".equals(bean.getIs_default())) {
                    chooseBackground("", "0", bean.getIs_c());
                } else {
                    if (StringUtil2.isBlank(bean.getB_bg())) {
                        return;
                    }

                    // An item already downloaded is applied directly. Otherwise the network is
                    // checked, the row's progress ring is reset and shown, and the update icon is
                    // hidden before the download starts.
                    if (bean.isDown()) {
                        applyDownloadedBg(bean);
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.appContext)) {
                            ToastUtils.show("网络异常，请检查网络");
                            return;
                        }
                        if (view != null) {
                            CircleProgress circleProgress = view.findViewById(R.id.holeProgress);
                            if (circleProgress != null) {
                                circleProgress.setValue(0.0F);
                                circleProgress.setVisibility(View.VISIBLE);
                            }
                            ImageView imgUpdate = view.findViewById(R.id.img_update);
                            if (imgUpdate != null) imgUpdate.setVisibility(View.GONE);
                        }

                        startDownload(bean);
                    }
                }
            }
        });
    }

    private void applyDownloadedBg(ChatBgImageResult.ChatBgImageBean bean) {
        // The local file name is the last path segment of the remote URL under
        // AppStorage.chatBgPath. If that file is missing, the tap does nothing.
        final String fileName = StringUtil2.lastPathSegment(bean.getB_bg());
        final String filePath = AppStorage.chatBgPath + fileName;
        if (new File(filePath).exists()) {
            chooseBackground(filePath, bean.getBg_id(), bean.getIs_c());
        }
    }

    private void chooseBackground(String path, String bgId, String is_c) {
        // Items flagged with is_c "1" go to the server check as type "2" with the id and path. The
        // reply decides in showCheckChatBgSuccess or showCheckChatBgError whether saveBackground
        // runs.
        if ("1".equals(is_c)) {
            presenter.checkChatBg(userId, "2", bgId, path);
        } else {
            saveBackground(path, bgId);
        }
    }

    /**
     * 保存聊天背景到缓存并发布事件
     * @param path 路径
     * @param bgId 背景id
     */
    private void saveBackground(String path, String bgId) {
        // The current and the "last" path and id are set to the same values. The cache is written
        // only for a non-blank user, but the presenter call and events below always run.
        if (StringUtil2.isNotBlank(userId)) {
            userCacheExt.setChatBgImagePath(path);
            userCacheExt.setChatBgImageId(bgId);
            userCacheExt.setChatLastBgImagePath(path);
            userCacheExt.setChatLastBgImageId(bgId);
            AppCacheDao.getInstance().saveUserCacheExt(userId, userCacheExt);
        }

        presenter.saveChatBg(bgId, userId);
        try {
            JSONObject object = new JSONObject();
            object.put("path", path);
            object.put("userid", userId);
            // EVENT_CODE_0168 carries the chosen path and user id as a JSON string.
            // EVENT_CODE_0169 carries nothing, and this activity also handles it in onMessageEvent
            // by finishing.
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0168", object.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0169", null));
        finish();
    }

    /**
     * 按屏幕比例选择并裁剪图片
     */
    private void cropAndSetBackground() {
        // The crop ratio follows the screen. When both sides exceed 100 they are divided by 100
        // with integer division, so 1080 x 2340 becomes 10 : 23. Otherwise the raw sizes are used
        // as given.
        int w = CommonUtils.getScreenWidth();
        int h = CommonUtils.getScreenHeight();
        if (w > 100 && h > 100) {
            w = w / 100;
            h = h / 100;
        }
        Logger.errorTagged(TAG, "裁剪比例 = " + w + " : " + h);
        PictureSelectorHelper.openCropGalleryWithUser(this, w, h, fileMax, fileMin, userId);
    }

    @Override
    public void setPresenter(ChatBgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showChatBgImage(final ChatBgImageResult result) {
        // Only a non-null result is cached, but showBgData is called either way and ignores a null
        // result or one without data.
        if (result != null) {
            AppCacheDao.getInstance().saveJson("KEY_CHARGE_CHAT_BG_" + userId, jsonParser.toJsonString(result));
        }
        showBgData(result);
    }

    private void showBgData(ChatBgImageResult result) {
        if (result != null && result.getData() != null) {
            final ChatBgImageResult.ChatBgDataBean bgData = result.getData();
            // The grid is replaced only when a list is present. The title button is shown only
            // when show is "1" and hidden for any other value, and is left unchanged when
            // right_bottom is absent.
            bottomTextView.setText(bgData.getBottom_text());
            fileMax = StringUtil2.parseLongOrZero(bgData.getFile_max());
            fileMin = StringUtil2.parseLongOrZero(bgData.getFile_min());
            if (bgData.getList() != null) {
                adapter.setNewData(bgData.getList());
            }
            rightBottom = bgData.getRight_bottom();
            if (rightBottom != null) {
                if ("1".equals(rightBottom.getShow())) {
                    titleView.getTv_right().setVisibility(View.VISIBLE);
                    titleView.getTv_right().setText(rightBottom.getText());
                } else {
                    titleView.getTv_right().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showCheckChatBgError(NetResult result, String type, String bgId, String url) {
        if (result.getData() instanceof CheckChatBgResult) {
            CheckChatBgResult data = (CheckChatBgResult) result.getData();
            if (data.getPopup() != null) {
                DialogButtonHandler handler = new DialogButtonHandler();
                handler.setCallback(new ResultCallback() {
                    @Override
                    public void callback(int code, Object obj1, Object obj2, Object obj3) {
                        if (obj3 instanceof DialogButton) {
                            if ("obdario://tag_confirm".equals(((DialogButton) obj3).getTag())) {
                                if ("1".equals(type)) {
                                    cropAndSetBackground();
                                } else {
                                    saveBackground(url, bgId);
                                }
                            }
                        }
                    }

                    @Override
                    public void callback(int code, Object obj) {

                    }
                });
                handler.handleDialogButton(this, 5, "", data.getPopup());
            }
        }
        if (StringUtil2.isNotBlank(result.getMessage())) {
            ToastUtils.show(result.getMessage());
        }
    }

    @Override
    public void showCheckChatBgSuccess(String type, String bgId, String path) {
        if ("1".equals(type)) {
            cropAndSetBackground();
        } else {
            saveBackground(path, bgId);
        }
    }

    private void startDownload(ChatBgImageResult.ChatBgImageBean item) {
        // The startDown flag stops repeated taps from starting a second download of the same item.
        // The adapter index lets progress and failure callbacks find the row again.
        if (item.isStartDown()) {
            return;
        }
        item.setStartDown(true);
        presenter.downloadChatBg(item.getB_bg(), adapter.getData().indexOf(item));
    }

    @Override
    public void onDownloadFailed(NetResult result) {
        // Callbacks may arrive off the main thread, so adapter changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 55555 with an Integer payload identifies the failed row. Clearing startDown
                // allows a later tap to retry, and the partial refresh redraws only that row's
                // download state. handleErrorAction runs for every failure.
                if (result.getCode() == 55555) {
                    if (result.getData() instanceof Integer) {
                        int position = (int) result.getData();
                        if (adapter.getData().size() > position) {
                            ChatBgImageResult.ChatBgImageBean item = adapter.getData().get(position);
                            item.setStartDown(false);

                            adapter.notifyItemChanged(position, "refresh_down_state");
                        }
                    }
                    Logger.errorTagged(TAG, "下载失败");
                }
                handleErrorAction(result);
            }
        });
    }

    @Override
    public void showBgDownloadResult(BaseBean result, int position) {
        Logger.errorTagged(TAG, "下载成功");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The position is checked against both -1, which indexOf returns when the item is
                // no longer in the list, and the list size. The result's errno field is stored as
                // the item's download progress, and the partial refresh redraws only the progress.
                if (position >= 0 && adapter.getData().size() > position) {
                    adapter.getData().get(position).setDownProgress(result.errno);

                    // 更新进度
                    adapter.notifyItemChanged(position, "refresh_down_progress");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        // Only EVENT_CODE_0169 closes the screen, and every other code is ignored.
        String eventCode = event.getEventCode();
        switch (eventCode) {
            case "EVENT_CODE_0169":
                finish();
                break;
            default:
                break;
        }
    }

}
