/*
 * Shows a two-person invitation letter page with avatars, nicknames, up to two location lines, a
 * title and descriptions, and one or two action buttons. onCreate reads a request key and an
 * optional JSON payload from the intent, binds the views, creates a MarryPresenter and, if the
 * payload is present, parses it and draws it at once through showInvitationLetter. That same
 * method is the InvitationLetterView callback, so reloads started by onMarryEventCode014 or by the
 * "marry_EVENT_CODE_006" event call presenter.loadInvitationLetter(paramKey) and redraw the page
 * in place. Buttons keep their action string in the view tag, and avatars and nicknames keep each
 * user's click tag; on a click, both are handed to ConfigResponseParser.handleClickTag.
 */
package com.obdario.marry.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.bean.MarryInviteButtonBean;
import com.obdario.marry.bean.MarryInviteSceneBean;
import com.obdario.marry.bean.MarryInviteUserInfo;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryInvitationLetterResult;
import com.obdario.marry.contract.InvitationLetterView;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.MarryPresenter;
import com.obdario.marry.view.BaseMarryActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class MarryInvitationVipActivity extends BaseMarryActivity implements InvitationLetterView, View.OnClickListener {
    /**
     * Assigned only in setPresenter. The reload paths use it without a null check, while onDestroy
     * checks it.
     */
    private MarryContract presenter;
    /** 请求参数 */
    private String paramKey;
    private ImageView leftAvatar, rightAvatar;
    private ImageView leftAvatarBg,rightAvatarBg;
    private ImageView leftLabelIcon,rightLabelIcon;
    private ImageView nicknameBg,heartIcon;
    private ImageView sceneIcon1,sceneIcon2,titleImage;
    private TextView leftNickname,rightNickname;
    private TextView contentDesc;
    private TextView sceneTitle1,sceneTitle2;
    private LinearLayout buttonLayout;
    private TextView leftButton,rightButton;
    private LinearLayout sceneLayout1,sceneLayout2;
    private TextView contentTitle;
    private TextView descText;
    private View divider;
    /**
     * Read from the "KEY_DATA" extra. When it is not empty, it gives the first render without a
     * network request.
     */
    private String dataJson;




    /**
     * Pulses rightButton by scaling both axes together through 1.0, 0.95, 1.0, 0.95, 1.0 over 1000
     * ms, which makes two 5% dips. When the set ends, it waits 500 ms and calls itself, so one
     * cycle lasts 1.5 s. Because the isFinishing check runs again on each call, the loop stops
     * only once the activity is finishing.
     */
    private void startPulseAnimation() {
        if (!this.isFinishing() && rightButton != null) {
            final ObjectAnimator scaleIn0 = ObjectAnimator.ofFloat(rightButton, "scaleX", 1.0f, 0.95f, 1.0f,0.95f,1.0f);
            final ObjectAnimator scaleIn1 = ObjectAnimator.ofFloat(rightButton, "scaleY", 1.0f, 0.95f, 1.0f,0.95f,1.0f);
            AnimatorSet scaleInUp = new AnimatorSet();
            scaleInUp.play(scaleIn0).with(scaleIn1);
            scaleInUp.setDuration(1000);
            scaleInUp.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A no-argument Handler binds to the current thread's Looper, so the restart
                    // is posted back to the thread that ran the animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPulseAnimation();
                        }
                    }, 500);
                }
            });
            scaleInUp.start();
        }
    }

    /**
     * 初始化对象
     */
    private void initData() {
        // The new instance is not stored here. The field is filled only when setPresenter is
        // called with a presenter.
        new MarryPresenter(this);
        // The letter is drawn right away only when the intent carried JSON. Otherwise the views
        // keep their layout defaults until a reload delivers data.
        if(StringUtils2.isNotEmpty(dataJson)){
            MarryInvitationLetterResult result = new GsonParser().parse(dataJson, MarryInvitationLetterResult.class);
            this.showInvitationLetter(result);
        }
    }

    /**
     * Must run before initData, because showInvitationLetter writes into every field bound here.
     * Both action buttons share this activity as their listener, and onClick tells them apart only
     * by tag.
     */
    private void initView() {
        leftAvatar = findViewById(R.id.iv_left_avatar);
        rightAvatar = findViewById(R.id.iv_right_avatar);
        leftAvatarBg = findViewById(R.id.iv_left_avatar_bg);
        rightAvatarBg = findViewById(R.id.iv_right_avatar_bg);
        leftLabelIcon = findViewById(R.id.iv_left_label);
        rightLabelIcon = findViewById(R.id.iv_right_label);
        leftNickname = findViewById(R.id.tv_left_nickname);
        rightNickname = findViewById(R.id.tv_right_nickname);
        contentDesc = findViewById(R.id.content_desc);
        sceneTitle1 = findViewById(R.id.scene_title_1);
        sceneTitle2 = findViewById(R.id.scene_title_2);
        sceneIcon1 = findViewById(R.id.scene_icon_1);
        sceneIcon2 = findViewById(R.id.scene_icon_2);
        titleImage = findViewById(R.id.iv_title);
        buttonLayout = findViewById(R.id.button_layout);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        nicknameBg = findViewById(R.id.iv_nickname_bg);
        heartIcon = findViewById(R.id.iv_heart_icon);
        sceneLayout1 = findViewById(R.id.ll_location_list1);
        sceneLayout2 = findViewById(R.id.ll_location_list2);
        contentTitle = findViewById(R.id.tv_content_title);
        divider = findViewById(R.id.bottom_line);
        descText = findViewById(R.id.desc);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

    }

    /**
     * Each section is redrawn only when its data is present, and the left and right users are
     * handled independently. Views a section does not touch keep whatever an earlier render or the
     * layout put there.
     */
    @Override
    public void showInvitationLetter(MarryInvitationLetterResult result) {
        if (result.getData() != null) {
            ImageLoader.getInstance().displayWithPlaceholder(this,result.getData().getTitle_url(),titleImage,0);
            if(result.getData().getUserinfo()!=null){
                MarryInviteUserInfo userinfo = result.getData().getUserinfo();
                MarryUserInfo leftInfo = userinfo.getLeft();
                if(leftInfo!=null){
                    ImageLoader.getInstance().displayUrlWithPlaceholder(this,leftInfo.getAvatar(),leftAvatar,0);
                    // The avatar and nickname of one side both run that user's click tag. An empty
                    // tag makes the click do nothing. A later render replaces these listeners with
                    // ones that capture the new user.
                    leftAvatar.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(leftInfo.getClick_tag())) {
                            ConfigResponseParser.handleClickTag(leftInfo.getClick_tag(), this);
                        }
                    });
                    leftNickname.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(leftInfo.getClick_tag())) {
                            ConfigResponseParser.handleClickTag(leftInfo.getClick_tag(), this);
                        }
                    });
                    ImageLoader.getInstance().displayUrlWithPlaceholder(this, leftInfo.getAvatar_bg(), leftAvatarBg, 0);
                    // When the label icon URL is empty, the icon is set to GONE so it takes no
                    // space next to the avatar.
                    if(StringUtils2.isNotEmpty(leftInfo.getLabel_icon())){
                        leftLabelIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayWithPlaceholder(this, leftInfo.getLabel_icon(), leftLabelIcon, 0);
                    }else{
                        leftLabelIcon.setVisibility(View.GONE);
                    }
                    leftNickname.setText(leftInfo.getNickname());
                }
                MarryUserInfo rightInfo = userinfo.getRight();
                if(rightInfo!=null){
                    ImageLoader.getInstance().displayUrlWithPlaceholder(this,rightInfo.getAvatar(),rightAvatar,0);
                    rightAvatar.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(rightInfo.getClick_tag())) {
                            ConfigResponseParser.handleClickTag(rightInfo.getClick_tag(), this);
                        }
                    });
                    rightNickname.setOnClickListener(v -> {
                        if (StringUtils2.isNotEmpty(rightInfo.getClick_tag())) {
                            ConfigResponseParser.handleClickTag(rightInfo.getClick_tag(), this);
                        }
                    });
                    ImageLoader.getInstance().displayUrlWithPlaceholder(this, rightInfo.getAvatar_bg(), rightAvatarBg, 0);
                    if(StringUtils2.isNotEmpty(rightInfo.getLabel_icon())){
                        rightLabelIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayWithPlaceholder(this, rightInfo.getLabel_icon(), rightLabelIcon, 0);
                    }else{
                        rightLabelIcon.setVisibility(View.GONE);
                    }
                    rightNickname.setText(rightInfo.getNickname());
                }

                ImageLoader.getInstance().displayWithPlaceholder(this,userinfo.getNickname_bg(),nicknameBg,0);
                ImageLoader.getInstance().displayWithPlaceholder(this, userinfo.getHeart_icon(), heartIcon, 0);
                // The whole nickname row, with its background and heart, is hidden only when both
                // TextViews are empty after this render. For example, left "A" with a null right
                // user still shows the row, and the right name keeps any earlier text.
                if(StringUtils2.isEmpty(leftNickname.getText().toString()) && StringUtils2.isEmpty(rightNickname.getText().toString())){
                    leftNickname.setVisibility(View.GONE);
                    rightNickname.setVisibility(View.GONE);
                    nicknameBg.setVisibility(View.GONE);
                    heartIcon.setVisibility(View.GONE);
                }else{
                    leftNickname.setVisibility(View.VISIBLE);
                    rightNickname.setVisibility(View.VISIBLE);
                    nicknameBg.setVisibility(View.VISIBLE);
                    heartIcon.setVisibility(View.VISIBLE);
                }

            }
            contentTitle.setText(StringUtils2.nullToEmpty(result.getData().getContent_title()));
            // With one location, only the first slot is filled and the second is hidden. With any
            // larger size, entries 0 and 1 fill the two slots and further entries are not shown.
            // Each line joins title and content with nothing in between, e.g. "Time:" + "Sat"
            // gives "Time:Sat".
            if(CollectionUtils.isNotEmpty(result.getData().getLocation_list())){
                List<MarryInviteSceneBean> sceneList = result.getData().getLocation_list();
                if(sceneList.size()==1){
                    sceneTitle1.setVisibility(View.VISIBLE);
                    sceneIcon1.setVisibility(View.VISIBLE);
                    sceneIcon2.setVisibility(View.GONE);
                    sceneTitle2.setVisibility(View.GONE);
                    sceneLayout2.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayWithPlaceholder(this, sceneList.get(0).getIcon(), sceneIcon1, 0);
                    sceneTitle1.setText(sceneList.get(0).getTitle()+sceneList.get(0).getContent());
                }else{
                    sceneTitle1.setVisibility(View.VISIBLE);
                    sceneIcon1.setVisibility(View.VISIBLE);
                    sceneIcon2.setVisibility(View.VISIBLE);
                    sceneTitle2.setVisibility(View.VISIBLE);
                    sceneLayout2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayWithPlaceholder(this, sceneList.get(0).getIcon(), sceneIcon1, 0);
                    ImageLoader.getInstance().displayWithPlaceholder(this, sceneList.get(1).getIcon(), sceneIcon2, 0);
                    sceneTitle1.setText(sceneList.get(0).getTitle()+sceneList.get(0).getContent());
                    sceneTitle2.setText(sceneList.get(1).getTitle()+sceneList.get(1).getContent());
                }

            }else{
                // An empty or missing list hides both titles and icons and the second row, but
                // sceneLayout1 is left as it is.
                sceneTitle1.setVisibility(View.GONE);
                sceneIcon1.setVisibility(View.GONE);
                sceneIcon2.setVisibility(View.GONE);
                sceneTitle2.setVisibility(View.GONE);
                sceneLayout2.setVisibility(View.GONE);
            }
            // One button puts entry 0 on rightButton alone, with 40 dp side margins. Two or more
            // put entry 0 on the left and entry 1 on the right, reset the margins to 0 and start
            // the pulse. The reset matters because the same rightButton may carry 40 dp from an
            // earlier single-button render.
            if(CollectionUtils.isNotEmpty(result.getData().getButton_list())){
                List<MarryInviteButtonBean> btnList = result.getData().getButton_list();
                buttonLayout.setVisibility(View.VISIBLE);
                if(btnList.size()==1){
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    // The tag holds the action string that onClick later dispatches.
                    rightButton.setTag(btnList.get(0).getTag());
                    rightButton.setText(btnList.get(0).getText());
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
                    layoutParams.leftMargin = DensityUtils.dip2px(ApplicationBase.instance, 40);
                    layoutParams.rightMargin = DensityUtils.dip2px(ApplicationBase.instance, 40);
                    rightButton.setLayoutParams(layoutParams);

                }else{
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setText(btnList.get(0).getText());
                    leftButton.setTag(btnList.get(0).getTag());
                    rightButton.setText(btnList.get(1).getText());
                    rightButton.setTag(btnList.get(1).getTag());
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin =0;
                    rightButton.setLayoutParams(layoutParams);
                    startPulseAnimation();
                }
            }else{
                buttonLayout.setVisibility(View.GONE);
            }
            // The description and the divider above it are always shown or hidden together.
            if (StringUtils2.isNotEmpty(result.getData().getContent_desc())) {
                contentDesc.setText(result.getData().getContent_desc());
                contentDesc.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                contentDesc.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            contentTitle.setText(result.getData().getContent_title());
            // The bottom description appears only when its text is not empty.
            if (StringUtils2.isNotEmpty(result.getData().getDesc_text())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(result.getData().getDesc_text());
            } else {
                descText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Re-requests the letter with the same key. The result comes back through showInvitationLetter
     * and redraws every section.
     */
    @Override
    protected void onMarryEventCode014() {
        super.onMarryEventCode014();
        presenter.loadInvitationLetter(paramKey);
    }

    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Request failures go to the base activity's shared error handling.
     */
    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    /**
     * Only String tags are dispatched. A button with a null or non-String tag does nothing.
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof String) {
            ConfigResponseParser.handleClickTag((String) obj, this);
        }
    }

    /**
     * The layout must be set before any findViewById. The extras must be read before initView and
     * initData, because initData renders from dataJson.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_invitation_vip);
        StatusBarUtils.setStatusBarColor(this, R.color.black_39, false);
        // Sizes the status_bar placeholder view so the content starts below the system bar.
        StatusBarUtils.setBarHeight(findViewById(R.id.status_bar));
        this.paramKey = getIntent().getStringExtra("key_params");
        this.dataJson = getIntent().getStringExtra("KEY_DATA");
        this.initView();
        this.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where setPresenter was never called.
        if (presenter != null) {
            presenter.release();
        }
    }
    /**
     * Runs on the main thread, so the reload can touch views. super is called first so the base
     * class handles the event before this class's own code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // A matching event reloads the letter with the same paramKey as onMarryEventCode014.
        if ("marry_EVENT_CODE_006".equals(event.getEventCode())) {
            presenter.loadInvitationLetter(paramKey);
        }

    }
}
