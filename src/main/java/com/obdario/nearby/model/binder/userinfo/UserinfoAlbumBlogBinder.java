/*
 * Binds the album and blog rows of a user profile. Each row holds a horizontal nested list whose
 * every element is drawn by UserinfoImageBinder. The row titled NEWEST_BLOG also pages: when
 * scrolling stops with the last image fully visible, loadMore starts a BlogListTask with id 13,
 * and onDataLoaded appends the returned images to that row's list. The paging state lives on the
 * binder, not the holder: pageParam, context and the captured items and adapter are shared, so the
 * most recently bound blog row receives the loaded pages. Clicking a row opens the user's photo
 * view or the dynamic list, depending on its title.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.more.asynctask.BlogListTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;
import com.obdario.view.ViewEventTag;
import com.obdario.view.EventViewFactory;
import com.obdario.view.ChatIntentHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class UserinfoAlbumBlogBinder extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder.ViewHolder> implements View.OnClickListener, DataCallback {

    /**
     * Each holder owns its own item list and adapter, so nested lists in different rows never
     * share data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        UserinfoItemTitleView titleView;

        View divider;

        RelativeLayout clickArea;

        RecyclerView recyclerView;

        UserinfoImageBinder imageBinder;

        Items items;

        MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            items = new Items();
            titleView = itemView.findViewById(2131305618);
            divider = itemView.findViewById(2131305712);
            clickArea = itemView.findViewById(2131302423);
            clickArea.setOnClickListener(UserinfoAlbumBlogBinder.this);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            imageBinder = new UserinfoImageBinder();
            // Registering against Object.class sends every element, whatever its type, to the
            // image binder.
            adapter.register(Object.class, imageBinder);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The title is compared with the two constants below to decide both the paging behaviour and
     * the click target.
     */
    public static class UserinfoAlbumBlogBean extends UserinfoBase implements Serializable {

        public static final String PERSONAL_ALBUM = "个人相册";
        public static final String NEWEST_BLOG = "最新动态";

        private String title;
        private String value;

        private List userinfoImageBeans = new ArrayList();

        @Override
        public String getTitle() {
            return title;
        }

        public List getUserinfoImageBeans() {
            return userinfoImageBeans;
        }

        public String getValue() {
            return value;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Replaces the contents of the existing list in place, so the bean keeps the same list
         * reference.
         */
        public void setUserinfoImageBeans(List userinfoImageBeans) {
            this.userinfoImageBeans.clear();
            this.userinfoImageBeans.addAll(userinfoImageBeans);
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Created on the first loadMore call from the host activity's user id. It carries the page
     * offset, the page size and an in-flight flag that blocks overlapping requests.
     */
    private BlogListTask.QueryParams pageParam;

    /**
     * The blog row's nested list and adapter, captured in onBindViewHolder so onDataLoaded can
     * append to them.
     */
    private Items items;

    private MultiTypeAdapter adapter;

    /**
     * The context of the most recently bound row; loadMore and onClick cast it to
     * UserInfoDetailActivity.
     */
    private Context context;

    // Requests the next page of blog images; the flag prevents overlapping requests
    private void loadMore() {
        // The parameters are built only once, and not at all while the activity's user is missing
        // or has a blank id.
        if (pageParam == null && context!=null) {
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) context;
            MsUserInfoBean msUserInfoBean = userInfoDetailActivity.userInfo;
            if (msUserInfoBean == null || StringUtil2.isBlank(msUserInfoBean.getUserid())) {
                return;
            }
            pageParam = new BlogListTask.QueryParams(StringUtil2.nullToEmpty(userInfoDetailActivity.userInfo.getUserid()), 5, 5, false);
        }

        // The flag is set before the task starts, so scroll events that arrive while a request is
        // running do nothing until onDataLoaded clears it.
        if (pageParam != null && !pageParam.isFlag()) {
            pageParam.setFlag(true);
            // Task id 13 must match the case handled in onDataLoaded. The offset and page size are
            // sent as strings.
            new BlogListTask(UserinfoAlbumBlogBinder.this, 13).execute(StringUtil2.nullToEmpty(pageParam.getUserId()), String.valueOf(pageParam.getPage()), String.valueOf(pageParam.getPageSize()));
        }
    }

    /**
     * Triggers loadMore only when scrolling stops with the last item fully visible. For example,
     * with 5 images, a last fully visible position of 4 equals 5 - 1. An empty list also triggers
     * it, since both sides equal -1.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    loadMore();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * The offset advances by the page size only when a non-empty page arrives; for example, offset
     * 5 with size 5 becomes 10. The in-flight flag is cleared either way, so after an empty result
     * the next scroll retries the same offset.
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> resultMap) {
        switch (taskId) {
            case 13:
                // The list and count are read with unchecked casts from the task's result map.
                ArrayList data = (ArrayList) resultMap.get("list");
                String count = (String) resultMap.get("count");
                if (pageParam != null) {
                    if (items != null && adapter != null && CollectionUtils.isNotEmpty(data)) {
                        pageParam.setPage(pageParam.getPage() + pageParam.getPageSize());
                        items.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                    pageParam.setFlag(false);
                }
                break;
        }
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoAlbumBlogBean userinfoAlbumBlogBean) {
        // Overwritten on every bind, so it always holds the context of the last bound row.
        context = holder.itemView.getContext();
        holder.clickArea.setTag(userinfoAlbumBlogBean);
        holder.titleView.setTitleAndSubtitle(userinfoAlbumBlogBean.getTitle(), userinfoAlbumBlogBean.getValue());



        // The nested list is reloaded from the bean on each bind, because the holder may have
        // shown another row before.
        holder.items.clear();
        holder.items.addAll(userinfoAlbumBlogBean.getUserinfoImageBeans());
        holder.adapter.notifyDataSetChanged();

        holder.divider.setVisibility(userinfoAlbumBlogBean.isShowBottomLine() ? View.VISIBLE : View.GONE);


        // Clearing the scroll listeners first keeps a recycled holder that once showed the blog
        // row from paging while it shows the album.
        holder.recyclerView.clearOnScrollListeners();
        if (UserinfoAlbumBlogBean.NEWEST_BLOG.equals(userinfoAlbumBlogBean.getTitle())) {
            adapter = holder.adapter;
            items = holder.items;
            // On each rebind, paging resumes at offset 5, whatever pages had loaded before.
            if (pageParam != null) {
                pageParam.setPage(5);
            }
            holder.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494414, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Only the click area's id is handled, and only with an album or blog bean inside
     * UserInfoDetailActivity whose user has a non-blank id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == 2131302423) {
            if (v.getTag() != null && v.getTag() instanceof UserinfoAlbumBlogBean) {
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserinfoAlbumBlogBean userinfoAlbumBlogBean = (UserinfoAlbumBlogBean) v.getTag();
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) context;
                    MsUserInfoBean msUserInfoBean = userInfoDetailActivity.userInfo;
                    if (msUserInfoBean == null || StringUtil2.isBlank(msUserInfoBean.getUserid())) {
                        return;
                    }
                    if (UserinfoAlbumBlogBean.PERSONAL_ALBUM.equals(userinfoAlbumBlogBean.getTitle())) {
                        // On the viewer's own profile, the photo view is opened for a result with
                        // request code 1002; other profiles open it without expecting a result.
                        if (CommonUtils.isCurrentUser(userInfoDetailActivity.userInfo.getUserid())) {
                            EventViewFactory.openForResult(ViewEventTag.View_UserPhoto, ChatIntentHelper.createChatIntent(userInfoDetailActivity.userInfo.getUserid(), false, userInfoDetailActivity.userInfo.getNickname()), userInfoDetailActivity, 1002);

                        } else {
                            EventViewFactory.open(ViewEventTag.View_UserPhoto, v.getContext(), ChatIntentHelper.createChatIntent(userInfoDetailActivity.userInfo.getUserid(), false, userInfoDetailActivity.userInfo.getNickname()));
                        }
                    } else if (UserinfoAlbumBlogBean.NEWEST_BLOG.equals(userinfoAlbumBlogBean.getTitle())) {
                        Intent intent = new Intent(context, DynamicListActivity.class);
                        intent.putExtra("userid", userInfoDetailActivity.userInfo.getUserid());
                        intent.putExtra("userName", userInfoDetailActivity.userInfo.getNickname());
                        intent.putExtra("isFromDetail", true);
                        // indexFrom is 2 for the session's own user; any other user gets 1 plus
                        // that user's follow state.
                        if (AppSession.getInstance().getUserId().equals(userInfoDetailActivity.userInfo.getUserid())) {
                            intent.putExtra("indexFrom", 2);
                        } else {
                            intent.putExtra("indexFrom", 1);
                            intent.putExtra("isfollowed", userInfoDetailActivity.userInfo.getIsfollowed());
                        }
                        intent.putExtra("userid", userInfoDetailActivity.userInfo.getUserid());
                        intent.putExtra("userName", userInfoDetailActivity.userInfo.getNickname());
                        intent.putExtra("userRemarkName", userInfoDetailActivity.userInfo.getRemark());
                        userInfoDetailActivity.startActivity(intent);
                    }
                }
            }
        }
    }
}
