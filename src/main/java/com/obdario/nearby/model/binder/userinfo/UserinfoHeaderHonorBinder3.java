/*
 * Binds one UserHonor entry of the user-info header into a RecyclerView cell and reacts when it is
 * tapped. onBindViewHolder uses the title to choose between the text value and the icon, loads the
 * icon, and stores the item as the tag of the clickable layout. onClick reads that tag back and
 * works with the hosting UserInfoDetailActivity and its userInfo. Depending on the title and on
 * whether the profile is the current user's, it opens SetHelpActivity, a HonorDialog,
 * HeartListActivity or the item's click_tag. Every holder registers this one binder as its
 * listener, so the tag is what tells the items apart.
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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.NetworkUtils;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.me.view.view.HonorDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.model.net.NetState;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoHeaderHonorBinder3 extends ItemViewBinder<UserHonor, UserinfoHeaderHonorBinder3.ViewHolder> implements View.OnClickListener {

    /**
     * Public flag set from outside; onBindViewHolder reads it only when the page style is "2", and
     * then it hides the icon for every title, including "土豪级" and "魅力级".
     */
    public boolean hideHonorIcon;//隐藏土豪魅力级的图标
    @Override
    protected void onBindViewHolder(UserinfoHeaderHonorBinder3.ViewHolder holder, UserHonor item) {
        // onClick gets its UserHonor from this tag, so it must be set on every bind before any
        // click can arrive.
        holder.honorLayout.setTag(item);
        // Holders are reused, so the badge is reset here and turned on again only in the "被爆灯"
        // case below.
        holder.honorBadge.setVisibility(View.GONE);

        if ("土豪级".equals(item.getTitle()) || "魅力级".equals(item.getTitle())) {
            holder.honorValue.setVisibility(View.GONE);
            holder.honorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.honorValue.setVisibility(View.VISIBLE);
            holder.honorIcon.setVisibility(View.GONE);

            // The badge shows whenever the parsed value is zero or more; for example a value of
            // "0" still shows it.
            if ("被爆灯".equals(item.getTitle()) && StringUtil2.parseIntOrZero(item.getValue()) >= 0) {
                holder.honorBadge.setVisibility(View.VISIBLE);
            }
        }

        // For titles other than "土豪级" and "魅力级" the icon view is already GONE, so loading its
        // image does not make it visible.
        if ("2".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            if (hideHonorIcon) {
                holder.honorIcon.setVisibility(View.GONE);
            }else {
                RensaVioImageLoader.getInstance()
                        .displayUrl(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getIcon()), holder.honorIcon, 0, null);
            }
        } else {
            RensaVioImageLoader.getInstance()
                    .displayUrl(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getIcon()), holder.honorIcon, 0, null);
        }

        holder.honorValue.setText(StringUtil2.nullToEmpty(item.getValue()));
        holder.honorTitle.setText(StringUtil2.nullToEmpty(item.getTitle()));
        // Runs on every bind because the same layout may be rebound to a different item.
        ViewHelper.getInstance().attachTouchEffect(holder.honorLayout);
    }

    @NonNull
    @Override
    protected UserinfoHeaderHonorBinder3.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494422, parent, false);
        return new UserinfoHeaderHonorBinder3.ViewHolder(root);
    }

    @Override
    public void onClick(View v) {
        // Holders set only layout_honor as clickable to this binder, and this guard ignores any
        // other view passed in.
        if (v.getId() != R.id.layout_honor) return;
        // The view's context must be UserInfoDetailActivity because the handlers read its userInfo
        // field and start screens from it.
        if (!(v.getContext() instanceof UserInfoDetailActivity)) return;

        UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
        // No profile or a blank user id means no action for any title.
        if (activity.userInfo == null || StringUtil2.isBlank(activity.userInfo.getUserid())) return;

        UserHonor userHonor = (UserHonor) v.getTag();

        // There are two if-chains joined by else. Titles matched here do not reach the final else
        // of the second chain, so their click_tag is not opened.
        if ("土豪级".equals(userHonor.getTitle())) {
            if (activity.userInfo != null) {
                // Only the "土豪级" and "魅力级" branches debounce with isFastClick; a fast second tap
                // returns before anything opens.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // On their own profile the user gets the "tuhao" help page; on someone else's
                // profile a HonorDialog for that user opens instead.
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {// 当前用户
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.show("网络异常，请检查网络");
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", "tuhao");
                    activity.startActivity(intent);
                } else {
                    HonorDialog tuHaoDialog = new HonorDialog(v.getContext(), "tuhao", activity.userInfo);
                    tuHaoDialog.show();
                }
            }
        } else if ("土豪值".equals(userHonor.getTitle())) {
            // "土豪值" and "魅力值" act only on the current user's own profile; on others' profiles the
            // tap does nothing.
            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {// 当前用户
                // These branches check the network with NetState and report through DialogUtil,
                // while the "级" branches use NetworkUtils and a toast.
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.show(v.getContext(), "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                intent.putExtra("helpName", "tuhao");
                activity.launchActivity(intent);
            }
        } else if ("魅力值".equals(userHonor.getTitle())) {
            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {// 当前用户
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.show(v.getContext(), "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                intent.putExtra("helpName", "charm");
                activity.launchActivity(intent);
            }
        }

        // This is the second chain. It is evaluated only when the first chain did not match.
        else if ("魅力级".equals(userHonor.getTitle())) {
            if (activity.userInfo != null) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {// 当前用户
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.show("网络异常，请检查网络");
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", "charm");
                    activity.startActivity(intent);
                } else {
                    HonorDialog tuHaoDialog = new HonorDialog(v.getContext(), "charm", activity.userInfo);
                    tuHaoDialog.show();
                }
            }
        } else if ("被搭讪".equals(userHonor.getTitle())) {
            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {// 当前用户
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.show(v.getContext(), "网络异常，请检查网络", 1);
                    return;
                }
                // "被搭讪" opens HeartListActivity only for the current user, after the same network
                // check.
                activity.launchActivity(new Intent(v.getContext(), HeartListActivity.class));
            }
        } else {
            // Titles not matched above open their click_tag when it is set; an empty tag means the
            // tap does nothing.
            if (StringUtils2.isNotEmpty(userHonor.getClick_tag())) {
                ConfigResponseParser.openClickTag(userHonor.getClick_tag(), activity);
            }
        }

    }

    /**
     * Inner rather than static so that every holder can register the enclosing binder as its click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout honorLayout;
        ImageView honorIcon;
        TextView honorValue;
        TextView honorTitle;
        ImageView honorBadge;

        ViewHolder(View itemView) {
            super(itemView);
            honorLayout = itemView.findViewById(R.id.layout_honor);
            // All holders share this single listener; onClick tells them apart by the tag set in
            // onBindViewHolder.
            honorLayout.setOnClickListener(UserinfoHeaderHonorBinder3.this);
            honorIcon = itemView.findViewById(R.id.iv_icon);
            honorValue = itemView.findViewById(R.id.tv_value);
            honorTitle = itemView.findViewById(R.id.tv_name);
            honorBadge = itemView.findViewById(R.id.iv_beep_red_badge);
        }
    }


}
