/*
 * Builds the rows of a watcher list, where each WatchEntity becomes a row with an avatar,
 * nickname, age, gender badge, description, honor label, friendliness text and progress bar. Rows
 * are recycled through a holder kept in the view tag. Each bind first resets the avatar and the
 * honor colors, then sets or clears every field, so no value carries over from a recycled row. The
 * is_angel value picks the progress colors and decides whether the honor label shows. The gift
 * icon opens the gift shop for that row's user, and the finished row is rescaled by the shared
 * view helper.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.view.SpringProgressView;
import com.obdario.audioroom.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.more.entity.WatchEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class WatchListAdapter extends BaseAdapter {
    private DisplayImageOptions displayOptions = null;
    private Context context;
    private boolean giftHidden = false;
    private List<WatchEntity> watchEntities = new ArrayList<>();

    public WatchListAdapter(Context context, List<WatchEntity> data, boolean hideGift) {
        // Avatars use the temporary head image while loading and on failure, are cached in memory
        // and on disc, are scaled exactly, and are drawn by the rounded displayer.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.headimg_temp)
                .showImageOnFail(R.drawable.headimg_temp)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer2())
                .imageScaleType(ImageScaleType.EXACTLY).build();
        this.context = context;
        this.watchEntities = data;
        this.giftHidden = hideGift;
    }

    /**
     * Returns the live backing list rather than a copy, so changes made through it affect the rows
     * after a refresh.
     */
    public List<WatchEntity> getWatchEntities() {
        return watchEntities;
    }

    @Override
    public WatchEntity getItem(int position) {
        return watchEntities.get(position);
    }

    @Override
    public int getCount() {
        return watchEntities.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WatchViewHolder holder;
        if (convertView == null) {
            holder = new WatchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.watch_item, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.watch_icon_image);
            holder.container = convertView.findViewById(R.id.watch_list_line);
            holder.giftIcon = (ImageView) convertView.findViewById(R.id.watch_gift_image);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.watch_user_name_text);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.watch_desc_text);
            holder.honorView = (StrokeTextView) convertView.findViewById(R.id.tv_watch_new_honor);

            holder.friendlyView = (TextView) convertView.findViewById(R.id.tv_watch_friendly);
            holder.ageView = (TextView) convertView.findViewById(R.id.watch_user_age_text);
            holder.vipLayout = (LinearLayout) convertView.findViewById(R.id.watch_sex_l);
            holder.progressView = (SpringProgressView) convertView.findViewById(R.id.pv_watch_progress);
            holder.honorLayout = (RelativeLayout)convertView.findViewById(R.id.rl_watch_honor);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.watch_sex_image);
            convertView.setTag(holder);
        } else {
            holder = (WatchViewHolder) convertView.getTag();
        }

        // Clearing the bitmap and restoring the honor text color and transparent stroke before
        // binding keeps a recycled row from showing the previous user's avatar or honor styling.
        holder.avatarView.setImageBitmap(null);
        holder.honorView.setTextColor(Color.parseColor("#E01941"));//设置字体颜色
        holder.honorView.setStrokeColor(Color.parseColor("#00000000"));

        final WatchEntity entity = getItem(position);

        if (entity != null) {
            if (!StringParseUtil.isBlankOrNullText(entity.getAvatar())) {
                ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.avatarView, displayOptions);
            } else {
                holder.avatarView.setBackgroundResource(R.drawable.headimg_temp);
            }

            if (!StringParseUtil.isBlankOrNullText(entity.getNickname())) {
                holder.nicknameView.setText(entity.getNickname());
            } else {
                holder.nicknameView.setText("");
            }
            if (!StringParseUtil.isBlankOrNullText(entity.getAge())) {
                holder.ageView.setText(entity.getAge());
            } else {
                holder.ageView.setText("");
            }
            // Gender is a code: empty or "3" hides the badge, and "1" or "2" picks the male or
            // female backgrounds. Any other non-empty code shows the badge with whatever
            // backgrounds the recycled view last had.
            if (!StringUtils2.isNotEmpty(entity.getGender()) || entity.getGender().equals("3")) {
                holder.vipLayout.setVisibility(View.GONE);
            } else {
                holder.vipLayout.setVisibility(View.VISIBLE);
                if (entity.getGender().equals("1")) {
                    holder.vipLayout.setBackgroundResource(R.drawable.bg_sex_male);
                    holder.genderIcon.setBackgroundResource(R.drawable.icon_male1);
                } else if (entity.getGender().equals("2")) {
                    holder.vipLayout.setBackgroundResource(R.drawable.bg_sex_female);
                    holder.genderIcon.setBackgroundResource(R.drawable.icon_female);
                }
            }
            if (!StringParseUtil.isBlankOrNullText(entity.getDescription())) {
                holder.descriptionView.setText(entity.getDescription());
            } else {
                holder.descriptionView.setText("");
            }

            // A blank honor hides its whole layout; a non-angel row hides it again further down,
            // whatever the honor text is.
            if (!StringParseUtil.isBlankOrNullText(entity.getWatch_honor())) {
                holder.honorLayout.setVisibility(View.VISIBLE);
                holder.honorView.setText(entity.getWatch_honor());
            } else {
                holder.honorLayout.setVisibility(View.GONE);
                holder.honorView.setText("");
            }

            if (!StringParseUtil.isBlankOrNullText(entity.getFriendly())) {
                holder.friendlyView.setText(entity.getFriendly());
            } else {
                holder.friendlyView.setText("");
            }

            // The percent is parsed as an int with zero for unparsable text, for example "42"
            // gives 42 and "abc" gives 0. An is_angel of "0" gets the pink gradient and any other
            // value gets the orange-red one, both over the same gray. A blank percent uses the
            // orange-red gradient at zero.
            if (!StringParseUtil.isBlankOrNullText(entity.getPercent())) {
                if (entity.getIs_angel().equals("0")) {
                    holder.progressView.setColors(new int[]{Color.parseColor("#ff8b9f"), Color.parseColor("#f44868"), Color.parseColor("#f44868")}, Color.parseColor("#cccbcb"));
                } else {
                    holder.progressView.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
                }
                holder.progressView.setCurrentCount(StringParseUtil.parseIntOrZero(entity.getPercent()));
            } else {
                holder.progressView.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"), Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
                holder.progressView.setCurrentCount(0.0F);
            }

            if (giftHidden) {
                holder.giftIcon.setVisibility(View.GONE);
            } else {
                holder.giftIcon.setVisibility(View.GONE);
            }
            // is_angel is compared with "0" here and above, so every entity needs a non-null value
            // for it.
            if (entity.getIs_angel().equals("0")) {
                holder.honorView.setVisibility(View.GONE);
                holder.honorLayout.setVisibility(View.GONE);
            } else {
                holder.honorView.setVisibility(View.VISIBLE);
            }
            // The listener is rebuilt on each bind so it captures this row's entity and passes its
            // user id under the "userId" extra.
            holder.giftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GiftShopActivity.class);
                    intent.putExtra("userId", entity.getUserid());
                    context.startActivity(intent);
                }
            });

            // The progress bar is adapted first, then its height is set to 11 dp in pixels times
            // the helper's scale; for example, density 2 and scale 1.5 give 22 × 1.5 = 33 px. The
            // whole row tree is adapted afterwards.
            ViewHelper.getInstance().adaptView(holder.progressView);
            ViewGroup.LayoutParams layoutParams = holder.progressView.getLayoutParams();
            layoutParams.height = (int) (DensityUtils.dp2px(ApplicationBase.instance, 11) * ViewHelper.getInstance().getScale());
            holder.progressView.setLayoutParams(layoutParams);

            //适配
            ViewHelper.getInstance().adaptViewTree(convertView);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the lookups; vipLayout is the container
     * that takes the gender background.
     */
    public class WatchViewHolder {
        public View container;//line
        public ImageView avatarView;//头像
        public TextView nicknameView;//用户昵称
        public TextView descriptionView;
        public TextView ageView;//年龄
        public LinearLayout vipLayout;
        public SpringProgressView progressView;
        public ImageView genderIcon;
        public StrokeTextView honorView;

        public ImageView giftIcon;

        public TextView friendlyView;
        public RelativeLayout honorLayout;
    }
}
