/*
 * Shows the user's quick messages in a bottom sheet and sends a chosen one to the open chat
 * screen. initView sizes the sheet, fills the list and title texts from per-user preference JSON,
 * wires the tap, long-press and add handlers and posts the enter animation; onCreate then lets the
 * presenter register through setPresenter and requests the list. showQuickMessages swaps in the
 * network list and stores the title texts for the next opening. finish is overridden so a close
 * that gets past initView plays the exit animation first, with the sheet's tag marking that an
 * exit is running.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.BottomQuickMessageAdapter;
import com.obdario.chat.data.QuickMessageResult;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.chat.mvp.QuickMessagePresenter;
import com.obdario.chat.mvp.QuickMessagePresenterImpl;
import com.obdario.chat.mvp.QuickMessageView;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class HalfMessageBottomActivity extends BaseObdaRioActivity implements QuickMessageView {

    private View maskView;
    private LinearLayout itemLayout;
    private TextView titleView;
    private RecyclerView messageList;
    private ImageView closeIcon;
    private QuickMessagePresenter presenter;
    private BottomQuickMessageAdapter quickAdapter;
    /**
     * Whether the add screen should offer emoji; read from preferences in initView and replaced
     * whenever a result carries show_add_emoji.
     */
    private boolean showAddEmojiFlag = false;
    /**
     * Title and tips passed to the add screen; set from the cached title JSON and then from each
     * network result.
     */
    private String addPageTitleValue = "";
    private String addPageTipsValue = "";
    /**
     * Only the value "1" adds the pin toggle entries to the long-press menu.
     */
    private String longClickTop;

    /**
     * Passes the current flag and texts as extras, so the add screen sees whatever the latest
     * result or the cache set.
     */
    private void openAddQuickMessage() {
        Intent intent = new Intent(this, AddQuickMessageActivity.class);
        intent.putExtra("KEY_ADD_QUICK_MESSAGE_EMJIO", showAddEmojiFlag);
        intent.putExtra("KEY_ADD_QUICK_MESSAGE_TITLE", addPageTitleValue);
        intent.putExtra("KEY_ADD_QUICK_MESSAGE_TIPS", addPageTipsValue);
        startActivity(intent);
    }

    /**
     * Builds the long-press menu from the item's fields: send (id 1) always comes first and id 5
     * always last.
     */
    private void showItemMenu(QuickMessage item) {

        if (item == null) {
            return;
        }

        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        ListDialogBinder.ListDialogBean send = new ListDialogBinder.ListDialogBean(1, "发送");
        ListDialogBinder.ListDialogBean delete = new ListDialogBinder.ListDialogBean(2, "删除");
        list.add(send);

        // Items of type 0, or with can_top 1, may get a pin toggle, and only type 0 also gets id
        // 2. Example: type 1, can_top 1, is_top 0 with longClickTop 1 yields ids 1, 4, 5; type 0
        // with longClickTop unset yields ids 1, 2, 5.
        if (TextUtils.equals(item.getType(), "0") || "1".equals(item.getCan_top())) {
            if ("1".equals(longClickTop)) {
                // The toggle is id 3 for an item whose is_top is 1 and id 4 otherwise.
                if ("1".equals(item.getIs_top())) {
                    list.add(new ListDialogBinder.ListDialogBean(3, "取消置顶"));
                } else {
                    list.add(new ListDialogBinder.ListDialogBean(4, "置顶"));
                }
            }
            if (TextUtils.equals(item.getType(), "0")) {
                list.add(delete);
            }
        }
        list.add(new ListDialogBinder.ListDialogBean(5, "取消"));
        CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(list);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                // Id 5 has no case, so choosing it runs none of these calls.
                switch (data.getMenuId()) {
                    case 1:
                        // finish only starts the exit animation, so the content is sent while the
                        // sheet is still closing; with no current chat screen nothing is sent.
                        HalfMessageBottomActivity.this.finish();
                        NewChatActivity activity = NewChatBaseActivity.current;
                        if (activity != null) {
                            activity.sendSharedContent(item.getContent());
                        }
                        break;
                    case 2:
                        // Ids 2 to 4 go to the presenter with action codes and the item id; ids 3
                        // and 4 also pass the item type.
                        presenter.submitQuickMessage("3", item.getId(), "");
                        break;
                    case 3:
                        presenter.addQuickMessage("7", item.getId(), "", "", item.getType());
                        break;
                    case 4:
                        presenter.addQuickMessage("6", item.getId(), "", "top", item.getType());
                        break;
                }

            }
        });
        dialog.show();
    }

    private void initView() {
        // Integer math: a 2340 px tall screen gives 2340 / 5 = 468, times 4 = 1872 px for the
        // sheet.
        int messageListHeight = DensityUtils.getScreenHeight(this) / 5 * 4;
        maskView = findViewById(R.id.view_mask);
        itemLayout = (LinearLayout) findViewById(R.id.itemLayout);
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        layoutParams.height = messageListHeight;
        itemLayout.setLayoutParams(layoutParams);
        findViewById(R.id.tv_sex).setOnClickListener(v -> {
            finish();
        });
        // The empty listener makes the sheet consume taps inside it.
        itemLayout.setOnClickListener(v -> {
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        messageList = (RecyclerView) findViewById(R.id.msg_list);

        int itemSpacing = DensityUtils.dp2px(this, 10);
        // Adds 10dp below every item and nothing on the other sides.
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = itemSpacing;
                outRect.right = 0;
                outRect.left = 0;
            }
        });

        // The cached list is stored per user; a blank value leaves the list null, and the adapter
        // then starts empty.
        String json = PreferenceManager2.getInstance().getString(ApplicationBase.getCurrentUserInfo().getUserid() + "common_KEY_QUICK_MESSAGE", "");
        List<QuickMessage> list = null;
        if (!StringParseUtil.isBlankOrNullText(json)){
            list = new GsonParser().parseType(json, new TypeToken<List<QuickMessage>>() {}.getType());
        }
        showAddEmojiFlag =  "1".equals( PreferenceManager2.getInstance().getString(ApplicationBase.getCurrentUserInfo().getUserid() + "common_KEY_SHOW_ADD_EMJIO", ""));

        // Cached title settings from an earlier result: when present they set the title, the
        // add-screen texts and the long-press mode before any network reply, and an empty page
        // title keeps the layout's text.
        String titleJson = PreferenceManager2.getInstance().getString(ApplicationBase.getCurrentUserInfo().getUserid() + "common_KEY_SHOW_HALF_MESSAGE_TITLE", "");
        if (StringUtils2.isNotEmpty(titleJson)){
            QuickMessageResult result = new GsonParser().parse(titleJson, QuickMessageResult.class);
            if (result != null){
                if (StringUtils2.isNotEmpty(result.getPage_title())){
                    titleView.setText(result.getPage_title());
                }
                addPageTitleValue = result.getAdd_page_title();
                addPageTipsValue = result.getAdd_page_tips();
                longClickTop = result.getLong_click_top();
            }
        }
        // The adapter never receives null, so a network result can later replace its data.
        quickAdapter = new BottomQuickMessageAdapter(R.layout.item_half_bottom_message, list != null ? list : new ArrayList<>());
        quickAdapter.bindToRecyclerView(messageList);
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddQuickMessage();
            }
        });

        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when ClickUtils.isFastClick(200) reports true, before anything is
                // sent.
                if (ClickUtils.isFastClick(200)) {
                    return;
                }
                QuickMessage item = (QuickMessage) adapter.getData().get(position);

                // Same send path as menu id 1: start closing, then send through the current chat
                // screen if one is set.
                finish();
                NewChatActivity activity = NewChatBaseActivity.current;
                if (activity != null) {
                    activity.sendSharedContent(item.getContent());
                }
            }
        });

        quickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                QuickMessage item = (QuickMessage) adapter.getData().get(position);
                showItemMenu(item);
                // Returning true consumes the long press.
                return true;
            }
        });
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(v -> {
            finish();
        });
        // The reveal runs later from the view's queue instead of inside onCreate; clearing the tag
        // lets a later finish start the exit animation.
        itemLayout.post(new Runnable() {
            @Override
            public void run() {
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.setTag(null);
                Animation animation_Enter = AnimationUtils.loadAnimation(HalfMessageBottomActivity.this, R.anim.anim_bottom_in);
                itemLayout.startAnimation(animation_Enter);
            }
        });

    }

    @Override
    public void refreshQuickMessages() {
        // Reloads with isRefresh false, so the list is replaced without scrolling back to the top.
        presenter.loadQuickMessages("1", false);
    }

    @Override
    public void setPresenter(QuickMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showQuickMessages(QuickMessageResult quickMessageResult, boolean isRefresh) {

        // A null or empty data list leaves the current items, cached or earlier, on screen.
        if (quickMessageResult != null && quickAdapter != null && ListUtils.isNotEmpty(quickMessageResult.getData())) {
            quickAdapter.setNewData(quickMessageResult.getData());
            // Only the reload from event 039 passes true and jumps back to the first item.
            if (isRefresh) {
                if (messageList != null && messageList.getLayoutManager() != null) {
                    messageList.getLayoutManager().scrollToPosition(0);
                }
            }
        }
        // A missing show_add_emoji keeps the previous flag; any value other than "1" turns it off.
        if (quickMessageResult != null && quickMessageResult.getShow_add_emoji() != null) {
            showAddEmojiFlag = "1".equals(quickMessageResult.getShow_add_emoji());
        }

        if (quickMessageResult != null){
            if (StringUtils2.isNotEmpty(quickMessageResult.getPage_title())){
                titleView.setText(quickMessageResult.getPage_title());
            }
            // These are assigned even when null or empty, so a result without them overrides the
            // values read from the cache.
            addPageTitleValue = quickMessageResult.getAdd_page_title();
            addPageTipsValue = quickMessageResult.getAdd_page_tips();
            longClickTop = quickMessageResult.getLong_click_top();

            // Stores only the page title, add-page title and add-page tips; initView reads this
            // record back on the next opening.
            QuickMessageResult result = new QuickMessageResult();
            result.setPage_title(quickMessageResult.getPage_title());
            result.setAdd_page_title(quickMessageResult.getAdd_page_title());
            result.setAdd_page_tips(quickMessageResult.getAdd_page_tips());
            // The key is prefixed with the user id from AppSession.
            PreferenceManager2.getInstance().putString(AppSession.getInstance().getUserId() + "common_KEY_SHOW_HALF_MESSAGE_TITLE", new GsonParser().toJsonString(result));
        }
    }

    @Override
    public void onError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_message_bottom);
        StatusBarUtils.setTranslucent(this);
        // initView runs first because it binds closeIcon and maskView, which are styled below, and
        // creates the adapter that results fill.
        initView();
        // The new presenter is not kept here; the load on the next line relies on it having called
        // setPresenter.
        new QuickMessagePresenterImpl(this);
        presenter.loadQuickMessages("1", false);
        ViewHelper.getInstance().applyCloseIconStyle(closeIcon);
        ViewHelper.getInstance().applyMaskStyle(maskView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // Event 039 reloads with isRefresh true, so the list scrolls back to the top.
        switch (message.getCode()) {
            case "chat_EVENT_CODE_039":
                if (presenter != null) {
                    presenter.loadQuickMessages("1", true);
                }
        }
    }

    @Override
    public void finish() {
        try {
            // A String tag means an exit animation is already running, so repeated finish calls do
            // nothing until it ends.
            if (itemLayout.getTag() == null || (!(itemLayout.getTag() instanceof String))) {
                Animation animation_Exit = AnimationUtils.loadAnimation(HalfMessageBottomActivity.this, R.anim.anim_bottom_out);
                animation_Exit.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        itemLayout.setVisibility(View.GONE);
                        itemLayout.setTag(null);
                        // The real finish runs only after the animation ends, and
                        // overridePendingTransition(0, 0) removes the default window transition.
                        HalfMessageBottomActivity.super.finish();
                        HalfMessageBottomActivity.this.overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                itemLayout.setTag("1");
                itemLayout.startAnimation(animation_Exit);
            }
        } catch (Exception e) {
            super.finish();
        }
    }
}
