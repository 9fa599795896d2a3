/*
 * Shows a bottom-anchored dialog where the user fills in a sale application for an audio room and
 * submits it. bindData fills two row lists, builds one tab view per server tab, and points the
 * adapter at the list for the selected tab. Later changes edit those lists in place: adapter
 * callbacks, item clicks and an event bus message update the base price options and the return
 * gift row, then the list is refreshed. Submitting reads the rows the adapter currently holds into
 * a parameter map and starts a background task that a static busy flag guards. show registers for
 * events and, the first time a user sees the dialog, schedules a delayed scroll and tips page;
 * dismiss unregisters.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.LiveAudioRoomApplySaleModelAdapterNew;
import com.obdario.audioroom.model.AudioRoomReturnGiftBean;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelBean;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelTypeBean;
import com.obdario.audioroom.model.result.AudioRoomApplySaleDataResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.CommonTagMapTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAudioRoomApplySaleNewDialog extends BaseDialog {
    private RecyclerView recyclerView;
    private LiveAudioRoomApplySaleModelAdapterNew adapter;
    private TextView titleView;
    private TextView submitButton;
    private View closeView;
    private String roomId;
    private String inviteId;
    /**
     * Rows shown for any tab whose key is not "content_list"; bindData also fills the options of
     * its base_price row.
     */
    private List<LiveAudioRoomApplySaleModelBean> randomList = new ArrayList<>();
    /**
     * Rows shown for the "content_list" tab, and also when the server sends no tabs.
     */
    private List<LiveAudioRoomApplySaleModelBean> contentList = new ArrayList<>();
    /**
     * True only when no per-user flag is stored yet; bindData can narrow it to the server's scroll
     * flag, and show uses it once and then clears it.
     */
    private boolean firstShow = false;
    /**
     * Page opened by the delayed first-show action in show, when it is not empty.
     */
    private String tipsUrl;

    private LinearLayout tabLayout;
    private ImageView tabHintIcon;

    /**
     * Index of the child in tabLayout that has the selected style; the tab listener uses it to
     * ignore a click on the tab that is already selected.
     */
    private int selectedTab = 0;// 初始标签选中

    /**
     * Window settings are applied here, but the inflated view is only attached in onCreate;
     * initViews must run after inflation because it looks up views in contentView.
     */
    public LiveAudioRoomApplySaleNewDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.bottom_dialog_window_anim);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.audio_layout_live_new, null);
        initViews();
        // The preference key ends with the user id, so each account on the device gets its own
        // first-show state.
        firstShow = StringUtils2.isEmpty(PreferenceManager2.getInstance().getString("audio_KEY_FIRST_SHOW_APPLY_SALE" + AppSession.getInstance().getUserId()));
    }


    /**
     * Tabs are matched by the String key stored as each TextView's tag, not by position, so the
     * tab views must keep the tags that bindData gives them.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof String) {
                String tabKey = (String) v.getTag();
                // 更新容器中每个 TextView 的状态
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    View view = tabLayout.getChildAt(i);
                    if (view.getTag() instanceof String && view instanceof TextView) {
                        String currentTabKey = (String) view.getTag();
                        TextView tabTextView = (TextView) view;
                        if (currentTabKey.equals(tabKey)) {
                            // A click on the tab that is already selected stops here, so the data
                            // is not reset and the list does not scroll back to the top.
                            if (i == selectedTab) {
                                return;
                            }
                            tabTextView.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_fraction_l15_radius_center_orang_shape);
                            tabTextView.setTextColor(Color.parseColor(""));
                            selectedTab = i;

                            // The hint icon only belongs to the last tab; once the user selects
                            // that tab, a flag under its key is stored so later calls to bindData
                            // keep the icon hidden.
                            if (tabHintIcon.getVisibility() == View.VISIBLE && i ==tabLayout.getChildCount() -1) {
                                tabHintIcon.setVisibility(View.GONE);
                                PreferenceManager2.getInstance().putString("audio_KEY_AUDIO_ROOM_SALE_APPLY_NEM1" + currentTabKey, "1");
                            }

                        } else {
                            tabTextView.setBackgroundColor(Color.parseColor(""));
                            tabTextView.setTextColor(Color.parseColor(""));
                        }
                    }
                }
                showTabContent(tabKey);
                // The scroll is posted so that it runs after the RecyclerView has laid out the new
                // data.
                recyclerView.post(() -> recyclerView.smoothScrollToPosition(0));
            }
        }
    };


    /**
     * Only the key "content_list" picks contentList; every other key, including null, picks
     * randomList.
     */
    private void showTabContent(String tabKey) {
        if ("content_list".equals(tabKey)) {
            adapter.setNewData(contentList);
        } else {
            adapter.setNewData(randomList);
        }
    }

    /**
     * CommonTagMapTask.isFetching is static, so a request that is still running blocks a submit
     * from every instance of this dialog, not just this one. On success the dialog closes if it is
     * still showing, the controller is asked to refresh, and the returned content is shown as a
     * toast; on error the error message is shown.
     */
    private void submitApply(HashMap<String, String> map) {
        if (CommonTagMapTask.isFetching) {
            return;
        }
        CommonTagMapTask.isFetching = true;
        new CommonTagMapTask(map, new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (isShowing()) {
                    dismiss();
                }
                LiveAudioRoomController.getInstance().scheduleRefresh();
                if (commonTagBean != null) {
                    ToastUtils.show(commonTagBean.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                ToastUtils.show(error.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    /**
     * Runs once from the constructor; it wires the click handlers and adapter callbacks that the
     * other methods depend on.
     */
    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        titleView = contentView.findViewById(R.id.tv_title);
        submitButton = contentView.findViewById(R.id.button);
        closeView = contentView.findViewById(R.id.iv_close);
        tabLayout = contentView.findViewById(R.id.tab_layout);
        tabHintIcon = contentView.findViewById(R.id.tab_hint_icon);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 10dp gap above it; position 0, and the -1
                // returned for a view with no adapter position, get no gap.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtils.dp2px(context, 10);
                } else {
                    outRect.top = 0;
                }
            }
        });


        adapter = new LiveAudioRoomApplySaleModelAdapterNew(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LiveAudioRoomApplySaleModelBean item = (LiveAudioRoomApplySaleModelBean) adapter.getData().get(position);
                // Rows of item type 3 hold the return gift: the add button opens the gift picker
                // only when no gift is set yet, and the delete button clears the gift in both
                // lists through setReturnGift(null).
                if (item.getItemType() == 3) {
                    if (view.getId() == R.id.item_char_module_add_tv) {
                        if (item.getReturn_gift() == null) {
                            showGiftDialog(item.getGift_user_text());
                        }
                    } else if (view.getId() == R.id.item_delete_tv) {
                        if (item.getReturn_gift() != null) {
                            setReturnGift(null);
                        }
                    }
                }
            }
        });
        adapter.setListener(new ResultCallback() {
            @Override
            public void callback(int type, Object value) {
                // Type 0 carries the price option the user picked; its gift_list becomes the
                // options of the base_price row in the list that is currently shown.
                if (type == 0) {
                    //底价
                    if (value instanceof LiveAudioRoomApplySaleModelTypeBean) {
                        LiveAudioRoomApplySaleModelTypeBean data = (LiveAudioRoomApplySaleModelTypeBean) value;
                        setBasePriceGifts(data.getGift_list());
                    }
                }
            }

            @Override
            public void callback(int type, Object value1, Object value2, Object value3) {
            }
        });

        // Nothing is sent when the adapter is empty, and only the rows of the visible tab are
        // read. A type 3 row adds return_gift_id and return_gift_num when a gift is set. Any other
        // row adds its first option whose selected is "1" and whose unselectable is not "1": a
        // base_price row puts gift_id and price, any other row puts its own key mapped to the
        // option's type. For example, options [selected "0"; selected "1" with type "2"] under key
        // k give k="2". A later row with the same key overwrites the earlier value.
        submitButton.setOnClickListener(v -> {
            if (ListUtils.isNotEmpty(adapter.getData())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("roomid", roomId);
                if (StringUtils2.isNotEmpty(inviteId)) {
                    map.put("invite_id", inviteId);
                }
                for (int i = 0; i < adapter.getData().size(); i++) {
                    LiveAudioRoomApplySaleModelBean item = adapter.getData().get(i);
                    if (item.getItemType() == 3) {
                        if (item.getReturn_gift() != null) {
                            map.put("return_gift_id", item.getReturn_gift().getId());
                            map.put("return_gift_num", item.getReturn_gift_num());
                        }
                    } else {
                        if (ListUtils.isNotEmpty(item.getList())) {
                            for (LiveAudioRoomApplySaleModelTypeBean typeBean : item.getList()) {
                                if (!"1".equals(typeBean.getUnselectable()) && "1".equals(typeBean.getSelected())) {
                                    if ("base_price".equals(item.getKey())) {
                                        map.put("gift_id", typeBean.getGift_id());
                                        map.put("price", typeBean.getPrice());
                                        break;
                                    } else {
                                        map.put(item.getKey(), typeBean.getType());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                submitApply(map);
            }
        });

        // 设置 GradientDrawable 为背景
        int[] colors = new int[]{};
        int[] locations = new int[]{};
        Drawable drawable = ColorUtils2.createGradientDrawable(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 16), colors, locations, 1);
        tabLayout.setBackground(drawable);
    }

    /**
     * Changes only the first base_price row of the list the adapter shows and then redraws the
     * whole list; if there is no such row, nothing happens.
     */
    private void setBasePriceGifts(List<LiveAudioRoomApplySaleModelTypeBean> list) {
        if (ListUtils.isNotEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                LiveAudioRoomApplySaleModelBean item = adapter.getData().get(i);
                if ("base_price".equals(item.getKey())) {
                    item.setList(list);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Both lists are updated, each at its first type 3 row, so switching tabs later still shows
     * the same return gift. A null bean clears the gift but leaves the stored gift number
     * unchanged. The list is redrawn once after both updates.
     */
    private void setReturnGift(AudioRoomReturnGiftBean audioRoomReturnGiftBean) {
        if (ListUtils.isNotEmpty(contentList)) {
            for (LiveAudioRoomApplySaleModelBean item : contentList) {
                if (item.getItemType() == 3) {
                    if (audioRoomReturnGiftBean == null) {
                        item.setReturn_gift(null);
                    } else {
                        item.setReturn_gift(audioRoomReturnGiftBean.getGift());
                        item.setReturn_gift_num(audioRoomReturnGiftBean.getGiftNum());
                    }
                    break;
                }
            }
        }
        if (ListUtils.isNotEmpty(randomList)) {
            for (LiveAudioRoomApplySaleModelBean item : randomList) {
                if (item.getItemType() == 3) {
                    if (audioRoomReturnGiftBean == null) {
                        item.setReturn_gift(null);
                    } else {
                        item.setReturn_gift(audioRoomReturnGiftBean.getGift());
                        item.setReturn_gift_num(audioRoomReturnGiftBean.getGiftNum());
                    }
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * If the controller has no activity, nothing opens and no message is shown.
     */
    private void showGiftDialog(String gift_user_text) {
        if (LiveAudioRoomController.getInstance().getActivity() != null) {
            GiftFragmentDialog giftFragmentDialog = new GiftFragmentDialog(gift_user_text);
            giftFragmentDialog.show(LiveAudioRoomController.getInstance().getActivity().getSupportFragmentManager(), "LiveUserDialog");
        }
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    /**
     * The isRegistered check means a second dismiss, or a dismiss before show, does not try to
     * unregister again; show registers again when the dialog reopens.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    /**
     * If the result or its inner data is null, nothing changes. Otherwise both lists are cleared
     * and refilled from the response, and the tab views are rebuilt from scratch.
     */
    public void bindData(AudioRoomApplySaleDataResult data) {
        if (data != null && data.getData() != null) {
            AudioRoomApplySaleDataResult.DataBean dataBean = data.getData();
            contentList.clear();
            randomList.clear();
            if (ListUtils.isNotEmpty(dataBean.getContent_list())) {
                contentList.addAll(dataBean.getContent_list());
            }
            if (ListUtils.isNotEmpty(dataBean.getRandom_content_list())) {
                randomList.addAll(dataBean.getRandom_content_list());
                // The base_price row of the random list takes its options from the gift_list of
                // the selected option in the random_relation_type row. If that row is missing or
                // has no selected option, giftList stays null and the base_price row gets a null
                // list.
                List<LiveAudioRoomApplySaleModelTypeBean> giftList = null;
                for (int i = 0; i < randomList.size(); i++) {
                    LiveAudioRoomApplySaleModelBean item = randomList.get(i);
                    if ("random_relation_type".equals(item.getKey())) {
                        if (ListUtils.isNotEmpty(item.getList())) {
                            for (int j = 0; j < item.getList().size(); j++) {
                                LiveAudioRoomApplySaleModelTypeBean itemListType = item.getList().get(j);
                                if ("1".equals(itemListType.getSelected())) {
                                    giftList = itemListType.getGift_list();
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                for (int i = 0; i < randomList.size(); i++) {
                    LiveAudioRoomApplySaleModelBean item = randomList.get(i);
                    if ("base_price".equals(item.getKey())) {
                        item.setList(giftList);
                        break;
                    }
                }
            }
            tabLayout.removeAllViews();
            if (ListUtils.isNotEmpty(dataBean.getTab_list())) {
                tabLayout.setVisibility(View.VISIBLE);
                //设置宽度
                ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
                // Each tab adds dp2px(100) to the strip width, so 3 tabs make it 300dp wide; the
                // weight of 1 on every tab splits that width equally.
                layoutParams.width = dataBean.getTab_list().size() * DensityUtils.dp2px(context, 50 * 2);
                tabLayout.setLayoutParams(layoutParams);
                for (int i = 0; i < dataBean.getTab_list().size(); i++) {
                    AudioRoomApplySaleDataResult.TabListBean item = dataBean.getTab_list().get(i);
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams1.weight = 1;
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    textView.setText(item.getName());
                    textView.setTag(item.getKey());
                    textView.setOnClickListener(tabClickListener);
                    // The adapter and selectedTab follow the tab marked "1", and if several are
                    // marked the last one wins. If none is marked, the adapter keeps the data it
                    // already had.
                    if ("1".equals(dataBean.getTab_list().get(i).getSelected())) {
                        showTabContent(item.getKey());
                        textView.setBackgroundResource(com.luck.picture.lib.R.drawable.audio_fraction_l15_radius_center_orang_shape);
                        textView.setTextColor(Color.parseColor(""));
                        selectedTab = i;
                    } else {
                        textView.setBackgroundColor(Color.parseColor(""));
                        textView.setTextColor(Color.parseColor(""));
                    }
                    tabLayout.addView(textView, layoutParams1);


                    // 设置tab_icon
                    if (StringUtils2.isNotEmpty(item.getIcon()) && i == dataBean.getTab_list().size() - 1) {
                        if (StringUtils2.isEmpty(PreferenceManager2.getInstance().getString("audio_KEY_AUDIO_ROOM_SALE_APPLY_NEM1" + item.getKey()))) {
                            if ("1".equals(item.getSelected())) {
                                tabHintIcon.setVisibility(View.GONE);
                                PreferenceManager2.getInstance().putString("audio_KEY_AUDIO_ROOM_SALE_APPLY_NEM1" + item.getKey(), "1");
                            } else {
                                tabHintIcon.setVisibility(View.VISIBLE);
                                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, item.getIcon(), tabHintIcon, 0);
                            }
                        } else {
                            tabHintIcon.setVisibility(View.GONE);
                        }
                    } else {
                        tabHintIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no tabs, the tab strip is hidden and contentList is always the data shown.
                tabLayout.setVisibility(View.GONE);
                adapter.setNewData(contentList);
            }
            titleView.setText(dataBean.getTitle());
            if (StringUtils2.isNotEmpty(dataBean.getButton_text())) {
                submitButton.setText(dataBean.getButton_text());
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }
            // The server can only turn the first-show behaviour off here; a true value is never
            // set again once it is false.
            if (firstShow) {
                firstShow = "1".equals(dataBean.getIs_scroll_botoom());
            }
            tipsUrl = dataBean.getTips_url();
            // A null value is saved as an empty string, so this preference always holds a string
            // after bindData runs.
            PreferenceManager2.getInstance().putString("audio_KEY_RETURN_GIFT_BUTTON", StringUtils2.nullToEmpty(dataBean.getReturn_gift_button()));
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is attached here at getDialogWidth() wide, with its height wrapping the
        // content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Runs on the main thread and handles only code "audio_EVENT_CODE_025" whose data is an
     * AudioRoomReturnGiftBean; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("audio_EVENT_CODE_025".equals(event.getCode())) {
            if (event.getData() instanceof AudioRoomReturnGiftBean) {
                AudioRoomReturnGiftBean audioRoomReturnGiftBean = (AudioRoomReturnGiftBean) event.getData();
                setReturnGift(audioRoomReturnGiftBean);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
        // firstShow is cleared right away, so a later show on this instance does not schedule the
        // action again. If the dialog closes within the 500 ms, the delayed code returns before
        // writing the flag, so a new instance will try again.
        if (firstShow) {
            new Handler().postDelayed(() -> {
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                if (!isShowing()) {
                    return;
                }
                recyclerView.post(() -> {
                    // Targets the last row: 5 rows give index 4, and an empty list gives max(0,
                    // -1) = 0.
                    int index = Math.max(0, adapter.getItemCount() - 1);
                    recyclerView.smoothScrollToPosition(index);
                });
                if (StringUtils2.isNotEmpty(tipsUrl)) {
                    ConfigResponseParser.openUrl(tipsUrl, context);
                }
                PreferenceManager2.getInstance().putString("audio_KEY_FIRST_SHOW_APPLY_SALE" + AppSession.getInstance().getUserId(), "1");
            }, 500);
            firstShow = false;
        }
    }
}
