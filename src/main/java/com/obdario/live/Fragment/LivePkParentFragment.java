/*
 * Hosts the PK panel, stacking child pages in one content container and showing user info in a
 * separate overlay. The initiate page sits at the bottom of the child back stack, and the
 * settings, no-invite, record and search pages are added above it with slide animations, each with
 * its own back-stack entry so that popping one reveals the page below. Room info and the initiate
 * result are read when each page is built, so their setters must run before the view is created
 * for the initiate page to get them. While the time dialog is open the content container is
 * hidden. An anchor-PK broadcast, registered on view creation and unregistered in onDestroy,
 * dismisses that dialog and hides the content fragment's gift PK panel.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.dialog.PKSettingTimeDialog;

import java.util.HashMap;
import java.util.List;

/**
 * ClassName LivePkParentFragment
 * Description pk父页面
 */
public class LivePkParentFragment extends BaseFragment {

    /**
     * Holds the stacked pages. initView sets its height, and it is hidden while the time dialog is
     * showing.
     */
    private FrameLayout contentContainer;
    /**
     * Overlay for the user info page. A tap on its background removes that page.
     */
    private RelativeLayout userInfoContainer;
    /**
     * Stays null until initView reaches it, so every show method that checks it is a no-op before
     * then.
     */
    private FragmentManager childFragmentManager;
    private LiveRoomInfo roomInfo;
    /**
     * Only the most recent dialog is kept, so the broadcast can dismiss it.
     */
    private PKSettingTimeDialog settingTimeDialog;
    /**
     * Handed to each user info fragment when it is created. Setting it later does not reach a
     * fragment that is already shown.
     */
    private ResultCallback    userInfoListener;
    private ContentFragment   contentFragment;
    /**
     * Read by the initiate page and the search page when they are created.
     */
    private PkInitiateResult  pkInitiateResult;

    /**
     * onCreateView
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取View
        View view = inflater.inflate(R.layout.fragment_live_pk_parent, container, false);
        initView(view);
        // Registered against the activity, not this fragment, so onDestroy has to unregister it to
        // stop callbacks after this fragment is gone.
        registerPkReceiver();
        return view;
    }

    private void initView(View view) {
        // If this returns early, no field is set, and childFragmentManager stays null.
        if (view == null || getContext() == null){
            return;
        }
        userInfoContainer = view.findViewById(R.id.fl_pk_user_info_container);
        userInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeUserInfoFragment();
            }
        });

        contentContainer = view.findViewById(R.id.fl_pk_content_container);
        // Integer math that multiplies before dividing, e.g. a height of 1920 gives 1920 * 2 / 3 =
        // 1280 px.
        int show_Height = CommonUtils.getScreenHeight2() * 2 / 3;

        // Falls back to 320dp when the screen height comes back as zero.
        if(show_Height == 0) {
            show_Height = DensityUtils.dp2px(getContext(),320);
        }

        // Edits the params inflated from the layout and sets them again, so the new height takes
        // effect.
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        layoutParams.height = show_Height;
        contentContainer.setLayoutParams(layoutParams);

        childFragmentManager = getChildFragmentManager();
        // The initiate page is the bottom of the stack, so popping every later page returns to it.
        // A restored stack already holds it, so it is pushed only once.
        if (childFragmentManager.findFragmentByTag("initiate_tag") == null) {
            showInitiateFragment();
        }
    }


    /**
     * 显示发起PK Fragment
     */
    private void showInitiateFragment() {
        if (childFragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        LivePkInitiateFragment initiateFragment = new LivePkInitiateFragment();
        // These values are copied now. Setter calls made after this point never reach this page.
        initiateFragment.setPkInitiateResult(pkInitiateResult);
        initiateFragment.setParentFragment(this);
        if (roomInfo != null) {
            initiateFragment.setLiveId(roomInfo.getRoomid());
        }
        // Uses add rather than replace, so pages pushed later cover this one and popping them
        // shows it again.
        transaction.add(R.id.fl_pk_content_container, initiateFragment, "initiate_tag");
        transaction.addToBackStack("initiate_tag");
        // The commit is allowed after state has been saved, but then the change can be lost when
        // the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 档次PK设置页，显示不接受邀请的条件Fragment
     */
    public void showNotAcceptInvitationFragment() {
        if (childFragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // 进场和出场动画
        transaction.setCustomAnimations(R.anim.pk_fragment_push_right_in, R.anim.pk_fragment_push_right_out,
                R.anim.pk_fragment_push_right_in, R.anim.pk_fragment_push_right_out);

        LivePkSettingNotAcceptInvitationFragment settingFragment = new LivePkSettingNotAcceptInvitationFragment();
        settingFragment.setParentFragment(this);
        if (roomInfo != null) {
            settingFragment.setRoomId(roomInfo.getRoomid());
        }
        // This tag is the same as the back-stack name, which lets the page be found with
        // findFragmentByTag.
        transaction.add(R.id.fl_pk_content_container, settingFragment, "not_accept_invitation_tag");
        transaction.addToBackStack("not_accept_invitation_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示时长设置弹框
     */
    public void showSettingTimeDialog(List<LivePkSettingValueListBean> list,String value) {
        if (getContext() == null){
            return;
        }
        // A new dialog is built on each call, and the field is overwritten with it.
        settingTimeDialog = new PKSettingTimeDialog(getContext());
        settingTimeDialog.setTimeOptions(list,value);
        if (roomInfo != null) {
            settingTimeDialog.setRoomId(roomInfo.getRoomid());
        }
        settingTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Shows the container hidden just before show(), whether the dialog closed on its
                // own or through the broadcast.
                contentContainer.setVisibility(View.VISIBLE);
            }
        });
        settingTimeDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int actionId) {

            }

            @Override
            public void onResultWithData(int actionId, Object result) {
                // Both pk_time and the description value must be non-empty strings, or nothing is
                // updated.
                if(result instanceof HashMap){
                    HashMap map = (HashMap)result;
                    String pkTime = (String)map.get("pk_time");
                    String descValue = (String)map.get("live_pk_setting_bean_value_desc_key");
                    if(childFragmentManager == null || !StringUtils2.isNotEmpty(pkTime) || !StringUtils2.isNotEmpty(descValue)){
                        return;
                    }
                    // The result goes only to the settings page pushed under setting_tag. If that
                    // page is not on the stack, the result is dropped.
                    Fragment fragment = childFragmentManager.findFragmentByTag("setting_tag");
                    if(fragment instanceof LivePkSettingFragment) {
                        ((LivePkSettingFragment) fragment).updatePkTime(pkTime, descValue);
                    }
                }
            }

        });
        // Hides the pages so only the dialog is visible, and the dismiss listener shows them
        // again.
        contentContainer.setVisibility(View.GONE);
        settingTimeDialog.show();
    }

    /**
     * 显示PK记录Fragment
     */
    public void showRecordFragment() {
        if (childFragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // 进场和出场动画
        transaction.setCustomAnimations(R.anim.pk_fragment_push_right_in, R.anim.pk_fragment_push_right_out,
                R.anim.pk_fragment_push_right_in, R.anim.pk_fragment_push_right_out);

        // The record page gets no room id, unlike the settings pages.
        LivePkRecordFragment recordFragment = new LivePkRecordFragment();
        recordFragment.setParentFragment(this);
        transaction.add(R.id.fl_pk_content_container, recordFragment, "record_tag");
        transaction.addToBackStack("record_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示搜索Fragment
     */
    public void showSearchFragment() {
        if (childFragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // 进场和出场动画
        transaction.setCustomAnimations(R.anim.pk_fragment_push_right_in, R.anim.pk_fragment_push_right_out,
                R.anim.pk_fragment_push_right_in, R.anim.pk_fragment_push_right_out);

        LivePkSearchFragment searchFragment = new LivePkSearchFragment();
        searchFragment.setParentFragment(this);
        // The search page gets its search bean only when the initiate result and its data are both
        // present.
        if (pkInitiateResult != null && pkInitiateResult.getData() != null) {
            searchFragment.setSearchBean(pkInitiateResult.getData().getSearch());
        }
        transaction.add(R.id.fl_pk_content_container, searchFragment, "search_tag");
        transaction.addToBackStack("search_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示设置Fragment
     */
    public void showSettingFragment() {
        if (childFragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // 进场和出场动画
        transaction.setCustomAnimations(R.anim.pk_fragment_push_right_in, R.anim.pk_fragment_push_right_out,
                R.anim.pk_fragment_push_right_in, R.anim.pk_fragment_push_right_out);

        LivePkSettingFragment settingFragment = new LivePkSettingFragment();
        settingFragment.setParentFragment(this);
        if (roomInfo != null) {
            settingFragment.setRoomId(roomInfo.getRoomid());
        }
        transaction.add(R.id.fl_pk_content_container, settingFragment, "setting_tag");
        transaction.addToBackStack("setting_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示信息Fragment
     * @param otherUserId 对方userid
     */
    public void showUserInfoFragment(String otherUserId) {
        // Without room info this does nothing, and the overlay stays hidden.
        if(roomInfo == null){
            return;
        }
        userInfoContainer.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        LiveUserInfoNewFragment fragment = new LiveUserInfoNewFragment();
        Bundle bundle = new Bundle();
        // The other user's id is stored under both liveUserId and otherUserid.
        bundle.putString("Role",roomInfo.getRole());
        bundle.putString("liveUserId",otherUserId);
        bundle.putString("livePlayerid",roomInfo.getUserid());
        bundle.putString("liveRoomid",roomInfo.getRoomid());
        bundle.putString("otherUserid",otherUserId);
        fragment.setArguments(bundle);
        if(userInfoListener != null){
            fragment.setEventCallback(userInfoListener);
        }

        transaction.setCustomAnimations(R.anim.slide_push_in, R.anim.slide_pull_out);
        // Replace keeps at most one user info page in its own container, and the back-stack entry
        // lets removeUserInfoFragment pop it.
        transaction.replace(R.id.fl_pk_user_info_content, fragment, "live_user_info_tag");
        transaction.addToBackStack("live_user_info_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pops the top child entry at once. Any exception is caught and ignored.
     */
    public void popBackStackSafely() {
        if (childFragmentManager == null) {
            return;
        }
        try {
            childFragmentManager.popBackStackImmediate();
        } catch (Exception e) {
        }
    }

    /**
     * 注册PK状态变化通知广播
     */
    private void registerPkReceiver() {
        if (getActivity() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // Only the anchor-PK action reaches the receiver.
        filter.addAction(BroadcastActions.anchorPk);
        getActivity().registerReceiver(pkReceiver, filter);
    }
    
    /**
     * 更新设置值
     */
    public void updateSettingValue(String value) {
        if (childFragmentManager == null){
            return;
        }
        // Forwards the value only when the settings page is on the stack.
        Fragment fragment = childFragmentManager.findFragmentByTag("setting_tag");
        if(fragment instanceof LivePkSettingFragment) {
            ((LivePkSettingFragment) fragment).updateInviteValue(value);
        }
    }

    /**
     * The anonymous receiver holds a reference to this fragment. onDestroy nulls this field after
     * unregistering it.
     */
    private BroadcastReceiver pkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the fragment has left its activity are ignored.
            if (intent == null || getActivity() == null) {
                return;
            }
            String action = intent.getAction();
            if(BroadcastActions.anchorPk.equals(action)){
                // Dismissing the dialog fires its dismiss listener, which shows the content
                // container again.
                if (settingTimeDialog != null) {
                    settingTimeDialog.dismiss();
                }
                refreshContent();
            }
        }
    };

    /**
     * 移除人员信息Fragment
     */
    public boolean removeUserInfoFragment() {
        // Uses the same tag as showUserInfoFragment. The return value tells whether a user info
        // page was found and removed.
        Fragment fragment = childFragmentManager.findFragmentByTag("live_user_info_tag");
        if (fragment != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            // The overlay is hidden only when a page was actually removed.
            userInfoContainer.setVisibility(View.GONE);
            // Pops the back-stack entry that showUserInfoFragment pushed for this page.
            popBackStackSafely();
            return true;
        }
        return false;
    }

    public void setUserInfoListener(ResultCallback userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }
    
    public void setRoomInfo(LiveRoomInfo roomInfo){
        this.roomInfo = roomInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only while an activity is attached. Nulling the field makes a second call
        // skip this.
        if (pkReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(pkReceiver);
            pkReceiver = null;
        }
    }

    /**
     * Does nothing until setContentFragment has been called.
     */
    public void refreshContent() {
        if (contentFragment != null) {
            contentFragment.hideGiftPkPanel();
        }
    }

    public void setPkInitiateResult(PkInitiateResult pkInitiateResult) {
        this.pkInitiateResult = pkInitiateResult;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }
}
