/*
 * Binds each UserHonor into a tile showing an icon, a value and a title, and handles taps on the
 * tile. Binding stores the honor as the tile's tag, and onClick reads that tag back. Only on the
 * viewer's own profile, and only for the two honor titles checked there, a tap checks the network
 * and then opens SetHelpActivity with a helpName extra.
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

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.model.net.NetState;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoHeaderHonorBinder extends ItemViewBinder<UserHonor, UserinfoHeaderHonorBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Set from outside this binder. It is consulted only when the page style is "2", where it
     * skips loading the icon and hides it.
     */
    public boolean hideIcon;

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserHonor honor) {
        // onClick gets the tapped honor back from this tag.
        holder.container.setTag(honor);
        if ("2".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            if (hideIcon) {
                holder.icon.setVisibility(View.GONE);
            } else {
                RensaVioImageLoader.getInstance().displayUrl(holder.itemView.getContext(), StringUtil2.nullToEmpty(honor.getIcon()), holder.icon, 0, null);
            }
        } else {
            RensaVioImageLoader.getInstance().displayUrl(holder.itemView.getContext(), StringUtil2.nullToEmpty(honor.getIcon()), holder.icon, 0, null);
        }
        holder.valueText.setText(StringUtil2.nullToEmpty(honor.getValue()));
        holder.titleText.setText(StringUtil2.nullToEmpty(honor.getTitle()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_header_honor, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onClick(View v) {
        // On another user's profile a tap does nothing. Titles other than the two fixed strings do
        // nothing either, so matching depends on the exact title text carried by UserHonor.
        if (v.getId() == R.id.honor_layout) {//土豪、魅力值
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                if (activity.userInfo == null || StringUtil2.isEmpty(activity.userInfo.getUserid())) {
                    return;
                }
                UserHonor userHonor = (UserHonor) v.getTag();
                if ("土豪值".equals(userHonor.getTitle())) {
                    if (CommonUtils.isSelf(activity.userInfo.getUserid())) {
                        // Without a connection, a message dialog is shown instead of the help
                        // page.
                        if (!NetState.CheckNetConnection()) {
                            DialogUtil.showMessage(v.getContext(), "网络异常，请检查网络", 1);
                            return;
                        }
                        Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                        // The helpName extra selects the help page: "tuhao" for the first title
                        // and "charm" for the second.
                        intent.putExtra("helpName", "tuhao");
                        activity.startActivityWithAnim(intent);
                    }
                } else if ("魅力值".equals(userHonor.getTitle())) {
                    if (CommonUtils.isSelf(activity.userInfo.getUserid())) {
                        if (!NetState.CheckNetConnection()) {
                            DialogUtil.showMessage(v.getContext(), "网络异常，请检查网络", 1);
                            return;
                        }
                        Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                        intent.putExtra("helpName", "charm");
                        activity.startActivityWithAnim(intent);
                    }
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        ImageView icon;
        TextView valueText;
        TextView titleText;

        ViewHolder(View root) {
            super(root);
            container = root.findViewById(R.id.honor_layout);
            // Every tile shares this binder as its click listener, which tells tiles apart only by
            // the honor stored in the tag.
            container.setOnClickListener(UserinfoHeaderHonorBinder.this);
            icon = root.findViewById(R.id.iv_icon);
            valueText = root.findViewById(R.id.honor_value);
            titleText = root.findViewById(R.id.tv_name);
        }
    }
}
