/*
 * Binds one authentication section of a profile list: a title row above a nested RecyclerView that
 * shows certification badges or, when expanded, authentication detail rows. A single `expanded`
 * flag on the binder picks the mode, and it is shared by every row the binder binds. The title's
 * expand toggle and the badge binder's expand callback change the flag, rebind the whole outer
 * adapter and report the new state through `callback`, while `setExpanded` only stores it. The
 * holder builds its layout managers and decorations once, and each bind swaps them in. Tapping the
 * container opens the authentication center, but only for the user's own profile inside the detail
 * activity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.nearby.view.PressedRelativeLayout;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.UserAuthDetailsInfoBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoAuthBinder extends ItemViewBinder<UserinfoAuthBinder.UserinfoAuthBean, UserinfoAuthBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Receives 1 after an expand and 0 after a collapse, always with a null object; calls are
     * skipped while it is unset.
     */
    private ResultCallback callback;
    /**
     * The flag lives on the binder, not on an item, so all rows bound here share it; binding an
     * item without detail rows forces it back to false.
     */
    private boolean        expanded = false;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserinfoAuthBean item) {
        // The tag lets onClick read the bean back and check isSelf before opening the
        // authentication center.
        viewHolder.container.setTag(item);
        viewHolder.titleView.setData(item.getTitle());
        // Both nested binders get the user id because either may be bound, depending on whether
        // the section is expanded.
        viewHolder.authItemBinder.setUserId(item.getUserId());
        viewHolder.detailsItemBinder.setUserId(item.getUserId());
        // Badges may request expansion only when detail rows exist; the same test selects the
        // dialog style just below.
        viewHolder.authItemBinder.setExpandable(ListUtils.isNotEmpty(item.getAuthDetailsInfoBeans()));
        /**
         * 存在详情时使用 CommonConfirmDialog 样式的弹窗
         */
        viewHolder.authItemBinder.setShowConfirmDialog(ListUtils.isNotEmpty(item.getAuthDetailsInfoBeans()));
        // The listener is replaced on every bind and can only expand: while the flag is already
        // true, badge expand requests are ignored. Otherwise it sets the flag, rebinds the outer
        // adapter so this row switches to its detail list, and reports 1.
        viewHolder.authItemBinder.setExpandListener(new ResultCallback() {
            @Override
            public void callback(int what, Object object) {
                if (object instanceof UserInfo.CertificationInfo) {
                    if (!expanded) {
                        expanded = true;
                        getAdapter().notifyDataSetChanged();
                        if (callback != null) {
                            callback.callback(1, null);
                        }
                    }
                }
            }

            @Override
            public void callback(int what, Object object, Object extra, Object extra2) {
            }
        });
        if (item.isSelf) {
            viewHolder.container.setBackgroundResource(R.drawable.f6f7f7_to_white_bg_shape);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.f3f3f3_bg_shape);
        }

        // Uses the same test as the expandable flag, so a section either offers expansion
        // everywhere or nowhere.
        boolean showExpand      = ListUtils.isNotEmpty(item.getAuthDetailsInfoBeans());
        // Stays true unless details exist and the section is expanded; it chooses between the
        // badge list and the detail list below.
        boolean normalItemStyle = true;
        int     bottomVisibility = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        viewHolder.bottomLine.setVisibility(bottomVisibility);
        // With details, the title swaps its enter arrow for the expand toggle, wired to this
        // binder's onClick, and draws the current state.
        if (showExpand) {
            viewHolder.titleView.setShowEnter(false);
            viewHolder.titleView.getExpand_layout().setVisibility(View.VISIBLE);
            viewHolder.titleView.getExpand_layout().setOnClickListener(this);
            viewHolder.titleView.setExpandState(expanded);
            if (expanded) {
                normalItemStyle = false;
            }
        } else {
            // Clearing the shared flag here means a row without details leaves the binder
            // collapsed for whatever is bound next.
            expanded = false;
            viewHolder.titleView.getExpand_layout().setVisibility(View.GONE);
            viewHolder.titleView.setShowEnter(item.isSelf());
        }
        if (normalItemStyle) {
            viewHolder.recyclerView.setNestedScrollingEnabled(true);
            // `items` is the list the holder's adapter wraps, so clearing, refilling and notifying
            // updates the nested list in place.
            viewHolder.items.clear();
            viewHolder.items.addAll(item.getCertificationInfoList());
            viewHolder.adapter.notifyDataSetChanged();
            /**
             * "1"  横向排列
             * 其他 每行 4 个
             */
            if ("1".equals(item.getStyle())) {
                // Horizontal style: badges wrap their content, use the 13dp common decoration,
                // drop the right margin, let touches pass through, and show the spacer.
                viewHolder.recyclerView.setLayoutManager(viewHolder.linearLayoutManager);
                viewHolder.authItemBinder.setWrapContent(true);
                // The same holder is rebound many times, so the first decoration is removed before
                // one is added; otherwise decorations would pile up.
                if (viewHolder.recyclerView.getItemDecorationCount() > 0) {
                    viewHolder.recyclerView.removeItemDecorationAt(0);
                }
                viewHolder.recyclerView.addItemDecoration(viewHolder.commDecoration);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.recyclerView.getLayoutParams();
                lp.rightMargin = 0;
                viewHolder.recyclerView.setLayoutParams(lp);
                /**
                 * 设置列表不拦截 touch事件
                 */
                viewHolder.recyclerView.setInterceptTouch(false);
                viewHolder.spaceView.setVisibility(View.VISIBLE);
                // Hides the spacer while the container is pressed; the lambda captures this bind's
                // item and checks its style again.
                viewHolder.container.setOnDrawableStateChangedListener(pressed -> {
                    if ("1".equals(item.getStyle())) {
                        viewHolder.spaceView.setVisibility(pressed ? View.GONE : View.VISIBLE);
                    }
                });
            } else {
                // Grid style: four columns of full-width badges with grid spacing, a 20dp right
                // margin, touches intercepted and the spacer hidden.
                viewHolder.recyclerView.setLayoutManager(viewHolder.gridLayoutManager);
                viewHolder.authItemBinder.setWrapContent(false);
                if (viewHolder.recyclerView.getItemDecorationCount() > 0) {
                    viewHolder.recyclerView.removeItemDecorationAt(0);
                }
                viewHolder.recyclerView.addItemDecoration(viewHolder.gridSpacingDecoration);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.recyclerView.getLayoutParams();
                lp.rightMargin = DensityUtils.dip2px(viewHolder.recyclerView.getContext(), 20);
                viewHolder.recyclerView.setLayoutParams(lp);
                /**
                 * 设置列表拦截 touch事件
                 */
                viewHolder.recyclerView.setInterceptTouch(true);
                viewHolder.spaceView.setVisibility(View.GONE);
                // A no-op listener replaces any press handler left by an earlier horizontal bind
                // of this recycled holder.
                viewHolder.container.setOnDrawableStateChangedListener(pressed -> { });
            }

        } else {
            // Expanded detail mode: nested scrolling is off, the spacer is hidden and press
            // handling is cleared before the detail rows are loaded.
            viewHolder.recyclerView.setNestedScrollingEnabled(false);
            viewHolder.spaceView.setVisibility(View.GONE);
            viewHolder.container.setOnDrawableStateChangedListener(pressed -> { });
            viewHolder.items.clear();
            viewHolder.items.addAll(item.getAuthDetailsInfoBeans());
            viewHolder.adapter.notifyDataSetChanged();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.recyclerView.getLayoutParams();
            lp.rightMargin = DensityUtils.dip2px(viewHolder.recyclerView.getContext(), 20);
            viewHolder.recyclerView.setLayoutParams(lp);
            // A new vertical LinearLayoutManager is created on each detail bind, instead of
            // reusing the holder's horizontal one.
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(viewHolder.recyclerView.getContext()));
            if (viewHolder.recyclerView.getItemDecorationCount() > 0) {
                viewHolder.recyclerView.removeItemDecorationAt(0);
            }
            // Offsets are 3dp above the first row and 0 above the others, with 10dp below each row
            // and 14dp below the last; three rows get tops 3,0,0 and bottoms 10,10,14.
            viewHolder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int index = parent.getChildLayoutPosition(view);
                    if (index == 0) {
                        outRect.top = DensityUtils.dip2px(parent.getContext(), 3);
                    } else {
                        outRect.top = 0;
                    }
                    outRect.bottom = DensityUtils.dip2px(parent.getContext(), 10);
                    if (parent.getAdapter() != null && index == parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = DensityUtils.dip2px(parent.getContext(), 14);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.uniform_userinfo_auth_item_layout, parent, false);
        // Passing the binder as the listener routes container clicks to onClick below.
        return new ViewHolder(view, this);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the value; nothing is rebound, so it takes effect at the next bind.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.container:
                Context context = view.getContext();
                // Opens the authentication center only inside UserInfoDetailActivity and only for
                // the viewer's own section.
                if (context instanceof UserInfoDetailActivity) {
                    Object object = view.getTag();
                    if (object instanceof UserinfoAuthBean) {
                        if (((UserinfoAuthBean) object).isSelf()) {
                            Intent intent = new Intent(view.getContext(), AuthenticationCenterActivity.class);
                            view.getContext().startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.expand_layout:
                // Toggles rather than only expanding, then rebinds every row and reports 1 for
                // expanded and 0 for collapsed.
                expanded = !expanded;
                getAdapter().notifyDataSetChanged();
                if (callback != null) {
                    callback.callback(expanded ? 1 : 0, null);
                }
                break;
        }
    }

    /**
     * Section data. The title and bottom-line flag come from UserinfoBase; a style of "1" selects
     * the horizontal layout, and a non-empty detail list enables expansion.
     */
    public static class UserinfoAuthBean extends UserinfoBase implements Serializable {
        /**
         * 认证列表
         */
        private List<UserInfo.CertificationInfo> certificationInfoList;
        private String                           style;
        private List<UserAuthDetailsInfoBean>    authDetailsInfoBeans;
        private String                           userId;
        private boolean                          isSelf;

        public List<UserAuthDetailsInfoBean> getAuthDetailsInfoBeans() {
            return authDetailsInfoBeans;
        }

        public List<UserInfo.CertificationInfo> getCertificationInfoList() {
            return certificationInfoList;
        }

        public String getStyle() {
            return style;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setAuthDetailsInfoBeans(List<UserAuthDetailsInfoBean> authDetailsInfoBeans) {
            this.authDetailsInfoBeans = authDetailsInfoBeans;
        }

        public void setCertificationInfoList(List<UserInfo.CertificationInfo> certificationInfoList) {
            this.certificationInfoList = certificationInfoList;
        }

        public void setSelf(boolean self) {
            this.isSelf = self;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Builds one nested MultiTypeAdapter with a badge binder and a detail binder, plus both layout
     * managers and both decorations. They are created once per holder and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Items                    items      = new Items();
        private PressedRelativeLayout    container;
        private UserinfoItemTitleView3   titleView;
        private View                     bottomLine;
        private View                     spaceView;
        private NestedBaseRecyclerView   recyclerView;
        private MultiTypeAdapter         adapter;
        private UserinfoAuthItemBinder   authItemBinder;
        private UserInfoAuthDetailsItemBinder detailsItemBinder;
        private GridSpacingItemDecoration gridSpacingDecoration;
        private CommItemDecoration commDecoration;
        private GridLayoutManager        gridLayoutManager;
        private LinearLayoutManager linearLayoutManager;

        public ViewHolder(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);
            container  = itemView.findViewById(R.id.container);
            container.setOnClickListener(listener);
            titleView = itemView.findViewById(R.id.titleView);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            spaceView = itemView.findViewById(R.id.view_space);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            authItemBinder = new UserinfoAuthItemBinder();
            detailsItemBinder = new UserInfoAuthDetailsItemBinder();
            adapter.register(UserInfo.CertificationInfo.class, authItemBinder);
            adapter.register(UserAuthDetailsInfoBean.class, detailsItemBinder);
            // Four-column vertical grid; it is also the initial layout manager before the first
            // bind.
            gridLayoutManager = new GridLayoutManager(itemView.getContext(), 4);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The grid decoration needs the gap width, which depends on measuring a badge, so this
            // runs after authItemBinder exists.
            int width = calcItemWidth(itemView.getContext());
            gridSpacingDecoration = new GridSpacingItemDecoration(4, width, getItemSpacing(itemView.getContext()), false, false);
            // The common decoration is built from the application instance with a 13dp spacing.
            commDecoration = CommItemDecoration.create(ApplicationBase.instance, 0, DeviceUiUtils.dip2px(ApplicationBase.instance, 13));
            recyclerView.setAdapter(adapter);
        }

        /**
         * 计算每行 4 列之间的间距
         */
        private int calcItemWidth(Context context) {
            // Usable width is the screen width less 20dp on each side; four badge widths are
            // removed and the rest is split across three gaps, minus 1. At 1080px with 20dp = 60px
            // and a 150px badge: (960 - 600) / 3 - 1 = 119.
            int titleWidth = authItemBinder.measureTitleWidth(context);
            int screenWidth = DeviceUiUtils.getScreenWidth() - DeviceUiUtils.dip2px(context, 20) * 2;
            int itemWidth = (screenWidth - titleWidth * 4) / 3 - 1;
            return itemWidth;
        }

        /**
         * 计算item之间的间距
         */
        private int getItemSpacing(Context context) {
            return DeviceUiUtils.dip2px(context, 14);
        }
    }
}
