/*
 * Bottom dialog that lists candidate users, lets one be picked, and reports the pick through a
 * ResultCallback when the send button is tapped. setGiftUsers loads the users and an initial
 * selection, and item taps move the selection held by the adapter. sendGift looks the selected id
 * back up in userList to hand the matching MarryUserInfo to the callback. userList is the list
 * given to the adapter at construction, so setGiftUsers refills it in place rather than replacing
 * it.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.adapter.MarryLiveGiftUserAdapter;
import com.obdario.marry.bean.MarryUserInfo;

import java.util.ArrayList;
import java.util.List;

public class MarryLiveSendGiftDialog extends BaseDialog {
    private TextView sendButton;
    private RecyclerView recyclerView;
    private MarryLiveGiftUserAdapter adapter;
    private ResultCallback callback;
    /**
     * The click handler indexes this list by adapter position, so its order must match the rows
     * the adapter shows.
     */
    private List<MarryUserInfo> userList = new ArrayList<>();
    private View rootView;

    public MarryLiveSendGiftDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.Animations_PopCartDialog);
            window.setGravity(Gravity.BOTTOM);
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.marry_live_send_gift_dialog, null);
        // initViews must run first, because initAdapter configures the recyclerView it looks up.
        initViews();
        initAdapter();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_user);
        sendButton=rootView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(v->{
            sendGift();
        });
    }
    private void sendGift() {
        String currentUserId = adapter.getCurrentUserId();
        // Report the selected user, if any, before closing
        if (StringUtils2.isNotEmpty(currentUserId)&&callback!=null){

            for(MarryUserInfo bean:userList){
                if (bean.getUserid().equals(currentUserId)){
                    callback.callback(0, bean);
                    break;
                }
            }
        }
       dismiss();

    }

    private void initAdapter() {
        adapter = new MarryLiveGiftUserAdapter(userList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Only the selected id is stored; notifyDataSetChanged redraws every row, so both the
            // old and the new selection update.
            adapter.setCurrentUserId(userList.get(position).getUserid());
            adapter.notifyDataSetChanged();
        });
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setGiftUsers(List<MarryUserInfo> marryUsers, String currentUserId) {
        // A null or empty list is ignored entirely, which keeps the previous users and the
        // previous selection.
        if(ListUtils.isNotEmpty(marryUsers)){
            adapter.setCurrentUserId(currentUserId);
            userList.clear();
            userList.addAll(marryUsers);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));

    }
}
