/*
 * Shows a guard section like UserinfoGuardBinder, but the guard count goes into a single title
 * string, and the nested rows use UserinfoGuardListBinder3 with an item decoration.
 * onBindViewHolder builds the title, refills the holder's own Items list from the GuardBean and
 * toggles the bottom line. Tapping the guard button inside a UserInfoDetailActivity with a
 * non-blank user id opens GuardListActivity with the viewed user's MsUserInfoBean.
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
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.activity.GuardListActivity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoGuardBinder3 extends ItemViewBinder<UserinfoGuardBinder3.UserinfoGuardBean, UserinfoGuardBinder3.ViewHolder>
        implements View.OnClickListener {
    @Override
    protected void onBindViewHolder(@NonNull UserinfoGuardBinder3.ViewHolder holder, @NonNull UserinfoGuardBinder3.UserinfoGuardBean item) {
        // With a null guardBean the holder is not rebound and keeps its previous content.
        if (item.getGuardBean() != null) {
            String title = StringUtil2.nullToEmpty(item.getTitle());
            // The count is added only when data_num is non-empty and parses above zero: a title
            // "T" with "5" becomes "T(5)", while "0" or an unparsable value leaves "T".
            if (StringUtils2.isNotEmpty(item.getGuardBean().getData_num()) && StringUtil2.parseIntOrZero(item.getGuardBean().getData_num()) > 0) {
                title += "(" + item.getGuardBean().getData_num() + ")";
            }
            holder.titleView.setData(title);

            // The holder's list is cleared and refilled on every bind, then the adapter is fully
            // refreshed.
            holder.items.clear();
            if (ListUtils.isNotEmpty(item.getGuardBean().getData())) {
                holder.items.addAll(item.getGuardBean().getData());
            }
            holder.adapter.notifyDataSetChanged();

            // GONE removes the line from layout when the bean disables it.
            int bottomLinegone = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
            holder.bottomLine.setVisibility(bottomLinegone);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494420, parent, false);
        return new UserinfoGuardBinder3.ViewHolder(rootView);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // guardButton is the only view that registers this listener.
        if (vId == 2131302307) {
            // The launch needs the hosting detail activity and a non-blank user id on its
            // userInfo; otherwise the tap is ignored.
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
     * Holds the GuardBean on top of the title and bottom-line settings from UserinfoBase.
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
        UserinfoItemTitleView3 titleView;
        RecyclerView recyclerView;
        View bottomLine;
        RelativeLayout guardButton;

        /**
         * Each holder owns its items list and adapter, so nested lists in different rows stay
         * separate.
         */
        private Items items = new Items();
        private MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131305618);
            recyclerView= itemView.findViewById(R.id.recyclerView);
            bottomLine = itemView.findViewById(2131305712);
            guardButton = itemView.findViewById(2131302307);
            guardButton.setOnClickListener(UserinfoGuardBinder3.this);
            // The decoration is added once when the holder is created, so rebinding does not stack
            // extra decorations. Its spacing is 15dp converted to pixels with the application
            // context.
            recyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance,
                    0, DeviceUiUtils.dipToPx(ApplicationBase.instance,15.0F)));
            adapter = new MultiTypeAdapter(items);
            // Nested rows are drawn by UserinfoGuardListBinder3, and only UserGuardInfo entries
            // are registered.
            adapter.register(UserGuardInfo.class, new UserinfoGuardListBinder3());
            recyclerView.setAdapter(adapter);
            // Nested scrolling is off so the inner list scrolls with its parent.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
