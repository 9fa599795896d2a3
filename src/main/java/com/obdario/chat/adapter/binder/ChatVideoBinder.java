/*
 * Renders a chat video message as a thumbnail with a play button inside a RecyclerView list, and
 * forwards taps and long presses to the listeners held by BaseItemBinder. Binding does not load
 * the image. It only stores the message as the row view's tag and wires the click handlers. The
 * thumbnail is sized and loaded later, in onViewAttachedToWindow, which reads that tag back. A
 * local file is used if one exists, otherwise a URL built from the message body. Detaching resets
 * the thumbnail and play button to visible so the next attach starts from a known state.
 */
package com.obdario.chat.adapter.binder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;

import java.io.File;

public class ChatVideoBinder extends BaseItemBinder<ChatMessage, ChatVideoBinder.ViewHolder> {

    private Context context;

    public ChatVideoBinder(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ChatMessage item) {
        // The tag is what onViewAttachedToWindow reads back later, so it must be set here before
        // the row can be attached.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, item);
                }
            }
        });
        // Taps on the row and on the play button go to the same listener, but each passes the view
        // that was tapped, so the listener can tell them apart.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, item);
                }
                // Returning false leaves the long press unconsumed, so the click listener above
                // can still fire when the finger lifts.
                return false;
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_chat_video, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView playButton;
        public FrameLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            playButton = itemView.findViewById(R.id.play_button);
            container = itemView.findViewById(R.id.progressbar_frame);
        }
    }

    /**
     * Attach is skipped entirely when no message has been bound yet, because the tag is then null.
     */
    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView.getTag()!=null) {
            ChatMessage chatMessage = (ChatMessage) holder.itemView.getTag();
            String videoUrl = null;
            // The cached thumbnail path is message ID plus a fixed suffix under
            // AppStorage.audioPath; it is only tried when the message has a non-blank local file
            // name and the file actually exists on disk.
            String localVideo = AppStorage.audioPath + "/" + chatMessage.getMsgID() + "localSmallVideo.bmp";
            if (!StringUtil2.isBlank(chatMessage.getLocalFileName())) {
                Uri uri = Uri.parse(localVideo);
                if (new File(uri.toString()).exists()) {
                    videoUrl = uri.toString();
                }
            }
            // Falls back to the remote URL whenever the local file is absent, so videoUrl is never
            // left empty just because the cache is missing.
            if (StringUtils2.isEmpty(videoUrl)) {
                videoUrl = ApiRequests.getPhotoUrl(chatMessage.getBody());
            }
            if (CollectionUtils.isNotEmpty(videoUrl)) {
                holder.thumbnail.setVisibility(View.VISIBLE);
                // Both sizing and image loading depend on video info being present; without it the
                // thumbnail is made visible but nothing is loaded into it.
                if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getVideo_info() != null) {
                    int width = StringUtil2.parseIntOrZero(chatMessage.getUserExt().getVideo_info().getVideo_width());
                    int height = StringUtil2.parseIntOrZero(chatMessage.getUserExt().getVideo_info().getVideo_height());

                    // A zero width or height falls back to the screen size, which also keeps the
                    // division below from dividing by zero.
                    if (width == 0 || height == 0) {
                        width = CommonUtils.getScreenWidth2();
                        height = CommonUtils.getScreenHeight2();
                    }
                    float videoRatio = 1.0f * width / height;
                    // The screen height here includes the navigation bar, so the screen ratio is
                    // slightly smaller than width over visible height.
                    float screenRatio = 1.0f * CommonUtils.getScreenWidth2() / (CommonUtils.getScreenHeight2() + DeviceUiUtils.getNavigationBarHeight(holder.thumbnail.getContext()));

                    ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
                    // Example: a 720×1280 video gives 0.5625; a 1080×1920 screen with a 120 px bar
                    // gives 1080/2040 ≈ 0.529, so the thumbnail becomes 1080 wide and
                    // 1080×1280/720 = 1920 high. A 480×1280 video (0.375) takes the else branch
                    // and fills the parent instead.
                    if (videoRatio > screenRatio) {
                        layoutParams.width = CommonUtils.getScreenWidth2();
                        layoutParams.height = (int) (CommonUtils.getScreenWidth2() * 1.0f * height / width);
                    } else {
                        // 视频较窄，屏幕较宽
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    holder.thumbnail.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayWithPlaceholder(
                            holder.thumbnail.getContext(),
                            videoUrl,
                            holder.thumbnail,
                            0
                    );
                }

            }
        }
    }

    /**
     * Both views are null-checked because this can run for holders whose layout lacks either view.
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.thumbnail!=null) {
            holder.thumbnail.setVisibility(View.VISIBLE);
        }
        if (holder.playButton != null) {
            holder.playButton.setVisibility(View.VISIBLE);
        }
    }
}
