package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.chat.model.bean.ChatGifBean;

/**
 * 闪萌表情: one cell of the four-column emoji grid in ShanmengView, the thumbnail with the emoji's
 * name under it.
 *
 * The name is shown on the same terms as the long-press preview: always for the three rensavio
 * emoji types, in search mode only when the item's show_name is "1", and never otherwise. A tap
 * hands the item to the item-click listener with the cell view, whose context is the host.
 */
public class ShanmengBinder extends BaseItemBinder<ChatGifBean.ChatGifDataBean, ShanmengBinder.ViewHolder> {

    /** The function type of the ShanmengView this binder serves; null until set. */
    private String funcType;

    public void setFuncType(String funcType) {
        this.funcType = funcType;
    }

    public String getFuncType() {
        return funcType;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shanmeng_emoji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ChatGifBean.ChatGifDataBean item) {
        // An item without a thumbnail keeps an empty cell rather than the previous holder's image.
        if (item.getThumb() != null) {
            RensaVioImageLoader.getInstance().displayUrlDefault(item.getThumb().getUrl(), holder.emojiImage);
        } else {
            holder.emojiImage.setImageDrawable(null);
        }
        if (isNameShown(item)) {
            holder.nameText.setText(item.getName() == null ? "" : item.getName());
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }

    /**
     * Same rule as ShanmengView's preview popup.
     */
    private boolean isNameShown(ChatGifBean.ChatGifDataBean item) {
        if ("fuction_rensavio_2d_emoji".equals(funcType) || "fuction_rensavio_3d_emoji".equals(funcType)
                || "fuction_rensavio_4d_emoji".equals(funcType)) {
            return true;
        }
        if ("search_fuction_emoji".equals(funcType)) {
            return "1".equals(item.getShow_name());
        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView emojiImage;
        private TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            emojiImage = itemView.findViewById(R.id.iv_emoji);
            nameText = itemView.findViewById(R.id.tv_emoji_name);
        }
    }
}
