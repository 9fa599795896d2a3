/*
 * Shows a bottom-sheet PK ranking of audio rooms with a countdown, up to two tabs, a top-three
 * area above a scrolling list, and a row for the user's own room. A caller passes a result to
 * bindData, which draws the header, starts a PkCountDownTimer and fills whichever tab is marked
 * selected. The timer updates the hours, minutes and seconds texts each second. When it ends,
 * loadRankData fetches fresh data for the current room and binds it again, which can start a new
 * timer. Each tab layout holds its TabListBean as a view tag, so tab clicks redraw without a
 * reload, and picking a room joins it through LiveAudioRoomController.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomListPkRankBean;
import com.obdario.audioroom.adapter.AudioRoomOutsidePkRankAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkRankDataResult;
import com.obdario.audioroom.task.AudioRoomOutsidePkRankDataTask;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.ranking.entity.RankAudioRoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioRoomOutsidePkRankDialog extends BaseDialog {
    private RecyclerView                   rankList;
    private ImageView                      ruleIcon, mineRoomPic, closeButton, topIcon;
    private TextView                       subTitleText, mineRoomName, minePkValue;
    /**
     * 小时 分钟 秒
     */
    private TextView                       hoursText, minutesText, secondsText;

    private ViewGroup mineContainer;
    /**
     * 排名
     */
    private TextView  mineRankText;

    private ViewGroup tabOneLayout;
    private ViewGroup tabTwoLayout;

    /**
     * For each tab, a visible selected icon marks that tab as the active one; onClick tests this
     * to ignore clicks on the tab already shown.
     */
    private ImageView tabOneSelectedIcon;
    private ImageView tabOneNormalIcon;
    private ImageView tabTwoSelectedIcon;
    private ImageView tabTwoNormalIcon;

    private AudioRoomOutsidePkRankAdapter adapter;

    /**
     * At most one timer runs at a time: cancelTimer stops the current timer and nulls the field
     * before any new one is made.
     */
    private PkCountDownTimer countDownTimer;

    public AudioRoomOutsidePkRankDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.floatAnimationStyle);
            window.setGravity(Gravity.BOTTOM);
        }
        // The inflated view is attached only in onCreate, where it is given the screen width.
        contentView = LayoutInflater.from(context).inflate(R.layout.audioroom_outside_rank_dialog, null);
        initViews();
    }

    /**
     * Nulling the field lets later code tell that no timer is running; calling this twice is
     * harmless.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Fetches the ranking for the room id that LiveAudioRoomController holds at call time.
     */
    private void loadRankData() {
        new AudioRoomOutsidePkRankDataTask(LiveAudioRoomController.getInstance().getRoomId(), new AsyncTaskCallback<AudioRoomOutsidePkRankDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomOutsidePkRankDataResult result) {
                // Binding is skipped when the context is destroyed or the dialog is not
                // showing.
                if (DeviceHelper.isContextDestroyed(rankList.getContext()) || !isShowing()) {
                    return;
                }
                // A result without data leaves the current rows in place, and because onFinish has
                // already cleared the timer, no new countdown starts.
                if (result != null && result.getData() != null) {
                    bindData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // Shows the message from the failed request as a toast.
                ToastUtils.showMessage(netResult.getMessage());
            }
        }).executeTask();
    }

    /**
     * new Handler() binds to the calling thread's looper; this method is reached from adapter
     * click callbacks, so the delayed check runs on the main thread.
     */
    private void onPkItemSelected(RankAudioRoomBean rankAudioRoomBean) {
        LiveAudioRoomController.getInstance().joinRoomFromRank(context, rankAudioRoomBean);
        // 1s后若页面已销毁则关闭定时器
        new Handler().postDelayed(() -> {
            if (DeviceHelper.isContextDestroyed(rankList.getContext())) {
                cancelTimer();
            }
        }, 1000);
    }

    /**
     * Negative values are clamped to zero, then the seconds are split into two-digit fields, with
     * hours not wrapped at 24. For 3725: 3725/3600 = 1 hour, 3725%3600 = 125 and 125/60 = 2
     * minutes, 3725%60 = 5 seconds, shown as 01 02 05. Locale.US keeps Western digits whatever the
     * device locale.
     */
    private void updateCountdown(long countdown) {
        long seconds = Math.max(countdown, 0);
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        seconds = seconds % 60;
        String strHour = String.format(Locale.US, "%02d", hour);
        String strMinute = String.format(Locale.US, "%02d", minute);
        String strSecond = String.format(Locale.US, "%02d", seconds);
        hoursText.setText(strHour);
        minutesText.setText(strMinute);
        secondsText.setText(strSecond);
    }

    private void initViews() {
        rankList = contentView.findViewById(R.id.rv_list);
        ruleIcon = contentView.findViewById(R.id.iv_rule);
        hoursText = contentView.findViewById(R.id.tv_hours);
        minutesText = contentView.findViewById(R.id.tv_mins);
        secondsText = contentView.findViewById(R.id.tv_sec);
        subTitleText = contentView.findViewById(R.id.tv_title);
        mineContainer = contentView.findViewById(R.id.cl_pk_container);
        mineRankText = contentView.findViewById(R.id.tv_rank);
        mineRoomPic = contentView.findViewById(R.id.iv_head);
        mineRoomName = contentView.findViewById(R.id.tv_nick);
        minePkValue = contentView.findViewById(R.id.tv_hotValue);
        tabOneLayout = contentView.findViewById(R.id.cl_tab1);
        tabTwoLayout = contentView.findViewById(R.id.cl_tab2);
        tabOneSelectedIcon = contentView.findViewById(R.id.iv_tab1_pk);
        tabOneNormalIcon = contentView.findViewById(R.id.iv_tab1);
        tabTwoSelectedIcon = contentView.findViewById(R.id.iv_tab2_pk);
        tabTwoNormalIcon = contentView.findViewById(R.id.iv_tab2);
        closeButton = contentView.findViewById(R.id.tv_close);
        tabOneLayout.setOnClickListener(this);
        tabTwoLayout.setOnClickListener(this);

        topIcon = contentView.findViewById(R.id.iv_top);

        // The adapter starts with no rows and is bound to the RecyclerView; bindData and tab
        // clicks later replace its rows.
        rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AudioRoomOutsidePkRankAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(rankList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows whose item type is 0 open a room; taps on any other row are ignored.
                AudioRoomListPkRankBean rankAudioRoomBean = (AudioRoomListPkRankBean) adapter.getData().get(position);
                if (rankAudioRoomBean.getItemType() == 0) {
                    onPkItemSelected(rankAudioRoomBean);
                }
            }
        });
        // The fast callback is a second way into onPkItemSelected, for a bean passed by the
        // adapter; the four-argument overload does nothing.
        adapter.setFastCallBack(new ResultCallback() {
            @Override
            public void callback(int position, Object object) {
                if (object instanceof AudioRoomListPkRankBean) {
                    onPkItemSelected((AudioRoomListPkRankBean) object);
                }
            }

            @Override
            public void callback(int fromPosition, Object fromData, Object toPosition, Object toData) {

            }
        });

        // showTabList fills this empty view with the tab's no-data icon and text.
        View emptyView = View.inflate(rankList.getContext(), R.layout.layout_pk_rank_empty, null);
        adapter.setEmptyView(emptyView);

        ruleIcon.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * A null mine hides the row; otherwise the row shows the room picture, name, PK value and rank
     * exactly as given.
     */
    private void showMineRank(AudioRoomListPkRankBean info) {
        if (info == null) {
            mineContainer.setVisibility(View.GONE);
        } else {
            mineContainer.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, info.getRoom_pic(), mineRoomPic, 0);
            mineRoomName.setText(info.getRoom_name());
            minePkValue.setText(info.getPkvalue());
            mineRankText.setText(info.getRank());
        }
    }

    /**
     * Splits a tab's list. The first entries, up to three, go to the adapter's top-three area. The
     * rows begin with a type-1 bean, followed either by the entries from index 3 on or, when there
     * are three or fewer, by a type-2 bean carrying the tab's empty text. With five entries,
     * indices 0-2 form the top three and the rows are [type 1, entry 3, entry 4]; with two, the
     * top three has two and the rows are [type 1, type 2].
     */
    private void showTabList(AudioRoomOutsidePkRankDataResult.TabListBean tab) {
        if (CollectionUtils.isNotEmpty(tab.getList())) {
            int n = Math.min(3, tab.getList().size());
            // subList returns a view of the tab's list, so it is copied before being handed to the
            // adapter.
            List<AudioRoomListPkRankBean> topThreeList = new ArrayList<>(tab.getList().subList(0, n));
            adapter.setRankList(topThreeList);

            AudioRoomListPkRankBean templateBean = new AudioRoomListPkRankBean();
            templateBean.setType(1);
            List<AudioRoomListPkRankBean> list = new ArrayList<>();
            list.add(templateBean);
            if (tab.getList().size() > 3) {
                list.addAll(new ArrayList<>(tab.getList().subList(3, tab.getList().size())));
            } else {
                AudioRoomListPkRankBean emptyBean = new AudioRoomListPkRankBean();
                emptyBean.setType(2);
                emptyBean.setEmpty_text(tab.getEmpty_text());
                list.add(emptyBean);
            }
            adapter.setNewData(list);
        } else {
            // With no entries, the rows are cleared and the empty view shows the no_data_tips icon
            // and text; without tips, the adapter keeps its current rows and top three.
            if (tab.getNo_data_tips() != null) {
                adapter.setNewData(new ArrayList<>());
                if (adapter.getEmptyView() != null) {
                    View emptyView = adapter.getEmptyView();
                    ImageView iv = emptyView.findViewById(R.id.ic_empty);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(context, tab.getNo_data_tips().getIcon(), iv, 0);
                    ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(tab.getNo_data_tips().getText());
                }
            }
        }
    }

    /**
     * 填充数据.
     *
     * @param result
     */
    public void bindData(AudioRoomOutsidePkRankDataResult result) {
        // Order matters here: the countdown text is drawn at once, any old timer is cancelled, and
        // a new one starts only for a positive value. Tab two starts hidden and appears only when
        // there is a second entry, and entries after the second are ignored. Only a tab whose
        // selected value is "1" fills the list and the own-room row.
        if (result != null && result.getData() != null) {
            AudioRoomOutsidePkRankDataResult.DataBean data = result.getData();

            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getTop_icon(), topIcon, 0);

            // Example: a countdown of "90" shows 00 01 30 at once and starts a timer of 90 000 ms
            // that ticks every 1000 ms.
            long countdown = StringUtil2.parseLong(data.getCountdown());
            updateCountdown(countdown);
            cancelTimer();
            if (countdown > 0) {
                countDownTimer = new PkCountDownTimer(countdown * 1000, 1000);
                countDownTimer.start();
            }
            subTitleText.setText(data.getSub_title());

            if (StringUtils2.isNotEmpty(data.getRule_icon())) {
                ruleIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getRule_icon(), ruleIcon, 0);
                // The rule tag is kept on the icon so that onClick can open it as a link.
                ruleIcon.setTag(data.getRule_tag());
            } else {
                ruleIcon.setVisibility(View.GONE);
            }

            // Without tabs, the header and countdown are still updated, but the list and the
            // own-room row keep what they had.
            if (!CollectionUtils.isNotEmpty(data.getTab_list()) || data.getTab_list().size() < 1) {
                return;
            }

            tabTwoLayout.setVisibility(View.GONE);

            AudioRoomOutsidePkRankDataResult.TabListBean tab1 = data.getTab_list().get(0);
            tabOneLayout.setTag(tab1);
            // Both icons are first made visible, then one of them is hidden depending on the tab's
            // selected value.
            tabOneSelectedIcon.setVisibility(View.VISIBLE);
            tabOneNormalIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, tab1.getIcon_1(), tabOneSelectedIcon, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, tab1.getIcon_0(), tabOneNormalIcon, 0);

            if ("1".equals(tab1.getSelected())) {
                showTabList(tab1);
                showMineRank(tab1.getMine());

                tabOneSelectedIcon.setVisibility(View.VISIBLE);
                tabOneNormalIcon.setVisibility(View.GONE);
            } else {
                tabOneSelectedIcon.setVisibility(View.GONE);
                tabOneNormalIcon.setVisibility(View.VISIBLE);
            }

            if (data.getTab_list().size() >= 2) {
                tabTwoLayout.setVisibility(View.VISIBLE);
                AudioRoomOutsidePkRankDataResult.TabListBean tab2 = data.getTab_list().get(1);
                tabTwoLayout.setTag(tab2);
                tabTwoSelectedIcon.setVisibility(View.VISIBLE);
                tabTwoNormalIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, tab2.getIcon_1(), tabTwoSelectedIcon, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, tab2.getIcon_0(), tabTwoNormalIcon, 0);

                if ("1".equals(tab2.getSelected())) {
                    showTabList(tab2);
                    showMineRank(tab2.getMine());

                    tabTwoSelectedIcon.setVisibility(View.VISIBLE);
                    tabTwoNormalIcon.setVisibility(View.GONE);
                } else {
                    tabTwoSelectedIcon.setVisibility(View.GONE);
                    tabTwoNormalIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelTimer();
    }

    @Override
    public void onClick(View v) {
        // The rule icon opens a link only when bindData has stored a String tag on it.
        if (v.getId() == R.id.iv_rule) {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.openUrl((String) v.getTag(), v.getContext());
            }
        } else if (v.getId() == R.id.tv_close) {
            dismiss();
        } else if (v.getId() == R.id.cl_tab1) {
            // Tab clicks within 200 ms of the last one are dropped, and a click on the tab already
            // selected does nothing. The other tab's icons are reset only if that tab is shown.
            // Before bindData has set a tag, a click changes only the icons.
            if (ClickUtils.isFastClick(200)) {
                return;
            }
            if (tabOneSelectedIcon.getVisibility() == View.VISIBLE) {
                return;
            }
            tabOneSelectedIcon.setVisibility(View.VISIBLE);
            tabOneNormalIcon.setVisibility(View.GONE);
            if (tabTwoLayout.getVisibility() == View.VISIBLE) {
                tabTwoNormalIcon.setVisibility(View.VISIBLE);
                tabTwoSelectedIcon.setVisibility(View.GONE);
            }
            if (v.getTag() instanceof AudioRoomOutsidePkRankDataResult.TabListBean) {
                AudioRoomOutsidePkRankDataResult.TabListBean tab1 = (AudioRoomOutsidePkRankDataResult.TabListBean) v.getTag();
                showTabList(tab1);
                showMineRank(tab1.getMine());
            }
        } else if (v.getId() == R.id.cl_tab2) {
            if (ClickUtils.isFastClick(200)) {
                return;
            }
            if (tabTwoSelectedIcon.getVisibility() == View.VISIBLE) {
                return;
            }
            tabTwoSelectedIcon.setVisibility(View.VISIBLE);
            tabTwoNormalIcon.setVisibility(View.GONE);
            if (tabOneLayout.getVisibility() == View.VISIBLE) {
                tabOneSelectedIcon.setVisibility(View.GONE);
                tabOneNormalIcon.setVisibility(View.VISIBLE);
            }
            if (v.getTag() instanceof AudioRoomOutsidePkRankDataResult.TabListBean) {
                AudioRoomOutsidePkRankDataResult.TabListBean tab2 = (AudioRoomOutsidePkRankDataResult.TabListBean) v.getTag();
                showTabList(tab2);
                showMineRank(tab2.getMine());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the content here, after the dialog is created, gives the sheet the width from
        // getScreenWidth and a wrapped height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Non-static inner timer that calls back into the dialog; dismiss and the check in
     * onPkItemSelected stop it through cancelTimer.
     */
    private class PkCountDownTimer extends CountDownTimer {

        PkCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // cancelTimer nulls the field before the reload, so the next bindData starts with no
            // timer running.
            cancelTimer();
            // 定时器结束，重新拉取数据
            loadRankData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 89 950 ms remaining becomes 89 seconds, shown
            // as 00 01 29.
            updateCountdown(millisUntilFinished / 1000);
        }
    }
}
