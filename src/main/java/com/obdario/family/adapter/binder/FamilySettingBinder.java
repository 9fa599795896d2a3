/*
 * Renders rows of a family or chat-room settings screen from FamilySetBean items, deciding per row
 * whether to show an arrow, a checkbox, a divider, a pending-count badge, a reminder hint or a
 * right-side text. Several decorations are keyed on the row's display name: the review row reads
 * two per-user counters from preferences, three rows read stored booleans to decide on the hint,
 * and the creation-date row shows right_text. Row taps and checkbox changes both go out through
 * the inherited onItemClickListener together with the bean. An optional touch listener can also be
 * attached to the checkbox.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;

public class FamilySettingBinder extends BaseItemBinder<FamilySettingBinder.FamilySetBean, FamilySettingBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Optional. When it is set, it is attached to each bound checkbox, and the bean is stored as
     * the checkbox tag so the handler can tell which row was touched.
     */
    private View.OnTouchListener touchListener;

    @Override
    protected void onBindViewHolder(ViewHolder holder, FamilySetBean item) {
        // Holders are recycled, so the hint and right text are reset to GONE first and switched on
        // only below. Without this reset, a hint from a previous row would stay visible.
        holder.hintView.setVisibility(View.GONE);
        holder.rightTextView.setVisibility(View.GONE);
        holder.rootLayout.setTag(item);
        // nameColor holds a color resource id, not a color value, so it is resolved through the
        // row's resources.
        holder.nameView.setTextColor(holder.itemView.getResources().getColor(item.getNameColor()));
        holder.nameView.setText(StringUtil2.nullToEmpty(item.getName()));
        holder.dividerView.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
        if(item.showCheck){
            holder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. Otherwise, restoring this row's state
            // on a recycled holder would fire the previous row's listener and report a change the
            // user never made.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.checked);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The bean is updated before the callback, so the receiver sees the new
                    // checked value on the item it is given.
                    item.setChecked(b);
                    if(onItemClickListener != null){
                        onItemClickListener.OnItemClick(compoundButton, item);
                    }
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.nextArrow.setVisibility(item.showNext ? View.VISIBLE : View.GONE);
        // The badge is hidden for every row first and shown again only for the review row with a
        // positive count.
        holder.badgeView.setVisibility(View.GONE);
        // The text matched here is the same as APPLY. The badge shows the sum of the current
        // user's stored join and quit counts, each of which is 0 when absent. For example, 2 joins
        // and 1 quit show "3", and a sum of 0 leaves the badge hidden.
        if ("申请审核".equals(item.getName())) {
            int num =
                    PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid()
                            + "_joinHandleFamilyNum", 0)
                            + PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid()
                            + "_quitHandleFamilyNum", 0);
            if (num > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(String.valueOf(num));
            }
        }

        // The hint shows until the matching stored flag is true; an absent flag counts as false,
        // so the hint appears by default. The names match CHATROOM_OPEN_FAMILY,
        // FAMILY_APPLY_LIMIT, FAMILY_VISITOR_FORBIDDEN and FAMILY_CREATE_TIME.
        if("公开家族".equals(item.getName())){
            if(!PreferenceManager2.getInstance().getBoolean("login_key_user_open_family", false)){
                holder.hintView.setVisibility(View.VISIBLE);
            }
        } else if("家族加入条件".equals(item.getName())){
            if(!PreferenceManager2.getInstance().getBoolean("login_key_user_join_family_limit", false)){
                holder.hintView.setVisibility(View.VISIBLE);
            }
        } else if("禁止游客发言".equals(item.getName())){
            if(!PreferenceManager2.getInstance().getBoolean("login_key_user_family_forbidden", false)){
                holder.hintView.setVisibility(View.VISIBLE);
            }
        } else if("家族创建日期".equals(item.getName())){
            holder.rightTextView.setVisibility(View.VISIBLE);
            // right_text is set only by the six-argument constructor and is null for beans built
            // any other way.
            holder.rightTextView.setText(item.right_text);
        }

        // Without a touch listener, the checkbox keeps its default touch handling and gets no tag.
        if(touchListener != null){
            holder.checkBox.setOnTouchListener(touchListener);
            holder.checkBox.setTag(item);
        }
        ViewHelper.getInstance().applyRipple(holder.rootLayout);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_family_set_layout, parent, false);
        return new ViewHolder(view);
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_root) {
            // The bean comes from the root's tag set during binding, and the listener receives it
            // together with the tapped view.
            FamilySetBean model = (FamilySetBean) view.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, model);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView nameView, badgeView, rightTextView;
        ImageView nextArrow;
        CheckBox checkBox;
        View dividerView, hintView;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root);
            // The binder handles root clicks for every holder, so the holder is an inner class
            // tied to this binder instance.
            rootLayout.setOnClickListener(FamilySettingBinder.this);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            badgeView = (TextView) itemView.findViewById(R.id.badge);
            nextArrow = (ImageView) itemView.findViewById(R.id.iv_next);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_check);
            dividerView = itemView.findViewById(R.id.viewline);
            hintView = itemView.findViewById(R.id.hint_view);
            rightTextView = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Settings row model. The name is both the displayed label and the key the binder matches for
     * row-specific decorations. The outer binder reads showDivider, showCheck, showNext, checked
     * and right_text directly.
     */
    public static class FamilySetBean extends BaseBean{

        public static final String FAMILY_MEDAL = "家族图章";
        public static final String FAMILY_APPLY_LIMIT = "家族加入条件";
        public static final String APPLY = "申请审核";
        public static final String FAMILY_TRANSFER = "转让族长";
        public static final String FAMILY_TOP = "置顶聊天";
        /**
         * This text is identical to CHATROOM_MSG_NOT_DISTURB, so a name comparison cannot tell
         * those two rows apart.
         */
        public static final String FAMILY_MSG_NOT_DISTURB = "消息免打扰";
        public static final String FAMILY_VISITOR_FORBIDDEN = "禁止游客发言";
        public static final String FAMILY_PUBLIC = "家族公告";
        public static final String FAMILY_CREATE_TIME = "家族创建日期";
        public static final String FAMILY_ANNOUNCE = "家族宣言";
        public static final String FAMILY_NAME  = "家族名称";
        public static final String FAMILY_QUIT  = "退出家族";
        public static final String FAMILY_DISMISS  = "解散家族";
        public static final String FAMILY_REPORT  = "举报";
        // 聊天室
        public static final String CHATROOM_MSG_NOT_DISTURB = "消息免打扰";
        public static final String CHATROOM_PUBLIC =  "聊天室公告";
        public static final String CHATROOM_OPEN_FAMILY =  "公开家族";
        public static final String CHATROOM_NAME = "聊天室名称";
        public static final String CHATROOM_AVATAR =  "聊天室头像";
        public static final String CHATROOM_QUIT_MANAGER =  "退出聊天室管理";
        public static final String CHATROOM_DISMISS = "解散聊天室";

        private boolean checked;
        private boolean showNext = false, showCheck = false;
        /**
         * The default label color resource, kept by constructors that take no nameColor.
         */
        private int nameColor = R.color.common_c_333333;
        private boolean showDivider = true;
        private String name, right_text;

        /**
         * Each longer constructor adds one trailing value. Values left out keep their field
         * defaults: no checkbox, the default color, divider shown, no right text, and unchecked.
         */
        public FamilySetBean(String name, boolean showNext) {
            this.name = name;
            this.showNext = showNext;
        }

        public FamilySetBean(String name, boolean showNext, boolean showCheck) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
        }

        public FamilySetBean(String name, boolean showNext, boolean showCheck, int nameColor) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
            this.nameColor = nameColor;
        }

        public FamilySetBean(String name, boolean showNext, boolean showCheck, int nameColor, boolean showDivider) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
            this.nameColor = nameColor;
            this.showDivider = showDivider;
        }

        public FamilySetBean(String name, boolean showNext, boolean showCheck, int nameColor, boolean showDivider, String right_text) {
            this.name = name;
            this.showNext = showNext;
            this.showCheck = showCheck;
            this.nameColor = nameColor;
            this.showDivider = showDivider;
            this.right_text = right_text;
        }

        public String getName() {
            return name;
        }

        public int getNameColor() {
            return nameColor;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public boolean isShowNext() {
            return showNext;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameColor(int nameColor) {
            this.nameColor = nameColor;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }

        public void setShowNext(boolean showNext) {
            this.showNext = showNext;
        }
    }
}
