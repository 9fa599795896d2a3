/*
 * Binds the header row that the chat square list adds above its recommendations when the visit or
 * follow tab has no rooms, showing the bean's description in a single text view.
 */
package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.chatroom.entity.bean.ChatSquareVisitEmptyBean;

import java.util.List;

/**
 * 空数据提示
 */
public class ChatSquareVisitEmptyBinder extends BaseItemBinder<ChatSquareVisitEmptyBean, ChatSquareVisitEmptyBinder.ViewHolder> {
    /**
     * A null description is shown as empty text.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatSquareVisitEmptyBean chatSquareVisitEmptyBean) {
        holder.descView.setText(StringUtils2.nullToEmpty(chatSquareVisitEmptyBean.getDesc()));
    }

    /**
     * Payload binds are passed to BaseItemBinder unchanged.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatSquareVisitEmptyBean chatSquareVisitEmptyBean, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, chatSquareVisitEmptyBean, payloads);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_square_visit_empty, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Looks up tv_desc once per holder, so each bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView descView;

        ViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
