package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.common.router.ConfigResponseParser;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The profile's auction relations row: title, subtitle, the count text on the right and one line
 * per relation; a tap opens the row's tag.
 */
public class UserinfoAuctionRelationBinder extends ItemViewBinder<UserinfoAuctionRelationBinder.UserAuctionRelationBean, UserinfoAuctionRelationBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserAuctionRelationBean item) {
        holder.itemView.setTag(item.getTag());
        holder.titleText.setText(item.getTitle());
        holder.subTitleText.setText(item.getSub_title());
        holder.countText.setText(item.getCount_text());
        holder.relationList.removeAllViews();
        if (item.getConceal_list() != null) {
            for (LiveAudioRoomSaleRelationshipBean relation : item.getConceal_list()) {
                TextView relationText = new TextView(holder.relationList.getContext());
                relationText.setText(relation.getTitle());
                holder.relationList.addView(relationText);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_userinfo_auction_relation, parent, false));
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            ConfigResponseParser.handleTag((String) v.getTag(), v.getContext());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subTitleText;
        TextView countText;
        LinearLayout relationList;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            countText = itemView.findViewById(R.id.tv_count);
            relationList = itemView.findViewById(R.id.ll_relation_list);
            itemView.setOnClickListener(UserinfoAuctionRelationBinder.this);
        }
    }

    public static class UserAuctionRelationBean extends UserinfoBase implements Serializable {
        private String tag;
        private String sub_title;
        private String count_text;
        private List<LiveAudioRoomSaleRelationshipBean> conceal_list;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getCount_text() {
            return count_text;
        }

        public void setCount_text(String count_text) {
            this.count_text = count_text;
        }

        public List<LiveAudioRoomSaleRelationshipBean> getConceal_list() {
            return conceal_list;
        }

        public void setConceal_list(List<LiveAudioRoomSaleRelationshipBean> conceal_list) {
            this.conceal_list = conceal_list;
        }
    }
}
