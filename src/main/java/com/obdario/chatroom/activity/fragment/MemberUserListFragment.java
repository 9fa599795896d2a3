package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.family.adapter.MemberUserListAdapter;
import com.obdario.family.entity.FamilyMember;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a family's member list: the members (or, for the visitors tab, the visitors) the
 * screen hands in, sorted as it says. Taps go to the listener the screen sets.
 */
public class MemberUserListFragment extends Fragment {

    private static final String KEY_FAMILY_ID = "familyId";

    private String familyId;
    private boolean visitorList;
    private String roomId;
    private String sortType;
    private final List<FamilyMember> members = new ArrayList<>();
    private MemberUserListAdapter adapter;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public static MemberUserListFragment newInstance(String familyId) {
        MemberUserListFragment fragment = new MemberUserListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FAMILY_ID, familyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getArguments() == null ? "" : getArguments().getString(KEY_FAMILY_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new MemberUserListAdapter(members, familyId);
        adapter.bindToRecyclerView(recyclerView);
        // The same empty view as the screen's search list.
        adapter.setEmptyView(2131494730, recyclerView);
        adapter.setOnItemClickListener(onItemClickListener);
        if (roomId != null) {
            adapter.setRoomId(roomId);
        }
        if (sortType != null) {
            adapter.setSortType(sortType);
        }
        return recyclerView;
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setVisitorList(boolean visitorList) {
        this.visitorList = visitorList;
    }

    public boolean isVisitorList() {
        return visitorList;
    }

    /** Replaces the list shown with these members, in this sort ("day" or "sum"). */
    public void setData(List<FamilyMember> list, String sortType) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        this.sortType = sortType;
        if (adapter != null) {
            adapter.setSortType(sortType);
            adapter.notifyDataSetChanged();
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        if (adapter != null) {
            adapter.setRoomId(roomId);
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
