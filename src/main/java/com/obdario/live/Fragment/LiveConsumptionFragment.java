/*
 * Shows the room's consumption tips (subtitle, money text and an on/off status) and lets the user
 * pick an amount from a list, sending the choice to whichever host fragment was set. The host
 * supplies a `ContentFragment` or a `PrivateContentFragment`; when both are set, the
 * `ContentFragment` path wins everywhere. It also supplies a `ConsumeTipsBean`. Tips set before
 * `onCreateView` are applied in `initViews`. Tips set later only rebuild the picker, and their
 * texts are redrawn when EventBus delivers `EVENT_CODE_0126`. Status "1" shows the list area and
 * selects the status icon; any other status hides the list and deselects the icon.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.picker.OptionsPicker;
import com.obdario.privatelive.fragment.PrivateContentFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

@EventBusEnabled
public class LiveConsumptionFragment extends BaseFragment implements View.OnClickListener {

    private View      rootView;
    private ContentFragment contentFragment;
    private PrivateContentFragment privateContentFragment;
    private TextView  subtitleView;
    private ImageView statusIcon;

    private View emptyStateView;
    private LinearLayout moneyListLayout;//点餐
    private LinearLayout moneyButton;//下拉选择
    private TextView  moneyTextView;


    /**
     * Shared by `refreshTips`, `updateStatus`, the picker callback and the click handler.
     * `refreshTips` and `updateStatus` read it without a null check, so callers must check it
     * first.
     */
    private LiveRoomInfo.ConsumeTipsBean consumeTips;
    /**
     * Built from `money_list` in `initMoneyPicker`. It stays null when the list is null or empty
     * or there is no activity, and then `showMoneyPicker` does nothing.
     */
    private OptionsPicker pickerDialog;

    /**
     * The text views are null-checked but `updateStatus` touches its views directly, so this only
     * works after `initViews` has run and with non-null tips.
     */
    private void refreshTips() {
        if (subtitleView != null) {
            subtitleView.setText(consumeTips.getSubtitle());
        }
        if (moneyTextView != null) {
            moneyTextView.setText(consumeTips.getMoney_text());
        }
        updateStatus(consumeTips.getStatus());
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        statusIcon = rootView.findViewById(R.id.iv_status_icon);
        emptyStateView = rootView.findViewById(R.id.view_empty_state);
        moneyListLayout = rootView.findViewById(R.id.money_list_layout);
        moneyButton = rootView.findViewById(R.id.money_button);
        moneyTextView = rootView.findViewById(R.id.money_text);
        moneyButton.setOnClickListener(this);
        statusIcon.setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.rl_main).setOnClickListener(this);
        // Applies tips that arrived before the view existed. Later tips go through
        // `setConsumeTips` and the event handler instead.
        if (consumeTips != null) {
            refreshTips();
            initMoneyPicker(consumeTips);
        }
        ViewGroup childView = rootView.findViewById(R.id.rl_main);
        ViewHelper.getInstance().adaptViews(childView);
    }

    private void showMoneyPicker() {
        if (consumeTips == null) {
            return;
        }
        // Preselects the row whose key equals the current money. If keys repeat, the last match
        // wins; with no match it stays 0. Example: money "20" and keys ["-1","10","20"] gives
        // index 2.
        int selectedIndex = 0;
        if (StringUtils2.isNotEmpty(consumeTips.getMoney()) && consumeTips.getMoney_list() != null) {
            for (int i = 0; i < consumeTips.getMoney_list().size(); i++) {
                if (consumeTips.getMoney_list().get(i) != null && consumeTips.getMoney().equals(consumeTips.getMoney_list().get(i).getKey())) {
                    selectedIndex = i;
                }
            }
        }
        if (pickerDialog != null) {
            pickerDialog.setCurrentItem(selectedIndex);
            pickerDialog.show();
        }
    }

    private void initMoneyPicker(final LiveRoomInfo.ConsumeTipsBean consumeTips) {
        if (consumeTips != null) {
            List<LiveMenu> moneyList = consumeTips.getMoney_list();
            if (moneyList == null || moneyList.size() == 0) {
                return;
            }
            // Without an activity there is no window to attach to, so `pickerDialog` stays null.
            if (getActivity() == null) {
                return;
            }
            pickerDialog = OptionsPicker.OptionsPickerBuilder.create(getActivity(), new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, final int option2, int options3, View v) {
                    // The third argument is "audio_room" only while the audio room controller
                    // holds a non-empty room id; otherwise it is empty.
                    if (contentFragment != null && contentFragment.getPresenter() != null) {
                        boolean isAudioRoom = StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId());
                        // Guards against a stale index. With 3 items, `options1` = 3 gives 2 < 3
                        // and returns.
                        if (consumeTips.getMoney_list().size() - 1 < options1) {
                            return;
                        }
                        LiveMenu item = consumeTips.getMoney_list().get(options1);
                        // Key "-1" turns the feature off (status "0") and is skipped when the
                        // status is already "0". Any other key turns it on (status "1") with that
                        // key.
                        if ("-1".equals(item.getKey())) {
                            if ("0".equals(consumeTips.getStatus())) {
                                return;
                            }
                            //关闭点餐
                            contentFragment.getPresenter().updateConsume("0", item.getKey(), isAudioRoom ? "audio_room" : "");
                        } else {
                            //开启点餐
                            contentFragment.getPresenter().updateConsume("1", item.getKey(), isAudioRoom ? "audio_room" : "");
                        }
                    } else if (privateContentFragment != null) {
                        if (consumeTips.getMoney_list().size() - 1 < options1) {
                            return;
                        }
                        LiveMenu item = consumeTips.getMoney_list().get(options1);
                        if ("-1".equals(item.getKey())) {
                            if ("0".equals(consumeTips.getStatus())) {
                                return;
                            }
                            //关闭点餐
                            privateContentFragment.notifyAnchor("0", item.getKey());
                        } else {
                            //开启点餐
                            privateContentFragment.notifyAnchor("1", item.getKey());
                        }
                    }
                }
            }, getActivity().getWindow())
                    .build();
            // Only the first picker column is filled; the second and third are left null.
            pickerDialog.setPicker(consumeTips.getMoney_list(), null, null);
        }
    }


    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    public void onClick(View view) {
        // Closing goes to the `ContentFragment` if set, otherwise to the private host.
        if (view.getId() == R.id.iv_close) {
            if (contentFragment != null) {
                contentFragment.showConsumeTips();
            } else {
                if (privateContentFragment != null) {
                    privateContentFragment.showConsumeTips2();
                }
            }
        } else if (view.getId() == R.id.money_button) {
            showMoneyPicker();
        } else if (view.getId() == R.id.iv_status_icon) {
            // The icon acts as a toggle. When the status is "1" it sends "0" with an empty key at
            // once; in every other case, including null tips, it opens the picker to choose an
            // amount.
            if (consumeTips != null && "1".equals(consumeTips.getStatus())) {
                if (contentFragment != null) {
                    boolean isAudioRoom = StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId());
                    contentFragment.getPresenter().updateConsume("0", "", isAudioRoom ? "audio_room" : "");
                } else {
                    if (privateContentFragment != null) {
                        privateContentFragment.notifyAnchor("0", "");
                    }
                }
            } else {
                showMoneyPicker();
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {


    }

    @Override
    public void lazyLoad() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view built on the first call. It detaches the view from its old parent so it
        // can be added again, and `initViews` runs only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_consumption, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if (event != null) {
            // Only redraws from the tips already held; the event carries no new data.
            if ("EVENT_CODE_0126".equals(event.getCode()) && consumeTips != null && rootView != null) {
                refreshTips();
            }
        }
    }

    public void setPrivateContentFragment(PrivateContentFragment privateContentFragment) {
        this.privateContentFragment = privateContentFragment;
    }

    /**
     * The list and empty-state visibility follow the argument, while the icon's selected state
     * follows the stored tips' status. The two can differ when the argument differs from
     * `consumeTips`.
     */
    public void updateStatus(String status) {
        if (StringUtils2.isNotEmpty(status) && "1".equals(status)) {
            emptyStateView.setVisibility(View.VISIBLE);
            moneyListLayout.setVisibility(View.VISIBLE);
        } else {
            emptyStateView.setVisibility(View.GONE);
            moneyListLayout.setVisibility(View.GONE);
        }
        if ("1".equals(consumeTips.getStatus())) {
            statusIcon.setSelected(true);
        } else {
            statusIcon.setSelected(false);
        }
    }

    /**
     * Texts are not refreshed here. After the view exists, the old picker is dropped first so that
     * a new empty list leaves no stale picker behind.
     */
    public void setConsumeTips(LiveRoomInfo.ConsumeTipsBean consumeTips) {
        this.consumeTips = consumeTips;
        if (rootView != null) {
            pickerDialog = null;
            initMoneyPicker(consumeTips);
        }
    }
}
