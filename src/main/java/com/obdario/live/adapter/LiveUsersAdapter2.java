/*
 * Lists LiveUsersEntity rows, each with a rounded avatar, a nickname, an optional badge and an
 * amount whose suffix depends on currencyType. Avatars load through Universal Image Loader with
 * per-adapter options, and rows without a usable avatar URL show a local default image. A tap
 * anywhere on a row passes that entity to the Callback2 in entityItemClick, if one is set. The
 * adapter reads from the LinkedList passed in, which setUsers can replace.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.history.contract.Callback2;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class LiveUsersAdapter2 extends BaseAdapter {
    /**
     * Defaults to 0. Only the value 1 selects the 元 suffix; any other value selects 金币.
     */
    private int currencyType;
    private Context context;
    /**
     * Built for each adapter in the constructor. RGB_565 stores each pixel in two bytes instead of
     * four, and loading or failed images show the default avatar resource.
     */
    private DisplayImageOptions displayOptions = null;
    /**
     * Public and also settable through setEntityItemClick; while it is null, row taps do nothing.
     */
    public Callback2<LiveUsersEntity> entityItemClick;
    private LinkedList<LiveUsersEntity> users = new LinkedList();

    public class LiveUsersViewHolder {
        public ImageView avatar;
        public TextView goldView;
        public ImageView optimalIcon;
        public TextView nicknameView;
    }

    public LiveUsersAdapter2(Context c, LinkedList<LiveUsersEntity> liveUsers) {
        this.context = c;
        this.users = liveUsers;
        this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(2131234659).showImageOnFail(2131234659).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).build();
    }

    public LiveUsersEntity getItem(int position) {
        return this.users.get(position);
    }

    public void setUsers(LinkedList<LiveUsersEntity> users) {
        this.users = users;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public int getCount() {
        return this.users.size();
    }

    public Callback2<LiveUsersEntity> getEntityItemClick() {
        return this.entityItemClick;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses convertView and its tagged holder when given, and otherwise inflates a row and looks
     * up its four views once.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveUsersViewHolder liveUsersViewHolder;
        View view;
        final LiveUsersEntity liveUsersEntity;
        if (convertView == null) {
            liveUsersViewHolder = new LiveUsersViewHolder();
            view = LayoutInflater.from(this.context).inflate(2131493973, null);
            liveUsersViewHolder.avatar = (ImageView) view.findViewById(2131300833);
            liveUsersViewHolder.nicknameView = (TextView) view.findViewById(2131305374);
            liveUsersViewHolder.goldView = (TextView) view.findViewById(2131304667);
            liveUsersViewHolder.optimalIcon = (ImageView) view.findViewById(R.id.img_optimal);
            view.setTag(liveUsersViewHolder);
        } else {
            view = convertView;
            liveUsersViewHolder = (LiveUsersViewHolder) convertView.getTag();
        }
        liveUsersEntity = getItem(position);
        if (liveUsersEntity != null) {
            // A valid avatar URL is loaded. Otherwise any load still pending on this recycled
            // ImageView is cancelled, so it cannot replace the placeholder set next.
            if (StringParseUtil.isValidText(liveUsersEntity.getAvatar())) {
                ImageLoader.getInstance().displayImage(liveUsersEntity.getAvatar(), liveUsersViewHolder.avatar, this.displayOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(liveUsersViewHolder.avatar);
                liveUsersViewHolder.avatar.setImageResource(2131234659);
            }
            liveUsersViewHolder.nicknameView.setText(liveUsersEntity.getNickname());
            // Comparing with "1".equals means a null optimal value simply hides the badge.
            // Visibility 0 is VISIBLE and 8 is GONE.
            if ("1".equals(liveUsersEntity.getOptimal())) {
                liveUsersViewHolder.optimalIcon.setVisibility(0);
            } else {
                liveUsersViewHolder.optimalIcon.setVisibility(8);
            }
            // Replaced on each bind, so a recycled row reports the entity it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (LiveUsersAdapter2.this.entityItemClick != null) {
                        LiveUsersAdapter2.this.entityItemClick.onResult(liveUsersEntity);
                    }
                }
            });
            // Example: goldnum 50 shows 50元 when currencyType is 1, and 50金币 otherwise.
            if (1 == this.currencyType) {
                liveUsersViewHolder.goldView.setText(liveUsersEntity.getGoldnum() + "元");
            } else {
                liveUsersViewHolder.goldView.setText(liveUsersEntity.getGoldnum() + "金币");
            }
        }
        return view;
    }

    public void setEntityItemClick(Callback2<LiveUsersEntity> entityItemClick) {
        this.entityItemClick = entityItemClick;
    }
}
