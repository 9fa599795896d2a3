/*
 * Shows the room's latest viewers as avatars. Each avatar has a gift-gold pill whose color
 * reflects a star-list rank, and the first three rows get a badge icon. setUsers replaces the list
 * and recomputes ranks with assignRanks, while a list passed to the constructor is not ranked.
 * Tapping an avatar reports code 101 with the user and position through the ResultCallback. The
 * badge is hidden after setRankHidden(true) or during a private live as reported by
 * ContentFragment.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;
import java.util.List;

/**
 * 视频直播室 最新观众头像列表 Adapter
 */
public class LiveUsersAdapter extends BaseAdapter {

    private Context context;
    private List<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();
    private LayoutInflater inflater;
    /**
     * Avatar options decode in RGB_565, cache in memory and on disk, and draw through
     * RoundedBitmapDisplayer2.
     */
    private DisplayImageOptions displayOptions = null;
    private ResultCallback listener;
    private boolean rankHidden;

    public LiveUsersAdapter(Context context, List<LiveUsersEntity> users, ResultCallback listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer2())
                .build();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    //星光榜
    private void assignRanks() {
        // Walks the list in order and skips users whose giftgold is empty or "0". For example,
        // with golds "", "50", "0", "20", "10", "5", ranks 0, 1 and 2 go to the 2nd, 4th and 5th
        // users. Later users are left unchanged, so they keep any rank they already held.
        if (CollectionUtils.isNotEmpty(users)) {
            int rank = 0;
            for (int i = 0; i < users.size(); i++) {
                if (rank < 3) {
                    LiveUsersEntity user = users.get(i);
                    if (TextUtils.isEmpty(user.getGiftgold()) || "0".equals(user.getGiftgold())) {
                        continue;
                    }
                    user.setXingguangRank(rank);
                    rank++;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return null != users ? users.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public LiveUsersEntity getItem(int position) {
        // Returns null for a null list or an out-of-range position, and getView then binds
        // nothing.
        if (null != users && position >= 0 && position < users.size()) {
            try {
                return users.get(position);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setUsers(LinkedList<LiveUsersEntity> users) {
        // A null argument becomes an empty list, so getCount and getView stay valid; ranks are
        // then recomputed for the new list.
        this.users = null == users ? new LinkedList<LiveUsersEntity>() : users;
        assignRanks();
    }

    public void setRankHidden(boolean isHidden) {
        this.rankHidden = isHidden;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserHolder holder;
        // New rows are inflated and looked up once; recycled rows reuse the UserHolder from the
        // tag.
        if (convertView == null) {
            holder = new UserHolder();
            convertView = inflater.inflate(R.layout.adapter_room_user_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.room_user_avatar_iv);
            holder.visitorView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.carView = (ImageView) convertView.findViewById(R.id.iv_right_bottom);
            holder.giftView = (ImageView) convertView.findViewById(R.id.iv_visitor);

            holder.containerView = (ViewGroup) convertView.findViewById(R.id.user_avatar_container);

            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }

        final LiveUsersEntity user = getItem(position);
        if (null != user) {
            String avatar = "";
            if (StringUtil2.isNotBlank(user.getAvatar())) {
                avatar = user.getAvatar();
            }
            ImageLoader.getInstance().displayImage(avatar, holder.avatarView, displayOptions);

            if (null != user.getCar() && StringUtil2.isNotBlank(user.getCar().getPic_small())) {
                holder.carView.setVisibility(View.GONE);
            } else {
                holder.carView.setVisibility(View.GONE);
            }

            // The badge depends on row position, not rank: only rows 0 to 2 can show it, and only
            // when rankHidden is false. There, isvisitant "1" gives the visitor icon; any other
            // value gives the VIP icon.
            if (position < 3 && !rankHidden) {

                if (ContentFragment.isPrivateLive2() || ContentFragment.isPrivateLive()){
                    holder.giftView.setVisibility(View.GONE);
                }else{
                    if(StringUtil2.isNotBlank(user.getIsvisitant()) && "1".equals(user.getIsvisitant())){
                        holder.giftView.setBackgroundResource(R.drawable.star_list_visitor_icon);
                    }else{
                        holder.giftView.setBackgroundResource(R.drawable.star_list_vip_icon);
                    }

                    holder.giftView.setVisibility(View.VISIBLE);
                }
            }else {
                holder.giftView.setVisibility(View.GONE);
            }

            // A new listener is set each bind so it captures this row's user and position rather
            // than a recycled row's.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.callback(101, user, position, 0);
                    }
                }
            });
            // The pill has 90dp corners for rounded ends. Ranks 0, 1 and 2 each get a fixed color,
            // and any other rank uses the black0 resource. A giftgold of "0" still gets a pill
            // here, even though assignRanks never ranks it.
            if (!TextUtils.isEmpty(user.getGiftgold())) {
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(DeviceUiUtils.dipToPx(ApplicationBase.instance, 90));
                if (user.getXingguangRank() == 0) {
                    myGrad.setColor(Color.parseColor("#e5ffc62d"));
                } else if (user.getXingguangRank() == 1) {
                    myGrad.setColor(Color.parseColor("#e5a8aabe"));
                } else if (user.getXingguangRank() == 2) {
                    myGrad.setColor(Color.parseColor("#e5af8b56"));
                } else {
                    myGrad.setColor(context.getResources().getColor(R.color.black0));
                }
                holder.visitorView.setText(user.getGiftgold());
                holder.visitorView.setBackground(myGrad);
            } else {
                // Clears the background and text so a recycled row does not keep another user's
                // pill.
                holder.visitorView.setBackgroundResource(0);
                holder.visitorView.setText("");
            }
        }

        // The style is applied to every row, including rows whose user is null.
        ViewHelper.getInstance().applyStyle(holder.containerView);

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class UserHolder {

        private ImageView avatarView;
        private TextView visitorView;
        private ImageView carView;
        private ImageView giftView;
        private ViewGroup containerView;

    }
}
