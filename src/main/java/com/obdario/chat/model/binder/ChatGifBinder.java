/*
 * Renders one GIF choice per list row by loading the item's thumbnail URL into the row image. A
 * tap on the row's card is reported to the registered listener along with the data item. The
 * binder is itself the card's click listener. The bound item reaches onClick through the card's
 * tag, so a reused row reports whichever item was bound to it last.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.ChatGifBean;

import me.drakeet.multitype.ItemViewBinder;

public class ChatGifBinder extends ItemViewBinder<ChatGifBean.ChatGifDataBean, ChatGifBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Stays null until setOnItemClickListener is called, and taps are dropped while it is null.
     */
    private ItemClickListener itemClickListener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatGifBean.ChatGifDataBean item) {
        RensaVioImageLoader.getInstance().displayUrlDefault(item.getThumb().getUrl(), holder.imageView);
        // The tag is the only link from the card view back to its data; onClick reads it.
        holder.cardView.setTag(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_gif, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The ViewHolder registers this listener only on the card, and the id check confirms the
        // tap came from it.
        if (v.getId() == R.id.item_card_view) {
            // A card that was never bound has no tag, so the tap is ignored.
            ChatGifBean.ChatGifDataBean item = (ChatGifBean.ChatGifDataBean) v.getTag();
            if (item != null) {
                if (null != itemClickListener) {
                    itemClickListener.OnItemClick(item);
                }
            }
        }
    }

    public interface ItemClickListener {
        void OnItemClick(ChatGifBean.ChatGifDataBean bean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private CardView cardView;

        ViewHolder(View root) {
            super(root);
            imageView = root.findViewById(R.id.item_image);
            cardView = root.findViewById(R.id.item_card_view);
            cardView.setOnClickListener(ChatGifBinder.this);
        }
    }
}
