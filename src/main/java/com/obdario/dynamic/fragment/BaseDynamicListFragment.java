/*
 * Gives dynamic-list screens a shared layout: onCreateView inflates it, wires a pull-to-refresh
 * list so image loading pauses during flings, and registers the fragment itself as the list's
 * refresh and item-click listener. The class is abstract and implements OnRefreshListener2 and
 * OnItemClickListener without defining their methods, so each subclass supplies pull-down, pull-up
 * and click handling. The view getters return useful values only after onCreateView has run. The
 * inner HeadsetPlugReceiver switches speaker output and a proximity wake lock from headset plug
 * broadcasts.
 */
package com.obdario.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.view.RefreshableView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dorrerel.interfaces.DorrerelInterface;

import java.lang.ref.WeakReference;

public abstract class BaseDynamicListFragment extends BasePagerFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private WeakReference<PullToRefreshListView> listViewRef;

    private RefreshableView refreshableView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamicmessage, container, false);
        PullToRefreshListView mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // With pauseOnScroll false and pauseOnFling true, images keep loading during slow
        // scrolling and pause only while the list is flung.
        mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshableview);

        // Held weakly, so getListView returns null before onCreateView and after the list has been
        // garbage collected; callers must check for null.
        listViewRef = new WeakReference<PullToRefreshListView>(mPullRefreshListView);

        return view;
    }


    protected PullToRefreshListView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }

    public RefreshableView getRefreshableView2() {
        return refreshableView;
    }

    /**
     * Non-static inner class, so each receiver holds its fragment; nothing in this class registers
     * or unregisters it.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                // State 0 routes audio to the speaker and acquires the proximity wake lock, state
                // 1 turns the speaker off and releases the lock, and any other value or a missing
                // extra changes nothing.
                if (intent.getIntExtra("state", 0) == 0) {
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }
    }
}
