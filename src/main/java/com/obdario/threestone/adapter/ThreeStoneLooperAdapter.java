/*
 * Binds an endlessly looping list of text lines, each rendered with emoji faces by the supplied
 * FaceGifHelper and optionally paired with an image. Positions wrap around the string list by
 * modulo, and getItemCount reports Integer.MAX_VALUE for any non-empty list. Two FaceConfig
 * objects are created lazily and reused across every bind, and each is reconfigured before being
 * handed to showFaceSpans.
 */
package com.obdario.threestone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;

import java.util.List;

/**
 * Endless looping list adapter: the item count is Integer.MAX_VALUE and
 * positions wrap around the backing list.
 */
public class ThreeStoneLooperAdapter extends RecyclerView.Adapter<ThreeStoneLooperAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;
    private FaceGifHelper faceLoader;
    /**
     * Image address shown beside each line; binding loads it only when StringUtils2 reports it
     * non-empty.
     */
    private String imageUrl = "";

    private FaceUtil.FaceConfig faceHelper;
    private FaceUtil.FaceConfig gifFaceHelper;

    public ThreeStoneLooperAdapter(Context context, List<String> items, FaceGifHelper faceLoader) {
        this.context = context;
        this.items = items;
        this.faceLoader = faceLoader;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates the static-face config once, then on each call sets the requested face type and, for
     * DefaultFace only, a 25 by 25 size; other types keep whatever size was set last.
     */
    private FaceUtil.FaceConfig getFaceHelper(FaceUtil.FaceType type) {
        if (faceHelper == null)
            faceHelper = new FaceUtil.FaceConfig(false);
        faceHelper.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) faceHelper.setSize(25, 25);
        return faceHelper;
    }

    /**
     * Same pattern for animated faces, with a 27 by 27 size applied only for DefaultGifFace.
     */
    private FaceUtil.FaceConfig getGifFaceHelper(FaceUtil.FaceType type) {
        if (null == gifFaceHelper) gifFaceHelper = new FaceUtil.FaceConfig(false);
        gifFaceHelper.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) gifFaceHelper.setSize(27, 27);
        return gifFaceHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Wraps the position, e.g. with four lines position 10 binds items.get(2).
        String text = items.get(position % items.size());
        faceLoader.showFaceSpans(text, holder.emojiText, text, getFaceHelper(FaceUtil.FaceType.DefaultFace), getGifFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        if (!StringUtils2.isEmpty(imageUrl)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.imageView.getContext(), imageUrl, holder.imageView, -1);
        }
        // Applies the app-wide text scale to the whole row after the face spans are set.
        ViewHelper.getInstance().applyTextScale(holder.itemView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.three_looper_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // Zero for a null or empty list, which keeps the modulo in onBindViewHolder from dividing
        // by zero.
        return items == null || items.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private RensaVioEmojiTextView emojiText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(R.id.emojiText);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
