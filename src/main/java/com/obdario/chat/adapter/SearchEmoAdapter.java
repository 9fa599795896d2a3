/*
 * Shows emoji GIF search results as a grid of thumbnails, each cell sized as a square computed
 * from the screen width.
 */
package com.obdario.chat.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.util.CommonUtils;

import java.util.List;

public class SearchEmoAdapter extends BaseQuickAdapter<ChatGifBean.ChatGifDataBean,BaseViewHolder> {

    public SearchEmoAdapter(int layoutResId, @Nullable List<ChatGifBean.ChatGifDataBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChatGifBean.ChatGifDataBean chatGifDataBean) {
        ImageView chat_emo_img = holder.getView(R.id.chat_emo_img);
        RelativeLayout rl_bg = holder.getView(R.id.rl_bg);

        // With no thumb, no load is made, so the recycled cell's previous image is cleared.
        if (chatGifDataBean.getThumb() != null) {
            // A thumb whose URL is null is passed to the loader as an empty string.
            RensaVioImageLoader.getInstance().displayDefault(
                    mContext, StringUtils2.nullToEmpty(chatGifDataBean.getThumb().getUrl()), chat_emo_img);
        } else {
            chat_emo_img.setImageDrawable(null);
        }

        // This cast needs the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chat_emo_img.getLayoutParams();

        // Four cells share the screen width minus 41 dp. On a 1080 px screen at density 3 that is
        // (1080 - 123) / 4 = 239 px after integer division, used for both width and height.
        int width = (CommonUtils.getScreenWidth() - DensityUtils.dp2px(chat_emo_img.getContext(), 41)) / 4;
        params.width = width;
        params.height = width;
        chat_emo_img.setLayoutParams(params);
    }

}
