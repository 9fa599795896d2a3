/*
 * Hosts the audio-room PK panel: a container sized to two thirds of the screen, into which the
 * initiate, search, setting, record and not-accept-invitation pages are stacked through the child
 * fragment manager. The owner passes in the PK data with setPkData and the content fragment with
 * setContentFragment; the PK data is read when the initiate and search pages are created. Child
 * pages receive this fragment through setParentFragment or setPkParentFragment, so they can call
 * the show methods, popBackStack, refreshContent, notifySettingFragment and showSettingTimeDialog.
 * The stored time dialog is dismissed when the audio_EVENT_CODE_023 event arrives on the main
 * thread.
 */
package com.obdario.audioroom.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkDataResult;
import com.obdario.audioroom.view.dialog.LiveAudioRoomPKSettingTimeDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.view.BaseFragment;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class LiveAudioRoomPkParentFragment extends BaseFragment {
    /**
     * Holds every child page; its height is fixed in initView and it is hidden while the time
     * dialog is open.
     */
    private FrameLayout container;
    /**
     * Null until initView runs, and every show and lookup method returns early while it is null,
     * so calls made before onCreateView do nothing.
     */
    private FragmentManager fragmentManager;
    /**
     * May be null; then the search page is opened without a search bean.
     */
    private AudioRoomOutsidePkDataResult outsidePkData;
    private ContentFragment contentFragment;
    /**
     * The last dialog built by showSettingTimeDialog, kept so the event handler can dismiss it.
     */
    private LiveAudioRoomPKSettingTimeDialog dialog;

    private void initView(View view) {
        // Without a context the dp fallback cannot be computed, so the view is left unsized and
        // fragmentManager stays null.
        if (view == null || getContext() == null) {
            return;
        }
        this.container = (FrameLayout) view.findViewById(R.id.container);
        // 屏幕高度的三分之二，取不到时使用 320dp
        int height = CommonUtils.getScreenHeight2() * 2 / 3;
        if (height == 0) {
            height = DensityUtils.dpToPx(getContext(), 320);
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);

        // A child manager, so the pages and their back stack belong to this fragment and not to
        // the activity.
        fragmentManager = getChildFragmentManager();
        // This runs during onCreateView, so setPkData must already have been called for the
        // initiate page to receive the data.
        showInitiateFragment();
    }

    private void showInitiateFragment() {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LiveAudioRoomPkInitiateFragment fragment = new LiveAudioRoomPkInitiateFragment();
        fragment.setPkData(outsidePkData);
        fragment.setParentFragment(this);
        // Pages are added rather than replaced, so earlier pages stay in the container beneath the
        // new one; the tag is reused as the back-stack name.
        transaction.add(R.id.container, fragment, "initiate_tag");
        // The initiate page is on the back stack too, so one more pop removes it and leaves the
        // container empty.
        transaction.addToBackStack("initiate_tag");
        // This lets the transaction run even after the host's state is saved, but then it is not
        // part of the saved state.
        transaction.commitAllowingStateLoss();
    }

    public void showSearchFragment() {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The arguments are enter, exit, pop-enter and pop-exit, so new pages slide in from the
        // right and popped ones slide out to the left. Every page except the initiate one uses the
        // same four.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
        LiveAudioRoomPkSearchFragment fragment = new LiveAudioRoomPkSearchFragment();
        fragment.setParentFragment(this);
        // The search bean is taken from the PK data at the moment the page opens.
        if (outsidePkData != null && outsidePkData.getData() != null) {
            fragment.setSearchBean(outsidePkData.getData().getSearch());
        }
        transaction.add(R.id.container, fragment, "search_tag");
        transaction.addToBackStack("search_tag");
        transaction.commitAllowingStateLoss();
    }

    public void showSettingFragment() {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
        LiveAudioRoomPkSettingFragment fragment = new LiveAudioRoomPkSettingFragment();
        fragment.setParentFragment(this);
        transaction.add(R.id.container, fragment, "setting_tag");
        transaction.addToBackStack("setting_tag");
        transaction.commitAllowingStateLoss();
    }

    public void showRecordFragment() {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
        LiveAudioRoomPkRecordFragment fragment = new LiveAudioRoomPkRecordFragment();
        fragment.setParentFragment(this);
        transaction.add(R.id.container, fragment, "record_tag");
        transaction.addToBackStack("record_tag");
        transaction.commitAllowingStateLoss();
    }

    public void refreshContent() {
        // Does nothing until setContentFragment has been called; otherwise it asks the content
        // fragment to close its PK fragment.
        if (contentFragment != null) {
            contentFragment.closePkFragment();
        }
    }

    public void popBackStack() {
        if (fragmentManager == null) {
            return;
        }
        try {
            // Removes the top page synchronously; any Exception thrown by the manager is
            // swallowed.
            fragmentManager.popBackStackImmediate();
        } catch (Exception ignored) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_audio_room_pk_parent_fragment, container, false);
        initView(rootView);
        initData();
        return rootView;
    }


    private void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventBusBean) {
        // Only this code is handled. The time dialog is dismissed if one was ever built, and then
        // the PK fragment is closed through refreshContent.
        if ("audio_EVENT_CODE_023".equals(eventBusBean.getCode())) {
            if (dialog != null) {
                dialog.dismiss();
            }
            refreshContent();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onPkStateChanged() {

    }

    public void setPkListener(ResultCallback resultCallback) {

    }

    public void setContentFragment(ContentFragment mContentFragment) {
        this.contentFragment = mContentFragment;
    }

    public void setPkData(AudioRoomOutsidePkDataResult outsidePkData) {
        this.outsidePkData = outsidePkData;
    }

    public void showNotAcceptInvitationFragment() {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
        LiveAudioRoomPkSettingNotAcceptInvitationFragment fragment = new LiveAudioRoomPkSettingNotAcceptInvitationFragment();
        // This page takes the parent through setPkParentFragment, unlike the other pages.
        fragment.setPkParentFragment(this);
        transaction.add(R.id.container, fragment, "not_accept_invitation_tag");
        transaction.addToBackStack("not_accept_invitation_tag");
        transaction.commitAllowingStateLoss();
    }

    public void notifySettingFragment(String inviteValue) {
        if (fragmentManager == null) {
            return;
        }
        // Finds the page by the tag used in showSettingFragment; if that page was never opened or
        // has been popped, the value is dropped.
        Fragment fragment = fragmentManager.findFragmentByTag("setting_tag");
        if (fragment instanceof LiveAudioRoomPkSettingFragment) {
            ((LiveAudioRoomPkSettingFragment) fragment).setInviteValue(inviteValue);
        }
    }

    public void showSettingTimeDialog(List<LivePkSettingValueListBean> value_list, String pk_time) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // A new dialog is built on each call and replaces the stored one.
        dialog = new LiveAudioRoomPKSettingTimeDialog(context);
        dialog.showValues(value_list, pk_time);
        // Restores the container hidden below, whatever way the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                container.setVisibility(View.VISIBLE);
            }
        });
        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResultWithData(int resultCode, Object data) {
                if (data instanceof HashMap) {
                    // The result must be a map of string keys to string values, and both the time
                    // and its description must be non-empty before the setting page is updated.
                    HashMap<String, String> result = (HashMap<String, String>) data;
                    String time = result.get("pk_time");
                    String value = result.get("live_pk_setting_bean_value_desc_key");
                    if (null != fragmentManager) {
                        if (StringUtils2.isNotEmpty(time) && StringUtils2.isNotEmpty(value)) {
                            // The setting page is looked up again by tag, so the choice is lost if
                            // that page was popped while the dialog was open.
                            Fragment fragment = fragmentManager.findFragmentByTag("setting_tag");
                            if (fragment instanceof LiveAudioRoomPkSettingFragment) {
                                ((LiveAudioRoomPkSettingFragment) fragment).setPkTime(time, value);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResult(int resultCode) {

            }
        });
        // The panel is hidden before the dialog shows, so it does not appear behind it; the
        // dismiss listener above undoes this.
        container.setVisibility(View.GONE);
        dialog.show();
    }
}
