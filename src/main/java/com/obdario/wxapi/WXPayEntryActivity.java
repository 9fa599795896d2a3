/*
 * Receives WeChat SDK callbacks for payments. onCreate and onNewIntent pass the launching intent
 * to the API, which then calls onResp. For pay responses, the origin stored in AppSession decides
 * where the result goes: an open recharge screen, an event bus event, a new activity or a toast.
 * Whatever the response, the origin is then reset to 0 and the activity closes.
 */
package com.obdario.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.view.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.obdario.control.util.ToastHelper;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.user.model.WechatAppConfig;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.android.sdk.common.toast.ToastUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	public IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, WechatAppConfig.APP_ID);

		// Must run after the API is built; this call is what leads to onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent matches the intent being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// 5: WeChat pay response; the pay origin decides where the result goes
		if (resp.getType() == 5) {
			// A result for origin 1 is dropped silently when no ChooseRechargeWayActivity instance
			// is set.
			if (AppSession.getInstance().getPayFrom() == 1) {
				if (ChooseRechargeWayActivity.instance != null)
					ChooseRechargeWayActivity.instance.onWxPayResult(resp.errCode);

			} else if (AppSession.getInstance().getPayFrom() == 2) {

                // Payment style "1" sends the error code as an event. Any other style opens
                // RechargeCoinsActivity with the code as the "errCode" extra.
                if ("1".equals(ApplicationBase.getAppConfig().getPayment_style())) {
                    EventBusHelper.getInstance().sendEvent( new EventMessage<Object>("me_EVENT_CODE_008", resp.errCode) );
				} else {
                    startActivity(new Intent(this, RechargeCoinsActivity.class).putExtra("errCode", resp.errCode));
                }

			} else if (AppSession.getInstance().getPayFrom() == 3) {
                EventBusHelper.getInstance().sendEvent( new EventMessage<Object>("EVENT_CODE_0081", resp.errCode) );
			} else if (AppSession.getInstance().getPayFrom() == 4) {
				// Error code 0 counts as success. Code -2 shows the failure text alone; any other
				// code is appended to it.
				if (resp.errCode == 0) {
					RechargeManager.getInstance().onRechargeSuccess();
                    EventBusHelper.getInstance().sendEvent( new EventMessage<Object>("EVENT_CODE_0109") );

					if (RechargeManager.getInstance().needShowSuccessTip(this)) {
						ToastUtils.show("充值成功");
					}
				} else if (resp.errCode == -2) {
					ToastUtils.show("充值失败，请稍后再试");
				} else {
					ToastUtils.show("充值失败，请稍后再试 " + resp.errCode);
				}
			} else {
				// Here the success toast comes before onRechargeSuccess, the reverse of origin 4,
				// and no event is sent.
				if (resp.errCode == 0) {
					ToastHelper.show("充值成功");
					RechargeManager.getInstance().onRechargeSuccess();
				} else if (resp.errCode == -2) {
					ToastUtils.show("充值失败，请稍后再试");
				} else {
					ToastUtils.show("充值失败，请稍后再试 " + resp.errCode);
				}
			}
		}

        // Runs for every response type, so a stale origin cannot route the next payment result.
        AppSession.getInstance().setPayFrom(0);
		
		finish();

	}
}
