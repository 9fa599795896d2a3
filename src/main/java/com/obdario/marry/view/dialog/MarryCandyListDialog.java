/*
 * Bottom-sheet dialog for picking a candy gift and a time option. On create it binds any cached
 * list at once, then a CandyListTask fetches fresh data, writes it back to the cache and binds
 * again. The gift and time click listeners each keep at most one checked item. Confirm passes the
 * checked gift level and time value to the ConfirmListener. A repeating pulse on the confirm
 * button runs while the dialog is showing.
 */
package com.obdario.marry.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.adapter.MarryCandyDialogGiftAdapter;
import com.obdario.marry.adapter.MarryCandyDialogTimeAdapter;
import com.obdario.marry.bean.MarryCandyListBean;
import com.obdario.marry.task.CandyListTask;

import java.util.ArrayList;

public class MarryCandyListDialog extends BaseDialog {
    private       View                 rootView;
    /**
     * The last data bound, from the cache or the server. It is null until one of them supplies it,
     * and the click handlers check it.
     */
    private       MarryCandyListBean.DataBean dataBean;
    private       RecyclerView         giftRecycler, timeRecycler;
    private       TextView             confirmButton;
    private       ImageView            closeButton;
    private       MarryCandyDialogGiftAdapter giftAdapter;
    /**
     * These lists back the adapters and are cleared and refilled in place, so the adapters keep
     * the same references.
     */
    private       ArrayList<MarryCandyListBean.CandyData>     gifts;
    private       MarryCandyDialogTimeAdapter timeAdapter;
    private       ArrayList<MarryCandyListBean.CandyTimeConf> times;
    private       ConfirmListener      confirmListener;

    public MarryCandyListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }

        // Inflated in the constructor but attached to the window only in onCreate.
        rootView = LayoutInflater.from(context).inflate(2131493772, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView,
                new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        // The order matters: initViews creates the lists and adapters that bindData fills.
        // loadCandyList sets dataBean from the cache synchronously before its task starts, so the
        // following bindData shows the cached data.
        initViews();
        loadCandyList();
        bindData();
        ViewHelper.getInstance().applyStyle(confirmButton);
        startScaleAnimation();
    }

    /**
     * Does nothing without data. Otherwise it rebuilds both lists from dataBean. Gift check states
     * come as parsed, and the first time option is forced checked. The time row is hidden when the
     * time set is empty.
     */
    private void bindData() {
        if (dataBean == null) {
            return;
        }
        confirmButton.setText(dataBean.getButton_text());
        gifts.clear();
        if (ListUtils.isNotEmpty(dataBean.getCandies_list())) {
            for (MarryCandyListBean.CandyData giftConf : dataBean.getCandies_list()) {
                gifts.add(giftConf);
            }
        }
        giftAdapter.setGiftIconUrl(dataBean.getGold_icon());
        giftAdapter.notifyDataSetChanged();
        times.clear();
        if (ListUtils.isNotEmpty(dataBean.getTime_set())) {
            times.addAll(dataBean.getTime_set());
            // Only the first entry is set to "1"; the other entries keep their parsed is_checked
            // values.
            times.get(0).setIs_checked("1");
        }
        timeAdapter.notifyDataSetChanged();
        if (ListUtils.isEmpty(times)) {
            timeRecycler.setVisibility(View.GONE);
        } else {
            timeRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void loadCandyList() {
        // show the cached list first, then refresh it from the server
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_GET_MARRY_CANDY_LIST_DATA");
        if (StringUtils2.isNotEmpty(json)) {
            dataBean = new GsonParser().parse(json, MarryCandyListBean.DataBean.class);
        }

        new CandyListTask(new AsyncTaskCallback<MarryCandyListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarryCandyListBean result) {
                // A result that arrives after the dialog is closed or the activity has finished is
                // dropped. Nothing is cached or bound then.
                if (!isActivityAlive()) {
                    return;
                }
                MarryCandyListBean.DataBean data = result.getData();
                if (data != null) {
                    // The cache is written before rebinding, and only for non-null data, so the
                    // next open starts from this response.
                    AppCacheDao.getInstance().saveJson("KEY_GET_MARRY_CANDY_LIST_DATA", new GsonParser().toJsonString(data));
                    dataBean = data;
                    bindData();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }).executeTask();
    }

    private void initViews() {
        giftRecycler = rootView.findViewById(R.id.gift_recycler);
        timeRecycler = rootView.findViewById(2131303084);
        confirmButton = rootView.findViewById(2131296804);
        closeButton = rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (dataBean != null) {
                if (dataBean.getDec_url().startsWith("http")) {
                    ConfigResponseParser.openUrl("dialog_webview://" + dataBean.getDec_url(), context);
                } else {
                    ConfigResponseParser.openUrl(dataBean.getDec_url(), context);
                }
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (dataBean == null) {
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The defaults are an empty gid and time "0" when nothing is checked. If several items
            // are checked, the last one in list order wins.
            String gid = "";
            String time = "0";
            if (gifts != null) {
                for (MarryCandyListBean.CandyData gift : gifts) {
                    if ("1".equals(gift.getIs_checked())) {
                        gid = gift.getLevel();
                    }
                }
            }
            if (ListUtils.isNotEmpty(times)) {
                for (MarryCandyListBean.CandyTimeConf time_set : times) {
                    if ("1".equals(time_set.getIs_checked())) {
                        time = time_set.getValue();
                    }
                }
            }
            if (confirmListener != null) {
                confirmListener.onConfirm(gid, time);
            }
        });
        gifts = new ArrayList<>();
        giftAdapter = new MarryCandyDialogGiftAdapter(gifts);
        // Tapping position 2 of five gifts sets "1" there and "0" on the other four, so exactly
        // one gift is checked after any tap.
        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < gifts.size(); i++) {
                gifts.get(i).setIs_checked(i == position ? "1" : "0");
            }
            giftAdapter.notifyDataSetChanged();
        });
        // Gifts are laid out three per row; the times sit in one horizontal row.
        giftRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        giftRecycler.setAdapter(giftAdapter);

        times = new ArrayList<>();
        timeAdapter = new MarryCandyDialogTimeAdapter(times);
        timeAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < times.size(); i++) {
                times.get(i).setIs_checked(i == position ? "1" : "0");
            }
            timeAdapter.notifyDataSetChanged();
        });
        timeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        timeRecycler.setAdapter(timeAdapter);
    }

    /**
     * Casts context to Activity, so the dialog must be built with an Activity. Returns true only
     * while that activity is alive and this dialog is still showing.
     */
    private boolean isActivityAlive() {
        if (context == null) {
            return false;
        }
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return false;
        }
        return isShowing();
    }

    /**
     * Each run squeezes the button width to 95% and back twice within 1000 ms. At the end it
     * schedules another run 1000 ms later. The loop stops once isActivityAlive fails, for example
     * after a dismiss.
     */
    private void startScaleAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(confirmButton, "scaleX", 1, 0.95f, 1, 0.95f, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isActivityAlive()) {
                    return;
                }
                confirmButton.postDelayed(animatorSet::start, 1000);
            }
        });
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        if (context == null) {
            return;
        }
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }
        super.dismiss();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * gid is the checked gift's level, and time is the checked time option's value.
     */
    public interface ConfirmListener {
        void onConfirm(String gid, String time);
    }
}
