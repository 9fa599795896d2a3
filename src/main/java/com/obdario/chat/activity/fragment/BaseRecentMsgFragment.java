/*
 * Base fragment that inflates one layout holding a notification view, a floating notification view
 * and a list, and keeps that root view across view recreations. onCreate reads a ranking type from
 * the arguments. onCreateView inflates only on its first call and afterwards detaches and returns
 * the cached root, so subclasses reach the same widget instances through the protected fields and
 * getRecyclerView.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.obdario.chat.view.NotificationFloatingView;
import com.obdario.chat.view.NotificationView;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

public abstract class BaseRecentMsgFragment extends BaseLazyFragment implements AdapterView.OnItemClickListener {
    protected NotificationView notificationView;
    protected NotificationFloatingView notificationFloatingView;
    private RecyclerView recyclerView;
    protected String rankingType;
    /**
     * Kept across onCreateView calls so the view hierarchy, and any state subclasses left in it,
     * survives when the fragment's view is destroyed and rebuilt.
     */
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments were set or the key is absent.
            rankingType = getArguments().getString("rankingTypeName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(2131494977, container, false);
            notificationView = rootView.findViewById(2131301689);
            notificationFloatingView = rootView.findViewById(2131301688);
            recyclerView = rootView.findViewById(R.id.recyclerView);
        } else {
            // reuse the cached view; detach it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
