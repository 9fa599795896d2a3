/*
 * Shows the intimacy marks between the current user and the user whose id comes in the "userid"
 * intent extra: a header with avatar, nickname, tips, time and count, two rows of badge icons, and
 * a clickable list of mark entries. onCreate binds the views first, then initData builds the
 * presenter, which hands itself back through setPresenter. initData then asks the presenter for
 * user info, only when the local cache has none, and always for the identification page. The
 * overridden view methods showUserInfo, showIntimacyIdentification and showCrystalFlowerDetails
 * draw the badges, header and list, and the crystal popup. Later resumes and a matching bus event
 * repeat the requests, and onDestroy releases the presenter.
 */
package com.obdario.chat.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.IntimacyIdentificationListAdapter;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;
import com.obdario.chat.mvp.IntimacyPresenter;
import com.obdario.chat.mvp.IntimacyPresenterImpl;
import com.obdario.chat.mvp.CrystalIntimacyView;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.dialog.CrystalFlowerDetailsDialog;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.manager.EventTracker;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.TextLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class IntimacyChatIdentificationActivity extends BaseObdaRioActivity implements CrystalIntimacyView {

    public String userId;
    private IntimacyPresenter presenter;
    /**
     * Created lazily by initTipPopup the first time a page with a preview arrives; it renders the
     * preview tips into tipsTv with a TextLinkHandler.
     */
    private FaceGifHelper tipPopup;//提示

    private RecyclerView recyclerView;
    private IntimacyIdentificationListAdapter adapter;
    private ImageView avatarIv;
    private TextView nicknameTv;
    private TextView tipsTv;
    private TextView timeTv;
    private TextView countTv;
    private TextView titleTv;


    /*标识栏1*/
    //能聊
    private ImageView callIv;
    //关系图片
    private ImageView relationIv;
    //守护
    private ImageView guardIv;
    //戒指
    private ImageView ringIv;
    //同一天
    private ImageView sameDayIv;
    //石头
    private ImageView stoneIv;
    //结婚
    private ImageView marriageIv;
    //亮灯
    private ImageView lightIv;
    //水晶花
    private ImageView crystalIv;
    //爱情树
    private ImageView loveTreeIv;


    /*标识栏2*/
    //颜值
    private ImageView looksIv;
    //贵族
    private ImageView nobilityIv;
    //cp
    private ImageView cpIv;
    //空心/红心
    private ImageView hollowIv;
    //爱心
    private ImageView heartIv;
    //爱心旁的分割线
    private View heartDivider;

    /**
     * Stays true until the first onResume ends, so that resume does not repeat the user info
     * request initData has just made.
     */
    private boolean firstResume = true;


    private void initTipPopup() {
        // The early return keeps a single helper, so calling this again after a later page arrives
        // reuses the same one.
        if (tipPopup != null) {
            return;
        }
        tipPopup = new FaceGifHelper(this);
        tipPopup.setAnimated(false);
        tipPopup.setEnabled(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // registers itself through setPresenter
        new IntimacyPresenterImpl(this);

        // A cache hit draws the badges at once with no request; only a miss goes to the presenter,
        // which relies on the presenter construction above having already set the field.
        UserInfo userInfo = new UserCacheManager().getUserInfo(userId);
        if (userInfo != null) {
            showUserInfo(userInfo);
        } else {
            presenter.getUserInfo(userId);
        }
        // The page request runs whether or not the cache had the user.
        presenter.loadIntimacyIdentification(userId);


    }

    /**
     * 初始化控件
     */
    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        avatarIv = findViewById(R.id.avatar_iv);
        nicknameTv = findViewById(R.id.nickname_tv);
        tipsTv = findViewById(R.id.tips_tv);
        timeTv = findViewById(R.id.time_tv);
        countTv = findViewById(R.id.count_tv);
        titleTv = findViewById(R.id.title_tv);


        callIv = findViewById(R.id.call_iv);
        guardIv = findViewById(R.id.guard_iv);
        ringIv = findViewById(R.id.ring_iv);
        sameDayIv = findViewById(R.id.sameday_iv);
        stoneIv = findViewById(R.id.stone_iv);
        marriageIv = findViewById(R.id.marriage_iv);
        lightIv = findViewById(R.id.light_iv);
        crystalIv = findViewById(R.id.crystal_iv);
        loveTreeIv = findViewById(R.id.love_tree_iv);

        looksIv = findViewById(R.id.looks_iv);
        nobilityIv = findViewById(R.id.nobility_iv);
        cpIv = findViewById(R.id.cp_iv);
        hollowIv = findViewById(R.id.hollow_iv);

        heartIv = findViewById(R.id.heart_iv);
        heartDivider = findViewById(R.id.heart_divider);
        relationIv = findViewById(R.id.relation_iv);

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 gets no top gap and every later item gets 8dp, so the gaps appear
                // only between items; a position of -1 also falls to 0. Every item gets 10dp on
                // the left and right.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtils.dp2px(IntimacyChatIdentificationActivity.this, 8);
                } else {
                    outRect.top = 0;
                }

                outRect.left = DensityUtils.dp2px(IntimacyChatIdentificationActivity.this, 10);
                outRect.right = DensityUtils.dp2px(IntimacyChatIdentificationActivity.this, 10);
            }
        });
        recyclerView.setNestedScrollingEnabled(false);


        // Starts empty; showIntimacyIdentification fills it through setNewData.
        adapter = new IntimacyIdentificationListAdapter(new ArrayList<IntimacyIdentificationPageResult.ListBean>());
        adapter.bindToRecyclerView(recyclerView);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Clicks are routed in order: a non-empty item tag goes to ConfigResponseParser.
                // Without one, a crystal pedal whose popup flag is "1" requests the crystal flower
                // details with "symbol". Any other pedal shows its optional toast and then handles
                // the pedal tag. An item with neither a tag nor a pedal does nothing.
                IntimacyIdentificationPageResult.ListBean listBean = (IntimacyIdentificationPageResult.ListBean) adapter.getData().get(position);

                if (StringUtils2.isNotEmpty(listBean.getTag())) {
                    ConfigResponseParser.handleTag(listBean.getTag(), IntimacyChatIdentificationActivity.this);
                } else if (listBean.getCrystal_pedal() != null) {
                    IntimacyDetailsBean.DataBean.CrystalPedalBean pedal = listBean.getCrystal_pedal();
                    if ("1".equals(pedal.getIs_click_popup())) {
                        presenter.loadCrystalFlower(userId, "symbol");
                    } else {
                        if (StringUtils2.isNotEmpty(pedal.getToast_text())) {
                            // The toast length follows the text size: 60 characters is over 50 and
                            // gives LENGTH_LONG, while 30 gives LENGTH_SHORT. The toast is pinned
                            // to the top of the screen.
                            Toast toast = Toast.makeText(IntimacyChatIdentificationActivity.this, pedal.getToast_text(), pedal.getToast_text().length() > 50 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP, 0, 0);
                            toast.show();
                        }
                        // The pedal tag is handled even when there was no toast text.
                        ConfigResponseParser.handleTag(pedal.getTag(), IntimacyChatIdentificationActivity.this);
                    }
                }

            }
        });
    }


    /*
     * 设置presenter
     */
    @Override
    public void setPresenter(IntimacyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null user leaves every view as it was. In the first bar, an icon shows only when its
        // URL is non-empty and, for all but the ring and same-day icons,
        // CommonUtils.isLongDuration(userid) is true. Otherwise it is set GONE so the row closes
        // up.
        if (userInfo == null) {
            return;
        }

        /*---------------------------------标识栏1------------------------------------*/
        //能聊(电话)
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getCall_icon())) {
            callIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(callIv.getContext(), userInfo.getCall_icon(), callIv, 0);
        } else {
            callIv.setVisibility(View.GONE);
        }

        //关系图标
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getPpf_relation_icon())) {
            relationIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(this, userInfo.getPpf_relation_icon(), relationIv, 0);
        } else {
            relationIv.setVisibility(View.GONE);
        }
        //守护
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getGuard_each_other_icon())) {
            guardIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    this.guardIv.getContext(),
                    userInfo.getGuard_each_other_icon(),
                    this.guardIv, 0);
        } else {
            guardIv.setVisibility(View.GONE);
        }

        //戒指
        if (StringUtils2.isNotEmpty(userInfo.getRing_icon())) {
            // Ring and same-day skip the isLongDuration check and depend only on their URL.
            ringIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    this.ringIv.getContext(),
                    userInfo.getRing_icon(),
                    this.ringIv, 0);
        } else {
            ringIv.setVisibility(View.GONE);
        }
        //同一天
        if (StringUtils2.isNotEmpty(userInfo.getSame_day_icon())) {
            sameDayIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    this.sameDayIv.getContext(),
                    userInfo.getSame_day_icon(),
                    this.sameDayIv, 0);
        } else {
            sameDayIv.setVisibility(View.GONE);
        }
        //石头
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getStone_icon())) {
            stoneIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    this.stoneIv.getContext(),
                    userInfo.getStone_icon(),
                    this.stoneIv, 0);
        } else {
            stoneIv.setVisibility(View.GONE);
        }
        //结婚
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getMarriage_icon())) {
            marriageIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    this.marriageIv.getContext(),
                    userInfo.getMarriage_icon(),
                    this.marriageIv, 0);
        } else {
            marriageIv.setVisibility(View.GONE);
        }
        //亮了
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getLight_icon())) {
            lightIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    this.lightIv.getContext(),
                    userInfo.getLight_icon(),
                    this.lightIv, 0);
        } else {
            lightIv.setVisibility(View.GONE);
        }
        //水晶花
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getLove_crystal_icon())) {
            crystalIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    this.crystalIv.getContext(),
                    userInfo.getLove_crystal_icon(),
                    this.crystalIv, 0);
        } else {
            crystalIv.setVisibility(View.GONE);
        }
        //爱情树
        if (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getShow_tree()) && "1".equals(userInfo.getShow_tree())) {
            // The love tree also needs show_tree to be exactly "1". When its icon URL is empty,
            // the bundled share_love_tree drawable stands in instead of hiding the icon.
            if (StringUtils2.isEmpty(userInfo.getLove_tree_icon())) {
                loveTreeIv.setImageResource(R.drawable.share_love_tree);
            } else {
                ImageLoader.getInstance().displayWithPlaceholder(
                        loveTreeIv.getContext(),
                        userInfo.getLove_tree_icon(),
                        loveTreeIv, 0);
            }
            loveTreeIv.setVisibility(View.VISIBLE);
        } else {
            loveTreeIv.setVisibility(View.GONE);
        }


        /*---------------------------------标识栏2------------------------------------*/
        //cp
        boolean showHeart = true;
        // The cp and hollow icons are reset to GONE first. Then one branch wins in priority order:
        // cp icon, heart icon accepted by canShowHeartIcon, red-heart flag "1", and finally the
        // global hollow_icon config "1" together with the user's hollow flag. The first three
        // branches clear showHeart; the fourth leaves it true. heartIv is hidden only in the cp
        // branch.
        cpIv.setVisibility(View.GONE);
        hollowIv.setVisibility(View.GONE);
        if (StringUtils2.isNotEmpty(userInfo.getCp_list_icon())) {
            heartIv.setVisibility(View.GONE);
            cpIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(this, userInfo.getCp_list_icon(), cpIv, 0);
            showHeart = false;
        } else if (StringUtils2.isNotEmpty(userInfo.getNewslist_heart_icon()) && CommonUtils.canShowHeartIcon(userInfo.getNewslist_heart_icon())) {
            heartIv.setVisibility(View.VISIBLE);
            // The layout params are edited in place. A wide heart gets 20dp and hides the divider;
            // any other heart gets 12dp and shows it. Both cases set the right margin to 0.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) heartIv.getLayoutParams();
            if (CommonUtils.isWideHeartIcon(userInfo.getNewslist_heart_icon())) {
                marginLayoutParams.width = DensityUtils.dp2px(this, 20);
                marginLayoutParams.rightMargin = 0;
                heartDivider.setVisibility(View.GONE);
            } else {
                marginLayoutParams.width = DensityUtils.dp2px(this, 12);
                marginLayoutParams.rightMargin = 0;
                heartDivider.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().displayWithPlaceholder(this, userInfo.getNewslist_heart_icon(), heartIv, 0);
            showHeart = false;
        } else if ("1".equals(userInfo.getMsglist_redheart_show()) && CommonUtils.canShowHeartIcon("")) {
            hollowIv.setImageResource(R.drawable.chat_item_hollow_heart_icon);
            hollowIv.setVisibility(View.VISIBLE);
            showHeart = false;
        } else if (ApplicationBase.getMsgListConfig().getShow_icon() != null && "1".equals(ApplicationBase.getMsgListConfig().getShow_icon().getHollow_icon())) {
            if ("1".equals(userInfo.getMsglist_hollow_show()) && CommonUtils.canShowHeartIcon("")) {
                hollowIv.setImageResource(R.drawable.chat_item_red_heart_icon);
                hollowIv.setVisibility(View.VISIBLE);
            }
        }

        //颜值(殊色)
        if (showHeart && (CommonUtils.isLongDuration(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getLove_looks_icon()))) {
            // The looks icon needs showHeart still true, meaning no cp, heart or red-heart branch
            // fired, plus the usual isLongDuration and URL checks.
            looksIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(
                    this.looksIv.getContext(),
                    userInfo.getLove_looks_icon(),
                    this.looksIv, 0);
        } else {
            looksIv.setVisibility(View.GONE);
        }
        //贵族
        if (PreferenceUtils.getBoolean("recentmsgico_config_nobility", false)) {
            if (userInfo.getNobility_info() != null) {
                CommonUtils.showNobilityIcon(this, this.nobilityIv, userInfo.getNobility_info().getNobility_level());
                CommonUtils.setNobilityNameColor("#000000", nicknameTv, userInfo.getNobility_info().getNobility_level());
            } else {
                nobilityIv.setImageBitmap(null);
                nobilityIv.setVisibility(View.GONE);
                nicknameTv.setTextColor(Color.parseColor("#000000"));
            }
        }

    }


    /**
     * 显示水晶花详情弹层
     */
    @Override
    public void showCrystalFlowerDetails(CrystalFlowerDetailsResult result) {
        // A null result or null data shows nothing. Each dialog shown is tracked once as
        // "love_crystal", after show().
        if (result == null || result.getData() == null) {
            return;
        }
        CrystalFlowerDetailsDialog dialog = new CrystalFlowerDetailsDialog(this);
        dialog.bindData(result.getData());
        dialog.show();
        EventTracker.getInstance().trackEvent("love_crystal");
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    /**
     * 显示识别信息
     */
    @Override
    public void showIntimacyIdentification(IntimacyIdentificationPageResult pageResult) {
        // A null page or null data leaves the whole screen unchanged.
        if (pageResult == null || pageResult.getData() == null) {
            return;
        }

        IntimacyIdentificationPageResult.DataBean dataBean = pageResult.getData();

        // An empty title falls back to "亲密标识".
        titleTv.setText(StringUtils2.isNotEmpty(dataBean.getTitle_text()) ? dataBean.getTitle_text() : "亲密标识");
        // The nickname text comes from this page, while its colour is set by showUserInfo's
        // nobility step, so the two methods can run in either order.
        if (dataBean.getUserinfo() != null) {
            ImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getUserinfo().getAvatar(), avatarIv, 0);
            nicknameTv.setText(dataBean.getUserinfo().getNickname());
        }

        if (dataBean.getPreview() != null) {
            // Null tips become an empty string before they are rendered.
            if (tipPopup == null) initTipPopup();
            tipPopup.showFaceAsync(tipsTv,
                    StringUtils2.nullToEmpty(dataBean.getPreview().getTips_new()),
                    new TextLinkHandler(tipsTv));
            timeTv.setText(dataBean.getPreview().getTime());
        }
        if (dataBean.getDetail() != null) {
            // The count is parsed as HTML, and null becomes empty. setNewData replaces the list
            // rather than appending to it.
            countTv.setText(Html.fromHtml(StringUtils2.nullToEmpty(dataBean.getDetail().getCount())));
            adapter.setNewData(dataBean.getDetail().getItems());
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy_chat_identification);
        StatusBarUtils.setColor(this, 2131100210, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.status_bar_holder));
        // Read before initView and initData, which both depend on it; an intent without the extra
        // leaves it null.
        userId = getIntent().getStringExtra("userid");


        // initView must run first because initData can call showUserInfo synchronously on a cache
        // hit, and that writes to the bound views.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before the presenter was set.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // Only this code, with String data equal to the shown userId, triggers a reload. Both
        // requests are repeated, and the user info request here skips the cache that initData
        // checks. Events for other users are ignored after the base class handles them.
        if ("chat_EVENT_CODE_056".equals(message.getCode())) {

            if (message.getData() instanceof String &&
                    StringUtils2.nullToEmpty((String) message.getData()).equals(userId)) {
                presenter.getUserInfo(userId);
                presenter.loadIntimacyIdentification(userId);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first.
        CommonUtils.updateChatUser(this, userId);
        // The first resume is skipped because initData already requested user info; each later
        // resume refreshes the badges.
        if (!firstResume && presenter != null) {
            presenter.getUserInfo(userId);
        }
        firstResume = false;
    }
}
