/*
 * Lets the user turn off password-free payment. The row is visible only while the per-user
 * preference "me_SETTING_AILI_SAFE_PAY_" holds "1", re-checked in onResume and on event
 * EVENT_CODE_0128. Tapping the row opens a confirmation dialog, and its cancel pick asks the
 * presenter to load the status. On success, showNobleStatus writes "0" to both safe-pay
 * preferences, broadcasts refreshSetConfig, hides the row and closes the screen. Both error
 * callbacks show the same failure toast.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.more.presenter.NoblePresenter;
import com.obdario.more.presenter.NobleStatusView;
import com.obdario.more.presenter.NoblePresenterImpl;
import com.obdario.view.BaseObdaRioActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class SafePayActivity extends BaseObdaRioActivity implements NobleStatusView, View.OnClickListener {

    private NoblePresenter presenter;

    private RelativeLayout safePayLayout;
    private ImageView safePayIcon;

    @Override
    public void setPresenter(NoblePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNobleStatus(BaseBean baseBean) {
        PreferenceManager2.getInstance().putString("me_SETTING_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0");
        PreferenceManager2.getInstance().putString("me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0");
        // Lets other screens listening for refreshSetConfig reload their settings after the
        // change.
        sendBroadcast(new Intent(BroadcastActions.refreshSetConfig));
        if (safePayLayout != null) {
            safePayLayout.setVisibility(View.GONE);
        }
        if (safePayIcon != null) {
            safePayIcon.setVisibility(View.GONE);
        }
        finish();
    }

    @Override
    public void showNobleError(NetResult errorMessage) {
        // Presenter-specific failure; its wording matches showError, so the user cannot tell the
        // two paths apart.
        Toast.makeText(this, "关闭失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(NetResult errorMessage) {
        Toast.makeText(this, "关闭失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        safePayLayout = (RelativeLayout) findViewById(R.id.safe_pay_layout);
        safePayIcon = (ImageView) findViewById(R.id.safe_pay_arrow);
        safePayLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.safe_pay_layout) {
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(SafePayActivity.this);
            dialog.setTitle("确定关闭免密支付吗");
            dialog.setPlainMessage("关闭后将不再享受免密支付服务");
            dialog.setCancelable(true);
            dialog.setButtonTexts("取消", "关闭", null);
            dialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object inputone, Object inputtwo) {
                    // Only the cancel pick sends the request. Any other pick does nothing here,
                    // and a null presenter also sends nothing.
                    if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                        if (presenter != null) {
                            presenter.loadNobleStatus();
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_safe_pay);
        initView();
        // The presenter is created after initView, and setPresenter must be called back from this
        // constructor for presenter to become non-null.
        new NoblePresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // 当用户退出Activity时，切断View与Presenter的连接，释放资源
            presenter.detachView();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getEventCode()) {
            // The flag is reread after refreshing the views. A missing value defaults to "0", so
            // the screen closes unless the flag is exactly "1".
            case "EVENT_CODE_0128":
                refreshSafePayState();
                String isAliPay = PreferenceManager2.getInstance().getString("me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0");
                if (!(StringUtils2.isNotEmpty(isAliPay) && "1".equals(isAliPay))){
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the flag each time the screen returns to the foreground, so a change made
        // elsewhere is reflected.
        refreshSafePayState();
    }

    /**
     * The row and arrow are shown only for "1"; any other value, including a missing one
     * (defaulting to "0"), hides both. The null checks let it run even before initView has found
     * the views.
     */
    private void refreshSafePayState() {
        String globalOnSafePay = PreferenceManager2.getInstance().getString("me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0");
        if (StringUtils2.isNotEmpty(globalOnSafePay) && "1".equals(globalOnSafePay)) {
            if (safePayLayout != null) {
                safePayLayout.setVisibility(View.VISIBLE);
            }
            if (safePayIcon != null) {
                safePayIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (safePayLayout != null) {
                safePayLayout.setVisibility(View.GONE);
            }
            if (safePayIcon != null) {
                safePayIcon.setVisibility(View.GONE);
            }
        }
    }
}
