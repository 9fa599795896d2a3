/*
 * Shows a popup for one lock between the current user and a target user. bindPopup, or setData
 * after parsing JSON, fills the images, texts and avatars from a CpLockPopupBean, and shows a
 * payment area when the lock's status is not "1". The payment options come either from the bean's
 * detail_list or from LockDetailTask. They are cached in detailList and copied into payItems,
 * which backs a grid adapter where a tap marks one item selected. Paying takes the selected item,
 * may first ask for confirmation through CommonConfirmDialog, checks the locally stored gold
 * balance and then runs TripleBaseTask. On success it calls the SuccessListener and dismisses.
 * bindPopup has to run before the detail or pay buttons are used, because those paths read
 * popupBean and targetUserId.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.cp.adapter.CpLockPayAdapter;
import com.obdario.cp.bean.CpLockDetailDataBean;
import com.obdario.cp.bean.CpLockPopupBean;
import com.obdario.cp.bean.UserinfoBean;
import com.obdario.cp.bean.result.CpLockDetailResult;
import com.obdario.cp.task.LockDetailTask;
import com.obdario.cp.task.TripleBaseTask;

import java.util.ArrayList;
import java.util.List;

public class CpLockInfoDialog extends BaseDialog {
    private RensaVioSVGAImageView lockSvgaView;
    private ImageView bgImage;
    private ImageView myAvatar;
    private ImageView toAvatar;
    private ImageView closeButton;
    private ImageView lockImage;
    private ImageView middleImage;
    private TextView titleText;
    private TextView descText;
    private TextView tipsText;
    private TextView detailButton;
    private TextView payButton;
    private TextView subscriptText;
    private View payArea;
    private View dismissArea;

    private RecyclerView payList;
    private CpLockPayAdapter payAdapter;
    /**
     * The same list object is handed to CpLockPayAdapter, so it is cleared and refilled in place
     * and never reassigned; reassigning it would leave the adapter showing a stale list.
     */
    private List<CpLockDetailDataBean> payItems = new ArrayList<>();

    private CpLockPopupBean popupBean;
    private String targetUserId;
    /**
     * Stays null until options arrive from the popup bean or from LockDetailTask. Non-null means
     * the options are loaded: loadDetails then skips a new request, and submitPayment refuses to
     * run while it is still null.
     */
    private List<CpLockDetailDataBean> detailList;

    private SuccessListener successListener;
    private View panelView;

    private View dotView;

    /**
     * Called after the lock request succeeds, right before the dialog dismisses itself.
     */
    public interface SuccessListener {
        void onSuccess();
    }

    public CpLockInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent; onCreate attaches it with an explicit width and height.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_lock_info, null);
        initViews();
    }

    private void initViews() {
        bgImage = contentView.findViewById(R.id.image_bg);
        myAvatar = contentView.findViewById(R.id.iv_my_avatar);
        toAvatar = contentView.findViewById(R.id.iv_to_avatar);
        middleImage = contentView.findViewById(R.id.iv_middle);
        closeButton = contentView.findViewById(R.id.iv_close);
        lockImage = contentView.findViewById(R.id.iv_image);
        titleText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        descText = contentView.findViewById(R.id.tv_desc);
        tipsText = contentView.findViewById(R.id.tv_tips);
        detailButton = contentView.findViewById(R.id.tv_detail);
        payButton = contentView.findViewById(R.id.tv_pay);
        subscriptText = contentView.findViewById(R.id.tv_subscript);
        payArea = contentView.findViewById(R.id.rel_need_pay);
        dismissArea = contentView.findViewById(R.id.v_dismiss);
        dismissArea.setOnClickListener(v -> dismiss());
        closeButton.setOnClickListener(v -> dismiss());
        panelView = contentView.findViewById(R.id.rel_content);
        // The empty listener consumes taps on the content panel, so they are not passed on to a
        // view beneath it.
        panelView.setOnClickListener(v -> {
        });

        dotView = contentView.findViewById(R.id.iv_dot);

        payList = contentView.findViewById(R.id.rv_pay_time);
        lockSvgaView = contentView.findViewById(R.id.lock_svga_image_view);
        lockSvgaView.setInterceptDetachedFromWindow(true);

        // The detail button opens the payment list, fetching it first if detailList is still null.
        detailButton.setOnClickListener(v -> loadDetails(false));
        payButton.setOnClickListener(v -> submitPayment());
        ViewHelper.getInstance().applyTextStyle(subscriptText);
    }

    /**
     * Puts button_text followed by button_text_desc on the pay button and styles only the desc
     * part. For example, "Unlock" + "100" gives the text "Unlock100", with the span covering
     * characters 6 to 9. When the desc is null or empty, the plain button text is shown.
     */
    private void showButtonText(CpLockDetailDataBean item) {
        String buttonText = StringUtils2.nullToEmpty(item.getButton_text());
        String price = StringUtils2.nullToEmpty(item.getButton_text_desc());
        if (StringUtils2.isEmpty(price)) {
            payButton.setText(buttonText);
        } else {
            SpannableStringBuilder priceText = new SpannableStringBuilder(buttonText + price);
            priceText.setSpan(new TextAppearanceSpan(context, R.style.cpLockSize12Color), buttonText.length(), buttonText.length() + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payButton.setText(priceText);
        }
    }

    private void submitPayment() {
        // Repeated taps inside ClickUtils' fast-click window are ignored, so one tap cannot start
        // two requests.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (detailList == null || CollectionUtils.isEmpty(payItems)) {
            return;
        }
        CpLockDetailDataBean bean = null;
        // The option marked "1" is the one to pay for. The grid's click handler sets exactly one
        // item to "1". With no selected item, the method returns without doing anything.
        for (CpLockDetailDataBean item : payItems) {
            if ("1".equals(item.getSelected())) {
                bean = item;
            }
        }
        if (null == bean) {
            return;
        }

        // An effectively final copy is needed because bean is reassigned above and so cannot be
        // captured by the anonymous callback.
        CpLockDetailDataBean finalBean = bean;
        CpLockDetailDataBean.SubmitTipsBean tips = bean.getSubmit_tips();
        if (tips != null) {
            // The "don't ask again" value is stored per user id under this key. The key is passed
            // to the confirm dialog as its spKey, and the check below compares the stored value
            // with "1".
            String key = "cp_KEY_CP_LOCK_PAY_" + AppSession.getInstance().getUserId();
            String lockPayTip = PreferenceManager2.getInstance().getString(key, "");
            // The confirm dialog is skipped once the user chose not to be asked again
            if (!"1".equals(tips.getShow_unpopup()) || !"1".equals(lockPayTip)) {
                CommonConfirmBean commonConfirmBean = new CommonConfirmBean();
                commonConfirmBean.setContent(tips.getContent());
                commonConfirmBean.setCheckShow(tips.getShow_unpopup());
                commonConfirmBean.setCheckSelected(tips.getSelect_unpopup());
                commonConfirmBean.setCheckText(tips.getSelect_unpopup_text());
                commonConfirmBean.setSpKey(key);
                // Button texts and tags are copied only when the server sends at least two
                // buttons. Index 0 fills the left button and index 1 the right one.
                if (tips.getButton() != null && tips.getButton().size() >= 2) {
                    commonConfirmBean.setLeftBtn(tips.getButton().get(0).getText());
                    commonConfirmBean.setLeftBtnTag(tips.getButton().get(0).getTag());
                    commonConfirmBean.setRightBtn(tips.getButton().get(1).getText());
                    commonConfirmBean.setRightBtnTag(tips.getButton().get(1).getTag());
                }

                CommonConfirmDialog dialog = new CommonConfirmDialog(context);
                dialog.setCallbackListener(new ResultCallback() {
                    @Override
                    public void callback(int code, Object obj) {
                        // The tapped button's tag; it falls back to an empty string when obj is
                        // not a String, so the startsWith checks below never see null.
                        String fun = "";
                        if (obj instanceof String) {
                            fun = (String) obj;
                        }
                        if (code == 1) {
                            if (!fun.startsWith("obdario://tag_confirm")) {
                                ConfigResponseParser.handleUrl(fun, context);
                            } else {
                                requestLock(finalBean);
                            }
                            dialog.dismiss();
                        } else if (code == 2) {
                            if (!fun.startsWith("obdario://close")) {
                                ConfigResponseParser.handleUrl(fun, context);
                            }
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void callback(int code, Object resultStr, Object obj1, Object obj2) {

                    }
                });
                dialog.bindData(commonConfirmBean);
            } else {
                requestLock(bean);
            }
        } else {
            requestLock(bean);
        }
    }

    private void requestLock(CpLockDetailDataBean item) {
        // Blank or unparsable values count as 0, so an option with no gold price always reaches
        // the request. For example, a price of "100" against a stored "goldcoin" value of "80"
        // shows the not-enough prompt, and no request is sent.
        int needValue = StringUtil2.parseIntOrZero(item.getGold());
        int userGold = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", ""));
        if (needValue > 0 && userGold < needValue) {
            CommonUtils.showGoldNotEnough(context);
            return;
        }
        String location_id = popupBean.getLocation_id();
        new TripleBaseTask(new AsyncTaskCallback<BaseBean>() {

            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                ToastUtils.show(baseBean.getContent());
                if (successListener != null) {
                    successListener.onSuccess();
                }
                dismiss();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // Errors are reported only while this dialog is still showing. Code 619 is treated
                // as insufficient gold; any other error toasts the server's message.
                if (isShowing()) {
                    if (netResult.getCode() == 619) {
                        CommonUtils.showGoldNotEnough(context);
                    } else {
                        ToastUtils.show(netResult.getMessage());
                    }
                }
            }
        }, targetUserId, location_id, item.getId()).start();
    }

    /**
     * Switches the pay area from the detail button to the pay button, builds the grid the first
     * time, refreshes payItems from detailList, and labels the pay button from the preselected
     * option. It does nothing while detailList is null or empty.
     */
    private void showDetailList() {
        if (CollectionUtils.isEmpty(detailList)) {
            return;
        }
        payButton.setVisibility(View.VISIBLE);
        detailButton.setVisibility(View.GONE);
        if (payAdapter == null) {
            initPayList();
        }
        payItems.clear();
        payItems.addAll(detailList);
        payAdapter.notifyDataSetChanged();
        for (CpLockDetailDataBean dataBean : payItems) {
            if ("1".equals(dataBean.getSelected())) {
                showButtonText(dataBean);
            }
        }
    }

    /**
     * With isInit true, it only prefetches detailList; bindPopup does this when the bean carries
     * no options. With isInit false, from the detail button, it shows the list and reuses a cached
     * detailList instead of requesting again. On error detailList stays null, so the next tap
     * retries.
     */
    private void loadDetails(boolean isInit) {
        if (popupBean == null) {
            return;
        }
        if (!isInit && detailList != null) {
            showDetailList();
            return;
        }
        new LockDetailTask(new AsyncTaskCallback<CpLockDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpLockDetailResult baseBean) {
                if (baseBean != null && baseBean.getData() != null) {
                    // A null or data-less result keeps the previous detailList. If that is still
                    // empty, showDetailList returns early.
                    detailList = baseBean.getData();
                }
                if (!isInit) {
                    showDetailList();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, targetUserId, popupBean.getLocation_id()).start();
    }

    /**
     * Uses min(size, 3) columns: 2 options give 2 columns, and 5 options give 3 columns over two
     * rows. It runs once, only from showDetailList after the empty check, so there is at least one
     * column and the spacing decoration is added only once.
     */
    private void initPayList() {
        payList.setVisibility(View.VISIBLE);
        payAdapter = new CpLockPayAdapter(payItems);
        int col;
        if(detailList.size() < 3) {
            col = detailList.size();
        } else {
            col = 3;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, col);
        payList.addItemDecoration(new GridSpacingItemDecoration(col, DensityUtils.dp2px(ApplicationBase.instance, 23f), DensityUtils.dp2px(ApplicationBase.instance, 11f), true, true));
        payList.setLayoutManager(layoutManager);
        payList.setAdapter(payAdapter);
        payAdapter.setOnItemClickListener((adapter, view, position) -> {
            CpLockDetailDataBean selectBean = null;
            for(int i = 0; i < payItems.size(); i++){
                if(i == position) {
                    payItems.get(i).setSelected("1");
                    selectBean = payItems.get(i);
                }else {
                    payItems.get(i).setSelected("0");
                }
            }
            // Every row is rebound with the adapter's notifyPayload payload, a partial bind rather
            // than a full rebind, so all other rows show as deselected.
            adapter.notifyItemRangeChanged(0, payItems.size(), CpLockPayAdapter.notifyPayload);
            if(selectBean != null) {
                showButtonText(selectBean);
            }
        });
    }

    /**
     * A status of "1" hides the pay area and the dot and scales the middle image and the SVGA view
     * to 1.2. Any other status shows the pay area, labels the detail button with button_text,
     * loads the options and resets the scale to 1.0. A null item binds only the avatars, although
     * popupBean and targetUserId are still replaced.
     */
    public void bindPopup(CpLockPopupBean item, UserinfoBean userinfoBean, String targetId) {
        this.popupBean = item;
        this.targetUserId = targetId;
        if (item != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, item.getBg_img(), bgImage, 0);
            RensaVioImageLoader.getInstance().displayAnimatedSized(context, item.getImg_url(), lockImage, DensityUtils.dp2pxInt(ApplicationBase.instance, 20), 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, item.getMiddle_img(), middleImage, 0);
            middleImage.setVisibility(View.VISIBLE);
            // The SVGA view is shown while loading. On success the middle image turns INVISIBLE,
            // which keeps its layout space. On failure the middle image is shown again and the
            // SVGA view is removed.
            if(StringUtils2.isNotEmpty(item.getLock_svga())) {
                lockSvgaView.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(lockSvgaView.getContext(), item.getLock_svga(), lockSvgaView, new SvgaCacheManager.SvgaLoadCallback() {
                    @Override
                    public void onSuccess() {
                        middleImage.setVisibility(View.INVISIBLE);
                        lockSvgaView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError() {
                        middleImage.setVisibility(View.VISIBLE);
                        lockSvgaView.setVisibility(View.GONE);
                    }
                });
            } else {
                lockSvgaView.setVisibility(View.GONE);
            }
            titleText.setText(item.getName());
            descText.setText(item.getDesc());
            if (StringUtils2.isNotEmpty(item.getAdditional())) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(item.getAdditional());
            } else {
                tipsText.setVisibility(View.GONE);
            }
            subscriptText.setText(item.getSubscript());
            if ("1".equals(item.getStatus())) {
                payArea.setVisibility(View.GONE);
                dotView.setVisibility(View.GONE);
                middleImage.setScaleY(1.2f);
                middleImage.setScaleX(1.2f);

                lockSvgaView.setScaleY(1.2f);
                lockSvgaView.setScaleX(1.2f);
            } else {
                payArea.setVisibility(View.VISIBLE);
                dotView.setVisibility(View.VISIBLE);
                detailButton.setText(item.getButton_text());
                if (CollectionUtils.isNotEmpty(item.getDetail_list())) {
                    // Options that come with the popup skip the request and go straight to the pay
                    // button. Otherwise they are fetched in the background and shown when the
                    // detail button is tapped.
                    detailList = item.getDetail_list();
                    showDetailList();
                } else {
                    loadDetails(true);
                }
                middleImage.setScaleY(1.0f);
                middleImage.setScaleX(1.0f);

                lockSvgaView.setScaleY(1.0f);
                lockSvgaView.setScaleX(1.0f);
            }
        }
        if (userinfoBean != null) {
            if (userinfoBean.getMy() != null) {
                RensaVioImageLoader.getInstance().displayDefault(context, userinfoBean.getMy().getAvatar(), myAvatar);
            }
            if (userinfoBean.getTo() != null) {
                RensaVioImageLoader.getInstance().displayDefault(context, userinfoBean.getTo().getAvatar(), toAvatar);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content size comes from BaseDialog's resolveWidth and resolveHeight applied to the
        // stored screen dimensions.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }


    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * Binds a lock's popup given as the JSON text of a CpLockPopupBean (the pop_info of a lock in
     * the list). Text that does not parse binds no popup, only the avatars (see bindPopup).
     */
    public void setData(String popInfo, UserinfoBean userinfoBean, String targetId) {
        CpLockPopupBean item = null;
        if (StringUtils2.isNotEmpty(popInfo)) {
            try {
                item = new com.google.gson.Gson().fromJson(popInfo, CpLockPopupBean.class);
            } catch (com.google.gson.JsonParseException e) {
                item = null;
            }
        }
        bindPopup(item, userinfoBean, targetId);
    }

    /** setSuccessListener: called after the lock was unlocked. */
    public void setOnUnlockSuccessListener(SuccessListener successListener) {
        setSuccessListener(successListener);
    }
}
