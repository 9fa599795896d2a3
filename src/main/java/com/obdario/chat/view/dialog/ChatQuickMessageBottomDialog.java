/*
 * Shows a bottom sheet listing quick chat messages and reports the user's choice to
 * dialogListener. The list is first filled from a JSON cache in preferences. It is then replaced
 * by whatever the presenter loads, both when the dialog is shown and after a matching EventBus
 * event. A tap sends a message and closes the sheet, while a long press opens a menu to send or,
 * for type "0" entries, delete through the presenter. show registers on EventBus and dismiss
 * unregisters and tears down the presenter, so the two must stay paired.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.adapter.BottomQuickMessageAdapter;
import com.obdario.chat.data.QuickMessageResult;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.control.init.ApplicationBase;

import modules.app.chat.quick.ChatQuickMessageContract;
import modules.app.chat.quick.ChatQuickMessagePresenter;
import modules.app.config.ImageConstants;
import modules.app.util.media.MediaUtils;
import com.obdario.control.init.PreferenceUtil;
import modules.common.core.base.error.ErrorMessage;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：底部列表式快捷消息对话框
 */
@EventBusEnabled
public class ChatQuickMessageBottomDialog extends BaseDialog implements ChatQuickMessageContract.View {

    public RecyclerView recyclerView;
    public BottomQuickMessageAdapter adapter;
    public ChatQuickMessageContract.Presenter presenter;

    public ChatQuickMessageBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The height is two thirds of the screen, with integer division done first: 1920 gives 640
        // * 2 = 1280, and 2000 gives 666 * 2 = 1332.
        int screenHeight = DensityUtil.getScreenHeight(context);
        //设置高度为屏幕的2/3
        ViewGroup.LayoutParams paramsWM = new ViewGroup.LayoutParams(calculateWidth(ApplicationBase.screenWidth), screenHeight / 3 * 2);
        Window w = window;
        if (w != null) {
            // Clears the window background, gives the sheet its own enter and exit animation
            // style, and anchors it to the bottom edge.
            w.setBackgroundDrawableResource(android.R.color.transparent);
            w.setWindowAnimations(R.style.half_ad_animate_dialog);
            w.setGravity(Gravity.BOTTOM);
        }

        rootView = View.inflate(this.context, R.layout.dialog_chat_quick_message_bottom, null);
        setContentView(rootView, paramsWM);

        // initViews must run here, before any show, because show calls the presenter that
        // initViews creates.
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.quickRv);
        int space = DensityUtil.dip2px(context, 10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only items after the first get a 10 dp gap above them, so the list starts flush
                // at its top and every other side stays zero.
                if (parent.getChildLayoutPosition(view)>0) {
                    outRect.top = space;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = 0;
                outRect.right = 0;
                outRect.left = 0;
            }
        });

        // Seeds the list from the cached JSON so it has items before the presenter answers. A
        // missing or empty entry, or JSON that Gson reads as null, leaves an empty list.
        String quickMessageStr = PreferenceUtil.getString("quick_message", "");
        List<QuickMessage> quickMessages = null;
        if (!MediaUtils.isEmpty(quickMessageStr)) {
            // The generic list type handed to Gson comes from getType on an anonymous subclass of
            // f1.v.c.c.a_2.
            quickMessages = ImageConstants.gson.fromJson(quickMessageStr, new f1.v.c.c.a_2<List<QuickMessage>>() {}.getType());
        }

        if (quickMessages == null) {
            quickMessages = new ArrayList<>();
        }

        adapter = new BottomQuickMessageAdapter(R.layout.adapter_bottom_quick_message, quickMessages);
        adapter.bindToRecyclerView(recyclerView);

        TextView addNewTv = (TextView) rootView.findViewById(R.id.addNewTv);
        addNewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加自定义消息
                if (dialogListener != null) {
                    // Code 0 with no payload asks the listener to add a new quick message, and the
                    // sheet stays open.
                    dialogListener.onCallback(0, null);
                }
            }
        });//添加新的快捷消息
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //发送消息
                QuickMessage message = (QuickMessage) adapter.getData().get(position);
                if (dialogListener != null) {
                    // Code 1 carries the tapped message for sending. The dismiss that follows also
                    // stops the presenter and leaves EventBus.
                    dialogListener.onCallback(1, message);
                }
                dismiss();
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                QuickMessage message = (QuickMessage) adapter.getData().get(position);
                showOptionsDialog(message);
                // Returning true marks the long press as handled.
                return true;
            }
        });
        //点击空白区域关闭
        rootView.setOnClickListener(view -> dismiss());
        // presenter 通过 setPresenter 回传
        new ChatQuickMessagePresenter(this);
    }

    private void showOptionsDialog(QuickMessage message) {
        if (message == null) {
            return;
        }
        // Send is always offered, but delete (menu id 2) is offered only for messages whose type
        // is the string "0".
        final ArrayList<ListDialogBinder.ListDialogBean> datas = new ArrayList<>();
        ListDialogBinder.ListDialogBean sendBean = new ListDialogBinder.ListDialogBean(1, "发送");
        ListDialogBinder.ListDialogBean deleteBean = new ListDialogBinder.ListDialogBean(2, "删除");
        datas.add(sendBean);
        if (TextUtils.equals(message.getType(), "0")) {
            datas.add(deleteBean);
        }
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(context);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setMenuData(datas);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                int menusId = bean.getMenuId();
                switch (menusId) {
                    case 1: {
                        //发送
                        if (isShowing()) {
                            dismiss();
                        }
                        if (dialogListener != null) {
                            dialogListener.onCallback(1, message);
                        }
                        break;
                    }
                    // Delete goes through the presenter with operation "3" and the message id. The
                    // sheet stays open, and the adapter's list is not touched here.
                    case 2:{
                        //删除
                        presenter.operateQuickMessage("3", message.getId(), "");
                        break;
                    }
                }
            }
        });
        dialogs.show();
    }

    @Override
    public void onQuickMessagesLoaded(QuickMessageResult message, boolean isAfterAction) {
        // An empty or missing result is ignored, so the list keeps its previous items instead of
        // being cleared.
        if (message != null && adapter != null && ListUtils.isNotEmpty(message.getData())) {
            adapter.setNewData(message.getData());
            // After an action (isAfterAction true), the list jumps back to its first item. Plain
            // loads keep the current scroll position.
            if (isAfterAction && recyclerView != null && recyclerView.getLayoutManager()!=null) {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    }

    @Override
    public void onRefreshRequested() {
        // Reloads with isAfterAction false, so the scroll position is kept.
        presenter.loadQuickMessages("1", false);
    }

    @Override
    public void dismiss() {
        // The presenter is torn down on every dismiss, including a tap-to-send, a menu send and a
        // tap on the empty area.
        super.dismiss();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Mirrors the registration in show, so each show and dismiss pair registers and
        // unregisters this dialog once.
        if (ChatQuickMessageBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setPresenter(ChatQuickMessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ErrorMessage message) {
        // Errors without message text are dropped without a toast.
        if (!TextUtils.isEmpty(message.getMessage())) {
            ToastUtils.showToast(message.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Only chat_EVENT_CODE_039 triggers a reload, with isAfterAction true so the list scrolls
        // to the top; any other code is ignored.
        String code = event.getCode();
        switch (code) {
            case "chat_EVENT_CODE_039":
                presenter.loadQuickMessages("1", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Each show reloads with isAfterAction false, and the results replace the cached list only
        // when they are non-empty.
        presenter.loadQuickMessages("1", false);
        if (ChatQuickMessageBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)){
            EventBus.getDefault().register(this);
        }
    }
}
