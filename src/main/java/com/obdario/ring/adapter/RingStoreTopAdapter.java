/*
 * Feeds a looping list of LoopItemBean entries: the item count is reported as Integer.MAX_VALUE,
 * and each position wraps onto the real list by remainder. Each row renders its content with face
 * codes turned into emoji images through one FaceGifHelper, loads the item's image, and passes the
 * row to ViewHelper. The helper's worker thread starts in the constructor and keeps running until
 * release() is called.
 */
package com.obdario.ring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.ring.entity.LoopItemBean;

import java.util.List;

public class RingStoreTopAdapter extends RecyclerView.Adapter<RingStoreTopAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<LoopItemBean> items;
    private FaceGifHelper faceView;
    private FaceUtil.FaceConfig defaultFaceUtil;
    private FaceUtil.FaceConfig defaultGifFaceUtil;
    private String text = "";


    public RingStoreTopAdapter(Context context, List<LoopItemBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        faceView = new FaceGifHelper(context);
        faceView.setFaceSize(2131100509);
        faceView.setAnimated(false);
        faceView.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceView.startThread();
    }

    /**
     * One config is created on first use and reused for every row. Only DefaultFace sets 25x25,
     * while the GIF config below uses 27x27 for DefaultGifFace.
     */
    FaceUtil.FaceConfig getDefaultFaceUtil(FaceUtil.FaceType type) {
        if (defaultFaceUtil == null) {
            defaultFaceUtil = new FaceUtil.FaceConfig(false);
        }
        defaultFaceUtil.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceUtil.setSize(25, 25);
        }
        return defaultFaceUtil;
    }

    FaceUtil.FaceConfig getDefaultGifFaceUtil(FaceUtil.FaceType type) {
        if (defaultGifFaceUtil == null) {
            defaultGifFaceUtil = new FaceUtil.FaceConfig(false);
        }
        defaultGifFaceUtil.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceUtil.setSize(27, 27);
        }
        return defaultGifFaceUtil;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Wraps the virtual position: with 3 items, position 7 binds items[1]. items.size() is
        // nonzero here because getItemCount returns 0 for an empty list, so no row is bound then.
        LoopItemBean loopItemBean = items.get(position % items.size());
        faceView.showFaceSpans(loopItemBean.getContent(), holder.title, loopItemBean.getContent(), getDefaultFaceUtil(FaceUtil.FaceType.DefaultFace),
                getDefaultGifFaceUtil(FaceUtil.FaceType.DefaultGifFace), true);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.image.getContext(), loopItemBean.getImage(), holder.image, 0);
        ViewHelper.getInstance().setupItemViewCompat(holder.itemView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(2131494343, parent, false));
    }

    /**
     * Clears the face helper's caches and stops the thread started in the constructor; call it
     * when the list is torn down.
     */
    public void release() {
        if (faceView != null) {
            faceView.clearCaches();
            faceView.stopThread();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    // Effectively endless so the list can loop
    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, which also keeps the remainder in
        // onBindViewHolder from dividing by zero.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView icon;
        private ImageView image;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.t_title_tv);
            icon = itemView.findViewById(R.id.t_iv);
            image = itemView.findViewById(R.id.t_image_iv);
        }
    }
}
