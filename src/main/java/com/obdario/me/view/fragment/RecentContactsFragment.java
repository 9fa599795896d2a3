/*
 * Shows a host activity's recent chat contacts in a RecyclerView. Four host activity types can
 * supply the list, and each decides which contacts are filtered out. On first view creation,
 * setupRecyclerView builds the adapter over the shared items list and registers a row binder and
 * an empty-state binder. loadRecentMessages then sorts, filters and copies the host's list into
 * items and notifies the adapter. Later event-bus messages only re-notify the adapter without
 * reloading, and audio started by the row binder is stopped when the fragment is hidden or
 * destroyed.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.R;
import com.obdario.audioroom.activity.LiveAudioRoomInviteActivity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.CommonUtils;
import com.obdario.marry.activity.MarryLiveInviteActivity;
import com.obdario.marry.activity.MarrySelectedUserActivity;
import com.obdario.me.model.binder.RecentContactsBinder;
import com.obdario.me.model.binder.RecentContactsEmptyBinder;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class RecentContactsFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    /**
     * Kept as a field so onDestroy and onLazyLoadInvisible can stop its audio playback; null until
     * setupRecyclerView runs.
     */
    private RecentContactsBinder binder;
    private MultiTypeAdapter adapter;
    /**
     * The adapter is built on this same object, so loadRecentMessages clears and refills it in
     * place and then notifies. It holds either RecentMessage rows or a single empty-state bean.
     */
    private Items items = new Items();
    /**
     * Only read in setupRecyclerView, so it must be set before the view is first created.
     */
    private boolean useThemeBackground = true;

    /**
     * Removes entries through the iterator, so the caller's list itself shrinks. Returns at once
     * for null or empty input, and leaves the list unchanged when the host is none of the checked
     * types.
     */
    private void filterOutSelected(List<RecentMessage> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // For FriendsActivity, rows are dropped only in recent-select mode with a non-empty filter
        // list. For example, filter users {"a"} with rows a and b leaves only b.
        if (getActivity() instanceof FriendsActivity) {
            FriendsActivity activity = (FriendsActivity) getActivity();
            if (activity.isRecentSelectMode()) {
                if (ListUtils.isNotEmpty(activity.getFilterUsers())) {
                    Iterator<RecentMessage> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        RecentMessage message = iterator.next();
                        String userId = message.getUserid();
                        if (activity.getFilterUsers().contains(userId)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        // Here a row is kept only when its user id is not already selected and
        // CommonUtils.isLongDuration accepts it; every other row is removed. With selected {"a"}
        // and rows a and b, a is removed, and b survives only if isLongDuration("b") is true.
        if (getActivity() instanceof MarrySelectedUserActivity) {
            MarrySelectedUserActivity activity = (MarrySelectedUserActivity) getActivity();
            Iterator<RecentMessage> iterator = list.iterator();
            while (iterator.hasNext()) {
                RecentMessage message = iterator.next();
                String userId = message.getUserid();
                if (!activity.getSelectedUserIds().contains(userId) && CommonUtils.isLongDuration(userId)) {
                    // do nothing
                } else {
                    iterator.remove();
                }
            }
        }
        // Same keep rule as above, checked against this host's user id list.
        if (getActivity() instanceof MarryLiveInviteActivity) {
            MarryLiveInviteActivity activity = (MarryLiveInviteActivity) getActivity();
            Iterator<RecentMessage> iterator = list.iterator();
            while (iterator.hasNext()) {
                RecentMessage message = iterator.next();
                String userId = message.getUserid();
                if (!activity.getUserIds().contains(userId) && CommonUtils.isLongDuration(userId)) {
                    // do nothing
                } else {
                    iterator.remove();
                }
            }
        }
        // Same keep rule again, checked against this host's selected users.
        if (getActivity() instanceof LiveAudioRoomInviteActivity) {
            LiveAudioRoomInviteActivity activity = (LiveAudioRoomInviteActivity) getActivity();
            Iterator<RecentMessage> iterator = list.iterator();
            while (iterator.hasNext()) {
                RecentMessage message = iterator.next();
                String userId = message.getUserid();
                if (!activity.getSelectedUsers().contains(userId) && CommonUtils.isLongDuration(userId)) {
                    // do nothing
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Rebuilds items from the host activity's recentMessages. If the host is none of the four
     * types, items stays cleared but the adapter is not notified. Uses adapter, so
     * setupRecyclerView must run first.
     */
    private void loadRecentMessages() {
        items.clear();
        if (getActivity() != null && getActivity() instanceof FriendsActivity) {
            FriendsActivity activity = (FriendsActivity) getActivity();
            // This is the activity's own list, not a copy, so the sort, the nulled user info and
            // the removals below all persist in the activity's field.
            List<RecentMessage> recentMessages = activity.recentMessages;
            if (ListUtils.isNotEmpty(recentMessages)) {
                // Sorting happens before filtering, so the kept rows stay in RecentMessage's
                // natural order.
                Collections.sort(recentMessages);

                for (RecentMessage message : recentMessages) {
                    // Every message has its user info reset, including rows the filter removes
                    // next.
                    message.setUserInfo(null);
                }
                // If filtering removes every row, the empty placeholder is shown instead.
                filterOutSelected(recentMessages);
                items.addAll(recentMessages);
                if (items.isEmpty()) {
                    items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
                }
            } else {
                // A null or empty host list shows the placeholder without calling the filter.
                items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
            }
            adapter.notifyDataSetChanged();
        } else if (getActivity() != null && getActivity() instanceof MarrySelectedUserActivity) {
            // The same steps repeat for each remaining host type; only the cast differs.
            MarrySelectedUserActivity activity = (MarrySelectedUserActivity) getActivity();
            List<RecentMessage> recentMessages = activity.recentMessages;
            if (ListUtils.isNotEmpty(recentMessages)) {
                Collections.sort(recentMessages);

                for (RecentMessage message : recentMessages) {
                    message.setUserInfo(null);
                }
                filterOutSelected(recentMessages);
                items.addAll(recentMessages);
                if (items.isEmpty()) {
                    items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
                }
            } else {
                items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
            }
            adapter.notifyDataSetChanged();
        } else if (getActivity() != null && getActivity() instanceof MarryLiveInviteActivity) {
            MarryLiveInviteActivity activity = (MarryLiveInviteActivity) getActivity();
            List<RecentMessage> recentMessages = activity.recentMessages;
            if (ListUtils.isNotEmpty(recentMessages)) {
                Collections.sort(recentMessages);

                for (RecentMessage message : recentMessages) {
                    message.setUserInfo(null);
                }
                filterOutSelected(recentMessages);
                items.addAll(recentMessages);
                if (items.isEmpty()) {
                    items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
                }
            } else {
                items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
            }
            adapter.notifyDataSetChanged();
        } else if (getActivity() != null && getActivity() instanceof LiveAudioRoomInviteActivity) {
            LiveAudioRoomInviteActivity activity = (LiveAudioRoomInviteActivity) getActivity();
            List<RecentMessage> recentMessages = activity.recentMessages;
            if (ListUtils.isNotEmpty(recentMessages)) {
                Collections.sort(recentMessages);

                for (RecentMessage message : recentMessages) {
                    message.setUserInfo(null);
                }
                filterOutSelected(recentMessages);
                items.addAll(recentMessages);
                if (items.isEmpty()) {
                    items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
                }
            } else {
                items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers one binder per item class: RecentMessage rows go to RecentContactsBinder and the
     * empty bean to RecentContactsEmptyBinder. Needs contentView to be inflated already.
     */
    private void setupRecyclerView() {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        binder = new RecentContactsBinder();
        // The flag comes from FriendsActivity.isMarryPage. The three selection hosts always set it
        // true, and any other context leaves it false.
        boolean isMarry = false;
        if (contentView.getContext() instanceof FriendsActivity) {
            FriendsActivity activity = (FriendsActivity) contentView.getContext();
            isMarry = activity.isMarryPage();
        } else if (contentView.getContext() instanceof MarrySelectedUserActivity) {
            isMarry = true;
        } else if (contentView.getContext() instanceof MarryLiveInviteActivity) {
            isMarry = true;
        } else if (contentView.getContext() instanceof LiveAudioRoomInviteActivity) {
            isMarry = true;
        }
        // Set before registration, so the binder already carries the flag when the first row
        // binds.
        binder.setMarry(isMarry);
        adapter.register(RecentMessage.class, binder);
        adapter.register(RecentContactsEmptyBinder.RecentContactsEmptyBean.class, new RecentContactsEmptyBinder());
        recyclerView.setAdapter(adapter);
        if (useThemeBackground) {
            contentView.setBackgroundColor(getResources().getColor(2131100614));
        } else {
            contentView.setBackgroundColor(getResources().getColor(com.kwad.sdk.R.color.white));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // contentView outlives the fragment's view, so setup and loading run only on the first
        // inflation. Later calls return the same view and rows without reloading.
        if (contentView == null) {
            contentView = inflater.inflate(2131493996, container, false);

            setupRecyclerView();
            loadRecentMessages();
        } else {
            // A reused view may still be attached to its previous parent. A view can have only one
            // parent, so adding it again without detaching throws IllegalStateException.
            ViewGroup vp = (ViewGroup) contentView.getParent();
            if (vp != null) {
                vp.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binder is null if the view was never created.
        if (binder!=null){
            binder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if (binder != null) {
            binder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> em) {
        if ("EVENT_CODE_0175".equals(em.getCode())) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if ("EVENT_CODE_0211".equals(em.getCode())) {
            if (getContext() instanceof MarrySelectedUserActivity) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (getContext() instanceof MarryLiveInviteActivity) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (getContext() instanceof LiveAudioRoomInviteActivity) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
