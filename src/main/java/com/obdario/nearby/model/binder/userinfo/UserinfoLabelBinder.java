/*
 * Renders one tag section of a profile, with a title and its ClazzTagBean chips laid out in a
 * nested flowing RecyclerView, and routes taps to UserInfoDetailActivity. Each ViewHolder owns its
 * own Items list, a MultiTypeAdapter that draws each tag with LabelBinderNew, and a
 * FlowLayoutManager. Binding swaps that list's contents and caps the visible lines by the bean's
 * showLines. A tap on the signed-in user's own profile calls rightBtnClick with the section title,
 * and on any other profile calls openUserBaseInfo.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoLabelBinder extends ItemViewBinder<UserinfoLabelBinder.UserinfoLabelBean, UserinfoLabelBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoLabelBean item) {
        // Tag read back in onClick to get the section title.
        holder.clickLayout.setTag(item);
        holder.emptyText.setVisibility(View.GONE);
        holder.titleView.setData(StringUtil2.nullToEmpty(item.getTitle()));
        // With the default showLines of Integer.MAX_VALUE the flow layout in effect has no line
        // cap.
        holder.flowLayoutManager.setMaxLines(item.getShowLines());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();

        // A value of 0 removes the centring rule, needed because a recycled holder may still carry
        // it from an empty section; the title is centred only when there are no tags.
        if (ListUtils.isNotEmpty(item.getClazzTagBeans())) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.recyclerView.setVisibility(View.VISIBLE);
            // The holder's list is cleared before refilling so tags from an earlier bind do not
            // stay; the empty branch leaves it as is but hides the list.
            holder.items.clear();
            holder.items.addAll(item.getClazzTagBeans());
            holder.adapter.notifyDataSetChanged();
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.emptyText.setVisibility(View.VISIBLE);
            holder.recyclerView.setVisibility(View.GONE);
        }
        holder.titleView.setLayoutParams(layoutParams);
        holder.bottomLine.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494427, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_label) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity uia = (UserInfoDetailActivity) v.getContext();
                if (uia.userInfo == null || StringUtil2.isBlank(uia.userInfo.getUserid())) {
                    return;
                }
                UserinfoLabelBean bean = (UserinfoLabelBean) v.getTag();
                // The signed-in user goes to the edit action for this title; anyone else's profile
                // opens the read-only base-info page.
                if (CommonUtils.isCurrentUser(uia.userInfo.getUserid())) {
                    uia.rightBtnClick(bean.getTitle());
                } else {
                    uia.openUserBaseInfo(bean.getTitle());
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout clickLayout;
        UserinfoItemTitleView  titleView;
        TextView emptyText;
        View bottomLine;

        NestedRecyclerView recyclerView;
        /**
         * Each holder has its own layout manager, adapter and items, so nested lists never share
         * state across rows.
         */
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        private MultiTypeAdapter adapter;
        private Items       items   = new Items();

        ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.view_title);
            bottomLine = itemView.findViewById(R.id.v_bottom_line);

            emptyText = itemView.findViewById(R.id.tv_empty);
            clickLayout = itemView.findViewById(R.id.rl_label);
            // The outer binder is the listener, reached through this inner class's link to
            // UserinfoLabelBinder.this.
            clickLayout.setOnClickListener(UserinfoLabelBinder.this);

            recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            // Spacing of 10 dp between tags in a line and 9 dp between lines is added once here,
            // so rebinding never stacks more decorations.
            recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 10)));
            recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 9)));
            adapter = new MultiTypeAdapter(items);
            adapter.register(ClazzTagBean.class, new LabelBinderNew());
            recyclerView.setLayoutManager(flowLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    public static class UserinfoLabelBean extends UserinfoBase implements Serializable {

        //基本信息
        public static final String                 BASEINFO        = "基本信息";
        //兴趣爱好
        public static final String                 HOBBY           = "兴趣爱好";
        //我的标签
        public static final String                 MY_LABEL        = "我的标签";

        /**
         * Integer.MAX_VALUE means every line of tags is shown unless setShowLines lowers it.
         */
        private int                                showLines       = Integer.MAX_VALUE;

        private List<ClazzTagBean> clazzTagBeans = new ArrayList<>();

        public List<ClazzTagBean> getClazzTagBeans() {
            return clazzTagBeans;
        }

        /**
         * Copies into the bean's own list, so later changes to the passed list do not affect it;
         * the getter returns that same list.
         */
        public void setClazzTagBeans(List<ClazzTagBean> clazzTagBeans) {
            this.clazzTagBeans.clear();
            this.clazzTagBeans.addAll(clazzTagBeans);
        }

        public int getShowLines() {
            return showLines;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }
    }
}
