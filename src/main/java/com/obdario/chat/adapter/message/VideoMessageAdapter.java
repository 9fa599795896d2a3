/*
 * Binds video chat rows. It fills in missing video metadata, sizes the thumbnail by orientation,
 * and chooses a local or remote thumbnail. Depending on the message state and whose row it is, it
 * shows upload progress, a queue spinner or a burned notice. The row keeps the ChatMessage under
 * adapter_message_tag so onClick can pass it to the MapCallback with code 35, unless the video is
 * burned. Upload progress and queue status come from the ChatMessageSender singleton, which is
 * asked whether the message is the current upload or still waiting.
 */
package com.obdario.chat.adapter.message;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.chat.activity.ChatMessageSender;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.VideoViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.VideoInfoBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频消息
 */
public class VideoMessageAdapter extends BaseMessageAdapter<VideoViewHolder> implements View.OnClickListener {

    /**
     * 6 dp converted to pixels once, from the application context, and reused as the content
     * padding on every bind.
     */
    private int padding;

    public VideoMessageAdapter(MapCallback callback) {
        super(callback);
        padding = DensityUtils.dp2px(ApplicationBase.instance, 6);
    }

    @Override
    public void bindViewHolder(VideoViewHolder holder, ChatMessage chatMessage, int position) {
        if (!ChatMessageUtils.isVideoMessage(chatMessage)) return;
        // Missing extension data is created on the message itself, and a new video_info defaults
        // is_burn to "1". This lets the burn checks further down read is_burn without null checks.
        if (chatMessage.getUserExt() == null) {
            chatMessage.setUserExt(new UserExt());
        }
        if (chatMessage.getUserExt().getVideo_info() == null) {
            VideoInfoBean videoInfoBean = new VideoInfoBean();
            videoInfoBean.setIs_burn("1");
            chatMessage.getUserExt().setVideo_info(videoInfoBean);
        }
        VideoInfoBean videoInfoBean = chatMessage.getUserExt().getVideo_info();
        int width = 0, height = 0;
        long videoTime;
        if (videoInfoBean != null) {
            width = StringUtil2.parseInt(videoInfoBean.getVideo_width());
            height = StringUtil2.parseInt(videoInfoBean.getVideo_height());
            // The duration is hidden when video_time is empty or parses to 0; otherwise
            // DateUtils.timeParse formats it.
            if (StringUtils2.isEmpty(videoInfoBean.getVideo_time()) || StringUtil2.parseLong(videoInfoBean.getVideo_time()) == 0) {
                // 隐藏时长
                holder.durationText.setVisibility(View.GONE);
            } else {
                // 显示时长
                holder.durationText.setVisibility(View.VISIBLE);
                videoTime = StringUtil2.parseLong(videoInfoBean.getVideo_time());
                holder.durationText.setText(DateUtils.timeParse(videoTime));
            }
        } else {
            // 隐藏时长
            holder.durationText.setVisibility(View.GONE);
        }
        // Only strictly taller-than-wide counts as portrait. Square sizes and missing sizes (0 by
        // 0) are treated as landscape.
        boolean isPortrait = width < height;

        // 设置显示大小
        int maxWidth = 147;
        int minWidth = 83;
        int imageWidth = 0;
        int imageHeight = 0;
        // Portrait shows 83 by 147 dp and landscape 147 by 83 dp. The real video size only decides
        // the orientation, not the scale: 720 by 1280 gives 83 by 147.
        imageWidth = isPortrait ? minWidth : maxWidth;
        imageHeight = isPortrait ? maxWidth : minWidth;
        ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
        params.width = DensityUtils.dp2px(holder.thumbnail.getContext(), imageWidth);
        params.height = DensityUtils.dp2px(holder.thumbnail.getContext(), imageHeight);
        holder.thumbnail.setLayoutParams(params);

        // 显示缩略图
        String smallVideo = null;
        // Only own rows that have a local file name look for a cached thumbnail. Its name is built
        // from the message ID plus "localSmallVideo.bmp" under AppStorage.audioPath, so ID 42
        // gives ".../42localSmallVideo.bmp".
        if (StringUtil2.isEmpty(chatMessage.getLocalFileName()) == false && holder.isSelf) {
            smallVideo = AppStorage.audioPath + "/" + chatMessage.getMsgID() + "localSmallVideo.bmp";
            Uri uri = Uri.parse(smallVideo);
            smallVideo = uri.toString();
            File localVideoFile = new File(smallVideo);
            // A missing file clears the path, so the remote thumbnail URL built from the message
            // body is used instead.
            if (!localVideoFile.exists()) {
                smallVideo = null;
            }
        }
        if (StringUtils2.isEmpty(smallVideo)) {
            smallVideo = ApiRequests.getPhotoUrl(chatMessage.getBody());
        }
        RensaVioImageLoader.getInstance().displayDefault(holder.thumbnail.getContext(), smallVideo, holder.thumbnail);

        // These four views are reset on every bind so a recycled holder does not keep the burned
        // or progress look of an earlier row.
        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.burnText.setVisibility(View.GONE);
        holder.coverView.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);

        if (holder.isSelf == true) {
            holder.contentContainer.setPadding(padding, padding, padding, padding);

            // 加载中
            if (chatMessage.getState() == 0 || chatMessage.getState() == 1) {
                // 隐藏遮罩
                holder.coverView.setVisibility(View.GONE);
                // Only for the message the sender is currently handling: state 0 shows the
                // progress bar and state 1 hides it. The listener writes uploaded over total as a
                // whole percent, so 512 of 2048 gives 25.
                if (ChatMessageSender.getInstance().isCurrentPrivateMessage(chatMessage) && videoInfoBean != null) {
                    if (chatMessage.getState() == 1) {
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                    ChatMessageSender.getInstance().setProgressListener((receiver, message, uploadSize, totalSize) ->
                            holder.progressBar.setProgress((int) (uploadSize / (float) totalSize * 100)));
                    holder.loadingView.clearAnimation();
                    holder.loadingView.setVisibility(View.GONE);
                } else if (ChatMessageSender.getInstance().isInVideoQueue(chatMessage)) {
                    // A message still waiting in the sender's video queue shows a spinner. The
                    // LinearInterpolator keeps its rotation speed constant, and clearing first
                    // restarts the rotation on a reused view.
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.clearAnimation();
                    Animation rotateAnimation = AnimationUtils.loadAnimation(holder.loadingView.getContext(), com.luck.picture.lib.R.anim.rotate_around);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    holder.loadingView.startAnimation(rotateAnimation);
                } else {
                    holder.loadingView.clearAnimation();
                    holder.loadingView.setVisibility(View.GONE);
                }
            } else if (chatMessage.getState() == 2) {
                // States 2 and 4 only hide and stop the spinner; the cover stays visible as reset
                // above.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
            } else if (chatMessage.getState() == 4) {
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
            } else if (chatMessage.getState() == 6) {
                // In state 6 with is_burn "1", the content is swapped for a burn notice on the
                // right-hand bubble background, with 19/6/18/6 dp padding. For other states
                // nothing changes.
                if ("1".equals(chatMessage.getUserExt().getVideo_info().getIs_burn())) {
                    // 已销毁
                    holder.contentContainer.setVisibility(View.GONE);
                    holder.burnText.setVisibility(View.VISIBLE);
                    holder.contentContainer.setPadding(0, 0, 0, 0);
                    holder.burnText.setText("对方已销毁");
                    holder.burnText.setBackgroundResource(com.luck.picture.lib.R.drawable.btn_txt_right_normal);
                    holder.burnText.setPadding(DensityUtils.dp2px(holder.burnText.getContext(), 19), DensityUtils.dp2px(holder.burnText.getContext(), 6),
                            DensityUtils.dp2px(holder.burnText.getContext(), 18), DensityUtils.dp2px(holder.burnText.getContext(), 6));
                }
            }
        } else {
            holder.contentContainer.setPadding(padding, padding, padding, padding);
            // For the other party's rows, only state 6 with is_burn "1" changes anything. The same
            // swap happens, with the left bubble background, 18/6/12/6 dp padding and its own
            // text.
            if ("1".equals(chatMessage.getUserExt().getVideo_info().getIs_burn()) && chatMessage.getState() == 6) {
                // 已销毁
                holder.contentContainer.setPadding(0, 0, 0, 0);
                holder.contentContainer.setVisibility(View.GONE);
                holder.burnText.setVisibility(View.VISIBLE);
                holder.burnText.setText("已销毁");
                holder.burnText.setBackgroundResource(com.luck.picture.lib.R.drawable.btn_txt_left_normal);

                holder.burnText.setPadding(DensityUtils.dp2px(holder.burnText.getContext(), 18), DensityUtils.dp2px(holder.burnText.getContext(), 6),
                        DensityUtils.dp2px(holder.burnText.getContext(), 12), DensityUtils.dp2px(holder.burnText.getContext(), 6));
            }
        }

        holder.itemView.setTag(position);
        // The message itself goes in a keyed slot, apart from the position in the plain tag, so
        // onClick can get it back from the view.
        holder.itemView.setTag(R.id.adapter_message_tag, chatMessage);
        // 长按监听
        holder.itemView.setOnLongClickListener(this);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public VideoViewHolder createViewHolder(View view, boolean isSelfHolder) {
        return new VideoViewHolder(view, isSelfHolder, com.luck.picture.lib.R.layout.adapter_msg_container_video_icon);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (callback != null && v.getTag(R.id.adapter_message_tag) instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) v.getTag(R.id.adapter_message_tag);
            // A burned video in state 6 does nothing on tap, matching the notice bindViewHolder
            // shows for it. The null checks cover messages that reach here with no extension
            // filled in.
            if (message.getUserExt() != null && message.getUserExt().getVideo_info() != null && "1".equals(message.getUserExt().getVideo_info().getIs_burn()) && message.getState() == 6) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("data", message);
            callback.onMapResult(35, params);
        }
    }
}
