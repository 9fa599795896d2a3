/*
 * Binds the profile header at the top of the "me" screen in a multi-type list. It inflates one
 * header layout and fills the avatar, nickname, account line, badges, a promo strip and a
 * horizontal row of counters from the current user. Taps go to the friend, focus, accost and
 * profile-detail screens, or to link tags. A bind runs onBindViewHolder, then initData, which
 * refreshes userInfo and, when a user is found, calls setAvatar, setFocusFansData and setLevelData
 * in turn. State shared across binds lives on the binder: the last holder, the user, the avatar
 * override, the grade helpers and the counter list.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderProxy;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.StateHolder;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.MeNavBinderRegistry;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.model.bean.MeTopShowBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.me.view.adapter.MeTopInfoAdapter;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

public class MeTopBinder extends ItemViewBinder<MeTopBean, MeTopBinder.ViewHolder> implements View.OnClickListener{
    public static final String TAG = "MeTopBinder";
    private Context mContext;
    /**
     * 新版我的主界面
     */
    private boolean newStyle  = true;
    private UserInfo userInfo;
    private String avatar;
    private WealthGrade wealthGrade;//富豪等级信息
    private CharmGrade charmGrade;//魅力等级信息
    private ViewHolder holder;
    private List<MeTopShowBean> topShowBean;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that constructs the binder. The avatar fallback load is sent here instead of running
     * inside the image loader's failure callback.
     */
    private MyHandler mHandler = new MyHandler();
    /**
     * Static nested class, so it holds no reference to the binder. The only message it reacts to
     * is SHOW_AVATAR_LARGE; other what values fall through the switch and are ignored.
     */
    private static class MyHandler extends Handler{

        public static final int SHOW_AVATAR_LARGE = 1;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AVATAR_LARGE:
                    // A message whose obj is not an ObjBean is dropped. A null avatar_large is
                    // turned into an empty string before it is loaded into the stored image view.
                    if (msg.obj instanceof ObjBean) {
                        ObjBean objBean = (ObjBean) msg.obj;
                        ImageLoaderProxy.getInstance().displayDefault(objBean.getIv_image().getContext(), StringUtil2.emptyIfNull(objBean.getAvatar_large()),objBean.getIv_image());
                    }
                    break;
            }
        }

        /**
         * The static handler only sees the Message, so the target image view and the large-avatar
         * address travel together in one Message.obj.
         */
        public static class ObjBean {
            private ImageView iv_image;
            private String avatar_large;

            public String getAvatar_large() {
                return avatar_large;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }

            public ImageView getIv_image() {
                return iv_image;
            }

            public void setIv_image(ImageView iv_image) {
                this.iv_image = iv_image;
            }
        }
    }

    /**
     * mContext is taken from the item view before the null check, so it is already set for the
     * click handlers and level icons even if this bind returns early.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeTopBean item) {
        mContext = holder.itemView.getContext();
        if (item == null) {
            return;
        }
        initData(holder,item);
    }

    /**
     * Each new holder replaces the holder field, so getHolder returns the most recently created
     * one until initData points it at the holder being bound.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.me_top_item, parent, false);
        holder = new ViewHolder(root);
        return holder;
    }

    /**
     * Nothing is drawn when no user can be found: updateUserInfo may leave userInfo null, and then
     * every view keeps what it showed before. Otherwise the holder is filled top to bottom, ending
     * with the avatar frame and a refresh of the whole item.
     */
    private void initData(final MeTopBinder.ViewHolder holder, MeTopBean item) {
        updateUserInfo();//刷新用户信息
        if (null == userInfo) {
            return;
        }
        setAvatar(holder,userInfo);
        holder.tv_nickname.setText(userInfo.getNickname());
        // The account line joins the localized label and the username with a colon. For example,
        // label "ID" and username "12345" give "ID:12345", and a null username gives "ID:".
        holder.tv_ms_id.setText(StateHolder.getStrings().getAccountLabel() + ":" + StringUtil2.emptyIfNull(userInfo.getUsername()));

        // Only the exact string "1" turns the nickname red. Any other value, including null,
        // restores the dark gray, so a reused view loses an earlier red.
        if ("1".equals(userInfo.getIs_red_name_mytop())) {
            holder.tv_nickname.setTextColor(Color.RED);
        } else {
            holder.tv_nickname.setTextColor(Color.parseColor("#333333"));
        }

        setFocusFansData(holder,userInfo);
        // 公会名称，始终隐藏
        boolean isEmptyGroupName = StringParseUtil.isEmpty(userInfo.getGuildname());
        int groupViewVisi = View.GONE;
        if (!isEmptyGroupName) {
            holder.tv_guildname.setText(userInfo.getGuildname());
        }
        holder.tv_guildname.setVisibility(groupViewVisi);

        // The red dot is keyed per logged-in user id and defaults to false. It therefore stays
        // visible until that user taps the header or the edit area, where onClick stores true
        // under the same key.
        if(!PreferenceManager2.getInstance().getBoolean("common_key_me_top_reddot__" + AppSession.getInstance().getUserId(), false)){
            holder.edit_red_new.setVisibility(View.VISIBLE);
        }else{
            holder.edit_red_new.setVisibility(View.GONE);
        }

        if ("1".equals(userInfo.getCrown())) {
            holder.iv_crown.setVisibility(View.VISIBLE);
        } else {
            holder.iv_crown.setVisibility(View.GONE);
        }

        // The promo strip shows only when show_redbag exists with type "1". Its object is stored
        // as the edit view's tag so onClick can open its link, and the else branch clears the tag
        // so a reused view does not keep an old link.
        if (null != item.getShow_redbag() &&"1".equals(item.getShow_redbag().getType())) {
            holder.ll_sub.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().displayDefault(holder.iv_subicon.getContext(), StringUtil2.emptyIfNull(item.getShow_redbag().getIcon()), holder.iv_subicon);
            holder.tv_subtext.setText(StringUtil2.emptyIfNull(item.getShow_redbag().getName()));
            holder.editClickView.setTag(item.getShow_redbag());
        } else {
            holder.ll_sub.setVisibility(View.GONE);
            holder.editClickView.setTag(null);
        }

        // setLevelData writes through the holder field, not the holder passed in here, so the
        // field is pointed at the bound holder before this call.
        this.holder = holder;
        setLevelData();
        // 设置样式
        if (newStyle) {
            holder.rl_item.setBackgroundColor(holder.rl_item.getContext().getResources().getColor(R.color.new_me_index_bg));
        } else {
            holder.rl_item.setBackgroundColor(holder.rl_item.getContext().getResources().getColor(R.color.white));
        }

        // The first two entries of the returned array become the frame values for the header
        // avatar, with "me" passed as the last argument.
        String[] strings = AvatarFrameManager.getInstance().getTopAvatarFrames();
        AvatarFrameManager.getInstance().setAvatarFrame(strings[0],strings[1],holder.civ_avatar,"me");

        ViewHelper.getInstance().refresh(holder.rl_item);

    }

    //设置头像
    private void setAvatar(MeTopBinder.ViewHolder holder, final UserInfo item) {
        // An avatar set through setAvatar(String) wins over the user's small avatar. For example,
        // avatar "a.png" with user avatar "b.png" loads "a.png". If loading fails, the listener
        // queues a second load using avatar_large.
        final String avatar_small = StringUtil2.emptyIfNull(item.getAvatar());
        String imageUri = avatar_small;
        if (StringUtils2.isNotEmpty(avatar)) {
            imageUri = avatar;
        }
        ImageLoaderProxy.getInstance().displayWithFlagAndListener(holder.civ_avatar.getContext(), imageUri, holder.civ_avatar.getAvatarView(), false, new ImageLoadingListener2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                // 加载失败时改用大图
                Logger.debug("imageUri_onLoadingFailed==" + imageUri);
                // item is the user passed into setAvatar, so the fallback large avatar belongs to
                // the same user that was bound, and it goes into the same inner image view.
                MyHandler.ObjBean objBean = new MyHandler.ObjBean();
                objBean.setIv_image(holder.civ_avatar.getAvatarView());
                objBean.setAvatar_large(item.getAvatar_large());
                Message msg = new Message();
                msg.what = MyHandler.SHOW_AVATAR_LARGE;
                msg.obj = objBean;
                mHandler.sendMessage(msg);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


    }

    /**
     * Fills each counter entry's number from the matching user field and chooses compact mode for
     * the counter row. Entries are changed in place, so the same MeTopShowBean objects are reused
     * across binds, and a list given through setTopBean is changed too.
     */
    private void setFocusFansData(MeTopBinder.ViewHolder holder,UserInfo userInfo) {
        if (ListUtils.isEmpty(topShowBean)) {
            // When no list was set, or the list is empty, a built-in default with three entries
            // (types intimacy, accost and following) is parsed and kept for later binds.
            topShowBean = (List<MeTopShowBean>) new GsonParser().parseType("[{\"name\":\"亲密\",\"type\":\"intimacy\",\"tag\":\"mosheng://intimacy_list?type=intimacy\"},{\"name\":\"搭讪\",\"type\":\"accost\",\"tag\":\"mosheng://heart_beat\"},{\"name\":\"关注\",\"type\":\"following\",\"tag\":\"mosheng://intimacy_list?type=focus\"}]", new TypeToken<List<MeTopShowBean>>() {}.getType());
        }
        //是否采用精简数据模式
        boolean isLess = false;
        // simpleNum counts values that are not numeric, and bigNum counts numeric values above
        // 999. Empty or null fields become "0", so they count toward neither.
        int simpleNum = 0;
        int bigNum = 0;
        for(int i=0;i< topShowBean.size();i++) {
            MeTopShowBean bean = topShowBean.get(i);
            //首先根据key给value赋值
            switch (bean.getType()) {
                // Every named case follows one pattern: empty becomes "0", a numeric value over
                // 999 raises bigNum, a non-numeric value raises simpleNum, and the text is stored
                // on the entry.
                case "intimacy":
                    //亲密 intimacy
                    String intimacyNum = userInfo.getIntimacy_num();
                    if (StringUtils2.isEmpty(intimacyNum)) {
                        intimacyNum = "0";
                    }
                    if (StringUtil2.isNumeric(intimacyNum)) {
                        int count = StringParseUtil.parseInt(intimacyNum);
                        if (count > 999) {
                            bigNum++;
                        }
                    } else {
                        simpleNum++;
                    }
                    bean.setNum(intimacyNum);
                    break;
                case "friend":
                    //互粉 friend
                    String friend_num = userInfo.getFriend_num();
                    if (StringUtils2.isEmpty(friend_num)) {
                        friend_num = "0";
                    }

                    if (StringUtil2.isNumeric(friend_num)) {
                        int count = StringParseUtil.parseInt(friend_num);
                        // For friends the stored text is the parsed count plus one, so "5" is
                        // shown as "6". The over-999 test still uses the parsed value, so "999"
                        // shows "1000" without raising bigNum.
                        friend_num = String.valueOf(count + 1);
                        if (count > 999) {
                            bigNum++;
                        }
                    } else {
                        simpleNum++;
                    }
                    bean.setNum(friend_num);
                    break;
                case "accost":
                    //搭讪 accost
                    String me_like_sum = userInfo.getMe_like_sum();
                    if (StringUtils2.isEmpty(me_like_sum)) {
                        me_like_sum = "0";
                    }
                    if (StringUtil2.isNumeric(me_like_sum)) {
                        int count = StringParseUtil.parseInt(me_like_sum);
                        if (count > 999) {
                            bigNum++;
                        }
                    } else {
                        simpleNum++;
                    }
                    bean.setNum(me_like_sum);
                    break;
                case "following":
                    //关注 following
                    String following = userInfo.getFollowing();
                    if (StringUtils2.isEmpty(following)) {
                        following = "0";
                    }
                    if (StringUtil2.isNumeric(following)) {
                        int count = StringParseUtil.parseInt(following);
                        if (count > 999) {
                            bigNum++;
                        }
                    } else {
                        simpleNum++;
                    }
                    bean.setNum(following);
                    break;
                case "followers":
                    //粉丝 followers
                    String followers = userInfo.getFollowers();
                    if (StringUtils2.isEmpty(followers)) {
                        followers = "0";
                    }
                    if (StringUtil2.isNumeric(followers)) {
                        int count = StringParseUtil.parseInt(followers);
                        if (count > 999) {
                            bigNum++;
                        }
                    } else {
                        simpleNum++;
                    }
                    bean.setNum(followers);
                    break;
                // An unknown type shows "0" and changes neither counter.
                default:
                    bean.setNum("0");
                    break;
            }
        }

        // Compact mode needs more than two entries, and then at least two non-numeric values or at
        // least three values above 999. Example: intimacy "1500", accost "2000", following "1200"
        // give bigNum 3, so the row is compact; "1500", "2000", "12" give bigNum 2, so it is not.
        if (topShowBean.size() > 2) {
            if (simpleNum > 1) {
                isLess = true;
            }
            if (bigNum > 2) {
                isLess = true;
            }
        }
        // The mode is set before setNewData hands over the refreshed entries.
        holder.topInfoAdapter.setCompactMode(isLess);
        holder.topInfoAdapter.setNewData(topShowBean);
    }

    /**
     * Reads userInfo and writes through the holder field, so it relies on initData having set both
     * first. The grade helpers are created on the first call and kept.
     */
    private void setLevelData() {
        if (wealthGrade == null) {
            wealthGrade = new WealthGrade();
        }
        if (charmGrade == null) {
            charmGrade = new CharmGrade();
        }
        // isHidden becomes true when any of the three badges gets an icon. The account line is
        // then hidden, and it is shown again when none does.
        boolean isHidden = false;
        // When an honor object is missing, its badge view's visibility is left untouched, so a
        // reused view keeps whatever state an earlier bind gave it.
        if (userInfo.getTuhao_honor() != null) {
            String imgTutu = wealthGrade.getWealthUrl(userInfo.getTuhao_honor().getLevel());
            if (StringUtils2.isNotEmpty(imgTutu)) {
                holder.imageViewTuHao.setVisibility(View.VISIBLE);
                ImageLoaderProxy.getInstance().displayDefault(mContext, imgTutu, holder.imageViewTuHao);
                isHidden = true;
            } else {
                holder.imageViewTuHao.setVisibility(View.GONE);
            }
        }

        if (userInfo.getCharm_honor() != null) {
            // The charm icon is looked up by both level and gender, so two users at the same level
            // may get different icons.
            String imgMeili = charmGrade.getCharmUrl(userInfo.getCharm_honor().getLevel(), userInfo.getGender());
            if (StringUtils2.isNotEmpty(imgMeili)) {
                holder.imageViewMeiLi.setVisibility(View.VISIBLE);
                ImageLoaderProxy.getInstance().displayDefault(mContext, imgMeili, holder.imageViewMeiLi);
                isHidden = true;
            } else {
                holder.imageViewMeiLi.setVisibility(View.GONE);
            }
        }

        if (userInfo.getXingguang() != null) {
            String myXingGuangIcon = userInfo.getXingguang().getIcon();
            if (StringUtils2.isNotEmpty(myXingGuangIcon)) {
                holder.imageViewXingGuang.setVisibility(View.VISIBLE);
                // The star badge uses the animated loader, unlike the two grade icons above.
                ImageLoaderProxy.getInstance().displayAnimated(mContext, myXingGuangIcon, holder.imageViewXingGuang, 200);
                isHidden = true;
            } else {
                holder.imageViewXingGuang.setVisibility(View.GONE);
            }

        }

        if (isHidden) {
            holder.tv_ms_id.setVisibility(View.GONE);
        } else {
            holder.tv_ms_id.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Points the holder field at a given holder. setLevelData and getHolder use whichever holder
     * was set last.
     */
    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Replaces the counter list, which the next setFocusFansData fills and shows. A null or empty
     * list makes it fall back to the built-in default.
     */
    public void setTopBean(List<MeTopShowBean> topShowBean) {
        this.topShowBean = topShowBean;
    }

    public ViewHolder getHolder() {
        return holder;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Sets an address that setAvatar(holder, item) prefers over the user's own avatar. It takes
     * effect on the next bind.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Keeps userInfo when it is already the same object as the application's current user.
     * Otherwise it takes the current user if that user has a username, else the cached user for
     * the session id, else the current user again, which may be null or lack a username.
     */
    private void updateUserInfo() {
        if (this.userInfo != null && this.userInfo == ApplicationBase.getCurrentUserInfo()) return;
        if (ApplicationBase.getCurrentUserInfo() !=null && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getUsername())) {
            this.userInfo = ApplicationBase.getCurrentUserInfo();
        } else {
            // Reached when the application-level user is null or has an empty username. The cache
            // is then read by the logged-in session's user id.
            this.userInfo = new UserCacheManager().getUserInfo(AppSession.getInstance().getUserId());
            if (this.userInfo == null) {
                this.userInfo =  ApplicationBase.getCurrentUserInfo();
            }
        }
    }

    /**
     * Uses mContext, so it must run after onBindViewHolder has set it. Callers pass "friend" or
     * "focus" as the name extra.
     */
    private void gotoFriendsActivity(String name) {
        Intent intent = new Intent(mContext, FriendsActivity.class);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }

    /**
     * One listener serves the clickable header views that the holders register. Most cases send an
     * analytics event before opening their screen; a promo link on edit_click opens without one.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            //互粉
            case R.id.tv_friends:
            case R.id.friends_ll:
                AnalyticsEvents.onEvent(AnalyticsEvents.meHy);
                gotoFriendsActivity("friend");
                break;
            //关注
            case R.id.tv_focus:
            case R.id.focus_ll:
                AnalyticsEvents.onEvent(AnalyticsEvents.meGuanzhu);
                gotoFriendsActivity("focus");
                break;
            //搭讪
            case R.id.tv_accost:
            case R.id.accost_ll:
                AnalyticsEvents.onEvent(AnalyticsEvents.meFs);
                Intent intent = new Intent(v.getContext(), HeartListActivity.class);
                mContext.startActivity(intent);
                break;
            //修改资料
            case R.id.rel_bg:
                // Tapping the header area clears the red dot for this user and opens profile
                // detail, but only once a user has been loaded. With no user nothing happens, and
                // the dot is not cleared either.
                if (null != userInfo) {
                    PreferenceManager2.getInstance().putBoolean("common_key_me_top_reddot__" + AppSession.getInstance().getUserId(),true);
                    AnalyticsEvents.onEvent(AnalyticsEvents.meZly);
                    UserInfoDetailLauncher.startUserInfoDetail(mContext, userInfo.getUserid());
                }
                break;
            // The dot is cleared first, so any tap here marks it seen. A promo tag with a
            // non-empty click_tag opens that link and returns without the event; otherwise the tap
            // goes to profile detail, as rel_bg does.
            case R.id.edit_click:
                PreferenceManager2.getInstance().putBoolean("common_key_me_top_reddot__" + AppSession.getInstance().getUserId(),true);
                if(v.getTag() instanceof VisitorNewCountBean.ShowRedbag){
                    VisitorNewCountBean.ShowRedbag showredbag = (VisitorNewCountBean.ShowRedbag) v.getTag();
                    if (StringUtils2.isNotEmpty(showredbag.getClick_tag())) {
                        ConfigResponseParser.openLink(showredbag.getClick_tag(), v.getContext());
                        return;
                    }
                }
                if (null != userInfo) {
                    AnalyticsEvents.onEvent(AnalyticsEvents.meZly);
                    UserInfoDetailLauncher.startUserInfoDetail(mContext, userInfo.getUserid());
                }
                break;
                default:break;
        }
    }
    /**
     * Inner rather than static, so it can register the enclosing binder as click listener and read
     * newStyle. It finds all its views once, sets up the counter row and the nav grid, and loads
     * the nav entries during construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;// 整个ITEM

        private LinearLayout ll_sub;
        private TextView tv_subtext;
        private ImageView iv_subicon;
        private ImageView iv_crown;

        //Nav
        private static final int SPAN_COUNT = 4;

        /**
         * Holds the last parsed nav list and is exposed through getMeNavBeanLists. It stays null
         * when the stored JSON is empty.
         */
        private ArrayList<MeNavBean> meNavBeanLists;
        private RecyclerView recyclerView_nav;
        /**
         * Backing list of navAdapter. initNav clears and refills this same object, so the adapter
         * sees the new entries without being replaced.
         */
        private Items oldNavItems = new Items();
        private MultiTypeAdapter navAdapter;
        private Gson mGson = new Gson();

        private  LinearLayout friends_ll;
        private  LinearLayout focus_ll;
        private  LinearLayout accost_ll;
        private TextView tv_accost,
                tv_friends,
                tv_focus;// 搭讪、互相关注、我关注
        private ImageView edit_red_new;
        private AvatarFrameLoadView civ_avatar; // 头像
        private TextView tv_nickname; // 昵称
        private TextView tv_ms_id; // 用户ID
        private TextView tv_guildname;// 公会名称
        private View statusBarTintView; // 状态栏占位View
        private RelativeLayout rel_bg;

        private View editClickView;

        private TextView
                tv_focus_info,
                tv_friend_info,
                tv_accost_info;

        private ImageView imageViewTuHao;// 富豪等级
        private ImageView imageViewMeiLi;// 魅力等级
        private ImageView imageViewXingGuang;// 星光

        private TextView textViewFansNumberAdd;

        private RecyclerView info_rv;

        private MeTopInfoAdapter topInfoAdapter;

        private View view_divider;

        private View accost_view_divider;


        /**
         * Order matters here: initNavRecycler must run before initNav, because initNav uses the
         * navAdapter and the grid layout manager that it creates.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_sub = itemView.findViewById(R.id.ll_sub);
            tv_subtext = itemView.findViewById(R.id.tv_subtext);
            iv_subicon = itemView.findViewById(R.id.iv_subicon);
            iv_crown = itemView.findViewById(R.id.iv_crown);

            tv_accost = itemView.findViewById(R.id.tv_accost);
            rl_item = itemView.findViewById(R.id.rl_item);
            tv_focus = itemView.findViewById(R.id.tv_focus);
            tv_friends = itemView.findViewById(R.id.tv_friends);
            rel_bg = itemView.findViewById(R.id.rel_bg);
            // The header background, the three counter containers and the edit area all send their
            // taps to the binder's onClick.
            rel_bg.setOnClickListener(MeTopBinder.this);

            friends_ll = itemView.findViewById(R.id.friends_ll);
            focus_ll = itemView.findViewById(R.id.focus_ll);
            accost_ll = itemView.findViewById(R.id.accost_ll);
            friends_ll.setOnClickListener(MeTopBinder.this);
            focus_ll.setOnClickListener(MeTopBinder.this);
            accost_ll.setOnClickListener(MeTopBinder.this);

            edit_red_new = itemView.findViewById(R.id.edit_red_new);
            civ_avatar = itemView.findViewById(R.id.civ_avatar);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_guildname = itemView.findViewById(R.id.tv_guildname);
            tv_ms_id = itemView.findViewById(R.id.tv_ms_id);
            recyclerView_nav = itemView.findViewById(R.id.recyclerView_nav);
            statusBarTintView = itemView.findViewById(R.id.statusBarTintView);
            tv_focus_info = itemView.findViewById(R.id.tv_focus_info);
            tv_accost_info = itemView.findViewById(R.id.tv_accost_info);
            imageViewTuHao = itemView.findViewById(R.id.imageView_tuhao);
            imageViewMeiLi = itemView.findViewById(R.id.imageView_meili);
            imageViewXingGuang = itemView.findViewById(R.id.imageView_xingguang);
            textViewFansNumberAdd = itemView.findViewById(R.id.textView_fans_number_add);
            editClickView = itemView.findViewById(R.id.edit_click);
            editClickView.setOnClickListener(MeTopBinder.this);
            view_divider = itemView.findViewById(R.id.view_divider);

            tv_friend_info = itemView.findViewById(R.id.tv_friend_info);

            accost_view_divider = itemView.findViewById(R.id.accost_view_divider);

            // Counters scroll horizontally. Change animations are off so rows updated with new
            // numbers do not flash, and nested scrolling is off for this inner list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(),RecyclerView.HORIZONTAL,false);
            info_rv = itemView.findViewById(R.id.info_rv);
            info_rv.setLayoutManager(linearLayoutManager);
            if (info_rv.getItemAnimator() != null) {
                ((SimpleItemAnimator) info_rv.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            info_rv.setNestedScrollingEnabled(false);

            // Starts with an empty list; setFocusFansData supplies the entries and the compact
            // mode on each bind.
            topInfoAdapter = new MeTopInfoAdapter(R.layout.item_me_top_info, new ArrayList<MeTopShowBean>());
            topInfoAdapter.bindToRecyclerView(info_rv);
            // Tapping a counter opens its tag as a link when the tag is non-empty. Entries with an
            // empty tag ignore the tap.
            topInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MeTopShowBean topShowBean = (MeTopShowBean) adapter.getData().get(position);
                    if (StringUtils2.isNotEmpty(topShowBean.getTag())) {
                        ConfigResponseParser.openLink(topShowBean.getTag(), view.getContext());
                    }
                }
            });

            // Sizes the placeholder view to the status bar height so the header content starts
            // below the status bar.
            ActivityHelper.StatusBarUtils.setBarHeight(statusBarTintView);
            initNavRecycler();
            initNav();

            // newStyle is true as declared, so the nav gets me_top_nav_bg. The same flag picks the
            // header background color in initData.
            if (newStyle) {
                recyclerView_nav.setBackgroundResource(R.drawable.me_top_nav_bg);
            } else {
                recyclerView_nav.setBackgroundResource(R.drawable.me_index_top_bg);
            }
        }
        /**
         * 初始化nav数据
         */
        private void initNav() {
            // Built-in nav list, used when nothing has been stored under
            // common_ME_CENTER_LIST_NAV. It holds four entries, each with icon, text, type and
            // tag.
            String mDefault_ME_CENTER_LIST  = "[{\"icon\":\"http:\\/\\/img.cdn.example\\/app\\/icon\\/my_cp_icon1.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},{\"icon\":\"http:\\/\\/img.cdn.example\\/app\\/icon\\/my_guard_icon1.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},{\"icon\":\"http:\\/\\/img.cdn.example\\/app\\/icon\\/my_integral_icon1.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城&default=goods\"},{\"icon\":\"http:\\/\\/img.cdn.example\\/app\\/icon\\/my_recharge_icon1.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}]";
            // A stored value wins over the default. A stored empty string skips parsing and leaves
            // the nav empty, and malformed JSON makes Gson throw from the constructor.
            String me_center_nav_list = PreferenceManager2.getInstance().getString("common_ME_CENTER_LIST_NAV", mDefault_ME_CENTER_LIST);
            if (!TextUtils.isEmpty(me_center_nav_list)) {
                meNavBeanLists = mGson.fromJson(me_center_nav_list, new TypeToken<ArrayList<MeNavBean>>() {}.getType());
                // A null or empty parse result leaves the adapter's current items as they are.
                if (meNavBeanLists != null && meNavBeanLists.size() > 0) {
                    Items newNavItems = new Items();
                    newNavItems.addAll(meNavBeanLists);
                    // After DiffCallback.a receives the old items, the new items and the adapter,
                    // oldNavItems is cleared and refilled with the new entries. It then matches
                    // what was passed and is the old side for any later call.
                    DiffCallback.a(oldNavItems, newNavItems, navAdapter);
                    oldNavItems.clear();
                    oldNavItems.addAll(newNavItems);
                    //重置布局列数
                    RecyclerView.LayoutManager layoutManager = recyclerView_nav.getLayoutManager();
                    // The span count is set to the entry count so all entries share one row. For
                    // example, the four default entries give four columns, and five stored entries
                    // would give five.
                    if (layoutManager instanceof GridLayoutManager) {
                        ((GridLayoutManager) layoutManager).setSpanCount(oldNavItems.size());
                    }
                }
            }
        }
        /**
         * 初始化nav
         */
        private void initNavRecycler() {
            // The adapter wraps oldNavItems directly and is handed to MeNavBinderRegistry before
            // it is attached.
            navAdapter = new MultiTypeAdapter(oldNavItems);
            MeNavBinderRegistry.registerMeNavBinder(navAdapter);
            // SPAN_COUNT 4 is only the starting column count; initNav replaces it with the number
            // of loaded entries.
            GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
            recyclerView_nav.setLayoutManager(manager);
            recyclerView_nav.setAdapter(navAdapter);
            recyclerView_nav.setHasFixedSize(true);
            // 取消局部刷新的闪烁动画效果
            if (recyclerView_nav.getItemAnimator() != null) {
                ((SimpleItemAnimator) recyclerView_nav.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }

        /**
         * Returns the same adapter whose backing list initNav fills, so outside code works on the
         * live nav entries.
         */
        public MultiTypeAdapter getNavAdapter() {
            return navAdapter;
        }

        public ArrayList<MeNavBean> getMeNavBeanLists() {
            return meNavBeanLists;
        }
    }
}
