/*
 * Binds each VideoDatingIntroduceModel into a grid cell by loading its icon, setting its title,
 * and rendering the description followed by the value text through a FaceGifHelper.
 */
package com.obdario.dating.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.dating.model.VideoDatingIntroduceModel;

import java.util.List;

public class DatingIntroduceListAdapter extends BaseQuickAdapter<VideoDatingIntroduceModel, BaseViewHolder> {
    /**
     * Supplied through setFaceHelper and dereferenced in convert without a null check, so it must
     * be set before the first cell is bound.
     */
    private FaceGifHelper faceHelper;

    public DatingIntroduceListAdapter(@Nullable List<VideoDatingIntroduceModel> data) {
        super(R.layout.item_video_dating_introduce_grid, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoDatingIntroduceModel item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivIcon, 0);
        helper.setText(R.id.tv_title, item.getTitle());
        TextView desTextView = helper.getView(R.id.tv_des);
        // A null desc or value_text becomes an empty string before joining, so no literal "null"
        // appears; for example, desc "Hi" with a null value_text renders "Hi".
        faceHelper.showFace(desTextView, StringUtils2.nullToEmpty(item.getDesc()) + StringUtils2.nullToEmpty(item.getValue_text()));
    }

    public void setFaceHelper(FaceGifHelper faceHelper) {
        this.faceHelper = faceHelper;
    }
}
