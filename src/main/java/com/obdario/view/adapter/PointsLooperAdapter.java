/*
 * Feeds an endlessly scrolling list from a finite list of strings. getItemCount reports
 * Integer.MAX_VALUE, and onBindViewHolder maps each position back into the real list with modulo.
 * Each row renders its string with emoji and GIF face spans through FaceGifHelper, using two
 * FaceConfig objects that are created lazily and shared. When imageUrl is non-empty it is also
 * loaded into the row's avatar view.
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
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.R;

import java.util.List;

public class PointsLooperAdapter extends RecyclerView.Adapter<PointsLooperAdapter.LooperViewHolder> {
    private List<String>                items;
    private FaceUtil.FaceConfig         defaultFaceStyle;
    private FaceUtil.FaceConfig         gifFaceStyle;

    private LayoutInflater              inflater;
    private Context                     context;
    /**
     * Avatar URL shown in every row; while it is empty, the avatar view is never loaded.
     */
    private String                      imageUrl = "";

    private FaceGifHelper               emojiRenderer;

    public PointsLooperAdapter(Context context, List<String> items, FaceGifHelper faceGifHelper) {
        this.context = context;
        this.items = items;
        this.emojiRenderer = faceGifHelper;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A single FaceConfig is reused for all binds; it is created on the first call and retyped on
     * each call. The 25x25 size is applied only for DefaultFace, so another type keeps the size
     * set earlier.
     */
    FaceUtil.FaceConfig prepareDefaultFace(FaceUtil.FaceType faceType) {
        if (defaultFaceStyle == null) {
            defaultFaceStyle = new FaceUtil.FaceConfig(false);
        }
        defaultFaceStyle.setType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceStyle.setSize(25, 25);
        }
        return defaultFaceStyle;
    }

    /**
     * Same lazy reuse as prepareDefaultFace, with a 27x27 size applied only for DefaultGifFace.
     */
    FaceUtil.FaceConfig prepareGifFace(FaceUtil.FaceType faceType) {
        if (gifFaceStyle == null) {
            gifFaceStyle = new FaceUtil.FaceConfig(false);
        }
        gifFaceStyle.setType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceStyle.setSize(27, 27);
        }
        return gifFaceStyle;
    }

    @Override
    public void onBindViewHolder(@NonNull final PointsLooperAdapter.LooperViewHolder holder, int position) {
        // 循环展示：位置取模映射到实际数据
        final String str = items.get(position % items.size());

        emojiRenderer.showFaceSpans(str, holder.emojiText, str,
                prepareDefaultFace(FaceUtil.FaceType.DefaultFace),
                prepareGifFace(FaceUtil.FaceType.DefaultGifFace),
                true);
        // Loading is skipped while imageUrl is empty, so the avatar view keeps whatever it already
        // shows.
        if (!StringUtils2.isEmpty(imageUrl)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.avatarView.getContext(), imageUrl, holder.avatarView, -1);
        }
    }

    @NonNull
    @Override
    public PointsLooperAdapter.LooperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PointsLooperAdapter.LooperViewHolder(inflater.inflate(2131494961, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows; any content gives Integer.MAX_VALUE rows, and the
        // modulo in onBindViewHolder folds them back onto the data.
        return this.items == null || this.items.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Looks up the emoji text view and the avatar view once, when the holder is created, so
     * binding does no view searches.
     */
    static class LooperViewHolder extends RecyclerView.ViewHolder {
        private RensaVioEmojiTextView emojiText;
        private ImageView avatarView;

        LooperViewHolder(@NonNull View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(2131301331);
            avatarView = itemView.findViewById(R.id.iconLoop);
        }
    }
}
