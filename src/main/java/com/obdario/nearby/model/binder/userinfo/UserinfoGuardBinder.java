/*
 * Shows a guard section on a user profile: a title with the guard count as subtitle, a nested list
 * of UserGuardInfo rows drawn by UserinfoGuardListBinder, and an optional bottom line. Each
 * ViewHolder owns its own Items list and MultiTypeAdapter, and onBindViewHolder refills that list
 * from the bean's GuardBean. Tapping the guard button inside a UserInfoDetailActivity with a
 * non-blank user id opens GuardListActivity and passes the viewed user's MsUserInfoBean as the
 * "UserInfo" extra.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.activity.GuardListActivity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoGuardBinder extends ItemViewBinder<UserinfoGuardBinder.UserinfoGuardBean, UserinfoGuardBinder.ViewHolder>
        implements View.OnClickListener {
    @Override
    protected void onBindViewHolder(@NonNull UserinfoGuardBinder.ViewHolder holder, @NonNull UserinfoGuardBinder.UserinfoGuardBean item) {
        // With a null guardBean nothing is rebound, so a recycled holder keeps whatever it showed
        // before.
        if (item.getGuardBean() != null) {
            // data_num is shown as the subtitle exactly as given, with null turned into an empty
            // string.
            holder.titleView.setTitleAndSubtitle(StringUtil2.nullToEmpty(item.getTitle()), StringUtil2.nullToEmpty(item.getGuardBean().getData_num()));
            holder.titleView.setIconVisible(true);

            // The list is cleared and refilled each bind, then fully refreshed; null or empty data
            // leaves the nested list empty.
            holder.items.clear();
            if (ListUtils.isNotEmpty(item.getGuardBean().getData())) {
                holder.items.addAll(item.getGuardBean().getData());
            }
            holder.adapter.notifyDataSetChanged();

            // The bottom line is removed from layout (GONE), not just hidden, when the bean says
            // not to show it.
            int bottomLinegone = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
            holder.bottomLine.setVisibility(bottomLinegone);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494419, parent, false);
        return new UserinfoGuardBinder.ViewHolder(rootView);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only guardButton registers this listener, so this id selects taps on it.
        if (vId == 2131302307) {
            // Both checks must pass before launching, because the extra comes from the hosting
            // activity's userInfo.
            if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                return;
            }

            UserInfoDetailActivity userInfoDetailView = (UserInfoDetailActivity) v.getContext();
            MsUserInfoBean userInfo = userInfoDetailView.userInfo;
            if (userInfo == null || StringUtil2.isBlank(userInfo.getUserid())) {
                return;
            }
            Intent intent = new Intent(v.getContext(), GuardListActivity.class);
            intent.putExtra("UserInfo", userInfoDetailView.userInfo);
            userInfoDetailView.startActivity(intent);
        }
    }

    /**
     * Adds a GuardBean to the title and bottom-line settings that come from UserinfoBase.
     */
    public static class UserinfoGuardBean extends UserinfoBase{
        public static final String GUARD = "守护者";
        private GuardBean guardBean;

        public GuardBean getGuardBean() {
            return guardBean;
        }

        public void setGuardBean(GuardBean guardBean) {
            this.guardBean = guardBean;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        RecyclerView recyclerView;
        View bottomLine;
        RelativeLayout guardButton;

        /**
         * Each holder keeps its own items, so nested lists in different rows never share data.
         */
        private Items items = new Items();
        private MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131305619);
            recyclerView= itemView.findViewById(R.id.recyclerView);
            bottomLine = itemView.findViewById(2131305712);
            guardButton = itemView.findViewById(2131302307);
            guardButton.setOnClickListener(UserinfoGuardBinder.this);
            adapter = new MultiTypeAdapter(items);
            // Only UserGuardInfo entries are registered, so the GuardBean data list must hold that
            // type.
            adapter.register(UserGuardInfo.class, new UserinfoGuardListBinder());
            recyclerView.setAdapter(adapter);
            // Nested scrolling is turned off so the inner list does not scroll on its own inside
            // the outer list.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
