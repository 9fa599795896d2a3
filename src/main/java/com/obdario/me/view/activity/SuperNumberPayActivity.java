/*
 * Drives the checkout page for buying a premium account number, either for the user or as a gift,
 * in three modes held in payType. The modes are 1 (plain number), 2 (cp number for a recipient)
 * and 3 (cp number with two swappable names). onCreate reads intent extras, binds views, starts
 * the emoji helper and asks the presenter for page data. The presenter answers through
 * showPayData, whose bindResult fills the views and picks the starting mode. User actions (tabs,
 * package grid, renew toggle, recipient picker, swap button) change shared fields that the pay
 * button reads and pay() sends to the presenter's onSaveInfo. showPayResult then handles the
 * outcome and closes the page.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.SuperNumberMessage;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;
import com.obdario.me.model.result.SuperNumberPayMessageResult;
import com.obdario.me.model.result.SuperNumberPayResult;
import com.obdario.me.presenter.SuperNumberPayView;
import com.obdario.me.presenter.SuperNumberPresenter;
import com.obdario.me.presenter.SuperNumberView;
import com.obdario.me.view.adapter.SuperNumPayListAdapter;
import com.obdario.threestone.model.SuperNumberPublishBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级靓号支付窗口
 */
public class SuperNumberPayActivity extends SuperNumberBaseActivity implements SuperNumberPayView {
    //导航栏相关
    private CommonTitleView titleView;
    private View     topTipsLayout;
    private TextView topTipsView;
    private TextView leftTabTitleView;
    private TextView rightTabTitleView;
    private View     tabBackgroundView;
    private TextView payButton;
    private RensaVioEmojiTextView payRightsTipsView;
    private RensaVioEmojiTextView bottomTipsView;
    private TextView listTitleView;
    /**
     * 靓号布局
     */
    private View     numberLayout;
    private TextView oldNameTitleView;
    private TextView oldNameView;
    private TextView newNameTitleView;
    private TextView newNameView;
    private ImageView newIconView;
    /**
     * cp靓号布局
     */
    private View cpLayout;
    private ImageView cpIconView;
    private TextView cpNewNameTitleView;
    private TextView cpNewNameView;
    /**
     * 靓号布局和cp靓号布局之间的连接线布局
     */
    private View exchangeButton;
    private TextView exchangeTextView;
    /**
     * 赠送对象布局
     */
    private TextView giveUserHintView;
    private ImageView giveAvatarDefaultView;
    private ImageView giveAvatarView;
    private TextView  giveUserNameView;
    private TextView  giveUsernameTitleView;
    /**
     * 左侧tab布局
     */
    private View leftTabLayout;
    /**
     * 右側tab布局
     */
    private View rightTabLayout;

    /**
     * cp布局
     */
    private View cpPayLayout;
    /**
     * 暂无内容布局
     */
    private View emptyLayout;
    /**
     * 第三方会员布局
     */
    private View thirdPayLayout;
    /**
     * 开通靓号+自动续费布局
     */
    private View renewLayout;
    private ImageView renewCheckIcon;
    private TextView renewTitleView;
    /**
     * 列表分割线
     */
    private View listDivider;

    /**
     * 内容布局
     */
    private View contentLayout;
    /**
     * 套餐列表视图
     */
    private SuperNumPayListAdapter payListAdapter;

    /**
     * 表情
     */
    private FaceGifHelper loadingDialog;
    /**
     * 超级靓号相关下标
     */
    private String logid;
    /**
     * Starts as "" rather than null so the isEmpty checks in checkPayEligible and showPayResult
     * work before a recipient is chosen; set by showGiveUser or by the friend picker result.
     */
    private String targetUserId = "";
    /**
     * 接口返回的支付页面数据
     */
    private SuperNumberPayResult payResult = null;
    /**
     * Only assigned through setPresenter, so every use below checks it for null first.
     */
    private SuperNumberView presenter;

    /**
     * Shared by reference with payListAdapter, so bindResult refills this same list instead of
     * replacing it. The selected package is the item whose is_default is "1".
     */
    private List<SuperNumberPayResult.PayList> payList = new ArrayList<>();
    /**
     * Auto-renew choice, sent as "1"/"0" by pay(); bindResult resets it from the server default
     * each time data is bound.
     */
    boolean      renewChecked = false;
    /**
     * Active mode: 1 is the plain number tab, 2 the cp tab that needs a recipient, 3 the cp pair
     * with swappable names. refreshTabs, checkPayEligible, pay and showPayResult all branch on it.
     */
    private int     payType = 1;
    /**
     * Recipient id taken from the intent, used by bindResult when the server sends a nickname but
     * no user id.
     */
    private String  giveUserId4;
    /**
     * False only when the server's show_tab is "0"; it then makes modes 1 and 2 show the empty
     * layout instead of the packages.
     */
    private boolean showCp1     = true;
    /**
     * False only when show_exchange_cp is "0"; it hides the swap button in mode 3.
     */
    private boolean showCp = true;
    /**
     * Set once showGiveUser has filled in a recipient; from then on openFriendPicker does nothing,
     * so a preset recipient cannot be changed from this page.
     */
    private boolean giveUserData = false;
    /**
     * The four swap fields hold the two names and icons of mode 3; the exchange button trades them
     * pairwise, and pay() sends the two names as they stand at click time.
     */
    private String  swapNewName;
    private String swapCpNewName;
    private String swapNewIcon;
    private String swapCpNewIcon;
    /**
     * Request URL passed both to the data request and to onSaveInfo, possibly with give_userid and
     * scene appended in onCreate.
     */
    private String dataUrl;
    /**
     * Unfilled popup text saved by bindResult; the pay button substitutes into a fresh copy on
     * every click, so placeholders survive repeated clicks.
     */
    private String payPopupMsg;
    private String intentScene;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_number_pay_activity_);
        StatusBarUtils.setStatusBarColor(this,R.color.xsx_color_main,true);
        new SuperNumberPresenter(this);
        logid = getIntent().getStringExtra("KEY_ID");
        dataUrl = getIntent().getStringExtra("KEY_DATA");
        intentScene = getIntent().getStringExtra("KEY_INTENT_SCENE");
        giveUserId4 = getIntent().getStringExtra("KEY_TAG_SUPER_NUMBER_GIVE_USERID");
        // The tag key takes priority; only when it is empty is the second key read, and only that
        // path edits dataUrl.
        if(StringUtils2.isEmpty(giveUserId4)){
            giveUserId4 = getIntent().getStringExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID");
            if(StringUtils2.isNotEmpty(giveUserId4)){
                // Appends each parameter only if absent, e.g. dataUrl "a?x=1" with id "42" becomes
                // "a?x=1&give_userid=42&scene=chat".
                if(StringUtils2.isNotEmpty(dataUrl)){
                    if(!dataUrl.contains("give_userid=")){
                        dataUrl = dataUrl + "&give_userid="+giveUserId4;
                    }
                    if(!dataUrl.contains("scene=")){
                        dataUrl = dataUrl + "&scene=chat";
                    }
                }
            }
        }
        // Order matters: bindResult uses the bound views and loadingDialog, so both must exist
        // before initData asks for data.
        initView();//初始化UI
        initLoading();//初始化表情
        initData();//初始化数据
    }
    //初始化表情加载
    private void initLoading() {
        // The helper's thread is started here and stopped in onDestroy; bindResult uses it to
        // render emoji text into the tips views.
        loadingDialog = new FaceGifHelper(this);
        loadingDialog.setAnimated(false);
        loadingDialog.setEnabled(true);
        loadingDialog.startThread();
    }

    //初始化数据
    private void initData() {
        requestData();
    }

    private void initView() {
        initTitle();
        //初始化view
        bindViews();
        //初始化支付列表
        initPayList();
        //添加按钮事件
        initButtons();
    }
    //初始化布局相关
    private void bindViews() {
        //内容布局
        contentLayout = this.findViewById(R.id.content_layout);
        leftTabLayout = this.findViewById(R.id.left_tab_layout);
        rightTabLayout = this.findViewById(R.id.right_tab_layout);
        topTipsLayout = this.findViewById(R.id.top_tips_layout);
        tabBackgroundView = this.findViewById(R.id.tab_background);
        //靓号布局
        numberLayout = this.findViewById(R.id.number_layout);
        //普通靓号cp靓号布局
        cpLayout = this.findViewById(R.id.cp_layout);
        //顶部文案说明
        topTipsView = (TextView) this.findViewById(R.id.top_tips);
        //开通靓号文案
        leftTabTitleView = (TextView) this.findViewById(R.id.tab_left_title);
        //开通cp文案
        rightTabTitleView = (TextView) this.findViewById(R.id.tab_right_title);
        //准靓号文案
        oldNameTitleView = (TextView) this.findViewById(R.id.old_name_title);
        //准靓号
        oldNameView = (TextView) this.findViewById(R.id.old_name);
        //新靓号文案
        newNameTitleView = (TextView) this.findViewById(R.id.new_name_title);
        //新靓号昵称
        newNameView = (TextView) this.findViewById(R.id.new_name);
        //新靓号头像图标
        newIconView = (ImageView) this.findViewById(R.id.new_icon);
        //cp头像图标
        cpIconView = (ImageView) this.findViewById(R.id.cp_icon);
        //开通靓号文案
        listTitleView = (TextView) this.findViewById(R.id.pay_list_title);
        //赠送对象昵称
        giveUserNameView = (TextView) this.findViewById(R.id.give_user_name);
        //填写赠送对象id文案
        giveUsernameTitleView = (TextView) this.findViewById(R.id.give_username_title);
        //填写赠送对象id文案
        giveUserHintView = (TextView) this.findViewById(R.id.give_user_hint);
        //赠送对象头像
        giveAvatarView = (ImageView) this.findViewById(R.id.avatar);
        //默认头像图标
        giveAvatarDefaultView = (ImageView) this.findViewById(R.id.avatar_default);
        //靓号cp文案
        cpNewNameTitleView = (TextView) this.findViewById(R.id.cp_name_title);
        //cp靓号
        cpNewNameView = (TextView) this.findViewById(R.id.cp_name);
        //靓号列表特权
        listTitleView = (TextView) this.findViewById(R.id.pay_list_title);
        //自动续费布局
        renewLayout = this.findViewById(R.id.renew_layout);
        renewCheckIcon = this.findViewById(R.id.renew_check);
        renewTitleView = (TextView) this.findViewById(R.id.renew_title);
        //cp交换布局
        exchangeButton = this.findViewById(R.id.exchange_button);
        exchangeTextView = (TextView) this.findViewById(R.id.exchange_text);
       //cp支付布局
        cpPayLayout = this.findViewById(R.id.cp_pay_layout);
        //暂无内容布局
        emptyLayout = this.findViewById(R.id.empty_layout);
        //第三方支付布局
        thirdPayLayout = this.findViewById(R.id.other_pay_layout);
        //列表分割线
        listDivider = this.findViewById(R.id.pay_list_divide);
        //点击普通靓号文字点击事件
        leftTabTitleView.setOnClickListener(view -> {
            // Tab clicks only change payType and redraw; the selected package and recipient are
            // kept.
            payType = 1;
            refreshTabs();
        });
        //点击cp靓号文字点击事件
        rightTabTitleView.setOnClickListener(view -> {
            payType = 2;
            refreshTabs();
        });
        //cp靓号填写赠送对象id
        rightTabLayout.setOnClickListener(view -> openFriendPicker());

        //点击自动续费布局事件
        renewLayout.setOnClickListener(view -> {
            // An unchecked box is checked at once. Unchecking goes through the server's
            // renew_popup dialog when one exists, with PayDialogListener receiving the button
            // result; otherwise it unchecks directly.
            if(!renewChecked){
                renewChecked = true;
                refreshRenewIcon();
            }else{
                if (payResult != null && payResult.getRenew() != null && payResult.getRenew().getRenew_popup()!=null) {
                    DialogButtonHandler validateHandler = new DialogButtonHandler();
                    validateHandler.setListener(new PayDialogListener(this));
                    validateHandler.handleDialogButton(this, 5, "", payResult.getRenew().getRenew_popup());
                }else{
                    renewChecked = false;
                    refreshRenewIcon();
                }
            }
        });

        //交换位置
        exchangeButton.setOnClickListener(view -> {
            // Swaps name with name and icon with icon, then refreshTabs redraws mode 3 so the two
            // rows trade contents.
            String temp = this.swapNewName;
            this.swapNewName = this.swapCpNewName;
            this.swapCpNewName = temp;
            String temp2 = this.swapNewIcon;
            this.swapNewIcon = this.swapCpNewIcon;
            this.swapCpNewIcon = temp2;
            refreshTabs();
        });
    }
    //初始化按钮相关的点击事件
    private void initButtons(){
        payButton = (TextView) this.findViewById(R.id.pay_button);
        payRightsTipsView = (RensaVioEmojiTextView) this.findViewById(R.id.pay_rights_tips);
        bottomTipsView = (RensaVioEmojiTextView) this.findViewById(R.id.bottom_tips);
        payButton.setOnClickListener(view -> {
            // Ignored until page data has arrived.
            if(payResult ==null){
                return;
            }
            SuperNumberPayResult.PayList selectedSetMeal = null;
            // Picks the first item flagged "1"; with no flagged item the click does nothing.
            for(SuperNumberPayResult.PayList payOption : payList){
                if("1".equals(payOption.getIs_default())){
                    selectedSetMeal = payOption;
                    break;
                }
            }
            if(selectedSetMeal == null){
                return;
            }
            //如果是cptab，判断对方对象是否已经填写
            if(!checkPayEligible()){
                return;
            }
            // The popup is used only when both the popup object and its saved text exist. E.g.
            // text "Pay {gold} for {month}", gold "300", month "3" becomes "Pay 300 for 3",
            // written into the popup before it is shown. PayConfirmListener gets the chosen
            // package for the confirm path.
            if(payResult.getPay_popup() !=null && StringUtils2.isNotEmpty(payPopupMsg)) {//展示弹框
                String popupContent = payPopupMsg.replaceAll("\\{gold\\}", selectedSetMeal.getGold());
                popupContent = popupContent.replaceAll("\\{month\\}", selectedSetMeal.getMonth());
                payResult.getPay_popup().setContent(popupContent);
                DialogButtonHandler validateHandler = new DialogButtonHandler();
                validateHandler.setListener(new PayConfirmListener(this,selectedSetMeal));
                validateHandler.handleDialogButton(this, 5, "", payResult.getPay_popup());
            }else{
                pay(selectedSetMeal);
            }
        });
        payRightsTipsView.setOnClickListener(view -> {
            if(payResult!=null && payResult.getPay_rights_tips_tag() !=null){
                ConfigResponseParser.openPage(payResult.getPay_rights_tips_tag(), this);
            }
        });
    }

    /**
     * Builds the save request from the mode. The recipient is sent only in modes 2 and 3, the
     * swapped names only in mode 3, and empty strings otherwise. The renew flag is sent as "1" or
     * "0".
     */
    final void pay(SuperNumberPayResult.PayList selectedSetMeal) {
        if(presenter!=null){
            String giveUserId = "";
            if(payType == 2 || payType==3){
                giveUserId = targetUserId;
            }
            String newName = "";
            String cpNewName = "";
            if(payType == 3){
                newName = swapNewName;
                cpNewName = swapCpNewName;
            }
            presenter.onSaveInfo(logid, selectedSetMeal.getDay(),giveUserId,newName,cpNewName, renewChecked?"1":"0",intentScene,dataUrl);
        }
    }

    private boolean checkPayEligible() {
        // Only the cp modes need a recipient. Without one it shows the server's give_tips text
        // when page data is loaded and blocks the payment.
        if(payType == 2 || payType==3){
            if(StringUtils2.isEmpty(targetUserId)){
                if(payResult!=null){
                    ToastUtils.showToast(payResult.getGive_tips());
                }
                return false;
            }
        }
        return true;
    }

    private void initPayList() {
        RecyclerView recyclerView = this.findViewById(R.id.pay_list_view);
        payListAdapter = new SuperNumPayListAdapter(payList);
        // Keeps exactly one item flagged "1" (the tapped one) and redraws every cell, since the
        // pay button reads the selection from these flags.
        payListAdapter.setOnItemClickListener((adapter, view, position) -> {
            for(int i = 0;i<payList.size();i++){
                if(i ==position){
                    payList.get(i).setIs_default("1");
                }else{
                    payList.get(i).setIs_default("0");
                }
            }
            adapter.notifyDataSetChanged();
        });
        recyclerView.setNestedScrollingEnabled(false);
        // Three packages per row with 11dp spacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        //设置item在水平和垂直方向的间距
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(ApplicationBase.instance,11), false, false));
        recyclerView.setAdapter(payListAdapter);
    }


    /**
     * Fills the recipient area and sets giveUserData, which locks the friend picker.
     */
    private void showGiveUser(String userid, String name, String avatar) {
        this.targetUserId = userid;
        giveUserData = true;
        giveUserNameView.setVisibility(View.VISIBLE);
        giveUserHintView.setVisibility(View.GONE);
        giveAvatarDefaultView.setVisibility(View.GONE);
        giveAvatarView.setVisibility(View.VISIBLE);
        giveUserNameView.setText(name);
        ImageLoader.getInstance().displayWithPlaceholder(this, avatar, giveAvatarView, 0);
    }

    /**
     * Redraws the views for payType. Modes 1 and 2 depend on showCp1 to choose between the package
     * list and the empty layout. Mode 3 always shows the empty layout and third-party area, and
     * puts swapNewName in the cp row and swapCpNewName in the number row. Any other value leaves
     * the views unchanged.
     */
    private void refreshTabs(){
        switch (payType) {
            case 1:
                leftTabLayout.setVisibility(View.VISIBLE);
                rightTabLayout.setVisibility(View.GONE);
                numberLayout.setVisibility(View.VISIBLE);
                cpLayout.setVisibility(View.GONE);
                exchangeButton.setVisibility(View.GONE);
                setTabStyle(leftTabTitleView, rightTabTitleView);
                thirdPayLayout.setVisibility(View.GONE);
                // setPayVisibility runs after the line above, so when showCp1 is false it hides
                // leftTabLayout again.
                if (!showCp1) {
                    setPayVisibility(false, false);
                    tabBackgroundView.setBackgroundResource(R.drawable.super_number_pay_background_empty);
                } else {
                    setPayVisibility(true, false);
                    tabBackgroundView.setBackgroundResource(R.drawable.super_number_pay_background_left);
                }
                break;
            case 2://普通cp
                rightTabLayout.setVisibility(View.VISIBLE);
                numberLayout.setVisibility(View.GONE);
                cpLayout.setVisibility(View.GONE);
                exchangeButton.setVisibility(View.GONE);
                setTabStyle( rightTabTitleView,leftTabTitleView);
                cpPayLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                thirdPayLayout.setVisibility(View.GONE);
                if (!showCp1) {
                    setPayVisibility(false, false);
                    tabBackgroundView.setBackgroundResource(R.drawable.super_number_pay_background_empty);
                } else {
                    setPayVisibility(true, false);
                    tabBackgroundView.setBackgroundResource(R.drawable.super_number_pay_background_right);
                }
                break;
            case 3:
                rightTabLayout.setVisibility(View.VISIBLE);
                numberLayout.setVisibility(View.VISIBLE);
                cpLayout.setVisibility(View.VISIBLE);
                if(showCp){
                    exchangeButton.setVisibility(View.VISIBLE);
                }else{
                    exchangeButton.setVisibility(View.GONE);
                }
                tabBackgroundView.setBackgroundResource(R.drawable.super_number_pay_backgroun_center);
                setPayVisibility(false,true);
                thirdPayLayout.setVisibility(View.VISIBLE);
                cpNewNameView.setText(this.swapNewName);
                ImageLoader.getInstance().displayWithPlaceholder(this, this.swapNewIcon, cpIconView, 0);
                newNameView.setText(this.swapCpNewName);
                ImageLoader.getInstance().displayWithPlaceholder(this, this.swapCpNewIcon, newIconView, 0);
                break;
            default:
                break;
        }
    }

    final void refreshRenewIcon() {
        renewCheckIcon.setImageResource(renewChecked ? R.drawable.super_number_renew_checked : R.drawable.super_number_renew_unchecked);
    }


    /**
     * show switches leftTabLayout and cpPayLayout against emptyLayout. With clear set the divider
     * is always hidden; otherwise it is shown only when the packages are hidden.
     */
    private void setPayVisibility(boolean show,boolean clear) {
        leftTabLayout.setVisibility(show?View.VISIBLE: View.GONE);
        cpPayLayout.setVisibility(show?View.VISIBLE:View.GONE);
        emptyLayout.setVisibility(show?View.GONE:View.VISIBLE);
        if(!clear){
            if(show){
                listDivider.setVisibility(View.GONE);
            }else{
                listDivider.setVisibility(View.VISIBLE);
            }
        }else{
            listDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置tab的样式
     */
    private void setTabStyle(TextView selectedTab,TextView unselectedTab){
        selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        selectedTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unselectedTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        unselectedTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
    private void openFriendPicker() {
        if(giveUserData){
            return;
        }
        Intent intent = new Intent(this, FriendsActivity.class);
        intent.putExtra("FRIEND_MODE", 2);
        // Request code 1000 is matched in onActivityResult, which reads the picked friend.
        startActivityForResult(intent, 1000);
    }

    private void initTitle() {
        titleView = (CommonTitleView)this.findViewById(R.id.title_view);
        titleView.getRel_commontitleView().setBackgroundColor(ContextCompat.getColor(this,R.color.xsx_color_main));
    }


    private void requestData(){
        if(presenter!=null){
            // The presenter receives dataUrl here; the page data comes back through showPayData.
            presenter.showToast(dataUrl);
        }
    }

    @Override
    public void onRequestError(NetResult error){
        // Code 619 is dropped with no feedback. Code 400 also broadcasts me_EVENT_CODE_018 before
        // the shared error handling.
        if(error.getCode() == 619){
            return;
        }
        if(error.getCode() == 400){
            EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_018"));
        }
        handleErrorAction(error);
    }
    @Override
    public void setPresenter(SuperNumberView presenter) {
        this.presenter=presenter;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepts the friend picker's result with RESULT_OK (-1) and data; an empty user id
        // leaves the current recipient unchanged.
        if (requestCode != 1000 || resultCode != -1 || data == null) {
            return;
        }
        String userid = data.getStringExtra("KEY_USERID");
        if(StringUtils2.isEmpty(userid)){
            return;
        }
        String name = data.getStringExtra("KEY_NICKNAME");
        String avatar = data.getStringExtra("KEY_AVATAR");
        // Sets the same views as showGiveUser but leaves giveUserData false, so the picker can
        // still be opened again.
        this.targetUserId = userid;
        giveUserNameView.setVisibility(View.VISIBLE);
        giveUserHintView.setVisibility(View.GONE);
        giveAvatarDefaultView.setVisibility(View.GONE);
        giveAvatarView.setVisibility(View.VISIBLE);
        giveUserNameView.setText(name);
        ImageLoader.getInstance().displayWithPlaceholder(this, avatar, giveAvatarView, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detach();
        }
        if(loadingDialog!=null){
            loadingDialog.stopThread();
        }
    }
    @Override
    public void showPayResult(SuperNumberDoPayBean bean) {
        // A reply without data leaves the page open. Otherwise it opens the returned tag page,
        // toasts, broadcasts me_EVENT_CODE_018 and finishes.
        if(bean==null || bean.getData()==null){
            return;
        }
        ConfigResponseParser.openPage(bean.getData().getTag(), SuperNumberPayActivity.this);
        ToastUtils.showToast(bean.getContent());
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_018"));
        // A chat message is sent only when the server returned one and a recipient exists; its
        // content and show_text both come from show_text.
        if(bean.getData().getMessage()!=null && bean.getData().getMessage().getSuper_number()!=null && StringUtils2.isNotEmpty(targetUserId)){
            SuperNumberPayMessageResult messageResult = bean.getData().getMessage();
            SuperNumberMessage message = messageResult.getSuper_number();
            SuperNumberPublishBean superNumberPublishBean = new SuperNumberPublishBean();
            superNumberPublishBean.setContent(message.getShow_text());
            superNumberPublishBean.setButton_text(message.getButton_text());
            superNumberPublishBean.setShow_text(message.getShow_text());
            superNumberPublishBean.setTag(message.getTag());
            superNumberPublishBean.setText_conf(message.getText_conf());
            ChatModuleManager.getInstance().sendSuperNumberMessage(targetUserId,superNumberPublishBean,messageResult.getMsgid());
        }
        // The nearby event is sent for the modes that include the plain number row (1 and 3), not
        // for mode 2.
        if(payType ==1 || payType == 3) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));
        }
        SuperNumberPayActivity.this.finish();
    }

    @Override
    public void showPayData(SuperNumberPayDataBean bodyBean) {
        if(bodyBean==null || bodyBean.getData()==null) return;
        // Stored before binding because the click handlers read payResult and do nothing while it
        // is null.
        this.payResult = bodyBean.getData();
        bindResult(bodyBean.getData());
    }

    private void bindResult(SuperNumberPayResult data) {
        contentLayout.setVisibility(View.VISIBLE);
        payList.clear();
        // Replaces the contents of the list shared with the adapter, dropping any earlier
        // selection unless the new items carry their own is_default flags.
        payList.addAll(data.getPay_list());
        payListAdapter.notifyDataSetChanged();
        titleView.getTv_title().setText(data.getPage_title());
        if(StringUtils2.isNotEmpty(data.getTop_tips())){
            topTipsLayout.setVisibility(View.VISIBLE);
            loadingDialog.showFace(topTipsView, data.getTop_tips());
        }else{
            topTipsLayout.setVisibility(View.GONE);
        }
        leftTabTitleView.setText(data.getLeft_title());
        rightTabTitleView.setText(data.getRight_title());
        SuperNumberPayResult.NumberInfo numberInfo = data.getNumber_info();
        // A missing flag counts as shown, since only the exact string "0" hides it.
        this.showCp1 = !"0".equals(data.getShow_tab());
        this.showCp = !"0".equals(data.getShow_exchange_cp());
        // Mode is chosen in rising priority: 1 by default, 2 if default_select_tab is "1", and 3
        // whenever number_info carries a cp name.
        this.payType = 1;
        if("1".equals(data.getDefault_select_tab())){
            payType = 2;
        }
        // A recipient is filled only when the server sends a nickname. The server's user id is
        // preferred, otherwise the id from the intent; with neither the picker stays usable.
        if(StringUtils2.isNotEmpty(data.getGive_user_nickname())){
            if(StringUtils2.isNotEmpty(data.getGive_userid())){
                showGiveUser(data.getGive_userid(),data.getGive_user_nickname(),data.getGive_user_avatar());
            }else if(StringUtils2.isNotEmpty(this.giveUserId4)){
                showGiveUser(this.giveUserId4,data.getGive_user_nickname(),data.getGive_user_avatar());
            }
        }
        if(numberInfo!=null){
            oldNameTitleView.setText(numberInfo.getUsername_title());
            oldNameView.setText(numberInfo.getUsername());
            newNameTitleView.setText(numberInfo.getNew_username_title());
            newNameView.setText(numberInfo.getNew_username());
            ImageLoader.getInstance().displayWithPlaceholder(this, numberInfo.getNew_username_icon(), newIconView, 0);
            //普通靓号显示赠送对象
            giveUsernameTitleView.setText(numberInfo.getGive_username_title());
            if(StringUtils2.isNotEmpty(numberInfo.getCp_new_username())) {
                cpNewNameTitleView.setText(numberInfo.getCp_new_username_title());
                exchangeTextView.setText(numberInfo.getExchange_text());

                this.swapNewName = numberInfo.getNew_username();
                this.swapCpNewName = numberInfo.getCp_new_username();
                this.swapNewIcon = numberInfo.getNew_username_icon();
                this.swapCpNewIcon = numberInfo.getCp_new_username_icon();
                payType = 3;
            }
            // Called only when number_info exists; without it the tab views keep their layout
            // defaults.
            refreshTabs();
        }
        listTitleView.setText(data.getList_title());
        payButton.setText(data.getPay_button());
        loadingDialog.showFace(this.bottomTipsView, data.getPay_bottom_tips());
        if(StringUtils2.isNotEmpty(data.getPay_rights_tips())){
            payRightsTipsView.setVisibility(View.VISIBLE);
            payRightsTipsView.setText(data.getPay_rights_tips());
        }else{
            payRightsTipsView.setVisibility(View.GONE);
        }
        if(data.getPay_popup()!=null){
            // Keeps the template so the pay button can substitute {gold} and {month} afresh each
            // time.
            payPopupMsg = data.getPay_popup().getContent();
        }
        //自动续费
        SuperNumberPayResult.ReNew renew = data.getRenew();
        // The renew row appears only when is_show is "1". Otherwise it is hidden and auto-renew is
        // forced off so pay() sends "0".
        if(renew!=null && "1".equals(renew.getIs_show())){
            renewLayout.setVisibility(View.VISIBLE);
            renewTitleView.setText(renew.getTitle());
            this.renewChecked = "1".equals(renew.getDefault_check());
            this.refreshRenewIcon();
        }else{
            renewLayout.setVisibility(View.GONE);
            this.renewChecked = false;
        }

    }
}
