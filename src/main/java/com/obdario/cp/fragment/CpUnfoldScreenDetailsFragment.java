/*
 * Shows a details page for one entry, identified by the "cp_id" argument, inside a lazily loaded
 * fragment. onCreateView binds the views and then renders any page result cached under a fixed
 * key, so earlier content appears before a request completes. The first onLazyLoadVisible call
 * asks the presenter for fresh details, and scrollToTop repeats that request on later calls.
 * Presenter callbacks cache each successful result and pass it to showDetails, which toggles field
 * groups, status styling, the image and up to two action buttons, or shows the empty layout.
 * Button clicks open a confirm dialog or send a scheme through handleScheme, which returns the
 * cancel scheme to the presenter and opens any other.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.kwad.sdk.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.cp.activity.CpUnfoldScreenDetailsActivity;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpUnfoldScreenView;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;

/**
 * Description:CP开屏详情页
 **/
public class CpUnfoldScreenDetailsFragment extends BaseLazyFragment implements CpUnfoldScreenView, View.OnClickListener {

    /**
     * Only set through setPresenter; until then requestDetails does nothing, and onDestroy
     * detaches it.
     */
    private CpDetailView       presenter;
    /**
     * Created in initPresenter before the cache is read; both the cache read and the cache write
     * in showUnfoldScreenDetails depend on it.
     */
    private GsonParser         jsonHelper;
    /**
     * Stays true until the first onLazyLoadVisible request, so scrollToTop cannot send a request
     * before the lazy load has sent the first one.
     */
    private boolean            isFirstLoad = true;

    /**
     * Read from the fragment arguments in onCreate; it stays null when no arguments were given and
     * is passed unchanged to the presenter.
     */
    private String       cpId;
    private RelativeLayout emptyLayout;
    private NestedScrollView scrollView;

    /**
     * Its default tag holds the image URL that showDetails sets, and openPhotoPreview reads it
     * back.
     */
    private ImageView picImage;
    private TextView  createTimeText, createTimeLabel;
    private View      createTimeDivider;
    private TextView  openTimeText, openTimeLabel;
    private View      openTimeDivider;
    private TextView  dayText, dayLabel;
    private View      dayDivider;

    private TextView       dataTipsText;
    private TextView       dataTipsButton;
    private LinearLayout   buttonLayout;
    private TextView       statusText;
    private TextView       topTipsText;
    private TextView       firstButton;
    private TextView       secondButton;

    /**
     * Builds a one-item album from the URL stored in the image's tag and opens the photo viewer on
     * page 0; if no non-empty URL was stored, nothing happens.
     */
    private void openPhotoPreview() {
        UserPhotos      userPhotos      = new UserPhotos();
        ArrayList<DragUserAlbumInfo> drags  = new ArrayList<>();
        DragUserAlbumInfo            drag   = new DragUserAlbumInfo();
        if (picImage.getTag() instanceof String && StringUtils2.isNotEmpty((String) picImage.getTag())) {
            drag.m_imageNetWorkUrl = drag.m_icoNetWorkUrl = (String) picImage.getTag();
            // The user id is copied only when a String was stored under this tag key; otherwise it
            // is left unset.
            if (picImage.getTag(R.id.id_content) instanceof String) {
                drag.userid = (String) picImage.getTag(R.id.id_content);
            }
            drag.status = "1";
            drags.add(drag);
            userPhotos.setAlbumInfos(drags);
            Intent intent = new Intent(getContext(), PhotosActivity.class);
            intent.putExtra("userPhotos", userPhotos);
            intent.putExtra("curretPage", 0);
            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 10);
            startActivity(intent);
        }
    }


    /**
     * Null results or null data change nothing at all, not even the rule description. With info
     * present the scroll content is filled; without it only the empty layout with its tips is
     * shown.
     */
    private void showDetails(final CpUnfoldScreenDetailsPageResult result) {
        if (result != null && result.getData() != null) {
            CpUnfoldScreenDetailsPageResult.DataBean bean = result.getData();
            if (bean.getInfo() != null) {
                scrollView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);


                CpUnfoldScreenBean data = bean.getInfo();
                // Each field is shown or hidden together with its label and divider, so an empty
                // value leaves no stray label or divider line.
                if (StringUtils2.isNotEmpty(data.getCreate_time())) {
                    createTimeText.setVisibility(View.VISIBLE);
                    createTimeLabel.setVisibility(View.VISIBLE);
                    createTimeDivider.setVisibility(View.VISIBLE);
                    createTimeText.setText(data.getCreate_time());
                } else {
                    createTimeText.setVisibility(View.GONE);
                    createTimeLabel.setVisibility(View.GONE);
                    createTimeDivider.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(data.getOpen_time())) {
                    openTimeText.setVisibility(View.VISIBLE);
                    openTimeLabel.setVisibility(View.VISIBLE);
                    openTimeDivider.setVisibility(View.VISIBLE);
                    openTimeText.setText(data.getOpen_time());
                } else {
                    openTimeText.setVisibility(View.GONE);
                    openTimeLabel.setVisibility(View.GONE);
                    openTimeDivider.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(data.getDay())) {
                    dayText.setVisibility(View.VISIBLE);
                    dayLabel.setVisibility(View.VISIBLE);
                    dayDivider.setVisibility(View.VISIBLE);
                    dayText.setText(data.getDay());
                } else {
                    dayText.setVisibility(View.GONE);
                    dayLabel.setVisibility(View.GONE);
                    dayDivider.setVisibility(View.GONE);
                }

                if (StringUtils2.isNotEmpty(data.getPic())) {
                    picImage.setVisibility(View.VISIBLE);
                    // Keeps the URL on the view so a later tap on the image can preview the same
                    // picture.
                    picImage.setTag(data.getPic());
                    AppImageLoader.getInstance().displayWithPlaceholder(picImage.getContext(), data.getPic(), picImage, 0);
                } else {
                    picImage.setVisibility(View.GONE);
                }

                // The text is shown whenever a description exists, but the background, text color
                // and icon change only for status "1", "2" or "0". Any other code keeps the
                // styling left from the last render.
                if (StringUtils2.isNotEmpty(data.getStatus_desc())) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(data.getStatus_desc());
                    if ("1".equals(data.getStatus())) {
                        statusText.setBackgroundResource(R.drawable.sl_cp_history_tag_permitted_bg);
                        statusText.setTextColor(Color.parseColor("#ff32affc"));
                        setStatusIcon(R.drawable.cp_login_ico_juzhong_six);
                    } else if ("2".equals(data.getStatus())) {
                        statusText.setBackgroundResource(R.drawable.sl_cp_history_tag_deny_bg);
                        statusText.setTextColor(Color.parseColor("#FFFF2265"));
                        setStatusIcon(R.drawable.cp_login_ico_juzhong_three);
                    } else if ("0".equals(data.getStatus())) {
                        statusText.setBackgroundResource(R.drawable.sl_cp_history_view_detail_waiting_bg);
                        statusText.setTextColor(Color.parseColor("#FFFF8833"));
                        setStatusIcon(R.drawable.cp_login_ico_juzhong_four);
                    }
                } else {
                    statusText.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(data.getTop_tips())) {
                    topTipsText.setVisibility(View.VISIBLE);
                    topTipsText.setText(data.getTop_tips());
                } else {
                    topTipsText.setVisibility(View.GONE);
                }
                // The button width is set in dp at render time: one button gets a 160dp first
                // button and a hidden second one. Two buttons give the first one 120dp, and the
                // second keeps its layout width.
                if (ListUtils.isNotEmpty(data.getButton())) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    if (data.getButton().size() == 1) {
                        firstButton.setVisibility(View.VISIBLE);
                        secondButton.setVisibility(View.GONE);
                        // The whole button bean is stored as the tag, and onClick reads its pop
                        // dialog or scheme back from it.
                        CpUnfoldScreenBean.ButtonBean confirm = data.getButton().get(0);
                        firstButton.setText(confirm.getText());
                        firstButton.setTag(confirm);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
                        params.width = DensityUtils.dp2px(firstButton.getContext(), 160);
                        firstButton.setLayoutParams(params);
                    } else if (data.getButton().size() == 2) {
                        firstButton.setVisibility(View.VISIBLE);
                        secondButton.setVisibility(View.VISIBLE);
                        CpUnfoldScreenBean.ButtonBean confirm = data.getButton().get(0);
                        firstButton.setText(confirm.getText());
                        firstButton.setTag(confirm);
                        CpUnfoldScreenBean.ButtonBean confirm1 = data.getButton().get(1);
                        secondButton.setText(confirm1.getText());
                        secondButton.setTag(confirm1);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstButton.getLayoutParams();
                        params.width = DensityUtils.dp2px(firstButton.getContext(), 120);
                        firstButton.setLayoutParams(params);
                    }
                } else {
                    buttonLayout.setVisibility(View.GONE);
                }
            } else {
                // The action buttons are hidden here as well, so buttons from an earlier render
                // with info do not stay over the empty layout.
                scrollView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                if (bean.getData_tips() != null) {
                    CpUnfoldScreenDetailsPageResult.DataTipsBean tips = bean.getData_tips();
                    dataTipsText.setText(tips.getTips_text());
                    // The tips text is always set, but the button appears only with text; its tag
                    // carries the scheme that onClick opens directly.
                    if (StringUtils2.isNotEmpty(tips.getBotton_text())) {
                        dataTipsButton.setVisibility(View.VISIBLE);
                        dataTipsButton.setText(tips.getBotton_text());
                        dataTipsButton.setTag(tips.getBotton_tag());
                    } else {
                        dataTipsButton.setVisibility(View.GONE);
                    }
                } else {
                    dataTipsButton.setVisibility(View.GONE);
                }
            }
            // Runs whether or not info was present, so the hosting activity gets the rule
            // description even for the empty state.
            if (getContext() instanceof CpUnfoldScreenDetailsActivity) {
                ((CpUnfoldScreenDetailsActivity) getContext()).setRuleBean(bean.getRule_desc());
            }
        }
    }

    /**
     * Compound drawables draw only with bounds set, so the drawable gets its intrinsic size before
     * it is placed left of the status text.
     */
    private void setStatusIcon(int resId) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            statusText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Returns early when the fragment is detached, since the dialog needs a context.
     */
    private void showPopDialog(DialogButton confirm) {
        if (getContext() == null) {
            return;
        }
        CommonUtils.showConfirmFromButton(getContext(), confirm, new ResultCallback() {
            @Override
            public void callback(int requestCode, Object result) {
                // Only a String result is treated as a scheme; the four-argument callback is left
                // empty.
                if (result instanceof String) {
                    handleScheme((String) result);
                }
            }

            @Override
            public void callback(int requestCode, Object result01, Object result02, Object result03) {

            }
        });
    }


    //<editor-fold desc="handleScheme">
    private void handleScheme(String scheme) {
        // Empty schemes are ignored. A scheme with the cancel prefix is not opened; its query
        // string goes to presenter.showFollowResult, and any other scheme is opened by
        // ConfigResponseParser.
        if (StringUtils2.isNotEmpty(scheme)) { //有scheme跳转的时候
            if (scheme.startsWith("obdario://cp_unfold_screen_cancel")) {//停止接收开屏
                String queryString = ConfigResponseParser.getQueryString(scheme);
                presenter.showFollowResult(queryString);
            } else {
                ConfigResponseParser.openScheme(scheme, getContext());
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="加载详情">
    private void loadCachedDetails() {
        // The key is fixed and not tied to cpId, so whatever result was saved last is rendered
        // here until a new request completes.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_UNFOLD_SCREEN_DETAILS");
        if (StringUtil2.isNotBlank(json)) {
            showDetails(jsonHelper.parse(json, CpUnfoldScreenDetailsPageResult.class));
        }
    }

    /**
     * Does nothing until setPresenter has been called; the result comes back asynchronously
     * through showUnfoldScreenDetails or one of the error callbacks.
     */
    private void requestDetails() {
        if (presenter != null) {
            presenter.showPublishResult(cpId);
        }
    }

    /**
     * The constructed presenter is not kept here; the field is filled only through setPresenter.
     * The parser must exist before loadCachedDetails uses it.
     */
    private void initPresenter() {
        new CpPresenterImpl(this);
        jsonHelper = new GsonParser();
        loadCachedDetails();
    }
    //</editor-fold>

    //<editor-fold desc="initViews">
    private void initViews() {
        // Must run before initPresenter, because the cached render in loadCachedDetails writes to
        // these views.
        createTimeLabel = mRootView.findViewById(R.id.create_time_label);
        createTimeText = mRootView.findViewById(R.id.create_time_text);
        createTimeDivider = mRootView.findViewById(R.id.create_time_divider);
        openTimeLabel = mRootView.findViewById(R.id.open_time_label);
        openTimeText = mRootView.findViewById(R.id.open_time_text);
        openTimeDivider = mRootView.findViewById(R.id.open_time_divider);
        dayLabel = mRootView.findViewById(R.id.day_label);
        dayText = mRootView.findViewById(R.id.day_text);
        dayDivider = mRootView.findViewById(R.id.day_divider);

        dataTipsText = mRootView.findViewById(R.id.data_tips_text);
        dataTipsButton = mRootView.findViewById(R.id.data_tips_button);
        dataTipsButton.setOnClickListener(this);
        emptyLayout = mRootView.findViewById(R.id.empty_layout);
        scrollView = mRootView.findViewById(R.id.scrollView);

        picImage = mRootView.findViewById(R.id.pic_image);
        picImage.setOnClickListener(this);
        statusText = mRootView.findViewById(R.id.status_text);
        topTipsText = mRootView.findViewById(R.id.top_tips_text);
        buttonLayout = mRootView.findViewById(R.id.button_layout);
        firstButton = mRootView.findViewById(R.id.first_button);
        firstButton.setOnClickListener(this);
        secondButton = mRootView.findViewById(R.id.second_button);
        secondButton.setOnClickListener(this);

        // Posted so the layout params exist when they are changed. Width is screen width minus
        // 144dp; the height uses a 39:18 ratio with the multiply done first in integer math: with
        // 1080 px and 3x density, 1080 minus 432 is 648 and 648 * 39 / 18 = 1404.
        picImage.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = CommonUtils.getScreenWidth() - DensityUtils.dp2px(picImage.getContext(), 144);
                int height      = screenWidth * 39 / 18;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picImage.getLayoutParams();
                layoutParams.height = height;
                picImage.setLayoutParams(layoutParams);
            }
        });

        // When the helper's scale is above 1, the status tag and both buttons are made taller by
        // it; a scale of 1.5 on a 44dp button that is 132 px becomes 198 px after truncation to
        // int.
        float density = ViewHelper.getInstance().getScale();
        if (density > 1) {
            ViewGroup.LayoutParams layoutParams;
            layoutParams = statusText.getLayoutParams();
            layoutParams.height = (int) (DensityUtils.dp2px(statusText.getContext(), 18) * density);
            statusText.setLayoutParams(layoutParams);

            layoutParams = firstButton.getLayoutParams();
            layoutParams.height = (int) (DensityUtils.dp2px(firstButton.getContext(), 44) * density);
            firstButton.setLayoutParams(layoutParams);

            layoutParams = secondButton.getLayoutParams();
            layoutParams.height = (int) (DensityUtils.dp2px(secondButton.getContext(), 44) * density);
            secondButton.setLayoutParams(layoutParams);
        }
    }
    //</editor-fold>


    public void scrollToTop() {
        // The null check covers calls that arrive before onCreateView; the refresh is skipped
        // until the lazy first load has run.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (!isFirstLoad) {
            requestDetails();
        }
    }

    /**
     * The presenter's only way into this view; every later request and the detach in onDestroy use
     * this reference.
     */
    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }


    //<editor-fold desc="CpUnfoldScreenView">
    @Override
    public void showUnfoldScreenDetails(CpUnfoldScreenDetailsPageResult result) {
        // A result with null data is neither cached nor shown, so the last good cache entry and
        // screen stay in place.
        if (result != null && result.getData() != null) {
            AppCacheDao.getInstance().saveJson("KEY_UNFOLD_SCREEN_DETAILS", jsonHelper.toJsonString(result));
            showDetails(result);
        }
    }

    /**
     * Shows the server message if any, switches the activity to the record page, sends two events,
     * then requests the details again to refresh this page.
     */
    @Override
    public void showUnfoldScreenError(BaseBean errorResult) {
        if (errorResult != null && StringUtils2.isNotEmpty(errorResult.getContent())) {
            ToastUtils.showToast(errorResult.getContent());
        }
        if (getContext() instanceof CpUnfoldScreenDetailsActivity) {
            ((CpUnfoldScreenDetailsActivity) getContext()).selectPage("record", "2");
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_026"));
        requestDetails();
    }

    @Override
    public void onRequestError(NetResult result) {
        handleErrorAction(result);
        if (scrollView.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    //</editor-fold>

    //<editor-fold desc="生命周期">

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle leaves cpId null.
        if (getArguments() != null) {
            cpId = getArguments().getString("cp_id");
        }
    }

    /**
     * Inflates with attachToRoot false, since the framework attaches the returned view. Views are
     * bound before the presenter so the cached result can be rendered at once.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cp_unfold_details_layout, container, false);
        initViews();
        initPresenter();
        return mRootView;
    }

    /**
     * Detaches the presenter so later results are not delivered to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
    //</editor-fold>


    //<editor-fold desc="BaseLazyFragment页面显示回调">

    @Override
    public void onLazyLoadVisible() {
        // Only the first visible call sends a request; later calls depend on scrollToTop to
        // refresh.
        if (isFirstLoad) {
            requestDetails();
            isFirstLoad = false;
        }
    }

    /**
     * Intentionally empty; nothing is paused or cleared when the page is hidden.
     */
    @Override
    public void onLazyLoadInvisible() {

    }
    //</editor-fold>

    @Override
    public void onClick(View v) {
        // Action buttons prefer the pop dialog and use the scheme only when there is none, so one
        // bean never triggers both. The tips button opens its scheme directly and skips the cancel
        // handling in handleScheme.
        switch (v.getId()) {
            case R.id.pic_image://图片
                openPhotoPreview();
                break;
            case R.id.first_button:
            case R.id.second_button:
                if (v.getTag() instanceof CpUnfoldScreenBean.ButtonBean) {
                    CpUnfoldScreenBean.ButtonBean confirm = (CpUnfoldScreenBean.ButtonBean) v.getTag();
                    if (confirm.getPop() != null) {
                        showPopDialog(confirm.getPop());
                    } else if (StringUtils2.isNotEmpty(confirm.getTag())){
                        handleScheme(confirm.getTag());
                    }
                }
                break;
            case R.id.data_tips_button:
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.openScheme((String) v.getTag(), v.getContext());
                }
                break;
        }
    }
}
