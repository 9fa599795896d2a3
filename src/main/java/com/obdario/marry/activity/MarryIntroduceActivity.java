/*
 * Runs an introduction form screen: it shows cached page data at once, then asks the presenter for
 * fresh data. When that data arrives, it is rebound and cached again. The page fills the header,
 * two user profiles, a list of procedure items, action buttons and an optional gold total;
 * `refreshTotalGold` keeps that total in step with the list selections. A submit tap checks every
 * procedure item and builds a parameter map. It may ask for confirmation and then calls
 * `submitPayment`, whose reply either closes the page or sends chat messages and follows a
 * navigation tag. Scroll and keyboard listeners adjust the title bar alpha, the bottom spacer
 * height and the input focus while the user types.
 */
package com.obdario.marry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.f0.util.GradientTextHelper;
import com.obdario.marry.adapter.MarryIntroducePlayAdapter;
import com.obdario.marry.bean.MarryIntroducePlayProcedureBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryIntroducePageResult;
import com.obdario.marry.bean.result.MarryPaymentResult;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.MarryPresenter;
import com.obdario.marry.contract.PaymentView;
import com.obdario.marry.model.MarryPayChatInfoBean;
import com.obdario.marry.view.BaseMarryActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 婚姻介绍
 */
@EventBusEnabled
public class MarryIntroduceActivity extends BaseMarryActivity implements PaymentView, View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener {

    /**
     * Assigned only in setPresenter; initData, submitIntroduce and onDestroy all call through it,
     * so it must be set before initData's load request runs.
     */
    private MarryContract presenter;
    private GsonParser gson;
    /**
     * Raw string from the "key_params" intent extra. It is passed unchanged to both presenter
     * calls, and userId and roomId are read from it.
     */
    private String paramsString;
    /**
     * Value that follows the "userid=" prefix in paramsString; it is the target of the chat
     * messages sent after a payment.
     */
    private String userId;
    /**
     * Value that follows the "roomid=" prefix. When non-empty, a payment result closes the page
     * instead of sending chat messages.
     */
    private String roomId;
    /**
     * Created in initLoadingDialog before any binding, because bindPageData uses it to render the
     * pay tips text.
     */
    private FaceGifHelper faceGifHelper;

    private ImageView topBgImage;
    private ImageView pageTitleIcon;
    private ImageView secondaryTitleIcon;
    private ImageView decorImage;
    private ImageView leftReturnIcon;
    private ImageView backIcon;
    private ImageView rightIcon;
    private ImageView menuTitleImage;
    private ImageView myAvatar;
    private ImageView toAvatar;

    private ImageView nicknameLoveIcon;
    private ImageView goldIcon;
    private ImageView nicknameBgImage;

    private TextView rightButtonText;
    private TextView goldText;
    private TextView bottomRightText;
    private TextView myNameText;
    private TextView toNameText;
    private TextView bottomButtonText;
    private TextView titleText;
    /**
     * Shown only when the page data has non-empty pay bottom tips, which faceGifHelper renders
     * into it.
     */
    private RensaVioEmojiTextView payTipsText2;
    private NestedScrollView scrollView;
    private RecyclerView playRecyclerView;
    private FrameLayout menuLayout;
    private RelativeLayout rightButtonLayout;
    private RelativeLayout titleLayout;
    /**
     * Spacer at the bottom of the page. onKeyboardChanged sets its height to the keyboard height
     * while the keyboard is open and to 116dp otherwise, so the inputs can scroll above the
     * keyboard.
     */
    private View keyboardArea;
    private View titleBarBackground;
    /**
     * Its click starts submitIntroduce, and its tag carries the page's confirm popup data, which
     * decides whether a confirmation dialog comes first.
     */
    private ViewGroup confirmPopupView;

    /**
     * Holds the procedure items, the single source of data for the gold total, the submit
     * parameters and input focus handling.
     */
    private MarryIntroducePlayAdapter playAdapter;

    /**
     * Views must already be bound by initView, because the cached page is bound here synchronously
     * before the network request is sent.
     */
    private void initData() {
        gson = new GsonParser();
        new MarryPresenter(this);
        GradientTextHelper.setViewGradient(bottomButtonText, ColorUtils2.parseColor("#FFFB8D"), ColorUtils2.parseColor("#FFFFFF"));
        // Binds the last saved page first, so the screen is filled while loadIntroducePage is
        // still pending; showIntroducePage later overwrites it.
        loadCachedPage();
        presenter.loadIntroducePage(paramsString);
    }

    /**
     * Must run before initData, since bindPageData, reached from loadCachedPage, calls
     * faceGifHelper.showFace when tips are present.
     */
    private void initLoadingDialog() {
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setAnimated(false);
        faceGifHelper.setEnabled(true);
    }

    /**
     * Reads the JSON that showIntroducePage stored under the same key. An empty cache or a parse
     * result of null leaves the views as laid out.
     */
    private void loadCachedPage() {
        String cachedString = AppCacheDao.getInstance().getJsonByKey("KEY_MARRY_INTRODUCE");
        if (StringUtils2.isNotEmpty(cachedString)) {
            MarryIntroducePageResult result = gson.parse(cachedString, MarryIntroducePageResult.class);
            if (result != null) {
                bindPageData(result);
            }
        }
    }

    /**
     * Focuses the input field of the first laid-out procedure item that has one, puts the cursor
     * at the end and opens the soft keyboard. Items whose views are not currently laid out are
     * skipped.
     */
    public void focusInputField() {
        RecyclerView.LayoutManager layoutManager = playRecyclerView.getLayoutManager();
        if (layoutManager != null) {

            for (int i = 0; i < playAdapter.getData().size(); i++) {
                // findViewByPosition returns null for positions with no attached view, so only
                // on-screen items can receive focus.
                View itemView = layoutManager.findViewByPosition(i);
                if (itemView != null) {
                    EditText itemEditText = itemView.findViewById(R.id.et_input);
                    if (itemEditText != null) {
                        itemEditText.requestFocus();
                        // Moves the cursor after existing text; for "hello" the selection becomes
                        // 5.
                        if (StringUtils2.isNotEmpty(itemEditText.getText().toString())) {
                            itemEditText.setSelection(itemEditText.getText().toString().length());
                        }
                        showInputMethod(MarryIntroduceActivity.this, itemEditText);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The order of initLoadingDialog, initView and initData matters, since each step uses what the
     * previous one created.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_introduce);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.view_status_bar));

        // With no extra or an empty one, userId and roomId stay null. roomId then counts as empty
        // in showPaymentResult.
        paramsString = getIntent().getStringExtra("key_params");
        if (StringUtils2.isNotEmpty(paramsString)) {
            userId = ConfigResponseParser.getParamPrefixValue(paramsString, "userid=");
            roomId = ConfigResponseParser.getParamPrefixValue(paramsString, "roomid=");
        }

        // faceGifHelper first, then the view references, then the data binding that uses both.
        initLoadingDialog();
        initView();
        initData();

        new KeyBoardChangeWatcher(this)
                .setListener(this);
        ViewHelper.getInstance().resizeViews(backIcon, rightIcon, goldIcon);

        float scaleFactor = ViewHelper.getInstance().getScaleFactor();
        // Only on devices with a scale factor above 1 is the top margin of myNameText shrunk by
        // it; for example, 30px at a factor of 1.5 becomes 20px. Smaller factors leave the margin
        // unchanged.
        if (scaleFactor > 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) myNameText.getLayoutParams();
            layoutParams.topMargin = (int) (layoutParams.topMargin / scaleFactor);
            myNameText.setLayoutParams(layoutParams);
        }
        ViewHelper.getInstance().resizeLayout(confirmPopupView);
    }

    /**
     * Builds a confirm dialog from error data. Buttons are mapped only when there are at least
     * two: the first fills the left text and tag, and the second fills the right ones.
     */
    private void showConfirmDialog(DialogButton mButton) {
        CommonConfirmBean bean = new CommonConfirmBean();
        bean.setContent(mButton.getContent());
        if (mButton.getButton() != null && mButton.getButton().size() >= 2) {
            bean.setLeftBtn((mButton.getButton().get(0)).getText());
            bean.setLeftBtnTag((mButton.getButton().get(0)).getTag());
            bean.setRightBtn((mButton.getButton().get(1)).getText());
            bean.setRightBtnTag((mButton.getButton().get(1)).getTag());
        }
        final CommonConfirmDialog dialog = new CommonConfirmDialog(this);
        dialog.setCallbackListener(new ResultCallback() {
            @Override
            public void callback(int type, Object result) {
                // A result that is not a String becomes an empty tag. That matches neither prefix
                // check below, so it is passed to handleTag as an empty string.
                String tag = result instanceof String ? (String) result : "";
                // Type 1 handles the tag unless it starts with the confirm prefix, and type 2
                // unless it starts with the close prefix. Both types dismiss the dialog, while any
                // other type leaves it open.
                if (type == 1) {
                    if (!tag.startsWith("obdario://tag_confirm")) {
                        ConfigResponseParser.handleTag(tag, MarryIntroduceActivity.this);
                    }
                    dialog.dismiss();
                } else if (type == 2) {
                    if (!tag.startsWith("obdario://close")) {
                        ConfigResponseParser.handleTag(tag, MarryIntroduceActivity.this);
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void callback(int type, Object data, Object extra, Object tag) {

            }
        });
        // bindData is the last call, after the callback listener is attached.
        dialog.bindData(bean);
    }

    /**
     * Looks up all views, wires click listeners, builds the procedure adapter and installs the
     * scroll listener that fades the title bar.
     */
    private void initView() {

        topBgImage = findViewById(R.id.top_bg_iv);
        pageTitleIcon = findViewById(R.id.introduce_title_iv);
        secondaryTitleIcon = findViewById(R.id.introduce_cover_iv);
        decorImage = findViewById(2131305903);
        bottomButtonText = findViewById(2131301654);
        menuLayout = findViewById(2131301888);
        menuTitleImage = findViewById(2131297936);
        playRecyclerView = findViewById(2131301885);
        findViewById(R.id.top_back_iv).setOnClickListener(this);

        rightButtonLayout = findViewById(R.id.btn_right);
        rightButtonLayout.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        titleBarBackground = findViewById(2131304105);
        rightButtonText = findViewById(R.id.tv_right);
        bottomRightText = findViewById(R.id.bottom_right_text);
        bottomRightText.setOnClickListener(this);
        leftReturnIcon = findViewById(R.id.iv_left);
        backIcon = findViewById(R.id.title_left_imagebtn);
        backIcon.setOnClickListener(this);
        titleLayout = findViewById(R.id.title_layout);
        titleText = findViewById(R.id.tv_title);
        // Kept VISIBLE at alpha 0 so the scroll listener can fade it in by changing alpha alone.
        titleText.setAlpha(0f);
        titleText.setVisibility(View.VISIBLE);
        rightIcon = findViewById(R.id.menu_right_iv);
        rightIcon.setOnClickListener(this);

        myAvatar = findViewById(R.id.my_avatar);
        toAvatar = findViewById(R.id.to_avatar);
        myAvatar.setOnClickListener(this);
        toAvatar.setOnClickListener(this);
        myNameText = findViewById(R.id.my_name_text);
        toNameText = findViewById(R.id.to_name_text);
        nicknameBgImage = findViewById(2131301614);
        // The list sits inside the NestedScrollView, so it scrolls with the page rather than on
        // its own.
        playRecyclerView.setNestedScrollingEnabled(false);

        nicknameLoveIcon = findViewById(2131298131);
        payTipsText2 = findViewById(2131296409);
        goldIcon = findViewById(R.id.iv_gold);
        goldText = findViewById(R.id.gold_text);

        keyboardArea = findViewById(R.id.keyboard_area);
        confirmPopupView = findViewById(R.id.tv_avatarschat);
        confirmPopupView.setOnClickListener(this);

        // Adds a 20dp gap above every item except the first; position 0 gets a top offset of 0.
        playRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = DensityUtils.dp2px(MarryIntroduceActivity.this, 20);
                } else {
                    outRect.top = 0;
                }
            }
        });
        playAdapter = new MarryIntroducePlayAdapter(new ArrayList<>());
        playAdapter.bindToRecyclerView(playRecyclerView);
        // Adapter event type 0 recomputes the gold total after a selection change, and type 1
        // hands a String result to handleTag. Other types and non-String results are ignored.
        playAdapter.setListener((type, result) -> {
            if (type == 0) {
                refreshTotalGold();
            } else if (type == 1) {
                if (result instanceof String) {
                    String tag = (String) result;
                    ConfigResponseParser.handleTag(tag, MarryIntroduceActivity.this);
                }
            }
        });

        // Starts fully transparent to match scroll position 0; the scroll listener raises it as
        // the page moves.
        titleBarBackground.setAlpha(0f);
        // With 150dp at a density of 3, this is 450px. The background reaches full opacity there,
        // and the icon colors switch at half of it, 225px.
        scrollThreshold = DensityUtils.dp2px(MarryIntroduceActivity.this, 150);
        // Background and title alpha follow scrollY / scrollThreshold; at a threshold of 450px,
        // scrollY 225 gives 0.5, and anything above 450 gives 1.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 根据滚动距离调整背景透明度
                if (scrollY > scrollThreshold) {
                    // 当滚动距离大于阈值时，设置背景为完全不透明
                    titleBarBackground.setAlpha(1f);
                    titleText.setAlpha(1f);
                } else if (scrollY == 0) {
                    titleBarBackground.setAlpha(0f);
                    titleText.setAlpha(0f);
                } else {
                    // 如果滚动距离在0到阈值之间，根据滚动距离动态调整透明度
                    float alpha = (float) scrollY / scrollThreshold;
                    titleBarBackground.setAlpha(alpha);
                    titleText.setAlpha(alpha);
                }

                // 顶部标题栏
                if (scrollY > scrollThreshold * 0.5f) {
                    // Past half the threshold, the dark text and the dark return icon are used.
                    // The title layout alpha climbs from 0 to 1 between the half point and the
                    // full threshold; for example, at a 450px threshold, scrollY 337.5 gives
                    // (337.5 − 225) / 225 = 0.5.
                    rightButtonText.setTextColor(getResources().getColor(R.color.COLOR_333333));
                    leftReturnIcon.setImageResource(R.drawable.common_selector_return_icon);

                    // 计算alpha值，从0f变为1f
                    float alpha = Math.min((scrollY - scrollThreshold * 0.5f) / (scrollThreshold * 0.5f), 1f);
                    titleLayout.setAlpha(alpha);
                } else {
                    rightButtonText.setTextColor(getResources().getColor(R.color.white));
                    leftReturnIcon.setImageResource(R.drawable.common_selector_return_icon_white);

                    if(scrollY == 0){
                        // 滚动距离为0时，alpha为1
                        titleLayout.setAlpha(1f);
                    }else{
                        // Below half the threshold the alpha falls from 1 but never goes under
                        // 0.3; at a 450px threshold, scrollY 90 gives 0.6, and scrollY 180 gives
                        // 0.2, which is raised to 0.3.
                        float max = scrollThreshold * 0.5f;
                        float min = 0.3f;
                        float alpha = Math.max((max - scrollY) / max, min);
                        titleLayout.setAlpha(alpha);
                    }
                }
            }
        });
    }

    /**
     * Set once in initView from 150dp and read by the scroll listener for every alpha step.
     */
    private int scrollThreshold;


    /**
     * Fills every section from the page data, shows or hides the optional sections and finishes by
     * recomputing the gold total. A null result or null data changes nothing.
     */
    private void bindPageData(MarryIntroducePageResult result) {
        if (result != null && result.getData() != null) {
            MarryIntroducePageResult.DataBean dataBean = result.getData();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getNickname_love_icon(), nicknameLoveIcon, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getTop_bg(), topBgImage, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getPage_title_icon(), pageTitleIcon, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getNickname_bg(), nicknameBgImage, 0);
            if (dataBean.getUserinfo() != null) {
                MarryIntroducePageResult.UserBean userBean = dataBean.getUserinfo();
                if (userBean.getMy() != null) {
                    MarryUserInfo myInfo = userBean.getMy();
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, myInfo.getAvatar(), myAvatar, 0);
                    String name = myInfo.getNickname();
                    // Names longer than five characters keep their first four plus "...": a
                    // six-letter name becomes four letters and an ellipsis, while a five-letter
                    // name stays whole.
                    if (StringUtils2.isNotEmpty(name)
                            && name.length() > 5) {
                        name = name.substring(0, 4) + "...";
                    }
                    // The click tag is stored on both the avatar and the name, so onClick can
                    // handle a tap on either the same way.
                    myAvatar.setTag(myInfo.getClick_tag());
                    myNameText.setTag(myInfo.getClick_tag());
                    myNameText.setText(name);
                    myNameText.setOnClickListener(this);
                }
                if (userBean.getTo() != null) {
                    MarryUserInfo toInfo = userBean.getTo();
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, toInfo.getAvatar(), toAvatar, 0);
                    String name = toInfo.getNickname();
                    if (StringUtils2.isNotEmpty(name) && name.length() > 5) {
                        name = name.substring(0, 4) + "...";
                    }
                    toAvatar.setTag(toInfo.getClick_tag());
                    toNameText.setTag(toInfo.getClick_tag());
                    toNameText.setText(name);
                    toNameText.setOnClickListener(this);
                }
            }

            // The list is replaced only when menu data is present. The right menu icon appears
            // only with a non-empty tag, which onClick later hands to handleTag.
            if (dataBean.getMenu_list() != null) {
                menuLayout.setVisibility(View.VISIBLE);
                MarryIntroducePageResult.PlayDescBean menuListBean = dataBean.getMenu_list();
                if (StringUtils2.isNotEmpty(menuListBean.getRight_icon_tag())) {
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setTag(menuListBean.getRight_icon_tag());
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, menuListBean.getTitle(), menuTitleImage, 0);
                playAdapter.setNewData(menuListBean.getList());
            } else {
                menuLayout.setVisibility(View.GONE);
            }

            // The right button text and tag go to both the top and the bottom copy, so either one
            // triggers the same handleTag call.
            if (dataBean.getRight_button() != null) {
                rightButtonLayout.setVisibility(View.VISIBLE);
                rightButtonText.setText(dataBean.getRight_button().getText());
                bottomRightText.setText(dataBean.getRight_button().getText());
                rightButtonLayout.setTag(dataBean.getRight_button().getTag());
                bottomRightText.setTag(dataBean.getRight_button().getTag());
                bottomRightText.setVisibility(View.VISIBLE);
            } else {
                rightButtonLayout.setVisibility(View.GONE);
                bottomRightText.setVisibility(View.GONE);
            }
            // Bottom button text is set on every bind and falls back to empty when absent.
            bottomButtonText.setText(StringUtils2.nullToEmpty(dataBean.getBottom_button_text()));
            // Stores the popup data, possibly null, that submitIntroduce checks with instanceof
            // before deciding whether to confirm first.
            confirmPopupView.setTag(dataBean.getConfirm_popup());
            titleText.setText(dataBean.getPage_title());
            if (StringUtils2.isNotEmpty(dataBean.getPay_bottom_tips())) {
                payTipsText2.setVisibility(View.VISIBLE);
                faceGifHelper.showFace(payTipsText2, dataBean.getPay_bottom_tips());
            } else {
                payTipsText2.setVisibility(View.GONE);
            }

            // The Boolean tag on goldIcon is the flag refreshTotalGold reads. When the icon is
            // present, the bottom text is unanchored from the parent bottom and pushed 21.5dp down
            // to make room for the gold row. Without it, the text is pinned to the bottom with no
            // top margin.
            if (StringUtils2.isNotEmpty(dataBean.getButton_gold_icon())) {
                goldIcon.setTag(true);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getButton_gold_icon(), goldIcon, 0);
                goldIcon.setVisibility(View.VISIBLE);
                goldText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomButtonText.getLayoutParams();
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.topMargin = DensityUtils.dip2px(this, 21.5f);
                bottomButtonText.setLayoutParams(layoutParams);
                goldText.setText("0");
            } else {
                goldIcon.setTag(false);
                goldIcon.setVisibility(View.GONE);
                goldText.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomButtonText.getLayoutParams();
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topMargin = 0;
                bottomButtonText.setLayoutParams(layoutParams);
            }

            // Runs after the new list data is set, so the total reflects the current selections
            // rather than the "0" placeholder.
            refreshTotalGold();
        }
    }

    /**
     * Runs only when the gold flag tag is true. For each procedure, it adds the gold of the first
     * item that is selected ("1") and has empty have_text, then moves to the next procedure. Two
     * procedures with golds "5" and "20" give 25.
     */
    private void refreshTotalGold() {
        if (goldIcon.getTag() != null && (boolean) goldIcon.getTag()) {
            int totalGold = 0;
            if (ListUtils.isNotEmpty(playAdapter.getData())) {
                for (MarryIntroducePlayProcedureBean procedureBean : playAdapter.getData()) {
                    if (ListUtils.isNotEmpty(procedureBean.getData_list())) {
                        for (MarryIntroducePlayProcedureBean.DataListBean dataListBean : procedureBean.getData_list()) {
                            // A selected item with non-empty have_text adds nothing, and the
                            // search keeps going past it in the same procedure.
                            if ("1".equals(dataListBean.getSelected()) && StringUtils2.isEmpty(dataListBean.getHave_text())) {
                                totalGold += ParseUtils.toInt(dataListBean.getGold());
                                break;
                            }
                        }
                    }
                }
            }
            goldText.setText(String.valueOf(totalGold));
        }
    }

    /**
     * The back views close the page and the avatar view starts submission. Every other listed view
     * passes its String tag to handleTag, and a missing tag does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imagebtn:
            case R.id.top_back_iv:
                finish();
                break;
            case R.id.btn_right:
            case R.id.bottom_right_text:
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), this);
                }
                break;
            case R.id.tv_avatarschat:
                submitIntroduce();
                break;
            case R.id.menu_right_iv:
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), this);
                }
                break;
            case R.id.my_avatar:
            case R.id.my_name_text:
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), this);
                }
                break;
            case R.id.to_avatar:
            case R.id.to_name_text:
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the result content as a toast when there is one. With a room id, it only posts an
     * event and closes. Otherwise it sends the returned chat message and optional system tip to
     * userId, then follows the returned tag.
     */
    @Override
    public void showPaymentResult(MarryPaymentResult result) {

        if (result != null) {
            ToastUtils.show(result.getContent());
        }
        // A non-empty roomId takes precedence: no chat messages are sent, and the page finishes
        // after posting the fixed event code.
        if (StringUtils2.isNotEmpty(roomId)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_015"));
            finish();
        } else if (result != null && result.getData() != null) {
            if (result.getData().getMessage_info() != null) {
                MarryPayChatInfoBean sendMsgInfo = result.getData().getMessage_info();
                // Uses the content, message id and marry info from the reply, addressed to the
                // userId parsed from the intent params.
                ChatModuleManager
                        .getInstance()
                        .sendMarryMessage(userId, sendMsgInfo.getContent(), sendMsgInfo.getMsgid(), sendMsgInfo.getMarry_info());

                if (StringUtils2.isNotEmpty(result.getData().getMessage_info().getTips_message())) {
                    ChatModuleManager.getInstance().sendSystemTips(userId, result.getData().getMessage_info().getTips_message());
                }
            }

            String nextTag = result.getData().getTo_tag();
            // Only a send-message tag that already has a query string and comes with message info
            // gets the marry_svga key appended with "&".
            if (StringUtils2.isNotEmpty(nextTag) && nextTag.startsWith("obdario://sendmsg") && nextTag.contains("?")
                    && result.getData().getMessage_info() != null) {
                nextTag = nextTag + "&marry_svga=" + result.getData().getMessage_info().getMarry_info().getMarry_svga_key();
            }

            // Also reached when to_tag is null or empty; that value is passed to handleTag
            // unchanged.
            ConfigResponseParser.handleTag(nextTag, this);
        }
    }

    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Last computed keyboard height after the navigation bar adjustment; it is written only while
     * the keyboard is visible.
     */
    private int keyboardHeight;

    /**
     * While the keyboard is open, the spacer takes the keyboard height, the page scrolls to the
     * bottom and the focused item's input gets focus back. When it closes, the spacer returns to
     * 116dp and that input loses focus.
     */
    @Override
    public void onKeyboardChanged(boolean isVisible, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) keyboardArea.getLayoutParams();
        int defaultHeight = DensityUtils.dp2px(MarryIntroduceActivity.this, 116);
        if (isVisible) {
            if (BarHeightUtils.hasNavigationBar(this)) {
                // The value from CommonUtils.getLocalCallCount is subtracted only if the remainder
                // stays positive: a height of 900 with 130 gives 770, while 900 with 900 keeps
                // 900.
                int navigationBarHeight = CommonUtils.getLocalCallCount(this);
                if (height - navigationBarHeight > 0) {
                    keyboardHeight = height - navigationBarHeight;
                } else {
                    keyboardHeight = height;
                }
            } else {
                keyboardHeight = height;
            }
            layoutParams.height = keyboardHeight;
            keyboardArea.setLayoutParams(layoutParams);
            // Posted so the scroll happens after the new spacer height has been laid out. Focus is
            // restored afterwards because fullScroll can move focus.
            scrollView.post(() -> {
                scrollView.fullScroll(View.FOCUS_DOWN);
                // 调整键盘后，再调整光标
                int itemPosition = playAdapter.getFocusedPosition();
                if (itemPosition > -1) {
                    RecyclerView.LayoutManager layoutManager = playRecyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        View itemView = layoutManager.findViewByPosition(itemPosition);
                        if (itemView != null) {
                            EditText itemEditText = itemView.findViewById(R.id.et_input);
                            if (itemEditText != null) {
                                itemEditText.requestFocus();
                            }
                        }
                    }
                }
            });
        } else {
            // The focused position is reset to -1 only when its input view was found and cleared.
            layoutParams.height = defaultHeight;
            keyboardArea.setLayoutParams(layoutParams);
            // 取消输入框焦点
            int itemPosition = playAdapter.getFocusedPosition();
            if (itemPosition > -1) {
                RecyclerView.LayoutManager layoutManager = playRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    View itemView = layoutManager.findViewByPosition(itemPosition);
                    if (itemView != null) {
                        EditText itemEditText = itemView.findViewById(R.id.et_input);
                        if (itemEditText != null) {
                            itemEditText.clearFocus();
                            playAdapter.setFocusedPosition(-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a map from each procedure's type to its chosen value. The first procedure that fails
     * shows its toast and stops the submit. A valid map is then sent, after a confirmation dialog
     * if the page defines one.
     */
    private void submitIntroduce() {

        // 开始参数组装
        HashMap<String, String> paramsMap = new HashMap<>();
        if (ListUtils.isNotEmpty(playAdapter.getData())) {
            for (MarryIntroducePlayProcedureBean procedureBean : playAdapter.getData()) {
                if (ListUtils.isNotEmpty(procedureBean.getData_list())) {
                    int itemSelectPosition = -1;
                    if (ListUtils.isPositive(procedureBean.getData_list().size())) {
                        for (int i = 0; i < procedureBean.getData_list().size(); i++) {
                            MarryIntroducePlayProcedureBean.DataListBean procedureDataListBean = procedureBean.getData_list().get(i);
                            // Only the first selected option counts: its id goes under the
                            // procedure type, and a user_ring_id is added when present. A later
                            // procedure with a ring id overwrites that key.
                            if ("1".equals(procedureDataListBean.getSelected())) {
                                itemSelectPosition = i;
                                paramsMap.put(procedureBean.getType(), procedureDataListBean.getId());
                                if (ListUtils.hasValue(procedureDataListBean.getUser_ring_id())) {
                                    paramsMap.put("user_ring_id", procedureDataListBean.getUser_ring_id());
                                }
                                break;
                            }
                        }
                    }
                    // A list with no option marked "1" blocks the submit with the procedure's
                    // toast.
                    if (itemSelectPosition == -1) {
                        ToastUtils.show(procedureBean.getToast());
                        return;
                    }
                } else {
                    // Procedures without options are text inputs; text_min is parsed by
                    // ParseUtils.toInt.
                    int minTextLength = ParseUtils.toInt(procedureBean.getText_min());
                    String valueText = procedureBean.getValue();
                    if (StringUtils2.isEmpty(valueText)) {
                        ToastUtils.show(procedureBean.getToast());
                        focusInputField();
                        return;
                    } else {

                        // Length is checked before trimming: with text_min "10", eight characters
                        // fail, while ten characters that include spaces pass.
                        if (valueText.length() < minTextLength) {
                            ToastUtils.show(procedureBean.getText_min_toast());
                            focusInputField();
                            return;
                        }

                        // The value sent is trimmed and has its line feeds removed, so "a\nb "
                        // becomes "ab".
                        valueText = valueText.trim().replaceAll("\\n", "");
                        paramsMap.put(procedureBean.getType(), valueText);
                    }
                }
            }
        }

        // 判断二次确认框
        if (confirmPopupView.getTag() instanceof DialogButton) {
            // Copied through a JSON round trip, so replacing "{gold}" changes only the copy and
            // the stored tag keeps the placeholder for later submits.
            DialogButton mButton = (DialogButton) confirmPopupView.getTag();
            GsonParser gson = new GsonParser();
            String json = gson.toJsonString(mButton);
            mButton = gson.parse(json, DialogButton.class);
            // Puts the displayed gold total into the confirmation text; for example, "{gold}" with
            // a total of 25 reads "25".
            mButton.setContent(mButton.getContent().replace("{gold}", goldText.getText().toString()));
            DialogButtonHandler handler = new DialogButtonHandler();
            handler.setCallback(new ResultCallback() {
                @Override
                public void callback(int type, Object result) {

                }

                @Override
                public void callback(int type, Object data, Object extra, Object tag) {
                    if (tag instanceof String) {
                        String content = (String) tag;
                        // Payment is submitted only when the returned tag equals the confirm tag;
                        // any other button does nothing here.
                        if (StringUtils2.nullToEmpty(content).equals("obdario://tag_confirm")) {
                            presenter.submitPayment(paramsMap, paramsString);
                        }
                    }
                }
            });
            handler.showConfirmDialog(MarryIntroduceActivity.this, mButton);
        } else {
            // Without popup data, the map is submitted right away with the original params string.
            presenter.submitPayment(paramsMap, paramsString);
        }
    }

    @Override public void showError(NetResult netResult) { onRequestError(netResult); }   // MarryPresenter's failures

    /**
     * DialogButton error data gets the local confirm dialog, and anything else goes to
     * handleErrorAction. Code 150 also returns focus to the first input, on either branch.
     */
    @Override
    public void onRequestError(NetResult netResult) {
        if (netResult.getData() instanceof DialogButton) {
            showConfirmDialog((DialogButton) netResult.getData());
        } else {
            handleErrorAction(netResult);
        }
        if (netResult.getCode() == 150) {
            focusInputField();
        }
    }

    /**
     * Uses the current focus window token; with nothing focused, the keyboard is left as is.
     */
    private void hideSoftInput2() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    /**
     * A press outside the focused EditText's on-screen bounds closes the keyboard and clears that
     * focus.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获取当前焦点View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are used because getGlobalVisibleRect gives the rectangle in
                // screen coordinates.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // 隐藏键盘
                    hideSoftInput2();
                    // 取消焦点
                    v.clearFocus();
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fresh data is bound, then saved under the key loadCachedPage reads, so the next open starts
     * from this page. A null result or null data neither binds nor overwrites the cache.
     */
    @Override
    public void showIntroducePage(MarryIntroducePageResult result) {
        if (result != null && result.getData() != null) {
            bindPageData(result);
            AppCacheDao.getInstance().saveJson("KEY_MARRY_INTRODUCE", gson.toJsonString(result));
        }
    }

    /**
     * Handles the selection returned for request 3111 by marking the option whose id equals the
     * "rid" extra. An empty extra or another request does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3111 && resultCode == RESULT_OK && data != null) {
            String backData = data.getStringExtra("rid");
            if (StringUtils2.isEmpty(backData)) {
                return;
            }
            if (ListUtils.isNotEmpty(playAdapter.getData())) {
                for (int i = 0; i < playAdapter.getData().size(); i++) {
                    MarryIntroducePlayProcedureBean procedureBean = playAdapter.getData().get(i);
                    // Only items of type 1 take the returned id. The loop stops at the first such
                    // item, whether or not it has options.
                    if (procedureBean.getItemType() != 1) {
                        continue;
                    }
                    if (ListUtils.isNotEmpty(procedureBean.getData_list())) {
                        for (int j = 0; j < procedureBean.getData_list().size(); j++) {
                            MarryIntroducePlayProcedureBean.DataListBean dataListBean = procedureBean.getData_list().get(j);
                            // Exactly the matching option becomes "1" and every other becomes "0".
                            // If no id matches, all of them are cleared.
                            if (StringUtils2.nullToEmpty(backData).equals(dataListBean.getId())) {
                                dataListBean.setSelected("1");
                            } else {
                                dataListBean.setSelected("0");
                            }
                        }
                        // A holder exists only while the item is laid out; otherwise the updated
                        // data is shown the next time the item binds.
                        RecyclerView.ViewHolder itemHolder = playRecyclerView.findViewHolderForAdapterPosition(i);
                        if (itemHolder != null) {
                            RecyclerView childRecyclerView = itemHolder.itemView.findViewById(R.id.play_menu_recyclerview);
                            if (childRecyclerView != null) {
                                RecyclerView.Adapter childAdapter = childRecyclerView.getAdapter();
                                if (childAdapter != null) {
                                    childAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    // Reached only for the first type-1 item, so later type-1 items are never
                    // updated.
                    break;
                }
                refreshTotalGold();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter may still be null if onCreate did not get that far.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Receives events on the main thread and only delegates to the base class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);

    }
}
