/*
 * Shows a recharge dialog built from a RechargeBean that must be supplied through setRechargeBean
 * before the view is created: a banner, a price grid and a pay-mode grid whose binders write the
 * user's choice into selectedPrice and selectedPayMode. Tapping pay starts an OrderQueryTask with
 * this fragment as callback, and doAfterAscTask passes a successful order through OrderPopupHelper
 * and then handleOrderResult. That method opens a web counter page, runs the Alipay SDK on an IO
 * thread, or sends a WeChat PayReq. dismiss() is overridden so that closing also tells the host
 * activity to end a call, stop matching or finish, depending on its type and flags.
 */
package com.obdario.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.OrderQueryTask;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PayModeBinder;
import com.obdario.common.model.binder.PriceBinder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.EventReportUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.me.view.activity.FitDegreeActivity;
import com.obdario.util.base64.Base642;
import com.obdario.util.base64.PayResult;
import com.obdario.share2.OrderPopupHelper;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.view.activity.PayWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RechargeFragmentDialog extends DialogFragment implements View.OnClickListener, AscTaskCallback {

    private RecyclerView priceList;
    private RecyclerView payModeList;

    private MultiTypeAdapter priceAdapter;
    private MultiTypeAdapter payModeAdapter;

    private FrameLayout popupContainer;

    /**
     * Backing lists shared with the two adapters; the setup methods replace their contents in
     * place rather than the objects, so the adapters keep rendering them.
     */
    private Items priceItems = new Items();
    private Items payModeItems = new Items();

    private RechargeBean rechargeBean;
    /**
     * Set only by the PriceBinder listener; while it is null, or its product id is empty, the pay
     * button does nothing.
     */
    private RechargeBean.RechargeDataBean selectedPrice;
    /**
     * Set only by the PayModeBinder listener; null or any value other than alipay or wxpay makes a
     * pay tap do nothing.
     */
    private String selectedPayMode;

    private ImageView bannerImage;
    private ImageView closeImage;
    private TextView payButton;
    private RelativeLayout contentLayout;
    private FrameLayout helpLayout;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Holds the latest Alipay subscription so onDestroy can dispose it; each payWithAlipay call
     * replaces the reference.
     */
    Disposable payDisposable;

    /**
     * Read on every key event, so setBackPressable takes effect at any time; it defaults to true,
     * which lets BACK close the dialog.
     */
    private boolean backPressable = true;
    private boolean canceledOnTouchOutside = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated from a raw resource id; initView must run before initData because
        // initData draws into the views it looks up.
        View view = inflater.inflate(2131493911, container, false);
        initView(view);
        initData();

        return view;
    }


    /**
     * 获取数据并显示
     */
    private void initData() {
        // Without a RechargeBean nothing is loaded: no banner, no adapters and no pay-list
        // request. The pay button then stays inert because no price can be chosen.
        if (rechargeBean == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(rechargeBean.getUrl(), bannerImage, ImageOptions2.bannerImageOptions);

        // Both setup methods dereference rechargeBean and rely on the null check above.
        setupPriceList();
        setupPayModeList();
        // 弹出充值页埋点
        EventReportUtils.reportChatEvents(getContext(), 4352);
        loadPayList();
    }


    private void initView(View view) {
        popupContainer = view.findViewById(R.id.fl_recharge_container);
        contentLayout = view.findViewById(R.id.rl_recharge_content);
        helpLayout = view.findViewById(R.id.fl_recharge_help);
        helpLayout.setOnClickListener(this);
        bannerImage = view.findViewById(R.id.iv_recharge_banner);
        closeImage = view.findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        payButton = view.findViewById(R.id.tv_pay);
        payButton.setOnClickListener(this);
        priceList = view.findViewById(R.id.list_prices);
        payModeList = view.findViewById(R.id.list_pay_mode);
    }

    /**
     * 设置支付方式列表显示
     */
    private void setupPayModeList() {
        // Items are plain Strings taken from the comma-separated pay_modes value, so the binder is
        // registered for String.
        payModeAdapter = new MultiTypeAdapter(payModeItems);
        PayModeBinder payModeBinder = new PayModeBinder();
        payModeBinder.setListener(new PayModeBinder.OnPayModeSelectListener() {
            @Override
            public void onPayModeSelected(String payMode) {
                selectedPayMode = payMode;
            }
        });
        payModeAdapter.register(String.class, payModeBinder);

        // Four spans with every item taking two gives two modes per row; for example, three modes
        // fill one row and half of the next.
        GridLayoutManager pmLayoutManager = new GridLayoutManager(getActivity(), 4);
        pmLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });

        payModeList.setLayoutManager(pmLayoutManager);
        payModeList.setAdapter(payModeAdapter);
        // Splitting drops trailing empty parts, so a value of just "," yields a zero-length array
        // and the list is left unchanged; empty parts in the middle, as in "alipay,,wxpay", are
        // kept as empty items.
        if (!TextUtils.isEmpty(rechargeBean.getPay_modes())) {
            String[] pmList = rechargeBean.getPay_modes().split(",");
            if (pmList != null && pmList.length > 0) {
                Items modes = new Items();
                for (int i = 0; i < pmList.length; i++) {
                    modes.add(pmList[i]);
                }
                // The diff is dispatched while payModeItems still holds the old entries, and only
                // then are its contents swapped, because the adapter reads from that same object.
                DiffCallback.dispatchUpdates(payModeItems, modes, payModeAdapter);
                payModeItems.clear();
                payModeItems.addAll(modes);
            }
        }
    }

    /**
     * 设置充值金额列表显示
     */
    private void setupPriceList() {
        // Same pattern as the pay-mode list, but the items are RechargeDataBean objects and a
        // selection goes to selectedPrice.
        priceAdapter = new MultiTypeAdapter(priceItems);
        PriceBinder priceBinder = new PriceBinder();
        priceBinder.setListener(new PriceBinder.OnPriceSelectListener() {
            @Override
            public void onPriceSelected(RechargeBean.RechargeDataBean price) {
                selectedPrice = price;
            }
        });
        priceAdapter.register(RechargeBean.RechargeDataBean.class, priceBinder);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });

        // A 10dp gap is converted to pixels for the device density and drawn between price cells,
        // in a resource colour, by the item decoration.
        int divider = DeviceUiUtils.dip2px(ApplicationBase.instance, 10.0F);
        priceList.addItemDecoration(CommItemDecoration.create(getActivity(), getResources().getColor(2131100614), divider));
        priceList.setLayoutManager(layoutManager);
        priceList.setAdapter(priceAdapter);

        // When data is null or empty the price grid stays empty, so no price can be selected and
        // paying cannot start.
        if (rechargeBean.getData() != null && rechargeBean.getData().size() > 0) {
            Items items = new Items();
            items.addAll(rechargeBean.getData());
            DiffCallback.dispatchUpdates(priceItems, items, priceAdapter);
            priceItems.clear();
            priceItems.addAll(items);
        }
    }


    /**
     * 设置是否允许点击外部区域关闭
     */
    public void setTouchOutsideCancelable(boolean cancelable) {
        // The flag is only read in onCreateDialog, so calling this after the dialog exists does
        // not change the current dialog.
        canceledOnTouchOutside = cancelable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), 2131952244);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                // Returning true consumes BACK so the dialog stays open; returning false lets the
                // dialog handle the key normally.
                if (i == android.view.KeyEvent.KEYCODE_BACK && !backPressable) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    public void setBackPressable(boolean backPressable) {
        this.backPressable = backPressable;
    }

    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    public void showLoading() {
        try {
            // Any earlier loading dialog is closed first, so at most one is referenced; nothing is
            // shown if the host activity is gone or finishing.
            dismissLoading();
            if (getActivity() == null || getActivity().isFinishing()) {
            } else {
                loadingDialog = new CustomizecLoadingProgress(getActivity());
                loadingDialog.showIconOnly();
                // The user may cancel this loader; doAfterAscTask closes it after handling the
                // order reply, except when OrderPopupHelper intercepts the order.
                loadingDialog.showWithMessageAndCancelable("\u514d\u5bc6\u652f\u4ed8\u4e2d\u2026", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int showWithTransaction(FragmentTransaction transaction, String tag) {
        try {
            // The badge is increased before show is attempted; an exception from either call is
            // swallowed, and the method always returns 0.
            RechargeManager.getInstance().increasePaymentBadge();
            show(transaction, tag);
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public void dismiss() {
        try {
            // dismissAllowingStateLoss avoids the exception a normal dismiss raises once the
            // host's state has been saved; the host-specific cleanup below runs whether or not
            // this call throws.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The close button, the exit dialog and a sent WeChat request all call this method, so the
        // host activity's call, match or page is ended unless its flag says otherwise.
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                ((CommonDialogActivity) getActivity()).finish();
            } else if (getActivity() instanceof com.obdario.chat.activity.RTCStreamingActivity) {
                // A pendingState of 0 ends an outgoing call; any other value is reset to 0 and the
                // call continues, so a later dismiss with no new flag would end it.
                if (((com.obdario.chat.activity.RTCStreamingActivity) getActivity()).pendingState == 0) {
                    ((com.obdario.chat.activity.RTCStreamingActivity) getActivity()).endCallIfOutgoing();
                } else {
                    ((com.obdario.chat.activity.RTCStreamingActivity) getActivity()).pendingState = 0;
                }
            } else if (getActivity() instanceof VideoChatActivity) {
                // Same rule as above: a nonzero rechargeFrom is cleared and the call continues.
                if (((com.obdario.chat.activity.VideoChatActivity) getActivity()).rechargeFrom == 0) {
                    ((com.obdario.chat.activity.VideoChatActivity) getActivity()).cancelCallOut();
                } else {
                    ((com.obdario.chat.activity.VideoChatActivity) getActivity()).rechargeFrom = 0;
                }
            } else if (getActivity() instanceof BoySearchingActivity) {
                ((BoySearchingActivity) getActivity()).stopMatching();
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                ((BoyVideoTalkSearchingActivity) getActivity()).exitMatching();
            } else if (getActivity() instanceof AudioMatchActivity) {
                ((AudioMatchActivity) getActivity()).cancelMatch();
            } else if (getActivity() instanceof VideoMatchActivity) {
                ((VideoMatchActivity) getActivity()).stopMatch();
            } else if (getActivity() instanceof AudioChatActivity) {
                // Works as above, but a zero chargeSource finishes the audio chat activity instead
                // of ending a call.
                if (((AudioChatActivity) getActivity()).chargeSource == 0)
                    ((AudioChatActivity) getActivity()).finish();
                else
                    ((AudioChatActivity) getActivity()).chargeSource = 0;
            } else if (getActivity() instanceof FitDegreeActivity) {
                // FitDegreeActivity is finished only when errorFlag is 1; other values leave it
                // open.
                if (((FitDegreeActivity) getActivity()).errorFlag == 1) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean tResult) {
        // Callback of OrderQueryTask; a result that is not an OrderBean is ignored, and the
        // loading dialog is left open.
        if (tResult instanceof OrderBean) {
            OrderBean bean = (OrderBean) tResult;
            if (bean.getErrno() == 0) {
                // If OrderPopupHelper takes the order it returns true, and an OrderBean it passes
                // back through the callback goes to handleOrderResult; this path returns before
                // dismissLoading.
                if (OrderPopupHelper.interceptOrder(getContext(), bean, new TaskCallback() {
                    @Override
                    public void callback(int flag, Object o) {
                        if (o instanceof OrderBean) {
                            handleOrderResult((OrderBean) o);
                        }
                    }
                })) {
                    return;
                }
                handleOrderResult(bean);
            } else if (!StringUtils2.isNotEmpty(bean.getResult()) || !CommonUtils.handleErrorResult(bean.getResult())) {
                ToastUtil.showToast(bean.getContent());
            }
            try {
                dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when there is no host activity or it is finishing, in which case loadingDialog
     * keeps its reference.
     */
    protected void dismissLoading() {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                boolean tipsShown = false;
                // A second popup in the RechargeBean replaces the immediate close with an exit
                // dialog that BACK and outside touches cannot cancel.
                if (rechargeBean != null && rechargeBean.getSecond_popup() != null && getActivity() != null) {
                    final RechargeExitDialog exitDialog = new RechargeExitDialog(getActivity(), true);
                    exitDialog.setCancelable(false);
                    exitDialog.setCanceledOnTouchOutside(false);
                    exitDialog.setPopup(rechargeBean.getSecond_popup());
                    exitDialog.setRequireClose(true);
                    // Choosing any item in the exit dialog closes it and then this fragment, which
                    // also runs the host cleanup in dismiss.
                    exitDialog.setOnItemClickListener((view, o) -> {
                        exitDialog.dismiss();
                        dismiss();

                    });

                    exitDialog.show();
                    tipsShown = true;
                }

                if (!tipsShown) {
                    dismiss();
                } else {
                    // While the exit dialog is up, the recharge content is hidden but the fragment
                    // stays attached.
                    contentLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_recharge_help:
                if (getActivity() != null) {
                    EventReportUtils.reportChatEvents(getContext(), 4864);
                    CommonUtils.openRechargeHelp(getActivity());
                }
                break;
            case R.id.tv_pay:
                // A price with an empty product id is treated like no selection.
                if (selectedPrice == null || TextUtils.isEmpty(selectedPrice.getProduct_id()))
                    return;
                if ("alipay".equals(selectedPayMode)) {
                    CommonUtils.setLastPayMode("alipay");
                    EventReportUtils.reportChatEvents(getContext(), 4608);
                    try {
                        // The preference key appends the current user id; only a stored "1" shows
                        // the loading dialog, while the default "0" skips it. The order request is
                        // sent either way.
                        if ("1".equals(PreferenceManager2.getInstance().getString("me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0"))) {
                            showLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The product id and pay mode are the two task arguments; the reply comes back
                    // through doAfterAscTask because this fragment is the callback.
                    new OrderQueryTask(this).startTask(new String[]{selectedPrice.getProduct_id(), "alipay"});
                } else if ("wxpay".equals(selectedPayMode)) {
                    CommonUtils.setLastPayMode("wxpay");
                    EventReportUtils.reportChatEvents(getContext(), 4608);
                    new OrderQueryTask(this).startTask(new String[]{selectedPrice.getProduct_id(), "wxpay"});
                }
                break;
        }
    }

    /**
     * 支付结果处理
     *
     * @param bean 支付结果信息
     */
    private void handleOrderResult(OrderBean bean) {
        // A non-empty counter URL takes priority over the SDK paths below. The page opens in
        // PayWebActivity unless the app for the order's pay mode is reported unavailable, in which
        // case nothing opens; other pay modes open the page without a check.
        if (bean.getData() != null && StringUtils2.isNotEmpty(bean.getData().getLakala_counter_url())
                && getActivity() != null) {
            if ("alipay".equals(bean.getData().getPaymode())) {
                if (CommonUtils.isAlipayUnavailable(getActivity())) {
                    return;
                }
            } else if ("wxpay".equals(bean.getData().getPaymode())) {
                if (CommonUtils.isWechatUnavailable()) {
                    return;
                }
            }

            Intent intent = new Intent(getActivity(), PayWebActivity.class);
            intent.putExtra("url", bean.getData().getLakala_counter_url());
            startActivity(intent);
            return;
        }

        if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getPaymode())) {
            switch (bean.getData().getPaymode()) {
                case "alipay":
                    // An agreement flag of "1" is treated as already paid, so success is reported
                    // without starting the SDK.
                    if ("1".equals(bean.getData().getAli_agreement_pay())) {
                        ToastUtil.showToast("\u5145\u503c\u6210\u529f");
                        RechargeManager.getInstance().onRechargeFinished();
                        return;
                    }
                    if (!TextUtils.isEmpty(bean.getData().getAlipay_sign())) {
                        // The sign is Base64-decoded into the order string the SDK takes; an empty
                        // sign or a null decode means no payment starts.
                        byte[] orderString = Base642.decode(bean.getData().getAlipay_sign());
                        if (orderString != null) {
                            payWithAlipay(new String(orderString));
                        }
                    }
                    break;
                case "unionpay":
                    break;
                case "wxpay":
                    // A WeChat request is sent only when the args carry an app id, and the dialog
                    // is then dismissed without waiting for the outcome.
                    if (bean.getData().getWxpay_args() != null && !TextUtils.isEmpty(bean.getData().getWxpay_args().getAppid())) {
                        payWithWechat(bean.getData().getWxpay_args().getAppid(), bean.getData().getWxpay_args().getPartnerid(),
                                bean.getData().getWxpay_args().getPrepayid(), bean.getData().getWxpay_args().getPackageX(),
                                bean.getData().getWxpay_args().getNoncestr(), bean.getData().getWxpay_args().getTimestamp(),
                                bean.getData().getWxpay_args().getSign());
                        dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * 使用支付宝支付
     *
     * @param orderString 支付信息
     */
    private void payWithAlipay(String orderString) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on an IO thread and the result
        // is handled on the main thread. If the activity is already gone, nothing is emitted and
        // the consumer never runs.
        payDisposable = Observable.create(new ObservableOnSubscribe<PayResult>() {
            @Override
            public void subscribe(ObservableEmitter<PayResult> emitter) throws Exception {
                if (getActivity() != null) {
                    String result = new PayTask(getActivity()).pay(orderString, false);
                    PayResult payResult = new PayResult(result);
                    emitter.onNext(payResult);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayResult>() {
                    @Override
                    public void accept(PayResult payResult) throws Exception {
                        // Only status 9000 is treated as success; every other status goes to
                        // CommonUtils.handleAlipayResult.
                        if (TextUtils.equals(payResult.resultStatus, "9000")) {
                            ToastUtil.showToast("\u5145\u503c\u6210\u529f");
                            RechargeManager.getInstance().onRechargeFinished();
                        } else {
                            CommonUtils.handleAlipayResult(payResult);
                        }
                    }
                });
    }

    /**
     * 使用微信支付
     */
    private void payWithWechat(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        // The API is created on the application context and registered with the configured id,
        // while the request's appId comes from the server's order data.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ApplicationBase.instance, null);
        msgApi.registerApp(ImageOptions2.wxAppId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // The send result is ignored, and this method does not read the payment outcome.
        msgApi.sendReq(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending Alipay result from reaching the consumer after the fragment is
        // destroyed; only the latest subscription is held.
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    private void loadPayList() {
        // Runs with no arguments; a non-empty pay list is drawn as a banner inside popupContainer,
        // and errors are ignored, leaving the dialog unchanged.
        PaylistLunboAsyncTask paylistLunboAsyncTask = new PaylistLunboAsyncTask(new AsyncTaskCallback<PaylistLunboAsyncTask.PaylistLunboBean>() {
            @Override
            public void doAfterAscTaskSuccess(PaylistLunboAsyncTask.PaylistLunboBean tResult) {
                if (ListUtils.isNotEmpty(tResult.getPay_list())) {
                    CommonUtils.showPayListBanner(RechargeFragmentDialog.this.getActivity(), popupContainer, tResult, 0);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        });
        paylistLunboAsyncTask.startTask(new String[0]);
    }

}
