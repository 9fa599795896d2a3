/*
 * Binds chat messages into square grid thumbnails for a history list of videos and pictures,
 * through BaseQuickAdapter's convert hook for each item. Each cell is sized to a quarter of the
 * screen width less an 8dp margin. Video items (comm type 10) prefer a locally saved preview
 * bitmap over the server photo URL and show a duration bar. Image items (type 1) pick a network,
 * local-file or server thumbnail source. Items of other types are sized but have no image loaded.
 */
package com.obdario.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.StringHelper;
import com.obdario.network.api.ApiRequests;

import java.io.File;
import java.util.List;

public class HistoryVideoPicChildAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {
    public HistoryVideoPicChildAdapter(int layoutResId, @Nullable List<ChatMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatMessage item) {
        ImageView img = helper.getView(R.id.image);
        // Example: a 1080px screen where 8dp is 24px gives (1080 - 24) / 4 = 264px. Width and
        // height are set to the same value, so the cell is square.
        int width = (AppUtil.getScreenWidth() - DensityUtils.dp2px(mContext, 8)) / 4;
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        img.setLayoutParams(layoutParams);

        // The duration bar gets the same width as the image above it.
        RelativeLayout playTime = helper.getView(R.id.playTime);
        ViewGroup.LayoutParams params1 = playTime.getLayoutParams();
        params1.width = width;
        playTime.setLayoutParams(params1);

        if (item.getCommType() == 10) {
            String imgUrl = null;
            if (!StringHelper.isEmpty(item.getLocalFileName())) {
                // The preview file name is built from the message id, and it is looked up only
                // when the message has a local file name. The Uri's string form is used as the
                // file path for the existence check.
                Uri bmpUri = Uri.parse(AppStorage.smallVideoPath + "/" + item.getMsgID() + "localSmallVideo.bmp");
                if ((new File(bmpUri.toString())).exists()) {
                    imgUrl = bmpUri.toString();
                }
            }
            if (StringUtil.isEmpty(imgUrl)) {
                imgUrl = ApiRequests.getPhotoUrl(item.getBody());
            }

            RensaVioImageLoader.getInstance().loadImage(mContext, imgUrl, img);
            // The duration bar shows only when the video info has a non-empty time that parses to
            // a non-zero long. That value is formatted by DateUtils.timeParse for the time label.
            if (item.getUserExt() != null && item.getUserExt().getVideo_info() != null && StringUtil.isNotEmpty(item.getUserExt().getVideo_info().getVideo_time()) && StringHelper.parseLong(item.getUserExt().getVideo_info().getVideo_time()) != 0) {
                helper.setGone(R.id.playTime, true);
                helper.setText(R.id.time, DateUtils.timeParse(StringHelper.parseLong(item.getUserExt().getVideo_info().getVideo_time())));
            } else {
                helper.setGone(R.id.playTime, false);
            }
        } else if (item.getCommType() == 1) {
            helper.setGone(R.id.playTime, false);
            // Images use the first source that applies. An http/https body comes first. Next is
            // the local file name: it is used directly if it is itself a URL, otherwise it gets a
            // "file:/" prefix and goes through AppUtil.getLocalImageUrl with the body. Last is a
            // server thumbnail built from the body. With neither a body nor a local name, nothing
            // is loaded.
            if (!TextUtils.isEmpty(item.getBody()) && (item.getBody().startsWith("http://") || item.getBody().startsWith("https://"))) {
                //加载网络图片
                RensaVioImageLoader.getInstance().loadImage(mContext, item.getBody(), img);
            } else if (!StringHelper.isEmpty(item.getLocalFileName())) {
                if (item.getLocalFileName().startsWith("http://") || item.getLocalFileName().startsWith("https://")) {
                    RensaVioImageLoader.getInstance().loadImage(mContext, item.getLocalFileName(), img);
                } else {
                    String imgUrl = "file:/" + Uri.parse(item.getLocalFileName()).toString();
                    imgUrl = AppUtil.getLocalImageUrl(imgUrl, item.getBody(), "1");
                    RensaVioImageLoader.getInstance().loadImage(mContext, imgUrl, img);
                }
            } else if (StringUtil.isNotEmpty(item.getBody())) {
                String thumbUrl1 = ApiRequests.getMessageUrl(item.getBody(), "1");
                RensaVioImageLoader.getInstance().loadImage(mContext, thumbUrl1, img);
            }
        }
    }

}
