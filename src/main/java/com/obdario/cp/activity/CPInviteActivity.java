/*
 * Shows the CP invitation page, first from a JSON snapshot cached under KEY_CP_INVITE and then
 * from fresh data the presenter loads using the config key taken from the intent. When
 * showFromInvite receives the fresh data, it stores that data as the new snapshot and binds it
 * again. Both paths go through bindData, which loads the section images, fills the two adapters
 * and sets up the two link buttons; each button's tag holds the URL that onClick opens. The title
 * bar fades from transparent to solid pink over the first 30dp of scrolling. The main button
 * pulses in a loop that starts 300ms after the views are set up.
 */
package com.obdario.cp.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.cp.adapter.CpInviteInteractAdapter;
import com.obdario.cp.adapter.CpInviteRulesAdapter;
import com.obdario.cp.bean.result.CpFromInviteResult;
import com.obdario.cp.presenter.CpFromInviteView;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.view.CpBaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class CPInviteActivity extends CpBaseActivity implements CpFromInviteView, View.OnClickListener {
    private TextView rightButtonText;
    private RelativeLayout rightButtonLayout;
    private NestedScrollView scrollView;
    private RecyclerView interactRecycler;
    private LinearLayout titleBarLayout;
    private CpInviteInteractAdapter interactAdapter;
    private ImageView myAvatarIv, toAvatarIv, topBgIv;
    private RecyclerView rulesRecycler;
    private ImageView playBgIv,playTitleIv;
    private ImageView rulesBgIv,rulesTitleIv;
    private ImageView buttonIv,titleIv;
    private TextView bottomTextTv;
    /**
     * Assigned only through setPresenter; onDestroy detaches it when set.
     */
    private CpPresenter presenter;
    /**
     * Read from the KEY_INTENT_CFG extra and passed unchanged to loadFromInvite; it is null when
     * the extra is absent.
     */
    private String cfgKey;
    private CpInviteRulesAdapter rulesAdapter;
    /**
     * Created in initData before loadCache, which needs it to parse the cached snapshot;
     * showFromInvite reuses it to serialize fresh data.
     */
    private GsonParser gsonHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_invite);
        dialogCheckEnabled = false;
        StatusBarUtils.setStatusBarColor(this, R.color.color_FF46A6, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.view_status_bar));
        // initView must run before initData, because initData binds the adapters to the recyclers
        // found in initView and loadCache may bind data to views at once.
        cfgKey = getIntent().getStringExtra("KEY_INTENT_CFG");
        initView();
        initData();
        SvgaCacheManager.getInstance().preloadCp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
        }
    }

    private void initData() {
        // The presenter field is filled through setPresenter, not by this statement, and the
        // loadFromInvite call at the end of this method uses it, so it must be set by the time
        // this line finishes.
        new CpPresenterImpl2(this);
        gsonHelper = new GsonParser();
        interactAdapter = new CpInviteInteractAdapter(R.layout.item_cp_invite_interact, new ArrayList<>());
        // Both adapters start with empty lists; cached or fetched content later replaces them
        // through setNewData.
        interactAdapter.bindToRecyclerView(interactRecycler);
        rulesAdapter = new CpInviteRulesAdapter(R.layout.item_cp_invite_rules, new ArrayList<>());
        rulesAdapter.bindToRecyclerView(rulesRecycler);
        // Binding the cached snapshot before the request lets content appear while the request is
        // still running.
        loadCache();
        presenter.loadFromInvite(cfgKey);
    }

    private void initView() {
        scrollView = findViewById(R.id.sv_root);
        interactRecycler = findViewById(R.id.rv_interact_game);
        titleBarLayout = findViewById(R.id.ll_title_bar);
        interactRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Horizontal gap per side is 3.5dp, so two neighbouring cells are 7dp apart.
        int itemSpacing = DensityUtils.dpToPx(this, 3.5f);
        int topSpacing = DensityUtils.dpToPxInt(this, 12);
        interactRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);

                // Even positions sit in the left column of the 2-span grid, so they get spacing
                // only on the right; odd positions get it only on the left. For example, position
                // 4 gets right = 3.5dp and left = 0, which keeps the outer edges flush. Every item
                // also gets 12dp above it.
                if (position % 2 == 0) {
                    outRect.right = itemSpacing;
                    outRect.left = 0;
                } else {
                    outRect.right = 0;
                    outRect.left = itemSpacing;
                }
                outRect.top = topSpacing;
            }
        });
        myAvatarIv = findViewById(R.id.me_avatar_iv);
        toAvatarIv = findViewById(R.id.user_avatar_iv);
        topBgIv = findViewById(R.id.top_bg_iv);
        rulesRecycler = findViewById(R.id.rv_gp_rules);
        rulesRecycler.setLayoutManager(new LinearLayoutManager(this));
        playBgIv = findViewById(R.id.layout_interact_game_iv);
        playTitleIv = findViewById(R.id.iv_gp_invite);
        bottomTextTv = findViewById(R.id.invite_bottom_text);
        rulesBgIv = findViewById(R.id.layout_rules_iv);
        rulesTitleIv = findViewById(R.id.iv_gp_rules);
        titleIv = findViewById(R.id.tv_title);
        rightButtonLayout = findViewById(R.id.layoutRight);
        rightButtonText = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_right);
        buttonIv = findViewById(R.id.btn_iv);
        rightButtonLayout.setOnClickListener(this);
        findViewById(R.id.layoutBack).setOnClickListener(this);
        buttonIv.setOnClickListener(this);
        int startShowHeight = DensityUtils.dpToPxInt(this, 30);
        // View.setOnScrollChangeListener needs API 23, so older devices skip the fade and show the
        // bar fully opaque from the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Alpha grows linearly with scrollY up to startShowHeight. For example, with a
                    // 90px threshold and scrollY 45, percentage is 0.5 and alpha is (int)127.5 =
                    // 127; from 90px on, the bar stays at 255.
                    if (scrollY <= 0) {
                            titleBarLayout.setBackgroundColor(Color.argb(0, 255, 70, 166));
                    }else if (scrollY < startShowHeight) {
                        float percentage = scrollY / (float) startShowHeight;
                        titleBarLayout.setBackgroundColor(Color.argb((int) (percentage * 255), 255, 70, 166));
                    } else {
                        titleBarLayout.setBackgroundColor(Color.argb(255, 255, 70, 166));
                    }
                }
            });
        } else {
            titleBarLayout.setBackgroundColor(Color.argb(255, 255, 70, 166));
        }
        // The pulse begins 300ms after the views are set up and then restarts itself from its end
        // listener.
        buttonIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                startButtonAnimation();
            }
        }, 300);
    }

    private void loadCache() {
        String cpInviteStr = AppCacheDao.getInstance().getJsonByKey("KEY_CP_INVITE");
        // Blank or missing cache skips binding entirely; a parse that yields null is ignored by
        // bindData.
        if (StringUtil2.isNotBlank(cpInviteStr)) {
            CpFromInviteResult.DataBean dataBean = gsonHelper.parse(cpInviteStr, CpFromInviteResult.DataBean.class);
            bindData(dataBean);
        }
    }

    /**
     * Each section is optional. A missing section leaves its views as they were, except the two
     * buttons, which are hidden when their data is absent. Avatars are not set here, so a cached
     * snapshot alone shows no avatars.
     */
    private void bindData(CpFromInviteResult.DataBean dataBean) {
        if (dataBean == null) return;
        if (dataBean.getCp_play_desc() != null) {
            CpFromInviteResult.PlayDescBean descBean = dataBean.getCp_play_desc();
            // setNewData replaces the whole list rather than appending to it.
            interactAdapter.setNewData(descBean.getDesc_list());
            if (StringUtils2.isNotEmpty(descBean.getBg())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(CPInviteActivity.this, descBean.getBg(), playBgIv, 0);
            }
            if(StringUtils2.isNotEmpty(descBean.getTitle())){
                RensaVioImageLoader.getInstance().displayWithPlaceholder(CPInviteActivity.this, descBean.getTitle(), playTitleIv, 0);
            }
            // Bottom text is rendered as HTML, and a null value becomes empty text.
            bottomTextTv.setText(Html.fromHtml(StringUtils2.nullToEmpty(descBean.getBottom_text())));
        }
        if (dataBean.getCp_rule_desc() != null) {
            CpFromInviteResult.RuleDescBean descBean = dataBean.getCp_rule_desc();
            rulesAdapter.setNewData(descBean.getDesc_list());
            if (StringUtils2.isNotEmpty(descBean.getBg())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(CPInviteActivity.this, descBean.getBg(), rulesBgIv, 0);
            }
            if(StringUtils2.isNotEmpty(descBean.getTitle())){
                RensaVioImageLoader.getInstance().displayWithPlaceholder(CPInviteActivity.this, descBean.getTitle(), rulesTitleIv, 0);
            }
        }
        if (StringUtils2.isNotEmpty(dataBean.getBg_2())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(CPInviteActivity.this, dataBean.getBg_2(), topBgIv, 0);
        }
        if (StringUtils2.isNotEmpty(dataBean.getTitle())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(CPInviteActivity.this, dataBean.getTitle(), titleIv, 0);
        }
        if (dataBean.getRight_button() != null) {
            rightButtonLayout.setVisibility(View.VISIBLE);
            rightButtonText.setText(dataBean.getRight_button().getText());
            // The tag carries the link that onClick opens for this button.
            rightButtonLayout.setTag(dataBean.getRight_button().getTag());
        } else {
            rightButtonLayout.setVisibility(View.GONE);
        }
        if (dataBean.getButton() != null) {
            // A null button URL is passed as an empty string.
            RensaVioImageLoader.getInstance().displayWithPlaceholder(CPInviteActivity.this, StringUtils2.nullToEmpty(dataBean.getButton().getUrl()), buttonIv, 0);
            buttonIv.setTag(dataBean.getButton().getTag());
            buttonIv.setVisibility(View.VISIBLE);
        }else {
            buttonIv.setVisibility(View.GONE);
        }
    }

    private void startButtonAnimation() {
        // Each cycle lasts 1200ms. The four scale values are evenly spaced keyframes, so the
        // button shrinks 1 → 0.92, grows to 1.08 and returns to 1 in three 400ms linear segments.
        // X and Y scale together.
        AnimatorSet animatorSet = new AnimatorSet();
        //先缩小再放大，结束后重新播放
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(buttonIv, "scaleY", 1f, 0.92f, 1.08f, 1);
        scaleYAnimator.setDuration(1200);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(buttonIv, "scaleX", 1f, 0.92f, 1.08f, 1);
        scaleXAnimator.setDuration(1200);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting the same set from its end listener gives an endless loop; this check
                // stops the loop once the activity's context is destroyed.
                if(!DeviceHelper.isContextDestroyed(CPInviteActivity.this)){
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }
    @Override
    public void showFromInvite(CpFromInviteResult t) {
        // A null result or null data is ignored, so the cached view stays as it is. Avatars are
        // loaded only here.
        if (t != null && t.getData() != null) {
            CpFromInviteResult.DataBean data = t.getData();
            if(data.getMy_user()!=null){
                RensaVioImageLoader.getInstance().displayDefault(CPInviteActivity.this, data.getMy_user().getAvatar(),
                        myAvatarIv);
            }
            if(data.getTo_user()!=null){
                RensaVioImageLoader.getInstance().displayDefault(CPInviteActivity.this, data.getTo_user().getAvatar(),
                        toAvatarIv);
            }
            // Only the data bean is saved, not the wrapper, which matches loadCache parsing the
            // cache straight into DataBean.
            AppCacheDao.getInstance().saveJson("KEY_CP_INVITE", gsonHelper.toJsonString(data));
            bindData(data);
        }
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult error) {
        // Errors go to the base class's handleErrorAction; the cached content stays on screen.
        handleErrorAction(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutBack:
                finish();
                break;
            // The main button and the right-hand button share one handler. A click does nothing
            // unless bindData stored a String tag on the view.
            case R.id.btn_iv:
            case R.id.layoutRight:
                if (v.getTag() instanceof String) {
                    String url = (String) v.getTag();
                    ConfigResponseParser.openLink(url, this);
                }
                break;
        }
    }
}
