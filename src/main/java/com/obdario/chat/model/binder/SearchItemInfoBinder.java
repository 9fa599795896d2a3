/*
 * Binds one contact search hit: the avatar, a name line with the searched text coloured, an
 * optional second line with a tip, and a group label. From the remark and the nickname it chooses
 * which text fills the name line and whether the other text is shown below it with the tip.
 * highlightSearchField colours the first match of searchField. setShowGroup controls the group
 * label, and a tap opens the user's detail page.
 */
package com.obdario.chat.model.binder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搜索项
 */
public class SearchItemInfoBinder extends ItemViewBinder<SearchItemInfoBean, SearchItemInfoBinder.ViewHolder> implements View.OnClickListener {

    private boolean showGroup = true;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean bean) {
        // A null or empty avatar is passed to the image loader as "".
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(bean.getAvatar()) ? "" : bean.getAvatar(), holder.avatar, ImageOptions2.avatarOptions);

        // The tip views are hidden on every bind because holders are recycled; only a highlight
        // call with showTips true shows them again.
        holder.remarkTips.setVisibility(View.GONE);
        holder.searchValue.setVisibility(View.GONE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(2131099776));
        // With no remark, the nickname fills the name line and the remark view is hidden. With no
        // nickname, the remark fills it. Both contains calls below need searchField to be
        // non-null.
        if (TextUtils.isEmpty(bean.getRemark())) {
            //备注无，搜索来自nickname
            bindSearchLine(holder, bean, foregroundColorSpan, holder.remark, View.GONE, bean.getNickname());
        } else if (TextUtils.isEmpty(bean.getNickname())) {
            //nickname 无，搜索来自remark
            bindSearchLine(holder, bean, foregroundColorSpan, holder.remark, View.GONE, bean.getRemark());
        } else {
            //备注有，昵称有，则看用户搜的是啥.
            if (!bean.getRemark().contains(bean.getSearchField()) && bean.getNickname().contains(bean.getSearchField())) {
                // Example: remark "Amy", nickname "Amelia Z", search "lia". The remark has no
                // match but the nickname does, so the name line shows "Amy" unhighlighted, and the
                // remark view becomes visible with "Amelia Z" and "lia" coloured, plus the tip
                // views.
                bindSearchLine(holder, bean, foregroundColorSpan, holder.remark, View.VISIBLE, bean.getRemark());
                highlightSearchField(holder, bean, foregroundColorSpan, bean.getNickname(), holder.remark, true);
            } else {
                //优先显示备注
                bindSearchLine(holder, bean, foregroundColorSpan, holder.remark, View.GONE, bean.getRemark());
            }
        }

        holder.rlItem.setTag(bean);
        holder.rlItem.setOnClickListener(this);

        // Intimacy takes priority over follow. A follow value other than "1", "2" or "3" hides the
        // label.
        if (showGroup) {
            holder.groupName.setVisibility(View.VISIBLE);
            if (bean.isFromIntimacy()) {
                holder.groupName.setText("来自分组：亲密");
            } else if ("1".equals(bean.getFollow())) {
                holder.groupName.setText("来自分组：好友");
            } else if ("2".equals(bean.getFollow())) {
                holder.groupName.setText("来自分组：关注");
            } else if ("3".equals(bean.getFollow())) {
                holder.groupName.setText("来自分组：粉丝");
            } else {
                holder.groupName.setVisibility(View.GONE);
            }
        } else {
            holder.groupName.setVisibility(View.GONE);
        }
        ViewHelper.getInstance().applyItemStyle(holder.rlItem);
    }

    /**
     * Sets the visibility of the given view (holder.remark at every call) and writes the text s
     * into the nickname view with any match highlighted. Despite its name, the remark parameter
     * may carry the nickname.
     */
    private void bindSearchLine(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean bean, ForegroundColorSpan foregroundColorSpan, TextView textView, int i, String remark) {
        textView.setVisibility(i);
        highlightSearchField(holder, bean, foregroundColorSpan, remark, holder.nickname, false);
    }

    /**
     * 搜索字段高亮显示
     */
    private void highlightSearchField(@NonNull ViewHolder holder, @NonNull SearchItemInfoBean bean, ForegroundColorSpan foregroundColorSpan, String s, TextView textView, boolean showTips) {
        // A null or empty text leaves the view's current text unchanged.
        if (!TextUtils.isEmpty(s)) {

            int index = s.indexOf(bean.getSearchField());
            if (index >= 0) {
                SpannableString spannableString = new SpannableString(s);
                // Only the first occurrence is coloured. For "lia" in "Amelia Z", index is 3, so
                // the span covers positions 3 to 6.
                spannableString.setSpan(foregroundColorSpan, index, index + bean.getSearchField().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                // The tip views are shown only when a match was found, not just because showTips
                // is true.
                if (showTips) {
                    holder.remarkTips.setVisibility(View.VISIBLE);
                    holder.searchValue.setVisibility(View.VISIBLE);
                }

            } else {
                textView.setText(s);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494347, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The flag is read inside onBindViewHolder, so a change affects only rows bound after it.
     */
    public void setShowGroup(boolean b) {
        this.showGroup = b;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nickname;
        TextView remark;
        RelativeLayout rlItem;
        TextView groupName;
        TextView remarkTips;
        TextView searchValue;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            remark = itemView.findViewById(2131304933);
            rlItem = itemView.findViewById(2131302396);
            groupName = itemView.findViewById(2131304670);
            remarkTips = itemView.findViewById(2131304934);
            searchValue = itemView.findViewById(2131304935);
        }
    }

    @Override
    public void onClick(View v) {

        // Reacts only to the row container, and only when it carries a bean tag; the user detail
        // page opens for that bean's userid.
        if (v.getId() == 2131302396) {
            SearchItemInfoBean toJson = (SearchItemInfoBean) v.getTag();
            if (toJson != null) {
                UserInfoDetailLauncher.open(v.getContext(), toJson.getUserid());
            }
        }
    }
}
