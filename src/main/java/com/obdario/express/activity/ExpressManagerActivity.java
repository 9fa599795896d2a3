/*
 * Shows the user's custom expressions in a five-column grid and lets them add, move to the front,
 * or delete them. expressionList holds a placeholder entry with faceId "-1" at index 0 that acts
 * as the add button, followed by the real expressions. Adding runs from the picker result through
 * an MD5 duplicate check, a 240px-high JPEG thumbnail and two OSS uploads (file, then thumbnail)
 * to presenter.sendExpression, which ends in onExpressionSent. In edit mode, checkbox taps fill
 * selectList, and the presenter callbacks apply the result both to expressionList and to
 * ExpressionManager's list, then broadcast EVENT_CODE_0044 with that list.
 */
package com.obdario.express.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.express.adapter.ExpressManagerListAdapter;
import com.obdario.expression.ExpressionManager;
import com.obdario.expression.presenter.ExpressionPresenter;
import com.obdario.expression.presenter.ExpressionPresenterImpl;
import com.obdario.expression.presenter.ExpressionView;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义表情：管理
 */
@EventBusEnabled
@Route(path = "/app/ExpressManagerActivity")
public class ExpressManagerActivity extends BaseCommonActivity implements ExpressionView {
    /**
     * Backing list of the adapter: index 0 is the add placeholder and the expressions follow, so
     * positions here match grid positions.
     */
    private List<ExpressionImageInfo> expressionList = new ArrayList<>();
    /**
     * Entries ticked in edit mode, in tap order; it is passed as-is to the presenter for send and
     * delete and cleared when edit mode is left.
     */
    private List<ExpressionImageInfo> selectList = new ArrayList<>();
    private CommonTitleView titleBar;
    private RelativeLayout bottomBar;
    private View selectBar;
    private TextView sendText, deleteText;
    private RecyclerView recyclerView;
    private ExpressManagerListAdapter adapter;
    /**
     * Created on first use and reused; it is reconfigured on every show.
     */
    private CustomObdarioDialogs deleteDialog;
    /**
     * Shared by upload and delete; dismissed by the matching presenter callback, by
     * onRequestError, or by an upload failure.
     */
    private CustomizecLoadingProgress loadingDialog;

    @Override
    protected int initContentView() {
        return R.layout.activity_express_manager;
    }

    @Override
    protected void initViews() {
        titleBar = (CommonTitleView) findViewById(R.id.titleBar);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        selectBar = findViewById(R.id.select_bar);
        sendText = (TextView) findViewById(R.id.tv_send);
        deleteText = (TextView) findViewById(R.id.tv_delete);

        titleBar.getTv_right().setVisibility(View.VISIBLE);
        titleBar.getTv_right().setText("编辑");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Five columns; the placeholder occupies the first cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // The placeholder must be in the list before the adapter is built so that it renders as
        // the first cell.
        addAddButton();
        adapter = new ExpressManagerListAdapter(R.layout.item_express_manager, expressionList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, Color.parseColor("#FFFFFF"), DeviceUiUtils.dipToPx(ApplicationBase.instance, 2.0F)));
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, Color.parseColor("#FFFFFF"), DeviceUiUtils.dipToPx(ApplicationBase.instance, 2.0F)));

        // This counts the placeholder too; initDatas later replaces the text through updateTitle,
        // which subtracts it.
        titleBar.getTv_title().setText("添加的表情(" + expressionList.size() + ")");
    }

    /**
     * Appends the add-button entry; callers clear the list first when it must land at index 0.
     */
    private void addAddButton() {
        ExpressionImageInfo expressionImageInfo = new ExpressionImageInfo();
        expressionImageInfo.faceId = "-1";
        expressionList.add(expressionImageInfo);
    }

    @Override
    protected void initDatas() {
        // Replaces the default of 300 with the manager's limit before any add click can compare
        // against it.
        maxCount = ExpressionManager.getInstance().getMaxNum();
        updateTitle();
        adapter.notifyDataSetChanged();

        titleBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
                // toggleEditMode only changes the adapter's flag and bar views, so a redraw is
                // needed for the cells to show or hide their checkboxes.
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ExpressionImageInfo expressionImageInfo = (ExpressionImageInfo) adapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.cb) {
                    // Flips the item's own flag and keeps selectList in step; remove(Object)
                    // depends on ExpressionImageInfo equality to find the entry.
                    expressionImageInfo.isSelect = !expressionImageInfo.isSelect;
                    if (expressionImageInfo.isSelect) {
                        selectList.add(expressionImageInfo);
                    } else {
                        selectList.remove(expressionImageInfo);
                    }

                    // Send and delete switch to their strong colours while at least one item is
                    // ticked and back to pale ones when the list empties; the click handlers below
                    // also ignore taps on an empty list.
                    if (CollectionUtils.isNotEmpty(selectList)) {
                        sendText.setTextColor(getResources().getColor(R.color.common_c_333333));
                        deleteText.setTextColor(getResources().getColor(R.color.common_c_f96348));
                    } else {
                        sendText.setTextColor(getResources().getColor(R.color.common_c_b2b2b2));
                        deleteText.setTextColor(getResources().getColor(R.color.common_c_fda194));
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpressionImageInfo expressionImageInfo = (ExpressionImageInfo) adapter.getData().get(position);
                // In edit mode, taps on items do nothing. Selection works only through the
                // cb child view.
                if (ExpressManagerActivity.this.adapter.getEditMode()) {
                    return;
                }
                // The size includes the placeholder, so with maxCount 300 a list of 301 (300
                // expressions) is blocked, while 300 (299 expressions) still opens the picker;
                // adding stops once the count reaches maxCount.
                if ("-1".equals(expressionImageInfo.faceId) && expressionList.size() > maxCount) {
                    showLimitDialog();
                    return;
                }

                // Taps on real expressions outside edit mode do nothing; only the placeholder
                // opens the single-choice picker.
                if ("-1".equals(expressionImageInfo.faceId)) {
                    PictureSelectorHelper.openDefaultPicker(ExpressManagerActivity.this, false);
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtils.isEmpty(selectList)) {
                    return;
                }
                showDeleteDialog();
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtils.isEmpty(selectList)) {
                    return;
                }
                // The result arrives in onExpressionsAdded, which moves these entries to the
                // front.
                presenter.addExpressions(selectList);
            }
        });
    }

    private void updateTitle() {
        // Subtracts one for the placeholder, so the title shows only real expressions.
        titleBar.getTv_title().setText("添加的表情(" + (adapter.getItemCount() - 1) + ")");
    }

    /**
     * 弹出删除对话框
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CustomObdarioDialogs(this);
        }
        deleteDialog.setTitle("温馨提示");
        deleteDialog.setPlainMessage(ResourceUtil.getAppString(R.string.express_xiangshanchubiaoqingma));
        deleteDialog.setCancelable(true);
        deleteDialog.setButtonTexts("删除", "取消", null);
        deleteDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick DialogPick, CustomObdarioDialogs cmd,
                    Object data, Object bundle) {
                // Only the confirm pick deletes; cancel or dismissal leaves selectList and edit
                // mode unchanged.
                if (DialogEnum.DialogPick.ok.equals(DialogPick)) {
                    //  删除表情
                    deleteSelected();
                }
            }
        });
        deleteDialog.show();
    }

    private void deleteSelected() {
        if (loadingDialog == null) {
            loadingDialog = new CustomizecLoadingProgress(this);
        }
        // The spinner stays up until onExpressionsRemoved or onRequestError dismisses it.
        presenter.removeExpressions(selectList);
        loadingDialog.showWithMessage("正在删除...");
    }

    private CustomObdarioDialogs limitDialog;

    /**
     * 弹出表情限制数量对话框
     */
    private void showLimitDialog() {
        if (limitDialog == null) {
            limitDialog = new CustomObdarioDialogs(this);
        }
        limitDialog.setTitle("温馨提示");
        limitDialog.setPlainMessage(ResourceUtil.getAppString(R.string.express_express_limit));
        limitDialog.setCancelable(true);
        limitDialog.setButtonTexts("确定", null, null);
        limitDialog.setButtons(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick DialogPick, CustomObdarioDialogs cmd,
                    Object data, Object bundle) {
            }
        });
        limitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 is handled; other results are passed to
        // super only.
        if (RESULT_OK == resultCode && requestCode == 188) {
            List<LocalMedia> resultList = PictureSelector.obtainMultipleResult(data);

            if (CollectionUtils.isEmpty(resultList)) return;

            // Only the first picked item is used.
            if (StringUtils2.isEmpty(resultList.get(0).getPath())) {
                return;
            }
            // Checked before the spinner is shown, so an offline attempt fails with a toast and no
            // dialog.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast("表情添加失败，请检查网络");
                return;
            }
            showUploading();
            LocalMedia localMedia = resultList.get(0);
            // For a GIF, the original file is hashed and uploaded so the animation is kept, and
            // only the thumbnail is built from the compressed path.
            if(localMedia.getPath().endsWith(".gif")) {
                String fileMd5 = FileUtil.getFileMd5(new File(localMedia.getPath()));
                // Rejects a file whose MD5 the manager already knows, and closes the spinner
                // opened just above.
                if (ExpressionManager.getInstance().containsFileMd5(fileMd5)) {
                    dismissLoading();
                    ToastUtils.showToast("添加失败，已有相同表情！");
                    return;
                }
                Bitmap thumbGifBitmap = BitmapFactory.decodeFile(localMedia.getCompressPath());
                Bitmap thumbBitmap = scaleBitmap(thumbGifBitmap, 240);
                // The current time in milliseconds names the file, so two thumbnails made in the
                // same millisecond would share one path.
                String thumbPath = AppStorage.imagesPath + "/" + System.currentTimeMillis() + ".jpg";
                File thumbFile = new File(thumbPath);
                PictureFileUtils.saveBitmapFile(thumbBitmap, thumbFile);
                uploadExpression(thumbPath, localMedia.getPath(), fileMd5);
            } else {
                // For non-GIF images the compressed file is hashed, thumbnailed and uploaded, so
                // the stored MD5 matches what is uploaded.
                String path = localMedia.getCompressPath();
                String fileMd5 = FileUtil.getFileMd5(new File(path));
                if (ExpressionManager.getInstance().containsFileMd5(fileMd5)) {
                    dismissLoading();
                    ToastUtils.showToast("添加失败，已有相同表情！");
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                Bitmap thumbBitmap = scaleBitmap(bitmap, 240);
                String thumbPath = AppStorage.imagesPath + "/" + System.currentTimeMillis() + ".jpg";
                File thumbFile = new File(thumbPath);
                PictureFileUtils.saveBitmapFile(thumbBitmap, thumbFile);

                uploadExpression(thumbPath, path, fileMd5);
            }
        }
    }

    /**
     * Scales to the given height and keeps the aspect ratio: a 480x960 bitmap with height 240
     * gives width1 = 240*480/960 = 120, so both axes scale by 0.25 to 120x240. Integer division
     * truncates width1, for example 250 wide and 960 high gives 62.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int height) {
        int width = bitmap.getWidth();
        int height1 = bitmap.getHeight();
        int width1 = height * width / height1;
        Matrix matrix = new Matrix();
        matrix.postScale((float) width1 / width, (float) height / height1);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height1, matrix, true);
    }

    /**
     * 上传图片到OSS
     *
     * @param path  图片本地路径
     */
    private void uploadExpression(final String thumbPath, final String path, final String fileMd5) {
        final String expressionPath = "expression";//阿里云图床

        // The key is built from the "expression" prefix and the local path; the thumbnail key is
        // derived from it.
        final String objectKey = AliOssHelper.getInstance().buildObjectKey(expressionPath, path);

        // The uploads are chained: the thumbnail upload starts only after the main file succeeds,
        // and the expression is registered only after both succeed.
        AliOssHelper.getInstance().uploadFile("type_expression", objectKey, path, new AliOssHelper.UploadCallback() {
            @Override
            public void onSuccess(String bucket, String key, String imageUrl) {
                final ExpressionImageInfo info = new ExpressionImageInfo();
                // Holds the URL of the main file from the first upload; the thumbnail URL is not
                // stored, only its key, derived from objectKey.
                info.fileName = imageUrl;
                info.fileMd5 = fileMd5;
                final String thumbKey = getThumbPath(objectKey);
                AliOssHelper.getInstance().uploadFile("type_expression", thumbKey, thumbPath, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onSuccess(String bucket, String key, String picName) {
                        // The spinner stays up until onExpressionSent or onRequestError.
                        presenter.sendExpression("1", info);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Failure at either stage ends the flow here; a main file that was already
                        // uploaded is not removed.
                        dismissLoading();
                        ToastUtils.showToast("表情添加失败，请检查网络");
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissLoading();
                ToastUtils.showToast("表情添加失败，请检查网络");
            }
        });
    }

    private String getThumbPath(String key) {
        // The thumbnail sits next to the main object under the same key plus a fixed suffix, for
        // example "k" becomes "k.thumb.jpg".
        return key + ".thumb.jpg";
    }

    /**
     * Default limit; initDatas overwrites it with the manager's value.
     */
    private int maxCount = 300;
    private ExpressionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new ExpressionPresenterImpl(this);
        // presenter must already be set by the constructor above, or start() throws
        // NullPointerException.
        presenter.start();
        ExpressionManager.getInstance().updateMaxSize();
        // Shows the manager's cached expressions at once; onExpressionsLoaded uses adapter, so
        // initViews must have run before this point.
        if (CollectionUtils.isNotEmpty(ExpressionManager.getInstance().getExpressions())) {
            onExpressionsLoaded(ExpressionManager.getInstance().getExpressions());
        }
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        // Takes the placeholder out of the list.
        if (CollectionUtils.isNotEmpty(expressionList)) {
            expressionList.remove(0);
        }
        // Loaded entries are the same objects as in ExpressionManager's list, so selection flags
        // are cleared to keep them from staying set there.
        if (CollectionUtils.isNotEmpty(expressionList)) {
            Iterator<ExpressionImageInfo> iterator = expressionList.iterator();
            while (iterator.hasNext()) {
                iterator.next().isSelect = false;
            }
        }
        super.onDestroy();
    }

    private void showUploading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomizecLoadingProgress(this);
        }
        loadingDialog.showWithMessage("正在上传");
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(ExpressionPresenter presenter) {
        this.presenter = presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Removes the expression whose id arrives in the event; remove(Object) with a new object
        // carrying only faceId works only if ExpressionImageInfo equality matches on faceId.
        if ("express_001".equals(event.getCode())) {
            String id = (String) event.getData();
            if (CollectionUtils.isNotEmpty(expressionList)) {
                ExpressionImageInfo target = new ExpressionImageInfo();
                target.faceId = id;
                expressionList.remove(target);
            }
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    @Override
    public void onExpressionsLoaded(List<ExpressionImageInfo> data) {
        // Rebuilds from scratch so the placeholder is at index 0 and duplicate entries from
        // earlier loads are dropped.
        expressionList.clear();
        addAddButton();
        // The insert index comes from the adapter's item count; if it exceeded the list size,
        // addAll would throw IndexOutOfBoundsException.
        expressionList.addAll(adapter.getItemCount(), data);
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onExpressionSent(ExpressionImageInfo imageInfo) {
        dismissLoading();
        // Index 1 puts the new expression right after the placeholder, while the manager's list,
        // which has no placeholder, takes it at index 0.
        expressionList.add(1, imageInfo);
        ToastUtils.showIconToast(SdkConfig.AppContext, getResources().getString(R.string.Expression_addsuccess), R.drawable.bg_toast);
        adapter.notifyDataSetChanged();
        updateTitle();
        ExpressionManager.getInstance().getExpressions().add(0, imageInfo);
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressionManager.getInstance().getExpressions()));
    }

    @Override
    public void onExpressionsAdded(List<ExpressionImageInfo> list) {
        // The selected entries are removed and the returned list is inserted right after the
        // placeholder, so sent items move to the front of both lists.
        expressionList.removeAll(selectList);
        expressionList.addAll(1, list);
        ExpressionManager.getInstance().getExpressions().removeAll(selectList);
        ExpressionManager.getInstance().getExpressions().addAll(0, list);
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressionManager.getInstance().getExpressions()));

        // Edit mode is on here, so the toggle clears the flags and selectList; the lines after it
        // switch edit mode and its bars back on, so the screen stays in edit mode with nothing
        // selected.
        toggleEditMode();
        adapter.setEditMode(true);
        titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_773eec));
        titleBar.getTv_right().setText("完成");
        selectBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onExpressionsRemoved() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Applies the deletion locally only after the presenter confirms; on error selectList and
        // the items are left as they were.
        expressionList.removeAll(selectList);
        ExpressionManager.getInstance().getExpressions().removeAll(selectList);
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressionManager.getInstance().getExpressions()));

        // Leaving edit mode also clears the flags and selectList, so the removed objects are no
        // longer referenced there.
        toggleEditMode();
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onRequestError(NetResult result) {
        // Shared failure path for upload, send, add and delete requests; it closes whichever
        // spinner is showing.
        handleErrorAction(result);
        dismissLoading();
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // The current mode decides which branch runs; the adapter flag is flipped last, so both
        // branches read the old state.
        boolean isEdit = adapter.getEditMode();
        if (isEdit) {
            titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_7b7b7b));
            titleBar.getTv_right().setText("编辑");

            selectBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            // The buttons go back to their pale colours because selectList is emptied below.
            sendText.setTextColor(getResources().getColor(R.color.common_c_b2b2b2));
            deleteText.setTextColor(getResources().getColor(R.color.common_c_fda194));
            if (CollectionUtils.isNotEmpty(expressionList)) {
                Iterator<ExpressionImageInfo> iterator = expressionList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().isSelect = false;
                }
            }
            selectList.clear();
        } else {
            titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_773eec));
            titleBar.getTv_right().setText("完成");
            selectBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
        // Callers must call notifyDataSetChanged afterwards for the cells to reflect the new mode.
        adapter.setEditMode(!isEdit);
    }
}
