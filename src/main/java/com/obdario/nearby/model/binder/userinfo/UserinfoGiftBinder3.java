/*
 * Binds a titled gift section with a four-column grid. Its title can open a gift wall, and its
 * per-section settings are pushed into the grid's item binder before the gifts are refreshed. Each
 * holder creates one UserinfoGiftListBinder3 and keeps a reference to it. onBindViewHolder
 * configures that binder from the bean, replaces the holder's gift list and notifies the adapter.
 * onClick reads the bean from the title's tag and starts GiftWallActivity only when the gift wall
 * flag is "1" and the host is UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.StringUtil2;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoGiftBinder3 extends ItemViewBinder<UserinfoGiftBinder3.UserinfoGiftBean, UserinfoGiftBinder3.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoGiftBean item) {
        holder.titleView.setData(StringUtil2.nullToEmpty(item.getTitle()));
        // The bean is stored on the title so onClick can recheck show_giftwall at click time;
        // onClick casts the tag without a type check.
        holder.titleView.setTag(item);
        // These setters reach only this holder's list binder, because each holder registers its
        // own instance. Two sections on screen can therefore carry different dialog, tag and
        // browse settings.
        holder.giftListBinder.setSendGiftDialog(item.getSend_gift_dialog());
        holder.giftListBinder.setSendGiftTag(item.getSend_gift_tag());
        holder.giftListBinder.setCurrentBrowseText(item.getCurrent_browse_text());
        holder.giftListBinder.setShowCurrentBrowse(item.getShow_current_browse());
        // Only "1" shows the enter arrow. A null value or any other value hides it, and onClick
        // applies the same test.
        if ("1".equals(item.getShow_giftwall())) {
            holder.titleView.setShowEnter(true);
        } else {
            holder.titleView.setShowEnter(false);
        }
        // The list binder is configured above before this refresh, so the gift items are
        // re-rendered with the current section's settings.
        holder.giftItems.clear();
        if (ListUtils.isNotEmpty(item.getMyGifts())) {
            holder.giftItems.addAll(item.getMyGifts());
        }
        holder.giftAdapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected UserinfoGiftBinder3.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(2131494400, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        // The id test filters clicks, because this binder is registered only as the title's
        // listener.
        if (v.getId() == R.id.titleView) {
            // Two conditions gate the jump: the gift wall flag must still be "1", and the context
            // must be UserInfoDetailActivity, which supplies the profile user id. In any other
            // host the click does nothing.
            if ("1".equals(((UserinfoGiftBinder3.UserinfoGiftBean) v.getTag()).getShow_giftwall()) && v.getContext() instanceof UserInfoDetailActivity) {
                Intent intent = new Intent(v.getContext(), GiftWallActivity.class);
                UserInfoDetailActivity context = (UserInfoDetailActivity) v.getContext();
                // The user id comes from the hosting activity, not from the bean, which holds no
                // user id.
                intent.putExtra("KEY_USERID", context.getProfileUserId());
                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Inner, not static, so the constructor can register the enclosing binder as the title's click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        RecyclerView giftRecyclerView;

        private MultiTypeAdapter giftAdapter;
        private UserinfoGiftListBinder3 giftListBinder;
        private Items giftItems = new Items();

        ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleView);
            titleView.setOnClickListener(UserinfoGiftBinder3.this);
            giftRecyclerView = itemView.findViewById(R.id.recyclerView);
            giftRecyclerView.setNestedScrollingEnabled(false);

            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            giftRecyclerView.setLayoutManager(layoutManager);

            giftAdapter = new MultiTypeAdapter(giftItems);
            // The binder is kept in a field, not only registered, so onBindViewHolder can update
            // its settings on each bind.
            giftListBinder = new UserinfoGiftListBinder3();
            giftAdapter.register(MyGift.class, giftListBinder);
            giftRecyclerView.setAdapter(giftAdapter);
        }
    }

    /**
     * Besides the gift list, it carries the section's giftwall flag ("1" enables it) and the
     * send-gift dialog, tag and browse settings forwarded to the list binder.
     */
    public static class UserinfoGiftBean extends UserinfoBase {
        List<MyGift> myGifts = new ArrayList<>();
        private String title;
        private String show_giftwall;
        private DialogButton send_gift_dialog;
        private String send_gift_tag;
        private String current_browse_text;
        private String show_current_browse;

        @Override
        public String getTitle() {
            return title;
        }

        public List<MyGift> getMyGifts() {
            return myGifts;
        }

        public void setMyGifts(List<MyGift> myGifts) {
            // Refills the bean's existing list; a null or empty argument leaves it empty.
            this.myGifts.clear();
            if (ListUtils.isNotEmpty(myGifts)) {
                this.myGifts.addAll(myGifts);
            }
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        public String getShow_giftwall() {
            return show_giftwall;
        }

        public void setShow_giftwall(String show_giftwall) {
            this.show_giftwall = show_giftwall;
        }

        public DialogButton getSend_gift_dialog() {
            return send_gift_dialog;
        }

        public void setSend_gift_dialog(DialogButton send_gift_dialog) {
            this.send_gift_dialog = send_gift_dialog;
        }

        public String getSend_gift_tag() {
            return send_gift_tag;
        }

        public void setSend_gift_tag(String send_gift_tag) {
            this.send_gift_tag = send_gift_tag;
        }

        public String getCurrent_browse_text() {
            return current_browse_text;
        }

        public void setCurrent_browse_text(String current_browse_text) {
            this.current_browse_text = current_browse_text;
        }

        public String getShow_current_browse() {
            return show_current_browse;
        }

        public void setShow_current_browse(String show_current_browse) {
            this.show_current_browse = show_current_browse;
        }
    }
}
