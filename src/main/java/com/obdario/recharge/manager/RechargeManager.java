/*
 * Decides whether a recharge dialog is shown and which one, and keeps a per-user payment badge
 * count. A style string, read from preferences and lowered to "1" when the data it needs is
 * missing, picks one of two sources: a first-charge popup from the shared after-config, or a
 * normal popup stored as JSON in preferences. The show methods turn a server reply into one of
 * these dialog fragments. Payment callbacks update that stored data, save the after-config for the
 * user and publish the new gold balance. A pending product id, set before paying, makes the next
 * success call open the success page once.
 */
package com.obdario.recharge.manager;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.entity.PayCallBackDataBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MeTabRedPointHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.pay.model.RechargeData;
import com.obdario.pay.view.RechargeFragmentDialogCommon;

import org.json.JSONObject;

public class RechargeManager {

    public int pendingCount = 0;

    /** The hash code of the recharge page that started the current payment: only it handles the result. */
    public int payPageHashCode = 0;

    private String pendingProductId;

    /**
     * volatile, so the double-checked lazy creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile RechargeManager instance;


    private RechargeManager() {
    }

    public static RechargeManager getInstance() {
        if (instance == null) {
            synchronized (RechargeManager.class) {
                if (instance == null) {
                    instance = new RechargeManager();
                }
            }
        }
        return instance;
    }





    /**
     * The after-config flag picks the rule. "1" accepts a first style of "2" or "3", and "0"
     * accepts only a normal style of "2". Any other value, null included, gives false. For example
     * flag "1" with a stored first style of "3" and a popup present returns true.
     */
    public boolean isFirstChargeEnabled() {
        // 首充新商品逻辑
        if ("1".equals(ApplicationBase.getAfterBean().getFirst_new_charge())) {
            String recharge_style = resolveRechargeStyle(true);
            if ("2".equals(recharge_style) || "3".equals(recharge_style)) {
                return true;
            }
        } else if("0".equals(ApplicationBase.getAfterBean().getFirst_new_charge())) {
            String recharge_style = resolveRechargeStyle(false);
            if ("2".equals(recharge_style)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns true only when a fragment was shown. The first-charge path turns the config popup
     * into JSON and parses it back into a RechargeData, and shows only if that parse gives an
     * object. With isFirst set and a style other than "2" or "3", it returns false and does not
     * try the normal path.
     */
    public boolean showRechargeDialog(boolean isFirst,FragmentActivity activity,String newChargePopup, boolean isAlt , BaseDialog.OnDialogResultListener onDialogResultListener) {
        String recharge_style = resolveRechargeStyle(isFirst);
        if (isFirst && ("2".equals(recharge_style) || "3".equals(recharge_style))) {

            RechargeData firstChargePopUpBean = ApplicationBase.getAfterBean().getFirst_charge_new_popup();

            if (firstChargePopUpBean != null) {
                GsonParser gsonParser = new GsonParser();
                String firstChargePopUpBeanData = gsonParser.toJsonString(firstChargePopUpBean);

                RechargeData rechargeData = gsonParser.parse(firstChargePopUpBeanData, RechargeData.class);
                if (rechargeData != null) {
                    showRechargeDialogFragment(activity,rechargeData, newChargePopup, isAlt,onDialogResultListener);
                    return true;
                }
            }
        } else if(!isFirst){
            if ("2".equals(recharge_style)) {
                String rechargeDataStr = PreferenceManager2.getInstance().getString("pay_KEY_PAY_RECHARGE_NORMAL_DATA", "");
                if (StringUtils2.isNotEmpty(rechargeDataStr)) {
                    RechargeData rechargeData = new GsonParser().parse(rechargeDataStr, RechargeData.class);
                    if(rechargeData!=null){
                        showRechargeDialogFragment(activity,rechargeData, newChargePopup, isAlt,onDialogResultListener);
                        return true;
                    }
                }

            }
        }

        return false;
    }
    /**
     * 展示充值成功页面
     */
    public boolean openRechargeSuccess(Context context) {
        // Returns false only when the page was opened. The id is then cleared, so a second call
        // returns true. A null context keeps the pending id for a later call and returns true.
        if (!StringUtils2.isEmpty(pendingProductId)) {
            if (context != null) {
                Intent intent = new Intent(context, RechargeSuccActivity.class);
                intent.putExtra("KEY_PRODUCT_ID", pendingProductId);
                context.startActivity(intent);
                pendingProductId = "";
                return false;
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Zeroes the badge before asking the profile tab to refresh and posting the bus event.
     */
    public void onRechargeFinished() {
        clearPaymentBadge();
        ConfigResponseParser.refreshMeFragment();
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0106"));
    }


    public void setPendingProductId(String pendingProductId) {
        this.pendingProductId = pendingProductId;
    }


    /**
     * Skipped when the config switch is "0". Otherwise it stores the count plus one under a key
     * ending in the user id, so each account keeps its own count; a stored 2 becomes 3.
     */
    public void increasePaymentBadge(){
        if ("0".equals(ApplicationBase.getAfterBean().getMe_payment_badge())) {
            return;
        }
        int payBadge = getPaymentBadgeCount()+1;
        PreferenceManager2.getInstance().putInt("me_ME_NAV_RED_POINT_payment"+ AppSession.getInstance().getUserId(), payBadge);
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_013"));
        MeTabRedPointHelper.refreshRedPoint();
    }

    public int getBadgeCount() {
        return getPaymentBadgeCount();
    }

    /** 新充值弹窗（首充新商品）是否开启，同 isFirstChargeEnabled */
    public boolean isEnabled() {
        return isFirstChargeEnabled();
    }

    /**
     * Reports 0 while the switch is "0" but leaves the stored value as it is.
     */
    public int getPaymentBadgeCount(){
        if ("0".equals(ApplicationBase.getAfterBean().getMe_payment_badge())) {
            return 0;
        }
         return 	PreferenceManager2.getInstance().getInt("me_ME_NAV_RED_POINT_payment"+AppSession.getInstance().getUserId(), 0);
    }
    /**
     * Writes zero under the current user's key even when the switch is "0".
     */
    public void clearPaymentBadge() {
        PreferenceManager2.getInstance().putInt("me_ME_NAV_RED_POINT_payment" + AppSession.getInstance().getUserId(), 0);
    }

    /**
     * Returns the config flag only when the first style resolves to "2" or "3", and an empty
     * string otherwise.
     */
    public String getFirstNewCharge(){
        String recharge_style = resolveRechargeStyle(true);
        if ("2".equals(recharge_style)||"3".equals(recharge_style)) {
            return ApplicationBase.getAfterBean().getFirst_new_charge();
        }
        return "";
    }

    /**
     * On the first path, an empty stored style becomes "1", and "2" or "3" fall back to "1" when
     * the config has no popup. On the normal path, "2" falls back to "1" unless stored popup JSON
     * exists and parses. Other values are returned unchanged; a normal style of "4" stays "4".
     */
    private String resolveRechargeStyle(boolean isFirst) {
        if (isFirst) {
            String style = PreferenceManager2.getInstance().getString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", "1");
            if (!StringUtils2.isNotEmpty(style)) {
                return "1";
            }
            // 2 / 3 必须有创建对象
            if ("2".equals(style) || "3".equals(style)) {
                if (ApplicationBase.getAfterBean()
                        .getFirst_charge_new_popup() == null) {

                    return "1";
                }
            }
            return style;
        } else {
            String style = PreferenceManager2.getInstance().getString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", "1");

            if ("2".equals(style)) {
                String data = PreferenceManager2.getInstance().getString("pay_KEY_PAY_RECHARGE_NORMAL_DATA", "");
                if (!StringUtils2.isNotEmpty(data)){
                    return "1";
                }
                RechargeData rechargeData = new GsonParser().parse(data, RechargeData.class);
                if(rechargeData==null){
                    return "1";
                }
            }
            return style;
        }
    }

    /**
     * 展示新充值弹窗
     *
     * @param activity
     * @param response
     */
    public boolean showNewChargePopupFromJson(FragmentActivity activity, String response, boolean isFirstCharge, boolean isMsgCharge) {

        // Only the reply's new_charge_popup field is used, as the popup id. When it is absent, or
        // parsing throws, the method returns false. The first-charge path needs both the app-wide
        // switch and isFirstCharge; otherwise the normal path runs, and neither path falls back to
        // the other.
        if (activity == null || StringUtils2.isEmpty(response)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);

            String newChargePopup = jsonObject.optString("new_charge_popup");

            if (StringUtils2.isNotEmpty(newChargePopup)) {

                if (CommonUtils.isFirstChargePopupEnabled()
                        && isFirstCharge) {

                    return showRechargeDialog(true, activity,newChargePopup, isMsgCharge,null);
                } else{
                    return showRechargeDialog(false, activity,newChargePopup, isMsgCharge,null);

                }

            }
        } catch (Exception ignore) {

        }

        return false;

    }

    /**
     * 展示新充值弹窗
     * @param activity
     * @param response
     * @param newChargePopup
     */
    public boolean showChargePopup(FragmentActivity activity, String response, boolean isFirstCharge, boolean newChargePopup) {

        // Unlike showNewChargePopupFromJson, the whole response is passed as the popup id, and the
        // boolean newChargePopup parameter goes to showRechargeDialog as isAlt, selecting the
        // alternate style.
        if (activity == null || StringUtils2.isEmpty(response)) {
            return false;
        }
        try {
            if (StringUtils2.isNotEmpty(response)) {

                if (CommonUtils.isFirstChargePopupEnabled()
                        && isFirstCharge) {

                    return showRechargeDialog(true, activity,response, newChargePopup,null);
                } else{
                    return showRechargeDialog(false, activity,response, newChargePopup,null);
                }

            }
        } catch (Exception ignore) {

        }

        return false;

    }

    /**
     * A null rechargeData shows nothing. Back and outside touch are set not to cancel. The
     * listener, which may be null, is handed over for dismissal. The dialog is added through a new
     * fragment transaction tagged with its class name.
     */
    public void showRechargeDialogFragment(FragmentActivity activity,RechargeData rechargeData,String popupId,boolean isAlt, BaseDialog.OnDialogResultListener onDialogResultListener){

        if(rechargeData==null){
            return;
        }
        RechargeFragmentDialogCommon tipsDialogFragmentCommon = new RechargeFragmentDialogCommon();

        tipsDialogFragmentCommon .setCancelableOnBack(false);
        tipsDialogFragmentCommon .setCancelableOnTouchOutside(false);
        tipsDialogFragmentCommon .setRechargeData(rechargeData);
        tipsDialogFragmentCommon.setPopupId(popupId);
        tipsDialogFragmentCommon.setAltStyle(isAlt);

        tipsDialogFragmentCommon.setDismissCallback(onDialogResultListener);
        tipsDialogFragmentCommon.showInTransaction(
                activity.getSupportFragmentManager().beginTransaction(),RechargeFragmentDialogCommon.class.getName());
    }

    /**
     * Each part applies only when present. New normal-popup config replaces the stored JSON. A
     * first-charge popup or a non-empty flag updates the shared config, and if either did, the
     * whole config is turned into JSON and saved for the current user. A non-empty gold string
     * goes through parseIntOrZero before it is stored and broadcast, so "120" stays "120" and
     * "abc" becomes "0".
     */
    public void applyPayCallback(PayCallBackDataBean payCallBackDataBean) {
        if (payCallBackDataBean == null) {
            return;
        }
        if (payCallBackDataBean.getNew_popup_conf() != null) {
            PreferenceManager2.getInstance().putString(
                    "pay_KEY_PAY_RECHARGE_NORMAL_DATA",
                    new GsonParser()
                            .toJsonString(payCallBackDataBean.getNew_popup_conf()));
        }
        // 2. 判断 newCharge（只判空）
        boolean isNewCharge = false;
        if (payCallBackDataBean.getFirst_charge_new_popup() != null) {
            ApplicationBase.getAfterBean().setFirst_charge_new_popup(
                    payCallBackDataBean.getFirst_charge_new_popup());
            isNewCharge = true;
        }
        if (StringUtils2.isNotEmpty(payCallBackDataBean.getFirst_new_charge())) {
            ApplicationBase.getAfterBean().setFirst_new_charge(
                    payCallBackDataBean.getFirst_new_charge());
            isNewCharge = true;
        }
        // 4. 持久化 AfterConfigBean
        if (isNewCharge) {
            String afterJson = new GsonParser()
                    .toJsonString(ApplicationBase.getAfterBean());
            if (StringUtils2.isNotEmpty(afterJson)) {
                AfterConfigStore.forUser(AppSession.getInstance().getUserId()).save(afterJson);
            }
        }
        if (StringUtils2.isNotEmpty(payCallBackDataBean.getGold())) {
            PreferenceUtils.putString(
                    "goldcoin",
                    "" + StringUtil2.parseIntOrZero(payCallBackDataBean.getGold())
            );
            EventBus2.getInstance().sendEvent(new EventMessage<>(
                    "EVENT_CODE_0107",
                    "" + StringUtil2.parseIntOrZero(payCallBackDataBean.getGold())
            ));
        }
    }

    /** A recharge was paid: the same as onRechargeFinished. */
    public void onRechargeSuccess() {
        onRechargeFinished();
    }

    /**
     * Opens the recharge success page when a product is pending (openRechargeSuccess); true when no
     * page was opened, so the caller shows a success toast instead.
     */
    public boolean needShowSuccessTip(Context context) {
        return openRechargeSuccess(context);
    }
}
