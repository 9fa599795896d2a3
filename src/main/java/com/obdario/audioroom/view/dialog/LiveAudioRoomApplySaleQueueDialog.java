/*
 * Shows an audio room's sale guest queue in a bottom dialog, filled by bindQueueData from a
 * DataBean carrying a title, header texts, the user list, action button text and tag, empty-list
 * text and an optional DialogButton. While shown, the dialog is registered on EventBus2, and an
 * event with code "audio_EVENT_CODE_011" reloads the queue for the roomId given to setRoomId; a
 * successful load binds again. The action button either hands the bound DialogButton to a
 * DialogButtonHandler or runs onActionClick, which routes the stored tag. Tapping a queue entry
 * opens that user's card in the live play activity's content fragment.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomSaleGuestQueueAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomSaleGuestQueueResult;
import com.obdario.audioroom.task.AudioRoomSaleGuestQueueTask;
import com.obdario.audioroom.task.CommonTagSingleTask;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAudioRoomApplySaleQueueDialog extends BaseDialog {
    private AudioRoomSaleGuestQueueAdapter queueAdapter;
    private RecyclerView queueRecycler;
    private TextView titleText;
    private ViewGroup titleLayout;
    private TextView leftTitleText;
    private TextView rightTitleText;
    private TextView actionButton;
    /**
     * Replaced on every bind; while non-null, the action button goes to DialogButtonHandler
     * instead of onActionClick.
     */
    private DialogButton dialogButton;

    /**
     * Passed as is to AudioRoomSaleGuestQueueTask, so it must be set through setRoomId before a
     * refresh event arrives.
     */
    private String roomId;

    public LiveAudioRoomApplySaleQueueDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        // Inflated in the constructor so initViews can look up views before onCreate installs
        // contentView as the dialog content.
        contentView = LayoutInflater.from(context).inflate(2131493756, null);
        initViews();
    }

    /**
     * The static CommonTagSingleTask.inProgress flag is shared by every instance, so a call made
     * while it is set returns at once and sends nothing. On success the dialog toasts the returned
     * content if there is any, asks the controller to refresh, and closes itself. On error it only
     * toasts and stays open.
     */
    private void cancelGuestApplication(String queryString) {
        if (CommonTagSingleTask.inProgress) {
            return;
        }
        CommonTagSingleTask.inProgress = true;
        new CommonTagSingleTask(queryString, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean bean) {
                if (bean != null) {
                    ToastUtils.showToast(bean.getContent());
                }
                LiveAudioRoomController.getInstance().scheduleRefresh();
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    private void loadGuestQueue() {
        new AudioRoomSaleGuestQueueTask(roomId, new AsyncTaskCallback<AudioRoomSaleGuestQueueResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleGuestQueueResult reulst) {
                // Drops the result when the context is destroyed or the dialog is no longer
                // showing. A null result or null data leaves the current list as it is.
                if (DeviceHelper.isContextDestroyed(context) || !isShowing()) {
                    return;
                }

                if (reulst != null && reulst.getData() != null) {
                    bindQueueData(reulst.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    private void initViews() {
        ViewGroup rootView = contentView.findViewById(R.id.root_view);
        // Integer math runs left to right, so the multiply comes before the divide: a 2000 px
        // screen gives 6000 / 5 = 1200, and 14 dp at density 3 (42 px) leaves a height of 1158 px.
        int height = getScreenHeight() * 3 / 5;
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = height - DensityUtils.dp2px(context, 14);
        rootView.setLayoutParams(layoutParams);
        titleText = contentView.findViewById(R.id.title_tv);

        titleLayout = contentView.findViewById(R.id.title_layout);
        leftTitleText = contentView.findViewById(R.id.left_title_tv);
        rightTitleText = contentView.findViewById(R.id.right_title_tv);

        queueRecycler = contentView.findViewById(R.id.queue_recycler);

        actionButton = contentView.findViewById(R.id.action_btn);

        // The adapter starts with an empty list; bindQueueData swaps in the server list with
        // setNewData.
        queueAdapter = new AudioRoomSaleGuestQueueAdapter(new ArrayList<>());
        queueAdapter.setTimeDescMode(true);
        queueAdapter.bindToRecyclerView(queueRecycler);

        // The choice is made on each click, so a DialogButton bound after setup takes effect
        // without attaching the listener again.
        actionButton.setOnClickListener(v -> {
            if (dialogButton != null) {
                DialogButtonHandler dialogButtonHander = new DialogButtonHandler();
                dialogButtonHander.setCallback(new ApplySaleQueueCallback(this));
                dialogButtonHander.showDialog(context, 5, "", dialogButton);
            } else {
                onActionClick();
            }
        });

        queueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A card opens only when the item, the controller's current activity and that
                // activity's content fragment are all non-null; otherwise the tap does nothing.
                CommonAudioRoomUserBean userBean = (CommonAudioRoomUserBean) adapter.getData().get(position);
                LivePlayActivity mActivity = LiveAudioRoomController.getInstance().getActivity();
                if (userBean != null && mActivity != null && mActivity.getContentFragment() != null) {
                    mActivity.getContentFragment().showUserCard(userBean.getUserid(), userBean.getNickname());
                }
            }
        });
    }

    /**
     * A null DataBean closes the dialog. An empty user list hides both the header row and the
     * action button, even when their texts are present.
     */
    public void bindQueueData(AudioRoomSaleGuestQueueResult.DataBean dataBean) {
        if (dataBean == null) {
            dismiss();
            return;
        }

        titleText.setText(dataBean.getTitle());

        if (StringUtils2.isEmpty(dataBean.getLeft_title()) || CollectionUtils.isEmpty(dataBean.getUserlist())) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            leftTitleText.setText(dataBean.getLeft_title());
            rightTitleText.setText(dataBean.getRight_title());
        }
        queueAdapter.setNewData(dataBean.getUserlist());


        if (StringUtils2.isEmpty(dataBean.getButton_text()) || CollectionUtils.isEmpty(dataBean.getUserlist())) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(dataBean.getButton_text());
            // onActionClick reads this tag back to decide what the button does.
            actionButton.setTag(dataBean.getButton_tag());
        }

        // The empty view is rebuilt on each bind, and the adapter shows it while the list is
        // empty. Non-empty text is drawn through FaceGifHelper after emoji expansion. Empty text
        // clears the label.
        View emptyView = View.inflate(getContext(), 2131494710, null);
        ImageView imageView = emptyView.findViewById(R.id.icon_iv);
        imageView.setImageResource(2131233521);
        TextView empty_text = emptyView.findViewById(R.id.empty_tv);
        if (StringUtils2.isNotEmpty(dataBean.getEmpty_text())) {
            final FaceGifHelper faceHelper = new FaceGifHelper(getContext());
            faceHelper.setAnimated(true);
            faceHelper.setEnabled(true);
            faceHelper.setFaceSize(2131099794);
            faceHelper.showFaceSpans(dataBean.getEmpty_text(), empty_text, CategoryUtils.expandEmojiText(dataBean.getEmpty_text()), null, null, true);

        } else {
            empty_text.setText("");
        }
        queueAdapter.setEmptyView(emptyView);

        actionButton.setTextColor(Color.parseColor("#936DFF"));
        actionButton.setBackgroundResource(2131236400);
        // When getDialog() returns null, a DialogButton from an earlier bind is dropped and the
        // button falls back to onActionClick.
        dialogButton = dataBean.getDialog();
    }

    /**
     * 1、取消排队 2、其他按钮标签交给跳转处理
     */
    final void onActionClick() {
        // A tag that is not a String just closes the dialog. A cancel-application tag passes its
        // query string to cancelGuestApplication and returns without closing, because that request
        // closes the dialog itself on success. Any other tag goes to
        // ConfigResponseParser.handleTag before the dialog closes.
        if (actionButton.getTag() instanceof String) {
            String tag = (String) actionButton.getTag();
            if (tag.startsWith("obdario://audio_room_cancel_guest_application_list")) {
                cancelGuestApplication(ConfigResponseParser.getQueryString(tag));
                return;
            }

            ConfigResponseParser.handleTag(tag, context);
        }
        dismiss();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here pairs with the register in show, so refresh events stop once the
        // dialog closes.
        EventBus2.getInstance().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content spans the full screen width. The height wraps, bounded by the root view
        // height set in initViews.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // Every other event code is ignored.
        if ("audio_EVENT_CODE_011".equals(message.getCode())) {
            loadGuestQueue();
        }
    }

    @Override
    public void show() {
        super.show();
        // The dialog registers only after super.show(), so refresh events received while it is
        // hidden never call loadGuestQueue.
        EventBus2.getInstance().register(this);
    }
}
