/*
 * Shows the summary screen after a private live room ends, built entirely from a
 * PrivateLiveEndPageBean passed in the launching Intent. onCreate reads the bean and finishes at
 * once if it is absent; otherwise initView looks up the views and wires the two action buttons,
 * and bindPage fills the profit grid, the host's avatar, name, age and gender, the description, up
 * to two action buttons and a recommendation grid. Each button carries a scheme string in its view
 * tag, and onClick closes the screen, asks the presenter to follow a user, or hands the scheme to
 * ConfigResponseParser. A follow result returns through onAddFollowSuccess, which broadcasts the
 * new follow status and hides the follow button; the presenter is kept from setPresenter and
 * detached in onDestroy.
 */
package com.obdario.privatelive.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.privatelive.presenter.FollowView;
import com.obdario.privatelive.presenter.PrivateLivePresenter;
import com.obdario.privatelive.presenter.PrivateLivePresenterImpl;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.privatelive.adapter.PrivateEndRecommendAdapter;
import com.obdario.privatelive.adapter.PrivateLiveEndProfitAdapter;
import com.obdario.privatelive.model.PrivateLiveEndPageBean;
import com.obdario.privatelive.model.PrivateLiveListBean;
import com.obdario.view.BaseObdaRioActivity;

/**
 * Serves as the FollowView callback target for the presenter and as the shared click listener for
 * the primary and secondary buttons.
 */
public class PrivateLiveEndActivity extends BaseObdaRioActivity implements FollowView, View.OnClickListener {
    private RecyclerView profitRecycler;
    private ImageView backgroundImage;
    private ImageView avatarImage;
    private TextView nameText;
    private ViewGroup genderContainer;
    private ImageView genderIcon;
    private TextView ageText;
    private ImageView decorIcon;
    private TextView titleText;
    private TextView descText;
    private PrivateLiveEndProfitAdapter profitAdapter;
    private ViewGroup buttonContainer;
    private TextView primaryButton;
    private TextView secondaryButton;
    private TextView recommendTitle;
    private RecyclerView recommendRecycler;

    private PrivateLivePresenter presenter;
    /**
     * Column count of the profit grid, also read by the item decoration so that only rows after
     * the first get a top gap.
     */
    private int spanCount;

    /**
     * Must run after initView, because every view field it touches is null until then. Each
     * section is shown or hidden depending on whether the bean supplies data for it.
     */
    private void bindPage(PrivateLiveEndPageBean page) {
        // the presenter attaches itself to this view
        new PrivateLivePresenterImpl(this);
        // A parsed value of zero falls back to three columns; for example, colnum "4" gives four
        // columns, and anything that parses to 0 gives 3.
        spanCount = StringUtil2.parseIntOrZero(page.getColnum());
        if (spanCount == 0) {
            spanCount = 3;
        }
        profitRecycler.setLayoutManager(new GridLayoutManager(this, spanCount));
        profitRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Positions 0 to spanCount-1 form the first row. With 3 columns, items 3 and later
                // get a 24dp top offset and items 0 to 2 get none; a view with no adapter position
                // (-1) also gets 0.
                if (position > spanCount - 1) {
                    outRect.top = DensityUtils.dp2px(PrivateLiveEndActivity.this, 24);
                } else {
                    outRect.top = 0;
                }
            }
        });
        // The adapter is only created when there is content, so profitAdapter stays null when the
        // grid is hidden.
        if (ListUtils.isNotEmpty(page.getContent_list())) {
            profitRecycler.setVisibility(View.VISIBLE);
            profitAdapter = new PrivateLiveEndProfitAdapter(page.getContent_list());
            profitAdapter.bindToRecyclerView(profitRecycler);
        } else {
            profitRecycler.setVisibility(View.GONE);
        }
        titleText.setText(page.getTitle());
        ImageLoader.getInstance().displayWithPlaceholder(this, page.getAvatar(), avatarImage, 0);
        nameText.setText(page.getName());
        // The blurred-style background reuses the avatar URL, passed through the loader's
        // transform variant instead of the placeholder one.
        ImageLoader.getInstance().displayWithTransform(this, page.getAvatar(), backgroundImage, 200, 0, "", 0, null);
        // Age and the gender badge share one container, which is shown only when age is non-blank.
        // Gender "1" selects the male background and icon; any other value, including null,
        // selects the female ones.
        if (StringUtil2.isNotBlank(page.getAge())) {
            ageText.setText(page.getAge());
            ageText.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotBlank(page.getAge())) {
                if ("1".equals(page.getGender())) {
                    genderContainer.setBackgroundResource(R.drawable.bg_gender_m);
                    genderIcon.setBackgroundResource(R.drawable.ic_chat_male);
                } else {
                    genderContainer.setBackgroundResource(R.drawable.bg_gender_w);
                    genderIcon.setBackgroundResource(R.drawable.ic_chat_female);
                }
            }
            genderContainer.setVisibility(View.VISIBLE);
        } else {
            genderContainer.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(page.getDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(page.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }

        // With one entry, both side margins are 42dp and only the primary button shows. With two
        // or more, the margins are 16dp and the first two entries fill primary and secondary;
        // extra entries are ignored. Each entry's tag goes into the view tag, where onClick and
        // onAddFollowSuccess read it.
        if (ListUtils.isNotEmpty(page.getButton_list())) {
            buttonContainer.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) buttonContainer.getLayoutParams();
            if (page.getButton_list().size() == 1) {
                params.setMarginStart(DensityUtils.dp2px(this, 42));
                params.setMarginEnd(DensityUtils.dp2px(this, 42));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                primaryButton.setText(page.getButton_list().get(0).getText());
                primaryButton.setTag(page.getButton_list().get(0).getTag());
            } else {
                params.setMarginStart(DensityUtils.dp2px(this, 16));
                params.setMarginEnd(DensityUtils.dp2px(this, 16));
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(page.getButton_list().get(0).getText());
                primaryButton.setTag(page.getButton_list().get(0).getTag());
                secondaryButton.setText(page.getButton_list().get(1).getText());
                secondaryButton.setTag(page.getButton_list().get(1).getTag());
            }
            // Reassigning the params makes the changed margins take effect.
            buttonContainer.setLayoutParams(params);
        } else {
            buttonContainer.setVisibility(View.GONE);
        }
        if (ListUtils.isNotEmpty(page.getRecommend_list())) {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendTitle.setText(page.getRecommend_list().getTitle());
            recommendRecycler.setVisibility(View.VISIBLE);
            // Recommendations use the 3-column grid set up in initView.
            BaseQuickAdapter<PrivateLiveListBean, BaseViewHolder> adapter = new PrivateEndRecommendAdapter(page.getRecommend_list().getList());
            adapter.bindToRecyclerView(recommendRecycler);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PrivateLiveListBean data = (PrivateLiveListBean) adapter.getData().get(position);
                    // Tapping an item routes its tag scheme; items with an empty tag do nothing.
                    if (StringUtils2.isNotEmpty(data.getTag())) {
                        ConfigResponseParser.handleScheme(data.getTag(), PrivateLiveEndActivity.this);
                    }
                }
            });
        } else {
            recommendTitle.setVisibility(View.GONE);
            recommendRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before bindPage. Registering this activity as the listener on both buttons means
     * onClick has to tell them apart by view id and tag.
     */
    private void initView() {
        profitRecycler = findViewById(R.id.profitRecycler);
        recommendRecycler = findViewById(R.id.recommendRecycler);
        decorIcon = findViewById(R.id.decoIcon);
        backgroundImage = findViewById(R.id.bgImage);
        descText = findViewById(R.id.descText);
        titleText = findViewById(R.id.titleText);
        avatarImage = findViewById(R.id.user_avatar_iv);
        nameText = findViewById(R.id.nameText);
        genderContainer = findViewById(R.id.genderContainer);
        genderIcon = findViewById(R.id.genderIcon);
        ageText = findViewById(R.id.ageText);
        buttonContainer = findViewById(R.id.buttonContainer);
        primaryButton = findViewById(R.id.primaryButton);
        secondaryButton = findViewById(R.id.secondaryButton);
        recommendTitle = findViewById(R.id.recommendTitle);

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        // Both grids have nested scrolling turned off, so they do not dispatch nested scroll
        // events to an enclosing scrolling container.
        profitRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void setPresenter(PrivateLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult result) {
        // The numeric result code is turned into text so that ErrorCodeMapper can build the toast
        // message from it together with the server message.
        ToastUtils.showToast(ErrorCodeMapper.getErrorMessage(SdkConfig.AppContext, String.valueOf(result.getCode()), result.getMessage(), true));
    }

    @Override
    public void onAddFollowSuccess(AddFollowBean entity) {
        // errno 0 marks success. EVENT_CODE_0016 is then broadcast with
        // FocusStatusData(followUserId, true), and the first button whose tag starts with the
        // tag_confirm prefix is hidden so the user cannot follow twice. The content toast below is
        // shown whenever content is non-empty, whatever the errno.
        if (entity.getErrno() == 0) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(entity.getFollowUserId(), true)));
            if (buttonContainer.getChildCount() > 0) {
                for (int i = 0; i < buttonContainer.getChildCount(); i++) {
                    View view = buttonContainer.getChildAt(i);
                    if (view.getTag() instanceof String) {
                        if (((String) view.getTag()).startsWith("obdario://tag_confirm")) {
                            view.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getContent())) {
            ToastUtils.showText(entity.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two action buttons are handled, and views without a String tag are ignored. The
        // close prefix finishes the activity; the tag_confirm prefix reads the userid query
        // parameter and follows that user, doing nothing if it is empty; any other tag is routed
        // as a generic scheme.
        if (v.getId() == R.id.secondaryButton || v.getId() == R.id.primaryButton) {
            if (v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                if (tag.startsWith("obdario://close")) {
                    finish();
                } else if (tag.startsWith("obdario://tag_confirm")) {
                    String userId = ConfigResponseParser.getQueryParameter(tag, "userid");
                    if (StringUtils2.isNotEmpty(userId)) {
                        presenter.addFollow(userId);
                    }
                } else {
                    ConfigResponseParser.handleScheme(tag, this);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_room_end);
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, 2131100614, false);
        BarHeightUtils.setBarHeight(findViewById(R.id.statusBar));
        // The page bean arrives serialized under "private_live_end_page_bean". Without it there is
        // nothing to show, so the activity closes before initView or bindPage run.
        PrivateLiveEndPageBean page = (PrivateLiveEndPageBean) getIntent().getSerializableExtra("private_live_end_page_bean");
        if (page == null) {
            finish();
            return;
        }
        page.getRoomid();
        initView();
        bindPage(page);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in onCreate, where bindPage never ran and so no
        // presenter was created.
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
