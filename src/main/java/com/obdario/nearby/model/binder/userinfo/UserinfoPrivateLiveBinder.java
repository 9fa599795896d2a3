/*
 * Shows a profile row with a title, an optional hint and a divider, and opens the row's link
 * string when the row is tapped. onBindViewHolder puts the bean's tag string on the clickable
 * group, and onClick passes that string to ConfigResponseParser.openLink. A null tag fails the
 * String check, so such a tap does nothing.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoPrivateLiveBinder extends ItemViewBinder<UserinfoPrivateLiveBinder.UserPrivateBean, UserinfoPrivateLiveBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserPrivateBean item) {
        // The tag string itself is stored rather than the bean, so onClick needs only an
        // instanceof String check.
        holder.clickLayout.setTag(item.getTag());
        holder.titleView.setData(item.getTitle());
        //提示
        if (StringUtils2.isNotEmpty(item.getText())) {
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setText(item.getText());
        } else {
            holder.tipsText.setVisibility(View.GONE);
        }
        int bottomLineVisibility = !item.isShowBottomLine() ? View.GONE : View.VISIBLE;
        holder.bottomLine.setVisibility(bottomLineVisibility);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_common_userinfo_item_private_person_live, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            ConfigResponseParser.openLink((String) v.getTag(), v.getContext());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        TextView tipsText;
        View bottomLine;
        ViewGroup clickLayout;

        ViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.item_title_view);
            this.tipsText = itemView.findViewById(R.id.tv_tips);
            this.bottomLine = itemView.findViewById(R.id.vUserInfoItemBottomLine);
            this.clickLayout = itemView.findViewById(R.id.rlUserInfoRadiusGroup);
            // Registered once when the holder is created; the same binder handles clicks for every
            // row.
            this.clickLayout.setOnClickListener(UserinfoPrivateLiveBinder.this);
        }
    }

    /**
     * tag holds the link string that onClick opens; text is the optional hint shown under the
     * title.
     */
    public static class UserPrivateBean extends UserinfoBase implements Serializable {
        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
