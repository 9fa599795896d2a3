/*
 * Binds the rows of a settings list. Each ConfigData becomes a section title, a switch row with a
 * check box, or an entry row with an icon, chosen by its key, and may also carry an incentive
 * badge. The checked-change and touch listeners are handed to each holder when it is created, so
 * they must be set before the list first creates its rows; the click listener is read on every
 * bind. Listeners find a row's data through view tags: the bean sits on the top divider and the
 * check box, and the incentive info sits on the badge.
 */
package com.obdario.more.adapter.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.AppImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.model.bean.CommonSettingBean;

import me.drakeet.multitype.ItemViewBinder;

import tech.sud.gip.SudGIPWrapper.R;

public class MoreSettingBinder extends ItemViewBinder<CommonSettingBean.ConfigData, MoreSettingBinder.ViewHolder> {

    /**
     * Shared by every holder and attached to the check box in the holder's constructor.
     */
    CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * Read at bind time for the top divider and the incentive badge.
     */
    View.OnClickListener clickListener;
    View.OnTouchListener touchListener;
    @Override
    protected void onBindViewHolder(@NonNull MoreSettingBinder.ViewHolder viewHolder, @NonNull CommonSettingBean.ConfigData commonSettingBean) {
        viewHolder.nameView.setText(StringUtils2.nullToEmpty(commonSettingBean.getName()));
        viewHolder.tipsView.setText(StringUtils2.nullToEmpty(commonSettingBean.getMsg()));
        viewHolder.topDivider.setTag(commonSettingBean);
        // The tag is set before setChecked because the check box's listener is already attached.
        // setChecked notifies the listener when the recycled box's state changes, and the tag then
        // names this row's bean.
        viewHolder.checkBox.setTag(commonSettingBean);
        viewHolder.checkBox.setChecked(commonSettingBean.isChecked());
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        viewHolder.iconView.setVisibility(View.GONE);
        // Tips show only for a non-empty message.
        if(StringUtils2.isNotEmpty(commonSettingBean.getMsg())){
            viewHolder.tipsView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tipsView.setVisibility(View.GONE);
        }
        // A "clear" entry shows its description text in place of the check box.
        if("clear".equals(commonSettingBean.getKey())) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(commonSettingBean.getDesc());
            viewHolder.checkBox.setVisibility(View.GONE);
        }else {
            viewHolder.descView.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        // A "title_ui" entry is a section header: only the title shows, without the divider or
        // tips.
        if("title_ui".equals(commonSettingBean.getKey())) {
            viewHolder.topDivider.setVisibility(View.GONE);
            viewHolder.tipsView.setVisibility(View.GONE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(commonSettingBean.getName());
        }else {
            viewHolder.topDivider.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.GONE);
        }
        // Keys in this group show the icon and hide the check box, and any other key gets the
        // check box. This block runs after the earlier ones, so it decides the final check box
        // visibility.
        if("clear".equals(commonSettingBean.getKey())
                || "check_network".equals(commonSettingBean.getKey())
                || "discover_setting".equals(commonSettingBean.getKey())
                || "chat_setting".equals(commonSettingBean.getKey())
                || "font_size".equals(commonSettingBean.getKey())
                || "pat".equals(commonSettingBean.getKey())){
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.GONE);
        }else {
            viewHolder.iconView.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        // The badge shows only when there is incentive text. Its tag carries the incentive info
        // for the click listener, and an empty icon URL hides the icon.
        if(StringUtils2.isNotEmpty(commonSettingBean.getIncentive_text())){
            viewHolder.incentiveLayout.setVisibility(View.VISIBLE);
            viewHolder. incentiveLayout.setTag(commonSettingBean.getIncentive_info());
            viewHolder.incentiveLayout.setOnClickListener(clickListener);
            viewHolder.incentiveText.setText(commonSettingBean.getIncentive_text());
            if(StringUtils2.isNotEmpty(commonSettingBean.getIncentive_icon())){
                viewHolder.incentiveIcon.setVisibility(View.VISIBLE);
                AppImageLoader.getInstance().displayWithPlaceholder(viewHolder.incentiveIcon.getContext(), commonSettingBean.getIncentive_icon(), viewHolder.incentiveIcon,0);
            }else {
                viewHolder.incentiveIcon.setVisibility(View.GONE);
            }
        }else {
            viewHolder.incentiveLayout.setVisibility(View.GONE);
        }

        ViewHelper.getInstance().adaptDivider(viewHolder.bottomDivider);
        // The top divider serves as the row's tap target and carries the bean in its tag.
        viewHolder.topDivider.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(2131494178, viewGroup,false);
        return new ViewHolder(inflate, checkedListener, touchListener);
    }

    /**
     * Must be called before rows are created; holders made earlier keep the listener they were
     * given.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedListener = checkedChangeListener;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Like the checked listener, this reaches only holders created after the call.
     */
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;//title标题
        TextView descView;
        ImageView iconView;
        View topDivider;
        View bottomDivider;
        TextView nameView;
        CheckBox checkBox;//开关
        TextView tipsView;
        ImageView arrowIcon;
        LinearLayout incentiveLayout;
        ImageView incentiveIcon;
        TextView incentiveText;

        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(@NonNull View itemView, CompoundButton.OnCheckedChangeListener checkedChangeListener, View.OnTouchListener onTouchListener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(com.luck.picture.lib.R.id.tv_desc);
            iconView =itemView.findViewById(2131298633);
            topDivider = itemView.findViewById(R.id.top_divider);
            bottomDivider = itemView.findViewById(2131302820);
            nameView = itemView.findViewById(com.luck.picture.lib.R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_check);
            tipsView = itemView.findViewById(com.luck.picture.lib.R.id.tv_tips);
            arrowIcon = itemView.findViewById(R.id.arrow_icon);
            incentiveIcon = itemView.findViewById(R.id.incentive_icon);
            incentiveText = itemView.findViewById(2131303774);
            incentiveLayout = itemView.findViewById(2131303772);
            // A null listener leaves the check box without one.
            if(null != checkedChangeListener){
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            if(null != onTouchListener){
                checkBox.setOnTouchListener(onTouchListener);
            }
        }

    }
}
