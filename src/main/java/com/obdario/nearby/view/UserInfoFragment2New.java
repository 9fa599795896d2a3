/*
 * Builds a user's profile page as a RecyclerView list of section beans, first from cached data and
 * then from network results. onCreateView inflates the view once, registers a binder per bean type
 * and calls initData. initData seeds the header, builds the ordered sections list, applies the
 * cached user and then starts the fetch tasks. Results come back through onDataLoaded (by request
 * code) and doAfterAscTask (by bean type); each one fills one section bean and calls
 * refreshAdapterItems, which rebuilds the visible items from the sections whose dataFilled flag is
 * set. setDetailFragment and setUserParams must be called before the view is created, because
 * initData dereferences detailFragment and reads userId.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AvatarAlbumDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.asynctask.MyGiftTask2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.EventData;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.GetMedalListUserAsyncTask;
import com.obdario.more.asynctask.GuardTask;
import com.obdario.nearby.asynctask.UserActionTask;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoGuardBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoInformationBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoLabelBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMiddleBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoSignTextBinder;
import com.obdario.album.dao.AlbumDao;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragment;
import com.obdario.view.asynctask.UserInfoUpdateTask;
import com.obdario.view.model.bean.StringPair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserInfoFragment2New extends BaseFragment implements DataCallback,AscTaskCallback,View.OnClickListener {
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Items the adapter actually displays; refreshAdapterItems rebuilds it from sections on each
     * refresh.
     */
    private Items items;
    private MultiTypeAdapter adapter;//RecyclerView 的适配器
    private UserCacheManager userInfoCache;//用户信息的缓存类
    private String avatarUrl;
    /**
     * Profile owner's id, set by setUserParams; it is compared with the session user id to choose
     * the sections and layout for one's own profile.
     */
    private String userId = "";
    /**
     * Sent as the last argument of the user info fetch; null is sent as an empty string.
     */
    public String locationInfo = "";
    private UserInfoDetailFragment2 detailFragment;
    /**
     * Static, so it is shared by every instance; initData resets it to "0" each time a view is
     * built.
     */
    public static String defaultTabSetting = "0";
    private Gson gson = new Gson();
    /**
     * Starts as an empty object, but loadCachedUserInfo overwrites it with the cache lookup, which
     * can be null, so later readers null-check it.
     */
    public UserInfo userInfo = new UserInfo();
    /**
     * Ordered candidate sections, filled once by addSectionsToList; list order is display order,
     * and only beans flagged as filled are shown.
     */
    private List<UserinfoBase> sections;
    /**
     * Last gift, medal and guard results are kept so applyUserInfo can refill those sections when
     * user info arrives after them.
     */
    private List<MyGift> myGifts;
    private GetMedalListUserAsyncTask.MedalListBean medalListBean;
    private GuardBean guardBean;

    /**
     * Each section bean is created once in the constructor and changed in place, so the same
     * instance in sections shows new data on the next refresh.
     */
    UserinfoInformationBinder.UserinfoInformationBean infoSection;//基本信息区模块
    UserinfoMiddleBinder.LiveBean liveSection;//开播信息区模块
    UserinfoMiddleBinder.NobleBean nobleSection;//贵族信息区模块
    UserinfoMiddleBinder.FamilyBean familySection;//家族信息区模块
    UserinfoSignTextBinder.SignTextBean signTextSection;//个性签名区模块
    UserinfoLabelBinder.UserinfoLabelBean tagSection;//标签模块
    UserinfoLabelBinder.UserinfoLabelBean hobbySection;//兴趣爱好

    UserinfoGuardBinder.UserinfoGuardBean guardSection;//守护部分
    UserinfoMedalBinder.UserinfoMedalBean medalSection;//勋章部分
    UserinfoGiftBinder.UserinfoGiftBean giftSection;//收到的礼物部分
    /**
     * Bottom spacer appended after the sections only when viewing another user's profile.
     */
    SpaceBean spaceSection;

    /**
     * Builds the section beans before any view exists; the spacer height converts 60dp through
     * ApplicationBase.instance, so the application must already be set up.
     */
    public UserInfoFragment2New() {
        userInfoCache = new UserCacheManager();
        sections = new ArrayList<>();
        items = new Items();

        infoSection = new UserinfoInformationBinder.UserinfoInformationBean();
        liveSection = new UserinfoMiddleBinder.LiveBean();
        nobleSection = new UserinfoMiddleBinder.NobleBean();
        familySection = new UserinfoMiddleBinder.FamilyBean();
        signTextSection = new UserinfoSignTextBinder.SignTextBean();
        tagSection = new UserinfoLabelBinder.UserinfoLabelBean();
        hobbySection = new UserinfoLabelBinder.UserinfoLabelBean();

        guardSection = new UserinfoGuardBinder.UserinfoGuardBean();
        medalSection = new UserinfoMedalBinder.UserinfoMedalBean();
        giftSection = new UserinfoGiftBinder.UserinfoGiftBean();
        spaceSection = new SpaceBean(DeviceUiUtils.dipToPx(ApplicationBase.instance, 60.0F), R.color.white);
    }

    /**
     * Starts MyGiftTask2 with request code 12 for userId; its list comes back in onDataLoaded case
     * 12. start and pagecount are strings, for example "0" and "20".
     */
    private void loadUserInfoData(String start, String pagecount) {
        new MyGiftTask2(this, 12, "userinfo").execute(userId, start, pagecount);
    }

    private void loadUserInfoWithLocation() {
        String nearByLocation = StringUtil2.nullToEmpty(locationInfo);

        // Element 1 of the location array is sent before element 0.
        Double[] locations = ApplicationBase.getLocation();
        UserInfoFetchTask userInfoTask = new UserInfoFetchTask(this, 2);

        // Request code 2 routes the result to onDataLoaded case 2.
        userInfoTask.executeTask(new String[]{String.valueOf(userId),
                String.valueOf(locations[1]),
                String.valueOf(locations[0]),
                nearByLocation});//传递用户的经纬度信息,和地址信息

    }

    /**
     * The guard section is shown only when the bean exists and its data list is not empty;
     * otherwise it is flagged unfilled and the next refresh drops it.
     */
    private void fillGuardSection(GuardBean guardBean) {
        if (guardBean != null && CollectionUtils.isNotEmpty(guardBean.getData())) {
            guardSection.setTitle("守护者");
            guardSection.setGuardBean(guardBean);
            guardSection.setDataFilled(true);
        } else {
            guardSection.setDataFilled(false);
        }
    }


    /**
     * 应用用户信息
     *
     * @param userInfo
     */
    private void applyUserInfo(UserInfo userInfo) {

        // The header bean is marked filled in both branches, so the header stays in place even
        // when no user info is available.
        detailFragment.headerView.getUserinfoHeaderBean().setDataFilled(true);
        if (userInfo == null) {
            detailFragment.headerView.clearBannerPhotos();//用户没有获取到,板块则不可见
        } else {
            // Stores the user that every later fill and visibility check reads;
            // syncUserInfoToActivity then passes it to the host activity.
            this.userInfo = userInfo;
            syncUserInfoToActivity();

            fillHeaderBean(userInfo);

            fillInformationSection(userInfo);
            fillLiveSection(userInfo);
            fillNobleSection(userInfo);
            fillFamilySection(userInfo);
            fillSignTextSection(userInfo);
            fillTagSection(userInfo);
            fillHobbySection(userInfo);

            // Refills the guard, medal and gift sections from results kept earlier, because the
            // gift and medal visibility checks depend on the userInfo just stored.
            fillGuardSection(guardBean);
            fillMedalSection(medalListBean);
            fillGiftSection(myGifts);

            refreshFirstPage();

            detailFragment.headerView.refreshData();//刷新一直存在部分内容
            detailFragment.refreshBlogTabTitle();

            // Tab choice: tab_type "blog" selects page 1 and "info" selects page 0. Otherwise the
            // stored preference decides, and it defaults to "1", so with no preference saved page
            // 1 is chosen.
            if ("blog".equals(this.userInfo.getTab_type())) {
                detailFragment.viewPager.setCurrentItem(1, false);
            } else if ("info".equals(this.userInfo.getTab_type())) {
                detailFragment.viewPager.setCurrentItem(0, false);
            } else if ("1".equals(PreferenceManager2.getInstance().getString("common_key_userinfo_deault_tab", "1"))) {
                detailFragment.viewPager.setCurrentItem(1, false);
            } else {
                detailFragment.viewPager.setCurrentItem(0, false);
            }
        }
        // Runs in both branches; when userInfo is null, sections keep the flags they already had.
        refreshAdapterItems();
    }

    /**
     * Uses the same visibility key as the gift section. When that check says hidden, the medal
     * section is flagged unfilled whatever was loaded.
     */
    private void fillMedalSection(GetMedalListUserAsyncTask.MedalListBean medalListBean) {
        if (CommonUtils.isInvisibleToUser(userInfo, "user_gift_invisible")) {
            medalSection.setDataFilled(false);
        } else {
            if (medalListBean != null && CollectionUtils.isNotEmpty(medalListBean.getData())) {
                medalSection.setTitle("勋章");
                // The displayed count comes from the bean's own count value, not from the size of
                // the data list.
                medalSection.setCount(medalListBean.getCount());
                medalSection.setMedalEntities(medalListBean.getData());
                medalSection.setDataFilled(true);
            } else {
                medalSection.setDataFilled(false);
            }
        }
    }

    /**
     * Gifts are shown only when the visibility check passes and the list is non-empty; a null list
     * counts as empty.
     */
    private void fillGiftSection(List<MyGift> myGifts) {
        if (CommonUtils.isInvisibleToUser(userInfo, "user_gift_invisible")) {
            giftSection.setDataFilled(false);
        } else {
            if (CollectionUtils.isNotEmpty(myGifts)) {
                giftSection.setTitle("收到礼物");
                giftSection.setMyGifts(myGifts);
                giftSection.setDataFilled(true);
            } else {
                giftSection.setDataFilled(false);
            }
        }
    }

    /**
     * Order matters: the avatar from the params appears in the header at once; sections must exist
     * before loadCachedUserInfo, whose applyUserInfo refreshes from them; the network tasks run
     * after that.
     */
    private void initData() {
        detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtil2.nullToEmpty(avatarUrl));
        defaultTabSetting = "0";
        detailFragment.updateAccostView();//设置搭讪界面

        addSectionsToList();//向合集中添加数据
        //加载本地缓存的用户信息,并应用
        loadCachedUserInfo();

        loadUserInfoWithLocation();//获取用户信息

        loadGuardList();

        loadBlogList();

        //加载头像列表
        loadAvatarList();
    }

    /**
     * 向合集中添加数据(添加的部分后面使用)
     */
    private void addSectionsToList() {
        // Sections are added only when hosted in UserInfoDetailActivity; otherwise the list stays
        // empty, and only the spacer can appear.
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity homePageActivity = (UserInfoDetailActivity) getActivity();
            // Own profile order: album, info, sign text, live, noble, family, tags, hobbies,
            // guard, medal, gift. Another user's profile starts with live and has no album
            // section.
            if (AppSession.getInstance().getUserId().equals(userId)) {
                sections.add(homePageActivity.albumBlogBean);//添加个人相册
            }

            if (!AppSession.getInstance().getUserId().equals(userId)) {
                sections.add(liveSection);//添加直播板块信息
            }

            sections.add(infoSection);//添加基本信息板块
            sections.add(signTextSection);//添加个性签名板块

            if (AppSession.getInstance().getUserId().equals(userId)) {
                sections.add(liveSection);//添加直播板块信息
            }

            sections.add(nobleSection);//添加贵族板块
            sections.add(familySection);//添加家族板块
            sections.add(tagSection);//添加标签板块
            sections.add(hobbySection);//添加兴趣爱好
            sections.add(guardSection);//添加守护榜
            sections.add(medalSection);//添加勋章
            sections.add(giftSection);//添加礼物
        }
    }

    private void initRecyclerView() {
        // The view with the recyclerView resource id is looked up in the inflated root.
        recyclerView = rootView.findViewById(com.luck.picture.lib.R.id.recyclerView);
        initPlaceholder();
        adapter = new MultiTypeAdapter(items);
        adapter.register(UserinfoHeaderBean.class, new UserinfoHeaderBinder());
        adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder());
        // Registering Object lets any item class without its own binder fall back to
        // UserinfoMiddleBinder; this covers the live, noble and family beans.
        adapter.register(Object.class, new UserinfoMiddleBinder());
        adapter.register(UserinfoSignTextBinder.SignTextBean.class, new UserinfoSignTextBinder());
        adapter.register(UserinfoLabelBinder.UserinfoLabelBean.class, new UserinfoLabelBinder());
        adapter.register(UserinfoGuardBinder.UserinfoGuardBean.class, new UserinfoGuardBinder());
        adapter.register(UserinfoMedalBinder.UserinfoMedalBean.class, new UserinfoMedalBinder());
        adapter.register(UserinfoGiftBinder.UserinfoGiftBean.class, new UserinfoGiftBinder());
        adapter.register(UserinfoInformationBinder.UserinfoInformationBean.class, new UserinfoInformationBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 根据数据的内容决定是否显示
     */
    private void refreshAdapterItems() {
        // Each filled section gets a bottom line, then the last one loses it. With info, sign text
        // and noble filled, lines appear under info and sign text only.
        items.clear();
        for (int i = 0; i < sections.size(); i++) {
            UserinfoBase userinfoBase = sections.get(i);
            if (userinfoBase.isDataFilled()) {
                userinfoBase.setShowBottomLine(true);
                items.add(userinfoBase);
            }
        }

        // The cast holds because only section beans are in items at this point; the spacer is
        // appended after.
        if (items.size() > 0) {
            ((UserinfoBase) items.get(items.size() - 1)).setShowBottomLine(false);
        }

        // The spacer is only appended when the profile is not the current user's.
        if (!CommonUtils.isCurrentUser(this.userId)) {
            items.add(spaceSection);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 同步个人的信息
     */
    private void syncUserInfoToActivity() {
        // Copies the current userInfo, possibly null, to the activity and to its detailFragment2
        // so all of them read the same object.
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            activity.userInfo = userInfo;
            activity.detailFragment2.userInfo = activity.userInfo;
        }
    }

    /**
     * 填充基本信息板块的数据
     *
     * @param userInfo
     */
    private void fillInformationSection(UserInfo userInfo) {
        // The information section is shown only when the information list is non-empty; gender, id
        // and title are copied along with it.
        if (ListUtils.isNotEmpty(userInfo.getInformation())) {
            infoSection.setUserid(userInfo.getUserid());
            infoSection.setGender(userInfo.getGender());
            infoSection.setInformationList(userInfo.getInformation());
            infoSection.setBasic_title(userInfo.getBasic_title());
            infoSection.setDataFilled(true);
        } else {
            infoSection.setDataFilled(false);
        }
    }

    /**
     * The tag list is cleared first so tags from an earlier apply do not remain. Your own profile
     * shows the titled section even with no hobbies; another user's profile hides it.
     */
    private void fillHobbySection(UserInfo userInfo) {
        hobbySection.setTitle("兴趣爱好");
        hobbySection.getClazzTagBeans().clear();
        if (ListUtils.isNotEmpty(userInfo.getExt_hobbys())) {
            hobbySection.setShowLines(2);
            hobbySection.setClazzTagBeans(userInfo.getExt_hobbys());
            hobbySection.setDataFilled(true);
        } else if (CommonUtils.isCurrentUser(this.userId)) {
            hobbySection.setDataFilled(true);
        } else {
            hobbySection.setDataFilled(false);
        }
    }

    /**
     * 填充标签板块的数据
     *
     * @param userInfo
     */
    private void fillTagSection(UserInfo userInfo) {
        tagSection.setTitle("我的标签");
        tagSection.getClazzTagBeans().clear();
        if (ListUtils.isNotEmpty(userInfo.getExt_tags())) {
            // Line count example: "3" gives 3; an empty or non-numeric value parses to 0 and falls
            // back to 2.
            int showLines = StringUtil2.parseIntOrZero(userInfo.getTag_line_num());
            showLines = showLines > 0 ? showLines : 2;
            tagSection.setShowLines(showLines);

            ArrayList<ClazzTagBean> clazzTagBeans = new ArrayList<>();
            // Only String entries become tags, each typed "ext_tag"; entries of other types are
            // skipped.
            for (int i = 0; i < userInfo.getExt_tags().size(); i++) {
                Object bean = userInfo.getExt_tags().get(i);
                if (bean instanceof String) {
                    ClazzTagBean clazzTagBean = new ClazzTagBean();
                    clazzTagBean.setName((String) bean);
                    clazzTagBean.setType("ext_tag");
                    clazzTagBeans.add(clazzTagBean);
                }
            }
            tagSection.setClazzTagBeans(clazzTagBeans);
            tagSection.setDataFilled(true);
        } else if (CommonUtils.isCurrentUser(this.userId)) {
            tagSection.setDataFilled(true);
        } else {
            tagSection.setDataFilled(false);
        }
    }

    /**
     * 填充家族的数据
     *
     * @param userInfo
     */
    private void fillFamilySection(UserInfo userInfo) {
        // A family counts only when it is non-null and has a non-empty id. Your own profile with
        // no family still shows the section, with an empty id.
        if (userInfo.getFamily() != null && !TextUtils.isEmpty(userInfo.getFamily().getId())) {
            familySection.setTitle("家族");
            familySection.setId(userInfo.getFamily().getId());
            familySection.setLogo(userInfo.getFamily().getLogo());
            familySection.setLevel(userInfo.getFamily().getLevel());
            familySection.setName(userInfo.getFamily().getName());
            familySection.setLevel_icon(userInfo.getFamily().getLevel_icon());
            familySection.setLevel_bg(userInfo.getFamily().getLevel_bg());
            familySection.setDataFilled(true);
        } else if (CommonUtils.isCurrentUser(this.userId)) {
            familySection.setId("");
            familySection.setTitle("家族");
            familySection.setDataFilled(true);
        } else {
            familySection.setDataFilled(false);
        }
    }

    /**
     * Guard result callback: fill the section, then rebuild the visible list.
     */
    private void onGuardLoaded(GuardBean guardBean) {
        fillGuardSection(guardBean);
        refreshAdapterItems();
    }

    /**
     * 填充直播板块的数据
     *
     * @param userInfo
     */
    private void fillLiveSection(UserInfo userInfo) {
        // Shown only when xingguang is non-null and isliver equals "1"; the live section has no
        // special branch for one's own profile.
        if (userInfo.getXingguang() != null && "1".equals(userInfo.getIsliver())) {
            liveSection.setTitle("直播");
            liveSection.setXingguang(userInfo.getXingguang());
            liveSection.setIsliveing(userInfo.getIsliveing());
            liveSection.setIsliver(userInfo.getIsliver());
            liveSection.setDataFilled(true);
        } else {
            liveSection.setDataFilled(false);
        }
    }

    /**
     * Medal result callback: fill the section and rebuild the list.
     */
    private void onMedalLoaded(GetMedalListUserAsyncTask.MedalListBean medalListBean) {
        fillMedalSection(medalListBean);
        refreshAdapterItems();
    }

    /**
     * Gift result callback: the same fill-then-refresh pattern.
     */
    private void onGiftLoaded(List<MyGift> list) {
        fillGiftSection(list);
        refreshAdapterItems();
    }

    /**
     * 填充贵族板块的数据
     *
     * @param userInfo
     */
    private void fillNobleSection(UserInfo userInfo) {
        // Level "0" and an empty level both count as no nobility, so the noble section is hidden
        // for other users.
        if (userInfo.getNobility_info() != null && !TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level())
                && !"0".equals(StringUtil2.nullToEmpty(userInfo.getNobility_info().getNobility_level()))) {
            nobleSection.setTitle("贵族");
            nobleSection.setUserid(userInfo.getUserid());
            nobleSection.setNobility_info(userInfo.getNobility_info());
            nobleSection.setDataFilled(true);
        } else if (CommonUtils.isCurrentUser(this.userId)) {
            // The own-profile branch does not set nobility info, so the bean keeps whatever value
            // it already held.
            nobleSection.setTitle("贵族");
            nobleSection.setUserid(userInfo.getUserid());
            nobleSection.setDataFilled(true);
        } else {
            nobleSection.setDataFilled(false);
        }
    }

    /**
     * 填充个性签名板块的数据
     *
     * @param userInfo
     */
    private void fillSignTextSection(UserInfo userInfo) {
        // With empty sign text, your own profile still shows the section with an empty string;
        // another user's profile hides it.
        if (!TextUtils.isEmpty(userInfo.getSigntext())) {
            signTextSection.setUserid(userInfo.getUserid());
            signTextSection.setTitle("个性签名");
            signTextSection.setSigntext(userInfo.getSigntext());
            signTextSection.setDataFilled(true);
        } else if (CommonUtils.isCurrentUser(this.userId)) {
            signTextSection.setUserid(userInfo.getUserid());
            signTextSection.setTitle("个性签名");
            signTextSection.setSigntext("");
            signTextSection.setDataFilled(true);
        } else {
            signTextSection.setDataFilled(false);
        }
    }

    /**
     * 加载用户个人相册
     *
     * @param needRefresh
     */
    private void loadUserAlbum(boolean needRefresh) {
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();

            // Cleared first so repeated loads do not pile up entries.
            activity.albumBlogBean.getUserinfoImageBeans().clear();
            // Reads the locally stored album for userId; the header also receives this list.
            ArrayList<UserAlbumInfo> userAlbumInfos = AlbumDao.queryList(UserAlbumInfo.class, this.userId);
            detailFragment.headerView.getUserinfoHeaderBean().setUserAlbumInfos(userAlbumInfos);

            if (userAlbumInfos != null && userAlbumInfos.size() > 0) {
                activity.albumBlogBean.setTitle("个人相册");
                // The value is the photo count as a string, taken before any placeholder is added;
                // for example, 4 photos give "4".
                activity.albumBlogBean.setValue(String.valueOf(userAlbumInfos.size()));
                activity.albumBlogBean.setUserinfoImageBeans(userAlbumInfos);
                activity.albumBlogBean.setDataFilled(true);
            } else {
                activity.albumBlogBean.setDataFilled(false);
            }

            // Your own profile always shows the album, with an empty entry at index 0. This shift
            // of one is why album events subtract 1 from their index.
            if (CommonUtils.isCurrentUser(this.userId)) {
                activity.albumBlogBean.setTitle("个人相册");
                UserAlbumInfo userAlbumInfo = new UserAlbumInfo();
                activity.albumBlogBean.getUserinfoImageBeans().add(0, userAlbumInfo);
                activity.albumBlogBean.setDataFilled(true);
            }

            //判断是否需要刷新
            if (needRefresh) {
                //刷新显示的信息
                refreshAdapterItems();
            }
        }
    }

    /**
     * 根据用户信息,填充头部内容
     *
     * @param userInfo
     */
    private void fillHeaderBean(UserInfo userInfo) {
        // The header id comes from this.userId, not from userInfo's own id.
        detailFragment.headerView.getUserinfoHeaderBean().setUserid(this.userId);
        detailFragment.headerView.getUserinfoHeaderBean().setGender(userInfo.getGender());
        detailFragment.headerView.getUserinfoHeaderBean().setRemark(userInfo.getRemark());
        detailFragment.headerView.getUserinfoHeaderBean().setDistance(StringUtil2.nullToEmpty(userInfo.getDistance()));
        detailFragment.headerView.getUserinfoHeaderBean().setNickname(StringUtil2.nullToEmpty(userInfo.getNickname()));
        detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtil2.nullToEmpty(userInfo.getAvatar()));
        detailFragment.headerView.getUserinfoHeaderBean().setAvatar_large(StringUtil2.nullToEmpty(userInfo.getAvatar_large()));
        detailFragment.headerView.getUserinfoHeaderBean().setZhouxing(userInfo.getZhouxing());

        // A new sound-sign bean is built on each apply, so no fields remain from the previous user
        // info.
        UserinfoHeaderBean.SignSoundBean signSoundBean = new UserinfoHeaderBean.SignSoundBean();
        signSoundBean.setUserid(userInfo.getUserid());
        signSoundBean.setSignsound(userInfo.getSignsound());
        signSoundBean.setSignsoundtime(userInfo.getSignsoundtime());
        signSoundBean.setSoundsign_praised(userInfo.getSoundsign_praised());
        signSoundBean.setSoundsignpraise(userInfo.getSoundsignpraise());
        detailFragment.headerView.getUserinfoHeaderBean().setSignSoundBean(signSoundBean);
        detailFragment.headerView.getUserinfoHeaderBean().setFromCache(userInfo.isFromCache());

        detailFragment.headerView.getUserinfoHeaderBean().setWatch_angle(userInfo.getWatch_angle());

        //填充用户的荣耀信息,并添加
        detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().clear();

        if (userInfo.getTuhao_honor() != null) {
            // Title and value are set on the honor objects held inside userInfo, which are then
            // added to the header.
            userInfo.getTuhao_honor().setTitle("土豪值");
            userInfo.getTuhao_honor().setValue(StringUtil2.nullToEmpty(userInfo.getTuhao_value()));
            detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(userInfo.getTuhao_honor());
        }

        if (userInfo.getCharm_honor() != null) {
            userInfo.getCharm_honor().setTitle("魅力值");
            userInfo.getCharm_honor().setValue(StringUtil2.nullToEmpty(userInfo.getCharm()));
            detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(userInfo.getCharm_honor());
        }

        // The praise honor is created only when praise_sum is non-empty.
        if (!TextUtils.isEmpty(userInfo.getPraise_sum())) {
            UserHonor userHonor = new UserHonor();
            userHonor.setTitle("获赞数");
            userHonor.setValue(StringUtil2.nullToEmpty(userInfo.getPraise_sum()));
            detailFragment.headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
        }

        // The title bar and bottom bar receive the same userInfo as the header.
        detailFragment.titleView.setData(userInfo);
        detailFragment.bottomView.setData(userInfo);
    }

    /**
     * 刷新第一页显示的信息
     */
    private void refreshFirstPage() {
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity homePageActivity = (UserInfoDetailActivity) getActivity();
            // The car button is updated only while the pager shows page 0.
            if (homePageActivity.detailFragment2.viewPager != null &&
                    homePageActivity.detailFragment2.viewPager.getCurrentItem() == 0) {
                homePageActivity.detailFragment2.updateCarButton();
            }

        }
    }

    /**
     * 加载个人的头像列表信息
     */
    private void loadAvatarList() {
        // Errors are ignored. A success with errno 0 replaces the header photos, which may have
        // come from the cache, and refreshes the header.
        AvatarListAsyncTask asyncTask = new AvatarListAsyncTask(userId, new AsyncTaskCallback<AvatarListAsyncTask.AvatarListBean>() {
            @Override
            public void doAfterAscTaskError(NetResult errorResult) {

            }

            @Override
            public void doAfterAscTaskSuccess(AvatarListAsyncTask.AvatarListBean avatarListBean) {
                if (avatarListBean.getErrno() == 0) {
                    detailFragment.headerView.getUserinfoHeaderBean().setPhotos(avatarListBean.getAlbums());
                    detailFragment.headerView.refreshData();//设置头部Header显示的内容
                }
            }
        });

        // No arguments are passed because the user id goes in through the constructor.
        asyncTask.executeTask(new String[0]);
    }

    //读取缓存的相册信息
    private void loadCachedAlbum() {
        // The cached album JSON replaces the header photos only when it parses to a non-empty
        // list.
        if (!StringUtil2.isBlank(userId)) {
            String result = AvatarAlbumDao.getInstance().getAlbumJson(userId);
            if (!StringUtil2.isBlank(result)) {
                ArrayList<UserAlbumInfo> photosList = (ArrayList<UserAlbumInfo>) new GsonParser().parseType(result, new TypeToken<ArrayList<UserAlbumInfo>>() {
                }.getType());
                if (ListUtils.isNotEmpty(photosList)) {
                    detailFragment.headerView.getUserinfoHeaderBean().setPhotos(photosList);
                }
            }
        }
    }

    /**
     * 加载守护信息,结果在 doAfterAscTask 中以 GuardBean 返回
     */
    private void loadBlogList() {
        // Starts GuardTask with this fragment as callback, passing userId, "0" and "5".
        new GuardTask(this).executeTask(new String[]{userId, "0", "5"});
    }

    private void loadMedalList() {
        // The medal bean is delivered to doAfterAscTask, which stores it and refreshes.
        new GetMedalListUserAsyncTask(this).executeTask(new String[]{String.valueOf(StringUtil2.nullToEmpty(userId))});
    }

    private void loadGuardList() {
        // Request code 10 leads onDataLoaded to reload the local album and refresh;
        // handleActivityResult code 1002 also calls this.
        new UserActionTask(this, 10).executeTask(new String[]{userId});
    }


    //根据用户ID获取缓存的用户信息
    public void loadCachedUserInfo() {
        // The cache key is userId joined to an empty string. On a miss userInfo becomes null, and
        // applyUserInfo takes its null branch.
        userInfo = userInfoCache.getUserInfo("" + userId);
        if (userInfo != null) {
            userInfo.setFromCache(true);
            // The distance is blanked so the header shows none until fresh data arrives.
            userInfo.setDistance("");
        }

        // Order: sync the activity, load cached avatar photos, load the local album without
        // refresh, then apply, which refreshes once.
        this.syncUserInfoToActivity();
        loadCachedAlbum();
        loadUserAlbum(false);
        applyUserInfo(userInfo);
    }

    /**
     * 处理回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 refetches the user when the flag is set. 1001 applies edited sign text. 1002 reruns
        // the task that reloads the album.
        switch (requestCode) {
            case 1000:
                if(data!=null){
                    if(data.getBooleanExtra("isUpdateUserInfo",false)){
                        //获取个人的信息
                        loadUserInfoWithLocation();
                    }
                }
                break;
            case 1001:

                if(data!=null&&userInfo!=null&&signTextSection!=null){
                    String result = data.getStringExtra("interest");
                    boolean syncToBlog = data.getBooleanExtra("interest_sync_to_blog", false);
                    // The new text is written to userInfo and the section before the upload; a
                    // missing extra is stored as null.
                    userInfo.setSigntext(result);

                    signTextSection.setSigntext(result);
                    // Only notifies the adapter; visibility flags are not recomputed, so a sign
                    // text section hidden earlier stays hidden.
                    adapter.notifyDataSetChanged();
                    // Sends the text plus "1" or "0" for the blog-sync flag; a SetUserInfoBean
                    // reply is handled in doAfterAscTask.
                    new UserInfoUpdateTask(this).executeTask(new String[]{result, syncToBlog ? "1" : "0"});
                }
                break;
            case 1002:
                loadGuardList();
                break;
        }

    }


    @Override
    public void onDataLoaded(int i, Map<String, Object> map) {
        switch (i) {
            case 2://UserInfoFetchTask
                // This local variable shadows the field; applyUserInfo stores it in the field only
                // when it is non-null.
                UserInfo userInfo = (UserInfo) map.get("userInfo");
                if (userInfo != null) {
                    userInfo.setFromCache(false);
                }
                applyUserInfo(userInfo);

                // Reads the field, so after a failed fetch the cached user decides. Medals and the
                // first 20 gifts load only when not hidden.
                if(!CommonUtils.isInvisibleToUser(this.userInfo, "user_gift_invisible")){
                    loadMedalList();
                    loadUserInfoData("0", "20");
                }
                break;
            case 10:
                loadUserAlbum(true);
                break;
            case 12:
                //得到返回的礼物列表
                List<MyGift> resultList = (List<MyGift>) map.get("result");
                myGifts = resultList;
                onGiftLoaded(resultList);
                break;
        }
    }

    /**
     * 设置用户的参数
     *
     * @param avatarUrl       头像地址
     * @param userId          用户ID
     * @param locationInfo    地址信息
     * @param sign_sound_time
     */
    public void setUserParams(String avatarUrl, String userId, String locationInfo, int sign_sound_time) {
        // Must run before onCreateView, because initData reads avatarUrl and userId.
        this.avatarUrl = avatarUrl;
        this.userId = userId;
        this.locationInfo = locationInfo;

    }

    public void setDetailFragment(UserInfoDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof GuardBean) {
            guardBean = (GuardBean) baseBean;
            onGuardLoaded(guardBean);
        } else if (baseBean instanceof GetMedalListUserAsyncTask.MedalListBean) {
            //得到勋章列表
            this.medalListBean = (GetMedalListUserAsyncTask.MedalListBean) baseBean;
            onMedalLoaded(this.medalListBean);
        } else if (baseBean instanceof SetUserInfoBean) {
            // On errno 0, the local userInfo with its new sign text is saved to the cache and the
            // global copy, then synced.
            if (baseBean.getErrno() == 0) {
                UserCacheManager cacheManager = new UserCacheManager();
                cacheManager.saveUserInfoResult(userInfo);
                ApplicationBase.userInfo = userInfo;
                syncUserInfoToActivity();
            }

            // Any non-empty server message is shown, whatever errno is.
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtils.show(baseBean.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click falls to default.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept between view creations; if it is reused, it is detached from its
        // old parent so it can be attached again, and init does not run again.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }else{
            // Inflated without attaching; the recycler view and data setup run only on this first
            // creation.
            rootView = inflater.inflate(2131494007, container, false);
            initRecyclerView();
            initData();
        }
        return rootView;
    }

    private void initPlaceholder() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detailFragment must still be set here, since it is dereferenced without a check.
        detailFragment.bottomView.release();

        detailFragment.titleView.unregisterEvents();


        if (adapter != null) {
            // The header bean is flagged as destroyed and the header's banner auto play stopped.
            detailFragment.headerView.getUserinfoHeaderBean().setDestroy(true);
            detailFragment.headerView.releaseBanner();
        }

        // The watch-angle play value is set to -1 when present.
        if (detailFragment.headerView.getUserinfoHeaderBean().getWatch_angle() != null) {
            detailFragment.headerView.getUserinfoHeaderBean().getWatch_angle().setAnimPlay(-1);
        }

        Logger.log("UserInfoDetailFragment", "onDestroy");
    }

    /**
     * Events are handled only while hosted in UserInfoDetailActivity.
     */
    public void onFragmentMessageEvent(EventMessage<Object> eventMessage) {
        String str;

        if (this.getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity homePageActivity = (UserInfoDetailActivity) this.getActivity();

            switch (eventMessage.getEventCode()) {
                case "EVENT_CODE_0021":
                    //更新相册信息
                    if (eventMessage.getData() instanceof EventData) {
                        EventData eventData = (EventData) eventMessage.getData();
                        // Index 0 bumps the picture count, treating empty as "0": "" becomes "1"
                        // and "7" becomes "8".
                        if (eventData.getIndex() == 0) {
                            if (userInfo != null) {
                                str = !TextUtils.isEmpty(this.userInfo.getPictrues()) ? this.userInfo.getPictrues() : "0";
                                // 相册数量+1
                                userInfo.setPictrues(String.valueOf(Long.parseLong(str) + 1));
                            }
                        } else {
                            // Index n maps to album entry n-1 because of the own-profile
                            // placeholder at 0; the decremented index is written back into the
                            // shared event data.
                            int clickNum = eventData.getIndex() - 1;
                            eventData.setIndex(clickNum);
                            // Only DragUserAlbumInfo entries inside range change: type 1 adds one
                            // share, type 2 adds one praise, and other types change nothing.
                            if (CollectionUtils.isNotEmpty(homePageActivity.albumBlogBean.getUserinfoImageBeans()) && homePageActivity.albumBlogBean.getUserinfoImageBeans().size() > clickNum) {
                                Object obj = homePageActivity.albumBlogBean.getUserinfoImageBeans().get(clickNum);
                                if (obj instanceof DragUserAlbumInfo) {
                                    UserAlbumInfo userAlbumInfo = (DragUserAlbumInfo) obj;
                                    int type = eventData.getType();
                                    if (type != 1) {
                                        if (type == 2) {
                                            userAlbumInfo.m_praiseCount++;
                                        }
                                    } else {
                                        str = !TextUtils.isEmpty(userAlbumInfo.share) ? userAlbumInfo.share : "0";
                                        userAlbumInfo.share = String.valueOf(Integer.parseInt(str) + 1);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0009":
                    // Reloads the first 20 gifts.
                    loadUserInfoData("0", "20");
                    break;
                case "EVENT_CODE_0010":
                    // Code 0010 is accepted with no action.
                    break;
                case "EVENT_CODE_0041":
                    if (eventMessage.getData() instanceof UserInfo) {
                        UserInfo userInfo2 = (UserInfo) eventMessage.getData();
                        // Updates the avatar on userInfo, the header and the first header photo,
                        // then rebinds the header.
                        if (detailFragment.headerView.getUserinfoHeaderBean() != null
                                && adapter != null && userInfo != null) {

                            userInfo.setAvatar_large(StringUtil2.nullToEmpty(userInfo2.getAvatar_large()));
                            userInfo.setAvatar(StringUtil2.nullToEmpty(userInfo2.getAvatar()));

                            detailFragment.headerView.getUserinfoHeaderBean().setAvatar_large(StringUtil2.nullToEmpty(userInfo2.getAvatar_large()));
                            detailFragment.headerView.getUserinfoHeaderBean().setAvatar(StringUtil2.nullToEmpty(userInfo2.getAvatar()));

                            if (ListUtils.isNotEmpty(detailFragment.headerView.getUserinfoHeaderBean().getPhotos())) {
                                UserAlbumInfo userAlbumInfo2 = detailFragment.headerView.getUserinfoHeaderBean().getPhotos().get(0);
                                userAlbumInfo2.m_icoNetWorkUrl = StringUtil2.nullToEmpty(userInfo2.getAvatar());
                                userAlbumInfo2.m_imageNetWorkUrl = StringUtil2.nullToEmpty(userInfo2.getAvatar_large());
                            }

                            detailFragment.headerView.bindAvatar();
                            detailFragment.headerView.refreshData();
                        }
                        // Sent for any UserInfo payload, even when the guard above skipped the
                        // update.
                        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_002"));
                    }
                    break;
                case "EVENT_CODE_0049":
                    // The payload is cast to a red packet without a type check.
                    LiveRedPacket liveRedPacket = (LiveRedPacket) eventMessage.getData();
                    homePageActivity.detailFragment2.showRedPacket(liveRedPacket);
                    break;
                case "EVENT_CODE_0011":
                    // Code 0011 refetches the user.
                    loadUserInfoWithLocation();
                    break;
                case "EVENT_CODE_0028":
                    if (eventMessage.getData() instanceof StringPair) {
                        StringPair stringPair = (StringPair) eventMessage.getData();
                        String monitorUserid = StringUtil2.nullToEmpty(stringPair.getFirst());
                        // The remark changes only when the event's first value matches the shown
                        // user's id; the title bar is then redrawn.
                        if (null != userInfo && monitorUserid.equals(userInfo.getUserid())) {
                            userInfo.setRemark(StringUtil2.nullToEmpty(stringPair.getSecond()));
                            detailFragment.titleView.setData(userInfo);
                        }
                    }
                    break;
                case "EVENT_CODE_0069":
                    // This local shadows the field; the refetch runs only when viewing one's own
                    // profile.
                    String userId = StringUtil2.nullToEmpty(AppSession.getInstance().getUserId());
                    if (userId.equals(this.userId)) {
                        loadUserInfoWithLocation();
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
