/*
 * Binds level-upgrade entries: an icon, three HTML-rendered texts and an optional content
 * description. The description is shown only when content_desc is non-empty. It is drawn through
 * the FaceGifHelper if one was supplied with setFaceHelper, and as plain HTML otherwise, so
 * setting the helper before rows bind decides which path they take.
 */
package com.obdario.audioroom.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.AudioRoomLevelDataBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.R;

import java.util.List;

public class AudioRoomLevelUpgradeAdapter extends BaseQuickAdapter<AudioRoomLevelDataBean.UpgradeBean, BaseViewHolder> {


    /**
     * Stays null until setFaceHelper is called; while it is null, convert falls back to
     * Html.fromHtml for the description.
     */
    private FaceGifHelper faceHelper;
    public AudioRoomLevelUpgradeAdapter(@Nullable List<AudioRoomLevelDataBean.UpgradeBean> data) {
        super(2131493217, data);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomLevelDataBean.UpgradeBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon_2);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivIcon, 0);

        helper.setText(2131305353, Html.fromHtml(StringUtils2.nullToEmpty(item.getContent())))
                .setText(2131305354, Html.fromHtml(StringUtils2.nullToEmpty(item.getAdd_value_desc())))
                .setText(2131305356, Html.fromHtml(StringUtils2.nullToEmpty(item.getAdd_value())));
        
        
        TextView tvContentDesc = helper.getView(R.id.tv_content_desc);
        // An empty or missing content_desc hides the view, which also hides a description left
        // over on a reused row.
        if (StringUtils2.isNotEmpty(item.getContent_desc())) {
            tvContentDesc.setVisibility(View.VISIBLE);
            if (faceHelper != null) {
                faceHelper.showFaceText(item.getContent_desc(), tvContentDesc);
            } else {
                tvContentDesc.setText(Html.fromHtml(StringUtils2.nullToEmpty(item.getContent_desc())));
            }

        } else {
            tvContentDesc.setVisibility(View.GONE);
        }
        
    }


    /**
     * Rows that are already bound keep their current rendering until they are bound again.
     */
    public void setFaceHelper(FaceGifHelper faceHelper) {
        this.faceHelper = faceHelper;
    }
}
