/*
 * Builds the "me" page as one RecyclerView list: a header bean, an optional avatar-verify prompt,
 * an optional task-reward card, then menu entries parsed from a JSON preference.
 * VisitorNewCountTask replies arrive in doAfterAscTask, which updates the task card and then, on
 * the main thread, recounts every badge into redPointCount and stores that total under a per-user
 * key. Sign-in info is applied first from a per-user cache and then from GetSignInfoAsyncTask, and
 * it is patched into the signin menu entry. EventBus events and an RxEventBus channel patch menu
 * beans in place and then notify the adapter. The fields items, menuGroups, redPointCount,
 * taskReward and signInInfo are shared by these paths. onCreateView must run initViews before
 * refreshMenuItems, because the adapter and topBinder are created there.
 */
package com.obdario.me.view.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.kwad.sdk.R;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.asynctask.GetSignInfoAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.constants.Counters;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.MeTabRedPointHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.ToastView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.me.asynctask.VisitorNewCountTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeMenuListBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.model.bean.MeTopShowBean;
import com.obdario.me.model.bean.TaskRewardBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.binder.MeMenuBinder;
import com.obdario.me.model.binder.MeMenuEmptyBinder;
import com.obdario.me.model.binder.MeMenuListBinder;
import com.obdario.me.model.binder.MeTopBinder;
import com.obdario.me.model.binder.MyCommonSpaceBinder;
import com.obdario.me.model.binder.TaskMenuBinder;
import com.obdario.me.model.binder.VerifyMenuBinder;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.nobility.NobilityHolder;
import com.obdario.user.model.MyNobilityInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AscTaskCallback because every VisitorNewCountTask here is built with this fragment as
 * its callback. The onClick override has an empty body.
 */
@EventBusEnabled
public class MeFragment extends BaseLazyFragment implements AscTaskCallback, View.OnClickListener {
    /**
     * Codes matched in onMessageEvent's switch. This one only redraws the whole list.
     */
    private static final String me_EVENT_CODE_004 = "me_EVENT_CODE_004";
    /**
     * 签到成功通知
     */
    private static final String me_EVENT_CODE_005 = "me_EVENT_CODE_005";

    /**
     * The payload is a MyNobilityInfo, whose icon and level are copied onto the nobility and visit
     * menu entries.
     */
    private static final String me_EVENT_CODE_011 = "me_EVENT_CODE_011";

    /**
     * The payload is a String icon image for the ring menu entry.
     */
    private static final String me_EVENT_CODE_012 = "me_EVENT_CODE_012";

    /**
     * Only refreshes the nav adapter inside the header holder, and only when that holder exists.
     */
    private static final String me_EVENT_CODE_013 = "me_EVENT_CODE_013";

    /**
     * 获取新访客个数
     */
    private static final String cp_EVENT_CODE_005 = "cp_EVENT_CODE_005";

    /**
     * 获取新访客个数
     */
    private static final String cp_EVENT_CODE_031 = "cp_EVENT_CODE_031";

    /**
     * Tag passed to Logger.debug calls in this class.
     */
    private static final String TAG = "MeFragment";
    /**
     * From here on, the string values differ from the constant names. onMessageEvent switches on
     * the value, so a sender must post the value string for the case to match.
     */
    private static final String me_EVENT_CODE_017 = "EVENT_CODE_0111";
    private static final String me_EVENT_CODE_019 = "EVENT_CODE_0180";
    /**
     * Handled only for String data. Only "all" does something: it clears the header's show_redbag
     * and redraws the list.
     */
    private static final String me_EVENT_CODE_RED_REFRESH = "EVENT_CODE_0067";
    /**
     * Acts only when the event carries non-null data and the top binder currently holds a
     * non-empty avatar. The avatar is then cleared and the list is redrawn.
     */
    private static final String me_EVENT_CODE_REFRESH_MEAVATAR = "EVENT_CODE_0159";//刷新顶部头像
    /**
     * Makes updateVerifyMenu recompute whether the avatar-verify prompt is shown.
     */
    private static final String nearby_EVENT_CODE_002 = "nearby_EVENT_CODE_002";

    private View statusBarView;
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    private ToastView toastView;
    /**
     * Backing list passed to MultiTypeAdapter in initRecyclerView. refreshMenuItems diffs against
     * it, then clears and refills it, so the adapter keeps working on this same Items object.
     */
    private Items items = new Items();
    /**
     * Set to half of the offset passed to the refresh listener's X4 callback.
     */
    private int headerOffset;
    private NestedScrollView scrollView;
    private Toolbar toolbar;
    private View titleAlphaView;
    private Gson gson = new Gson();
    /**
     * Starts at 0 and is only logged by the refresh listener.
     */
    private int scrollY = 0;
    /**
     * Always the first item of a rebuilt list. Its show_redbag value comes from each visitor-count
     * reply and is cleared by the red-refresh event.
     */
    private MeTopBean topBean = new MeTopBean();
    /**
     * Created in initRecyclerView. getHolder() may return null, so every path that reaches the nav
     * list checks it first.
     */
    MeTopBinder topBinder;
    /**
     * Initialised to true and never reassigned in this class. It selects background colours, wraps
     * each menu group into one MeMenuListBean row, and removes hidden entries during rebuilds.
     */
    private boolean isTabMode = true;
    /**
     * me页
     */
    private TaskRewardBean taskReward = null;
    /**
     * Parser shared by the task-card comparison and the cached header info.
     */
    private GsonParser json = new GsonParser();
    /**
     * Last non-null sign-in result. While it is null, refreshMenuItems hides signin entries. The
     * first non-null result makes applySignInInfo rebuild the menus.
     */
    private SignInfoResultBean signInInfo;
    /**
     * Date string ("yyyy-MM-dd") taken at the last loadSignInInfo call. onResume compares it with
     * today to decide whether to reload.
     */
    private String currentDate;
    /**
     * Channel handle from registerRxBus. It is kept so onDestroy can unregister the same
     * observable.
     */
    private Observable<EventMsg> rxBusObservable;
    /**
     * False until the first onResume finishes. While false, refreshMenuItems and onResume's cached
     * branch skip reportTaskReward.
     */
    private boolean hasResumed = false;

    /**
     * Badge total. updateRedPoints resets it to zero, and each badge helper adds one per entry
     * that shows a badge. It is persisted per user in doAfterAscTask and in the RxEventBus case
     * 1000.
     */
    private int redPointCount;

    /**
     * Sends one analytics event whose common_key is the "type" parameter that
     * ConfigResponseParser.findUrlParam extracts from hot_tag. A null card, or no value from
     * either tag, sends nothing.
     */
    private void reportTaskReward(TaskRewardBean taskReward) {
        if (taskReward == null) {
            return;
        }
        String common_key = "";
        if (StringUtils2.isNotEmpty(taskReward.getHot_tag())) {
            common_key = ConfigResponseParser.findUrlParam(taskReward.getHot_tag(), "type");
        }
        // button_tag is consulted only when hot_tag is empty or yielded no "type" value, so
        // hot_tag wins whenever both carry one.
        if (StringUtils2.isNotEmpty(taskReward.getButton_tag()) && StringUtils2.isEmpty(common_key)) {
            common_key = ConfigResponseParser.findUrlParam(taskReward.getButton_tag(), "type");
        }
        if (StringUtils2.isEmpty(common_key)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("common_key", common_key);
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.meBannerType, params);
    }

    /**
     * Searches menuGroups from the last refreshMenuItems, not items. It returns the first bean, in
     * group order, whose type equals the argument. A blank type, a null or empty menuGroups, or no
     * match gives null. Callers change the returned bean and then notify the adapter themselves.
     */
    private MeMenuBean findMenuByType(String type) {
        if (StringUtils2.isBlank(type)) {
            return null;
        }
        if (ListUtils.isNotEmpty(menuGroups)) {
            for (int i = 0; i < menuGroups.size(); i++) {
                List<MeMenuBean> menus = menuGroups.get(i);
                for (int j = 0; j < menus.size(); j++) {
                    MeMenuBean menu = menus.get(j);
                    if (!TextUtils.isEmpty(menu.getType()) && StringUtils2.nullToEmpty(type).equals(menu.getType())) {
                        return menu;
                    }
                }
            }
        }
        return null;

    }

    /**
     * Records today's date first, even when the sign-in entrance is off. When the after-config
     * flag is "1", it marks the session state 1 and starts the request. Success goes to
     * applySignInInfo. Failure is handled in the error callback below.
     */
    private void loadSignInInfo() {
        currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        // 签到入口
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            // While the state stays 1, onResume skips reloading for the rest of the same day.
            // Success never resets it.
            AppSession.getInstance().setState(1);
            new GetSignInfoAsyncTask(new AsyncTaskCallback<SignInfoResultBean>() {
                @Override
                public void doAfterAscTaskSuccess(SignInfoResultBean result) {
                    applySignInInfo(result);
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    // Resetting to 0 makes the next onResume try again.
                    AppSession.getInstance().setState(0);
                    // Once a result has been applied, a later failure leaves the entry showing the
                    // older data.
                    if (signInInfo == null) {
                        if (ListUtils.isNotEmpty(items)) {
                            for (int i = 0; i < items.size(); i++) {
                                Object item = items.get(i);
                                if (item instanceof MeMenuBean) {
                                    MeMenuBean meMenuBean = (MeMenuBean) item;
                                    if ("signin".equals(meMenuBean.getType())) {
                                        meMenuBean.setItemHide(true);
                                        // i is the row in items. The standalone bean is redrawn
                                        // and the scan stops at the first signin entry found.
                                        adapter.notifyItemChanged(i);
                                        // This break exits the outer loop, so a standalone signin
                                        // entry ends the whole search.
                                        break;
                                    }
                                } else if (item instanceof MeMenuListBean) {
                                    MeMenuListBean listBean = (MeMenuListBean) item;
                                    if (listBean.getMeMenuBeanList() != null && listBean.getMeMenuBeanList().size() > 0) {
                                        for (MeMenuBean bean : listBean.getMeMenuBeanList()) {
                                            if ("signin".equals(bean.getType())) {
                                                bean.setItemHide(true);
                                                adapter.notifyItemChanged(i);
                                                // This break leaves only the card's inner for-each.
                                                // The outer loop continues, so signin entries in
                                                // later cards are hidden too.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }).executeTask(new String[0]);
        }
    }

    /**
     * Reapplies the JSON that applySignInInfo saved under KEY_GET_SIGNIN_INFO in the per-user
     * AfterConfigStore, so the entry can show before the network reply. Nothing happens when the
     * stored string is blank or the entrance flag is not "1".
     */
    private void restoreSignInFromCache() {
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            AfterConfigStore store = AfterConfigStore.getInstance(AppSession.getInstance().getUserId());
            String signInFormatSet = store.getString("KEY_GET_SIGNIN_INFO");
            if (!StringUtil2.isBlank(signInFormatSet)) {
                SignInfoResultBean resultBean = new GsonParser().fromJson(signInFormatSet, SignInfoResultBean.class);
                applySignInInfo(resultBean);
            }
        }
    }

    /**
     * Returns the bean unchanged when any one of title, icon, hot_tag, desc, button_tag or button
     * is non-empty. A bean with all six empty is treated like no card and becomes null.
     */
    private TaskRewardBean validateTaskReward(TaskRewardBean rewardBean) {
        if (rewardBean == null) {
            return null;
        }
        if (StringUtils2.isNotEmpty(rewardBean.getTitle())) {
            return rewardBean;
        }
        if (StringUtils2.isNotEmpty(rewardBean.getIcon())) {
            return rewardBean;
        }
        if (StringUtils2.isNotEmpty(rewardBean.getHot_tag())) {
            return rewardBean;
        }
        if (StringUtils2.isNotEmpty(rewardBean.getDesc())) {
            return rewardBean;
        }
        if (StringUtils2.isNotEmpty(rewardBean.getButton_tag())) {
            return rewardBean;
        }
        if (StringUtils2.isNotEmpty(rewardBean.getButton())) {
            return rewardBean;
        }
        return null;
    }

    /**
     * Accumulates new visitors per user. A positive "new" value is added to the stored total, and
     * its image becomes the stored visitor header. The menu then shows the stored header and
     * total. Example: stored 3, reply "2" → stored 5, newCount 5, and one badge counted.
     */
    private void updateVisitorMenu(VisitorNewCountBean visitorNewCountBean, MeMenuBean visitMenu) {
        if (!TextUtils.isEmpty(visitorNewCountBean.getVisitme().get_new())) {
            // Integer.parseInt throws NumberFormatException for a non-numeric string. A zero or
            // negative number leaves the stored total unchanged, and this method never lowers it.
            int num = Integer.parseInt(visitorNewCountBean.getVisitme().get_new());
            if (num > 0) {
                int count = PreferenceUtils.getInt("visitor_new_count" + AppSession.getInstance().getUserId(), 0);
                PreferenceUtils.putInt("visitor_new_count" + AppSession.getInstance().getUserId(), num + count);
                PreferenceManager2.getInstance().putString("visitor_header" + AppSession.getInstance().getUserId(), visitorNewCountBean.getVisitme().getImage());
            }
        }
        visitMenu.setVisitorHeader(PreferenceManager2.getInstance().getString("visitor_header" + AppSession.getInstance().getUserId(), ""));
        int visit_count = PreferenceUtils.getInt("visitor_new_count" + AppSession.getInstance().getUserId(), 0);
        visitMenu.setNewCount(visit_count);
        if (visit_count > 0) {
            redPointCount++;
        }
    }

    /**
     * Recomputes the badge total from zero. The top red dot counts first, then each menu entry and
     * each nav entry that ends up showing a badge. Callers read redPointCount only after this
     * returns.
     */
    private void updateRedPoints(VisitorNewCountBean visitorNewCountBean) {
        redPointCount = 0;
        checkMeTopRedDot();
        updateMenuRedPoints(visitorNewCountBean);
        updateNavRedPoints(visitorNewCountBean);
    }

    /**
     * Counts one badge until the per-user flag is stored as true. With no stored value, the
     * default false counts it.
     */
    private void checkMeTopRedDot() {
        boolean isShow = PreferenceManager2.getInstance().getBoolean("common_key_me_top_reddot__" + AppSession.getInstance().getUserId(), false);
        if (!isShow) {
            redPointCount++;
        }
    }

    /**
     * Menu groups parsed from the my_menu_new preference on every refreshMenuItems. The field is
     * only replaced when that preference is non-empty. In tab mode, hidden entries are removed
     * from these lists during the rebuild.
     */
    ArrayList<ArrayList<MeMenuBean>> menuGroups;

    /**
     * Sets each known menu type's badge from the matching reply field and counts it. Types outside
     * the switch keep their current state. A null or empty menuGroups changes nothing.
     */
    private void updateMenuRedPoints(VisitorNewCountBean visitorNewCountBean) {
        if (menuGroups != null && menuGroups.size() > 0) {
            for (int i = 0; i < menuGroups.size(); i++) {
                List<MeMenuBean> meMenuList = menuGroups.get(i);
                for (int j = 0; j < meMenuList.size(); j++) {
                    MeMenuBean meMenuBean = meMenuList.get(j);
                    if (!TextUtils.isEmpty(meMenuBean.getType())) {
                        switch (meMenuBean.getType()) {
                            case "verify":
                                // These threshold keys (red_point_verify, red_point_feedback,
                                // red_point_nobility, super_name_red, red_point_settings,
                                // red_point_share, red_point_task) have no user id appended,
                                // unlike the visitor, prop and marry keys.
                                setRedPointIfNew(
                                        meMenuBean,
                                        "red_point_verify",
                                        visitorNewCountBean.getVerify()
                                );

                                break;
                            case "feedback":
                                setRedPointIfNew(
                                        meMenuBean,
                                        "red_point_feedback",
                                        visitorNewCountBean.getFeedback()
                                );

                                break;
                            case "nobility":
                                setRedPointIfNew(
                                        meMenuBean,
                                        "red_point_nobility",
                                        visitorNewCountBean.getNobility()
                                );
                                // A blank default tag keeps whatever tag the bean already has.
                                if (!StringUtils2.isBlank(visitorNewCountBean.getNobility_default_tag())) {
                                    meMenuBean.setTag(visitorNewCountBean.getNobility_default_tag());
                                }
                                // NobilityHolder.info is used once: its icon and level go onto the
                                // nobility and visit entries, then it is set to null so later
                                // replies do not apply it again.
                                if (NobilityHolder.info != null) {
                                    if (!StringUtils2.isBlank(NobilityHolder.info.getImg_info())) {
                                        meMenuBean.setSubicon(NobilityHolder.info.getImg_info());
                                    }
                                    meMenuBean.setNobility_level(NobilityHolder.info.getNobility_level());
                                    MeMenuBean visitMenu = findMenuByType("visit");
                                    if (visitMenu != null)
                                        visitMenu.setNobility_level(NobilityHolder.info.getNobility_level());

                                    NobilityHolder.info = null;
                                }
                                break;
                            case "super_name":
                                setRedPointIfNew(
                                        meMenuBean,
                                        "super_name_red",
                                        visitorNewCountBean.getSuper_name()
                                );
                                // The sub icon is reset from the current user's super number level
                                // on every reply.
                                meMenuBean.setSubicon(SuperNumberIconHelper.getInstance().getSuperNumIconUrl(ApplicationBase.getCurrentUserInfo().getSuper_num_level()));
                                break;
                            case "settings":
                                setRedPointIfNew(
                                        meMenuBean,
                                        "red_point_settings",
                                        visitorNewCountBean.getSettings()
                                );

                                break;
                            case "share":
                                setRedPointIfNew(
                                        meMenuBean,
                                        "red_point_share",
                                        visitorNewCountBean.getShare()
                                );
                                // With no share_sub, the previous sub icon and text stay on the
                                // bean. Null fields inside it become empty strings.
                                if (visitorNewCountBean != null && visitorNewCountBean.getShare_sub() != null) {
                                    meMenuBean.setSubicon(StringUtil2.nullToEmpty(visitorNewCountBean.getShare_sub().getSubicon()));
                                    meMenuBean.setSubtext(StringUtil2.nullToEmpty(visitorNewCountBean.getShare_sub().getSubtext()));

                                }
                                break;
                            case "task":
                                setRedPointIfNew(
                                        meMenuBean,
                                        "red_point_task",
                                        visitorNewCountBean.getTask()
                                );
                                // A null or empty task list keeps the list already on the bean.
                                if (visitorNewCountBean.getTasklist() != null && visitorNewCountBean.getTasklist().size() > 0) {
                                    meMenuBean.setTasklist(visitorNewCountBean.getTasklist());
                                }
                                break;
                            case "visit":
                                updateVisitorMenu(visitorNewCountBean, meMenuBean);
                                break;
                            case "prop_shop":
                                // Prop badges use a per-user key plus the seen/max scheme in
                                // setPropsRedPoint. updateGoodsMenu then decides whether the
                                // new-goods payload is attached.
                                setPropsRedPoint(meMenuBean, "props_stone_red" + AppSession.getInstance().getUserId(), visitorNewCountBean.getProp_shop());
                                updateGoodsMenu(meMenuBean, visitorNewCountBean, "props_stone_red" + AppSession.getInstance().getUserId());
                                break;
                            case "marry":
                                // The marry count arrives as a string and parseIntOrZero converts
                                // it.
                                if (visitorNewCountBean.getMarry_new() != null) {
                                    setRedPointIfNew(
                                            meMenuBean,
                                            "marry_red" + AppSession.getInstance().getUserId(),
                                            StringUtil2.parseIntOrZero(visitorNewCountBean.getMarry_new().getMarry())
                                    );
                                    updateMarryMenu(meMenuBean, visitorNewCountBean, "marry_red" + AppSession.getInstance().getUserId());
                                } else {
                                    // Without marry_new, the badge is compared with 0, so for any
                                    // stored count of 0 or more it clears. The bean's marry
                                    // payload is not touched on this path.
                                    setRedPointIfNew(meMenuBean, "marry_red" + AppSession.getInstance().getUserId(), 0);
                                }
                            default:
                                break;
                        }
                    }
                }
            }
        }

    }

    //导航的小红点
    private void updateNavRedPoints(VisitorNewCountBean visitorNewCountBean) {
        //添加Nav的reddot
        if (topBinder.getHolder() != null && topBinder.getHolder().getMeNavBeanLists() != null && topBinder.getHolder().getMeNavBeanLists().size() > 0) {
            // Nav entries are reached through the header holder, so nav badges are only updated
            // once that holder exists. Each shown nav badge adds to redPointCount just like a menu
            // badge.
            for (int i = 0; i < topBinder.getHolder().getMeNavBeanLists().size(); i++) {
                MeNavBean meNavBean = topBinder.getHolder().getMeNavBeanLists().get(i);
                if (!TextUtils.isEmpty(meNavBean.getType())) {
                    switch (meNavBean.getType()) {
                        case "income":
                            setNavRedPoint(
                                    meNavBean,
                                    "visitor_new_income",
                                    visitorNewCountBean.getIncome()
                            );
                            break;
                        case "payment":
                            setNavRedPoint(
                                    meNavBean,
                                    "visitor_new_payment",
                                    visitorNewCountBean.getPayment()
                            );
                            break;
                        case "watchman":
                            setNavRedPoint(
                                    meNavBean,
                                    "visitor_new_watchman",
                                    visitorNewCountBean.getWatchman()
                            );
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * In tab mode the first result rebuilds the list, whose hidden signin item was removed. Then
     * this only updates signin items already in items, and stops at the first match in each entry.
     * A null result changes no item but still overwrites the cache.
     */
    private void applySignInInfo(SignInfoResultBean resultBean) {
        if (resultBean != null) {
            // Read before signInInfo is overwritten, so only the first non-null result triggers
            // the rebuild.
            boolean firstSignInInfo = signInInfo == null;
            signInInfo = resultBean;
            if (isTabMode && firstSignInInfo) {
                refreshMenuItems();
                // A rebuilt verify prompt is always created visible. updateVerifyMenu re-hides it,
                // for example when a task card is present.
                updateVerifyMenu();
            }
            if (ListUtils.isNotEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (item instanceof MeMenuBean) {
                        MeMenuBean meMenuBean = (MeMenuBean) item;
                        if ("signin".equals(meMenuBean.getType())) {
                            meMenuBean.setSigninInfoBean(resultBean);
                            // Unhiding matters for entries that an earlier failed request had
                            // hidden.
                            meMenuBean.setItemHide(false);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    } else if (item instanceof MeMenuListBean) {
                        MeMenuListBean listBean = (MeMenuListBean) item;
                        if (listBean.getMeMenuBeanList() != null && listBean.getMeMenuBeanList().size() > 0) {
                            for (MeMenuBean bean : listBean.getMeMenuBeanList()) {
                                if ("signin".equals(bean.getType())) {
                                    bean.setSigninInfoBean(resultBean);
                                    bean.setItemHide(false);
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }


            }
        }
        //设置缓存
        AfterConfigStore store = AfterConfigStore.getInstance(AppSession.getInstance().getUserId());
        // A null result stores an empty string, which restoreSignInFromCache then ignores as
        // blank.
        String signInFormatSet = resultBean == null ? "" : StringUtil2.nullToEmpty(new GsonParser().toJson(resultBean));
        store.putString("KEY_GET_SIGNIN_INFO", signInFormatSet);
    }

    /**
     * 整理menu菜单
     *
     */
    private void refreshMenuItems() {
        DeviceUiUtils.dipToPx(ApplicationBase.instance, 7.0F);

        // The new list is built separately so DiffCallback.applyDiff can compare the old items
        // with it before items is replaced.
        Items itemsTemp = new Items();
        // The header bean is the same object on every rebuild.
        itemsTemp.add(topBean);

        //认证提示
        if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getShow_my_avatar_verify()) &&
                "1".equals(ApplicationBase.getAfterBean().getShow_my_avatar_verify())) {
            // The prompt is added only when the config flag is "1" and avatar_verify is "0" or
            // "2". updateVerifyMenu repeats this test later and also hides the prompt when a task
            // card exists.
            if ("0".equals(ApplicationBase.getCurrentUserInfo().getAvatar_verify()) ||
                    "2".equals(ApplicationBase.getCurrentUserInfo().getAvatar_verify())) {
                MeMenuBean verifyBean = new MeMenuBean();
                verifyBean.setText(ApplicationBase.getAfterBean().getShow_my_avatar_verify_text());
                // The type verify_new makes the linker pick verifyMenuBinder (index 0) unless the
                // bean is hidden.
                verifyBean.setType("verify_new");
                itemsTemp.add(verifyBean);
            }
        }
        // 任务标签
        if (taskReward != null) {
            itemsTemp.add(taskReward);
            // Reported only after the first resume, so the very first display is not reported
            // here.
            if (hasResumed) {
                reportTaskReward(taskReward);
            }
        }
        {

            // The menu layout is a JSON array of groups, each an array of MeMenuBean. An empty
            // preference leaves menuGroups as it was and adds no menu rows.
            String my_menu_json = PreferenceUtils.getString("my_menu_new", "");
            if (!TextUtils.isEmpty(my_menu_json)) {
                // Parsed again on every rebuild, producing new bean objects. Badges, sub icons and
                // hide flags set on the old beans are not carried over.
                menuGroups = gson.fromJson(my_menu_json, new com.google.gson.reflect.TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
                }.getType());
                if (menuGroups != null) {
                    for (int i = 0; i < menuGroups.size(); i++) {
                        List<MeMenuBean> menuListBeans = menuGroups.get(i);
                        MeMenuListBean meMenuListBean = new MeMenuListBean();
                        if (menuListBeans.size() > 0) {
                            int nums = 0;
                            for (MeMenuBean meMenuBean : menuListBeans) {
                                // The verify entry's text is saved under me_MY_AUTH_ENTER_TEXT.
                                // The entry is hidden when show_certification_center is "0".
                                if ("verify".equals(meMenuBean.getType())) {
                                    PreferenceManager2.getInstance().putString("me_MY_AUTH_ENTER_TEXT", meMenuBean.getText());
                                    if ("0".equals(ApplicationBase.getAfterBean().getShow_certification_center())) {
                                        meMenuBean.setItemHide(true);
                                    }
                                } else if ("signin".equals(meMenuBean.getType())) {
                                    // The signin entry stays hidden until a sign-in result exists
                                    // or while the entrance flag is "0".
                                    if ("0".equals(ApplicationBase.getAfterBean().getShow_signin_entrance()) || signInInfo == null) {
                                        meMenuBean.setItemHide(true);
                                    }
                                }
                                // nums counts entries still visible in this group.
                                if (meMenuBean.isItemHide() == false) {
                                    nums++;
                                }
                            }
                            // In tab mode, hidden entries are removed from the group list itself,
                            // which is also inside menuGroups. findMenuByType and the badge
                            // updates then no longer see them. Outside tab mode they stay and are
                            // drawn by MeMenuEmptyBinder.
                            if (isTabMode) {
                                if (ListUtils.isNotEmpty(menuListBeans)) {
                                    Iterator<MeMenuBean> iterator = menuListBeans.iterator();
                                    while (iterator.hasNext()) {
                                        MeMenuBean bean = iterator.next();
                                        if (bean.isItemHide()) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                            if (ListUtils.isNotEmpty(menuListBeans)) {
                                // Marks only the final remaining entry of each non-empty group. A
                                // group left empty after removal adds no row.
                                menuListBeans.get(menuListBeans.size() - 1).setLastItem(true);
                                if (isTabMode) {
                                    // Tab mode adds one card row per group. Otherwise each bean
                                    // becomes its own row.
                                    meMenuListBean.setMeMenuBeanList(menuListBeans);
                                    itemsTemp.add(meMenuListBean);
                                } else {
                                    itemsTemp.addAll(menuListBeans);
                                }
                                if (nums != 0) {
                                    menuGroups.size();
                                }
                            }

                        }
                    }
                }
            }
            // applyDiff receives the old contents before they are cleared. Refilling items in
            // place keeps the list the adapter was built with.
            DiffCallback.applyDiff(items, itemsTemp, adapter);
            items.clear();
            this.items.addAll(itemsTemp);
        }

    }


    /**
     * Creates the adapter over items and registers a binder for each bean type. Any header info
     * cached by the last reply is given to topBinder before the first bind.
     */
    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        if (isTabMode) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.F5F5F5));
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Needs recyclerView to be assigned, which is why it follows findViewById.
        configItemAnimator();
        adapter = new MultiTypeAdapter(items);
        TaskMenuBinder taskMenuBinder = new TaskMenuBinder();
        adapter.register(TaskRewardBean.class, taskMenuBinder);
        VerifyMenuBinder verifyMenuBinder = new VerifyMenuBinder();
        // MeMenuBean rows choose their binder by the index the linker returns: 0 for
        // verifyMenuBinder, 1 for MeMenuBinder, 2 for MeMenuEmptyBinder.
        adapter.register(MeMenuBean.class).to(verifyMenuBinder, new MeMenuBinder(), new MeMenuEmptyBinder(), new MyCommonSpaceBinder()).withLinker(new me.drakeet.multitype.Linker<MeMenuBean>() {
            @Override
            public int index(int position, @NonNull MeMenuBean meMenuBean) {
                // The hidden check comes first, so a hidden verify_new bean also gets index 2
                // instead of the verify binder.
                if (meMenuBean.isItemHide()) {
                    return 2;
                }
                if ("verify_new".equals(meMenuBean.getType())) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        adapter.register(MeMenuListBean.class, new MeMenuListBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        topBinder = new MeTopBinder();
        // This JSON is written by doAfterAscTask whenever a reply has non-null top info.
        String ME_TOP_BINDER_TEXT = PreferenceManager2.getInstance().getString("me_ME_TOP_BINDER_TEXT");
        if (StringUtils2.isNotEmpty(ME_TOP_BINDER_TEXT)) {
            List<MeTopShowBean> topList = (List<MeTopShowBean>) json.fromJson(ME_TOP_BINDER_TEXT, new com.google.gson.reflect.TypeToken<List<MeTopShowBean>>() {
            }.getType());
            topBinder.setTopBean(topList);
        }
        adapter.register(MeTopBean.class, topBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Finds and styles the status bar spacer, root background, toolbar, title overlay and left
     * header views for tab or non-tab mode. It then builds the refresh layout and the list. The
     * list must exist before onCreateView calls refreshMenuItems.
     */
    private void initViews() {
        if (isTabMode) {
            statusBarView = rootView.findViewById(R.id.statusBarView);
            StatusBarUtils.setBarHeight(statusBarView);
            // On API 23 and above, the light status bar flag is set together with layout
            // fullscreen. Below API 23, only the spacer colour is set.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundResource(R.color.F5F5F5);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); //设置状态栏黑色字体
            } else {
                statusBarView.setBackgroundResource(R.color.F5F5F5);
            }
            rootView.setBackgroundColor(getResources().getColor(R.color.F5F5F5));
        } else {
            statusBarView = rootView.findViewById(R.id.statusBarView);
            StatusBarUtils.setBarHeight(statusBarView);
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundResource(R.color.EDEEED);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); //设置状态栏黑色字体
            } else {
                statusBarView.setBackgroundResource(R.color.black);
            }
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        toastView = rootView.findViewById(R.id.toastView);
        scrollView = rootView.findViewById(R.id.scrollview);
        toolbar = rootView.findViewById(com.luck.picture.lib.R.id.toolbar);
        titleAlphaView = rootView.findViewById(R.id.title_alpha_view);
        // The title overlay starts fully transparent and the toolbar starts hidden. Later, only
        // the refresh listener changes toolbar alpha.
        titleAlphaView.setAlpha(0f);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setVisibility(View.GONE);
        if (isTabMode) {
            rootView.findViewById(R.id.leftImage).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.leftText).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.leftImage).setVisibility(View.GONE);
            rootView.findViewById(R.id.leftText).setVisibility(View.GONE);
        }


        initRefreshLayout();
        initRecyclerView();
    }


    /**
     * Starts the visitor-count request and stamps Counters.valueOne. onResume and
     * cp_EVENT_CODE_005 compare that stamp with CommonUtils.getVisitorIntervalTime() to space out
     * repeat requests.
     */
    private void requestMeData() {
        VisitorNewCountTask visitorNewCountTask = new VisitorNewCountTask(this, "me");
        visitorNewCountTask.executeTask(new String[0]);
        Counters.valueOne = System.currentTimeMillis();
    }

    private void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.G(false);
        refreshLayout.g(false);
        refreshLayout.K(new c() {
            @Override
            public void J7(f_2 refreshFooter, int offset, int footerHeight) {

            }

            @Override
            public void t2(f_2 header, boolean isDragging) {
            }

            @Override
            public void X4(g_2 refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                Logger.debug(TAG, "onHeaderMoving offset:" + offset);
                Logger.debug(TAG, " onHeaderMoving mScrollY:" + scrollY);
                // Integer division: an offset of 7 stores 3.
                headerOffset = offset / 2;

                // percent is clamped to 1 before inverting. 0.25 gives alpha 0.75 on the toolbar
                // and status bar spacer, and 1.4 gives 0.
                toolbar.setAlpha(1 - Math.min(percent, 1));
                statusBarView.setAlpha(1 - Math.min(percent, 1));

            }

            @Override
            public void g6(f_2 footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void C0(g_2 header, int offset, int headerHeight) {
            }

            @Override
            public void Z1(@NonNull j_2 refreshLayout) {

            }

            @Override
            public void o4(g_2 header, int offset, int headerHeight) {
            }

            @Override
            public void I1(f_2 footer, int offset, int footerHeight) {
            }

            @Override
            public void l3(g_2 refreshHeader, boolean isDragging) {

            }

            @Override
            public void l7(@NonNull j_2 refreshLayout) {
            }

            @Override
            public void e(@NonNull j_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }
        });
    }


    /**
     * Copies ring and car icons from ApplicationBase.userInfo onto the ring and car menu entries,
     * turning null icons into empty strings. The list is redrawn whenever the ring or car info
     * exists, even if no matching entry was found.
     */
    private void updateRingAndCarIcons() {
        if (ApplicationBase.userInfo != null) {
            if (ApplicationBase.userInfo.getRing_info() != null) {
                MeMenuBean ringMenu = findMenuByType("ring");
                String subIcon = ApplicationBase.userInfo.getRing_info().getMy_icon_image();
                // An empty string clears the sub icon instead of leaving the previous one.
                if (subIcon == null) subIcon = "";

                if (ringMenu != null) {
                    ringMenu.setSubicon(subIcon);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (ApplicationBase.userInfo.getCar() != null) {
                MeMenuBean carMenu = findMenuByType("car");
                String subIcon = ApplicationBase.userInfo.getCar().getMy_icon_image();
                if (subIcon == null) subIcon = "";

                if (carMenu != null) {
                    carMenu.setSubicon(subIcon);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
     * 更新认标项
     * */
    private void updateVerifyMenu() {
        // Uses the first verify_new bean found in items. The prompt shows only when the
        // avatar-verify flag is "1", avatar_verify is "0" or "2", and no task card exists.
        // Example: flag "1", avatar_verify "2", taskReward set → hidden. No prompt in items means
        // no change.
        MeMenuBean meMenuBean = null;
        if (ListUtils.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof MeMenuBean) {
                    MeMenuBean menu = (MeMenuBean) item;
                    if (StringUtils2.isNotEmpty(menu.getType()) && ("verify_new").equals(menu.getType())) {
                        meMenuBean = menu;
                        break;
                    }
                } else if (item instanceof MeMenuListBean) {
                    MeMenuListBean listBean = (MeMenuListBean) item;
                    if (listBean.getMeMenuBeanList() != null && listBean.getMeMenuBeanList().size() > 0) {
                        for (MeMenuBean bean : listBean.getMeMenuBeanList()) {
                            if (StringUtils2.isNotEmpty(bean.getType()) && ("verify_new").equals(bean.getType())) {
                                meMenuBean = bean;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (meMenuBean != null) {
            if (StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getShow_my_avatar_verify()) &&
                    "1".equals(ApplicationBase.getAfterBean().getShow_my_avatar_verify())) {
                if ("0".equals(ApplicationBase.getCurrentUserInfo().getAvatar_verify()) ||
                        "2".equals(ApplicationBase.getCurrentUserInfo().getAvatar_verify())) {
                    meMenuBean.setText(ApplicationBase.getAfterBean().getShow_my_avatar_verify_text());
                    meMenuBean.setItemHide(false);
                } else {
                    meMenuBean.setItemHide(true);
                }
            } else {
                meMenuBean.setItemHide(true);
            }
            // A task card always wins over the prompt, whatever the checks above decided.
            if(taskReward != null){
                meMenuBean.setItemHide(true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Subscribes to the channel named after this class. Type 1000 persists the current
     * redPointCount and refreshes nav badges. Type 1001 clears the family entry's sub icon. Type
     * 1002 sets that icon from a String payload and clears its sub text. Other types are ignored.
     */
    private void registerRxBus() {
        rxBusObservable = RxEventBus.getInstance().register(MeFragment.class.getName());
        rxBusObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                Logger.debug(TAG, "registerRxBus");
                switch (eventMsg.getType()) {
                    case 1000:
                        Logger.debug(TAG, "REFRESH_NEW_COUNT");
                        if (topBinder.getHolder() != null) {
                            topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                            // Stores the count from the last updateRedPoints without recounting.
                            // Nothing is stored when the header holder is absent.
                            PreferenceManager2.getInstance().putInt("me_ME_TAB_RED_POINT_" + AppSession.getInstance().getUserId(), redPointCount);
                            MeTabRedPointHelper.refreshRedPoint();
                        }
                        break;
                    case 1001:
                        if (items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                Object item = items.get(i);
                                if (item instanceof MeMenuBean) {
                                    MeMenuBean menu = (MeMenuBean) item;
                                    if ("family".equals(menu.getType())) {
                                        menu.setSubicon("");
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                } else if (item instanceof MeMenuListBean) {
                                    // For cards, the break after a match leaves only the inner
                                    // loop, so later cards are searched as well. A standalone
                                    // family entry stops the whole scan.
                                    MeMenuListBean listBean = (MeMenuListBean) item;
                                    if (listBean.getMeMenuBeanList() != null && listBean.getMeMenuBeanList().size() > 0) {
                                        for (MeMenuBean bean : listBean.getMeMenuBeanList()) {
                                            if ("family".equals(bean.getType())) {
                                                bean.setSubicon("");
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    case 1002:
                        // Only a String payload is used. Any other payload leaves the family entry
                        // unchanged.
                        if (eventMsg.getMsg() != null && eventMsg.getMsg() instanceof String && items != null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                Object item = items.get(i);
                                if (item instanceof MeMenuBean) {
                                    MeMenuBean menu = (MeMenuBean) item;
                                    if ("family".equals(menu.getType())) {
                                        menu.setSubicon((String) eventMsg.getMsg());
                                        menu.setSubtext("");
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                } else if (item instanceof MeMenuListBean) {
                                    MeMenuListBean listBean = (MeMenuListBean) item;
                                    if (listBean.getMeMenuBeanList() != null && listBean.getMeMenuBeanList().size() > 0) {
                                        for (MeMenuBean bean : listBean.getMeMenuBeanList()) {
                                            if ("family".equals(bean.getType())) {
                                                bean.setSubicon((String) eventMsg.getMsg());
                                                bean.setSubtext("");
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 如果新数据大于这个
     * 1.设置红点数量 - redPointCount加1
     *
     * @param meBeam   相关bean
     * @param counters 数据类别
     * @param newCount 当前新数据
     */
    private void setRedPointIfNew(MeMenuBean meBeam, String counters, int newCount) {
        // The stored value is a seen threshold that this method only reads. Example: stored 4,
        // reply 6 → newPoint 6 and one badge counted. A reply of 4 or less → newPoint 0.
        int count = PreferenceUtils.getInt(counters, 0);
        if (count < newCount) {// 有更新
            meBeam.setNewPoint(newCount);
            redPointCount++;
        } else {
            meBeam.setNewPoint(0);
        }
    }

    /**
     * Only positive counts are written, so 0 or a negative value never replaces the stored one.
     */
    private void saveCount(String counters, int newCount) {
        if (newCount <= 0) return;
        PreferenceUtils.putInt(counters, newCount);
    }

    /**
     * Decides whether the marry payload goes on the menu. A marry_id of "0" always attaches it. An
     * id equal to the last-seen id stored under counters + "marry" drops it. Any other id attaches
     * it. Example: stored "17", reply "17" → null; reply "18" → attached.
     */
    private void updateMarryMenu(MeMenuBean menu, VisitorNewCountBean vBean, String counters) {
        String marry_red_key = PreferenceManager2.getInstance().getString(counters + "marry");//获取当前id的最新小红点id

        VisitorNewCountBean.MarryMeMenuBean marry_new = vBean.getMarry_new();

        if (marry_new == null) {
            menu.setMarry_new(null);
        } else if ("0".equals(marry_new.getMarry_id())) {
            menu.setMarry_new(vBean.getMarry_new());
        } else if (StringUtils2.nullToEmpty(marry_red_key).equals(marry_new.getMarry_id())) {
            menu.setMarry_new(null);
        } else {
            menu.setMarry_new(vBean.getMarry_new());
        }
    }

    /**
     * Same threshold rule as setRedPointIfNew, but applied to a nav bean.
     */
    private void setNavRedPoint(MeNavBean meBeam, String counters, int newCount) {
        int count = PreferenceUtils.getInt(counters, 0);
        if (count < newCount) {// 有更新
            meBeam.setNewPoint(newCount);
            redPointCount++;
        } else {
            meBeam.setNewPoint(0);
        }
    }


    /**
     * Same rule as updateMarryMenu, using goods_id and the last-seen id stored under counters +
     * "goods".
     */
    private void updateGoodsMenu(MeMenuBean menu, VisitorNewCountBean vBean, String counters) {
        String goods_red_key = PreferenceManager2.getInstance().getString(counters + "goods");//获取当前id的最新小红点id
        VisitorNewCountBean.NewGoodsBean newGoodsBean = vBean.getNew_goods();
        if (newGoodsBean == null) {
            menu.setGoodsBean(null);
        } else if ("0".equals(newGoodsBean.getGoods_id())) {
            menu.setGoodsBean(vBean.getNew_goods());
        } else if (StringUtils2.nullToEmpty(goods_red_key).equals(newGoodsBean.getGoods_id())) {
            menu.setGoodsBean(null);
        } else {
            menu.setGoodsBean(vBean.getNew_goods());
        }

    }

    /**
     * counters holds the count marked as seen, written by me_EVENT_CODE_019, and counters + "max"
     * holds the highest count offered. Example: seen 2, reply 5 → max 5, badge 5. A later reply of
     * 0 still shows 5. After the event saves 5, the badge shows 0.
     */
    private void setPropsRedPoint(MeMenuBean meBeam, String counters, int newCount) {
        int count = PreferenceUtils.getInt(counters, 0);

        if (count < newCount) {
            saveCount(counters + "max", newCount);
            meBeam.setNewPoint(newCount);
            redPointCount++;
        } else {
            // With no new high, the badge stays on the remembered max until that max has been
            // marked as seen.
            int maxNum = PreferenceUtils.getInt(counters + "max", 0);
            if (count < maxNum) {
                meBeam.setNewPoint(maxNum);
                redPointCount++;
            } else {
                meBeam.setNewPoint(0);
            }
        }
    }

    /**
     * Compares the validated new card with the current one through their JSON. An identical card
     * is only reported. A change, including appearing or disappearing, is cached per user,
     * rebuilds the list and rechecks the verify prompt. Nothing happens when both are null.
     */
    private void updateTaskReward(VisitorNewCountBean vBean) {
        if (vBean == null) {
            return;
        }
        TaskRewardBean newTaskReward = validateTaskReward(vBean.getTask_reward());
        if (taskReward == null && newTaskReward == null) {
            return;
        }
        // The JSON comparison treats cards with equal field values as the same, even when they are
        // different objects.
        String oldJson = json.toJson(taskReward);
        String newJson = json.toJson(newTaskReward);
        if (oldJson.equals(newJson)) {
            // This report does not wait for the first resume, unlike the one in refreshMenuItems.
            reportTaskReward(taskReward);
            return;
        }

        taskReward = newTaskReward;
        PreferenceManager2.getInstance().putString("common_KEY_AFTER_TASK_ITEM" + AppSession.getInstance().getUserId(), json.toJson(newTaskReward));
        refreshMenuItems();
        updateVerifyMenu();
    }

    /**
     * 设置排序布局变化时的动画时间
     */
    public void configItemAnimator() {
        // All durations are set to zero and change animations are turned off, so the frequent
        // notify calls redraw rows without animating. The cast requires the RecyclerView's default
        // item animator to be a SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0L);//添加动画时间
        recyclerView.getItemAnimator().setChangeDuration(0L);//改变动画时间
        recyclerView.getItemAnimator().setMoveDuration(0L);//移动动画时间
        recyclerView.getItemAnimator().setRemoveDuration(0L);//移除动画时间
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onLazyLoadVisible() {
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    //设置头像
    public void setAvatar(String imgPath) {
        // Does nothing until initRecyclerView has created both topBinder and adapter.
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar(imgPath);
            adapter.notifyDataSetChanged();
        }
    }

    public void clearAvatar() {
        setAvatar("");

    }

    /**
     * Clears the binder's avatar without notifying the adapter. The empty value is drawn on the
     * next bind.
     */
    public void clearAvatarIfShown() {
        if (topBinder != null && adapter != null) {
            topBinder.setAvatar("");

        }

    }

    /**
     * Results are dropped once the fragment has no activity. For a VisitorNewCountBean, the task
     * card is updated immediately. The reply is then re-emitted through an Observable that
     * subscribes on an io thread and observes on the main thread, where all badge and header work
     * happens.
     */
    @Override
    public void doAfterAscTask(BaseBean value) {
        if (getActivity() == null) {
            return;
        }
        if (value instanceof VisitorNewCountBean) {
            final VisitorNewCountBean visitorNewCountBean = (VisitorNewCountBean) value;
            updateTaskReward(visitorNewCountBean);

            // Only the emission runs on the io thread. Every bean change and adapter call happens
            // in the main-thread consumer.
            Observable.create(new ObservableOnSubscribe<VisitorNewCountBean>() {
                @Override
                public void subscribe(ObservableEmitter<VisitorNewCountBean> emitter) {
                    // This runs on an io thread and only emits the response. The main-thread
                    // consumer resets redPointCount to zero, recounts it and sets badge fields on
                    // the menu beans before the count is read.
                    emitter.onNext(visitorNewCountBean);
                }
            }).subscribeOn(Schedulers.io())
                    // 指定主线程进行观察
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<VisitorNewCountBean>() {
                        @Override
                        public void accept(VisitorNewCountBean vBean) {
                            // Must run first, so redPointCount is complete before it is stored at
                            // the end of this block.
                            updateRedPoints(vBean);
                            topBean.setShow_redbag(vBean.getShow_redbag());
                            // Set even when the top info is null. Only a non-null value replaces
                            // the cached JSON that initRecyclerView reads at startup.
                            topBinder.setTopBean(vBean.getMe_top_info());
                            if (vBean.getMe_top_info() != null) {
                                PreferenceManager2.getInstance().putString("me_ME_TOP_BINDER_TEXT", json.toJson(vBean.getMe_top_info()));
                            }
                            adapter.notifyDataSetChanged();
                            if (topBinder.getHolder() != null) {
                                topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                            }
                            PreferenceManager2.getInstance().putInt("me_ME_TAB_RED_POINT_" + AppSession.getInstance().getUserId(), redPointCount);
                            MeTabRedPointHelper.refreshRedPoint();
                        }
                    });
        }
    }

    /**
     * 注册 event bus
     *
     * @param messageEvent
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent) {
        // The base class handles the message first. Codes not listed below fall through the switch
        // unchanged.
        super.onMessageEvent(messageEvent);
        MeMenuBean meMenuBean;
        switch (messageEvent.getCode()) {
            case me_EVENT_CODE_004:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // 签到成功通知
            case me_EVENT_CODE_005:
                // Bypasses the once-a-day check in onResume and requests sign-in info straight
                // away.
                loadSignInInfo();
                break;
            case me_EVENT_CODE_011:
                // Non-MyNobilityInfo data is ignored. With no nobility entry, the visit entry is
                // not updated either.
                if (messageEvent.getData() instanceof MyNobilityInfo) {
                    MyNobilityInfo info = (MyNobilityInfo) messageEvent.getData();
                    meMenuBean = findMenuByType("nobility");
                    if (meMenuBean != null) {
                        if (!StringUtils2.isBlank(info.getImg_info())) {
                            meMenuBean.setSubicon(info.getImg_info());
                        }
                        meMenuBean.setNobility_level(info.getNobility_level());
                        MeMenuBean visitMenu = findMenuByType("visit");
                        if (visitMenu != null) {
                            visitMenu.setNobility_level(info.getNobility_level());
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
            case me_EVENT_CODE_012:
                if (messageEvent.getData() instanceof String) {
                    meMenuBean = findMenuByType("ring");
                    String iconImage = (String) messageEvent.getData();
                    if (iconImage == null) return;

                    if (meMenuBean != null) {
                        meMenuBean.setSubicon(iconImage);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            case me_EVENT_CODE_013:
                if (topBinder != null && topBinder.getHolder() != null && topBinder.getHolder().getNavAdapter() != null) {
                    topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                }
                break;
            case nearby_EVENT_CODE_002:
                updateVerifyMenu();
                break;
            case me_EVENT_CODE_017:
                // Rebuilds the menus only. Badge state from updateRedPoints is not reapplied to
                // the new beans until the next reply.
                refreshMenuItems();
                break;
            case cp_EVENT_CODE_031:
                // Unlike cp_EVENT_CODE_005, this requests immediately regardless of the interval,
                // and still restamps the shared time.
                Counters.valueOne = System.currentTimeMillis();
                //向服务器请求一次新数据，主要是为了更新红点数量
                VisitorNewCountTask visitorNewCountTask = new VisitorNewCountTask(this, "me");
                visitorNewCountTask.executeTask(new String[0]);
                break;
            case me_EVENT_CODE_019:
                meMenuBean = findMenuByType("prop_shop");
                if (meMenuBean != null) {
                    // Marks the prop count currently shown as seen, so setPropsRedPoint hides the
                    // badge on later replies until a higher count arrives.
                    saveCount("props_stone_red" + AppSession.getInstance().getUserId(), meMenuBean.getNewPoint());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case cp_EVENT_CODE_005:
                // Throttle: a request is sent only when the time since Counters.valueOne exceeds
                // getVisitorIntervalTime(). Example: with an interval of 60000 and a stamp 30000
                // old, nothing is sent; with a stamp 90000 old, the request goes out and the stamp
                // is reset.
                long currentTime = System.currentTimeMillis();
                long sendNewVisitorTime = Counters.valueOne;
                long timeDValue = currentTime - sendNewVisitorTime;
                boolean result = timeDValue > CommonUtils.getVisitorIntervalTime();
                if (result) {//这次需要请求服务器
                    Counters.valueOne = System.currentTimeMillis();
                    //向服务器请求一次新数据，主要是为了更新红点数量
                    VisitorNewCountTask visitorNewCountTask1 = new VisitorNewCountTask(this, "me");
                    visitorNewCountTask1.executeTask(new String[0]);
                }
                break;
            case me_EVENT_CODE_RED_REFRESH:
                if (messageEvent.getData() instanceof String) {
                    String type = (String) messageEvent.getData();
                    switch (type) {
                        case "all": {
                            // Only "all" is acted on. Other strings fall into the empty default.
                            topBean.setShow_redbag(null);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                        default: {

                        }
                        break;
                    }
                }
                break;
            case me_EVENT_CODE_REFRESH_MEAVATAR:
                if (messageEvent.getData() != null) {
                    if (topBinder != null && adapter != null) {
                        // An empty avatar means there is nothing to clear, so the handler returns
                        // without redrawing.
                        if (StringUtils2.isEmpty(topBinder.getAvatar())) return;
                        topBinder.setAvatar("");
                        adapter.notifyDataSetChanged();
                    }
                }
        }
    }

    /**
     * Refreshes ring and car icons. When the shared stamp is older than the interval, it requests
     * fresh counts. Otherwise it redraws the current beans and, after the first resume, reports
     * the task card.
     */
    @Override
    public void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        long sendNewVisitorTime = Counters.valueOne;
        long timeDValue = currentTime - sendNewVisitorTime;
        updateRingAndCarIcons();
        if (timeDValue > CommonUtils.getVisitorIntervalTime()) {
            Counters.valueOne = System.currentTimeMillis();
            VisitorNewCountTask visitorNewCountTask = new VisitorNewCountTask(this, "me");
            //向服务器请求一次新数据，主要是为了更新红点数量
            visitorNewCountTask.executeTask(new String[0]);
        } else {//不然就采用缓存
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // 如果不是第一次启动,才汇报
                if (hasResumed) {
                    reportTaskReward(taskReward);
                }
            }
        }
        // Set before the later calls, so from here on refreshMenuItems also reports the task card.
        hasResumed = true;
        updateVerifyMenu();
        // Posts type 1 with no payload to the channel named IICallService.
        RxEventBus.getInstance().post("IICallService", new EventMsg<>(1, null));
        String today = DateUtil.getCurrentDateString("yyyy-MM-dd");
        if ("1".equals(ApplicationBase.getAfterBean().getShow_signin_entrance())) {
            // Reloads when the last attempt failed or has not completed (state not 1), or when
            // currentDate from the last load differs from today.
            if (AppSession.getInstance().getState() != 1 || !StringUtil2.nullToEmpty(today).equals(currentDate)) {
                loadSignInInfo();
            }
        }
    }

    /**
     * Reads the card cached by updateTaskReward. An all-empty cached card becomes null. An empty
     * cache leaves taskReward as it was.
     */
    public void loadTaskRewardFromCache() {
        String jsonStr = PreferenceManager2.getInstance().getString("common_KEY_AFTER_TASK_ITEM" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(jsonStr)) {
            TaskRewardBean oldRewardBean = json.fromJson(jsonStr, TaskRewardBean.class);
            // 验证数据
            taskReward = validateTaskReward(oldRewardBean);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws only on fold-screen devices once CommonDialogManager reports loaded. Any
        // exception is printed and swallowed, so it does not propagate out of the configuration
        // change.
        try {
            if (CommonDialogManager.getInstance().isLoaded()) {
                if (CommonUtils.isFoldScreen()) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Loaded before the first refreshMenuItems, so the initial list already contains the
        // cached card.
        if (taskReward == null) {
            loadTaskRewardFromCache();
        }
        // The inflated view is kept for the fragment's lifetime. A later onCreateView detaches it
        // from its old parent and returns it, so setup, the RxEventBus subscription and the first
        // requests happen only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_me_new_mw, container, false);
            if (!isTabMode) {
                rootView.setFitsSystemWindows(false);
            }
            // Order matters: initViews creates the adapter and topBinder, refreshMenuItems fills
            // items, and only then do the subscription, the count request and the sign-in loads
            // start.
            initViews();
            refreshMenuItems();
            registerRxBus();
            requestMeData();
            // The cached sign-in result is applied before the network load, so the entry can show
            // sooner. The network result replaces it when it arrives.
            restoreSignInFromCache();
            loadSignInInfo();
        }
        return rootView;
    }

    /**
     * Unregisters in onDestroy rather than when the view goes, matching the retained view and the
     * single subscription made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxBusObservable != null) {
            RxEventBus.getInstance().unregister(MeFragment.class.getName(), rxBusObservable);
        }
    }

}
