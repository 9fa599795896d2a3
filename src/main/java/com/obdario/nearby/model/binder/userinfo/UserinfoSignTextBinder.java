/*
 * Shows the signature row of a profile. It shows the text, or a configured default in a muted
 * colour when the text is empty, and adds the status icon and tap handling only when the row
 * belongs to the current user. onBindViewHolder stores the bean as the group's tag and sets or
 * clears the click listener on each bind. onClick reads the bean back and starts
 * setInternalActivity for a result with request code 1001 from UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @ClassName UserinfoSignTextBinder
 * @Description 个性签名
 */
public class UserinfoSignTextBinder extends ItemViewBinder<UserinfoSignTextBinder.SignTextBean, UserinfoSignTextBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SignTextBean item) {
        holder.clickLayout.setTag(item);
        holder.titleView.setData(StringUtil2.nullToEmpty(item.getTitle()));

        // TextUtils.isEmpty treats both null and "" as no signature. The placeholder then comes
        // from the app config's default signature and uses text_delete instead of common_c_262626.
        if (!TextUtils.isEmpty(item.getSigntext())) {
            holder.signText.setText(StringUtil2.nullToEmpty(item.getSigntext()));
            holder.signText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_262626));
        } else {
            holder.signText.setText(StringUtils2.defaultIfEmpty(ApplicationBase.getAppConfig().getSigntext_default()));
            holder.signText.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.text_delete));
        }

        // The listener is set or removed on every bind because the holder registers none at
        // creation. A recycled holder may still carry the owner's listener from an earlier row.
        if (CommonUtils.isCurrentUser(item.getUserid())) {
            holder.signIcon.setVisibility(View.VISIBLE);
            holder.clickLayout.setOnClickListener(this);
        } else {
            holder.signIcon.setVisibility(View.GONE);
            holder.clickLayout.setOnClickListener(null);
        }

        int bottomLineVisibility = !item.isShowBottomLine() ? View.GONE : View.VISIBLE;
        holder.bottomLine.setVisibility(bottomLineVisibility);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_common_userinfo_signtext, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlUserInfoRadiusGroup) {
            // The cast relies on binding having stored a SignTextBean as the tag. Only owner rows
            // have a listener, so only they reach this point.
            SignTextBean item = (SignTextBean) view.getTag();

            // Nothing opens outside UserInfoDetailActivity, because the request is started through
            // that activity's startActivityForResultWithAnim. The current signature goes in the
            // "interest" extra, with null turned into an empty string.
            if (view.getContext() instanceof UserInfoDetailActivity && item != null) {
                Intent intent = new Intent(view.getContext(), setInternalActivity.class);
                intent.putExtra("interest", StringUtil2.nullToEmpty(item.getSigntext()));
                ((UserInfoDetailActivity) view.getContext()).startActivityForResultWithAnim(intent, 1001);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout clickLayout;
        View bottomLine;
        ImageView signIcon;
        UserinfoItemTitleView titleView;
        TextView signText;

        ViewHolder(View itemView) {
            super(itemView);
            this.clickLayout = itemView.findViewById(R.id.rlUserInfoRadiusGroup);
            this.bottomLine = itemView.findViewById(R.id.vUserInfoItemBottomLine);
            this.signIcon = itemView.findViewById(R.id.ivUserInfoRadiusGroupStatus);
            this.titleView = itemView.findViewById(R.id.vUserInfoSignTextTitle);
            this.signText = itemView.findViewById(R.id.tvUserInfoSignText);
        }
    }

    /**
     * A null or empty signtext shows the configured default. userid decides whether the row is
     * editable.
     */
    public static class SignTextBean extends UserinfoBase implements Serializable {
        public static final String SIGN_TEXT = "个性签名";
        private String signtext;
        private String userid;

        public String getSigntext() {
            return signtext;
        }

        public String getUserid() {
            return this.userid;
        }

        public void setSigntext(String str) {
            this.signtext = str;
        }

        public void setUserid(String str) {
            this.userid = str;
        }
    }
}
