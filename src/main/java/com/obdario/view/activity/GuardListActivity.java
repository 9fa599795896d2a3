/*
 * Shows a paged list of guards for the user passed as the UserInfo extra, starting from the local
 * guard cache of the logged-in account. GuardTask requests pages of pageSize entries at start and
 * whenever the last row becomes visible. The loading flag blocks overlapping requests, and
 * doAfterAscTask appends results and advances offset. A row opens the guard's profile only when
 * the guard is not anonymous or is the logged-in user.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.accost.cache.UserGuardDao;
import com.obdario.more.adapter.GuardRankAdapter;
import com.obdario.more.asynctask.GuardTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护者
 */
public class GuardListActivity extends BaseActivity implements View.OnClickListener, AscTaskCallback {

    private Button                  backButton;
    private Button                  helpButton;
    private TextView                titleText;
    private PullToRefreshListView   listView;
    private RelativeLayout          titleLayout;
    /**
     * After initView this stays one object: doAfterAscTask clears and appends to it rather than
     * reassigning, while readUserFromIntent may replace it before the adapter is built.
     */
    List<UserGuardInfo>             guards  = new ArrayList<UserGuardInfo>();
    private GuardRankAdapter        adapter;
    /**
     * Set when a page request is started and cleared only in doAfterAscTask when a GuardBean
     * arrives.
     */
    private boolean                 loading;
    UserInfo                        userInfo = null;
    /**
     * Index of the next page's first guard. It grows by pageSize after each non-empty page, even a
     * short one, so after a first page of 15 guards it is 20.
     */
    private int offset = 0;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_list_view);
        // Must precede initView: it may replace guards with the cached list, and the adapter is
        // built on whatever guards holds then.
        readUserFromIntent();
        initView();
        loadNextPage();
    }

    private void initView() {
        backButton = (Button) findViewById(R.id.button_left);
        helpButton = (Button) findViewById(R.id.title_right_button);
        titleText = (TextView) findViewById(2131305301);
        titleText.setText("守护者");
        titleLayout = (RelativeLayout) findViewById(com.luck.picture.lib.R.id.title_layout);
        titleLayout.setPadding(DensityUtils.dp2px(ApplicationBase.appContext, 5.0f), 0, DensityUtils.dp2px(ApplicationBase.appContext, 12.0f), 0);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are off; paging happens only through the last-item listener below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new GuardRankAdapter(this, guards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                UserGuardInfo guard = (UserGuardInfo)parent.getItemAtPosition(position);
                UserBaseInfo userInfo = new UserBaseInfo();
                userInfo.setUserid(guard.getUserid());
                userInfo.setAvatar(guard.getAvatar());
                userInfo.setNickname(guard.getNickname());
                // The profile opens when anonymity is 0 or the guard is the logged-in account;
                // otherwise the click does nothing.
                if (guard.getAnonymity().equals("0") ||
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid").equals(guard.getUserid()))
                    UserInfoDetailLauncher.launch(GuardListActivity.this, userInfo.getUserid());
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadNextPage();
            }
        });
    }

    /**
     * Sends the user id, offset and pageSize as strings, such as 0 and 20 for the first page. When
     * userInfo is null the flag is set but no request is sent.
     */
    private void loadNextPage() {
        if (!loading) {
            loading = true;
            if (userInfo != null) {
                new GuardTask(this).executeTask(new String[]{userInfo.getUserid(), offset+"", pageSize+""});
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof GuardBean) {
            GuardBean rankBean = (GuardBean)baseBean;
            ArrayList<UserGuardInfo> list = rankBean.getData();
            // A null or empty page leaves offset and list unchanged, so the next scroll to the end
            // asks for the same offset again.
            if (list != null && list.size() > 0) {
                // The first server page replaces the cached guards instead of adding to them.
                if (offset == 0) {
                    guards.clear();
                }
                guards.addAll(list);
                offset += pageSize;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            loading = false;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int i = view.getId();
        if (i == R.id.button_left) {
            finish();

        } else if (i == R.id.title_right_button) {
            // When offline, a message is shown and no screen opens.
            if (!NetState.CheckNetConnection()) {
                DialogUtil.showMessage(GuardListActivity.this, "网络异常，请检查网络", 1);
                return;
            }
            intent = new Intent(GuardListActivity.this, SetHelpActivity.class);
            String guardHelpUrl = ApplicationBase.getAfterBean().getWatch_help_url();
            // The url extra is added only when non-empty.
            if (StringUtils2.isNotEmpty(guardHelpUrl)) {
                intent.putExtra("url", guardHelpUrl);
            }
            startActivityWithAnim(intent);
        }
    }

    public void readUserFromIntent() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        if (userInfo != null) {
            // Reads the logged-in account's cache for the viewed user's id; with no UserInfo extra
            // the list stays empty.
            guards = UserGuardDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).getGuards(userInfo.getUserid());
        }
    }
}
