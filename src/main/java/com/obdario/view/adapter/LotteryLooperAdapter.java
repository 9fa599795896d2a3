/*
 * Feeds a scrolling list of lottery winners: each row shows a prize level, an optional prize name,
 * a hidden placeholder text and the winner list rendered with emoji and GIF faces. The constructor
 * builds a FaceGifHelper and starts its thread, and release clears its caches and stops that
 * thread. With more than one prize, the list reports Integer.MAX_VALUE rows and wraps positions
 * onto the prizes so they repeat endlessly; a single prize shows once.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.LuckyDrawHomeBean;

import java.util.List;

public class LotteryLooperAdapter extends RecyclerView.Adapter<LotteryLooperAdapter.LotteryViewHolder> {

    private Context context;
    private List<LuckyDrawHomeBean.DataBean.OnPrizeResBean> prizes;
    private FaceGifHelper emojiHelper;
    /**
     * Cached styles reused across binds; the two getters create each once and only adjust it
     * afterwards.
     */
    private FaceUtil.FaceConfig defaultFaceStyle;
    private FaceUtil.FaceConfig gifFaceStyle;
    private LayoutInflater inflater;

    public LotteryLooperAdapter(Context context, List<LuckyDrawHomeBean.DataBean.OnPrizeResBean> prizes) {
        this.context = context;
        this.prizes = prizes;
        inflater = LayoutInflater.from(context);
        emojiHelper = new FaceGifHelper(context);
        emojiHelper.setFaceSize(2131100351);
        emojiHelper.setAnimated(false);
        emojiHelper.setEnabled(true);
        emojiHelper.startThread();
    }

    /**
     * Lazily creates the one shared style and sets the requested type on each call; only
     * DefaultFace is resized to 25 by 25, so other types keep the size last set.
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
    public void onBindViewHolder(@NonNull LotteryViewHolder holder, int position) {
        // With 3 prizes, position 7 binds index 1; with one prize the count is 1, so only position
        // 0 occurs.
        LuckyDrawHomeBean.DataBean.OnPrizeResBean prize = prizes.get(position % prizes.size());
        // Visibility is reset on every bind because rows are reused. An empty prize name hides
        // both the name and the placeholder with GONE; otherwise the name shows and the
        // placeholder stays INVISIBLE, keeping its space in the layout without being drawn.
        holder.prizeNameText.setVisibility(View.VISIBLE);
        holder.maxLengthText.setVisibility(View.INVISIBLE);
        if (StringUtils2.isEmpty(prize.getPrize_name())) {
            holder.prizeNameText.setVisibility(View.GONE);
            holder.maxLengthText.setVisibility(View.GONE);
        } else {
            holder.prizeNameText.setVisibility(View.VISIBLE);
            holder.maxLengthText.setVisibility(View.INVISIBLE);
        }
        holder.levelText.setText(prize.getLevel_name());
        holder.prizeNameText.setText(prize.getPrize_name());
        holder.maxLengthText.setText(prize.getMaxLength());
        // The plain winner list is set first, then showFaceSpans renders the same string with face
        // images into that view.
        holder.userListText.setText(prize.getUser_list());
        emojiHelper.showFaceSpans(prize.getUser_list(), holder.userListText, prize.getUser_list(), getFaceStyle(FaceUtil.FaceType.DefaultFace), getGifFaceStyle(FaceUtil.FaceType.DefaultGifFace), true);
    }

    @NonNull
    @Override
    public LotteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LotteryViewHolder(inflater.inflate(R.layout.item_layout_looper_user, parent, false));
    }

    static class LotteryViewHolder extends RecyclerView.ViewHolder {
        TextView levelText;
        RensaVioEmojiTextView userListText;
        TextView prizeNameText;
        TextView maxLengthText;

        LotteryViewHolder(View view) {
            super(view);
            levelText = view.findViewById(R.id.tv_looper_user_level);
            userListText = view.findViewById(R.id.tv_looper_user_id);
            prizeNameText = view.findViewById(R.id.tv_item_prize);
            maxLengthText = view.findViewById(R.id.tv_looper_user_max_length);
        }
    }

    /**
     * Clears the helper's caches and stops its thread; call it when the list is discarded.
     */
    public void release() {
        if (emojiHelper != null) {
            emojiHelper.clearCaches();
            emojiHelper.stopThread();
        }
    }

    @Override
    public int getItemCount() {
        // More than one prize gives Integer.MAX_VALUE rows for endless looping; exactly one gives
        // a single row that does not repeat; null or empty gives none, which also keeps the modulo
        // in onBindViewHolder from dividing by zero.
        return prizes != null && prizes.size() != 0 ? prizes.size() > 1 ? Integer.MAX_VALUE : prizes.size() : 0;
    }
}
