/*
 * Lets the user pick a payment mode for a newer gift pack and place the order. setPaymodInfo turns
 * the comma-separated pay_modes string into a two-column grid of RechargePayTypeItemBean rows, and
 * each tap writes that mode back into paymodInfo as the selected pay. The action button asks the
 * OrderCommitPresenter to commit an order for buttonBean's product id. onOrderCommitted then sends
 * the result to a web counter page, the WeChat open SDK, or the Alipay PayTask on a worker thread.
 * Finished flows end through PaytypeDismissListener, and the view is registered with EventBus from
 * construction until it is detached.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.listener.OnItemViewClickListener;
import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.adapter.binder.NewerGiftPayTypeItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.NewerGiftPackPaytypeDialog;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.entity.ButtonBean;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.PaymodInfoBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.entity.WxpayArgsBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.common.mvp.OrderCommitPresenter;
import com.obdario.common.mvp.OrderCommitPresenterImpl;
import com.obdario.common.mvp.OrderCommitView;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.share2.OrderPopupHelper;
import com.obdario.util.base64.Base642;
import com.obdario.util.base64.PayResult;
import com.obdario.view.activity.PayWebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdario.model.net.NetState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor and onDetachedFromWindow check for this annotation before registering and
 * unregistering with the default EventBus, so without it onMessageEvent never receives events.
 */
@EventBusEnabled
public class NewerGiftPackPaytypeView extends FrameLayout implements View.OnClickListener, OrderCommitView {

    private ImageView                          closeView;
    private RecyclerView                       recyclerView;
    private TextView                           cornerTextView;
    private RensaVioSVGAImageView                cornerSvgaView;
    private TextView                           actionButton;
    /**
     * Holds the pay modes and button config; its selected_pay is overwritten by item taps and read
     * when committing and when handling the committed order.
     */
    private PaymodInfoBean                     paymodInfo;
    /**
     * Supplies the product id sent with commitOrder; action button taps are ignored while it is
     * null.
     */
    private ButtonBean                         buttonBean;
    private MultiTypeAdapter                   payTypeAdapter;
    /**
     * Raw list shared by reference with payTypeAdapter; setPaymodInfo clears and refills this same
     * instance, so the adapter only shows changes after notifyDataSetChanged.
     */
    private List                               payTypeList       = new ArrayList();
    /**
     * Its public payMode field decides which row is drawn as selected.
     */
    private NewerGiftPayTypeItemBinder         payTypeItemBinder = new NewerGiftPayTypeItemBinder();
    private PaytypeDismissListener             dismissListener;
    /**
     * The constructor discards the OrderCommitPresenterImpl it creates, so this field is filled
     * only through setPresenter; while it is null the action button does nothing.
     */
    private OrderCommitPresenter presenter;
    private SecondPopup secondPopup;
    /**
     * Non-null only while the password-free pay spinner is showing; dismissLoading nulls it after
     * closing.
     */
    private CustomizecLoadingProgress loadingDialog;

    public NewerGiftPackPaytypeView(@NonNull Context context) {
        this(context, null);
    }

    public NewerGiftPackPaytypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initViews, because initViews looks up the inflated
     * children by id.
     */
    public NewerGiftPackPaytypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (NewerGiftPackPaytypeView.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.dialog_newerbag_paytype_layout, this);
        new OrderCommitPresenterImpl(this);
        initViews();
    }

    @Override
    public void setPresenter(OrderCommitPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sets up a vertical two-column grid with 12dp spacing and maps RechargePayTypeItemBean items
     * to payTypeItemBinder through a MultiTypeAdapter backed by payTypeList.
     */
    private void initViews() {
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.cornerTextView = (TextView) this.findViewById(R.id.tv_right_corner);
        this.cornerSvgaView = (RensaVioSVGAImageView) this.findViewById(2131298799);
        this.actionButton = (TextView) this.findViewById(R.id.action_button);
        this.actionButton.setOnClickListener(this);
        this.closeView = (ImageView) this.findViewById(R.id.iv_close);
        this.closeView.setOnClickListener(this);
        GridSpacingItemDecoration lastGridItemDecoration = new GridSpacingItemDecoration(2, DeviceUiUtils.dipToPx(ApplicationBase.appContext, 12.0f), 0, false, false);
        this.recyclerView.addItemDecoration(lastGridItemDecoration);
        GridLayoutManager lastGridLayoutManager = new GridLayoutManager(this.getContext(), 2);
        lastGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(lastGridLayoutManager);
        this.payTypeAdapter = new MultiTypeAdapter(this.payTypeList);
        this.payTypeAdapter.register(RechargePayTypeItemBean.class, this.payTypeItemBinder);
        this.recyclerView.setAdapter(this.payTypeAdapter);
    }

    /**
     * A null argument only clears the stored info and leaves the grid, listener and button as they
     * were.
     */
    public void setPaymodInfo(PaymodInfoBean paymodInfo) {
        this.paymodInfo = paymodInfo;
        if (paymodInfo != null) {
            // A tap moves the highlight, redraws every row and records the mode in paymodInfo, so
            // the next commitOrder uses it.
            this.payTypeItemBinder.setOnItemClickListener(new OnItemViewClickListener<RechargePayTypeItemBean>() {
                @Override
                public void OnItemClick(View view, RechargePayTypeItemBean rechargePayTypeItemBean) {
                    payTypeItemBinder.payMode = rechargePayTypeItemBean.getPay_mode();
                    payTypeAdapter.notifyDataSetChanged();
                    paymodInfo.setSelected_pay(rechargePayTypeItemBean.getPay_mode());
                }
            });
            // The highlight starts at the server-selected mode before the rows are rebuilt.
            this.payTypeItemBinder.payMode = paymodInfo.getSelected_pay();
            this.payTypeList.clear();
            if (StringUtils2.isNotEmpty(paymodInfo.getPay_modes())) {
                // For example "alipay,wxpay" yields two rows; an unrecognised token still adds a
                // row carrying only its pay mode, with no icon or text set here.
                String[] paytypes = paymodInfo.getPay_modes().split(",");
                if (CollectionUtils.isNotEmpty(paytypes)) {
                    List<String> paytypeList = Arrays.asList(paytypes);
                    for (String paytype : paytypeList) {
                        RechargePayTypeItemBean item = new RechargePayTypeItemBean(StringUtils2.nullToEmpty(paytype));
                        // A local icon and label are set first, then replaced by the pay_list icon
                        // and name when those are non-empty; the corner mark and reduction text
                        // become empty strings when absent.
                        if ("alipay".equals(paytype)) {
                            item.setResId(2131235810);
                            item.setText("支付宝");
                            if (paymodInfo.getPay_list() != null && paymodInfo.getPay_list().getAlipay() != null) {
                                PayListDataBean alipay = paymodInfo.getPay_list().getAlipay();
                                if (!StringUtils2.isEmpty(alipay.getIcon())) {
                                    item.setResUrl(alipay.getIcon());
                                }
                                if (!StringUtils2.isEmpty(alipay.getName())) {
                                    item.setText(alipay.getName());
                                }
                                item.setCorner_mark(StringUtils2.nullToEmpty(alipay.getCorner_mark()));
                                item.setImmediate_reduction(StringUtils2.nullToEmpty(alipay.getImmediate_reduction()));
                            }
                        } else if ("wxpay".equals(paytype)) {
                            item.setResId(2131235809);
                            item.setText("微信支付");
                            if (paymodInfo.getPay_list() != null && paymodInfo.getPay_list().getWxpay() != null) {
                                PayListDataBean wxpay = paymodInfo.getPay_list().getWxpay();
                                if (!StringUtils2.isEmpty(wxpay.getIcon())) {
                                    item.setResUrl(wxpay.getIcon());
                                }
                                if (!StringUtils2.isEmpty(wxpay.getName())) {
                                    item.setText(wxpay.getName());
                                }
                                item.setCorner_mark(StringUtils2.nullToEmpty(wxpay.getCorner_mark()));
                                item.setImmediate_reduction(StringUtils2.nullToEmpty(wxpay.getImmediate_reduction()));
                            }
                        }
                        this.payTypeList.add(item);
                    }
                    // Runs only when rows were built; an empty pay_modes leaves the cleared list
                    // without a refresh call.
                    payTypeAdapter.notifyDataSetChanged();
                }
            }
            // An SVGA corner takes priority over plain corner text; with neither, both corner
            // views are hidden. Without a button object the text and corners keep their current
            // state.
            if (paymodInfo.getButton() != null) {
                actionButton.setText(StringUtils2.nullToEmpty(paymodInfo.getButton().getText()));
                if (StringUtils2.isNotEmpty(paymodInfo.getButton().getCorner_svga())) {
                    cornerTextView.setVisibility(View.GONE);
                    cornerSvgaView.setVisibility(View.VISIBLE);
                    cornerSvgaView.setInterceptDetachedFromWindow(true);
                    SvgaCacheManager.getInstance().loadSvga(cornerSvgaView.getContext(), paymodInfo.getButton().getCorner_svga(), cornerSvgaView);
                } else if (!StringUtils2.isEmpty(paymodInfo.getButton().getCorner())) {
                    cornerTextView.setVisibility(View.VISIBLE);
                    cornerSvgaView.setVisibility(View.GONE);
                    cornerTextView.setText(paymodInfo.getButton().getCorner());
                } else {
                    cornerTextView.setVisibility(View.GONE);
                    cornerSvgaView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * PayTask.pay blocks, so it runs on a new thread and the result is posted back to the UI
     * thread. Nothing happens unless the context is an Activity. Only resultStatus "9000" closes
     * through the dismiss listener; any other status goes to CommonUtils.showRechargeFailure.
     */
    private void payByAlipay(final String orderInfo) {
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof Activity) {
                    PayTask alipay = new PayTask((Activity) getContext());
                    final PayResult payResult = new PayResult(alipay.pay(orderInfo, false));
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(payResult.resultStatus, "9000")) {
                                if (dismissListener != null) {
                                    dismissListener.onDismiss();
                                }
                            } else {
                                CommonUtils.showRechargeFailure(payResult);
                            }
                        }
                    });
                }
            }
        });
        payThread.start();
    }

    /**
     * Copies each server-provided field of WxpayArgsBean into a PayReq and sends it through the
     * API registered with WECHAT_APP_ID; no reply to the request is handled in this method. The
     * session level is set to 3 first, as in the web counter path.
     */
    private void sendWxPay(WxpayArgsBean args) {
        AppSession.getInstance().setLevel(3);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), null);
        msgApi.registerApp(ImageOptions2.WECHAT_APP_ID);
        PayReq request = new PayReq();
        request.appId = args.getAppid();
        request.partnerId = args.getPartnerid();
        request.prepayId = args.getPrepayid();
        request.packageValue = args.getPackageX();
        request.nonceStr = args.getNoncestr();
        request.timeStamp = args.getTimestamp();
        request.sign = args.getSign();
        msgApi.sendReq(request);
    }

    /**
     * Closes any earlier dialog first so at most one is held, then shows a cancelable icon-only
     * progress dialog with its message; any exception is printed and swallowed.
     */
    public void showLoading() {
        try {
            this.dismissLoading();
            if (this.getContext() != null) {
                this.loadingDialog = new CustomizecLoadingProgress(this.getContext());
                this.loadingDialog.showIconOnly();
                this.loadingDialog.showWithMessageAndCancelable("免密支付中…", true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPayError(@Nullable NetResult result) {
        try {
            if (result != null && result.getData() instanceof String) {
                CommonUtils.handleCommonTagResponse((String) result.getData());
            }
            this.dismissLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skipped when the context is null or a finishing Activity, in which case loadingDialog is
     * kept; for any other context it tries to dismiss and swallows failures.
     */
    protected void dismissLoading() {
        if (this.getContext() != null && (!(this.getContext() instanceof Activity) || !((Activity) this.getContext()).isFinishing())) {
            try {
                if (this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                    this.loadingDialog = null;
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(final View target) {
        switch (target.getId()) {
            // When a secondPopup is set, a non-cancelable exit dialog is shown whose confirm
            // button reopens the choice as a NewerGiftPackPaytypeDialog with the same button,
            // popup and pay info. In both cases the listener is asked to dismiss this view 100 ms
            // later.
            case R.id.iv_close:
                if (secondPopup != null) {
                    final RechargeExitDialog dialog = new RechargeExitDialog(getContext(), true);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setPopup(secondPopup);
                    dialog.setOnItemClickListener(new RechargeExitDialog.ItemClickListener() {
                        @Override
                        public void OnItemClick(View view, Object obj) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_sure:
                                    NewerGiftPackPaytypeDialog paytypeDialog = new NewerGiftPackPaytypeDialog(target.getContext());
                                    paytypeDialog.setButtonBean(buttonBean);
                                    paytypeDialog.setSecondPopup(secondPopup);
                                    paytypeDialog.setPaymodInfo(paymodInfo);
                                    paytypeDialog.show();
                                    // The exit dialog is closed 100 ms after the new dialog is
                                    // shown.
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    }, 100);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                target.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                }, 100);
                break;
            case R.id.action_button:
                if (!NetState.CheckNetConnection()) {
                    ToastUtils.showShort("网络异常，请检查网络");
                }
                // If presenter, buttonBean or paymodInfo is null, the tap stops here and no order
                // is sent.
                if (presenter == null || buttonBean == null || paymodInfo == null) {
                    return;
                }
                CommonUtils.checkPayAppInstalled(paymodInfo.getSelected_pay());
                try {
                    // The spinner appears only when the per-user preference keyed by the user id
                    // holds "1" (default "0") and alipay is selected; onOrderCommitted or
                    // onPayError closes it again.
                    if ("1".equals(PreferenceManager2.getInstance().getString("me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0"))
                            && "alipay".equals(paymodInfo.getSelected_pay())) {
                        showLoading();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Nulls become empty strings, so the presenter always receives two non-null ids.
                presenter.commitOrder(StringUtils2.nullToEmpty(buttonBean.getProduct_id()), StringUtils2.nullToEmpty(paymodInfo.getSelected_pay()));
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
        }
        if (NewerGiftPackPaytypeView.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msgData) {
        switch (msgData.getCode()) {
            case "EVENT_CODE_0081":
                if (msgData.getData() instanceof Integer) {
                    int mOrderId = (Integer) msgData.getData();
                    if (mOrderId == 0 && dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                break;
        }
    }

    public void setButtonBean(ButtonBean bean) {
        this.buttonBean = bean;
    }

    public void setOnNewerGiftPackPaytypeListener(PaytypeDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setSecondPopup(SecondPopup popup) {
        this.secondPopup = popup;
    }

    @Override
    public void onOrderCommitted(@Nullable final OrderCommitBean bean) {
        if (bean == null) {
            return;
        }
        try {
            this.dismissLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (OrderPopupHelper.showLogoutRevokePopup(getContext(), bean, new TaskCallback() {
            @Override
            public void callback(int work, Object result) {
                if (result instanceof OrderCommitBean) {
                    handleOrderCommit(bean);
                }
            }
        })) {
            return;
        }

        handleOrderCommit(bean);
    }

    /**
     * Expects paymodInfo to be non-null, which holds because the action button only commits when
     * it is set. A non-empty lakala_counter_url takes precedence over SDK payment: the selected
     * app is checked, a true result from that helper ends the method, otherwise PayWebActivity
     * opens the URL after session level 3 is set. Without that URL, wxpay goes through sendWxPay,
     * and alipay either dismisses at once when ali_agreement_pay is "1" or decodes alipay_sign
     * from Base64 into the order string for payByAlipay.
     */
    private void handleOrderCommit(OrderCommitBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getData() != null && StringUtils2.isNotEmpty(bean.getData().getLakala_counter_url()) && getContext() != null) {
            if ("alipay".equals(paymodInfo.getSelected_pay())) {
                if (CommonUtils.ensureAlipayInstalled(getContext())) {
                    return;
                }
            } else if ("wxpay".equals(paymodInfo.getSelected_pay())) {
                if (CommonUtils.checkWeChatInstalled()) {
                    return;
                }
            }
            AppSession.getInstance().setLevel(3);
            Intent intent = new Intent(getContext(), PayWebActivity.class);
            intent.putExtra("url", bean.getData().getLakala_counter_url());
            getContext().startActivity(intent);
        } else {
            if ("wxpay".equals(paymodInfo.getSelected_pay())) {
                if (bean.getData() != null && bean.getData().getWxpay_args() != null) {
                    this.sendWxPay(bean.getData().getWxpay_args());
                }
            } else if ("alipay".equals(paymodInfo.getSelected_pay())) {
                if (bean.getData() != null && bean.getData().getAlipay_sign() != null) {
                    if ("1".equals(bean.getData().getAli_agreement_pay())) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    } else {
                        byte[] decodeByte = Base642.decode(StringUtils2.nullToEmpty(bean.getData().getAlipay_sign()));
                        // new String(byte[]) decodes with the platform default charset.
                        String decodeStr = new String(decodeByte);
                        this.payByAlipay(decodeStr);
                    }
                }
            }
        }
    }

    /**
     * Callback through which this view asks its host to close it: after a "9000" pay result,
     * agreement pay, an order-id 0 event, or the close button.
     */
    public interface PaytypeDismissListener {
        void onDismiss();
    }
}
