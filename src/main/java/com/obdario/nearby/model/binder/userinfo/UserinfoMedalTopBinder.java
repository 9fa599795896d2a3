/*
 * Binds the medal summary row of a user profile list to a bean that carries lit medals, unlit
 * medals, a title and a lit count. onCreateViewHolder inflates the row and works out how many
 * medal cells fit across the screen; onBindViewHolder fills a single horizontal row up to that
 * count, lit medals first and then every unlit one. Tapping the row opens one of two medal list
 * activities, chosen by a server-side style flag, for the user held by the hosting
 * UserInfoDetailActivity. spanCount lives on the binder, so every holder shares it.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.model.bean.userinfo.UserinfoMedalTopBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoMedalTopBinder extends ItemViewBinder<UserinfoMedalTopBean, UserinfoMedalTopBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Cells per row, shared by all holders and written on each onCreateViewHolder. It stays 0
     * until the first holder is created, so binding depends on creation having run first.
     */
    private int spanCount = 0;

    @Override
    protected void onBindViewHolder(ViewHolder holder, @NonNull UserinfoMedalTopBean item) {

        // Only page style "5" applies the bean's top margin as top padding. Any other style leaves
        // the padding untouched, and the style comes back from getAfterBean() with no null check.
        if("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())){
            holder.container.setPadding(0,item.getMarginTop(),0,0);
        }

        holder.titleView.setData(item.getTitle());
        // The row listens for its own clicks and carries the bean as its tag; onClick checks the
        // tag type before it acts.
        holder.container.setOnClickListener(this);
        holder.container.setTag(item);

        // Holders are recycled, so the shared item list is emptied before the new medals go in.
        holder.medalItems.clear();
        List<MedalEntity> medals = item.getMedalEntityList();
        if (medals != null) {
            // size is the count of unlit medals. The lit medals may fill only spanCount - size
            // cells, and every unlit medal is always appended after them.
            int size = 0;
            if (CollectionUtils.isNotEmpty(item.getNolightupList())) {
                size = item.getNolightupList().size();
            }
            // Example with spanCount 7 and 2 unlit medals: 3 lit medals is less than 5, so all 3
            // plus the 2 unlit are shown, 5 cells. 10 lit medals goes to the else branch.
            if (medals.size() < spanCount - size) {
                holder.medalItems.addAll(medals);
                if (CollectionUtils.isNotEmpty(item.getNolightupList())) {
                    holder.medalItems.addAll(item.getNolightupList());
                }
            } else {
                // With 10 lit medals only the first 5 are kept, giving 7 cells. Math.max stops a
                // negative end index when the unlit count passes spanCount; then no lit medals
                // show, yet all unlit ones are still added, so the row can hold more than
                // spanCount.
                List<MedalEntity> tmpList = medals.subList(0, Math.max(0, spanCount - size));
                holder.medalItems.addAll(tmpList);
                if (CollectionUtils.isNotEmpty(item.getNolightupList())) {
                    holder.medalItems.addAll(item.getNolightupList());
                }
            }
        }
        // The nested adapter wraps medalItems directly, so a full refresh is needed after the list
        // is rebuilt in place.
        holder.adapter.notifyDataSetChanged();

        // A null lit list leaves medalItems empty even when unlit medals exist, so the whole row
        // is hidden.
        if (holder.medalItems.size() == 0) {
            holder.container.setVisibility(View.GONE);
        } else {
            // The lit count appears only when at least one lit medal exists. A row of unlit medals
            // alone shows a blank count.
            if(CollectionUtils.isNotEmpty(item.getMedalEntityList()) && item.getMedalEntityList().size() >0){
                holder.lightupNumView.setText(StringUtils2.safeString(item.getLightup_num()));
            }else {
                holder.lightupNumView.setText("");
            }
            holder.container.setVisibility(View.VISIBLE);

        }

        // Reset on every bind, so a recycled holder does not keep the last row's divider.
        holder.bottomLine.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
        ViewHelper.getInstance().applyTextStyle(holder.lightupNumView);
    }

    @Override
    public void onClick(View v) {
        // Only the container carries both the bean tag and the R.id.viewgroup id, so only a tap on
        // the whole row reaches the navigation below.
        if(v.getTag() instanceof UserinfoMedalTopBean){
            switch (v.getId()){
                case R.id.viewgroup:
                    if (v.getContext() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                        // With no loaded profile or user id, the tap does nothing.
                        if (activity.userInfo == null || StringUtils2.isEmpty(activity.userInfo.getUserid())){
                            return;
                        }
                        // Medal page style "2" opens the newer list activity. Any other value, or
                        // a null config, opens the older one. Both get the same user id, nickname
                        // and avatar extras.
                        if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())){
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
                            v.getContext().startActivity(intent);
                        }


                    }
                    break;
            }
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // With screenWidth 1080 at 3 px per dp, and 30 px-units also giving 90 px, the formula
        // below is (1080 - 99 - 90 - 126) / 105 = 765 / 105, which integer division makes 7 cells.
        View root = inflater.inflate(R.layout.binder_userinfo_medal_top, viewGroup, false);

        // number of medals that fit into one row
        spanCount = (ApplicationBase.screenWidth - DensityUtils.dp2px(root.getContext(), 33) - DensityUtils.toPx(root.getContext(), 30.0F) - DensityUtils.dp2px(root.getContext(), 42))/DensityUtils.dp2px(root.getContext(), 35);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private UserinfoItemTitleView3 titleView;
        private NestedBaseRecyclerView medalRecyclerView;
        private MultiTypeAdapter adapter;
        private Items medalItems;
        private LinearLayoutManager layoutManager;
        private MedalBinder medalBinder;
        private ViewGroup container;
        private TextView lightupNumView;
        private RelativeLayout titleLayout;
        private View   bottomLine;

        /**
         * Views are looked up once. Each holder owns its own Items list and MultiTypeAdapter, so
         * medal rows never share data.
         */
        ViewHolder(View itemView) {
            super(itemView);
            medalRecyclerView = (NestedBaseRecyclerView) itemView.findViewById(R.id.medalRecyclerView);
            container = (ViewGroup) itemView.findViewById(R.id.viewgroup);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout_title);
            lightupNumView = (TextView) itemView.findViewById(R.id.textview_num);
            bottomLine = itemView.findViewById(R.id.view_bottom);

            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.title_view);

            medalItems = new Items();
            adapter = new MultiTypeAdapter(medalItems);
            medalBinder = new MedalBinder("5");
            adapter.register(MedalEntity.class, medalBinder);
            medalRecyclerView.setAdapter(adapter);
            // Medals scroll sideways in one line, spaced by a 7 dp item decoration.
            layoutManager = new LinearLayoutManager(medalRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            medalRecyclerView.setLayoutManager(layoutManager);
            medalRecyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 7.0F)));
            // Nested scrolling is off so this inner list does not join the outer profile list's
            // nested scroll.
            medalRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}
