/*
 * Shows a bottom-anchored recharge dialog that lists products and payment methods from a
 * RechargeData object, places an order for the chosen product, and hands the order to Alipay,
 * WeChat or a web payment page. The host must call setRechargeData before the view is created, or
 * onCreateView dismisses the dialog at once. onCreateView builds the views and adapters
 * (initView), fills them (refreshContent), and, when a popup id is set, fetches newer data that
 * goes back through setRechargeData and refreshContent. An order result for a product id enters
 * through handlePayResult, which routes it to handleOrderResult and from there to startAlipayPay,
 * startWechatPay or PayWebActivity. dismiss reports to an optional listener and then applies a
 * side effect chosen by the hosting activity's type and flags.
 */
package com.obdario.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.OrderQueryTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.decoration.ItemDecorationAlbumColumns;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.dating.activity.VideoDatingMatchActivity;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.recharge.task.RechargePopupTask;
import com.obdario.share2.OrderPopupHelper;
import com.obdario.util.base64.Base642;
import com.obdario.util.base64.PayResult;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.me.view.activity.FitDegreeActivity;
import com.obdario.pay.adapter.CommonRechargePayTypeBinder;
import com.obdario.pay.adapter.PayDataBinder;
import com.obdario.pay.adapter.RechargePayTypeVerBinder;
import com.obdario.pay.adapter.RechargeTopTipsAdapter;
import com.obdario.pay.model.GetRechargePopupBean;
import com.obdario.pay.model.PayDataBean;
import com.obdario.pay.model.RechargeData;
import com.obdario.pay.model.RechargePayTypeVerBean;
import com.obdario.view.activity.PayWebActivity;
import com.obdario.view.dialog2.HeartInfoManager;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdario.model.net.NetState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 *
 * 充值DialogFragment
 *
 */
@EventBusEnabled
public class RechargeFragmentDialogCommon extends DialogFragment {
    /**
     * Subscription for the running Alipay call; onDestroy disposes it so the main-thread result
     * handler cannot run on a destroyed fragment.
     */
    private Disposable payDisposable;
    /**
     * Assigned in onCreateView; the asynchronous popup callback checks it for null before touching
     * any view.
     */
    private View rootView                               = null;//父布局视图
    /**
     * The close handler hides this layout instead of dismissing when the exit popup was opened and
     * the host is one that shouldDismissSilently accepts.
     */
    private RelativeLayout rootLayout;

    private ImageView closeImage;
    private ImageView headerLeftImage;
    private ImageView headerRightImage;
    private ImageView textImage;
    private ImageView sideImage;
    private RecyclerView topTipsRecycler;
    private RecyclerView payTypeRecycler;
    private TextView payButton;
    private RensaVioSVGAImageView cornerSvgImage;
    private TextView cornerText;
    private TextView secondaryButton;
    private TextView bottomTipsText;
    /**
     * Created lazily the first time bottom tips text is present; its thread is started here and
     * stopped in onDestroy.
     */
    private FaceGifHelper tipsPopupView;
    private View divider;
    /**
     * Read only in onCreateDialog, so its setter has an effect only if called before the dialog is
     * created.
     */
    private boolean cancelableOnTouchOutside = true;
    /**
     * Read by the key listener installed in onCreateDialog; false makes the back key do nothing.
     */
    private boolean cancelableOnBack = true;

    private RechargeTopTipsAdapter topTipsAdapter;
    /**
     * Shared by reference with topTipsAdapter; refreshContent edits it in place and notifies the
     * adapter, so the field must not be reassigned.
     */
    private List<RechargeData.TopImgBean> topImages = new ArrayList<>();
    private BaseDialog.OnDialogResultListener dismissCallback;
    private MultiTypeAdapter multiTypeAdapter;
    private RechargeData rechargeData;
    /**
     * Derived in setRechargeData from new_charge_popup_type; it picks the header images, and
     * together with style "1" it decides which pay type bean is shown and read.
     */
    private boolean newPopupStyle;
    /**
     * Only changes the fallback text image, and only under the new popup style.
     */
    private boolean altStyle;
    /**
     * When non-empty, onCreateView fetches fresh popup data for this id after showing the local
     * data.
     */
    private String popupId;
    private boolean exitPopupEnabled = true;
    /**
     * Set to true when the close button opens the exit dialog; nothing in this class sets it back,
     * so every later close click follows the same branch.
     */
    private boolean exitPopupShown;
    /**
     * Backing list of multiTypeAdapter; refreshContent rebuilds it as one PayDataBean followed by
     * one pay type bean, and the pay click scans it for the selected product.
     */
    private List<Object> adapterItems = new ArrayList<>();
    /**
     * Holds the chosen payment method for the horizontal layout; the pay click reads it whenever
     * the vertical condition does not hold.
     */
    private RechargePayTypeBean payTypeBean = new RechargePayTypeBean();
    /**
     * Holds the chosen payment method when newPopupStyle is true and style is "1"; refreshContent
     * and the pay click test the same condition, so the bean that is displayed is the bean that is
     * read.
     */
    private RechargePayTypeVerBean payTypeVerBean = new RechargePayTypeVerBean();
    /**
     * At most one loading dialog is kept here; showSecureLoading closes the previous one before
     * creating another.
     */
    private CustomizecLoadingProgress loadingDialog;
    //----------------------------------------------------------------------------------
    // Data loading
    //----------------------------------------------------------------------------------

    private void loadPopupData() {
        // Without a popup id nothing is fetched and the dialog keeps the data passed in by the
        // host.
        if (StringUtils2.isNotEmpty(popupId)) {
            RechargePopupTask task = new RechargePopupTask(
                    new AsyncTaskCallback<GetRechargePopupBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(GetRechargePopupBean result) {
                            // The result can arrive after the user closed the dialog or the
                            // activity went away, so views are only updated while the activity is
                            // alive, the fragment is attached and the view exists.
                            if (getActivity() != null && !getActivity().isFinishing() &&
                                    !getActivity().isDestroyed() && !isDetached() &&
                                    result != null && result.getData() != null && rootView != null) {
                                // setRechargeData also recomputes newPopupStyle, so refreshContent
                                // redraws the header images for the fetched style, not only the
                                // lists.
                                setRechargeData(result.getData());
                                refreshContent();
                            }
                        }

                        // A failed fetch leaves the content that is already shown unchanged.
                        @Override
                        public void doAfterAscTaskError(NetResult result) {
                        }
                    }, popupId);
            task.executeTask();
        }
    }


    //----------------------------------------------------------------------------------
    // Payment processing
    //----------------------------------------------------------------------------------

    private void bindPayButton(RechargeData.ButtonBeanX buttonInfo) {
        payButton.setText(buttonInfo.getText());
        // The pay click reads this tag back and only proceeds when it is a ButtonBeanX, so until
        // this method runs the pay button does nothing.
        payButton.setTag(buttonInfo);

        String cornerText_ = buttonInfo.getCorner();
        String cornerSvgUrl = buttonInfo.getCorner_svga();
        // An SVGA corner takes priority over corner text; for example corner "Hot" with an empty
        // corner_svga shows the text view, and when both are empty both views are hidden.
        if (StringUtils2.isNotEmpty(cornerSvgUrl)) {
            cornerSvgImage.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvgaUrl(cornerSvgImage.getContext(), cornerSvgUrl, cornerSvgImage);
            cornerSvgImage.setVisibility(View.VISIBLE);
            cornerText.setVisibility(View.GONE);
        } else if (StringUtils2.isNotEmpty(cornerText_)) {
            cornerText.setText(cornerText_);
            cornerText.setVisibility(View.VISIBLE);
            cornerSvgImage.setVisibility(View.GONE);
        } else {
            cornerSvgImage.setVisibility(View.GONE);
            cornerText.setVisibility(View.GONE);
        }
    }

    private void startAlipayPay(final String payInfo, final String productId) {
        // The Alipay PayTask call blocks until the payment flow returns, so it runs on the io
        // scheduler and only the result is observed on the main thread.
        payDisposable = Observable.create(
                new ObservableOnSubscribe<PayResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<PayResult> emitter) throws Exception {
                        // If the fragment has no activity by then, nothing is emitted and the
                        // result handler never runs.
                        if (getActivity() != null) {
                            PayTask alipay = new PayTask(getActivity());
                            String result = alipay.pay(payInfo, false);
                            emitter.onNext(new PayResult(result));
                        }
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<PayResult>() {
                            @Override
                            public void accept(PayResult payResult) throws Exception {
                                String resultStatus = payResult.resultStatus;
                                // Only the status "9000" takes the success path; any other status,
                                // including null, goes to showRechargeFailure with the whole
                                // result.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    RechargeManager.getInstance().onRechargeFinished();
                                    // The toast appears only when openRechargeSuccess returns
                                    // true, but the dialog is dismissed in either case.
                                    if (RechargeManager.getInstance().openRechargeSuccess(getContext())) {
                                        ToastUtils.showToast("充值成功");
                                    }
                                    dismiss();
                                } else {
                                    CommonUtils.showRechargeFailure(payResult);
                                }

                            }
                        }
                );
    }

    private void startWechatPay(String appId,
                                String partnerId,
                                String prepayId,
                                String packageValue,
                                String nonceStr,
                                String timeStamp,
                                String sign) {
        // The same level 4 is set before opening the web payment page in handleOrderResult.
        AppSession.getInstance().setLevel(4);
        // The application instance is used, so creating the API object does not depend on this
        // fragment still having an activity.
        final IWXAPI api = WXAPIFactory.createWXAPI(ApplicationBase.instance, null);
        // Registration uses the app id constant from ImageOptions2, while the request below
        // carries the app id sent with the order.
        api.registerApp(ImageOptions2.WECHAT_APP_ID);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // The request is only handed to WeChat; nothing in this class waits for or receives the
        // payment outcome.
        api.sendReq(request);
    }

    //----------------------------------------------------------------------------------
    // Dialog dismissal helpers
    //----------------------------------------------------------------------------------

    private boolean shouldDismissSilently() {
        // Mirrors the branches of dismiss: it returns true for exactly the hosts where dismiss
        // would finish the activity, end or cancel a call, or stop matching, and false where
        // dismiss would only reset a flag or do nothing.
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                return true;
            } else if (getActivity() instanceof RTCStreamingActivity) {
                // pendingState 0 is the case where dismiss calls endCallIfOutgoing; any other
                // value would only be reset to 0.
                return ((RTCStreamingActivity) getActivity()).pendingState == 0;
            } else if (getActivity() instanceof VideoChatActivity) {
                return ((VideoChatActivity) getActivity()).rechargeFrom == 0;
            } else if (getActivity() instanceof BoySearchingActivity) {
                return true;
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                return true;
            } else if (getActivity() instanceof AudioMatchActivity) {
                return true;
            } else if (getActivity() instanceof VideoMatchActivity) {
                return true;
            } else if (getActivity() instanceof VideoDatingMatchActivity) {
                return true;
            } else if (getActivity() instanceof AudioChatActivity) {
                return ((AudioChatActivity) getActivity()).chargeSource == 0;
            } else if (getActivity() instanceof FitDegreeActivity &&
                    ((FitDegreeActivity) getActivity()).errorFlag == 1) {
                return true;
            }
        }
        return false;
    }

    //----------------------------------------------------------------------------------
    // Order result handling
    //----------------------------------------------------------------------------------

    private void handleOrderResult(OrderBean  orderBean,String productId) {
       // A non-empty lakala_counter_url takes priority over the paymode-specific fields and opens
       // the order in PayWebActivity; a null data object or a missing activity falls through to
       // the else branch.
       if (orderBean.getData()!=null&&StringUtils2.isNotEmpty(orderBean.getData().getLakala_counter_url()) && getActivity() != null) {
           if ("alipay".equals(orderBean.getData().getPaymode())) {
               // When the install check for the order's paymode returns true, the method stops
               // here and no page is opened.
               if (CommonUtils.ensureAlipayInstalled(getContext())) return;
           } else if ("wxpay".equals(orderBean.getData().getPaymode())) {
               if (CommonUtils.checkWeChatInstalled()) return;
           }
           AppSession.getInstance().setLevel(4);
           Intent intent = new Intent(getActivity(), PayWebActivity.class);
           // The web page receives the counter URL under the "url" extra.
           intent.putExtra("url", orderBean.getData().getLakala_counter_url());
           startActivity(intent);
       } else {
           // Null data or an empty paymode ends the method without any action; a paymode other
           // than alipay or wxpay also matches no case.
           if(orderBean.getData() != null) {
               if(!TextUtils.isEmpty(orderBean.getData().getPaymode())) {
                   switch (orderBean.getData().getPaymode()) {
                       case "alipay":
                           // ali_agreement_pay "1" is handled as an already completed payment: the
                           // success steps run without calling the Alipay SDK.
                           if ("1".equals(orderBean.getData().getAli_agreement_pay())) {
                               RechargeManager.getInstance().onRechargeFinished();
                               if (RechargeManager.getInstance().openRechargeSuccess(getContext())) {
                                   ToastUtils.showToast("充值成功");
                               }
                               dismiss();
                           } else {
                               if (!TextUtils.isEmpty(orderBean.getData().getAlipay_sign())) {
                                   // alipay_sign is Base64 text; the decoded bytes form the order
                                   // string passed to the SDK, and a null decode result ends the
                                   // flow without feedback.
                                   byte[] signBuf = Base642.decode(orderBean.getData().getAlipay_sign());
                                   if (signBuf != null) {
                                       final String orderInfo = new String(signBuf);
                                       startAlipayPay(orderInfo, productId);
                                   }
                               }
                           }
                           break;
                       case "wxpay":
                           // WeChat payment starts only when the argument object exists and
                           // carries a non-empty appid; the other fields are passed on as
                           // received.
                           if (orderBean.getData().getWxpay_args() != null && !TextUtils.isEmpty(orderBean.getData().getWxpay_args().getAppid())) {
                               startWechatPay(orderBean.getData().getWxpay_args().getAppid(),
                                       orderBean.getData().getWxpay_args().getPartnerid(),
                                       orderBean.getData().getWxpay_args().getPrepayid(),
                                       orderBean.getData().getWxpay_args().getPackageX(),
                                       orderBean.getData().getWxpay_args().getNoncestr(),
                                       orderBean.getData().getWxpay_args().getTimestamp(),
                                       orderBean.getData().getWxpay_args().getSign());
                           }
                           break;
                   }
               }
           }
       }
    }

    //----------------------------------------------------------------------------------
    // View initialization
    //----------------------------------------------------------------------------------

    private void initView(View view) {
        rootLayout = view.findViewById(R.id.layout_root_dialog);

        closeImage = view.findViewById(R.id.iv_close);
        headerRightImage = view.findViewById(R.id.img_top_right);
        headerLeftImage = view.findViewById(R.id.img_top_left);
        sideImage = view.findViewById(R.id.img_side);
        textImage = view.findViewById(R.id.img_text);
        topTipsRecycler = view.findViewById(R.id.rv_top_tips);
        payTypeRecycler = view.findViewById(R.id.rv_pay_type);
        payButton = view.findViewById(R.id.tv_pay);
        divider = view.findViewById(R.id.bottomLinearLayout);
        cornerText = view.findViewById(R.id.tv_corner);
        cornerSvgImage = view.findViewById(R.id.img_corner_svga);
        secondaryButton = view.findViewById(R.id.tv_secondary_button);
        bottomTipsText = view.findViewById(R.id.tv_bottom_tips);

        // Both adapters are created here, before refreshContent, which notifies topTipsAdapter and
        // multiTypeAdapter and would fail on null adapters.
        setupTopTipsAdapter();
        setupPayAdapter();
        setupClickListeners();
        ViewHelper.getInstance().styleButtons(payButton, cornerText,divider);
    }

    private void setupClickListeners() {
        closeImage.setOnClickListener(v -> {
            // The exit dialog opens only when exit popups are enabled, the data has second popup
            // content and an activity is available; this check does not look at exitPopupShown, so
            // each close click can open it again.
            if (exitPopupEnabled
                    && rechargeData.getSecond_popup() != null
                    && rechargeData.getSecond_popup() != null
                    && getActivity() != null) {
                exitPopupShown = true;
                RechargeExitDialog exitDialog = new RechargeExitDialog(getActivity(), true);
                // The exit dialog cannot be dismissed by back or outside touch; its item click
                // closes it.
                exitDialog.setCancelable(false);
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setPopup(rechargeData.getSecond_popup());
                exitDialog.setRequireClose(true);
                exitDialog.setOnItemClickListener((view1, item) -> exitDialog.dismiss());
                // RechargeDialogDismissListener is given a reference to this fragment and runs
                // when the exit dialog closes.
                exitDialog.setOnDismissListener(new RechargeDialogDismissListener(this));
                exitDialog.show();
            }
            // Without the exit dialog the close button simply dismisses, which runs the host side
            // effects in dismiss.
            if (!exitPopupShown) {
                dismiss();
            } else {
                if (shouldDismissSilently()) {
                    // The recharge dialog stays attached, so the host side effects in dismiss do
                    // not run; the layout is hidden at once, and 350 ms later it switches from
                    // GONE to INVISIBLE with alpha 0, taking up layout space again while staying
                    // unseen.
                    if (rootLayout != null) {
                        rootLayout.setVisibility(View.GONE);
                        rootLayout.postDelayed(() -> {
                            if (rootLayout != null) {
                                rootLayout.setVisibility(View.INVISIBLE);
                                rootLayout.setAlpha(0);
                            }
                        }, 350);
                    }
                } else {
                    dismiss();
                }
            }
        });

        payButton.setOnClickListener(v -> {
            Object tag = payButton.getTag();
            if (tag instanceof RechargeData.ButtonBeanX) {
                RechargeData.ButtonBeanX buttonBean = (RechargeData.ButtonBeanX) tag;
                // A button that carries a tag acts as a link handled by ConfigResponseParser and
                // never places an order.
                if (StringUtils2.isNotEmpty(buttonBean.getTag())) {
                    ConfigResponseParser.handleTag(buttonBean.getTag(), getContext());
                    return;
                }
                // The network check comes before any product lookup, so offline taps only show a
                // toast.
                if (!NetState.CheckNetConnection()) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }
                ProductListDataBean selectedProduct = null;
                // Every PayDataBean is scanned and the last product with default_selected "1"
                // wins; for products A "1", B "0", C "1" the order is placed for C.
                if (ListUtils.isNotEmpty(adapterItems)) {
                    for (Object item : adapterItems) {
                        if (item instanceof PayDataBean) {
                            List<ProductListDataBean> dataBeans = ((PayDataBean) item).getDataBeans();
                            if (ListUtils.isNotEmpty(dataBeans)) {
                                for (ProductListDataBean p : dataBeans) {
                                    if ("1".equals(p.getDefault_selected())) {
                                        selectedProduct = p;
                                    }
                                }
                            }
                        }
                    }
                }
                String paymentMethod;
                // Same condition refreshContent uses to choose which pay type bean to show, so the
                // method read here is the one the user sees selected.
                if (newPopupStyle && "1".equals(rechargeData.getStyle())) {
                    paymentMethod = payTypeVerBean.getSelected_pay();
                } else {
                    paymentMethod = payTypeBean.getSelected_pay();
                }
                CommonUtils.checkPayAppInstalled(paymentMethod);
                // Nothing happens when no product is selected, its id is empty, or the method is
                // neither "alipay" nor "wxpay".
                if (selectedProduct != null && StringUtils2.isNotEmpty(selectedProduct.getId())) {
                    if ("alipay".equals(paymentMethod)) {
                        try {
                            // The preference key is per user, built from a fixed prefix plus the
                            // user id, with "0" as the default; "1" shows the secure loading
                            // dialog before the order query, and an exception while reading it is
                            // logged without stopping the order.
                            String secureMode = PreferenceManager2.getInstance().getString(
                                    "me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0");
                            if ("1".equals(secureMode)) {
                                showSecureLoading();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The query task receives this fragment and the selected product through
                        // its callback object, and is run with the product id and the payment
                        // method name.
                        OrderQueryTask orderTask = new OrderQueryTask(
                                new ProductPurchaseTaskCallback(this, selectedProduct));
                        orderTask.executeTask(selectedProduct.getId(), "alipay");
                    } else if ("wxpay".equals(paymentMethod)) {
                        OrderQueryTask orderTask = new OrderQueryTask(
                                new ProductPayTaskCallback(this, selectedProduct));
                        orderTask.executeTask(selectedProduct.getId(), "wxpay");
                    }
                }
            }
        });
    }

    /**
     * Can run twice, once from onCreateView and again after the popup fetch, so both lists are
     * cleared and refilled rather than appended to.
     */
    private void refreshContent() {
        // Update header images
        if (newPopupStyle) {
            headerLeftImage.setImageResource(2131232976);
            headerRightImage.setImageResource(2131232921);
            sideImage.setImageResource(2131237005);
            int fallback = 2131236989;
            // altStyle only picks which fallback image is used for the text image.
            if (altStyle) {
                fallback = 2131236990;
            }
            // A non-empty text_img URL is loaded with the fallback as placeholder; an empty URL
            // shows the fallback directly.
            if (rechargeData != null && StringUtils2.isNotEmpty(rechargeData.getText_img())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), rechargeData.getText_img(), textImage, fallback);
            } else {
                textImage.setImageResource(fallback);
            }
        } else {
            headerLeftImage.setImageResource(2131232956);
            headerRightImage.setImageResource(2131232922);
            sideImage.setImageResource(2131237011);
            if (rechargeData != null && StringUtils2.isNotEmpty(rechargeData.getText_img())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), rechargeData.getText_img(), textImage, 2131237012);
            } else {
                textImage.setImageResource(2131237012);
            }

            // Old style only: the side image gets an 8 dp top margin, the text image a 39 dp left
            // margin, and both lose their bottom margin; the new-style branch does not touch these
            // margins.
            ViewGroup.MarginLayoutParams sideParams = (ViewGroup.MarginLayoutParams) sideImage.getLayoutParams();
            sideParams.setMargins(sideParams.leftMargin, DensityUtils.dip2px(sideImage.getContext(), 8), sideParams.rightMargin, 0);
            sideImage.setLayoutParams(sideParams);
            ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) textImage.getLayoutParams();
            textParams.setMargins(DensityUtils.dip2px(textImage.getContext(), 39), textParams.topMargin, textParams.rightMargin, 0);
            textImage.setLayoutParams(textParams);
        }

        // Update content
        if (rechargeData != null) {
            // A null top_img list leaves the previously shown top images in place.
            if (rechargeData.getTop_img() != null) {
                topImages.clear();
                topImages.addAll(rechargeData.getTop_img());
                topTipsAdapter.notifyDataSetChanged();
            }

            // A null product list leaves the payment adapter items as they were.
            if (rechargeData.getData() != null) {
                adapterItems.clear();
                PayDataBean payDataBean = new PayDataBean();
                payDataBean.setArrow_tag(rechargeData.getArrow_tag());
                payDataBean.setShow_arrow(rechargeData.getShow_arrow());
                payDataBean.setDataBeans(rechargeData.getData());
                adapterItems.add(payDataBean);

                if (newPopupStyle && "1".equals(rechargeData.getStyle())) {
                    payTypeVerBean.setSelected_pay(rechargeData.getSelected_pay());
                    payTypeVerBean.setPay_modes(rechargeData.getPay_modes());
                    // For each default-selected product, its Alipay and WeChat reduction texts are
                    // copied onto the matching pay_list entries, so the payment rows show the
                    // discount of the current product; if several are selected, the last one's
                    // texts remain.
                    for (ProductListDataBean product : rechargeData.getData()) {
                        if ("1".equals(product.getDefault_selected())) {
                            if (rechargeData.getPay_list().getAlipay() != null) {
                                rechargeData.getPay_list().getAlipay().setImmediate_reduction(product.getAli_reduce_text());
                            }
                            if (rechargeData.getPay_list().getWxpay() != null) {
                                rechargeData.getPay_list().getWxpay().setImmediate_reduction(product.getWxReduceText());
                            }
                        }
                    }
                    payTypeVerBean.setPay_list(rechargeData.getPay_list());
                    payTypeVerBean.setTitle("支付方式");
                    adapterItems.add(payTypeVerBean);
                } else {
                    payTypeBean.setSelected_pay(rechargeData.getSelected_pay());
                    payTypeBean.setPay_modes(rechargeData.getPay_modes());
                    for (ProductListDataBean product : rechargeData.getData()) {
                        if ("1".equals(product.getDefault_selected())) {
                            if (rechargeData.getPay_list().getAlipay() != null) {
                                rechargeData.getPay_list().getAlipay().setImmediate_reduction(product.getAli_reduce_text());
                            }
                            if (rechargeData.getPay_list().getWxpay() != null) {
                                rechargeData.getPay_list().getWxpay().setImmediate_reduction(product.getWxReduceText());
                            }
                        }
                    }
                    payTypeBean.setPay_list(rechargeData.getPay_list());
                    payTypeBean.setTitle("支付方式");
                    // Only the horizontal bean is marked as shown inside a dialog.
                    payTypeBean.setDialog(true);
                    adapterItems.add(payTypeBean);
                }
                multiTypeAdapter.notifyDataSetChanged();
            }

            // With two or more buttons, index 1 becomes the pay button and index 0 the secondary
            // button; for [X, Y] Y pays and X links, and entries past index 1 are ignored, while a
            // single button becomes the pay button and the secondary one is hidden.
            if (ListUtils.isNotEmpty(rechargeData.getButton())) {
                if (rechargeData.getButton().size() > 1) {
                    bindPayButton(rechargeData.getButton().get(1));
                    RechargeData.ButtonBeanX secondButton = rechargeData.getButton().get(0);
                    // A null first button leaves the secondary button's previous visibility and
                    // text unchanged.
                    if (secondButton != null) {
                        secondaryButton.setVisibility(View.VISIBLE);
                        secondaryButton.setText(rechargeData.getButton().get(0).getText());
                        secondaryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (secondButton != null) {
                                    // The secondary button never places an order; it only hands
                                    // its tag to ConfigResponseParser.
                                    ConfigResponseParser.handleTag(secondButton.getTag(), v.getContext());
                                }
                            }
                        });
                    }
                } else {
                    bindPayButton(rechargeData.getButton().get(0));
                    secondaryButton.setVisibility(View.GONE);
                }
            }

            // Empty bottom tips hide the view; otherwise the text is handed to FaceGifHelper to
            // render into bottomTipsText.
            if (StringUtils2.isNotEmpty(rechargeData.getRecharge_tips_bottom())) {
                if (tipsPopupView == null) {
                    tipsPopupView = new FaceGifHelper(getContext());
                    tipsPopupView.setAnimated(false);
                    tipsPopupView.startThread();
                }
                bottomTipsText.setVisibility(View.VISIBLE);
                if (tipsPopupView != null) {
                    tipsPopupView.showFace(bottomTipsText, rechargeData.getRecharge_tips_bottom());
                }
                // The font size comes from the data as text and is parsed with 10 as the default
                // argument, then applied in dip units.
                int fontSize = StringUtil2.parseIntOrDefault(rechargeData.getRecharge_tips_bottom_font_size(), 10);
                bottomTipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            } else {
                bottomTipsText.setVisibility(View.GONE);
            }
        }
    }

    private void setupPayAdapter() {
        // The adapter wraps adapterItems by reference, which is why refreshContent edits that list
        // and then calls notifyDataSetChanged.
        multiTypeAdapter = new MultiTypeAdapter(adapterItems);

        PayDataBinder payBinder = new PayDataBinder();
        // The arrow in the product block opens its URL through ConfigResponseParser.
        payBinder.setArrowListener(url -> ConfigResponseParser.handleTag(url, getActivity()));
        // When the user picks another product, its reduction texts replace those on the Alipay and
        // WeChat entries before the whole list is refreshed, keeping the payment rows in step with
        // the selection.
        payBinder.setSelectListener(item -> {
            if (item != null) {
                if (rechargeData.getPay_list().getAlipay() != null) {
                    rechargeData.getPay_list().getAlipay().setImmediate_reduction(item.getAli_reduce_text());
                }
                if (rechargeData.getPay_list().getWxpay() != null) {
                    rechargeData.getPay_list().getWxpay().setImmediate_reduction(item.getWxReduceText());
                }
            }
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyDataSetChanged();
            }
        });
        // Each item class gets its own binder; adapterItems may only hold classes registered here.
        multiTypeAdapter.register(PayDataBean.class, payBinder);
        multiTypeAdapter.register(RechargePayTypeBean.class, new CommonRechargePayTypeBinder());
        multiTypeAdapter.register(SpaceBean.class, new CommonSpaceBinder());

        RechargePayTypeVerBinder verBinder = new RechargePayTypeVerBinder();
        // The vertical binder reports the chosen method, which is stored on payTypeVerBean for the
        // pay click to read.
        verBinder.setPayMethodListener(method -> {
            payTypeVerBean.setSelected_pay(method);
            multiTypeAdapter.notifyDataSetChanged();
        });
        multiTypeAdapter.register(RechargePayTypeVerBean.class, verBinder);

        // One column with 8 dp spacing horizontally and vertically between payment items.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(
                1, DensityUtils.dip2px(ApplicationBase.instance, 8),
                DensityUtils.dip2px(ApplicationBase.instance, 8), false, false);
        payTypeRecycler.addItemDecoration(decoration);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        payTypeRecycler.setLayoutManager(layoutManager);
        payTypeRecycler.setAdapter(multiTypeAdapter);
    }

    private void setupTopTipsAdapter() {
        // Top images are shown three per row with 7 dp spacing.
        topTipsAdapter = new RechargeTopTipsAdapter(topImages);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        ItemDecorationAlbumColumns decoration = new ItemDecorationAlbumColumns(
                DensityUtils.dip2px(ApplicationBase.instance, 7), 3);
        topTipsRecycler.addItemDecoration(decoration);
        topTipsRecycler.setLayoutManager(layoutManager);
        topTipsRecycler.setAdapter(topTipsAdapter);
    }

    final void handlePayResult(String productId, BaseBean baseBean) {
        // The product id is recorded as pending before the result is inspected; a result that is
        // not an OrderBean clears it to an empty string.
        RechargeManager.getInstance().setPendingProductId(productId);
        if (baseBean instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) baseBean;
            // A non-zero errno first offers the result string to handleCommonTagResponse; only
            // when it is empty or not handled is the content shown as a toast.
            if (orderBean.getErrno() != 0) {
                if (StringUtils2.isNotEmpty(orderBean.getResult()) && CommonUtils.handleCommonTagResponse(orderBean.getResult())) {
                    
                } else {
                    ToastUtils.showToast(orderBean.getContent());
                }
            } else {
                // OrderPopupHelper may intercept the order; if it returns true, the method returns
                // here without closing the loading dialog, and handleOrderResult runs later from
                // the callback when it supplies an OrderBean.
                boolean popupHandled = OrderPopupHelper.interceptOrder(
                        getContext(),
                        (OrderBean) baseBean,
                        new TaskCallback() {
                            @Override
                            public void callback(int status, Object data) {
                                if (data instanceof OrderBean) {
                                    OrderBean finalBean = (OrderBean) data;
                                    handleOrderResult(finalBean, productId);
                                }
                            }
                        });
                if (popupHandled) {
                    return;
                }
                handleOrderResult(orderBean, productId);
            }
        } else {
            RechargeManager.getInstance().setPendingProductId("");
        }
        try {
           // Reached for errors, for non-order results and after a direct handleOrderResult call.
           dismissLoading();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //----------------------------------------------------------------------------------
    // Configuration setters
    //----------------------------------------------------------------------------------

    public void setCancelableOnBack(boolean cancelable) {
        // Read by the back-key listener created in onCreateDialog.
        this.cancelableOnBack = cancelable;
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        // Applied only when onCreateDialog builds the dialog, so later calls do not change an
        // existing dialog.
        this.cancelableOnTouchOutside = cancelable;
    }

    public void setDismissCallback(BaseDialog.OnDialogResultListener callback) {
        this.dismissCallback = callback;
    }

    public void setAltStyle(boolean altStyle) {
        this.altStyle = altStyle;
    }

    public void setRechargeData(RechargeData rechargeData) {
        // The argument must not be null, since its popup type is read at once; for example type 1
        // selects the new style and any other value the old one.
        this.rechargeData = rechargeData;
        // Determine popup style based on incoming data
        this.newPopupStyle = rechargeData.getNew_charge_popup_type() == 1;
    }

    public void setPopupId(String id) {
        this.popupId = id;
    }

    public void showSecureLoading() {
        try {
            // Closing any earlier loading dialog first keeps at most one in loadingDialog.
            dismissLoading();
            // No loading dialog is created once the activity is gone or finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingDialog = new CustomizecLoadingProgress(getActivity());
                loadingDialog.showIconOnly();
                loadingDialog.showWithMessageAndCancelable("免密支付中…", true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int showInTransaction(FragmentTransaction transaction, String tag) {
        try {
            // The badge is increased before show, so it is counted even if show throws; the
            // exception is swallowed and 0 is returned in every case.
            RechargeManager.getInstance().increasePaymentBadge();
            show(transaction, tag);
        } catch (Exception ex) {
            
        }
        return 0;
    }

    @Override
    public void dismiss() {
        try {
            // dismissAllowingStateLoss does not throw when the host state is already saved; any
            // other exception is logged and the listener and host side effects still run.
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (dismissCallback != null) {
            // Each dismissal reports 0; this class also dismisses on successful payment, on the
            // event in onMessageEvent and when onCreateView finds no data, so the listener and
            // host effects run in all those cases.
            dismissCallback.onResult(0);
        }
        // Side effects depend on the host. When a host flag is non-zero, it is reset to 0 instead
        // of acting, so that one dismissal consumes the flag. For example, VideoChatActivity with
        // rechargeFrom 1 just becomes 0 and the call is not hung up.
        if (getActivity() != null) {
            // A CommonDialogActivity host is finished with the dialog.
            if (getActivity() instanceof CommonDialogActivity) {
                getActivity().finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {
                if (((RTCStreamingActivity) getActivity()).pendingState == 0) {
                    ((RTCStreamingActivity) getActivity()).endCallIfOutgoing();
                } else {
                    ((RTCStreamingActivity) getActivity()).pendingState = 0;
                }
            } else if (getActivity() instanceof VideoChatActivity) {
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
            } else if (getActivity() instanceof VideoDatingMatchActivity) {
                ((VideoDatingMatchActivity) getActivity()).finishMatch();
            } else if (getActivity() instanceof AudioChatActivity) {
                // chargeSource 0 finishes the audio chat activity; otherwise the flag is reset as
                // described above.
                if (((AudioChatActivity) getActivity()).chargeSource == 0) {
                    getActivity().finish();
                } else {
                    ((AudioChatActivity) getActivity()).chargeSource = 0;
                }
            } else if (getActivity() instanceof FitDegreeActivity &&
                    ((FitDegreeActivity) getActivity()).errorFlag == 1) {
                // FitDegreeActivity is finished only when its errorFlag is 1; any other value
                // leaves it untouched.
                getActivity().finish();
            }
        }
    }

    /**
     * 关闭Loading
     */
    protected void dismissLoading() {
        // When the activity is missing or finishing, the loading dialog is neither closed nor
        // cleared from the field.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        try {
            if (null != loadingDialog) {
                // If dismiss throws, the field keeps the old dialog, because the assignment below
                // is skipped.
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    //----------------------------------------------------------------------------------
    // Lifecycle methods
    //----------------------------------------------------------------------------------

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both managers are switched here and switched back in onDetach, so the suppression lasts
        // exactly while this fragment is attached.
        RecentMsgTopManager.getInstance().setSuppressed(true);
        HeartInfoManager.getInstance().setIgnoreSignal(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and unregistration in onDestroy use the same annotation check, so they stay
        // paired.
        if (RechargeFragmentDialogCommon.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (null == activity) {
            // Without an attached activity, the dialog is built on the top activity held by
            // ActivityStack.
            activity = ActivityStack.getInstance().getTopActivityRef().get();
        }
        Dialog dialog = new Dialog(activity, 2131952244);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // Returning true consumes the back key so the dialog stays open when cancelableOnBack is
        // false; returning false leaves normal back handling, which cancels the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !cancelableOnBack;
            }
            return false;
        });
        if (dialog.getWindow() != null) {
            // The window feature is requested here, before the fragment sets the dialog's content
            // view, since requesting it after content is added throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated even when data is missing, so a view can always be returned.
        rootView = inflater.inflate(2131493910, container, false);
        // Without data the dialog dismisses at once and initView is skipped, leaving the view
        // fields null.
        if (rechargeData == null) {
            dismiss();
            return rootView;
        }
        initView(rootView);
        refreshContent();
        // The fetch starts after local content is shown, so fetched data replaces it when it
        // arrives.
        loadPopupData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops delivery of a pending Alipay result to this fragment after it is
        // destroyed.
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
        if (RechargeFragmentDialogCommon.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        // Only present if bottom tips were ever shown; its caches are cleared and its thread
        // stopped.
        if (tipsPopupView != null) {
            tipsPopupView.clearCaches();
            tipsPopupView.stopThread();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the suppression set in onAttach.
        RecentMsgTopManager.getInstance().setSuppressed(false);
        HeartInfoManager.getInstance().setIgnoreSignal(false);
    }

    //----------------------------------------------------------------------------------
    // EventBus handling
    //----------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // This is the only event code the dialog reacts to; any exception from dismiss is ignored.
        if ("EVENT_CODE_0109".equals(message.getCode())) {
            try {
                dismiss();
            } catch (Exception ignore) {

            }
        }
    }

    //----------------------------------------------------------------------------------
    // Show dialog
    //----------------------------------------------------------------------------------

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs on every start, after the dialog window exists: the window spans the full
            // width, wraps its height, has a transparent background and sits at the bottom of the
            // screen.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(2131952296);
            }
        }
    }
}
