/*
 * Binds the profile header row of a user page: name, gender and age, wealth, charm and nobility
 * badges, ID, distance, two counters, and a medal grid held to a set number of lines.
 * onCreateViewHolder stores the context, a 5 dp spacing and a per-line medal column count on the
 * binder, and every later bind and callback reads them. Binding resets each view's visibility,
 * listener or margin, because holders are recycled. A single onClick dispatches by view id, with
 * the bean as tag, to honor callbacks or to activity launches. doAfterAscTask receives the follow
 * task result, updates the hosting activity's profile and posts a follow-status event.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.search.picker.HonorClickListener;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.model.net.NetState;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoMessageBinder extends ItemViewBinder<UserinfoMessageBean, UserinfoMessageBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, AscTaskCallback {

    /**
     * The context of the most recently created holder, used by doAfterAscTask to reach the hosting
     * UserInfoDetailActivity.
     */
    private Context context;
    /**
     * Optional receiver for wealth and charm badge taps. When it is null those taps do nothing.
     */
    private HonorClickListener honorListener;
    /**
     * Medal cells that fit on one flow line, computed in onCreateViewHolder. Multiplied by the
     * line limit, it decides when the extra rank layout appears.
     */
    private int columnCount = 0;
    private int leftMarginPx;
    /**
     * Grade helpers that turn a level into a badge image URL. They are built once per binder and
     * shared by all holders.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;

    /**
     * The fields are still null while the constructor runs, so both helpers are always created
     * here.
     */
    public UserinfoMessageBinder() {
        if (wealthGrade == null) {
            wealthGrade = new WealthGrade();
        }
        if (charmGrade == null) {
            charmGrade = new CharmGrade();
        }
    }

    /**
     * The header badges sit in a ConstraintLayout chain. A view gets the 5 dp gap only if some
     * view before it is showing; otherwise its margin is 0. Views with other layout params are
     * left unchanged.
     */
    private void applyLeftMargin(View view, boolean showPrevious) {
        if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (showPrevious) {
                params.leftMargin = leftMarginPx;
            } else {
                params.leftMargin = 0;
            }
            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoMessageBean item) {

        holder.medalLayout.setOnClickListener(this);
        holder.medalLayout.setTag(item);


        // The bean's show_lines caps the medal flow layout. A value of zero or less falls back to
        // a single line.
        int showLines = StringUtil2.toInt(item.getShow_lines());
        if (showLines > 0) {
            holder.flowLayoutManager.setMaxLines(showLines);
        } else {
            holder.flowLayoutManager.setMaxLines(1);
        }

        if (item.isShowGuardAngel()) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        // Tracks whether any earlier header view is visible. Each badge below takes its margin
        // from this flag before its own visibility is decided, then sets the flag if it shows.
        boolean showPreviousView = false;

        String showName = StringUtils2.safeString(item.getName());
        holder.nameView.setText(showName);
        if (StringUtils2.isNotEmpty(showName)) {
            showPreviousView = true;
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            // An empty name is made INVISIBLE, not GONE, so it still takes space. It leaves
            // showPreviousView false, so the next visible badge starts with no gap.
            holder.nameView.setVisibility(View.INVISIBLE);
        }
        // Both colors are set explicitly so a recycled holder never keeps a red name from an
        // earlier row.
        if (item.isRedName()) {
            holder.nameView.setTextColor(Color.RED);
        } else {
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }


        applyLeftMargin(holder.genderContainer, showPreviousView);

        // Gender "3" or empty hides the gender chip. "1" and "2" pick the *_male and *_female chip
        // and icon resources.
        if (StringUtils2.isNotEmpty(item.getGender()) && !item.getGender().equals("3")) {
            showPreviousView = true;
            holder.genderContainer.setVisibility(View.VISIBLE);
            if (item.getGender().equals("1")) {
                holder.genderContainer.setBackgroundResource(R.drawable.corner_gradient_gender_male);
                holder.genderIcon.setBackgroundResource(R.mipmap.ms_sex_male);
            } else if (item.getGender().equals("2")) {
                holder.genderContainer.setBackgroundResource(R.drawable.corner_gradient_gender_female);
                holder.genderIcon.setBackgroundResource(R.mipmap.ms_sex_female);
            }
        } else {
            holder.genderContainer.setVisibility(View.GONE);
        }


        // Age is bound even when the gender chip that contains it is hidden.
        holder.ageView.setText(TextUtils.isEmpty(item.getAge()) ? "" : item.getAge());

        // Example: with an empty name and gender "3", no view shows before the wealth badge, so it
        // gets margin 0. If it then shows, the charm badge gets the 5 dp gap.
        applyLeftMargin(holder.wealthBadge, showPreviousView);
        // Hidden first so a recycled holder shows the badge only when this bean yields a non-empty
        // image URL. Tag and listener are set only in that case.
        holder.wealthBadge.setVisibility(View.GONE);
        if (item.getTuhaoHonor() != null) {
            String image = wealthGrade.getWealthUrl(item.getTuhaoHonor().getLevel());
            if (StringUtils2.isNotEmpty(image)) {
                showPreviousView = true;
                holder.wealthBadge.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayUrl(holder.wealthBadge.getContext(), image, holder.wealthBadge, 0, null);
                holder.wealthBadge.setTag(item);
                holder.wealthBadge.setOnClickListener(this);
            }
        }

        applyLeftMargin(holder.charmBadge, showPreviousView);
        holder.charmBadge.setVisibility(View.GONE);
        if (item.getMeiliHonor() != null) {
            // The charm image depends on both level and gender, unlike the wealth image.
            String image = charmGrade.getCharmUrl(item.getMeiliHonor().getLevel(), item.getGender());
            if (StringUtils2.isNotEmpty(image)) {
                showPreviousView = true;
                holder.charmBadge.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayUrl(holder.charmBadge.getContext(), image, holder.charmBadge, 0, null);
                holder.charmBadge.setTag(item);
                holder.charmBadge.setOnClickListener(this);
            }
        }

        applyLeftMargin(holder.nobilityView, showPreviousView);
        holder.nobilityView.setVisibility(View.GONE);
        // The nobility label shows only when the bean allows it and the level, read through
        // safeString, is not "0". It is last in the chain, so it does not update showPreviousView.
        if (item.getGuizuInfo() != null && item.isShowGuizu()) {
            if (item.getGuizuInfo() != null && !"0".equals(StringUtil2.safeString(item.getGuizuInfo().getNobility_level()))) {
                holder.nobilityView.setVisibility(View.VISIBLE);
                CommonUtils.loadBackgroundImage2(holder.itemView.getContext(), holder.nobilityView, item.getGuizuInfo().getNobility_level());
            }
        }
        holder.nobilityView.setTag(item);
        holder.nobilityView.setOnClickListener(this);


        holder.idView.setTag(item);
        // The long-press copy listener is cleared for beans without an ID, so a recycled holder
        // cannot copy a stale one.
        if (StringUtils2.isNotEmpty(item.getId())) {
            holder.idView.setText("ID:" + item.getId());
            holder.idView.setOnLongClickListener(this);
            holder.idView.setVisibility(View.VISIBLE);
        } else {
            holder.idView.setVisibility(View.GONE);
            holder.idView.setOnLongClickListener(null);
        }


        // Distance is shown only on other users' profiles.
        if (StringUtils2.isNotEmpty(item.getDistance()) && !CommonUtils.isCurrentUser(item.getUserId())) {
            holder.distanceContainer.setVisibility(View.VISIBLE);
            holder.distanceView.setText(item.getDistance());
        } else {
            holder.distanceContainer.setVisibility(View.GONE);
        }

        // The getBeZan count shows only on the current user's own profile and only when it parses
        // to a non-zero number.
        if (CommonUtils.isCurrentUser(item.getUserId()) && StringUtil2.toInt(item.getBeZan()) != 0) {
            holder.beZanContainer.setVisibility(View.VISIBLE);
            holder.beZanView.setText(item.getBeZan());
        } else {
            holder.beZanContainer.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getBeLove())) {
            // The love count is hidden only for the current user with a zero count. Other users'
            // profiles show it even at 0, but only the current user's row is wired for taps.
            if (CommonUtils.isCurrentUser(item.getUserId()) && StringUtil2.toInt(item.getBeLove()) == 0) {
                holder.loveContainer.setVisibility(View.GONE);
            } else {
                holder.loveContainer.setVisibility(View.VISIBLE);
                holder.loveView.setText(item.getBeLove());
                if (CommonUtils.isCurrentUser(item.getUserId())) {
                    holder.loveContainer.setTag(item);
                    holder.loveContainer.setOnClickListener(this);
                }
            }
        } else {
            holder.loveContainer.setVisibility(View.GONE);
        }

        // Medals are rebuilt from scratch on each bind into the holder's own list, then the
        // adapter is refreshed in full.
        if (item.isShow_medal()) {
            holder.medalItems.clear();
            List<MedalEntity> medals = item.getMedalEntityList();
            if (CollectionUtils.isNotEmpty(medals)) {
                holder.medalItems.addAll(medals);
            }
            holder.adapter.notifyDataSetChanged();

            if (holder.medalItems.size() == 0) {
                holder.medalLayout.setVisibility(View.GONE);
            } else {
                // Example: 8 columns and 2 lines allow 16 cells, so 17 medals show the rank layout
                // with the lit count, provided the remote flag is "1". The flow layout itself cuts
                // off the overflow through setMaxLines.
                if (holder.medalItems.size() > columnCount * showLines && "1".equals(ApplicationBase.getAfterBean().getUserpage_show_nobility_arrow())) {
                    holder.rankLayout.setVisibility(View.VISIBLE);
                    holder.lightupNumView.setText(StringUtils2.safeString(item.getLightup_num()));
                } else {
                    holder.rankLayout.setVisibility(View.GONE);
                }
                holder.medalLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.medalLayout.setVisibility(View.GONE);
        }

        holder.bottomLine.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    public void setHonorListener(HonorClickListener honorListener) {
        this.honorListener = honorListener;
    }

    /**
     * Only AddFollowBean results are handled. On errno 0 the hosting activity's follow flag is
     * updated and EVENT_CODE_0016 is posted with the followed user id and true. Any message
     * content is toasted whether the call succeeded or failed.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof AddFollowBean) {
            if (baseBean.getErrno() == 0) {
                AddFollowBean addFollowBean = (AddFollowBean) baseBean;
                // Relies on the stored context being the UserInfoDetailActivity. Any other host
                // skips the local update but still sends the event.
                if (context instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                    if (activity.userInfo != null && !TextUtils.isEmpty(activity.userInfo.getUserid())) {
                        activity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
                    }
                }
                EventMessage<FocusStatusData> eventLogin = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(addFollowBean.getFollowUserId(), true));
                EventBus2.getInstance().sendEvent(eventLogin);
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                CommonUtils.showToastMessage(baseBean.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable header view carries the bean as its tag. Views without one, or with
        // another type, are ignored.
        if (v.getTag() instanceof UserinfoMessageBean) {
            UserinfoMessageBean messageBean = (UserinfoMessageBean) v.getTag();
            switch (v.getId()) {
                case R.id.imageview_wealth:
                    if (honorListener != null) {
                        // The listener gets only a string key, "tuhao" or "charm", not the bean.
                        honorListener.onHonorClick("tuhao");
                    }
                    break;
                case R.id.imageview_charm:
                    if (honorListener != null) {
                        honorListener.onHonorClick("charm");
                    }
                    break;
                case R.id.textview_nobility_grade:
                    if (v.getContext() instanceof UserInfoDetailActivity) {
                        if (v.getTag() == null) {
                            return;
                        }
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                        // The privilege page needs a loaded profile with a user id. Otherwise the
                        // tap is dropped silently.
                        if (activity.userInfo == null || StringUtil2.isEmpty(activity.userInfo.getUserid())) {
                            return;
                        }
                        Intent intent = new Intent(v.getContext(), PrivilegeActivity.class);
                        // Opens at the user's own nobility level when it is set and not "0".
                        // Otherwise it falls back to the locally stored nobility_default_level,
                        // which defaults to an empty string.
                        if (activity.userInfo.getNobility_info() != null && activity.userInfo.getNobility_info().getNobility_level() != null && !"0".equals(activity.userInfo.getNobility_info().getNobility_level())) {
                            intent.putExtra("toLevel", activity.userInfo.getNobility_info().getNobility_level());

                        } else {
                            intent.putExtra("toLevel", PreferenceUtils.getString("nobility_default_level", ""));
                        }
                        activity.startActivity(intent);
                    }
                    break;
                case R.id.medal_layout:
                    if (v.getContext() instanceof UserInfoDetailActivity) {
                        if (v.getTag() == null) {
                            return;
                        }
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                        if (activity.userInfo == null || StringUtil2.isEmpty(activity.userInfo.getUserid())) {
                            return;
                        }
                        // Medal page style "2" opens the newer medal list; any other value, or a
                        // null config, opens the older one. Both receive nickname and avatar from
                        // the activity's profile.
                        if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                            Intent intent = new Intent(v.getContext(), GetMedalListNewActivity.class);
                            intent.putExtra("userid", activity.userInfo.getUserid());
                            intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                            intent.putExtra("KEY_SHOWHEADER", activity.userInfo.getAvatar());
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), GetMedalListActivity.class);
                            intent.putExtra("userid", messageBean.getUserId());
                            intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                            intent.putExtra("KEY_SHOWHEADER", activity.userInfo.getAvatar());
                            v.getContext().startActivity(intent);
                        }

                    }
                    break;
                case R.id.textview_medal_count:
                    // A bean without a user id starts no follow request. The result comes back
                    // through doAfterAscTask.
                    if (StringUtils2.isEmpty(messageBean.getUserId())) {
                        return;
                    }
                    new AddFollowAsyncTask(this).executeTask(new String[]{messageBean.getUserId()});
                    break;
                case R.id.layout_love:
                    // The heart list opens only from the current user's own profile and needs an
                    // Activity context to start it.
                    if (!CommonUtils.isCurrentUser(messageBean.getUserId()) || !(v.getContext() instanceof Activity)) {
                        return;
                    }
                    // With no connection a network-error toast is shown and nothing opens.
                    if (!NetState.CheckNetConnection()) {
                        ToastUtils.show("网络异常，请检查网络");
                        return;
                    }
                    Intent intent = new Intent(v.getContext(), HeartListActivity.class);
                    v.getContext().startActivity(intent);
                    break;
            }
        }
    }

    @NonNull
    @Override
    protected UserinfoMessageBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View root = inflater.inflate(R.layout.binder_userinfo_message, viewGroup, false);
        // Kept for doAfterAscTask, so it always holds the context of the last holder created.
        context = root.getContext();
        // The chained-badge gap used by applyLeftMargin.
        leftMarginPx = DeviceUiUtils.dipToPx(context, 5.0f);
        // number of medals that fit into one row
        columnCount = (ApplicationBase.screenWidth - DensityUtils.dp2px(context, 20) - DensityUtils.dp2px(context, 22)) / DensityUtils.dp2px(context, 37);
        return new UserinfoMessageBinder.ViewHolder(root);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() instanceof UserinfoMessageBean) {
            UserinfoMessageBean messageBean = (UserinfoMessageBean) v.getTag();
            // Copies the raw ID without the "ID:" prefix. Returning false leaves the long press
            // unconsumed.
            DeviceUiUtils.copyTextWithToast(ApplicationBase.instance, StringUtil2.safeString(messageBean.getId()));
        }
        return false;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private View spaceView;
        private TextView nameView;
        private LinearLayout genderContainer;
        private TextView ageView;
        private ImageView wealthBadge;
        private ImageView charmBadge;
        private ImageView genderIcon;
        private TextView nobilityView;

        private TextView idView;
        private LinearLayout distanceContainer;
        private ImageView extraIcon;
        private TextView distanceView;

        private LinearLayout loveContainer;
        private TextView loveView;
        private LinearLayout beZanContainer;
        private TextView beZanView;
        private TextView medalCountView;

        private NestedRecyclerView medalRecyclerView;
        private MultiTypeAdapter adapter;
        private Items medalItems;
        private FlowLayoutManager flowLayoutManager;
        private MedalBinder medalBinder;
        private RelativeLayout medalLayout;
        private RelativeLayout rankLayout;
        private TextView lightupNumView;
        private View   bottomLine;

        /**
         * Each holder builds its own medal list, adapter and flow layout manager, so rows never
         * share medal data. Views are looked up once here.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.view_space);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            genderContainer = (LinearLayout) itemView.findViewById(R.id.linearlayout_gender);
            ageView = (TextView) itemView.findViewById(R.id.textview_age);
            wealthBadge = (ImageView) itemView.findViewById(R.id.imageview_wealth);
            charmBadge = (ImageView) itemView.findViewById(R.id.imageview_charm);
            genderIcon = (ImageView) itemView.findViewById(R.id.imageview_gender);
            nobilityView = (TextView) itemView.findViewById(R.id.textview_nobility_grade);

            idView = (TextView) itemView.findViewById(R.id.textview_id);
            distanceContainer = (LinearLayout) itemView.findViewById(R.id.linearlayout_distance);
            extraIcon = (ImageView) itemView.findViewById(R.id.imageview_icon);
            distanceView = (TextView) itemView.findViewById(R.id.textview_distance);

            loveContainer = (LinearLayout) itemView.findViewById(R.id.layout_love);
            loveView = (TextView) itemView.findViewById(R.id.textview_love_num);
            beZanContainer = (LinearLayout) itemView.findViewById(R.id.layout_bezan);
            beZanView = (TextView) itemView.findViewById(R.id.textview_bezan_num);
            medalCountView = (TextView) itemView.findViewById(R.id.textview_medal_count);
            lightupNumView = (TextView) itemView.findViewById(R.id.textview_num);
            bottomLine = itemView.findViewById(R.id.view_bottom);

            medalRecyclerView = (NestedRecyclerView) itemView.findViewById(R.id.medalRecyclerView);
            medalLayout = (RelativeLayout) itemView.findViewById(R.id.medal_layout);
            rankLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout_title);
            medalItems = new Items();
            adapter = new MultiTypeAdapter(medalItems);
            medalBinder = new MedalBinder();
            adapter.register(MedalEntity.class, medalBinder);
            medalRecyclerView.setAdapter(adapter);
            // A flow layout wraps medals onto lines. onBindViewHolder resets its line cap on every
            // bind.
            flowLayoutManager = new FlowLayoutManager();
            medalRecyclerView.setLayoutManager(flowLayoutManager);
            medalRecyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 8.0F)));
            // Nested scrolling is off so the medal grid does not join the outer page's nested
            // scroll.
            medalRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}
