/*
 * Binds post list rows. It sizes the cover card's height from the post's reported picture width
 * and height, clamped between a minimum and a maximum aspect ratio. It then loads the first
 * thumbnail and fills in the avatar, nickname, like count, description and two badge icons.
 * convert does the full bind. convertPayloads handles the partial refresh that rewrites just the
 * like count when the payload is "1". The three float fields feed the height calculation and are
 * read on every bind.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;

import java.util.List;

/**
 * 帖子列表Adapter
 */
public class BlogPosterListAdapter extends BaseQuickAdapter<BlogPosterEntity, BaseViewHolder> {

    //最大宽高比
    private float maxAspectRatio;
    //最小宽高比
    private float minAspectRatio;
    //图片宽度
    private float imageWidth;

    /**
     * Passes the row layout and initial list to BaseQuickAdapter, which calls convert each time a
     * row is bound.
     */
    public BlogPosterListAdapter(int layoutResId, List<BlogPosterEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogPosterEntity item) {

        // Both sizes start at imageWidth, a square. They stay square when no branch below matches,
        // for example when the ratio equals a bound exactly or is NaN from 0 / 0.
        float actualImageWidth = imageWidth;
        float actualImageHeight = imageWidth;

        FrameLayout frameLayout = (CardView) helper.getView(R.id.frameLayout);
        ImageView imageViews = helper.getView(R.id.imageView);
        ImageView imageViewVipVideo = helper.getView(R.id.imageViewVipVideo);
        ImageView videoImageView = helper.getView(R.id.videoImageView);
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        TextView tvPicDesc = helper.getView(R.id.tvPicDesc);
        // Posts without pictures skip sizing and thumbnail loading, so the card keeps the height
        // and image its layout or a previous bind of a recycled row left.
        if (ListUtils.hasItems(item.getPictures())) {
            BlogImageEntity entity = item.getPictures().get(0);
            try {
                StringUtils2.isEmpty(item.getPicture_size().getWidth());

                // Sizes come from the post's picture_size strings, not from the first picture
                // entity. A null size or non-numeric text throws and lands in the catch below.
                float width = Float.parseFloat(item.getPicture_size().getWidth());
                float height = Float.parseFloat(item.getPicture_size().getHeight());

                Logger.debugTagged(BaseQuickAdapter.TAG,"imageWidth:" + imageWidth);
                Logger.debugTagged(BaseQuickAdapter.TAG,"width:" + width);
                Logger.debugTagged(BaseQuickAdapter.TAG,"height:" + height);
                //宽高比
                float aspectRatio = width / height;
                Logger.debugTagged(BaseQuickAdapter.TAG,"宽高比:" + aspectRatio);

                // Example with imageWidth 300 and bounds 0.75 and 1.5: a 1080×1920 picture gives
                // 0.5625, below the minimum, so the height becomes 300 / 0.75 = 400. A 1200×1000
                // picture gives 1.2, inside the range, so the height is 300 / 1.2 = 250.
                if (aspectRatio > minAspectRatio && aspectRatio < maxAspectRatio) {
                    //在可接受宽高比内，以宽为基准，正常展示，高等比缩放
                    Logger.debugTagged(BaseQuickAdapter.TAG,"宽度比正常");
                    actualImageHeight = imageWidth / aspectRatio;
                    actualImageWidth = imageWidth;
                } else if (aspectRatio > maxAspectRatio) {
                    //宽高比大于 最大宽高比，以宽为基准，高按最大宽高比等比缩放
                    actualImageHeight = imageWidth / maxAspectRatio;
                    actualImageWidth = imageWidth;
                    Logger.debugTagged(BaseQuickAdapter.TAG,"宽度比大于");
                } else if (aspectRatio < minAspectRatio) {
                    //宽高比小于 最小宽高比，以宽为基准，高按最小宽高比等比缩放
                    actualImageHeight = imageWidth / minAspectRatio;
                    actualImageWidth = imageWidth;
                    Logger.debugTagged(BaseQuickAdapter.TAG,"宽度比小于");
                }
                Logger.debugTagged(BaseQuickAdapter.TAG,"最后实际宽高:" + actualImageWidth + ":" + actualImageHeight);
                // The cast requires the card's parent to be a LinearLayout. The height is
                // truncated to whole pixels, and the width in the params is left as it was.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.height = (int) actualImageHeight;
                frameLayout.setLayoutParams(layoutParams);

                RensaVioImageLoader.getInstance().displayUrlDefault(entity.getThumb(), imageViews);
            } catch (Exception e) {
                BuglyHelper.reportTagged("动态","帖子列表的" + item.getId() + ",图片size：" + e.getLocalizedMessage());
                RensaVioImageLoader.getInstance().displayUrlDefault(entity.getThumb(), imageViews);
            }
        }
        // These bindings run for every row, with or without pictures.
        RensaVioImageLoader.getInstance().displayUrlSimple(mContext, item.getAvatar(), ivAvatar);
        helper.setText(R.id.textViewName, item.getNickname());
        helper.setText(R.id.like_num, item.getPraises());
        if (StringUtils2.isEmpty(item.getDescription())) {
            tvPicDesc.setVisibility(View.GONE);
        } else {
            tvPicDesc.setVisibility(View.VISIBLE);
            tvPicDesc.setText(item.getDescription());
        }
        // The badge icon shows only when in_audit is exactly "1"; null or any other value hides
        // it.
        if ("1".equals(item.getIn_audit())) {
            imageViewVipVideo.setVisibility(View.VISIBLE);
        } else {
            imageViewVipVideo.setVisibility(View.GONE);
        }
        // The video icon follows whether video_url has a value.
        if (StringUtils2.hasValue(item.getVideo_url())) {
            videoImageView.setVisibility(View.VISIBLE);
        } else {
            videoImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for notifyItemChanged calls that carry payloads. Each payload is read as a String, and
     * "1" rewrites the like count while leaving images and sizing untouched.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, BlogPosterEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        for (String payload : (List<String>) (List) payloads) {
            switch (payload) {
                case "1":
                    //修改点赞
                    helper.setText(R.id.like_num, item.getPraises());
                    break;
            }
        }
    }

}
