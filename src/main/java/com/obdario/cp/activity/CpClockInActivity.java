/*
 * Shows a clock-in screen for a cp pair: a seven-column month grid of dates, a status card for
 * each of the two users, and a horizontal reward track. On start it paints any page and date JSON
 * cached in AppCacheDao, then passes the cp id and the shown month to the presenter q. The
 * CpClockView callbacks render the results, write the page and the current month's dates back to
 * the cache, and re-enable the month buttons. Tags stored on views during rendering are read back
 * later by the click handlers.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.cp.adapter.CpClockDateAdapter;
import com.obdario.cp.adapter.CpClockInRewordAdapter;
import com.obdario.cp.bean.CpClockDateBean;
import com.obdario.cp.bean.CpClockRewordBean;
import com.obdario.cp.bean.result.CpClockDateResult;
import com.obdario.cp.bean.result.CpClockInPageResult;
import com.obdario.cp.bean.result.CpClockResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.dialog.CpFillClockDialog;
import com.obdario.cp.presenter.CpClockView;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.view.CpBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@EventBusEnabled
public class CpClockInActivity extends CpBaseActivity implements CpClockView, View.OnClickListener {
    private RecyclerView n;
    private RecyclerView o;
    private CpClockDateAdapter p;
    private CpDetailView q;
    private TextView r;
    private TextView s;
    private TextView t;
    private TextView u;
    private TextView v;
    private TextView w;
    private TextView x;
    private TextView y;
    private RelativeLayout z;
    private RelativeLayout A;
    private ImageView B;
    private ImageView C;
    private ImageView D;
    private ImageView E;
    private LinearLayout F;
    private LinearLayout G;
    private LinearLayout H;
    private View I;
    private AvatarFrameLoadView J;
    private AvatarFrameLoadView K;
    private CpClockInRewordAdapter L;
    private RelativeLayout M;
    /**
     * Holds the "cp_id" intent extra read in onCreate. It is passed to the presenter calls that
     * take an id, so onCreate sets it before initView and initData run.
     */
    private String N;
    /**
     * Pair creation time in milliseconds, set at the end of M9. It stays 0 until a page with data
     * is rendered, and while it is 0 showClockDate hides the previous-month button.
     */
    private long O;
    /**
     * Created in initData before H9, because the cache reads there and the cache writes in
     * showClockInPage and showClockDate all go through this parser.
     */
    private GsonParser P;
    /**
     * Starts true and is cleared after the first network page result. The reward track therefore
     * auto-scrolls only on the first fresh render, and cached renders never scroll it.
     */
    private boolean Q = true;

    /**
     * Paints the cached page through M9 with isCache true, so the date grid is not re-notified and
     * no auto-scroll is scheduled. It then paints the cached date list through L9. An empty or
     * missing entry skips only its own step.
     */
    private void H9() {
        String clockInPageData = AppCacheDao.getInstance().getString("KEY_CP_CLOCK_PAGE");
        if (StringUtils2.isNotEmpty(clockInPageData)) {
            CpClockInPageResult pageResult = P.fromJson(clockInPageData, CpClockInPageResult.class);
            M9(pageResult, true);
        }
        String clockDateData = AppCacheDao.getInstance().getString("KEY_CP_CLOCK_PAGE_DATE");
        if (StringUtils2.isNotEmpty(clockDateData)) {
            CpClockDateResult pageDataResult = P.fromJson(clockDateData, CpClockDateResult.class);
            L9(pageDataResult);
        }
    }

    /**
     * Returns null when either argument is empty, and callers then show an empty text. The
     * placeholder's index is taken before the replacement, which pads the day with one space on
     * each side. For title "Got {clock_days_num} days" and day "12", index is 4, the text becomes
     * "Got  12  days", and the span colours positions 5 to 7, which is "12".
     */
    private SpannableStringBuilder I9(String title, String day) {
        if (!StringUtils2.isEmpty(title) && !StringUtils2.isEmpty(day)) {
            int index = title.indexOf("{clock_days_num}");
            title = title.replace("{clock_days_num}", " " + day + " ");
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4795"));
            ssb.setSpan(foregroundColorSpan, index + 1, index + 1 + day.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ssb;
        }
        return null;
    }

    /**
     * Both month buttons stay disabled until showClockDate, or onRequestError with extra 1,
     * enables them again. The month text currently in r is what gets passed on.
     */
    private void J9() {
        // 下一月按钮
        A.setEnabled(false);
        // 上一月按钮
        z.setEnabled(false);
        q.showBindResult(N, r.getText().toString());
    }

    @SuppressLint("SimpleDateFormat")
    private String K9() {
        // Produces the current month in the same "yyyy年M月" form as the text in r. showClockDate
        // compares the two to decide whether a date result belongs to the current month.
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月");
        return simpleDateFormat.format(instance.getTime());
    }

    /**
     * setNewData replaces the whole grid. A null result or null data leaves the grid unchanged.
     */
    private void L9(CpClockDateResult result) {
        if (result != null && result.getData() != null) {
            p.setNewData(result.getData().getDate_list());
        }
    }

    /**
     * Fills both user cards, the reward track, the backgrounds and the make-up text from one page
     * result. Every section is skipped when its bean is null. isCache is true only when called
     * from H9.
     */
    private void M9(CpClockInPageResult pageResult, boolean isCache) {
        if (pageResult != null && pageResult.getData() != null) {
            CpClockInPageResult.DataBean data = pageResult.getData();
            if (data.getUserinfo() != null) {
                if (data.getUserinfo().getMy() != null) {
                    CpClockInPageResult.UserBean my = data.getUserinfo().getMy();
                    K.setTag(my.getTag());
                    ImageLoadHelper.getInstance().loadImage(this, my.getAvatar(), K.getAvatarView(), 0);
                    AvatarFrameManager.getInstance().loadAvatarFrame(my.getAvatar_frame_image(), my.getAvatar_frame_image_anim(), K, "cp");
                    SpannableStringBuilder ssb = I9(my.getClock_days_str(), my.getClock_days_num());
                    if (ssb == null) {
                        s.setText("");
                    } else {
                        s.setText(ssb);
                    }
                    t.setText(my.getClock_button_text());
                    // The button is clickable only while clock_status is "0". The stored tag is
                    // checked in onClick before the presenter is called.
                    F.setEnabled("0".equals(my.getClock_status()));
                    t.setEnabled("0".equals(my.getClock_status()));
                    F.setTag(my.getClock_button_tag());
                    if (StringUtils2.isNotEmpty(my.getClock_button_icon())) {
                        B.setVisibility(View.VISIBLE);
                        ImageLoadHelper.getInstance().loadImage(this, my.getClock_button_icon(), B, 0);
                    } else {
                        B.setVisibility(View.GONE);
                    }
                    // The notify is skipped on cached renders. H9 then calls L9 right away when a
                    // cached date list exists, and its setNewData redraws the grid.
                    p.setShowToday("1".equals(my.getClock_status()));
                    if (!isCache) {
                        p.notifyDataSetChanged();
                    }
                }
                // Fills the partner card the same way as the user's own card. The partner's status
                // does not affect the date grid.
                if (data.getUserinfo().getTo() != null) {
                    CpClockInPageResult.UserBean to = data.getUserinfo().getTo();
                    J.setTag(to.getTag());
                    ImageLoadHelper.getInstance().loadImage(this, to.getAvatar(), J.getAvatarView(), 0);
                    AvatarFrameManager.getInstance().loadAvatarFrame(to.getAvatar_frame_image(), to.getAvatar_frame_image_anim(), J, "cp");
                    SpannableStringBuilder ssb = I9(to.getClock_days_str(), to.getClock_days_num());
                    if (ssb == null) {
                        u.setText("");
                    } else {
                        u.setText(ssb);
                    }
                    v.setText(to.getClock_button_text());
                    G.setEnabled("0".equals(to.getClock_status()));
                    v.setEnabled("0".equals(to.getClock_status()));
                    G.setTag(to.getClock_button_tag());
                    if (StringUtils2.isNotEmpty(to.getClock_button_icon())) {
                        C.setVisibility(View.VISIBLE);
                        ImageLoadHelper.getInstance().loadImage(this, to.getClock_button_icon(), C, 0);
                    } else {
                        C.setVisibility(View.GONE);
                    }
                }
            }
            if (data.getReward_info() != null) {
                H.setVisibility(View.VISIBLE);
                I.setVisibility(View.VISIBLE);
                CpClockInPageResult.RewardInfoBean rewardInfo = data.getReward_info();
                w.setText(rewardInfo.getTitle());
                // Each reward item's day threshold is compared with this count to assign its line
                // status and lineDay.
                int continuousDays = StringUtil2.parseInt(rewardInfo.getContinuous_clock_days());
                List<CpClockRewordBean> lineBeans = new ArrayList<>();
                boolean isSpecify = false;
                if (CollectionUtils.isNotEmpty(rewardInfo.getList())) {
                    // Traced with 5 continuous days and thresholds 3, 7, 14: the day-3 item gets
                    // "1" and sets isSpecify. The day-7 item is below 5, so the day-3 item is
                    // rewritten to "2", day-7 gets "3", and isSpecify is cleared. The day-14 item
                    // gets "3".
                    for (int i = 0; i < rewardInfo.getList().size(); i++) {
                        CpClockRewordBean bean = rewardInfo.getList().get(i);
                        int day = StringUtil2.parseInt(bean.getDays());
                        if (continuousDays > day) { // 连续打卡天数大于指定天数
                            bean.setLineStatus("1");
                            isSpecify = true;
                        } else if (continuousDays == day) { // 连续打卡天数等于指定天数
                            bean.setLineStatus("1");
                            isSpecify = true;
                        } else { // 连续打卡天数小于指定天数
                            if (isSpecify) {
                                if (lineBeans.size() > 0) {
                                    lineBeans.get(lineBeans.size() - 1).setLineStatus("2");
                                }
                                bean.setLineStatus("3");
                                isSpecify = false;
                            } else {
                                bean.setLineStatus("3");
                            }
                        }
                        bean.setLineDay(String.valueOf(continuousDays));
                        lineBeans.add(bean);
                    }
                }
                // A header item of type 1 is inserted at position 0. It gets "2" when the count is
                // below the first threshold and "1" otherwise. In the trace above it gets "1",
                // since 5 is not below 3.
                if (lineBeans.size() > 0) {
                    CpClockRewordBean bean = lineBeans.get(0);
                    CpClockRewordBean bean1 = new CpClockRewordBean();
                    if (continuousDays < StringUtil2.parseInt(bean.getDays())) { // 连续打卡天数小于指定天数
                        bean1.setLineStatus("2");
                    } else {
                        bean1.setLineStatus("1");
                    }
                    bean1.setLineDay(String.valueOf(continuousDays));
                    bean1.setItemType(1);
                    lineBeans.add(0, bean1);
                }
                // When every threshold has been reached, the last item ends with "1" and is turned
                // into "2". This rewrite leaves the list with a "2" item.
                if (lineBeans.size() > 0) {
                    CpClockRewordBean bean = lineBeans.get(lineBeans.size() - 1);
                    if ("1".equals(bean.getLineStatus())) {
                        bean.setLineStatus("2");
                    }
                }
                L.setNewData(lineBeans);
                // Posted so the list has been laid out before scrolling. The scroll target is the
                // last "2" item, pulled back to size minus 3 when it is one of the last two. With
                // 10 items and "2" at position 9, the target is 7. No scroll happens unless the
                // target is above 1 and there are more than 2 items.
                if (Q && !isCache) {
                    o.post(new Runnable() {
                        @Override
                        public void run() {
                            int index = -1;
                            for (int i = L.getData().size() - 1; i > -1; i--) {
                                if ("2".equals(L.getData().get(i).getLineStatus())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index == L.getData().size() - 1 || index == L.getData().size() - 2) {
                                index = L.getData().size() - 3;
                            }
                            if (index > 1 && L.getData().size() > 2) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) o.getLayoutManager();
                                if (layoutManager != null) {
                                    layoutManager.scrollToPositionWithOffset(index, DensityUtils.dp2px(CpClockInActivity.this, 25));
                                }
                            }

                        }
                    });
                }

                // Posted because I.getTop() is only meaningful after layout. M is placed 25dp
                // below I's top and only then made visible.
                I.post(new Runnable() {
                    @Override
                    public void run() {
                        int top = I.getTop();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) M.getLayoutParams();
                        layoutParams.topMargin = top + DensityUtils.dp2px(CpClockInActivity.this, 25);
                        M.setLayoutParams(layoutParams);
                        M.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                I.setVisibility(View.GONE);
                M.setVisibility(View.GONE);
                H.setVisibility(View.GONE);
            }
            ImageLoadHelper.getInstance().loadImage(this, data.getUserinfo_bg(), D, 0);
            ImageLoadHelper.getInstance().loadImage(this, data.getClock_list_bg(), E, 0);
            x.setText(data.getClock_list_title());
            if (StringUtils2.isEmpty(data.getRe_clock_text())) {
                y.setVisibility(View.GONE);
            } else {
                y.setVisibility(View.VISIBLE);
                y.setText(data.getRe_clock_text());
                // The pop data is stored as the tag. onClick opens the make-up dialog only when
                // this tag is a DialogButton.
                y.setTag(data.getRe_clock_pop());
            }
            // create_time is parsed as seconds and scaled to milliseconds, so "100" becomes
            // 100000.
            O = StringUtil2.parseLong(data.getCreate_time()) * 1000L;
        }
    }

    /**
     * Order matters: q must exist before its calls, P before H9, and r gets the current month
     * before J9 reads it.
     */
    private void initData() {
        // The instance is not kept. q is assigned only in setPresenter, so the following q calls
        // rely on that having run during this constructor.
        new CpPresenterImpl(this);
        P = new GsonParser();
        H9();
        q.showDeleteResult(N);
        String month = K9();
        r.setText(month);
        J9();
    }

    private void initView() {
        n = findViewById(2131297349);
        // Seven columns, one per weekday.
        n.setLayoutManager(new GridLayoutManager(this, 7));
        p = new CpClockDateAdapter(2131493245, new ArrayList<CpClockDateBean>());
        p.bindToRecyclerView(n);
        p.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores repeated taps within the fast-click window.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                CpClockDateBean bean = (CpClockDateBean) adapter.getData().get(position);
                // Status "1" or "2" opens the make-up dialog, and only when the bean carries
                // pop_info. Any other status follows the bean's tag, if it has one.
                if ("1".equals(bean.getStatus()) || "2".equals(bean.getStatus())) {
                    if (bean.getPop_info() != null) {
                        CpFillClockDialog dialog = new CpFillClockDialog(CpClockInActivity.this);
                        dialog.setDialogButton(bean.getPop_info());
                        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                            @Override
                            public void onResult(int index) {

                            }

                            @Override
                            public void onResultWithData(int index, Object obj) {
                                if (obj instanceof String) {
                                    String url = (String) obj;
                                    // Only dialog results that start with the confirm prefix are
                                    // acted on. Their parsed parameter goes to q.showVerifyResult.
                                    if (url.startsWith("exampleapp://tag_confirm")) {
                                        String extra = ConfigResponseParser.parseTagParam(url);
                                        q.showVerifyResult(extra);
                                    }
                                }
                            }
                        });
                        dialog.showDialog();
                    }
                } else {
                    if (StringUtils2.isNotEmpty(bean.getTag())) {
                        ConfigResponseParser.handleTag(bean.getTag(), CpClockInActivity.this);
                    }
                }
            }
        });
        r = findViewById(2131297351);
        z = findViewById(2131297346);
        z.setOnClickListener(this);
        A = findViewById(2131297348);
        A.setOnClickListener(this);
        findViewById(2131300601).setOnClickListener(this);
        K = findViewById(2131301453);
        K.setOnClickListener(this);
        s = findViewById(2131301462);
        t = findViewById(2131301458);
        B = findViewById(2131301455);
        F = findViewById(2131301457);
        F.setOnClickListener(this);
        J = findViewById(R.id.user_avatar_iv);
        J.setOnClickListener(this);
        u = findViewById(2131305575);
        v = findViewById(2131305549);
        C = findViewById(2131305543);
        G = findViewById(2131305548);
        G.setOnClickListener(this);
        o = findViewById(2131302539);
        o.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Every item except the first is shifted left by 25dp, so neighbouring reward items
        // overlap. The auto-scroll in M9 uses the same 25dp as its offset.
        o.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = DensityUtils.dp2px(CpClockInActivity.this, 25) * -1;
                }
            }
        });
        L = new CpClockInRewordAdapter(new ArrayList<CpClockRewordBean>());
        L.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CpClockRewordBean data = (CpClockRewordBean) adapter.getData().get(position);
                // Only clicks on the child with this id are handled. They act only when get_info
                // exists and its tag has the confirm prefix.
                if (view.getId() == 2131302537) {
                    if (data.getGet_info() == null) {
                        return;
                    }
                    String tag = data.getGet_info().getTag();
                    if (StringUtils2.nullToEmpty(tag).startsWith("exampleapp://tag_confirm")) {
                        String extra = ConfigResponseParser.parseTagParam(tag);
                        q.showDismissResult(extra);
                    }
                }
            }
        });
        L.bindToRecyclerView(o);
        w = findViewById(2131302550);
        D = findViewById(2131305541);
        E = findViewById(R.id.clock_bg_iv);
        x = findViewById(R.id.clock_title_tv);
        y = findViewById(2131297625);
        y.setOnClickListener(this);
        I = findViewById(2131303082);
        M = findViewById(2131302540);
        H = findViewById(2131302537);
        // Applies the shared font to the two day-count texts and the make-up text.
        ViewHelper.getInstance().applyFont(u, s, y);
    }

    /**
     * Re-enables both month buttons, even when the result is null.
     */
    @Override
    public void showClockDate(CpClockDateResult result, String curDate) {
        // 下一月按钮
        A.setEnabled(true);
        // 上一月按钮
        z.setEnabled(true);
        if (result != null && result.getData() != null) {
            // With no creation time, there is no earlier month to go back to, so the
            // previous-month button is hidden. Otherwise it shows only when compareYearAndMonth
            // returns 2.
            if (O == 0) {
                z.setVisibility(View.INVISIBLE);
            } else {
                int compareYear = DateUtil.compareYearAndMonth(DateUtil.longCoverToTime(O), curDate);
                if (compareYear == 2) {
                    z.setVisibility(View.VISIBLE);
                } else {
                    z.setVisibility(View.INVISIBLE);
                }
            }
            int compareYear = DateUtil.compareYearAndMonth(DateUtil.longCoverToTime(System.currentTimeMillis()), curDate);
            // The next-month button shows only when comparing the current time with curDate
            // returns 1.
            if (compareYear == 1) {
                A.setVisibility(View.VISIBLE);
            } else {
                A.setVisibility(View.INVISIBLE);
            }
            // Only the current month's dates are cached, so H9 always restores the month that
            // initData shows first.
            if (StringUtils2.nullToEmpty(K9()).equals(curDate)) {
                AppCacheDao.getInstance().putString("KEY_CP_CLOCK_PAGE_DATE", P.toJson(result));
            }
            L9(result);
        }

    }

    @Override
    public void showClockError(BaseBean baseBean) {
        if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
            ToastUtils.show(baseBean.getContent());
        }
        q.showDeleteResult(N);
        J9();
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        q = presenter;
    }

    /**
     * The result is cached before it is rendered. Q is cleared after rendering, so the auto-scroll
     * check inside M9 still sees true on the first fresh page.
     */
    @Override
    public void showClockInPage(CpClockInPageResult result) {
        if (result != null && result.getData() != null) {
            AppCacheDao.getInstance().putString("KEY_CP_CLOCK_PAGE", P.toJson(result));
            M9(result, false);
            Q = false;
        }
    }

    @Override
    public void showClockResult(CpClockResult result) {
        q.showDeleteResult(N);
        if (result == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        if (result.getData() != null) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_016", result.getData().getStatus()));
        }
    }

    @Override
    public void onRequestError(NetResult error) {
        if (error.getExtra() instanceof Integer && (int) error.getExtra() == 1) {
            // 下一月按钮
            A.setEnabled(true);
            // 上一月按钮
            z.setEnabled(true);
        }
        // Code 619 goes to the limit handler. Every other code goes to the base class's
        // handleErrorAction.
        if (error.getCode() == 619) {
            CommonUtils.handleLimitError(this);
        } else {
            handleErrorAction(error);
        }
    }

    @Override
    public void showRemindClock(CpRemindClockResult result) {
        if (result == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
    }

    @Override
    public void showRemindError(BaseBean baseBean) {
        if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
            ToastUtils.show(baseBean.getContent());
        }
        q.showDeleteResult(N);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297346:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String oldTime = r.getText().toString();
                String newTime = DateUtil.getLastTime(oldTime);
                r.setText(newTime);
                J9();
                break;
            case 2131297348:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String oldTime1 = r.getText().toString();
                String newTime1 = DateUtil.getNextTime(oldTime1);
                r.setText(newTime1);
                J9();
                break;
            case 2131297625:
                // 补打卡弹窗
                if (v.getTag() instanceof DialogButton) {
                    DialogButton btn = (DialogButton) v.getTag();
                    CpFillClockDialog dialog = new CpFillClockDialog(this);
                    dialog.setDialogButton(btn);
                    dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {

                        @Override
                        public void onResult(int index) {

                        }

                        @Override
                        public void onResultWithData(int index, Object obj) {
                            if (obj instanceof String) {
                                String url = (String) obj;
                                if (url.startsWith("exampleapp://tag_confirm")) {
                                    String reWriteId = ConfigResponseParser.parseTagParam(url);
                                    q.showRequestResult(reWriteId);
                                }
                            }
                        }
                    });
                    dialog.showDialog();
                }
                break;
            // This view simply closes the screen.
            case 2131300601:
                finish();
                break;
            case 2131301453:
            // Both avatar views follow the String tag that M9 stored on them.
            case R.id.user_avatar_iv:
                // 头像
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), CpClockInActivity.this);
                }
                break;
            case 2131301457:
                // Acts only when the tag set from clock_button_tag has the confirm prefix. It then
                // passes the id and "clock" to q.showExchangeResult.
                if (v.getTag() instanceof String) {
                    String tag = (String) v.getTag();
                    if (tag.startsWith("exampleapp://tag_confirm")) {
                        q.showExchangeResult(N, "clock");
                    }
                }
                break;
            case 2131305548:
                // The partner button does the same prefix check. On a match it calls q.showMessage
                // with the id.
                if (v.getTag() instanceof String) {
                    String tag = (String) v.getTag();
                    if (tag.startsWith("exampleapp://tag_confirm")) {
                        q.showMessage(N);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492962);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // The id must be read before initView and initData, since both lead to presenter calls
        // that take it.
        N = getIntent().getStringExtra("cp_id");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // q is null when setPresenter never ran, so the detach call is guarded.
        if (q != null) {
            q.detach();
        }
    }
}
