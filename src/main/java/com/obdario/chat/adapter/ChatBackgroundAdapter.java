/*
 * Binds chat background choices into a grid of thumbnails. It sizes each tile from the screen
 * width and marks entries as built-in, downloaded or selected. Entries with is_default "1" are
 * decoded as bitmaps from the directory given to setBgDirectory; if that fails, the listener is
 * notified and the image loader is used instead. Other entries show the remote thumbnail and check
 * for a downloaded file under AppStorage.chatBgPath. convert reads the directory and the selected
 * name, so set both before binding; neither setter triggers a rebind. Download progress arrives
 * later as string payloads in convertPayloads.
 */
package com.obdario.chat.adapter;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.view.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.data.bean.ChatBgImageResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleProgress;

import java.io.File;
import java.util.List;

/**
 * 聊天背景
 */
public class ChatBackgroundAdapter extends BaseQuickAdapter<ChatBgImageResult.ChatBgImageBean, BaseViewHolder> {

    /**
     * Directory of bundled background images read by loadBitmap. It stays null until
     * setBgDirectory is called.
     */
    private String bgDirectory;
    /**
     * Bare file name of the chosen background, without its directory, or "" when the chosen path
     * does not exist. It is compared with the last path segment of each item's b_bg.
     */
    private String selectedFileName;
    private ResultCallback listener;

    /**
     * 构造方法
     *
     * @param layoutId 布局
     * @param data     数据
     */
    public ChatBackgroundAdapter(int layoutId, @Nullable List<ChatBgImageResult.ChatBgImageBean> data) {
        super(layoutId, data);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatBgImageResult.ChatBgImageBean bean) {
        RoundImageView iv_bg = helper.getView(R.id.iv_bg);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();

        // 设置图片位置
        rlp.height = ((DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 42)) / 3) * 159 / 106;
        iv_bg.setLayoutParams(rlp);

        // Hides every optional overlay first so a recycled holder keeps no markers from another
        // item. The branches below show again only the overlays that apply to this item.
        helper.setGone(R.id.tv_set_chat, false);
        helper.setGone(R.id.down_layout, false);
        helper.setGone(R.id.iv_gif, false);
        helper.setGone(R.id.iv_foucs_border, false);
        helper.setGone(R.id.tv_default_bg, false);
        if ("1".equals(bean.getIs_default())) {
            Bitmap drawBac;
            if ((drawBac = loadBitmap(bgDirectory, bean.getS_bg())) != null) {
                iv_bg.setImageBitmap(drawBac);
            } else {
                if (listener != null) {
                    // When the bundled bitmap can't be loaded, the listener gets code 1001 with
                    // the s_bg value. The image is then shown through RensaVioImageLoader, blurred
                    // with radius 19.
                    listener.callback(1001, bean.getS_bg(), 0, 0);
                }
                RensaVioImageLoader.getInstance().displayBlurredRadius(mContext, bean.getS_bg(), iv_bg, 19);
            }
            helper.setGone(R.id.tv_default_bg, true);
            // If no selected name is set, the built-in entry gets iv_gif and tv_set_chat. If a
            // name is set, it gets only the focus border.
            if (StringUtil2.isBlank(selectedFileName)) {
                helper.setGone(R.id.iv_gif, true);
                helper.setGone(R.id.tv_set_chat, true);
            } else {
                helper.setGone(R.id.iv_foucs_border, true);
            }
        } else {
            RensaVioImageLoader.getInstance().displayDefault(mContext, bean.getS_bg(), iv_bg);
            String fileName = StringUtil2.lastPathSegment(bean.getB_bg());
            // The bean's down flag is reset from the file system on every bind, using the name
            // that StringUtil2.lastPathSegment extracts from b_bg.
            if (new File(AppStorage.chatBgPath + fileName).exists()) {
                bean.setDown(true);
                // emptyIfNull keeps the comparison working when setSelectedFileName has never been
                // called.
                if (StringUtils2.emptyIfNull(selectedFileName).equals(fileName)) {
                    helper.setGone(R.id.iv_gif, true);
                    helper.setGone(R.id.tv_set_chat, true);
                }
            } else {
                helper.setGone(R.id.down_layout, true);
                bean.setDown(false);
            }
        }
        CircleProgress circleProgress = helper.getView(R.id.say_progress);
        circleProgress.setCompleteGone(true);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, ChatBgImageResult.ChatBgImageBean item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Only the first payload is inspected, and only when it is a String. Other payloads get
        // nothing beyond the superclass handling.
        if (ListUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            switch (StringUtil2.nullToEmpty((String) payloads.get(0))) {
                case "refresh_down_progress":
                    CircleProgress circleProgress = helper.getView(R.id.say_progress);
                    circleProgress.setValue(item.getDownProgress());
                    // At 100 or more the bean changes from downloading to downloaded. The views
                    // change only when a later "refresh_down_state" payload hides the progress
                    // ring and shows down_layout.
                    if (item.getDownProgress() >= 100) {
                        item.setStartDown(false);
                        item.setDown(true);
                    }
                    break;
                case "refresh_down_state":
                    helper.setGone(R.id.say_progress, false);
                    helper.setGone(R.id.down_layout, true);
                    break;
                default:
                    break;
            }
        }
    }

    public Bitmap loadBitmap(String bgDirectory, String itemBgName) {
        String skinBg = BitmapUtils.getImagePath(bgDirectory, itemBgName);
        // A blank path returns null without trying to decode, which sends the caller to its loader
        // fallback.
        if (StringUtil2.isBlank(skinBg)) {
            return null;
        }
        return BitmapUtils.decodeFile(skinBg);
    }

    /**
     * 设置已选择聊天背景
     */
    public void setSelectedFileName(String selectedFileName) {
        // Only the name part of the path is kept. For example, ".../bg/abc.jpg" is stored as
        // "abc.jpg", which matches items by file name alone.
        File file = new File(selectedFileName);
        if (file.exists()) {
            this.selectedFileName = file.getName();
        } else {
            this.selectedFileName = "";
        }
    }

    /**
     * 设置背景默认显示内置图片目录
     */
    public void setBgDirectory(String bgDirectory) {
        this.bgDirectory = bgDirectory;
    }
}
