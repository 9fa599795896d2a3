/*
 * Feeds an endlessly scrolling list of invite feedback lines, each showing one content string
 * rendered with emoji and GIF faces beside an optional avatar. The constructor builds a
 * FaceGifHelper and starts its thread, so release must be called when the list is discarded to
 * clear caches and stop that thread. getItemCount reports Integer.MAX_VALUE for a non-empty list,
 * and onBindViewHolder wraps positions back onto it, so a short list repeats without end.
 * setAvatarUrl should be called before binding, or avatars stay unloaded.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.InviteFriendBean;

import java.util.List;

public class InviteLooperAdapter extends RecyclerView.Adapter<InviteLooperAdapter.LooperViewHolder> {

    private Context context;
    private List<InviteFriendBean.DataBean.FeelContent> feelContents;
    /**
     * Empty until setAvatarUrl is called; an empty value skips avatar loading in onBindViewHolder.
     */
    private String avatarUrl = "";
    private FaceGifHelper emojiHelper;
    /**
     * Cached styles reused across binds; getFaceStyle and getGifFaceStyle create each once and
     * only adjust it afterwards.
     */
    private FaceUtil.FaceConfig defaultFaceStyle;
    private FaceUtil.FaceConfig gifFaceStyle;
    private LayoutInflater inflater;


    public InviteLooperAdapter(Context context, List<InviteFriendBean.DataBean.FeelContent> feelContents) {
        this.context = context;
        this.feelContents = feelContents;
        inflater = LayoutInflater.from(context);
        emojiHelper = new FaceGifHelper(context);
        emojiHelper.setFaceSize(2131100268);
        emojiHelper.setAnimated(false);
        emojiHelper.setEnabled(true);
        emojiHelper.startThread();
    }

    /**
     * Lazily creates the one shared style and sets the requested type on each call; only
     * DefaultFace gets the 25 by 25 size, so other types keep whatever size was last set.
     */
    FaceUtil.FaceConfig getFaceStyle(FaceUtil.FaceType type) {
        if (defaultFaceStyle == null) {
            defaultFaceStyle = new FaceUtil.FaceConfig(false);
        }
        defaultFaceStyle.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceStyle.setSize(25, 25);
        }
        return defaultFaceStyle;
    }

    /**
     * Same pattern for GIF faces: one reused style, resized to 27 by 27 only for DefaultGifFace.
     */
    FaceUtil.FaceConfig getGifFaceStyle(FaceUtil.FaceType type) {
        if (gifFaceStyle == null) {
            gifFaceStyle = new FaceUtil.FaceConfig(false);
        }
        gifFaceStyle.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceStyle.setSize(27, 27);
        }
        return gifFaceStyle;
    }

    @Override
    public void onBindViewHolder(@NonNull LooperViewHolder holder, int position) {
        // Positions wrap onto the list: with 4 entries, position 10 binds index 2.
        InviteFriendBean.DataBean.FeelContent feelContentBean = feelContents.get(position % feelContents.size());
        emojiHelper.showFaceSpans(feelContentBean.getContent(), holder.contentText, feelContentBean.getContent(), getFaceStyle(FaceUtil.FaceType.DefaultFace), getGifFaceStyle(FaceUtil.FaceType.DefaultGifFace), true);
        if(!StringUtils2.isEmpty(avatarUrl)) RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.avatarView.getContext(), avatarUrl, holder.avatarView, -1);
        ViewHelper.getInstance().scaleView(holder.itemView);
    }

    @NonNull
    @Override
    public LooperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LooperViewHolder(inflater.inflate(R.layout.layout_invite_dialog_looper_item, parent, false));
    }

    static class LooperViewHolder extends RecyclerView.ViewHolder {
        private RensaVioEmojiTextView contentText;
        private ImageView avatarView;

        LooperViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_dialog_content);
            avatarView = itemView.findViewById(R.id.riv_dialog_avatar);
        }
    }

    public void release() {
        if (emojiHelper != null) {
            emojiHelper.clearCaches();
            emojiHelper.stopThread();
        }
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getItemCount() {
        // A non-empty list reports Integer.MAX_VALUE rows, so scrolling never reaches an end; null
        // or empty reports none, which also keeps the modulo in onBindViewHolder from dividing by
        // zero.
        return feelContents != null && feelContents.size() != 0 ? Integer.MAX_VALUE : 0;
    }
}
