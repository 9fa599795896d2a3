/*
 * Shows the unlock screen for a couple: two avatars with frames, background images, a two-column
 * grid of lock stages joined by a drawn line, and a footer text. onCreate builds the presenter,
 * reads cp_id, sets up the views, binds any cached lock data and then requests fresh data.
 * showLock caches the new data under the same key and rebinds. Tapping a stage that has pop info
 * opens an info dialog, and a successful unlock there requests the data again and scrolls back to
 * the top.
 */
package com.obdario.cp.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpLockAdapter;
import com.obdario.cp.bean.CpLockBean;
import com.obdario.cp.bean.CpLockDataBean;
import com.obdario.cp.bean.CpUserInfo;
import com.obdario.cp.bean.result.CpLockResult;
import com.obdario.cp.dialog.CpLockInfoDialog;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.cp.view.CpLockLineView;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpLockView;
import com.obdario.avatarframe.manager.AvatarFrameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁弹窗;
 */
@EventBusEnabled
public class CpLockActivity extends CpBaseActivity implements CpLockView {
    /**
     * Assigned only through setPresenter; initData calls it without a null check, so the
     * constructor call in onCreate must have set it by then.
     */
    private CpDetailView presenter;
    private ImageView bgImage2;
    private ImageView titleBgImage;
    private ImageView closeImage;
    private AvatarFrameLoadView myAvatarFrame;
    private AvatarFrameLoadView toAvatarFrame;
    private ImageView ruleImage;
    private TextView subtitleText;
    private CpLockLineView lineView;
    private ImageView bgImage1;
    private RecyclerView lockRecyclerView;
    private NestedScrollView scrollView;
    private CpLockAdapter lockAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Shared by reference with CpLockAdapter, so bindLock refills it in place and then notifies
     * the adapter.
     */
    private List<CpLockDataBean> lockItems = new ArrayList<>();
    private TextView bottomText;
    private String cpId;
    private CpLockBean lockBean;
    /**
     * Set by a successful unlock in the dialog and cleared by the next bindLock once it has
     * scrolled to the top.
     */
    private boolean scrollToTop = false;

    private void loadCachedLock() {
        // Reads the same key that showLock writes, so the screen fills before the network answer
        // arrives.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CP_LOCK_" + cpId);
        if (StringUtils2.isNotEmpty(json)) {
            CpLockBean lockBean = new GsonParser().parse(json, CpLockBean.class);
            if (lockBean != null) {
                bindLock(lockBean);
            }
        }
    }

    /**
     * Keeps lockBean for the item dialogs, loads the images, fills both avatars when present,
     * refreshes the grid and footer, and then queues the line layout.
     */
    private void bindLock(CpLockBean lockBean) {
        this.lockBean = lockBean;
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, lockBean.getBg1(), bgImage1, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, lockBean.getBg2(), bgImage2, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, lockBean.getTitle_bg(), titleBgImage, 0);
        subtitleText.setText(Html.fromHtml(StringUtils2.nullToEmpty(lockBean.getSubtitle_text())));

        if (lockBean.getUserinfo() != null) {
            CpUserInfo myInfo = lockBean.getUserinfo().getMy();
            if(myInfo!=null){
                RensaVioImageLoader.getInstance().displayDefault(this, myInfo.getAvatar(), myAvatarFrame.getAvatarView());
                AvatarFrameManager.getInstance().setAvatarFrame(myInfo.getAvatar_frame_image(), myInfo.getAvatar_frame_image_anim(), myAvatarFrame, "cp");
            }
            CpUserInfo toInfo = lockBean.getUserinfo().getTo();
            if(toInfo!=null){
                RensaVioImageLoader.getInstance().displayDefault(this, toInfo.getAvatar(), toAvatarFrame.getAvatarView());
                AvatarFrameManager.getInstance().setAvatarFrame(toInfo.getAvatar_frame_image(), toInfo.getAvatar_frame_image_anim(), toAvatarFrame, "cp");
            }
        }

        lockItems.clear();
        if(lockBean.getList() != null){
            lockItems.addAll(lockBean.getList());
        }
        // The footer's top margin depends on whether the stage count is even: 4 stages give 62dp,
        // 3 stages give 12dp.
        boolean isEvenCount = lockItems.size() % 2 == 0;
        lockAdapter.notifyDataSetChanged();
        if(StringUtils2.isNotEmpty(lockBean.getBottom_text())) {
            bottomText.setText(lockBean.getBottom_text());
            bottomText.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomText.getLayoutParams();
            layoutParams.topMargin = isEvenCount ? DensityUtils.dp2px(ApplicationBase.instance, 62) : DensityUtils.dp2px(ApplicationBase.instance, 12);
            bottomText.setLayoutParams(layoutParams);
        } else {
            // INVISIBLE rather than GONE keeps the footer's space, and the margin is still set so
            // both branches lay out the same way.
            bottomText.setText("");
            bottomText.setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomText.getLayoutParams();
            layoutParams.topMargin = isEvenCount ? DensityUtils.dp2px(ApplicationBase.instance, 62) : DensityUtils.dp2px(ApplicationBase.instance, 12);
            bottomText.setLayoutParams(layoutParams);
        }

        if(scrollToTop){
            scrollView.scrollTo(0,0);
            scrollToTop = false;
        }

        // Anchor points of the connecting line, alternating between the left and right column
        lockRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Point> pointList = new ArrayList<>();
                int defaultLineHeight = DensityUtils.dp2px(ApplicationBase.instance, 238);
                int leftX = DensityUtils.dp2px(ApplicationBase.instance, 73);
                int leftY = DensityUtils.dp2px(ApplicationBase.instance, 63);
                // The right anchor sits 73dp plus 24dp in from the screen's right edge. At density
                // 2 on a 1080px screen, that is 1080 - 146 - 48 = 886px.
                int rightX = CommonUtils.getScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 73) - DensityUtils.dp2px(ApplicationBase.instance, 24);
                int rightY = DensityUtils.dp2px(ApplicationBase.instance, 126) + DensityUtils.dp2px(ApplicationBase.instance, 50);
                for (int i = 0; i < lockItems.size(); i++) {
                    int itemHeight = defaultLineHeight;
                    if (i < layoutManager.getChildCount()) {
                        View view = layoutManager.getChildAt(i);
                        if (view != null) {
                            itemHeight = view.getHeight();
                        }
                    }

                    if (i % 2 == 0) {
                        pointList.add(new Point(leftX, leftY));
                        leftY += itemHeight;
                    } else {
                        pointList.add(new Point(rightX, rightY));
                        rightY += itemHeight;
                    }
                }
                lineView.setList(pointList);
            }
        });
    }

    /**
     * Binds the cache first, then requests fresh data from the presenter, whose answer comes back
     * through showLock.
     */
    private void initData() {
        loadCachedLock();
        presenter.showAcceptResult(cpId);
    }

    private void initView() {
        bgImage2 = (ImageView) findViewById(R.id.iv_bg_2);
        titleBgImage = (ImageView) findViewById(R.id.iv_title_bg);

        closeImage = (ImageView) findViewById(R.id.iv_close);
        myAvatarFrame = (AvatarFrameLoadView) findViewById(R.id.iv_my_avatar);
        toAvatarFrame = (AvatarFrameLoadView) findViewById(R.id.iv_to_avatar);
        ruleImage = (ImageView) findViewById(R.id.iv_rule);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        lineView = (CpLockLineView) findViewById(R.id.line_view);
        bgImage1 = (ImageView) findViewById(R.id.iv_bg_1);

        // The footer is attached to the adapter rather than the layout, so bottomText scrolls with
        // the grid.
        lockAdapter = new CpLockAdapter(lockItems);
        View footer = View.inflate(this, R.layout.item_cp_lock_list_footer_layout, null);
        bottomText = footer.findViewById(R.id.tv_bottom);
        lockAdapter.setFooterView(footer);

        scrollView = (NestedScrollView) findViewById(R.id.ns);
        lockRecyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new GridLayoutManager(this, 2);
        lockRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the NestedScrollView scrolls the whole page; bindLock scrolls
        // that outer view back to the top.
        lockRecyclerView.setNestedScrollingEnabled(false);
        lockRecyclerView.setAdapter(lockAdapter);
        lockAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.ll_lock_item || view.getId() == 2131299430){
                // The position is checked against lockItems so positions beyond the data list are
                // ignored. lockBean is already set here, because items exist only after bindLock.
                if(position<lockItems.size()){
                    CpLockDataBean dataBean = lockItems.get(position);
                    if(dataBean.getPop_info()!=null){
                        CpLockInfoDialog infoDialog = new CpLockInfoDialog(this);
                        infoDialog.setData(dataBean.getPop_info(), lockBean.getUserinfo(), cpId);
                        // After a successful unlock, the next bindLock scrolls back to the top,
                        // and the fresh request rebinds every stage.
                        infoDialog.setOnUnlockSuccessListener(()->{
                            scrollToTop = true;
                            presenter.showAcceptResult(cpId);
                        });
                        infoDialog.show();
                    }
                }
            }
        });

        closeImage.setOnClickListener(view->{
        });
    }


    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_lock_layout);

        StatusBarUtils.setStatusBarColor(this, R.color.transparent, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.topView));

        // The presenter is created before initData, which calls showAcceptResult on it.
        new CpPresenterImpl(this);

        cpId = getIntent().getStringExtra("cp_id");

        initView();

        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showLock(CpLockResult lockResult) {
        if (lockResult != null && lockResult.getData() != null) {
            // Only the data part is cached, which is the shape loadCachedLock parses back into
            // CpLockBean.
            AppCacheDao.getInstance().saveJson("KEY_CP_LOCK_" + cpId, new GsonParser().toJsonString(lockResult.getData()));
            bindLock(lockResult.getData());
        }
    }

    @Override
    public void onLoadError(NetResult netResult) {

    }
}
