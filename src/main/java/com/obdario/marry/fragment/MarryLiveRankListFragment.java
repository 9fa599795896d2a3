/*
 * Shows a live-room ranking list built from a JSON string passed in the fragment arguments.
 * onCreate parses the "dataBean" argument into rankData, then onCreateView inflates the layout,
 * wires the views in initViews and binds that data; bindData can also be called later to show a
 * fresh bean. Tapping a row broadcasts a request to show that user's info unless the entry is
 * marked hidden. The close icon broadcasts a close notice, and the help icon opens a tips dialog
 * fed with the data parsed in onCreate, not with beans passed to bindData later.
 */
package com.obdario.marry.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragment;
import com.obdario.marry.adapter.MarryLiveRankAdapter;
import com.obdario.marry.bean.MarryLiveRankDataBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.view.dialog.MarryLiveRankTipsDialog;

import java.util.ArrayList;

/**
 * 直播间排行榜
 */
public class MarryLiveRankListFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView tipsButton;
    private TextView firstColumnTitle;
    private TextView secondColumnTitle;
    private TextView thirdColumnTitle;

    private ViewGroup titleLayout;

    private RecyclerView rankRecyclerView;
    private MarryLiveRankAdapter rankAdapter;
    private TextView emptyTextView;
    private View bottomBar;

    /**
     * Stays null when the fragment has no arguments, in which case the first bind does nothing and
     * the layout keeps its defaults.
     */
    private MarryLiveRankDataBean rankData;//bundle传递的数据

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2131493779, container, false);
        initViews();
        bindData(rankData);
        return rootView;
    }

    //初始化控件
    private void initViews() {
        rankRecyclerView = (RecyclerView) rootView.findViewById(2131302074);
        rankAdapter = new MarryLiveRankAdapter(new ArrayList<MarryUserInfo>());
        // Adds 12dp above and below every row, so two neighbouring rows end up 24dp apart.
        rankRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = outRect.bottom = DensityUtils.dp2px(mContext, 12);
            }
        });
        rankAdapter.bindToRecyclerView(rankRecyclerView);

        // The empty view is inflated without a parent, and its text view is kept so bindData can
        // put the server's empty message into it.
        View emptyView = View.inflate(mContext, 2131494724, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.empty_tv);
        rankAdapter.setEmptyView(emptyView);

        titleView = (TextView) rootView.findViewById(2131302079);
        closeButton = (ImageView) rootView.findViewById(R.id.close_iv);
        tipsButton = (ImageView) rootView.findViewById(R.id.help_iv);
        firstColumnTitle = (TextView) rootView.findViewById(2131302080);
        secondColumnTitle = (TextView) rootView.findViewById(2131301655);
        thirdColumnTitle = (TextView) rootView.findViewById(2131297220);

        titleLayout = (ViewGroup) rootView.findViewById(R.id.title_layout);

        bottomBar = rootView.findViewById(R.id.bottom_bar);

        closeButton.setOnClickListener(this);
        tipsButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        //item点击监听
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarryUserInfo item = rankAdapter.getItem(position);
                // A null item is skipped, so a tap that finds no entry sends nothing.
                if (item == null) {
                    return;
                }
                // Entries whose ranking_invisible is "1" ignore taps, so no user info is requested
                // for them; a null flag counts as visible.
                if ("1".equals(item.getRanking_invisible())) {
                    return;
                }
                // Receivers of this broadcast get the tapped user's id and nickname as extras.
                Intent intent = new Intent("Show_live_userinfo");
                intent.putExtra("liveLookUserid", item.getUserid());
                intent.putExtra("liveNickname", item.getNickname());
                ApplicationBase.p.sendBroadcast(intent);
            }
        });
    }


    //为控件绑定数据
    public void bindData(MarryLiveRankDataBean rankData) {
        // Touches the views directly, so it must run only after initViews; a null bean leaves
        // everything on screen unchanged.
        if (rankData == null) {
            return;
        }
        // The help icon appears only when a rule description exists, because the tips dialog has
        // nothing else to show.
        if (rankData.getRule_desc() != null) {
            tipsButton.setVisibility(View.VISIBLE);
        } else {
            tipsButton.setVisibility(View.GONE);
        }
        titleView.setText(rankData.getTitle());
        // Column headers change only when exactly three titles arrive; with two or four titles all
        // three keep their previous text.
        if (rankData.getList_title() != null && rankData.getList_title().size() == 3) {
            firstColumnTitle.setText(rankData.getList_title().get(0));
            secondColumnTitle.setText(rankData.getList_title().get(1));
            thirdColumnTitle.setText(rankData.getList_title().get(2));
        }
        rankAdapter.setNewData(rankData.getList());
        emptyTextView.setText(rankData.getEmpty_text());
        // The column header row is hidden while the list is empty, so only the empty view shows.
        if (ListUtils.isEmpty(rankData.getList())) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                // Closing does not remove the fragment itself; it broadcasts the close action with
                // index 0 for a receiver to handle.
                Intent mIntent = new Intent(BroadcastActions.closeNotice);
                mIntent.putExtra("index", 0);
                ApplicationBase.p.sendBroadcast(mIntent);
                break;
            case R.id.help_iv:
                MarryLiveRankTipsDialog marryLiveRankTipsDialog = new MarryLiveRankTipsDialog(mContext);
                // Uses the field set in onCreate, not a bean passed to bindData later.
                marryLiveRankTipsDialog.setData(rankData);
                marryLiveRankTipsDialog.show();
                break;
        }
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }


    //通过bundle传递的值
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The argument is a JSON string under "dataBean", parsed by GsonParser into the rank
            // bean.
            String data = args.getString("dataBean");
            rankData = new GsonParser().parse(data, MarryLiveRankDataBean.class);
        }
    }
}
