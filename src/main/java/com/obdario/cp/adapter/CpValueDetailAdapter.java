/*
 * Binds value-detail rows, rendering the time, title, number and count text through a
 * FaceGifHelper. A day header appears above the first row of each run of equal dates. The
 * FaceGifHelper's thread starts in the constructor, and release clears its caches and stops that
 * thread.
 */
package com.obdario.cp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.cp.bean.CpValueDetailDataBean;

import java.util.List;

public class CpValueDetailAdapter extends BaseQuickAdapter<CpValueDetailDataBean.ListBean, BaseViewHolder> {
    private FaceGifHelper faceHelper;

    public CpValueDetailAdapter(Context context, @Nullable List<CpValueDetailDataBean.ListBean> data) {
        super(2131494328, data);
        faceHelper = new FaceGifHelper(context);
        faceHelper.setAnimated(false);
        faceHelper.setEnabled(true);
        faceHelper.startThread();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpValueDetailDataBean.ListBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvDetailType = helper.getView(2131304531);
        TextView tvValue = helper.getView(R.id.tv_num);
        TextView tvValueInfo = helper.getView(2131305088);
        TextView tvDayTitle = helper.getView(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        // Null fields are turned into empty strings before they reach the FaceGifHelper.
        faceHelper.showFace(tvTime, StringUtils2.nullToEmpty(item.getDatetime()));
        faceHelper.showFace(tvValue, StringUtils2.nullToEmpty(item.getNumber()));
        faceHelper.showFace(tvValueInfo, StringUtils2.nullToEmpty(item.getCount()));
        faceHelper.showFace(tvDetailType, StringUtils2.nullToEmpty(item.getTitle()));
        // indexOf returns the first entry equal to item. A result of -1 means the item is not in
        // the data, and the header is hidden.
        int position = getData().indexOf(item);
        if (!StringUtils2.isNotEmpty(item.getDate()) || position < 0) {
            tvDayTitle.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                tvDayTitle.setText(item.getDate());
                tvDayTitle.setVisibility(View.VISIBLE);
            } else {
                // The header is shown only when the date differs from the previous entry's date.
                // For example, dates A, A, B show headers on rows 0 and 2.
                if (item.getDate().equals(getData().get(position - 1).getDate())) {
                    tvDayTitle.setVisibility(View.GONE);
                } else {
                    tvDayTitle.setText(item.getDate());
                    tvDayTitle.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A second call does nothing, because the FaceGifHelper field is null after the first call.
     */
    public void release() {
        if (faceHelper != null) {
            faceHelper.clearCaches();
            faceHelper.stopThread();
            faceHelper = null;
        }
    }
}
