/*
 * Shows the daily sign-in screen from sign info already held by SignDataManager: a grid of day
 * entries, a sign button, an optional second button and an optional countdown banner. onCreate
 * sets the layout, wires the views in initView, creates the presenter and then fills the screen in
 * showSignInfo, which also starts the countdown. A tap on the sign button shows a tip, opens a
 * configured link (with a loading dialog for video-ad links) or asks the presenter to sign. The
 * presenter answers through onSignSuccess or onSignError. EventBus messages can also start a sign,
 * close the screen or drop the loading dialog.
 */
package com.obdario.daily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.daily.data.CountDownInfoBean;
import com.obdario.daily.data.SignButtonBean;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignItemInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.daily.view.DailySignBinder;
import com.obdario.sign.data.SignDataManager;
import com.obdario.daily.sign.SignPresenter;
import com.obdario.daily.sign.SignPresenterImpl;
import com.obdario.daily.sign.SignView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;

@Route(
    path = "/app/DailySignLocalActivity"
)
@EventBusEnabled
public class DailySignLocalActivity extends BaseCommonActivity implements SignView, CountDownHelper.CountDownListener, View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * At most one dialog is held here, because showLoading dismisses the old one first and
     * dismissLoading clears the reference.
     */
    protected CustomizecLoadingProgress              loadingDialog;
    private MultiTypeAdapter           listAdapter;
    private View                       signButton;
    private ImageView                  closeButton;
    private TextView                   signNumText;
    private TextView                   firstButton;
    private ImageView                  iconImage;
    private TextView                   secondButton;
    private TextView                   countDownText;
    private ImageView                  countDownImage;
    /**
     * Replaced on each startCountDown call and cancelled in onDestroy, so only one timer feeds
     * onTick2.
     */
    private CountDownHelper            countDownTimer;
    private SignPresenter              presenter;
    /**
     * Set from the sign info. When it is null, a sign tap skips the tip and link checks and goes
     * straight to the presenter.
     */
    private SignButtonBean buttonInfo;
    private CountDownInfoBean countDownInfo;

    private Items   items        = new Items();
    /**
     * Twelve columns let a normal day take 3 spans (four per row) and the last day take 6 spans
     * (half a row).
     */
    private int     spanCount    = 12;
    /**
     * Default toast text for a sign tap while stored sign info reports is_sign "0". The first
     * button's own tips replace it when they are non-empty.
     */
    private String  tips         = "今天已经签到过了，明天再来吧~";
    private String  comeFrom     = "";

    /**
     * Null sign info closes the screen at once. A non-empty sign list is expected, since the last
     * entry is read by index.
     */
    private void showSignInfo(SignInfoResultBean signInfo) {
        if (signInfo == null) {
            finish();
            return;
        }
        signNumText.setText(signInfo.getSign_num());
        buttonInfo = signInfo.getButton_info();
        // is_sign "1" picks the active button background, and any other value picks the inactive
        // one.
        if ("1".equals(signInfo.getIs_sign())) {
            signButton.setBackgroundResource(R.drawable.daily_sign_can_bg);
        } else {
            signButton.setBackgroundResource(R.drawable.daily_sign_0_bg);
        }
        // The icon is hidden first, so it only shows when the first button carries an icon URL.
        iconImage.setVisibility(View.GONE);
        if (buttonInfo != null) {
            if (buttonInfo.getFirst() != null) {
                firstButton.setText(buttonInfo.getFirst().getButton_text());
                if (StringUtils2.isNotEmpty(buttonInfo.getFirst().getButton_text_icon())) {
                    iconImage.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.getInstance().displayUrlDefault(this, buttonInfo.getFirst().getButton_text_icon(), iconImage, 0);
                } else {
                    iconImage.setVisibility(View.GONE);
                }
            }
            if (buttonInfo.getSecond() != null) {
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setText(buttonInfo.getSecond().getButton_text());
            } else {
                secondButton.setVisibility(View.GONE);
            }
        }
        // Marking the last entry as view type 1 is what makes the span lookup give it half a row,
        // so this must happen before the items reach the adapter.
        SignItemInfoBean lastItem = signInfo.getSign_list().get(
            signInfo.getSign_list().size() - 1);
        lastItem.setViewType(1);
        items.addAll(signInfo.getSign_list());
        listAdapter.notifyDataSetChanged();

        // Passing null here hides the countdown image and text.
        startCountDown(signInfo.getCountdown_info());
    }

    private void openSignSuccess(SignSuccessResultBean data) {
        Intent intent = new Intent(this, SignSuccessActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void setPresenter(SignPresenter signPresenter) {
        presenter = signPresenter;
    }

    /**
     * Dismisses any previous dialog first, so a second call doesn't leave an earlier one showing
     * without a reference.
     */
    public void showLoading() {
        dismissLoading();
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        // Converts to whole seconds and drops the remainder, so 3,661,500 ms becomes 3661.
        String formatHmsShort = CountdownTimer.formatHmsShort(millisUntilFinished / 1000L);
        countDownText.setText(formatHmsShort);
    }

    @Override
    public void onSignError(NetResult result) {
        handleErrorAction(result);
    }

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        signNumText = findViewById(R.id.tvSignCount);
        firstButton = findViewById(R.id.tvSign);
        signButton = findViewById(R.id.llSign);
        secondButton = findViewById(R.id.tvGotoBuy);
        closeButton = findViewById(R.id.ivClose);
        countDownImage = findViewById(R.id.ivContentIcon);
        countDownText = findViewById(R.id.tvTime);
        iconImage = findViewById(R.id.tvSignTitle);
        // With seven days, the first four fill row one (4 x 3 spans), and the next two plus the
        // last day fill row two (3 + 3 + 6).
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last item spans half the row, the others a quarter
                if (((SignItemInfoBean) items.get(position)).getViewType() == 1) {
                    return spanCount / 2;
                }
                return spanCount / 4;
            }
        });
        recyclerView.setLayoutManager(manager);
        listAdapter = new MultiTypeAdapter(items);
        listAdapter.register(SignItemInfoBean.class, new DailySignBinder());
        recyclerView.setAdapter(listAdapter);
        // The spacing uses 4 columns to match the four normal days per row, with 7 dp gaps.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
            DensityUtils.dpToPx(this, 7), false, false));

        // The tip check comes before the link check, so a configured link is never opened while
        // stored sign info reports is_sign "0".
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInfo != null) {
                    if (buttonInfo.getFirst() != null && StringUtils2.isNotEmpty(buttonInfo.getFirst().getTips())) {
                        tips = buttonInfo.getFirst().getTips();
                    }
                    // Reads the shared SignDataManager copy at tap time, not the instance that was
                    // passed to showSignInfo.
                    if (SignDataManager.getInstance().getSignInfo() != null && "0".equals(SignDataManager.getInstance().getSignInfo().getIs_sign())) {
                        ToastUtils.show(tips);
                        return;
                    }
                    if (buttonInfo.getFirst() != null && StringUtils2.isNotEmpty(buttonInfo.getFirst().getTag())) {
                        // For video-ad links the audio room controller is asked first, and if it
                        // handles the action nothing opens. Otherwise the loading dialog shows
                        // until onPause, onResume or an EVENT_CODE_0122 message dismisses it.
                        if (StringUtils2.nullToEmpty(buttonInfo.getFirst().getTag()).startsWith("obdario://video_ad")) {
                            if(LiveAudioRoomController.getInstance().handleAction(DailySignLocalActivity.this,"normal_toast")){
                                return;
                            }
                            showLoading();
                        }
                        // Any non-empty tag is opened as a link instead of signing through the
                        // presenter.
                        ConfigResponseParser.openLink(buttonInfo.getFirst().getTag(), DailySignLocalActivity.this);
                        return;
                    }
                }

                // Reached when there is no button info, or when the first button has no tag.
                presenter.sign(comeFrom);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonInfo == null) {
                    return;
                }
                if (buttonInfo.getSecond() == null) {
                    return;
                }
                // Without a tag, the second button just closes the screen.
                if (StringUtils2.isEmpty(buttonInfo.getSecond().getTag())) {
                    finish();
                    return;
                }
                ConfigResponseParser.openLink(buttonInfo.getSecond().getTag(), DailySignLocalActivity.this);
            }
        });

        countDownText.setOnClickListener(this);
        countDownImage.setOnClickListener(this);

        ViewHelper.getInstance().applyTouchEffect(signButton);
    }

    /**
     * The ts value is treated as seconds and turned into milliseconds with a one-second tick. For
     * example, ts "90" gives a 90,000 ms timer that calls onTick2 about ninety times before
     * onFinish.
     */
    public void startCountDown(CountDownInfoBean countDownInfo) {
        this.countDownInfo = countDownInfo;
        if (this.countDownInfo != null) {
            countDownImage.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().displayDefault(this, this.countDownInfo.getImage(), countDownImage);
            // 把之前的倒计时关了
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // 倒计时时间（毫秒）
            countDownTimer = new CountDownHelper(
                    StringUtil2.parseLongOrZero(this.countDownInfo.getTs())
                            * 1000L, 1000L);
            // The listener is set before start, so the first tick reaches this screen.
            countDownTimer.setListener(this);
            countDownTimer.start();
        } else {
            countDownImage.setVisibility(View.GONE);
            countDownText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignSuccess(SignSuccessResultBean data) {
        // A null result leaves the screen open with no feedback.
        if (data == null) {
            return;
        }
        // The success screen is started before finishing, so it appears in place of this one.
        openSignSuccess(data);
        finish();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivContentIcon:
            case R.id.tvTime:
                // Guards against taps before startCountDown has stored any info.
                if (countDownInfo != null) {
                    ConfigResponseParser.openLink(countDownInfo.getTag(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // showSignInfo, which writes to those views and the adapter.
        setContentView(R.layout.activity_daily_sign_local);
        initView();
        // The instance isn't kept here. presenter is only filled through setPresenter, and sign
        // taps and dayly_001 events rely on it.
        new SignPresenterImpl(this);
        // Replaces the empty default, and is null when the extra is absent.
        comeFrom = getIntent().getStringExtra("key_come_from");
        showSignInfo(SignDataManager.getInstance().getSignInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onFinish() {
        // Hides the banner when the timer runs out. countDownInfo is kept, but the hidden views
        // take no taps.
        countDownImage.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // dayly_001 carries the tapped day entry. If is_sign is "0" and sign_status is "0", or if
        // sign_status is "1", its tip is shown. Any other combination, such as is_sign "1" with
        // sign_status "0", asks the presenter to sign.
        if ("dayly_001".equals(eventMessage.getEventCode())) {
            SignItemInfoBean signItemInfoBean = (SignItemInfoBean)eventMessage.getData();
            if ("0".equals(signItemInfoBean.getIs_sign()) && "0".equals(signItemInfoBean.getSign_status())){
                ToastUtils.show(signItemInfoBean.getTips());
            }else {
                if ("1".equals(signItemInfoBean.getSign_status())){
                    ToastUtils.show(signItemInfoBean.getTips());
                }else {
                    presenter.sign(comeFrom);
                }
            }
        }else if ("dayly_002".equals(eventMessage.getEventCode())){
            finish();
        }else if("EVENT_CODE_0122".equals(eventMessage.getEventCode())){
            dismissLoading();
        }
    }

    /** * 主动关闭Loading dialog */
    protected void dismissLoading() {
        // Skipped while finishing, which leaves the reference in place. Any exception from dismiss
        // is swallowed.
        if (isFinishing()) {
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

    @Override
    protected void onPause() {
        super.onPause();
        // Both pause and resume drop the dialog, so a loading dialog shown before opening a
        // video-ad link doesn't outlive the switch to another screen or the return from it.
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissLoading();
    }
}
