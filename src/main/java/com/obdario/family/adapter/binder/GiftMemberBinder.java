/*
 * Binds each GiftUsersMember to one list row. onCreateViewHolder inflates the row, and the
 * ViewHolder looks up its child views once. onBindViewHolder then fills those views from the
 * member on every bind. The row root carries the member as its tag and this binder as its click
 * listener, so onClick reads the bound member back from the clicked view instead of tracking a
 * position. The selection, gender, super-number, nobility and honor badges are set per member, and
 * the avatar is loaded with rounded corners.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.user.model.UserInfo;

public class GiftMemberBinder extends BaseItemBinder<GiftUsersMember, GiftMemberBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Corner radius for the avatar, computed once per binder instance from 6 dp by
     * DeviceUiUtils.dipToPx with the application context.
     */
    int cornerRadius = DeviceUiUtils.dipToPx(ApplicationBase.instance, 6.0F);
    @Override
    protected void onBindViewHolder(ViewHolder holder, GiftUsersMember giftUsersMember) {
        // Listener and tag are set again on every bind because recycled rows are reused for other
        // members; onClick casts this tag back to GiftUsersMember.
        holder.cl_root.setOnClickListener(this);
        holder.cl_root.setTag(giftUsersMember);
        // Selection background is redrawn on every bind, so a recycled row does not keep the
        // previous member's choice state.
        holder.view_choice.setBackgroundResource(giftUsersMember.isSelected()
                ? R.drawable.ms_dynamic_photo_choice
                : R.drawable.ms_dynamic_photo_choice_1);
        holder.tv_nick_name_album.setText(StringUtil2.nullToEmpty(giftUsersMember.getNickname()));
        // age badge background and gender icon depend on the gender
        boolean isMan = "1".equals(giftUsersMember.getGender());
        holder.ll_age.setBackgroundResource(isMan ? 2131237161 : 2131237166);
        holder.iv_gender_album.setBackgroundResource(isMan ? 2131232532 : 2131232531);
        holder.tv_age_album.setText(StringUtil2.nullToEmpty(giftUsersMember.getAge()));
        // The icon is hidden on every bind before the level is handed to SuperNumberIconHelper, so
        // a recycled row does not keep an earlier member's icon unless the helper shows it again.
        holder.iv_super_number_icon.setVisibility(View.GONE);
        SuperNumberIconHelper.getInstance().showSuperNumberIcon(giftUsersMember.getSuper_num_level(),holder.iv_super_number_icon);
        // 贵族等级
        if (StringUtil2.isBlank(giftUsersMember.getNobility_level()) || giftUsersMember.getNobility_level().equals("0")) {
            holder.tv_nobility_tulao.setVisibility(View.GONE);
        } else {
            holder.tv_nobility_tulao.setVisibility(View.VISIBLE);
            CommonUtils.loadBackgroundImage(holder.tv_nobility_tulao.getContext(), holder.tv_nobility_tulao, giftUsersMember.getNobility_level());
        }
        // The badge needs a non-null honor whose level StringUtil2.parseIntOrZero turns into a
        // number above zero; a level of "0" hides it, and so does any level that yields zero
        // there.
        if (giftUsersMember.getHonor() != null && giftUsersMember.getHonor().getLevel() != null && StringUtil2.parseIntOrZero(giftUsersMember.getHonor().getLevel()) > 0) {
            holder.iv_charm_level.setVisibility(View.VISIBLE);
            // Gender is compared with UserInfo.MAN here rather than with the "1" literal above.
            // Matching members get a wealth-grade image URL; all others get a charm-grade URL
            // built with the extra argument "2".
            if(UserInfo.MAN.equals(giftUsersMember.getGender())){
                ImageLoader.getInstance().displayWithPlaceholder(holder.iv_charm_level.getContext(),new WealthGrade().getWealthUrl(giftUsersMember.getHonor().getLevel()), holder.iv_charm_level,0);
            }else{
                ImageLoader.getInstance().displayWithPlaceholder(holder.iv_charm_level.getContext(),new CharmGrade().getCharmUrl(giftUsersMember.getHonor().getLevel(),"2"), holder.iv_charm_level,0);
            }
        } else {
            holder.iv_charm_level.setVisibility(View.GONE);
        }
        // Avatar is loaded using the precomputed corner radius, with the square default header
        // drawable as the last argument; the URL is passed through nullToEmpty first.
        ImageLoader.getInstance().displayAnimatedSized(holder.itemView.getContext(), StringUtil2.nullToEmpty(giftUsersMember.getAvatar()), holder.iv_album, cornerRadius, R.drawable.common_def_image_header_square);
        // ViewHelper.resetView is applied to the whole row only after all child views have been
        // filled.
        ViewHelper.getInstance().resetView(holder.itemView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = inflater.inflate(2131493454,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // A click is forwarded only when the view id equals R.id.cl_root and a listener is set;
        // the member comes from the tag set in onBindViewHolder.
        if (v.getId() == R.id.cl_root && onItemClickListener != null) {
            GiftUsersMember t = (GiftUsersMember) v.getTag();
            onItemClickListener.OnItemClick(v, t);
        }
    }

    /**
     * Holds child view references looked up once per inflated row, so a bind needs no repeated
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cl_root;
        ImageView iv_album;
        ImageView iv_gender_album;
        ImageView iv_charm_level;
        ImageView iv_super_number_icon;
        TextView tv_nobility_tulao;
        TextView tv_nick_name_album;
        LinearLayout ll_age;
        TextView tv_age_album;
        ImageView view_choice;
        ImageView iv_tv_nick_level;

        ViewHolder(View itemView) {
            super(itemView);
            cl_root = itemView.findViewById(R.id.cl_root);
            view_choice =  itemView.findViewById(R.id.view_choice);
            iv_album = itemView.findViewById(R.id.iv_album);
            iv_tv_nick_level = itemView.findViewById(2131299127);
            tv_nobility_tulao = itemView.findViewById(R.id.tv_nobility_tulao);
            iv_gender_album = itemView.findViewById(R.id.iv_gender_album);
            iv_charm_level = itemView.findViewById(R.id.iv_charm_level);
            tv_nick_name_album = itemView.findViewById(R.id.tv_nick_name_album);
            ll_age = itemView.findViewById(R.id.ll_age);
            tv_age_album = itemView.findViewById(R.id.tv_age_album);
            iv_super_number_icon = itemView.findViewById(R.id.iv_super_number_icon);
        }
    }
}
