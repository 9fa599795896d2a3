/*
 * Renders a profile medals row made of a title with the medal count as subtitle and an icon, a
 * four-column grid of every medal icon, and a divider. onBindViewHolder refills the grid's own
 * Items list from the bean. A tap on the row area inside UserInfoDetailActivity opens a medal list
 * screen for the profile's user. Which screen opens depends on a global config value, and both
 * screens receive the same user id, nickname and avatar extras.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The single binder instance is the click listener for every row it creates.
 */
public class UserinfoMedalBinder extends ItemViewBinder<UserinfoMedalBinder.UserinfoMedalBean, UserinfoMedalBinder.ViewHolder>
        implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoMedalBean item) {
        holder.clickArea.setTag(item);
        // The subtitle is the count string, or an empty string when the count is null; for
        // example, count "12" gives subtitle "12".
        holder.titleView.setTitleAndSubtitle(StringUtil2.nullToEmpty(item.getTitle()),
                "".equals(StringUtil2.nullToEmpty(item.getCount())) ? "" :
                        StringUtil2.nullToEmpty(item.getCount()));
        holder.titleView.setIconVisible(true);
        // Cleared before refilling because a recycled holder still holds the previous row's
        // medals; an empty or missing medal list leaves the grid empty.
        holder.items.clear();
        if (ListUtils.isNotEmpty(item.getMedalEntities())) {
            holder.items.addAll(item.getMedalEntities());
        }
        holder.adapter.notifyDataSetChanged();
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @NonNull @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                               @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_medal, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.userinfo_medal_area && v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            // Nothing opens until the activity has a user with a non-blank id.
            if (activity.userInfo == null || StringUtil2.isBlank(activity.userInfo.getUserid())) {
                return;
            }
            // Medal page style "2" picks GetMedalListNewActivity; any other value, or no config
            // bean at all, falls back to GetMedalListActivity.
            if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                Intent intent = new Intent(v.getContext(), GetMedalListNewActivity.class);
                intent.putExtra("userid", activity.userInfo.getUserid());
                intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                intent.putExtra("KEY_SHOWHEADER", activity.userInfo.getAvatar());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(v.getContext(), GetMedalListActivity.class);
                intent.putExtra("userid", activity.userInfo.getUserid());
                intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                intent.putExtra("KEY_SHOWHEADER", activity.userInfo.getAvatar());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Built once per inflated row: the nested grid has nested scrolling turned off, and its
     * adapter is bound to the holder's items list, which onBindViewHolder refills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        View divider;
        RelativeLayout clickArea;
        NestedBaseRecyclerView medalList;
        private MultiTypeAdapter adapter;
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfo_title_view2);
            divider = itemView.findViewById(R.id.userinfo_divider);
            clickArea = itemView.findViewById(R.id.userinfo_medal_area);
            medalList = itemView.findViewById(R.id.userinfo_medal_list);
            clickArea.setOnClickListener(UserinfoMedalBinder.this);
            medalList.setNestedScrollingEnabled(false);
            // GridLayoutManager is a LinearLayoutManager, so the vertical orientation set next
            // gives a four-column grid that grows downward; for example, nine medals fill rows of
            // 4, 4 and 1.
            LinearLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(),4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            medalList.setLayoutManager(layoutManager);


            adapter = new MultiTypeAdapter(items);
            adapter.register(MedalEntity.class, new UserinfoMedalListBinder());
            medalList.setAdapter(adapter);
        }
    }

    /**
     * setMedalEntities copies into the bean's own list, so the caller's list can change afterwards
     * without affecting the row.
     */
    public static class UserinfoMedalBean extends UserinfoBase {
        private ArrayList<MedalEntity> medalEntities = new ArrayList<>();
        private String count;

        public String getCount() {
            return count;
        }

        public ArrayList<MedalEntity> getMedalEntities() {
            return medalEntities;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setMedalEntities(ArrayList<MedalEntity> medalEntities) {
            this.medalEntities.clear();
            this.medalEntities.addAll(medalEntities);
        }
    }

}
