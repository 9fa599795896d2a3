/*
 * Binds plain point-list rows with four text fields, each rendered through the shared
 * FaceGifHelper. A date header is shown only on the first row of each run of equal dates. The
 * helper's lifecycle matches the image adapter's: its thread starts in the constructor and is
 * stopped by release.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.PointListDetailBean;

import java.util.List;

public class PointListItemNormalAdapter extends BaseQuickAdapter<PointListDetailBean.ListBean, BaseViewHolder> {
    private FaceUtil.FaceConfig defaultFaceConfig; // 默认表情解析配置
    private FaceUtil.FaceConfig gifFaceConfig; // gif表情解析配置

    private FaceGifHelper faceHelper;

    public PointListItemNormalAdapter(Context context, @Nullable List<PointListDetailBean.ListBean> data) {
        super(2131494328, data);
        faceHelper = new FaceGifHelper(context);
        faceHelper.setAnimated(false);
        faceHelper.setEnabled(true);
        // The thread runs until release; unlike the image adapter, no underline or bold flags are
        // set.
        faceHelper.startThread();
    }

    // 配置默认表情解析配置
    private FaceUtil.FaceConfig obtainDefaultFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceConfig(false);
        }
        // The single shared config is re-typed on every call, and only DefaultFace gets the 25x25
        // size.
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setFaceSize(25, 25);
        }
        return defaultFaceConfig;
    }

    // 配置gif表情解析配置
    private FaceUtil.FaceConfig obtainGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }
        // Only DefaultGifFace gets the 27x27 size; the object is shared across all calls.
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, PointListDetailBean.ListBean item) {
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_title = helper.getView(2131304531);
        TextView tv_num = helper.getView(R.id.tv_num);
        TextView tv_order = helper.getView(2131305088);
        TextView tv_tip = helper.getView(tech.sud.gip.SudGIPWrapper.R.id.tv_title);

        // Null fields become empty strings, so all four fields are always rendered and never
        // hidden, unlike the image adapter.
        faceHelper.showFaceSpans(StringUtils2.nullToEmpty(item.getDatetime()), tv_time, StringUtils2.nullToEmpty(item.getDatetime()), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        faceHelper.showFaceSpans(StringUtils2.nullToEmpty(item.getNumber()), tv_num, StringUtils2.nullToEmpty(item.getNumber()), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        faceHelper.showFaceSpans(StringUtils2.nullToEmpty(item.getCount()), tv_order, StringUtils2.nullToEmpty(item.getCount()), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        faceHelper.showFaceSpans(StringUtils2.nullToEmpty(item.getTitle()), tv_title, StringUtils2.nullToEmpty(item.getTitle()), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);

        // indexOf returns the first element equal to item, so an item equal to an earlier one gets
        // that earlier index. It returns -1 when the item is not in the data.
        int position = getData().indexOf(item);
        // The header is hidden when the date is empty or the item was not found.
        if (!StringUtils2.isNotEmpty(item.getDate()) || position < 0) {
            tv_tip.setVisibility(View.GONE);
        } else if (position == 0) {
            tv_tip.setText(item.getDate());
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            // A header appears wherever the date differs from the previous row's. For example,
            // dates [A, A, B] show headers at rows 0 and 2. A null previous date compares unequal,
            // so the header shows.
            if (item.getDate().equals(getData().get(position - 1).getDate())) {
                tv_tip.setVisibility(View.GONE);
            } else {
                tv_tip.setText(item.getDate());
                tv_tip.setVisibility(View.VISIBLE);
            }
        }

        ViewHelper.getInstance().adjustView(helper.itemView);

    }

    /**
     * A repeated call is a no-op because of the null check.
     */
    public void release(){
        if(faceHelper!=null){
            faceHelper.clearCaches();
            faceHelper.stopThread();
            faceHelper = null;
        }
    }
}
