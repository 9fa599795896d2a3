/*
 * Shows the auction queue in a bottom dialog, with a title row, a user list, an empty-state view
 * and an action button, all filled by setQueueData. The dialog registers with EventBus2 in show
 * and unregisters in dismiss; while registered, event 012 refetches the queue for roomId and sends
 * the result back through setQueueData, and event 013 closes the dialog. The button either hands
 * the server's DialogButton to DialogButtonHandler or opens the scheme stored in its tag and then
 * closes.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomSaleGuestQueueAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomSaleGuestQueueResult;
import com.obdario.audioroom.task.AudioRoomSaleGuestQueueTask2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.activity.LivePlayActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName LiveAudioRoomSaleQueueDialog.java
 *
 * 拍卖排队dialog
 */
public class LiveAudioRoomSaleQueueDialog extends BaseDialog {

    private String roomId;
    private TextView titleView;
    private TextView confirmButton;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private RecyclerView recyclerView;
    private DialogButton dialogButton;
    private ViewGroup titleLayout;
    private AudioRoomSaleGuestQueueAdapter queueAdapter;

    public LiveAudioRoomSaleQueueDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        // window and contentView are inherited fields; the layout is inflated here so setQueueData
        // can run before show, and it is attached in onCreate.
        Window dialogWindow = window;
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setWindowAnimations(2131952296);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(2131493756, null);
        initViews();
    }

    private void initViews() {
        ViewGroup contentLayout = contentView.findViewById(R.id.content_layout);
        // Integer math: a 2000 px screen gives 2000 * 3 / 5 = 1200 px for the list area.
        int height = getScreenHeight() * 3 / 5;
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = height;
        contentLayout.setLayoutParams(layoutParams);

        titleView = contentView.findViewById(R.id.title_tv);
        titleLayout = contentView.findViewById(R.id.title_layout);
        leftTitleView = contentView.findViewById(R.id.left_title);
        rightTitleView = contentView.findViewById(R.id.right_title);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        confirmButton = contentView.findViewById(R.id.confirm_button);

        // Starts empty; rows arrive through setNewData in setQueueData.
        queueAdapter = new AudioRoomSaleGuestQueueAdapter(new ArrayList<>());
        queueAdapter.bindToRecyclerView(recyclerView);

        // A DialogButton from the latest data takes priority and leaves this dialog open.
        // Otherwise the tag scheme, if it is a String, is handled, and the dialog closes either
        // way.
        confirmButton.setOnClickListener(view -> {
            if (dialogButton != null) {
                new DialogButtonHandler().handleDialogButton(context, 5, "", dialogButton);
            } else {
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.handleScheme((String) view.getTag(), context);
                }

                dismiss();
            }
        });

        queueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes the adapter holds CommonAudioRoomUserBean rows. Nothing happens
                // when the controller has no activity or content fragment.
                CommonAudioRoomUserBean CommonAudioRoomUserBean = (CommonAudioRoomUserBean) adapter.getData().get(position);
                LivePlayActivity activity = LiveAudioRoomController.getInstance().getActivity();
                if (CommonAudioRoomUserBean == null || activity == null || activity.getContentFragment() == null) {
                    return;
                }

                activity.getContentFragment().showUserInfo(CommonAudioRoomUserBean.getUserid(), CommonAudioRoomUserBean.getNickname());
            }
        });
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the register call in show, so events stop once the dialog is gone.
        EventBus2.getInstance().unregister(this);
    }

    /**
     * Null data closes the dialog instead of clearing it.
     */
    public void setQueueData(AudioRoomSaleGuestQueueResult.DataBean queueData) {
        if (queueData == null) {
            dismiss();
            return;
        }

        // title
        titleView.setText(queueData.getTitle());

        // The whole title row hides when the left title or the user list is empty, so the right
        // title never shows alone.
        if (StringUtils2.isEmpty(queueData.getLeft_title()) || CollectionUtils.isEmpty(queueData.getUserlist())) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            leftTitleView.setText(queueData.getLeft_title());
            rightTitleView.setText(queueData.getRight_title());
        }

        // list
        queueAdapter.setNewData(queueData.getUserlist());

        // button
        if (StringUtils2.isEmpty(queueData.getButton_text())) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(queueData.getButton_text());
            // The click listener reads this tag when no DialogButton is set.
            confirmButton.setTag(queueData.getButton_tag());
        }

        // emptyView
        View emptyView = View.inflate(getContext(), 2131494710, null);
        ImageView emptyImage = emptyView.findViewById(R.id.empty_iv);
        emptyImage.setImageResource(2131233521);

        TextView emptyTextView = emptyView.findViewById(R.id.empty_tv);
        // Non-empty text is rendered with animated emoji spans after CategoryUtils expands it;
        // otherwise the text is blanked.
        if (StringUtils2.isNotEmpty(queueData.getEmpty_text())) {
            FaceGifHelper faceHelper = new FaceGifHelper(getContext());
            faceHelper.setAnimated(true);
            faceHelper.setEnabled(true);
            faceHelper.setFaceSize(2131099794);
            faceHelper.showFaceSpans(queueData.getEmpty_text(), emptyTextView, CategoryUtils.expandEmojiText(queueData.getEmpty_text()),null, null, true);
        } else {
            emptyTextView.setText("");
        }

        queueAdapter.setEmptyView(emptyView);

        // A tag starting with the guest-apply-cancel scheme gets #936DFF text on its own
        // background; any other tag, including none, gets white text on login_button_genrent.
        if (StringUtils2.isNotEmpty(queueData.getButton_tag()) && queueData.getButton_tag().startsWith("obdario://audio_room_guest_apply_cancel")){
            confirmButton.setTextColor(Color.parseColor("#936DFF"));
            confirmButton.setBackgroundResource(2131236400);
        } else {
            confirmButton.setTextColor(Color.parseColor("#ffffff"));
            confirmButton.setBackgroundResource(R.drawable.login_button_genrent);
        }

        // Set last and replaced on each call; a null value brings the click back to the tag path.
        this.dialogButton = queueData.getDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is as wide as the screen and as tall as it needs.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * MAIN thread mode lets the refresh and dismiss touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        if ("audio_EVENT_CODE_012".equals(eventMessage.getEventCode())) {
            requestQueue();
        } else if ("audio_EVENT_CODE_013".equals(eventMessage.getEventCode())) {
            dismiss();
        }
    }


    private void requestQueue() {
        new AudioRoomSaleGuestQueueTask2(roomId, new AsyncTaskCallback<AudioRoomSaleGuestQueueResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomSaleGuestQueueResult result) {
                // A reply that arrives after the context is destroyed or the dialog has closed is
                // dropped.
                if (DeviceHelper.isContextDestroyed(context) || !isShowing()) return;

                // A null result keeps the current content, whereas setQueueData(null) would close
                // the dialog.
                if (result != null && result.getData() != null) {
                    setQueueData(result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult errorBean) {
                // Failure only shows the message; the dialog and its list stay as they were.
                ToastUtils.show(errorBean.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void show() {
        super.show();
        // Registering after super.show means the dialog receives events only while it is open.
        EventBus2.getInstance().register(this);
    }
}
