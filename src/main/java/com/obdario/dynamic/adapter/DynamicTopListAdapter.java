/*
 * Renders each blog as one preview tile showing exactly one kind of content, chosen in priority
 * order: pictures in a nine-image grid (with a play icon when a video URL is present), then a
 * voice clip with its duration, then the description text. Every convert first hides all four
 * views, and then shows only the one that applies. When setImageSize holds a positive value, the
 * chosen container is resized to that value for both width and height. Otherwise the layout's own
 * sizes are used.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.DynamicNineImageView;

import java.util.List;

/**
 * 顶部列表
 */
public class DynamicTopListAdapter extends BaseQuickAdapter<BlogEntity, BaseViewHolder> {

    /**
     * Side length in pixels applied to the shown container; zero or less leaves the layout sizes
     * as they are.
     */
    private int imageSize;

    /**
     * Does not refresh the list, so only rows bound after this call get the new size.
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public DynamicTopListAdapter(@Nullable List<BlogEntity> data) {
        super(R.layout.dynamic_item_blog_top_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogEntity blog) {
        DynamicNineImageView nineImageView = helper.getView(R.id.ll_nine_image);
        ViewGroup vgText = helper.getView(R.id.fl_text);
        ViewGroup vgVoice = helper.getView(R.id.fl_voice);
        ImageView ivVideo = helper.getView(R.id.iv_play_video);
        // Hides everything first because rows are recycled, and a row that showed a voice tile
        // must not keep it when rebound with a picture blog.
        nineImageView.setVisibility(View.GONE);
        vgText.setVisibility(View.GONE);
        vgVoice.setVisibility(View.GONE);
        ivVideo.setVisibility(View.GONE);
        // Pictures win over sound and text; a blog with both pictures and sound shows only the
        // pictures.
        if (ListUtils.isNotEmpty(blog.getPictures())) {
            nineImageView.setVisibility(View.VISIBLE);
            if (imageSize > 0) {
                ViewGroup.LayoutParams params = nineImageView.getLayoutParams();
                // Both sides get the same value, so the tile is square.
                params.height = params.width = imageSize;
                nineImageView.setLayoutParams(params);
            }
            // Converts a 1.34dp gap between grid cells to pixels for the current screen density.
            nineImageView.setSpacing(DensityUtils.dip2px(mContext, 1.34f));
            nineImageView.setImages(blog.getPictures());
            // The play icon overlays the picture grid, so a video blog shows only when it also has
            // pictures.
            if (StringUtil2.isNotBlank(blog.getVideo_url())){
                ivVideo.setVisibility(View.VISIBLE);
            }else{
                ivVideo.setVisibility(View.GONE);
            }
        } else if (StringUtil2.isNotBlank(blog.getSound())) {
            if (imageSize > 0) {
                ViewGroup.LayoutParams params = vgVoice.getLayoutParams();
                params.height = params.width = imageSize;
                vgVoice.setLayoutParams(params);
            }
            TextView soundryLength = helper.getView(R.id.sound_length);
            if (!StringUtil2.isBlank(blog.getSoundtime())) {
                soundryLength.setVisibility(View.VISIBLE);
                String sound_length = blog.getSoundtime();
                // The duration is treated as whole seconds and split into minutes and seconds.
                int length = Integer.parseInt(sound_length);
                int min = length / 60;
                int sec = length % 60;
                if (min == 0) {
                    // Under a minute the original string is shown, e.g. "45" becomes 45''.
                    soundryLength.setText(sound_length + "''");
                } else {
                    // Seconds are not zero-padded, so 75 shows as 1'15'' and 65 as 1'5''.
                    sound_length = String.valueOf(min) + "'" + String.valueOf(sec) + "''";
                    soundryLength.setText(sound_length);
                }

            } else {
                soundryLength.setVisibility(View.GONE);
            }
            vgVoice.setVisibility(View.VISIBLE);
        } else if (StringUtils2.isNotEmpty(blog.getDescription())) {
            TextView tvText = helper.getView(R.id.tv_text);
            if (imageSize > 0) {
                ViewGroup.LayoutParams params = vgText.getLayoutParams();
                params.height = params.width = imageSize;
                vgText.setLayoutParams(params);
            }
            tvText.setText(blog.getDescription());
            vgText.setVisibility(View.VISIBLE);
        }
    }
}
