/*
 * Binds point-list detail rows that carry an image and up to seven optional text fields. Each
 * non-empty field is shown and rendered through the shared FaceGifHelper; each empty field is set
 * GONE. The constructor creates the helper and starts its thread, every convert call reuses it,
 * and release stops it, so release must come only after the last bind. The two FaceConfig fields
 * are created lazily once, and both are reconfigured in place on every field of every row.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.PointListDetailBean;

import java.util.List;

public class PointListItemImageAdapter extends BaseQuickAdapter<PointListDetailBean.ListBean, BaseViewHolder> {
    private FaceUtil.FaceConfig defaultFaceConfig; // 默认表情解析配置
    private FaceUtil.FaceConfig gifFaceConfig; // gif表情解析配置

    /**
     * Shared by every bound row; release sets it to null.
     */
    private FaceGifHelper faceHelper;

    public PointListItemImageAdapter(Context context, @Nullable List<PointListDetailBean.ListBean> data) {
        super(2131494327, data);
        faceHelper = new FaceGifHelper(context);
        // Rendering is static rather than animated, with the underline and bold flags set.
        faceHelper.setAnimated(false);
        faceHelper.setEnabled(true);
        faceHelper.setUnderline(true);
        faceHelper.setBold(true);
        // This thread is stopped only by release, so each adapter instance needs a matching
        // release call.
        faceHelper.startThread();
    }

    // 配置默认表情解析配置
    private FaceUtil.FaceConfig obtainDefaultFaceConfig(FaceUtil.FaceType faceType) {
        // The same instance is returned on every call and mutated each time, so all fields share
        // one config object.
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceConfig(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        // The 25x25 size is set only for DefaultFace; any other type keeps whatever size was set
        // before.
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
        gifFaceConfig.setFaceType(faceType, true);
        // As with the default config, the 27x27 size is applied only for DefaultGifFace.
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PointListDetailBean.ListBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_subtitle = helper.getView(2131305360);
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_withdraw_content = helper.getView(2131305432);
        TextView tv_other_tips = helper.getView(2131304974);
        ImageView iv_image = helper.getView(R.id.iv_image);
        TextView tv_num = helper.getView(R.id.tv_num);
        LinearLayout ll_title = helper.getView(R.id.title_layout);

        //加载图像
        ImageLoader.getInstance().displayWithPlaceholder(iv_image.getContext(),
                item.getImage(), iv_image, 0);

        // Each field sets its visibility in both branches because row views are recycled, and a
        // hidden view from an earlier item must be shown again.
        if (StringUtils2.isNotEmpty(item.getName())) {
            tv_name.setVisibility(View.VISIBLE);
            faceHelper.showFaceSpans(item.getName(), tv_name, item.getName(), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            tv_name.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(item.getNum())) {
            tv_num.setVisibility(View.VISIBLE);
            faceHelper.showFaceSpans(item.getNum(), tv_num, item.getNum(), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
            // With a count shown, the name sits flush with a top margin of 0; without one, it gets
            // a 1dp top margin. Both casts require the name view's parent to be a LinearLayout.
            LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) tv_name.getLayoutParams();
            nameLayoutParams.topMargin = 0;
            tv_name.setLayoutParams(nameLayoutParams);
        } else {
            tv_num.setVisibility(View.GONE);
            LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) tv_name.getLayoutParams();
            nameLayoutParams.topMargin = DensityUtils.dp2px(tv_name.getContext(), 1);
            tv_name.setLayoutParams(nameLayoutParams);
        }
        // The title row collapses only when both name and num are GONE. For example, an empty name
        // with num "x10" keeps the row visible.
        if(tv_name.getVisibility()==View.GONE&&tv_num.getVisibility()==View.GONE){
            ll_title.setVisibility(View.GONE);
        }else{
            ll_title.setVisibility(View.VISIBLE);
        }

        if (StringUtils2.isNotEmpty(item.getSubtitle())) {
            tv_subtitle.setVisibility(View.VISIBLE);
            faceHelper.showFaceSpans(item.getSubtitle(), tv_subtitle, item.getSubtitle(), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            tv_subtitle.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getWithdraw_content())) {
            tv_withdraw_content.setVisibility(View.VISIBLE);
            faceHelper.showFaceSpans(item.getWithdraw_content(), tv_withdraw_content, item.getWithdraw_content(), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            tv_withdraw_content.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getStatus())) {
            tv_status.setVisibility(View.VISIBLE);
            faceHelper.showFaceSpans(item.getStatus(), tv_status, item.getStatus(), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            tv_status.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getTime())) {
            tv_time.setVisibility(View.VISIBLE);
            faceHelper.showFaceSpans(item.getTime(), tv_time, item.getTime(), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            tv_time.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getOther_tips())) {
            tv_other_tips.setVisibility(View.VISIBLE);
            faceHelper.showFaceSpans(item.getOther_tips(), tv_other_tips, item.getOther_tips(), obtainDefaultFaceConfig(FaceUtil.FaceType.DefaultFace), obtainGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            tv_other_tips.setVisibility(View.GONE);
        }
        // This runs after every visibility change, so the adjustment sees the row's final layout.
        ViewHelper.getInstance().adjustView(helper.itemView);
    }

    /**
     * The null check makes a repeated call a no-op. Caches are cleared before the thread stops.
     */
    public void release(){
        if(faceHelper!=null){
            faceHelper.clearCaches();
            faceHelper.stopThread();
            faceHelper = null;
        }
    }
}
