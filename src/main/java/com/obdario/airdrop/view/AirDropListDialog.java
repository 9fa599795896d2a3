/*
 * A bottom-anchored dialog in which the user picks an airdrop tier, a gender limit and a time
 * setting. On confirm it builds a CallAirDropRequest from the checked items and passes it to a
 * listener. onCreate sets the content, wires the three lists and then loads data. Cached JSON is
 * parsed first so it can be shown at once, and a network task refreshes the cache and rebinds when
 * it succeeds. A tap leaves only the tapped item checked in its list. The caller sets the room id,
 * source and listener; any left unset stays null in the request, or the request reaches no one.
 */
package com.obdario.airdrop.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.airdrop.adapter.AirDropDialogGenderAdapter;
import com.obdario.airdrop.adapter.AirDropDialogGiftAdapter;
import com.obdario.airdrop.adapter.AirDropDialogTimeAdapter;
import com.obdario.airdrop.asynctask.AirDropListTask;
import com.obdario.airdrop.entity.AirDropListBean;
import com.obdario.airdrop.entity.AirDropListResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;

public class AirDropListDialog extends BaseDialog {
    private View contentView;
    private RecyclerView giftRecyclerView;
    private RecyclerView genderRecyclerView;
    private RecyclerView timeRecyclerView;
    private ImageView helpIcon;

    private TextView titleText;
    private TextView countdownText;
    private TextView confirmButton;

    private AirDropListBean listBean;
    private ArrayList<AirDropListBean.AirDropListData> giftList;
    private ArrayList<AirDropListBean.GenderLimitBean> genderList;
    private ArrayList<AirDropListBean.TimeSetBean> timeList;

    private AirDropDialogGiftAdapter giftAdapter;
    private AirDropDialogGenderAdapter genderAdapter;
    private AirDropDialogTimeAdapter timeAdapter;

    private String roomId;
    private String source;
    private AirDropRequestListener requestListener;

    public AirDropListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The window from the base dialog is checked before use; it is styled as transparent and
        // bottom-aligned with a custom animation.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }

        // Inflated with no parent; onCreate later sets it as the content with a computed width.
        contentView = LayoutInflater.from(context).inflate(2131493649, null);
    }

    private void initViews() {
        giftRecyclerView = contentView.findViewById(R.id.layout_room_airship_view);
        genderRecyclerView = contentView.findViewById(R.id.layout_room_airship_sex_limit_view);
        timeRecyclerView = contentView.findViewById(R.id.layout_room_airship_sex_time_view);
        titleText = contentView.findViewById(R.id.tv_title);
        countdownText = contentView.findViewById(R.id.tv_countdown_tips);
        confirmButton = contentView.findViewById(R.id.btn_call_air_drop);
        helpIcon = contentView.findViewById(R.id.iv_help);

        // Opens the description link from the loaded data; fast repeat taps, and taps before any
        // data has arrived, are ignored.
        helpIcon.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) return;
            if (listBean != null)
                ConfigResponseParser.handleUrl(listBean.getDec_url(), context);
        });

        confirmButton.setOnClickListener(v -> {
            // Nothing is sent until data exists, so the checked items come from real options.
            if (listBean == null) return;
            if (ClickUtils.isFastClick()) return;
            CallAirDropRequest request = new CallAirDropRequest();
            request.setSource(source);
            request.setRoomid(roomId);
            // If several items are checked, the last one in list order wins; if none is checked,
            // that request field stays null.
            for (AirDropListBean.AirDropListData d : giftList) {
                if (d.isChecked()) {
                    request.setLevel(d.getLevel());
                }
            }
            for (AirDropListBean.GenderLimitBean d : genderList) {
                if (d.isChecked()) {
                    request.setGender_limit(d.getValue());
                }
            }
            for (AirDropListBean.TimeSetBean d : timeList) {
                if (d.isChecked()) {
                    request.setTime_set(d.getValue());
                }
            }
            if (requestListener != null) {
                requestListener.onAirDropRequest(request);
            }
        });
        giftList = new ArrayList<>();
        giftAdapter = new AirDropDialogGiftAdapter(giftList);
        // The tapped position becomes checked and every other item unchecked, then the whole list
        // is redrawn.
        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < giftList.size(); i++) {
                giftList.get(i).setChecked(i == position);
            }
            giftAdapter.notifyDataSetChanged();
        });
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Vertical list with 8 dp spacing between items from the decoration.
        giftRecyclerView.addItemDecoration(CommItemDecoration.create(context, 0, DensityUtils.dp2px(ApplicationBase.instance, 8)));
        giftRecyclerView.setAdapter(giftAdapter);

        genderList = new ArrayList<>();
        genderAdapter = new AirDropDialogGenderAdapter(genderList);
        // Same single-selection rule as the tier list.
        genderAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < genderList.size(); i++) {
                genderList.get(i).setChecked(i == position);
            }
            genderAdapter.notifyDataSetChanged();
        });
        genderRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        genderRecyclerView.setAdapter(genderAdapter);

        timeList = new ArrayList<>();
        timeAdapter = new AirDropDialogTimeAdapter(timeList);
        timeAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < timeList.size(); i++) {
                timeList.get(i).setChecked(i == position);
            }
            timeAdapter.notifyDataSetChanged();
        });
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        timeRecyclerView.setAdapter(timeAdapter);
    }

    private void bindData() {
        if (listBean == null) return;
        titleText.setText(listBean.getTitle());
        countdownText.setText("参与条件");
        confirmButton.setText(listBean.getButton_text());
        // The lists are cleared and refilled in place because the adapters hold these same list
        // objects; assigning new lists would leave the adapters showing old data.
        giftList.clear();
        if (ListUtils.isNotEmpty(listBean.getAirdrop_list())) {
            for (AirDropListBean.AirDropListData d : listBean.getAirdrop_list()) {
                // The initial tier selection comes from the server's is_checked flag equal to "1",
                // so zero or several tiers may start checked.
                d.setChecked("1".equals(d.getIs_checked()));
                giftList.add(d);
            }
        }
        giftAdapter.setGiftImageUrl(listBean.getGold_icon());
        giftAdapter.notifyDataSetChanged();

        genderList.clear();
        if (ListUtils.isNotEmpty(listBean.getGender_limit())) {
            genderList.addAll(listBean.getGender_limit());
            // The first option is preselected whenever the list is non-empty.
            genderList.get(0).setChecked(true);
        }
        genderAdapter.notifyDataSetChanged();
        // An empty gender list hides both its label and its row; an empty time list hides only its
        // row.
        if (ListUtils.isEmpty(genderList)) {
            countdownText.setVisibility(View.GONE);
            genderRecyclerView.setVisibility(View.GONE);
        } else {
            countdownText.setVisibility(View.VISIBLE);
            genderRecyclerView.setVisibility(View.VISIBLE);
        }

        timeList.clear();
        if (ListUtils.isNotEmpty(listBean.getTime_set())) {
            timeList.addAll(listBean.getTime_set());
            timeList.get(0).setChecked(true);
        }
        timeAdapter.notifyDataSetChanged();
        if (ListUtils.isEmpty(timeList)) {
            timeRecyclerView.setVisibility(View.GONE);
        } else {
            timeRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Network callbacks can arrive after the host activity has ended or the dialog has closed; in
     * those cases this returns false so the result is dropped. The context must be an Activity,
     * since it is cast without a check.
     */
    private boolean isActivityAlive() {
        if (context == null) return false;
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed() || !isShowing()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cache key under which the last successful list response is stored as JSON.
     */
    private final String AIRDROP_LIST = "KEY_GET_AIRDROP_LIST_DATA";
    private void loadData() {
        // onCreate calls bindData right after this method, so a cached copy parsed here is shown
        // before the network answer arrives.
        String json = AppCacheDao.getInstance().getJsonByKey(AIRDROP_LIST);
        if (StringUtils2.isNotEmpty(json)) {
            listBean = new GsonParser().parse(json, AirDropListBean.class);
        }
        AirDropListTask airDropListTask = new AirDropListTask(new AsyncTaskCallback<AirDropListResult>() {

            @Override
            public void doAfterAscTaskSuccess(AirDropListResult result) {
                // Drop the result if the activity or dialog is gone, since its views are no longer
                // on screen.
                if (!isActivityAlive()) return;
                AirDropListBean bean = result.getData();
                if (bean != null) {
                    // A fresh result overwrites the cache and replaces whatever was shown from the
                    // cached copy.
                    AppCacheDao.getInstance().saveJson(AIRDROP_LIST, new GsonParser().toJsonString(bean));
                    listBean = bean;
                    bindData();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // Without cached or fresh options there is nothing to choose from, so close.
                if (isActivityAlive() && listBean == null) dismiss();
            }
        });
        airDropListTask.executeTask(new String[0]);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void dismiss() {
        // With no context there is nothing to check against, and the dialog stays as it is.
        if (context == null) return;
        // Skips dismissing once the host activity is finishing or destroyed and the dialog's
        // window is no longer attached, so the dialog is not removed from a dead window.
        if ((((Activity) context).isFinishing() || ((Activity) context).isDestroyed())
                && !getWindow().getDecorView().isAttachedToWindow()) {
            return;
        } else {
            super.dismiss();
        }
    }

    public void setRequestListener(AirDropRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is resolveWidth applied to the screen width; the height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Order matters: the views and the empty lists must exist before loadData and bindData
        // touch them.
        initViews();
        loadData();
        bindData();
        ViewHelper.getInstance().applyStyle(confirmButton);
    }

    /**
     * Receives the built request when the user confirms; the dialog itself does not submit it
     * anywhere.
     */
    public interface AirDropRequestListener {
        void onAirDropRequest(CallAirDropRequest request);
    }
}
