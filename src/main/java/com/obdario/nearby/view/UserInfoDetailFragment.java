/*
 * Shows one user's profile page: a header view, a title bar, a bottom bar, a car badge and a
 * RecyclerView of sections such as blogs, album, live, information, signature, nobility, family,
 * tags, hobbies, guard, medals and gifts. When the view is first created it binds cached user,
 * album and blog data, then starts background tasks whose answers come back through onDataLoaded,
 * keyed by numeric action id, or through doAfterAscTask, keyed by result type. Each bind method
 * fills a long-lived section bean and sets its data-filled flag, and refreshItems rebuilds the
 * visible list from a fixed candidate order, keeping only filled sections. The host
 * UserInfoDetailActivity shares state both ways: the fragment writes its userInfo into the
 * activity and fills the activity's albumBlogBean. Activity results, touch events and event-bus
 * messages reach the fragment through public methods that either trigger reloads or edit local
 * data.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AvatarAlbumDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.R;
import com.obdario.accost.cache.FriendDao;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.asynctask.MyGiftTask2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.album.dao.AlbumDao;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.EventData;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.BlogListTask;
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
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.user.model.GuardBean;
import com.obdario.view.BaseFragment;
import com.obdario.view.asynctask.UserInfoUpdateTask;
import com.obdario.view.model.bean.StringPair;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserInfoDetailFragment extends BaseFragment implements DataCallback, AscTaskCallback, View.OnClickListener {
    /**
     * Static, so one value is shared by every instance of this fragment; initData resets it to "0"
     * each time a fragment builds its view.
     */
    public static String pageIndex = "0";
    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Rows actually handed to the adapter. refreshItems rebuilds this from itemList, so change the
     * candidate list or the beans, not this list, to control which sections appear.
     */
    private Items items = new Items();
    /**
     * Candidate sections in display order, filled once by fillItemList. The beans stay the same
     * objects for the fragment's life and bind methods mutate them in place, which is what lets
     * bindBlogs find the blog row by identity.
     */
    private List<UserinfoBase> itemList = new ArrayList<>();
    private ImageView carImage;
    private UserinfoHeaderView2 headerView;
    UserinfoBottomView bottomView;
    private UserinfoTitleView titleView;

    private Gson gson = new Gson();
    /**
     * Set by setUserParams, which must run before onCreateView: initData uses it to pick
     * own-profile behaviour and to start every load.
     */
    private String userId = "";
    private String avatarUrl;
    public String source = "";
    private UserCacheManager userDao = new UserCacheManager();
    /**
     * Last gift list delivered as action 12, kept so bindUserInfo can rebind it when user info
     * arrives after the gifts.
     */
    private List<MyGift> giftList;
    /**
     * Last GuardBean delivered to doAfterAscTask; null until that answer arrives, which makes
     * bindGuard hide the section.
     */
    private GuardBean guardBean;
    /**
     * Last medal list delivered to doAfterAscTask; null until loadMedalList answers.
     */
    private GetMedalListUserAsyncTask.MedalListBean medalList;
    /**
     * Starts as an empty object, but loadUserFromCache replaces it with the cache result, which
     * can be null. Most bind methods read it without a null check and are only reached through
     * bindUserInfo's check.
     */
    public com.obdario.user.model.UserInfo userInfo = new com.obdario.user.model.UserInfo();
    UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean blogBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    UserinfoInformationBinder.UserinfoInformationBean informationBean = new UserinfoInformationBinder.UserinfoInformationBean();
    UserinfoMiddleBinder.LiveBean liveBean = new UserinfoMiddleBinder.LiveBean();
    UserinfoMiddleBinder.NobleBean nobleBean = new UserinfoMiddleBinder.NobleBean();
    UserinfoMiddleBinder.FamilyBean familyBean = new UserinfoMiddleBinder.FamilyBean();
    UserinfoSignTextBinder.SignTextBean signTextBean = new UserinfoSignTextBinder.SignTextBean();
    UserinfoLabelBinder.UserinfoLabelBean tagBean = new UserinfoLabelBinder.UserinfoLabelBean();
    UserinfoLabelBinder.UserinfoLabelBean hobbyBean = new UserinfoLabelBinder.UserinfoLabelBean();
    UserinfoGuardBinder.UserinfoGuardBean guardBeanView = new UserinfoGuardBinder.UserinfoGuardBean();
    UserinfoMedalBinder.UserinfoMedalBean medalBean = new UserinfoMedalBinder.UserinfoMedalBean();
    UserinfoGiftBinder.UserinfoGiftBean giftBean = new UserinfoGiftBinder.UserinfoGiftBean();
    /**
     * For a non-blank user id, reads the album JSON cached under that id and, when it parses to a
     * non-empty list, sets it as the header's photos. A blank cache or an empty list leaves the
     * header photos as they were; loadAvatarList later overwrites them with the network result.
     */
    private void loadCachedAlbum(){
        if(!StringUtil2.isBlank(userId)) {
            String albumString = AvatarAlbumDao.getInstance().getAvatarAlbum(userId);
            if(!StringUtil2.isBlank(albumString)){
                GsonParser parser = new GsonParser();
                // The anonymous TypeToken subclass keeps the generic ArrayList<UserAlbumInfo> type
                // that a plain class literal would erase, so the elements parse as UserAlbumInfo
                // rather than maps.
                Type type = new TypeToken<ArrayList<UserAlbumInfo>>(){}.getType();
                ArrayList<UserAlbumInfo> mUserAlbumList = (ArrayList<UserAlbumInfo>) parser.parseType(albumString,type);
                if(ListUtils.isNotEmpty(mUserAlbumList)){
                    headerView.getUserinfoHeaderBean().setPhotos(mUserAlbumList);
                }
            }
        }
    }

    /**
     * Reads cached blog JSON from the FriendDao scoped to the logged-in id stored in shared
     * preferences, keyed by the viewed user, and uses the list size as the count, for example 3
     * entries give "3". Every empty path binds null with "" so the own-profile placeholder is
     * still added. isUpdate is false because bindUserInfo refreshes the rows afterwards.
     */
    private void loadCachedBlogs(){
        String string = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getUserValue(userId);
        if(!TextUtils.isEmpty(string)){
            ArrayList<BlogBaseEntity> data = gson.fromJson(string,new TypeToken<ArrayList<BlogBaseEntity>>() {
            }.getType());
            if(CollectionUtils.isNotEmpty(data)){
                bindBlogs(data, String.valueOf(data.size()), false);
            }else{
                bindBlogs(null, "", false);
            }
        }else{
            bindBlogs(null, "", false);
        }
    }

    /**
     * Asks for the viewed user's blogs with the strings "0" and "5"; the answer returns as action
     * 13 and bindBlogs replaces the cached entries with it.
     */
    private void loadBlogs(){
        String[] pars = new String[]{String.valueOf(userId), "0", "5"};
        BlogListTask blogListTask = new BlogListTask(this, 13);
        blogListTask.execute(pars);
    }
    /**
     * Cache-first pass. The cached album and blogs are bound before bindUserInfo so its single
     * refreshItems shows everything at once. Distance is cleared and fromCache set so the header
     * can tell the data is stale; the network copy handled in action 2 clears the flag.
     */
    public void loadUserFromCache() {
        userInfo = userDao.getUserInfo(userId + "");
        if (userInfo != null) {
            userInfo.setFromCache(true);
            userInfo.setDistance("");
        }
        // Pushes the cache result to the activity even when it is null.
        syncActivityUser();
        loadCachedAlbum();
        loadCachedBlogs();
        bindAlbum(false);
        bindUserInfo(userInfo);
    }
    /**
     * Shared by the cache path and the network path (action 2).
     */
    private void bindUserInfo(com.obdario.user.model.UserInfo userInfo) {
        // The header bean is marked filled even when userInfo is null.
        headerView.getUserinfoHeaderBean().setDataFilled(true);
        if(userInfo!=null){
            headerView.setRingInfo(userInfo.getRing_info());
            // Only a non-null user replaces the field, so a null network answer in action 2 keeps
            // the cached user.
            this.userInfo = userInfo;
            syncActivityUser();
            bindHeader(userInfo);
            bindInformation(userInfo);
            bindLive(userInfo);
            bindNobility(userInfo);
            bindFamily(userInfo);
            bindSignText(userInfo);
            bindTags(userInfo);
            bindHobbies(userInfo);
            // Guard, medals and gifts come from the stored fields, which stay null until their own
            // tasks answer; their bind methods then hide those sections.
            bindGuard(guardBean);
            bindMedals(medalList);
            bindGifts(giftList);
            bindCar();
            headerView.refreshData();
        }else{
            // With no user the section beans keep their previous flags, and refreshItems below
            // still runs.
            headerView.bindAvatar();
            headerView.setRingInfo(null);
        }
        refreshItems();
    }

    /**
     * Starts a GuardTask with this fragment as callback, passing the user id and the strings "0"
     * and "5"; an answer that is a GuardBean is handled in doAfterAscTask.
     */
    private void loadAlbumPage() {
        new GuardTask(this).g(userId,
                "0", "5");
    }

    /**
     * Only started from action 2 when the gift-visibility check passes; an answer that is a
     * MedalListBean is handled in doAfterAscTask.
     */
    private void loadMedalList() {
        new GetMedalListUserAsyncTask(this).g(StringUtil2.nullToEmpty(userId));

    }

    /**
     * Starts a UserActionTask with action id 10. onDataLoaded answers 10 by rebinding the album
     * from AlbumDao, not by reading the result map. Also re-run on request code 1002.
     */
    private void loadGuard() {
        new UserActionTask(this, 10).g(userId);

    }
    /**
     * The answer arrives as action 12. Called from action 2 and from EVENT_CODE_0009, both times
     * with "0" and "20".
     */
    private void loadGiftRecords(String offset,String limit) {

        new MyGiftTask2(this, 12,"userinfo").execute(userId, offset, limit);
    }
    /**
     * Passes element 1 of the stored location before element 0, and the source with null turned
     * into ""; the answer arrives as action 2. Re-run on request code 1000 and on events 0011 and
     * 0069.
     */
    private void loadUserInfo(){
        Double[] location = ApplicationBase.getLocation();
        new UserInfoFetchTask(this, 2).g(String.valueOf(userId), String.valueOf(location[1]), String.valueOf(location[0]), StringUtil2.nullToEmpty(source));
    }
    /**
     * The section shows only when the guard bean has a non-empty data list; the title is set only
     * on that path.
     */
    private void bindGuard(GuardBean guardBean) {
        if(guardBean!=null&& CollectionUtils.isNotEmpty(guardBean.getData())){
            guardBeanView.setTitle("守护者");
            guardBeanView.setGuardBean(guardBean);
            guardBeanView.setDataFilled(true);
        }else{
            guardBeanView.setDataFilled(false);
        }
    }

    /**
     * A null packet does nothing; otherwise the overlay is built after a one-second delay on a
     * Handler bound to the calling thread's looper.
     */
    private void showRedPacket( final LiveRedPacket redPacket) {
        if(redPacket==null){
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if(getActivity() instanceof UserInfoDetailActivity) {
                        final UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                        // Prefers the container inside the fragment's own view and falls back to
                        // the activity's.
                        FrameLayout foundFrame = rootView.findViewById(R.id.floating_red_packet_show);
                        final FrameLayout frameLayout = foundFrame != null ? foundFrame : (FrameLayout) activity.findViewById(R.id.floating_red_packet_show);
                        frameLayout.setVisibility(View.VISIBLE);
                        SystemRedPacketShowFragment systemRedPacketShowFragment = new SystemRedPacketShowFragment();
                        systemRedPacketShowFragment.setCallback(new ResultCallback() {
                            @Override
                            public void callback(int code, Object data) {
                                // Code 1 from the red packet fragment closes it: it is found by
                                // the class-name tag used when adding and removed, and the frame
                                // is hidden. Other codes are ignored.
                                if (code == 1) {
                                    Fragment detailFragment = activity.getSupportFragmentManager().findFragmentByTag(SystemRedPacketShowFragment.class.getName());
                                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                    ft.remove(detailFragment);
                                    ft.commitAllowingStateLoss();
                                    frameLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void callback(int code, Object data, Object data2, Object data3) {

                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket", redPacket);
                        systemRedPacketShowFragment.setArguments(bundle);
                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        // The class-name tag is what the close callback looks up; the back-stack
                        // entry lets a back press pop the overlay as well.
                        ft.add(R.id.floating_red_packet_show, systemRedPacketShowFragment, SystemRedPacketShowFragment.class.getName()).addToBackStack
                                (SystemRedPacketShowFragment.class.getName());
                        ft.commitAllowingStateLoss();
                        // The frame is detached from its current parent and added to the activity
                        // content at full size, so the overlay covers the whole screen rather than
                        // the fragment area. commitAllowingStateLoss only schedules the add, so it
                        // runs after this move.
                        if(frameLayout.getParent()!=null){
                            ((ViewGroup)frameLayout.getParent()).removeView(frameLayout);
                        }
                        activity.addContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }catch (Exception e){
                    // Any failure, including a missing frame, is reported instead of crashing the
                    // page.
                    BuglyHelper.reportHint("红包显示异常=="+e.getLocalizedMessage());
                }

            }
        }, 1 * 1000);
    }

    /**
     * Hidden whenever the "user_gift_invisible" check applies to the current userInfo, the same
     * key bindGifts uses; otherwise shown only with a non-empty medal list, using the bean's
     * count.
     */
    private void bindMedals(GetMedalListUserAsyncTask.MedalListBean medalList) {
        if(CommonUtils.isInvisibleToUser(userInfo,"user_gift_invisible")){
            medalBean.setDataFilled(false);
        }else{
            if(medalList!=null&& CollectionUtils.isNotEmpty(medalList.getData())){
                medalBean.setTitle("勋章");
                medalBean.setCount(medalList.getCount());
                medalBean.setMedalEntities(medalList.getData());
                medalBean.setDataFilled(true);
            }else{
                medalBean.setDataFilled(false);
            }
        }
    }
    /**
     * Hidden under the same "user_gift_invisible" check as medals; otherwise shown only with a
     * non-empty gift list.
     */
    private void bindGifts(List<MyGift> giftList) {
        if(CommonUtils.isInvisibleToUser(userInfo,"user_gift_invisible")){
            giftBean.setDataFilled(false);
        }else{
            if(CollectionUtils.isNotEmpty(giftList)){
                giftBean.setTitle("收到礼物");
                giftBean.setMyGifts(giftList);
                giftBean.setDataFilled(true);
            }else{
                giftBean.setDataFilled(false);
            }
        }
    }


    /**
     * Runs once per created view. The bottom bar and itemList come first because loadUserFromCache
     * ends in refreshItems, which needs the candidate list; the network loads start after, so
     * their answers overwrite the cached data.
     */
    private void initData() {
        pageIndex = "0";
        bindBottomView();
        fillItemList();
        loadUserFromCache();
        loadUserInfo();
        loadGuard();
        loadBlogs();
        loadAlbumPage();
        loadAvatarList();
    }

    /**
     * Order example: on the logged-in user's own profile the list is blog, album, information,
     * signature, live, noble and so on; for anyone else it is blog, live, information, signature,
     * noble and so on. Nothing is added unless the host is UserInfoDetailActivity, and the list is
     * never cleared, so this relies on running once.
     */
    private void fillItemList(){
        if(getActivity() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            itemList.add(blogBean);
            // The album section is the activity's bean and is only listed on the user's own
            // profile.
            if (AppSession.getInstance().getUserId().equals(userId)) {
                itemList.add(activity.albumBlogBean);
            }
            if (!AppSession.getInstance().getUserId().equals(userId)) {
                itemList.add(liveBean);
            }
            itemList.add(informationBean);
            itemList.add(signTextBean);
            if (AppSession.getInstance().getUserId().equals(userId)) {
                itemList.add(liveBean);
            }
            itemList.add(nobleBean);
            itemList.add(familyBean);
            itemList.add(tagBean);
            itemList.add(hobbyBean);
            itemList.add(guardBeanView);
            itemList.add(medalBean);
            itemList.add(giftBean);
        }
    }

    /**
     * Must run before initData, because the bind and load methods use headerView, titleView,
     * bottomView, carImage and the adapter. The avatarUrl from setUserParams gives the header an
     * image before any user data arrives.
     */
    private void initViews() {
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        headerView = rootView.findViewById(R.id.userinfo_header);
        headerView.getUserinfoHeaderBean().setAvatar(avatarUrl);
        titleView = rootView.findViewById(R.id.userinfo_title);
        bottomView = rootView.findViewById(R.id.userinfo_bottom);
        carImage = rootView.findViewById(R.id.car_image);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        adapter.register(UserinfoHeaderBean.class, new UserinfoHeaderBinder());
        adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class,new UserinfoAlbumBlogBinder());
        // MultiType resolves an item class that has no exact registration through assignable
        // registrations, so this Object entry sends any otherwise unregistered item class to
        // UserinfoMiddleBinder.
        adapter.register(Object.class,new UserinfoMiddleBinder());
        adapter.register(UserinfoSignTextBinder.SignTextBean.class,new UserinfoSignTextBinder());
        adapter.register(UserinfoLabelBinder.UserinfoLabelBean.class,new UserinfoLabelBinder());
        adapter.register(UserinfoGuardBinder.UserinfoGuardBean.class,new UserinfoGuardBinder());
        adapter.register(UserinfoMedalBinder.UserinfoMedalBean.class,new UserinfoMedalBinder());
        adapter.register(UserinfoGiftBinder.UserinfoGiftBean.class,new UserinfoGiftBinder());
        adapter.register(UserinfoInformationBinder.UserinfoInformationBean.class,new UserinfoInformationBinder());
        adapter.register(SpaceBean.class,new CommonSpaceBinder());
        recyclerView.setAdapter(adapter);
    }
    /**
     * Example: with information, signature and tags filled, the three rows get bottom lines true,
     * true, false, and another user's profile gets an extra space row at the end.
     */
    private void refreshItems(){
        items.clear();
        for(UserinfoBase detailBase : itemList){
            if(detailBase.isDataFilled()){
                detailBase.setShowBottomLine(true);
                items.add(detailBase);
            }
        }
        // The last section's line is cleared before spaceBean is appended, because the cast to
        // UserinfoBase would fail on a SpaceBean.
        if(items.size()>0){
            ((UserinfoBase) items.get(items.size() - 1)).setShowBottomLine(false);
        }
        if(!CommonUtils.isCurrentUser(userId)){
            items.add(spaceBean);
        }
        // Full rebind of all rows, unlike the single-row update in bindBlogs.
        adapter.notifyDataSetChanged();
    }
    /**
     * The activity reads the user from its own field, so this push follows every replacement of
     * userInfo, including a null from a cache miss.
     */
    private void syncActivityUser(){
        if(getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            activity.userInfo = userInfo;
        }
    }

    /**
     * Shown only with a non-empty information list, even on the user's own profile, unlike
     * signature, family or tags.
     */
    private void bindInformation(com.obdario.user.model.UserInfo userInfo){
        if(ListUtils.isNotEmpty(userInfo.getInformation())){
            informationBean.setUserid(userInfo.getUserid());
            informationBean.setGender(userInfo.getGender());
            informationBean.setInformationList(userInfo.getInformation());
            informationBean.setBasic_title(userInfo.getBasic_title());
            informationBean.setDataFilled(true);
        }else{
            informationBean.setDataFilled(false);
        }

    }
    /**
     * Instance field initializers run at construction, so this spacer exists before any
     * refreshItems call even though it is declared here.
     */
    SpaceBean spaceBean = new SpaceBean(DeviceUiUtils.dipToPx(ApplicationBase.instance,60), R.color.white);
    /**
     * The old hobbies are cleared first so stale entries never remain. On the user's own profile
     * the section is still shown with no hobbies; for others it is hidden.
     */
    private void bindHobbies(com.obdario.user.model.UserInfo userInfo) {
        hobbyBean.setTitle("兴趣爱好");
        hobbyBean.getClazzTagBeans().clear();
        if(ListUtils.isNotEmpty(userInfo.getExt_hobbys())){
            hobbyBean.setShowLines(2);
            hobbyBean.setClazzTagBeans(userInfo.getExt_hobbys());
            hobbyBean.setDataFilled(true);
        }else if(CommonUtils.isCurrentUser(userId)){
            hobbyBean.setDataFilled(true);
        }else{
            hobbyBean.setDataFilled(false);
        }
    }

    /**
     * The old tags are cleared first. Tags come from ext_tags with a line limit from tag_line_num;
     * on the user's own profile an empty section is still shown.
     */
    private void bindTags(com.obdario.user.model.UserInfo userInfo) {
        tagBean.setTitle("我的标签");
        tagBean.getClazzTagBeans().clear();
        if(ListUtils.isNotEmpty(userInfo.getExt_tags())){
            // Example: "3" gives 3 lines, while a parsed value of 0 or below, such as "-1", falls
            // back to 2.
            int lines = StringUtil2.parseIntOrZero(userInfo.getTag_line_num());
            if(lines<=0){
                lines = 2;
            }
            tagBean.setShowLines(lines);
            ArrayList<ClazzTagBean> clazzTagBeans = new ArrayList<>();
            // Only String entries become tags, typed "ext_tag"; other entries are skipped, so a
            // list of "a", 5, "b" yields two tags.
            for(int i=0;i<userInfo.getExt_tags().size();i++){
                Object o = userInfo.getExt_tags().get(i);
                if(o instanceof String){
                    ClazzTagBean clazzTagBean = new ClazzTagBean();
                    clazzTagBean.setName((String) o);
                    clazzTagBean.setType("ext_tag");
                    clazzTagBeans.add(clazzTagBean);
                }
            }
            tagBean.setClazzTagBeans(clazzTagBeans);
            tagBean.setDataFilled(true);
        }else if(CommonUtils.isCurrentUser(userId)){
            tagBean.setDataFilled(true);
        }else{
            tagBean.setDataFilled(false);
        }
    }

    /**
     * Requires a family with a non-empty id. On the user's own profile with no family the id is
     * set to "" and the section is still shown; for others it is hidden.
     */
    private void bindFamily(com.obdario.user.model.UserInfo userInfo) {
        if (userInfo.getFamily() != null&&!TextUtils.isEmpty(userInfo.getFamily().getId())) {
            familyBean.setTitle("家族");
            familyBean.setId(userInfo.getFamily().getId());
            familyBean.setLogo(userInfo.getFamily().getLogo());
            familyBean.setLevel(userInfo.getFamily().getLevel());
            familyBean.setName(userInfo.getFamily().getName());
            familyBean.setLevel_icon(userInfo.getFamily().getLevel_icon());
            familyBean.setLevel_bg(userInfo.getFamily().getLevel_bg());
            familyBean.setDataFilled(true);
        }else if(CommonUtils.isCurrentUser(userId)){
            familyBean.setId("");
            familyBean.setTitle("家族");
            familyBean.setDataFilled(true);
        }else {
            familyBean.setDataFilled(false);
        }
    }

    /**
     * Rebinds the guard section and refreshes the rows at once; the medal and gift handlers below
     * follow the same pattern.
     */
    private void onGuardLoaded(GuardBean bean) {
        // 守护者信息
        bindGuard(bean);
        refreshItems();
    }
    /**
     * Shown only when xingguang is present and isliver is exactly "1"; the live state is copied as
     * well.
     */
    private void bindLive(com.obdario.user.model.UserInfo userInfo) {
        if(userInfo.getXingguang()!=null&&"1".equals(userInfo.getIsliver())){
            liveBean.setTitle("直播");
            liveBean.setXingguang(userInfo.getXingguang());
            liveBean.setIsliveing(userInfo.getIsliveing());
            liveBean.setIsliver(userInfo.getIsliver());
            liveBean.setDataFilled(true);
        }else{
            liveBean.setDataFilled(false);
        }

    }
    private void onMedalLoaded(GetMedalListUserAsyncTask.MedalListBean bean) {
        // 勋章信息
        bindMedals(bean);
        refreshItems();
    }

    private void onGiftsLoaded(List<MyGift> dataList) {
        // 礼物信息
        bindGifts(dataList);
        refreshItems();
    }

    private void bindNobility(com.obdario.user.model.UserInfo userInfo) {
        // 贵族
        if (userInfo.getNobility_info() != null&&!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level())&&!"0".equals(StringUtil2.nullToEmpty(userInfo.getNobility_info().getNobility_level()))) {
            nobleBean.setTitle("贵族");
            nobleBean.setUserid(userInfo.getUserid());
            nobleBean.setNobility_info(userInfo.getNobility_info());
            nobleBean.setDataFilled(true);
        }else if(CommonUtils.isCurrentUser(userId)){
            nobleBean.setTitle("贵族");
            nobleBean.setUserid(userInfo.getUserid());
            nobleBean.setDataFilled(true);
        }else {
            nobleBean.setDataFilled(false);
        }
    }

    /**
     * An empty signature hides the section for others, but on the user's own profile it is shown
     * with "".
     */
    private void bindSignText(com.obdario.user.model.UserInfo userInfo) {
        // 个性签名
        if (!TextUtils.isEmpty(userInfo.getSigntext())) {
            signTextBean.setUserid(userInfo.getUserid());
            signTextBean.setTitle("个性签名");
            signTextBean.setSigntext(userInfo.getSigntext());
            signTextBean.setDataFilled(true);
        }else if(CommonUtils.isCurrentUser(userId)){
            signTextBean.setUserid(userInfo.getUserid());
            signTextBean.setTitle("个性签名");
            signTextBean.setSigntext("");
            signTextBean.setDataFilled(true);
        }else {
            signTextBean.setDataFilled(false);
        }
    }
    /**
     * Rebuilds the activity's album section from AlbumDao for the viewed user and also hands the
     * same query result to the header. Example: 3 stored photos give value "3" and a shown
     * section.
     */
    private void bindAlbum(boolean isUpdate){
        if(getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            activity.albumBlogBean.getUserinfoImageBeans().clear();
            ArrayList<UserAlbumInfo> list = AlbumDao.queryByUserId(UserAlbumInfo.class,userId);
            headerView.getUserinfoHeaderBean().setUserAlbumInfos(list);
            if(list!=null&&list.size()>0){
                activity.albumBlogBean.setTitle("个人相册");
                activity.albumBlogBean.setValue(String.valueOf(list.size()));
                activity.albumBlogBean.setUserinfoImageBeans(list);
                activity.albumBlogBean.setDataFilled(true);
            }else{
                activity.albumBlogBean.setDataFilled(false);
            }
            // On the user's own profile a blank UserAlbumInfo is inserted at index 0 and the
            // section is forced visible, so with 3 photos the value stays "3" while the list holds
            // 4 entries.
            if(CommonUtils.isCurrentUser(userId)){
                activity.albumBlogBean.setTitle("个人相册");
                UserAlbumInfo item = new UserAlbumInfo();
                activity.albumBlogBean.getUserinfoImageBeans().add(0,item);
                activity.albumBlogBean.setDataFilled(true);
            }
            if(isUpdate){
                refreshItems();
            }
        }
    }
    /**
     * The old entries are cleared, then the section is shown only when there are blogs and a
     * non-empty count. On the user's own profile a blank placeholder goes first and the section is
     * forced visible.
     */
    private void bindBlogs(ArrayList<BlogBaseEntity> blogList,String blog_count,boolean isUpdate) {
        blogBean.getUserinfoImageBeans().clear();
        // The value is set from the count even when the section ends up hidden.
        blogBean.setValue(blog_count);
        if(ListUtils.isNotEmpty(blogList)&& !TextUtils.isEmpty(blog_count)){
            blogBean.setTitle("最新动态");
            blogBean.setUserinfoImageBeans(blogList);
            blogBean.setDataFilled(true);
        }else{
            blogBean.setDataFilled(false);
        }
        if(CommonUtils.isCurrentUser(userId)){
            blogBean.setTitle("最新动态");
            BlogBaseEntity item = new BlogBaseEntity();
            blogBean.getUserinfoImageBeans().add(0,item);
            blogBean.setDataFilled(true);
        }
        if(isUpdate){
            // The lookup is by bean identity. If the row is already visible, only that row
            // rebinds, with payload true; otherwise a full refresh lets a newly filled section
            // appear.
            if(items.contains(blogBean)){
                int index = items.indexOf(blogBean);
                adapter.notifyItemChanged(index, true);
                Logger.debugTagged("UserInfoDetailFragment","INDEX=="+index);
            }else{
                refreshItems();
            }
        }

    }

    /**
     * Copies the user fields into the shared header bean; the header only shows them after
     * refreshData, which bindUserInfo calls afterwards.
     */
    private void bindHeader(com.obdario.user.model.UserInfo userInfo) {
        headerView.getUserinfoHeaderBean().setUserid(userId);
        headerView.getUserinfoHeaderBean().setGender(userInfo.getGender());
        headerView.getUserinfoHeaderBean().setRemark(userInfo.getRemark());
        headerView.getUserinfoHeaderBean().setDistance(StringUtil2.nullToEmpty(userInfo.getDistance()));
        headerView.getUserinfoHeaderBean().setNickname(StringUtil2.nullToEmpty(userInfo.getNickname()));
        headerView.getUserinfoHeaderBean().setAvatar(StringUtil2.nullToEmpty(userInfo.getAvatar()));
        headerView.getUserinfoHeaderBean().setAvatar_large(StringUtil2.nullToEmpty(userInfo.getAvatar_large()));
        headerView.getUserinfoHeaderBean().setZhouxing(userInfo.getZhouxing());
        UserinfoHeaderBean.SignSoundBean signSounds = new UserinfoHeaderBean.SignSoundBean();
        signSounds.setUserid(userInfo.getUserid());
        signSounds.setSignsound(userInfo.getSignsound());
        signSounds.setSignsoundtime(userInfo.getSignsoundtime());
        signSounds.setSoundsign_praised(userInfo.getSoundsign_praised());
        signSounds.setSoundsignpraise(userInfo.getSoundsignpraise());
        headerView.getUserinfoHeaderBean().setSignSoundBean(signSounds);
        headerView.getUserinfoHeaderBean().setFromCache(userInfo.isFromCache());
        headerView.getUserinfoHeaderBean().setWatch_angle(userInfo.getWatch_angle());
        // Honors are rebuilt in a fixed order: the two honor objects from userInfo, given titles
        // and values here, which mutates them, then a new praise entry when praise_sum is
        // non-empty.
        headerView.getUserinfoHeaderBean().getUserHonors().clear();
        if(userInfo.getTuhao_honor()!=null){
            userInfo.getTuhao_honor().setTitle("土豪值");
            userInfo.getTuhao_honor().setValue(StringUtil2.nullToEmpty(userInfo.getTuhao_value()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(userInfo.getTuhao_honor());
        }
        if(userInfo.getCharm_honor()!=null){
            userInfo.getCharm_honor().setTitle("魅力值");
            userInfo.getCharm_honor().setValue(StringUtil2.nullToEmpty(userInfo.getCharm()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(userInfo.getCharm_honor());
        }
        if(!TextUtils.isEmpty(userInfo.getPraise_sum())){
            UserHonor userHonor = new UserHonor();
            userHonor.setTitle("获赞数");
            userHonor.setValue(StringUtil2.nullToEmpty(userInfo.getPraise_sum()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
        }
        // The title and bottom views get the same user on every bind.
        titleView.setData(userInfo);
        bottomView.setData(userInfo);
    }
    private void bindCar(){
        if(userInfo!=null&&userInfo.getCar()!=null){
            // Hidden when the car id is blank or "0". The click listener is replaced on every
            // bind, and the image is loaded only for a non-blank pic URL; otherwise the earlier
            // image remains.
            if(!StringUtil2.isNotBlank(userInfo.getCar().getId()) || "0".equals(userInfo.getCar().getId())){
                carImage.setVisibility(View.GONE);
            }else{
                carImage.setVisibility(View.VISIBLE);
                carImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getActivity() != null) {
                            CommonUtils.openCarBarn(getActivity(), userInfo.getUserid(), userInfo.getNickname());
                        }
                    }
                });
                if(StringUtil2.isNotBlank(userInfo.getCar().getPic())){
                    ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), carImage, ImageOptions2.carImageOptions);
                }
            }
        }else{
            carImage.setVisibility(View.GONE);
        }
    }

    /**
     * The logged-in user's own profile has no bottom bar; for others it is shown and getAccost is
     * called on it.
     */
    private void bindBottomView() {
        if(CommonUtils.isCurrentUser(userId)){
            bottomView.setVisibility(View.GONE);
        }else{
            bottomView.setVisibility(View.VISIBLE);
            bottomView.getAccost();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a reused root, the view is detached from its old parent because a view can have only
        // one parent. No rebinding or reloading happens on this path.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup)rootView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_userinfo_detail_list, container, false);
            initViews();
            initData();
            setupScrollListener();
        }
        return rootView;
    }

    /**
     * Combines the app bar offset with the list height, so a short list cannot scroll the header
     * past the point where the content still fills the screen.
     */
    private void setupScrollListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Clamping applies only after the first ACTION_DOWN and while the list is shorter
                // than the screen. Example: header 900, list 1500, screen 1920 give content 2400
                // and minOffset 480; an offset of -600 is pinned to -480 and the title gets 480.
                // Content no taller than the screen is pinned at 0.
                if(touched&&recyclerView.getHeight()< ApplicationBase.screenHeight) {
                    int contentHeight = headerView.getHeight() + recyclerView.getHeight();
                    if (contentHeight > ApplicationBase.screenHeight) {
                        int minOffset = contentHeight - ApplicationBase.screenHeight;
                        if (Math.abs(verticalOffset) - minOffset > 0) {
                            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                            if (null != behavior) {
                                behavior.setTopAndBottomOffset(-minOffset);
                            }
                            titleView.onScrollChanged(minOffset);
                        }else{
                            titleView.onScrollChanged(Math.abs(verticalOffset));
                        }
                    } else {
                        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                        if (null != behavior) {
                            behavior.setTopAndBottomOffset(0);
                        }
                        titleView.onScrollChanged(0);
                    }
                }else {
                    titleView.onScrollChanged(Math.abs(verticalOffset));
                }
            }
        });
    }
    /**
     * The answer replaces the header photos that loadCachedAlbum may have set from the cache.
     */
    private void loadAvatarList() {
        AvatarListAsyncTask task = new AvatarListAsyncTask(userId, new AsyncTaskCallback<AvatarListAsyncTask.AvatarListBean>() {
            @Override
            public void doAfterAscTaskSuccess(AvatarListAsyncTask.AvatarListBean successobj) {
                // Only errno 0 is applied; error answers are ignored and the header keeps its
                // earlier photos.
                if (successobj.getErrno() == 0) {
                    headerView.getUserinfoHeaderBean().setPhotos(successobj.getAlbums());
                    headerView.refreshData();
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult errorobj) {

            }
        });
        task.g();
    }

    /**
     * Set on the first ACTION_DOWN passed to dispatchTouchEvent and never reset; it turns on the
     * clamping in the offset listener.
     */
    private boolean touched = false;
    @Override
    public void onDataLoaded(int actionId, Map<String, Object> map) {
        switch (actionId) {
            case 2:
                com.obdario.user.model.UserInfo userInfo = (com.obdario.user.model.UserInfo) map.get("userInfo");
                if(userInfo!=null){
                    userInfo.setFromCache(false);
                }
                bindUserInfo(userInfo);
                // Checked after bindUserInfo, so it uses the fresh user when one arrived and the
                // cached one otherwise.
                if(!CommonUtils.isInvisibleToUser(this.userInfo,"user_gift_invisible")) {
                    loadMedalList();
                    loadGiftRecords("0","20");
                }
                break;
            case 10:
                bindAlbum(true);
                break;
            case 12:
                // Stored before binding so a later user-info bind still has the gifts.
                List<MyGift> giftList = (List<MyGift>) map.get("result");
                this.giftList = giftList;
                onGiftsLoaded(giftList);
                break;
            case 13:
                ArrayList<BlogBaseEntity> list = (ArrayList<BlogBaseEntity>) map.get("list");
                bindBlogs(list,(String)map.get("count"),true);
                break;
            default:
                break;
        }
    }

    /**
     * Request codes: 1000 reloads user info only when the result says so, 1001 applies a new
     * signature, and 1002 reloads the guard data.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1000:
                if(intent!=null){
                    boolean isNeedUpdate = intent.getBooleanExtra("isUpdateUserInfo", false);
                    if(isNeedUpdate){
                        loadUserInfo();
                    }
                }
                break;
            case 1001:
                // The signature is shown locally first and then saved with the sync flag as "1" or
                // "0"; the save answer is handled in doAfterAscTask.
                if(intent!=null&&userInfo!=null&&signTextBean!=null){
                        String interest = intent.getStringExtra("interest");
                        boolean updateSignToBlog = intent.getBooleanExtra("interest_sync_to_blog", false);
                        userInfo.setSigntext(interest);
                        signTextBean.setSigntext(interest);
                        adapter.notifyDataSetChanged();
                        UserInfoUpdateTask task = new UserInfoUpdateTask(this);
                        task.g( interest, updateSignToBlog ? "1" : "0");
                }
                break;
            case 1002:
                loadGuard();
                break;
        }
    }

    /**
     * Must be called before the view is created, since initViews uses avatarUrl and initData uses
     * userId. A null avatar URL becomes "".
     */
    public void setUserParams(String avatarUrl,String userId,String source,int currentPhotoPosition){
        this.avatarUrl = StringUtil2.nullToEmpty(avatarUrl);
        this.userId = userId;
        this.source = source;
    }

    /**
     * Only records that a touch began; the event is not consumed here.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            touched = true;
        }
    }

    /**
     * Tells answers apart by type: guard and medal results are stored and shown, and a
     * SetUserInfoBean ends a profile save.
     */
    @Override
    public void doAfterAscTask(BaseBean successobj) {
        if (successobj instanceof GuardBean) {
            this.guardBean = (GuardBean)successobj;
            onGuardLoaded((GuardBean) successobj);
        } else if (successobj instanceof GetMedalListUserAsyncTask.MedalListBean) {
            this.medalList = (GetMedalListUserAsyncTask.MedalListBean)successobj;
            onMedalLoaded((GetMedalListUserAsyncTask.MedalListBean) successobj);
        } else if (successobj instanceof SetUserInfoBean) {
            if (successobj.getErrno() == 0) {
                // Saves the whole current userInfo, including a signature changed through request
                // 1001, to the cache and the application-wide user.
                com.obdario.user.model.UserInfo mUserInfo = userInfo;
                UserCacheManager userCacheManager = new UserCacheManager();
                userCacheManager.saveUserInfoResult(mUserInfo);
                ApplicationBase.userInfo = mUserInfo;
                syncActivityUser();
            }
            // The server message is shown whether or not errno was 0.
            if (!TextUtils.isEmpty(successobj.getContent())) {
                ToastUtils.show(successobj.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
    /**
     * Sends EVENT_CODE_0008, resets the bottom bar, then sends EVENT_CODE_0040 with the user only
     * when userInfo is set.
     */
    public void postUpdateEvent(){
        EventMessage<String> eventMessage = new EventMessage<>();
        eventMessage.setCode("EVENT_CODE_0008");
        EventBus2.getInstance().sendEvent(eventMessage);
        bottomView.reset();
        if(userInfo!=null){
            EventMessage<com.obdario.user.model.UserInfo> eventMessage2 = new EventMessage<>("EVENT_CODE_0040", userInfo);
            EventBus2.getInstance().sendEvent(eventMessage2);
        }
    }
    /**
     * Releases the bottom and title views, stops the watch-angle animation by setting -1, marks
     * the header bean destroyed and releases the banner.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bottomView.release();
        titleView.unregisterEvents();
        if(headerView!=null) {
            if(headerView.getUserinfoHeaderBean().getWatch_angle()!=null){
                headerView.getUserinfoHeaderBean().getWatch_angle().setAnimPlay(-1);
            }
            headerView.getUserinfoHeaderBean().setDestroy(true);
            headerView.releaseBanner();
        }
        Logger.debugTagged("UserInfoDetailFragment","onDestroy");
    }

    /**
     * Events are handled only while hosted by UserInfoDetailActivity; codes 0009, 0010, 0011 and
     * 0069 reload data, while the others edit the data already shown.
     */
    public void onFragmentMessageEvent(EventMessage<Object> eventMessage) {
        if(getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            switch (eventMessage.getCode()) {
                case "EVENT_CODE_0009":
                    loadGiftRecords("0", "20");
                    break;
                case "EVENT_CODE_0010":
                    loadBlogs();
                    break;
                case "EVENT_CODE_0011":
                    loadUserInfo();
                    break;
                case "EVENT_CODE_0021":
                    if(eventMessage.getData() instanceof EventData) {
                        EventData eventData = (EventData) eventMessage.getData();
                        if (eventData.getPosition() == 0) {
                            if (userInfo != null) {
                                // Example: pictrues "4" becomes "5", and an empty value counts as
                                // 0 and becomes "1".
                                long pictrues = Long.parseLong(!TextUtils.isEmpty(userInfo.getPictrues()) ? userInfo.getPictrues() : "0");
                                pictrues += 1;
                                userInfo.setPictrues(String.valueOf(pictrues));
                            }
                        } else {
                            // Example: position 3 maps to index 2 of the activity's album list.
                            // The shifted value is written back into the event object itself.
                            int index = eventData.getPosition() - 1;
                            eventData.setPosition(index);
                            if (CollectionUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans()) && activity.albumBlogBean.getUserinfoImageBeans().size() > index) {
                                Object o = activity.albumBlogBean.getUserinfoImageBeans().get(index);
                                if (o instanceof DragUserAlbumInfo) {
                                    UserAlbumInfo albumInfo = (UserAlbumInfo) o;
                                    int type = eventData.getType();
                                    switch (type) {
                                        case 1:
                                            // Share count example: "" becomes "1" and "7" becomes
                                            // "8"; type 2 adds one to the praise count instead.
                                            int preShareCount = Integer.parseInt(!TextUtils.isEmpty(albumInfo.share) ? albumInfo.share : "0");
                                            preShareCount += 1;
                                            albumInfo.share = String.valueOf(preShareCount);
                                            break;
                                        case 2:
                                            albumInfo.m_praiseCount += 1;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0028":
                    if(eventMessage.getData() instanceof StringPair){
                        StringPair data = (StringPair) eventMessage.getData();
                        // The remark applies only when the event's first value matches the shown
                        // user's id.
                        if(userInfo!=null&&StringUtil2.nullToEmpty(data.getFirst()).equals(userInfo.getUserid())){
                            userInfo.setRemark(StringUtil2.nullToEmpty(data.getSecond()));
                            titleView.setData(userInfo);
                        }
                    }

                    break;
                case "EVENT_CODE_0041":
                    if(eventMessage.getData() instanceof com.obdario.user.model.UserInfo){
                        com.obdario.user.model.UserInfo data = (com.obdario.user.model.UserInfo) eventMessage.getData();
                        if(headerView.getUserinfoHeaderBean()!=null&&adapter!=null) {
                            if(userInfo!=null){
                                userInfo.setAvatar_large(StringUtil2.nullToEmpty(data.getAvatar_large()));
                                userInfo.setAvatar(StringUtil2.nullToEmpty(data.getAvatar()));
                                headerView.getUserinfoHeaderBean().setAvatar_large(StringUtil2.nullToEmpty(data.getAvatar_large()));
                                headerView.getUserinfoHeaderBean().setAvatar(StringUtil2.nullToEmpty(data.getAvatar()));
                                // The first header photo gets the new avatar URLs, and the banner
                                // is cleared before refreshData so the change is drawn.
                                if(ListUtils.isNotEmpty(headerView.getUserinfoHeaderBean().getPhotos())){
                                    UserAlbumInfo albumInfo = headerView.getUserinfoHeaderBean().getPhotos().get(0);
                                    albumInfo.m_icoNetWorkUrl = StringUtil2.nullToEmpty(data.getAvatar());
                                    albumInfo.m_imageNetWorkUrl = StringUtil2.nullToEmpty(data.getAvatar_large());
                                }
                                headerView.clearBannerPhotos();
                                headerView.refreshData();
                            }
                        }
                        // Sent whenever the event data is a UserInfo, even when the header update
                        // above was skipped.
                        EventMessage eventMessage2 = new EventMessage<>("me_EVENT_CODE_002");
                        EventBus2.getInstance().sendEvent(eventMessage2);
                    }
                    break;
                case "EVENT_CODE_0049":
                    showRedPacket((LiveRedPacket) eventMessage.getData());
                    break;
                case "EVENT_CODE_0069":
                    // Reloads only when the viewed profile is the logged-in user's own.
                    if (StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(userId)) {     //修改的是当前用户
                        loadUserInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
