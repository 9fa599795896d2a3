/*
 * Shows a bottom-anchored sale application form as a list of option groups plus return-gift rows
 * (item type 3), and submits the chosen values as one request. bindSaleData loads the rows, title,
 * button and tips link. Item taps on type-3 rows open GiftFragmentDialog or clear a chosen gift.
 * Chosen gifts come back through an EventBus event handled in onMessageEvent, and the subscription
 * only lives between show and dismiss. Confirm builds a string map from roomId, inviteId and the
 * selections and passes it to submitApply, whose success closes the dialog and asks the controller
 * to refresh. A per-user preference decides whether the first show scrolls to the bottom and opens
 * the tips link.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.LiveAudioRoomApplySaleModelAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomReturnGiftBean;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelBean;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelTypeBean;
import com.obdario.audioroom.model.result.AudioRoomApplySaleDataResult;
import com.obdario.audioroom.task.CommonTagMapTask;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAudioRoomApplySaleDialog extends BaseDialog {
    private View closeView;
    private TextView confirmButton;
    /**
     * True only while no first-show marker is stored for the current user. bindSaleData can clear
     * it, and show consumes it.
     */
    private boolean firstShowPending = false;
    private String inviteId;
    private LiveAudioRoomApplySaleModelAdapter saleAdapter;
    private RecyclerView recyclerView;
    private String roomId;
    private TextView titleView;
    private String tipsUrl;

    public LiveAudioRoomApplySaleDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(2131952296);
            this.window.setGravity(Gravity.BOTTOM);
        }
        this.contentView = LayoutInflater.from(context).inflate(2131493726, null);
        initViews();
        // The preference key includes the user id, so each user on the device gets the first-show
        // behaviour separately.
        this.firstShowPending = StringUtils2.isEmpty(PreferenceManager2.getInstance().getString("audio_KEY_FIRST_SHOW_APPLY_SALE" + AppSession.getInstance().getUserId()));
    }

    private void submitApply(HashMap<String, String> hashMap) {
        // The flag is static on CommonTagMapTask and shared by every instance, so while it is set,
        // further confirm taps return here without sending a second request.
        if (CommonTagMapTask.isFetching) {
            return;
        }
        CommonTagMapTask.isFetching = true;
        new CommonTagMapTask(hashMap, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                // The result can arrive after the user has already closed the dialog, hence the
                // isShowing check before dismissing.
                if (LiveAudioRoomApplySaleDialog.this.isShowing()) {
                    LiveAudioRoomApplySaleDialog.this.dismiss();
                }
                LiveAudioRoomController.getInstance().scheduleRefresh();
                if (commonTagBean != null) {
                    ToastUtils.show(commonTagBean.getContent());
                }
            }
        }).executeTask(new Void[0]);
    }

    private void initViews() {
        this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.ptrRefreshRecyclerView);
        this.titleView = (TextView) this.contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        this.confirmButton = (TextView) this.contentView.findViewById(R.id.btn_join);
        this.closeView = this.contentView.findViewById(R.id.v_close);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveAudioRoomApplySaleDialog.this.dismiss();
            }
        });
        // Adds a 10dp gap above every row but the first. A view whose adapter position is not yet
        // known (-1) also gets no gap.
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                if (recyclerView.getChildAdapterPosition(view) > 0) {
                    rect.top = DensityUtils.dp2px(LiveAudioRoomApplySaleDialog.this.context, 10);
                } else {
                    rect.top = 0;
                }
            }
        });
        this.saleAdapter = new LiveAudioRoomApplySaleModelAdapter(new ArrayList());
        this.saleAdapter.bindToRecyclerView(this.recyclerView);
        this.saleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                LiveAudioRoomApplySaleModelBean liveAudioRoomApplySaleModelBean = (LiveAudioRoomApplySaleModelBean) baseQuickAdapter.getData().get(i);
                // Only type-3 rows react to child taps. Tapping the return-gift area opens the
                // picker only when no gift is chosen yet, and tapping delete only acts when one is
                // chosen. It then clears the gift and redraws the whole list.
                if (liveAudioRoomApplySaleModelBean.getItemType() == 3) {
                    if (view.getId() == R.id.layout_return_gift && liveAudioRoomApplySaleModelBean.getReturn_gift() == null) {
                        LiveAudioRoomApplySaleDialog.this.showGiftDialog(liveAudioRoomApplySaleModelBean.getGift_user_text());
                    } else if (view.getId() == R.id.iv_gift_delete && liveAudioRoomApplySaleModelBean.getReturn_gift() != null) {
                        liveAudioRoomApplySaleModelBean.setReturn_gift(null);
                        LiveAudioRoomApplySaleDialog.this.saleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no rows loaded, tapping confirm sends nothing.
                if (ListUtils.isNotEmpty(LiveAudioRoomApplySaleDialog.this.saleAdapter.getData())) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // roomid is always put, even when setRoomId was never called. invite_id is
                    // added only when non-empty.
                    hashMap.put("roomid", LiveAudioRoomApplySaleDialog.this.roomId);
                    if (StringUtils2.isNotEmpty(LiveAudioRoomApplySaleDialog.this.inviteId)) {
                        hashMap.put("invite_id", LiveAudioRoomApplySaleDialog.this.inviteId);
                    }
                    for (int i = 0; i < LiveAudioRoomApplySaleDialog.this.saleAdapter.getData().size(); i++) {
                        LiveAudioRoomApplySaleModelBean liveAudioRoomApplySaleModelBean = LiveAudioRoomApplySaleDialog.this.saleAdapter.getData().get(i);
                        if (liveAudioRoomApplySaleModelBean.getItemType() == 3) {
                            // A type-3 row without a chosen gift adds no return-gift keys. With
                            // several type-3 rows holding gifts, the last one's values overwrite
                            // the earlier ones in the map.
                            if (liveAudioRoomApplySaleModelBean.getReturn_gift() != null) {
                                hashMap.put("return_gift_id", liveAudioRoomApplySaleModelBean.getReturn_gift().getId());
                                hashMap.put("return_gift_num", liveAudioRoomApplySaleModelBean.getReturn_gift_num());
                            }
                        } else if (ListUtils.isNotEmpty(liveAudioRoomApplySaleModelBean.getList())) {
                            // Only the first selectable, selected option of each group is submitted
                            Iterator<LiveAudioRoomApplySaleModelTypeBean> iterator = liveAudioRoomApplySaleModelBean.getList().iterator();
                            while (iterator.hasNext()) {
                                LiveAudioRoomApplySaleModelTypeBean next = iterator.next();
                                if (!"1".equals(next.getUnselectable()) && "1".equals(next.getSelected())) {
                                    // A "base_price" group sends its option's gift_id and price.
                                    // Any other group uses its own key as the map key, for example
                                    // key "mode" with an option of type "2" puts mode=2.
                                    if ("base_price".equals(liveAudioRoomApplySaleModelBean.getKey())) {
                                        hashMap.put("gift_id", next.getGift_id());
                                        hashMap.put("price", next.getPrice());
                                    } else {
                                        hashMap.put(liveAudioRoomApplySaleModelBean.getKey(), next.getType());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    LiveAudioRoomApplySaleDialog.this.submitApply(hashMap);
                }
            }
        });
    }

    private void showGiftDialog(String str) {
        if (LiveAudioRoomController.getInstance().getActivity() != null) {
            // Without a current activity from the controller, the tap opens nothing.
            new GiftFragmentDialog(str).show(LiveAudioRoomController.getInstance().getActivity().getSupportFragmentManager(), "LiveUserDialog");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(this.contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The isRegistered checks keep register and unregister paired when show or dismiss runs
        // more than once.
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    @Override
    public void show() {
        super.show();
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
        // On the first show, scroll to the last item and open the tips link once
        if (this.firstShowPending) {
            // The 500 ms delay lets the dialog settle. The guard skips everything, including
            // writing the marker, if the context has been destroyed or the dialog has closed in
            // the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceHelper.isContextDestroyed(LiveAudioRoomApplySaleDialog.this.context) || !LiveAudioRoomApplySaleDialog.this.isShowing()) {
                        return;
                    }
                    // Posting to the RecyclerView runs the scroll after its pending layout.
                    // Math.max keeps the target at 0 when the adapter is empty instead of -1.
                    LiveAudioRoomApplySaleDialog.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            LiveAudioRoomApplySaleDialog.this.recyclerView.smoothScrollToPosition(Math.max(0, LiveAudioRoomApplySaleDialog.this.saleAdapter.getItemCount() - 1));
                        }
                    });
                    if (StringUtils2.isNotEmpty(LiveAudioRoomApplySaleDialog.this.tipsUrl)) {
                        ConfigResponseParser.openLink(LiveAudioRoomApplySaleDialog.this.tipsUrl, LiveAudioRoomApplySaleDialog.this.context);
                    }
                    // Writing "1" makes the stored string non-empty, so later dialogs for this
                    // user start with firstShowPending false.
                    PreferenceManager2.getInstance().putString("audio_KEY_FIRST_SHOW_APPLY_SALE" + AppSession.getInstance().getUserId(), "1");
                }
            }, 500L);
            // Cleared right away, not inside the delayed task, so a second show before the delay
            // fires does not schedule the scroll again.
            this.firstShowPending = false;
        }
    }

    public void bindSaleData(AudioRoomApplySaleDataResult audioRoomApplySaleDataResult) {
        if (audioRoomApplySaleDataResult == null || audioRoomApplySaleDataResult.getData() == null) {
            return;
        }
        AudioRoomApplySaleDataResult.DataBean data = audioRoomApplySaleDataResult.getData();
        // Replaces the whole row list, so any return gift chosen earlier is dropped with the old
        // rows.
        this.saleAdapter.setNewData(data.getContent_list());
        this.titleView.setText(data.getTitle());
        if (StringUtils2.isNotEmpty(data.getButton_text())) {
            this.confirmButton.setText(data.getButton_text());
            this.confirmButton.setVisibility(View.VISIBLE);
        } else {
            this.confirmButton.setVisibility(View.GONE);
        }
        // The server flag can only turn first-show off. A pending value stays true only when
        // is_scroll_botoom is "1", and any other value cancels it for this dialog without writing
        // the marker, so a later dialog instance checks again.
        if (this.firstShowPending) {
            this.firstShowPending = "1".equals(data.getIs_scroll_botoom());
        }
        this.tipsUrl = data.getTips_url();
        // Stores the return-gift button text globally, with null saved as an empty string.
        PreferenceManager2.getInstance().putString("audio_KEY_RETURN_GIFT_BUTTON", StringUtils2.nullToEmpty(data.getReturn_gift_button()));
    }

    /**
     * Read only when confirm is tapped, so it may be set any time before that.
     */
    public void setInviteId(String str) {
        this.inviteId = str;
    }

    public void setRoomId(String str) {
        this.roomId = str;
    }

    /**
     * Applies a gift picked in the picker to the first type-3 row only, then redraws. If no type-3
     * row exists, the loop returns without redrawing, and events with another code or payload type
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        if ("audio_EVENT_CODE_025".equals(eventMessage.getCode()) && (eventMessage.getData() instanceof AudioRoomReturnGiftBean)) {
            AudioRoomReturnGiftBean audioRoomReturnGiftBean = (AudioRoomReturnGiftBean) eventMessage.getData();
            if (ListUtils.isNotEmpty(this.saleAdapter.getData())) {
                Iterator<LiveAudioRoomApplySaleModelBean> iterator = this.saleAdapter.getData().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    LiveAudioRoomApplySaleModelBean next = iterator.next();
                    if (next.getItemType() == 3) {
                        next.setReturn_gift(audioRoomReturnGiftBean.getGift());
                        next.setReturn_gift_num(audioRoomReturnGiftBean.getGiftNum());
                        break;
                    }
                }
                this.saleAdapter.notifyDataSetChanged();
            }
        }
    }
}
