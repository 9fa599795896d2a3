/*
 * Lets the operator pick one user for a mic position and submit the choice, or open an invite
 * screen instead. setData fills the rows, title, confirm label and optional invite link, and
 * stores marryId, roleType and position. Both the submit task and the invite intent read those
 * stored values, so setData must run before either button is pressed. Tapping a row stores that
 * user's id in the adapter as the single selection. Submitting sends that id through
 * CommonTagQuadTask, guarded by the static running flag that MarryLiveManagerDialog also uses.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.marry.activity.MarryLiveInviteActivity;
import com.obdario.marry.adapter.MarryLiveUserMicListAdapter;
import com.obdario.marry.bean.MarryLiveMicUserListBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.CommonTagQuadTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.List;

public class MarryLiveMicUserListDialog extends BaseDialog {
    private View rootView;
    private RecyclerView recyclerView;

    private TextView titleView;
    private TextView confirmView;
    private TextView inviteFriendView;

    private MarryLiveUserMicListAdapter adapter;
    private List<MarryUserInfo> userList = new ArrayList<>();
    private String marryId;
    private String roleType;
    /**
     * The mic position passed in through setData. It is sent with the submit request and added to
     * the invite intent.
     */
    private String position;
    /**
     * Taken from the bean's title in setData and forwarded to the invite screen.
     */
    private String pageTitle;

    public MarryLiveMicUserListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        rootView = LayoutInflater.from(context).inflate(2131493777, null);
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MarryLiveUserMicListAdapter(userList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The selection is held in the adapter as one user id, so tapping a new row replaces the
        // old choice. notifyDataSetChanged redraws every row so they can reflect the new
        // selection.
        adapter.setOnItemClickListener((adapters, view, position) -> {
            adapter.setCurrentUserId(userList.get(position).getUserid());
            adapter.notifyDataSetChanged();
        });
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        titleView = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        inviteFriendView = rootView.findViewById(R.id.tv_invite_friend);

        confirmView.setOnClickListener(view -> {
            submitSelection();
        });

        inviteFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invite screen receives the page title, role, marry id and position stored by
                // setData.
                Intent intent = new Intent(getContext(), MarryLiveInviteActivity.class);
                intent.putExtra("page_title", pageTitle);
                intent.putExtra("role_type", roleType);
                intent.putExtra("marry_id", marryId);
                intent.putExtra("position", position);

                // This local list comes from MarryLiveActionManager, not from this dialog's rows.
                List<MarryUserInfo> userList = MarryLiveActionManager.getInstance().getUserList();
                // When the manager returns null, the users extra is left out. Otherwise it is a
                // JSON array of user ids, for example ids a and b become ["a","b"].
                if (userList != null) {
                    List<String> users = new ArrayList<>();
                    for (MarryUserInfo userInfo : userList) {
                        users.add(userInfo.getUserid());
                    }
                    intent.putExtra("users", new GsonParser().toJsonString(users));
                }
                getContext().startActivity(intent);
            }
        });
    }

    private void submitSelection() {
        String operatedId = adapter.getCurrentUserId();
        // If no row is chosen, a prompt toast shows and no request is sent.
        if (StringUtils2.isEmpty(operatedId)) {
           ToastUtils.show("请选择用户");
            return;
        }

        // If a request is already running, this tap is dropped. The flag is set before the task
        // starts, so a double tap sends only once.
        if (CommonTagQuadTask.running) return;
        CommonTagQuadTask.running = true;
        new CommonTagQuadTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.show(result.getContent());
                dismiss();
            }

            // On error the dialog stays open after the toast, so the user can try again.
            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
                afterCreate();
            }
        }, marryId, roleType, operatedId, position).executeTask();
    }

    /**
     * Rows are cleared even when the new list is empty, so no stale users stay on screen. bean
     * must be non-null, because its fields are read without a check.
     */
    public void setData(final String marryId, final String roleType, final String position, final MarryLiveMicUserListBean.DataBean bean) {
        userList.clear();
        if (ListUtils.isNotEmpty(bean.getUserlist())) {
            userList.addAll(bean.getUserlist());
        }
        adapter.notifyDataSetChanged();

        titleView.setText(StringUtils2.nullToEmpty(bean.getTitle()));
        pageTitle = bean.getTitle();
        confirmView.setText(ParseUtils.nullToEmpty(bean.getInvite_text()));

        // A non-empty invite text is underlined over its whole length, so a 5-character text gets
        // a span from 0 to 5. A null or empty text hides the link.
        if (StringUtils2.isNotEmpty(bean.getInvite_friend_text())) {
            SpannableString spannableString = new SpannableString(bean.getInvite_friend_text());
            spannableString.setSpan(new UnderlineSpan(), 0, bean.getInvite_friend_text().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inviteFriendView.setText(spannableString);
            inviteFriendView.setVisibility(View.VISIBLE);
        } else {
            inviteFriendView.setVisibility(View.GONE);
        }

        this.marryId = marryId;
        this.roleType = roleType;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet spans the full width from getScreenWidth, and its height wraps the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void afterCreate() {
    }
}
