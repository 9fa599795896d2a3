/*
 * Renders a profile labels row inside a multitype RecyclerView list. The row has a title bar, an
 * optional nested flow list of ClazzTagBean tags, a divider, and optional reward tips taken from
 * the hosting UserInfoDetailActivity's userInfo. onCreateViewHolder inflates the row and remembers
 * its Context, and onBindViewHolder lays out the title for either the with-tags or the no-tags
 * case before calling setupRewardTips. Taps reach onClick, which reads the bean back from the view
 * tag. On the viewer's own profile, a type 0 row fetches extended config through UserExtConfTask
 * and then opens LabelActivity for a result, while other types go to the activity's rightBtnClick.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.common.asynctask.UserExtConfTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.NetworkUtils;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.common.callback.AscTaskCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One binder instance serves every row of this type and is also their click listener, so per-row
 * state travels on view tags rather than in binder fields.
 */
public class UserinfoLabelBinder3 extends ItemViewBinder<UserinfoLabelBinder3.UserinfoLabelBean,
    UserinfoLabelBinder3.ViewHolder> implements View.OnClickListener {

    /**
     * Context of the most recently inflated row, read later by the asynchronous callback in
     * openLabelEditor to launch LabelActivity; it stays null until a row has been created.
     */
    private Context context;

    /**
     * Recycled holders keep whatever the previous bind left, so height, padding, clipping, list
     * visibility and divider are set on every bind in both branches.
     */
    @Override protected void onBindViewHolder(@NonNull final ViewHolder holder,
                                              @NonNull final UserinfoLabelBean item) {
        // onClick reads this tag back to know which bean was tapped.
        holder.clickArea.setTag(item);
        holder.titleView.setData(StringUtil2.nullToEmpty(item.getTitle()));
        holder.titleView.setShowEnter(item.isSelf());
        // showLines defaults to Integer.MAX_VALUE in the bean, which leaves the flow list without
        // a line limit unless a caller sets a smaller count.
        holder.flowLayoutManager.setMaxLines(item.getShowLines());
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        // Clipping is reset to on here because setupRewardTips turns it off only when label reward
        // tips are shown; without this reset a recycled holder would keep the unclipped state from
        // an earlier row.
        holder.titleView.getRl_title_parent().setClipChildren(true);
        holder.titleView.getRl_title_parent().setClipToPadding(true);
        // With tags, the title height follows its content and gets a 5dp top gap above the tag
        // list; without tags, the title takes the fixed dp_45 height with no padding and the list
        // is hidden.
        if (ListUtils.isNotEmpty(item.getClazzTagBeans())) {
            holder.titleView.setTitleParentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setupRewardTips(holder, item, "");
            holder.titleView.setPadding(0, DeviceUiUtils.dipToPx(holder.itemView.getContext(), 5),
                0, 0);
            holder.labelList.setVisibility(View.VISIBLE);
            // The holder's list may still hold another row's tags, so it is emptied and refilled
            // and the whole nested adapter is refreshed.
            holder.items.clear();
            holder.items.addAll(item.getClazzTagBeans());
            holder.adapter.notifyDataSetChanged();
        } else {

            holder.titleView.setTitleParentHeight((int) holder.titleView.getContext()
                .getResources()
                .getDimension(R.dimen.dp_45));
            setupRewardTips(holder, item, "");
            holder.titleView.setPadding(0, 0, 0, 0);
            holder.labelList.setVisibility(View.GONE);
        }
        // Reassigning the params object makes the title view request a new layout after its height
        // and padding changed.
        holder.titleView.setLayoutParams(layoutParams);
        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override @NonNull protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                               @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_label, parent, false);
        if (view != null) {
            context = view.getContext();
        }
        return new ViewHolder(view);
    }

    /**
     * Both the row area and the reward tip text carry the bean as tag, so either can lead here;
     * only the two ids checked below are acted on, and only inside UserInfoDetailActivity with a
     * loaded, non-blank user id.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if ((id == R.id.label_click || id == R.id.userinfo_label_area) && v.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            if (activity.userInfo == null || StringUtil2.isBlank(activity.userInfo.getUserid())) {
                return;
            }
            UserinfoLabelBean userinfoLabelBean = (UserinfoLabelBean) v.getTag();
            // Editing is offered only on the viewer's own profile; on anyone else's profile the
            // tap does nothing.
            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                if (userinfoLabelBean.getType() == 0) {
                    openLabelEditor(userinfoLabelBean.getLabels(), userinfoLabelBean.getType(),
                        userinfoLabelBean.isSelf());
                } else {
                    activity.rightBtnClick(userinfoLabelBean.getTitle());
                }
            }
        }
    }

    /**
     * onClick calls this only with type 0, so on that path the request code passed to
     * startActivityForResult is 0; with no network a toast is shown and no task starts.
     */
    private void openLabelEditor(final List labels, final int type, final boolean self) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("");
            return;
        }
        new UserExtConfTask(new AscTaskCallback() {
            @Override public void doAfterAscTask(BaseBean bean) {

                // A response that is not ok shows the server's content text when there is any,
                // then stops without launching anything.
                if (bean instanceof UserExtConfBean) {
                    UserExtConfBean userExtConfBean = (UserExtConfBean) bean;
                    if (!userExtConfBean.isOk()) {
                        if (StringUtils2.isNotEmpty(bean.getContent())) {
                            ToastUtils.show(StringUtils2.getDisplayText(bean.getContent()));
                        }
                        return;
                    }
                    if (context == null) {
                        return;
                    }
                    if (context instanceof UserInfoDetailActivity) {
                        if (userExtConfBean.getData() != null) {
                            // Caches label_reward_info as JSON under a key suffixed with the
                            // session user id, so each signed-in account gets its own entry.
                            PreferenceManager2.getInstance()
                                .putString("me_LABEL_REWARD_INFO_" +
                                        AppSession.getInstance().getUserId(),
                                    new GsonParser().toJsonString(userExtConfBean.getData()
                                        .getLabel_reward_info()));
                        }

                        BaseInfoLabelBean baseInfoLabelBean = new BaseInfoLabelBean();
                        // A new Items list holds the labels for LabelActivity, and null labels
                        // become an empty list.
                        baseInfoLabelBean.setLabels(labels == null ? new Items() : new Items(labels));
                        baseInfoLabelBean.setType(type);
                        baseInfoLabelBean.setSelf(self);
                        Intent intent = new Intent(context, LabelActivity.class);
                        intent.putExtra("label", userExtConfBean.getData());
                        intent.putExtra("selectedLabel",baseInfoLabelBean);
                        intent.putExtra("type", type);
                        ((UserInfoDetailActivity) context).startActivityForResult(intent, type);
                    }
                }
            }
        }).execute(new String[0]);
    }

    /**
     * text is the fallback shown at the right of the title when no label reward tips apply,
     * meaning there is no user, no reward_info_list, or an empty label list inside it; both calls
     * in this class pass an empty string.
     */
    private void setupRewardTips(@NonNull UserinfoLabelBinder3.ViewHolder viewHolder,
                                 UserinfoLabelBinder3.UserinfoLabelBean clazzTagMultiItem,
                                 String text) {
        UserInfoDetailActivity userInfoDetailActivity =
            (UserInfoDetailActivity) viewHolder.clickArea.getContext();
        MsUserInfoBean userInfoBean = userInfoDetailActivity.userInfo;
        if (userInfoBean == null || StringUtil2.isBlank(userInfoBean.getUserid())) {
            viewHolder.titleView.setRightGreyText(text);
            return;
        }
        if (userInfoDetailActivity.userInfo.getReward_info_list() != null) {
            // The tip text gets the bean and this listener as soon as reward_info_list exists,
            // even if its label list then turns out empty.
            viewHolder.titleView.getInfo_text().setTag(clazzTagMultiItem);
            viewHolder.titleView.getInfo_text().setOnClickListener(this);
            if (ListUtils.isNotEmpty(userInfoDetailActivity.userInfo.getReward_info_list()
                .getLabel())) {
                // Turning clipping off on the title parent lets the tips draw past its bounds;
                // onBindViewHolder turns it back on at the start of each bind.
                viewHolder.titleView.getRl_title_parent().setClipChildren(false);
                viewHolder.titleView.getRl_title_parent().setClipToPadding(false);
                viewHolder.titleView.setTips(userInfoDetailActivity.userInfo.getReward_info_list()
                    .getLabel());
                LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) viewHolder.titleView.getInfo_text()
                        .getLayoutParams();
                // Sets a 0.33dp bottom margin, converted to pixels for the current screen density.
                layoutParams.bottomMargin =
                    DeviceUiUtils.dipToPx(viewHolder.titleView.getInfo_text().getContext(), 0.33f);
                viewHolder.titleView.getInfo_text().setLayoutParams(layoutParams);
            } else {
                viewHolder.titleView.setRightGreyText(text);
            }
        } else {
            viewHolder.titleView.setRightGreyText(text);
        }
    }

    /**
     * Built once per inflated row: it wires the click area to the binder and sets up the nested
     * tag list with a flow layout, 10dp vertical and 9dp horizontal spacing, and its own adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        View divider;
        RelativeLayout clickArea;
        NestedRecyclerView labelList;
        private MultiTypeAdapter adapter;
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        private Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfo_title_view3);
            divider = itemView.findViewById(R.id.userinfo_divider);
            clickArea = itemView.findViewById(R.id.userinfo_label_area);
            labelList = itemView.findViewById(R.id.userinfo_label_list);
            clickArea.setOnClickListener(UserinfoLabelBinder3.this);
            labelList.setNestedScrollingEnabled(false);
            labelList.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0,
                DeviceUiUtils.dipToPx(ApplicationBase.instance, 10)));
            labelList.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0,
                DeviceUiUtils.dipToPx(ApplicationBase.instance, 9)));
            // The adapter keeps this same items list, which is why onBindViewHolder refills it in
            // place and then notifies.
            this.adapter = new MultiTypeAdapter(this.items);
            this.adapter.register(ClazzTagBean.class, new LabelBinderNew3());
            labelList.setLayoutManager(flowLayoutManager);
            labelList.setAdapter(this.adapter);
        }


    }

    /**
     * Row model, Serializable; on click, type 0 opens the label editor and any other type passes
     * the title to rightBtnClick.
     */
    public static class UserinfoLabelBean extends UserinfoBase implements Serializable {
        public static final String BASEINFO = "";
        public static final String HOBBY = "";
        public static final String MY_LABEL = "";
        private int showLines = Integer.MAX_VALUE;
        private boolean isSelf;
        private List labels;
        private int type;
        private List<ClazzTagBean> clazzTagBeans = new ArrayList<>();

        public List<ClazzTagBean> getClazzTagBeans() {
            return clazzTagBeans;
        }

        public List getLabels() {
            return labels;
        }

        public int getShowLines() {
            return showLines;
        }

        public int getType() {
            return type;
        }

        public boolean isSelf() {
            return isSelf;
        }

        /**
         * Copies the elements into the bean's own list, so later changes to the caller's list do
         * not alter the row.
         */
        public void setClazzTagBeans(List<ClazzTagBean> mList) {
            this.clazzTagBeans.clear();
            this.clazzTagBeans.addAll(mList);
        }

        public void setLabels(List labels) {
            this.labels = labels;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
