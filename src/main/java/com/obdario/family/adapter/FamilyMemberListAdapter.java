/*
 * Renders member rows showing avatar, nobility icon, age on a gender-dependent background, wealth
 * and star badges, a contribution line, and a marker on the logged-in user's own row. Tapping a
 * row sends its member to the result callback with code 100. Rows reuse a holder kept in the view
 * tag, and every conditional view is set on each bind, so recycled rows never carry another
 * member's state. The member list is the caller's list, which replaceMembers refills in place.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.display.ImageDisplayer;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.family.entity.FamilyMember;
import com.obdario.live.entity.WealthGrade;
import com.obdario.parser.ResponseParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族列表Item的Adapter
 */
public class FamilyMemberListAdapter extends BaseAdapter {
    private Context                   context;
    /**
     * The constructor replaces this empty list with its argument, so that argument must be
     * non-null, because getCount calls size() on it.
     */
    private List<FamilyMember>        members         = new ArrayList<>();
    public Boolean                    selectable      = false;
    private ResultCallback            listener;
    private DisplayImageOptions       imageOptions    = null;
    /**
     * Supplies the wealth badge URL for a member's getTuhao_honor value; created once per adapter.
     */
    private WealthGrade wealthGrade;
    /**
     * Chooses the contribution label: "sum" selects the total-contribution wording, and anything
     * else, including null, selects the daily wording.
     */
    private String sortType;

    public FamilyMemberListAdapter(Context context, List<FamilyMember> members, ResultCallback listener) {
        this.context = context;
        this.members = members;
        // Avatar options: a placeholder on loading and on failure, caching, exact scaling, and
        // corners rounded to 7dp converted with the application instance's density.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.nim_default_user_circle_icon)
                .showImageOnFail(R.drawable.nim_default_user_circle_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new ImageDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 7.0F)))
                .build();
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.nim_default_user_circle_icon)
                .showImageOnFail(R.drawable.nim_default_user_circle_icon)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        ResponseParser parser = new ResponseParser();
        parser.parseVipImgMap();
        parser.parsePrivImgMap();
        this.listener = listener;
        wealthGrade = new WealthGrade();
    }

    /**
     * Copies into the existing list rather than swapping references, so the list passed to the
     * constructor is emptied and refilled; null leaves it unchanged. It does not notify, so the
     * view updates only after notifyDataSetChanged.
     */
    public void replaceMembers(List<FamilyMember> members){
        if (members != null) {
            this.members.clear();
            this.members.addAll(members);
        }
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public FamilyMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_user_list, null);
            viewHolder = new ViewHolder();

            viewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.family_user_list_item_rl);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.badgeOne = (ImageView) convertView.findViewById(R.id.tv_bagde_one);
            viewHolder.badgeTwo = (ImageView) convertView.findViewById(R.id.tv_bagde_two);
            viewHolder.badgeThree = (ImageView) convertView.findViewById(R.id.tv_bagde_three);
            viewHolder.badgeFour = (ImageView) convertView.findViewById(R.id.tv_bagde_four);
            viewHolder.wealthBadge = (ImageView) convertView.findViewById(R.id.wealth);
            viewHolder.starLevel = (ImageView) convertView.findViewById(R.id.img_starlevel);
            viewHolder.genderBackground = (RelativeLayout) convertView.findViewById(R.id.rl_sex_body);
            viewHolder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.dedicateText = (TextView) convertView.findViewById(R.id.tv_dedicate);
            viewHolder.selfMark = (TextView) convertView.findViewById(R.id.tv_self);
            viewHolder.nobilityIcon = (ImageView) convertView.findViewById(R.id.nobility_icon);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem has no range check, so the position must come from the list widget within
        // getCount.
        final FamilyMember member = getItem(position);
        if (member != null) {
            // A new listener is set on each bind and captures this member, so a recycled row
            // reports the member it currently shows.
            viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.callback(100, member);
                    }
                }
            });
            // For invalid avatar text, any pending load on this view is cancelled before the
            // default icon is set, so a late load for an earlier member cannot replace it.
            if (StringParseUtil.isValidText(member.getAvatar())) {
                ImageLoader.getInstance().displayImage(member.getAvatar() + "", viewHolder.avatar, imageOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.avatar);
                viewHolder.avatar.setImageResource(R.drawable.nim_default_user_circle_icon);
            }
            // The four generic badges are hidden on every bind, and nothing in this adapter shows
            // them.
            viewHolder.badgeFour.setVisibility(View.GONE);
            viewHolder.badgeOne.setVisibility(View.GONE);
            viewHolder.badgeTwo.setVisibility(View.GONE);
            viewHolder.badgeThree.setVisibility(View.GONE);

            CommonUtils.loadAvatarImage(context,viewHolder.nobilityIcon,member.getNobility_level());

            // Gender "1" and gender "2" get different age backgrounds; any other value passes 0,
            // which removes the background.
            if ("1".equals(member.getGender())) {
                viewHolder.genderBackground.setBackgroundResource(R.drawable.male_age_bg);
            } else if ("2".equals(member.getGender())) {
                viewHolder.genderBackground.setBackgroundResource(R.drawable.female_age_bg);
            } else {
                viewHolder.genderBackground.setBackgroundResource(0);
            }
            viewHolder.ageText.setText("" + member.getAge());

            // The badge shows only when a valid URL comes back for the member's wealth value; the
            // URL is looked up twice.
            if (StringParseUtil.isValidText(wealthGrade.getWealthUrl(member.getTuhao_honor()))) {
                viewHolder.wealthBadge.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(member.getTuhao_honor()), viewHolder.wealthBadge, ImageOptions2.iconOptions);
            } else {
                viewHolder.wealthBadge.setVisibility(View.GONE);
            }

            // A star badge needs a non-blank level other than "0" and a non-blank icon URL; for
            // example, level "0" with an icon still hides it.
            if (StringUtil2.isNotBlank(member.getXingguang_level()) && !"0".equals(member.getXingguang_level())
                && StringUtil2.isNotBlank(member.getXingguang_icon())) {
                // 明星勋章
                viewHolder.starLevel.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(member.getXingguang_icon(), viewHolder.starLevel, ImageOptions2.iconOptions);
            } else {
                viewHolder.starLevel.setVisibility(View.GONE);
            }

            // Only the exact value "sum" selects the total label; otherwise the daily label is
            // used, and either label is followed by the dedicate value.
            if(StringParseUtil.isValidText(sortType) && "sum".equals(sortType)){
                viewHolder.dedicateText.setText("总贡献：" + member.getDedicate());
            }else{
                viewHolder.dedicateText.setText("今日贡献：" + member.getDedicate());
            }

            viewHolder.nicknameText.setText(member.getNickname());
            // Marks the row whose userid equals the logged-in user's. Current login info with a
            // non-null userid is required, since equals is called on that userid.
            viewHolder.selfMark.setVisibility(ApplicationBase.getCurrentLoginInfo().getUserid().equals(member.getUserid())?View.VISIBLE:View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout rowLayout;
        ImageView avatar;
        ImageView badgeOne;
        ImageView badgeTwo;
        ImageView badgeThree;
        ImageView badgeFour;
        ImageView starLevel;
        ImageView wealthBadge;
        RelativeLayout genderBackground;
        TextView nicknameText;
        TextView ageText;
        TextView dedicateText;
        TextView selfMark;
        ImageView nobilityIcon;
    }

}
