/*
 * Binds one row of a user's guard list: avatar, nickname, age on a gender background, level badge,
 * nobility tag, intimacy, guard honor and a rank marker. Each bind first resets the optional
 * views, then applies anonymity rules from isAnonymous and isSelfAnonymous, which compare the
 * entry's user id with the signed-in user from AppSession. The rank marker comes from the holder's
 * adapter position, so list order decides the ranking. A tap on a row passes the bound
 * UserGuardInfo to the listener inherited from BaseItemBinder.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.CircleStrokeView;

/**
 * 用户守护信息item Binder
 */
public class GuardInfoBinder extends BaseItemBinder<UserGuardInfo, GuardInfoBinder.ViewHolder> implements View.OnClickListener {

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout; // 根布局
        View genderBackground; // 性别背景
        TextView ageView; // 年龄
        ImageView avatarView; // 头像
        ImageView anonymousIcon; // 匿名icon
        ImageView anonymousMask;
        ImageView levelBadge;
        ImageView rankIcon; // 前两名排名 icon
        TextView nicknameView; // 昵称
        TextView rankNumber; // 4+ 排名
        TextView nobilityView; // 贵族标识
        TextView friendlyView; // 亲密度
        TextView honorView; // 守护信息
        TextView extraView;

        CircleStrokeView strokeView;
        TextView statusView;

        ViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.cl_content);
            rootLayout.setOnClickListener(GuardInfoBinder.this);
            genderBackground = view.findViewById(R.id.v_gender_bg);
            ageView = view.findViewById(R.id.tv_age);
            avatarView = view.findViewById(R.id.iv_avatar);
            anonymousIcon = view.findViewById(R.id.iv_anonymous_border);
            anonymousMask = view.findViewById(R.id.iv_anonymous_mask);
            levelBadge = view.findViewById(R.id.iv_lv);
            rankIcon = view.findViewById(R.id.iv_rank);
            nicknameView = view.findViewById(R.id.tv_nickname);
            rankNumber = view.findViewById(R.id.tv_rank_number);
            nobilityView = view.findViewById(R.id.tv_nobility);
            friendlyView = view.findViewById(R.id.tv_friendly);
            honorView = view.findViewById(R.id.tv_honor);
            extraView = view.findViewById(R.id.tv_extra);

            strokeView = view.findViewById(R.id.stroke_view);
            statusView = view.findViewById(R.id.tv_status);
        }
    }

    /**
     * Normal avatar load with a placeholder image; a null URL is turned into an empty string
     * first.
     */
    private void loadAvatar(ViewHolder holder, UserGuardInfo item) {
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(holder.itemView.getContext(),
                StringUtils2.nullToEmpty(item.getAvatar()), holder.avatarView, 2131234659);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493458, parent, false);
        return new ViewHolder(view);
    }

    /**
     * True only when the entry is anonymous ("1") and belongs to someone other than the signed-in
     * user; a null entry counts as not anonymous. This and isSelfAnonymous are never both true for
     * the same entry.
     */
    public boolean isAnonymous(UserGuardInfo item) {
        if (item == null) {
            return false;
        }
        return "1".equals(item.getAnonymity()) && !AppSession.getInstance().getUserId().equals(item.getUserid());
    }

    /**
     * The other half of the split: true for the signed-in user's own anonymous entry, which still
     * shows real details to its owner.
     */
    public boolean isSelfAnonymous(UserGuardInfo item) {
        if (item == null) {
            return false;
        }
        return "1".equals(item.getAnonymity()) && AppSession.getInstance().getUserId().equals(item.getUserid());
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserGuardInfo item) {
        // The tag lets the shared onClick find this row's data; the resets that follow are needed
        // because holders are recycled.
        holder.rootLayout.setTag(item);
        holder.anonymousIcon.setVisibility(View.GONE);
        holder.anonymousMask.setVisibility(View.GONE);
        holder.nobilityView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);
        holder.genderBackground.setVisibility(View.VISIBLE);
        // 加载头像
        if (!StringUtils2.isNullOrEmpty(item.getAvatar())) {
            // Other users' anonymous avatars are loaded through displayCropped with the value 25
            // instead of the placeholder load; an empty URL sets the placeholder resource
            // directly.
            if (isAnonymous(item)) {
                RensaVioImageLoader.getInstance().displayCropped(holder.itemView.getContext(), StringUtils2.nullToEmpty(item.getAvatar()),
                        holder.avatarView, 25);
            } else {
                loadAvatar(holder, item);
            }
        } else {
            holder.avatarView.setImageResource(2131234659);
        }
        holder.nicknameView.setText(StringUtils2.nullToEmpty(item.getNickname()));
        // The default color is set first and then overridden in order: red when is_red is "1",
        // then the anonymous purple, so anonymity wins over red.
        holder.nicknameView.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_303030));

        if ("1".equals(item.getIs_red())) {
            holder.nicknameView.setTextColor(Color.RED);
        }

        // Anonymous rows replace the nickname with "神秘人" and drop the gender background. The
        // signed-in user's own anonymous row keeps its real data and only adds the circle stroke
        // and status views.
        if (isAnonymous(item)) {
            holder.anonymousIcon.setVisibility(View.VISIBLE);
            holder.anonymousMask.setVisibility(View.VISIBLE);
            holder.nicknameView.setText(StringUtils2.nullToEmpty("神秘人"));
            holder.nicknameView.setTextColor(Color.parseColor("#b785ea"));
            holder.genderBackground.setVisibility(View.GONE);
        } else if (isSelfAnonymous(item)) {
            // 匿名时自己的守护信息显示一个圆
            holder.strokeView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.VISIBLE);
        }

        holder.ageView.setText(StringUtils2.nullToEmpty(item.getAge()));
        // Gender "1" picks one pair of background and badge resources; any other value, null
        // included, picks the other pair.
        if ("1".equals(item.getGender())) {
            holder.genderBackground.setBackgroundResource(2131237161);
            holder.levelBadge.setBackgroundResource(2131232532);
        } else {
            holder.genderBackground.setBackgroundResource(2131237166);
            holder.levelBadge.setBackgroundResource(2131232531);
        }
        // Nobility stays hidden for other users' anonymous entries, even when the data is present.
        if (item.getNobility_info() != null && !isAnonymous(item)) {
            holder.nobilityView.setVisibility(View.VISIBLE);
            CommonUtils.loadBackgroundImage(holder.itemView.getContext(), holder.nobilityView, item.getNobility_info().getLevel());
            holder.nobilityView.setText(StringUtils2.nullToEmpty(item.getNobility_info().getName()));
        }
        holder.friendlyView.setText(StringUtils2.nullToEmpty(item.getFriendly()));
        if (!StringUtils2.isNullOrEmpty(item.getWatch_honor())) {
            holder.honorView.setVisibility(View.VISIBLE);
            holder.honorView.setText(StringUtils2.nullToEmpty(item.getWatch_honor()));
        } else {
            holder.honorView.setVisibility(View.GONE);
        }
        // Positions 0 and 1 show icon images. Position 2 shows "4" and position 8 shows "10"; from
        // position 9 on, the computed rank exceeds 10 and no number is shown. INVISIBLE keeps the
        // icon's layout space, unlike GONE.
        int position = getPosition(holder);
        // 守护排名
        switch (position) {
            case 0: {
                holder.rankNumber.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(2131234737);
                break;
            }
            case 1: {
                holder.rankNumber.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageResource(2131234735);
                break;
            }
            default: {
                holder.rankIcon.setVisibility(View.INVISIBLE);
                int rank = position + 2;
                if (rank > 10) {
                    holder.rankNumber.setVisibility(View.GONE);
                } else {
                    holder.rankNumber.setVisibility(View.VISIBLE);
                    holder.rankNumber.setText(String.valueOf(rank));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The id check matches the root layout, the only view ViewHolder registers this binder on;
        // the tag set at bind time supplies the item.
        if (R.id.cl_content == v.getId()) {
            UserGuardInfo item = (UserGuardInfo) v.getTag();
            if (this.onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        }
    }
}
