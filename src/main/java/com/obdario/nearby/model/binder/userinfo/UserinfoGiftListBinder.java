/*
 * Renders a single gift cell (image, "x"-prefixed count, name) inside a profile gift grid. It
 * opens a gift detail screen when the cell is tapped. onBindViewHolder stores the MyGift on the
 * click area. onClick recovers it and starts GiftDetailActivity, passing the profile user taken
 * from the hosting UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.util.StringParseUtil;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance serves every cell as click listener, so the gift for a click is read from
 * the view tag.
 */
public class UserinfoGiftListBinder extends ItemViewBinder<MyGift, UserinfoGiftListBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(2131493355, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MyGift item) {
        // The tag must be the MyGift, because onClick casts it back without a type check.
        holder.giftItemLayout.setTag(item);
        // A null image URL is turned into an empty string before being passed to the loader.
        RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getImage()), holder.giftImageView);
        // A count of "3" is shown as "x3". A blank or null-text count clears the field, so a
        // recycled cell shows no stale number.
        if (!StringParseUtil.isBlankOrNullText(item.getNum()))
            holder.giftCountText.setText("x" + item.getNum());
        else
            holder.giftCountText.setText("");
        // As with the count, a blank or null-text name is written as empty text rather than
        // skipped, so a recycled cell drops the old name.
        if (!StringParseUtil.isBlankOrNullText(item.getName()))
            holder.giftNameText.setText(item.getName());
        else
            holder.giftNameText.setText("");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImageView;
        TextView giftCountText;
        TextView giftNameText;
        LinearLayout giftItemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            giftImageView = itemView.findViewById(R.id.gift_img);
            giftCountText = itemView.findViewById(R.id.gift_num);
            giftNameText = itemView.findViewById(R.id.gift_name);
            giftItemLayout = itemView.findViewById(R.id.click_area);
            // The listener is attached once when the holder is created; binding only changes the
            // tag.
            giftItemLayout.setOnClickListener(UserinfoGiftListBinder.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.click_area) {
            // Gift details need the profile user. Outside UserInfoDetailActivity, or when its
            // userInfo is null or its user id is blank, the tap is ignored.
            if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            UserInfoDetailActivity context = (UserInfoDetailActivity) v.getContext();
            MsUserInfoBean userInfo = context.userInfo;
            if (userInfo == null || StringUtil2.isBlank(userInfo.getUserid())) {
                return;
            }

            MyGift myGift = (MyGift) v.getTag();
            Intent intent = new Intent(v.getContext(), GiftDetailActivity.class);
            // The detail screen receives type 4, the profile user as receiver, the gift converted
            // by Gift.getGift and a total of 1.
            intent.putExtra("type", 4);
            intent.putExtra("receiver_id", context.userInfo.getUserid());
            intent.putExtra("gift", Gift.getGift(myGift));
            intent.putExtra("gift_total", 1);
            context.startActivity(intent);
        }
    }
}
