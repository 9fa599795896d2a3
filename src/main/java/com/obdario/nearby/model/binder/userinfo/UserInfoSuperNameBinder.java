/*
 * Binds a special-name row. The row first resets every view that a recycled holder may have
 * changed, then shows one of three states chosen by the bean's status: a prompt to pick a name, a
 * pending-use notice, or the owned name with its image and a level colour. A long press on an
 * owned name copies it to the clipboard. A click on the row area opens the bean's click tag, but
 * only when the host is UserInfoDetailActivity and its loaded user has a non-blank id.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.model.bean.userinfo.UserInfoSuperNameBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoSuperNameBinder extends ItemViewBinder<UserInfoSuperNameBean, UserInfoSuperNameBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserInfoSuperNameBean bean) {
        // The bean's top margin is applied as top padding on the click area.
        holder.clickArea.setPadding(0, bean.getMarginTop(), 0, 0);
        // Resets the image, name, title and long-click listener left over from any earlier bind,
        // because only the owned-name branch below sets them again.
        holder.image.setVisibility(View.GONE);
        holder.username.setVisibility(View.GONE);
        holder.titleView.setData("");
        holder.clickArea.setOnLongClickListener(null);

        holder.clickArea.setVisibility(View.GONE);

        holder.clickArea.setTag(bean);
        holder.username.setTag(bean);

        holder.clickArea.setVisibility(View.VISIBLE);

        holder.titleView.setData(bean.getTitle());

        // The arrow is shown only when the bean has a click tag to open.
        if (StringUtils2.isEmpty(bean.getClickTag())) {
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        // Status "0" shows the bean's text, or the fixed default when that text is empty; status
        // "2" shows a fixed notice. Any other status, including null, shows the owned name.
        if ("0".equals(bean.getStatus())) {
            String tips = "去挑选";
            if (StringUtils2.isNotEmpty(bean.getText())) {
                tips = bean.getText();
            }
            holder.tips.setText(tips);
        } else if ("2".equals(bean.getStatus())) {
            holder.tips.setText("靓号待使用");
        } else {
            holder.image.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.image.getContext(),bean.getImage(), holder.image, 0);
            holder.username.setVisibility(View.VISIBLE);
            holder.username.setText(bean.getUsername());
            // Level "2" and level "3" each get their own colour; any other level, including null,
            // gets the third colour.
            if ("2".equals(bean.getLevel())) {
                holder.username.setTextColor(Color.parseColor("#FF2500"));
            } else if ("3".equals(bean.getLevel())) {
                holder.username.setTextColor(Color.parseColor("#DA6B10"));
            } else {
                holder.username.setTextColor(Color.parseColor("#FF17DF"));
            }

            // Long press copies the name to the clipboard
            holder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The application instance is used as the context for the clipboard copy, and
                    // a null name is copied as an empty string.
                    DeviceUiUtils.copyText(ApplicationBase.instance, StringUtil2.nullToEmpty(bean.getUsername()));
                    ToastUtils.showMessage("靓号已复制");
                    // Returning true consumes the long press, so no click is fired after it.
                    return true;
                }
            });

            // The tips text is cleared because a recycled holder may still hold text from one of
            // the other states.
            holder.tips.setText("");
        }

        holder.bottomLine.setVisibility(bean.isShowBottomLine()?View.VISIBLE:View.GONE);

        ViewHelper.getInstance().applyCardStyle(holder.root);
        ViewHelper.getInstance().applyStyle(holder.tips, holder.image, holder.username, holder.arrow);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494411, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Acts only for the click area, inside UserInfoDetailActivity, with a tagged bean. If the
     * activity's user is missing or has a blank id, nothing happens. Otherwise the bean's click
     * tag, with the spm parameter appended, is opened as a link.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.click_area && view.getContext() instanceof UserInfoDetailActivity && view.getTag() != null) {
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) view.getContext();
            MsUserInfoBean msUserInfoBean = userInfoDetailActivity.userInfo;
            if (msUserInfoBean == null || StringUtil2.isBlank(msUserInfoBean.getUserid())) {
                return;
            }
            Object object = view.getTag();
            if (object instanceof UserInfoSuperNameBean) {
                UserInfoSuperNameBean userInfoSuperNameBean = (UserInfoSuperNameBean)object;
                ConfigResponseParser.openLink(CommonUtils.appendSpmParam(userInfoSuperNameBean.getClickTag()), userInfoDetailActivity);
            }
        }
    }

    /**
     * The click area is wired to the binder's click listener once, when the holder is created,
     * rather than on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;

        UserinfoItemTitleView3 titleView;

        RelativeLayout clickArea;

        ImageView image;

        TextView username;

        ImageView arrow;

        TextView tips;

        View bottomLine;

        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(2131302902);
            titleView = itemView.findViewById(2131305618);
            bottomLine = itemView.findViewById(2131305712);
            clickArea = itemView.findViewById(R.id.click_area);
            clickArea.setOnClickListener(UserInfoSuperNameBinder.this);
            image = itemView.findViewById(2131299049);
            username = itemView.findViewById(R.id.username);
            arrow = itemView.findViewById(2131298840);
            tips = itemView.findViewById(R.id.tv_tips);
        }
    }

}
