/*
 * Shows a dialog where the user picks a recharge price and a payment mode, then creates an order
 * and sends it to Alipay, WeChat Pay or a web payment page. setRechargeBean must be called before
 * the view is created, because onCreateView fills the product image, the price grid and the
 * pay-mode grid from it once. Tapping the pay button starts an OrderQueryTask with the chosen
 * product id and mode. The task reports back through doAfterAscTask, which may go through a popup
 * before handleOrder picks the payment path. Closing the dialog also notifies the host activity,
 * which, by its type, ends a call, stops matching or finishes.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.OrderQueryTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.binder.PayModeBinder;
import com.obdario.common.model.binder.PriceBinder;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.DiffCallback;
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

/**
 * 描述：标签充值Dialog
 *
 */
public class RechargeTagFragmentDialog extends DialogFragment implements View.OnClickListener, AscTaskCallback {

    /** 是否允许点击外部关闭 */
    private boolean cancelableOnTouchOutside = true;

    /** 通过返回按钮是否可以关闭*/
    private boolean backDismissable = true;
    private TextView payButton;
    private FrameLayout actionFrame;
    private ImageView productImage;
    private ImageView closeButton;
    private RecyclerView priceList;
    private RechargeBean rechargeBean;
    /**
     * Set by PriceBinder's selection listener and null until the user picks a price; while it is
     * null, the pay button does nothing.
     */
    private RechargeBean.RechargeDataBean selectedPrice;
    private RecyclerView payModeList;
    /**
     * Holds one of the comma-separated values from getPay_modes as picked in the grid; only
     * "alipay" and "wxpay" lead to an order in onClick.
     */
    private String selectedPayMode;
    private MultiTypeAdapter priceAdapter;
    private MultiTypeAdapter payModeAdapter;
    /**
     * Backing lists given to the adapters; after a diff they are refilled in place, so each
     * adapter keeps the same list instance.
     */
    private Items priceItems = new Items();
    private Items payModeItems = new Items();
    /**
     * Subscription of the Alipay call, kept so onDestroy can dispose it and the result is no
     * longer delivered once the fragment is gone.
     */
    Disposable payDisposable;

    public RechargeTagFragmentDialog() {
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), 2131952244);
        // The flag is read only here, so setCancelableOnTouchOutside takes effect only if it is
        // called before the dialog is created.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key and keeps the dialog open when
                // backDismissable is false; returning false lets normal back handling close it.
                if (keyCode == KeyEvent.KEYCODE_BACK && !backDismissable) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493912, container, false);
        // initView must run before populateViews, which writes into productImage and the two
        // RecyclerViews that initView looks up.
        initView(view);
        populateViews();
        return view;
    }

    /**
     * 
     * 方法描述：  设置用户可否点击对话框外部取消对话框
     * @param cancelable 是否可点击外部取消
     */
    public void setCancelableOnTouchOutside(boolean cancelable){
        cancelableOnTouchOutside = cancelable;
    }

    /**
     * Any exception from show is swallowed, and the return value is 0 in every case, so the caller
     * cannot tell whether the dialog appeared.
     */
    public int showSafely(FragmentTransaction ft, String tag) {

        try {
            show(ft, tag);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 创建支付方式列表
     */
    private void setupPayModeList() {

        payModeAdapter = new MultiTypeAdapter(payModeItems);
        PayModeBinder payModeBinder = new PayModeBinder();
        payModeBinder.setListener(new PayModeBinder.OnPayModeSelectListener() {
            @Override
            public void onPayModeSelected(String mode) {
                selectedPayMode = mode;
            }
        });
        payModeAdapter.register(String.class, payModeBinder);
        // Four columns with every item spanning two gives two modes per row; for example, three
        // modes fill one full row and one half row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        payModeList.setLayoutManager(layoutManager);
        payModeList.setAdapter(payModeAdapter);

        // With no pay modes the grid stays empty and selectedPayMode stays null, so the pay button
        // cannot start an order.
        if (TextUtils.isEmpty(rechargeBean.getPay_modes())) {
            return;
        }
        // For example, "alipay,wxpay" yields two string items, each bound by PayModeBinder.
        String[] payModes = rechargeBean.getPay_modes().split(",");
        if (payModes == null || payModes.length <= 0) {
            return;
        }
        Items temp = new Items();
        for (int i = 0; i < payModes.length; i++) {
            temp.add(payModes[i]);
        }
        // The old list is passed to dispatchDiff before it is overwritten, so the comparison still
        // sees the previous contents.
        DiffCallback.dispatchDiff(payModeItems, temp, payModeAdapter);
        payModeItems.clear();
        payModeItems.addAll(temp);
    }

    private void initView(View view) {
        actionFrame = view.findViewById(R.id.actionFrame);
        actionFrame.setOnClickListener(this);
        productImage = view.findViewById(R.id.productImage);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        payButton = view.findViewById(R.id.payButton);
        payButton.setOnClickListener(this);
        priceList = view.findViewById(R.id.priceList);
        payModeList = view.findViewById(R.id.payModeList);
    }

    /**
     * A non-empty counter URL takes priority. For alipay or wxpay orders, the installed-app check
     * runs first, and the method stops when the check returns true; otherwise PayWebActivity opens
     * the URL. Without that URL, the pay mode decides: alipay either shows success directly or
     * decodes the sign and starts the SDK, wxpay sends a request to WeChat, and unionpay or an
     * unknown mode does nothing.
     */
    private void handleOrder(OrderBean orderBean) {

        if (orderBean.getData() != null && StringUtils2.isNotEmpty(orderBean.getData().getLakala_counter_url()) && getActivity() != null) {
            if ("alipay".equals(orderBean.getData().getPaymode())) {
                if (CommonUtils.ensureAlipayInstalled(getActivity())) {
                    return;
                }
            } else if ("wxpay".equals(orderBean.getData().getPaymode())) {
                if (CommonUtils.checkWeChatInstalled()) {
                    return;
                }
            }
            Intent intent = new Intent(getActivity(), PayWebActivity.class);
            intent.putExtra("url", orderBean.getData().getLakala_counter_url());
            startActivity(intent);
            return;
        }
        // Orders with no data or no pay mode end here with no message to the user.
        if (orderBean.getData() == null || TextUtils.isEmpty(orderBean.getData().getPaymode())) {
            return;
        }

        switch (orderBean.getData().getPaymode()) {
            case "alipay":
                // When this flag is "1", no SDK call is made and only the success toast is shown.
                if ("1".equals(orderBean.getData().getAli_agreement_pay())) {
                    ToastUtil.showToast("充值成功");
                } else if (!TextUtils.isEmpty(orderBean.getData().getAlipay_sign())) {
                    // The sign field holds Base64 text, and the decoded bytes become the order
                    // string for the Alipay SDK; if decoding returns null, payment is skipped with
                    // no message.
                    byte[] alipay_sign = Base642.decode(orderBean.getData().getAlipay_sign());
                    if (alipay_sign != null) {
                        final String orderInfo = new String(alipay_sign);
                        startAlipay(orderInfo);
                    }
                }
                break;
            case "wxpay":
                if (orderBean.getData().getWxpay_args() != null && !TextUtils.isEmpty(orderBean.getData().getWxpay_args().getAppid())) {
                    sendWeChatPay(orderBean.getData().getWxpay_args().getAppid(), orderBean.getData().getWxpay_args().getPartnerid(), orderBean.getData().getWxpay_args().getPrepayid(), orderBean.getData().getWxpay_args().getPackageX(), orderBean.getData().getWxpay_args().getNoncestr(), orderBean.getData().getWxpay_args().getTimestamp(), orderBean.getData().getWxpay_args().getSign());
                    // The dialog closes right after the request is sent; because dismiss is
                    // overridden, this also runs the host-activity handling.
                    dismiss();
                }
                break;
            case "unionpay":
                break;
        }
    }

    private void setupPriceList() {
        priceAdapter = new MultiTypeAdapter(priceItems);
        PriceBinder priceBinder = new PriceBinder();
        priceBinder.setListener(new PriceBinder.OnPriceSelectListener() {
            @Override
            public void onPriceSelected(RechargeBean.RechargeDataBean rechargeDataBean) {
                selectedPrice = rechargeDataBean;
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
        // Item spacing of 10 dp is converted to pixels for the current screen density.
        priceList.addItemDecoration(CommItemDecoration.create(getActivity(), getResources().getColor(2131100614), DeviceUiUtils.dipToPx(ApplicationBase.instance, 10.0F)));
        priceList.setLayoutManager(layoutManager);
        priceList.setAdapter(priceAdapter);

        // With no prices the grid stays empty and selectedPrice can never be set, so paying is
        // impossible.
        if (rechargeBean.getData() == null || rechargeBean.getData().size() <= 0) {
            return;
        }
        Items temp = new Items();
        temp.addAll(rechargeBean.getData());
        DiffCallback.dispatchDiff(priceItems, temp, priceAdapter);
        priceItems.clear();
        priceItems.addAll(temp);
    }

    /**
     * 支付宝支付
     */
    private void startAlipay(final String orderInfo) {
        // PayTask.pay blocks until the user finishes in Alipay, so it runs on the io scheduler and
        // the result comes back on the main thread for the toast. If the fragment is detached when
        // subscribe runs, nothing is emitted and no message appears. The emitter never completes;
        // the subscription ends through disposal in onDestroy.
        payDisposable = Observable.create(new ObservableOnSubscribe<PayResult>() {
            @Override
            public void subscribe(ObservableEmitter<PayResult> emitter) throws Exception {
                if(getActivity() == null){
                    return;
                }
                //创建支付宝支付任务
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderInfo, false); //调用支付接口
                //返回支付结果
                emitter.onNext(new PayResult(result));
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayResult>() {
                    @Override
                    public void accept(PayResult payResult) throws Exception {
                        // Only status "9000" is shown as success; any other status passes the
                        // whole PayResult to the shared failure handler.
                        if (TextUtils.equals(payResult.resultStatus, "9000")) {
                            ToastUtil.showToast("充值成功");
                        }else {
                            CommonUtils.showRechargeFailure(payResult);
                        }
                    }
                });
    }

    /**
     * 发送到微信请求支付
     */
    private void sendWeChatPay(String appid, String partnerid, String prepayid,
                               String packaged, String nonceStr, String timeStamp, String sign) {
        // The API is registered with the app id from ImageOptions2, while the PayReq carries the
        // app id sent by the server; the two are separate values.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ApplicationBase.instance, null);
        msgApi.registerApp(ImageOptions2.wechatAppId);

        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packaged;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // sendReq only hands the request to WeChat; the payment outcome is not returned to this
        // dialog.
        msgApi.sendReq(request);
    }

    private void populateViews() {
        // Without a RechargeBean the layout shows no image and the lists get no adapters, so the
        // pay button does nothing because no price can be selected.
        if (rechargeBean == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(rechargeBean.getUrl(), productImage, ImageOptions2.displayOptions);
        setupPriceList();
        setupPayModeList();
    }

    private CustomizecLoadingProgress loadingDialog;
    protected void dismissLoading() {
        // Skipped when the activity is gone or finishing. Otherwise the field is cleared after
        // dismissal, so a repeated call does nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public void showLoading(){
        try {
            // Any earlier loading dialog is closed first, so loadingDialog holds at most one; the
            // new one can be cancelled by the user.
            dismissLoading();
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingDialog = new CustomizecLoadingProgress(getActivity());
                loadingDialog.showIconOnly();
                loadingDialog.showWithMessageAndCancelable("免密支付中…",true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // dismissAllowingStateLoss avoids a failure when closing after the state was saved.
            // Exceptions are only printed, and the host handling below still runs.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 返回关闭按钮，activity的下拦截
         */
        if (getActivity() != null) {
            // One branch per host type: CommonDialogActivity finishes, the matching screens stop
            // or cancel matching, and call screens may end the call.
            if(getActivity() instanceof CommonDialogActivity){
                ((CommonDialogActivity) getActivity()).finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {

                // pendingState works as a one-shot skip. When it is 0, the outgoing call ends;
                // otherwise it is reset to 0, so this dismissal leaves the call alone and the next
                // one ends it.
                if (((RTCStreamingActivity) getActivity()).pendingState == 0) {
                    ((RTCStreamingActivity) getActivity()).endCallIfOutgoing();
                } else {
                    ((RTCStreamingActivity) getActivity()).pendingState = 0;
                }

            } else if (getActivity() instanceof VideoChatActivity) {

                // Same one-shot rule as above, using rechargeFrom.
                if (((VideoChatActivity) getActivity()).rechargeFrom == 0) {
                    ((VideoChatActivity) getActivity()).cancelCallOut();
                } else {
                    ((VideoChatActivity) getActivity()).rechargeFrom = 0;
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

                // The same one-shot rule with chargeSource, except that the activity is finished
                // instead of a call being cancelled.
                if (((AudioChatActivity) getActivity()).chargeSource == 0) {
                    ((AudioChatActivity) getActivity()).finish();
                } else {
                    ((AudioChatActivity) getActivity()).chargeSource = 0;
                }

            } else if (getActivity() instanceof FitDegreeActivity) {
                // FitDegreeActivity is finished only when errorFlag is 1; any other value leaves
                // it open.
                if (((FitDegreeActivity) getActivity()).errorFlag == 1) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Tapping the product area opens the full recharge screen and leaves this dialog open.
            case R.id.actionFrame:
                if (getActivity() != null) {
                    CommonUtils.startRechargeActivity(getActivity());
                }
                break;
            case R.id.payButton:
                // Nothing happens until a price with a non-empty product id is selected.
                if (selectedPrice == null || TextUtils.isEmpty(selectedPrice.getProduct_id())) {
                    return;
                }
                if ("alipay".equals(selectedPayMode)) {
                    CommonUtils.checkPayAppInstalled("alipay");
                    try {
                        // The password-free setting is stored per user id. When it is "1", a
                        // loading dialog is shown while the order is created, and doAfterAscTask
                        // closes it; the default "0" shows none.
                        String key = "me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId();
                        String setting = PreferenceManager2.getInstance().getString(key, "0");
                        //免密支付
                        if("1".equals(setting)){
                            showLoading();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    OrderQueryTask task = new OrderQueryTask(this);
                    // The task gets the product id and then the pay mode, and reports to
                    // doAfterAscTask because this fragment is its callback.
                    task.executeTask(new String[]{selectedPrice.getProduct_id(), "alipay"});
                } else if ("wxpay".equals(selectedPayMode)) {
                    CommonUtils.checkPayAppInstalled("wxpay");
                    OrderQueryTask task = new OrderQueryTask(this);
                    task.executeTask(new String[]{selectedPrice.getProduct_id(), "wxpay"});
                }
                break;
        }
    }

    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) result;
            if (orderBean.getErrno() == 0) {
                if (OrderPopupHelper.showLogoutRevokePopup(getContext(), orderBean, new TaskCallback() {
                    @Override
                    public void callback(int mode_tag, Object obj) {
                        if(obj instanceof  OrderBean){
                            handleOrder((OrderBean)obj);
                        }
                    }
                })) {
                    return;
                }
                handleOrder(orderBean);
            } else if (!StringUtils2.isNotEmpty(orderBean.getResult())
                    || !CommonUtils.handleCommonTagResponse(orderBean.getResult())) {
                ToastUtil.showToast(orderBean.getContent());
            }
            try{
                dismissLoading();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the main-thread consumer, so no payment toast is shown after the
        // fragment is destroyed.
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }
}
