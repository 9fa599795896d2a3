/*
 * Activity that shows the summary after an audio room ends, built from an AudioRoomEndPageBean
 * passed in the intent. onCreate drops the room from LiveAudioRoomController, finds the views, and
 * renderEndPage fills or hides each block (profit grid, host info, grade, progress, action
 * buttons, recommendations) based on whether the bean has data for it. Button taps and
 * recommendation taps carry command strings in view tags, which are dispatched by prefix. A follow
 * command goes to the presenter, and onFollowResult hides the follow button and broadcasts the new
 * follow state.
 */
package com.obdario.audioroom.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.audioroom.adapter.AudioRoomEndProfitAdapter;
import com.obdario.audioroom.adapter.AudioRoomEndRecommendAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomEndPageBean;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.audioroom.presenter.AddFollowCallback;
import com.obdario.audioroom.presenter.AudioRoomCallback;
import com.obdario.audioroom.presenter.AudioRoomPresenterImpl;
import com.obdario.audioroom.view.GradientRoundProgressBar;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.live.activity.LiveBaseActivity;
import com.obdario.nearby.entity.AddFollowBean;

/**
 * 语音房结束页面
 */
public class LiveAudioRoomEndActivity extends LiveBaseActivity implements AddFollowCallback, View.OnClickListener {

    private ImageView roomBgImage;

    private TextView titleText;

    private ImageView roomTypeIcon1;
    private ImageView roomTypeIcon2;

    private TextView gradeDescText;

    private GradientRoundProgressBar progressBar;

    private TextView progressText;

    /**
     * Views must already be bound by initView, since every block here writes to those fields.
     */
    private void renderEndPage(AudioRoomEndPageBean audioRoomEndPageBean) {
        new AudioRoomPresenterImpl(this);
        // The profit grid gets a fresh adapter on each call and is hidden entirely when the stat
        // list is empty.
        if (ListUtils.isNotEmpty(audioRoomEndPageBean.getAudio_room_stat())) {
            profitRecyclerView.setVisibility(View.VISIBLE);
            profitAdapter = new AudioRoomEndProfitAdapter(audioRoomEndPageBean.getAudio_room_stat());
            profitAdapter.bindToRecyclerView(profitRecyclerView);
        } else {
            profitRecyclerView.setVisibility(View.GONE);
        }

        titleText.setText(audioRoomEndPageBean.getTitle());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, audioRoomEndPageBean.getAvatar(), avatarImage, 0);
        nameText.setText(audioRoomEndPageBean.getName());
        // Room type "1" shows the two type icons instead of the background image; any other value
        // loads room_bg into the image.
        if ("1".equals(audioRoomEndPageBean.getRoom_type())) {
            roomTypeIcon1.setVisibility(View.VISIBLE);
            roomTypeIcon2.setVisibility(View.VISIBLE);
            roomBgImage.setVisibility(View.GONE);
        } else {
            roomTypeIcon1.setVisibility(View.GONE);
            roomTypeIcon2.setVisibility(View.GONE);
            roomBgImage.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, audioRoomEndPageBean.getRoom_bg(), roomBgImage, 0);
        }
        // The age badge appears only when age is not blank; gender "1" selects the male drawables,
        // and any other value selects the female ones.
        if (StringUtil2.isNotBlank(audioRoomEndPageBean.getAge())) {
            ageText.setText(audioRoomEndPageBean.getAge());
            ageText.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotBlank(audioRoomEndPageBean.getAge())) {
                if ("1".equals(audioRoomEndPageBean.getGender())) {
                    ageContainer.setBackgroundResource(R.drawable.library_bg_circle_beaf6);
                    genderIcon.setBackgroundResource(R.drawable.library_gender_male);
                } else {
                    ageContainer.setBackgroundResource(R.drawable.library_bg_circle_eb6ba6);
                    genderIcon.setBackgroundResource(R.drawable.library_gender_female);
                }
            }
            ageContainer.setVisibility(View.VISIBLE);
        } else {
            ageContainer.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(audioRoomEndPageBean.getRoom_grade_desc())) {
            gradeDescText.setVisibility(View.VISIBLE);
            gradeDescText.setText(audioRoomEndPageBean.getRoom_grade_desc());
        } else {
            gradeDescText.setVisibility(View.GONE);
        }
        // The progress block is shown only when a total is present; the bar's value is set only
        // when that total parses to a non-zero number.
        if (StringUtils2.isNotEmpty(audioRoomEndPageBean.getProgress_total())) {
            progressText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            int total = StringUtil2.parseIntOrZero(audioRoomEndPageBean.getProgress_total());
            int current = StringUtil2.parseIntOrZero(audioRoomEndPageBean.getProgress_current());
            if (total != 0) {
                // Percent is clamped so small positive progress stays visible: current 3 of total
                // 200 gives 1.5, raised to 5; current 250 of 200 gives 125, lowered to 100; zero
                // stays 0.
                float percent = current * 1.0f / total * 100;
                if (percent > 0 && percent <= 5) {
                    percent = 5;
                }
                if (percent >= 100) {
                    percent = 100;
                }
                progressBar.setProgress((int) percent);
            }
            StringBuilder content = new StringBuilder();
            content.append(audioRoomEndPageBean.getProgress_desc());
            if (StringUtils2.isNotEmpty(audioRoomEndPageBean.getProgress_desc_ext())) {
                content.append(audioRoomEndPageBean.getProgress_desc_ext());
                SpannableString spannableString = new SpannableString(content);
                // The suffix span covers the last ext-length characters; for example, desc "Level
                // 2 " (8 chars) plus ext "+30" (3) gives length 11 and a span from 8 to 11.
                int extStart = Math.max(content.length() - audioRoomEndPageBean.getProgress_desc_ext().length(), 0);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#B07DF6"));
                spannableString.setSpan(colorSpan, extStart, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The suffix is drawn at 11 dp scaled by the app's font scale, because the span's
                // second argument marks the size as dp.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (ViewHelper.getInstance().getFontScale() * 11.0f), true);
                spannableString.setSpan(sizeSpan, extStart, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressText.setText(spannableString);
            } else {
                progressText.setText(content);
            }
        } else {
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        if (ListUtils.isNotEmpty(audioRoomEndPageBean.getButton_list())) {
            buttonContainer.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) buttonContainer.getLayoutParams();
            // One button gets 42 dp side margins and hides the second; two or more use 16 dp
            // margins and show only the first two entries.
            if (audioRoomEndPageBean.getButton_list().size() == 1) {
                lp.setMarginStart(DensityUtils.dp2px(this, 42));
                lp.setMarginEnd(DensityUtils.dp2px(this, 42));
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.GONE);
                firstButton.setText(audioRoomEndPageBean.getButton_list().get(0).getText());
                // The tag holds the command string that onClick later dispatches.
                firstButton.setTag(audioRoomEndPageBean.getButton_list().get(0).getTag());
            } else {
                lp.setMarginStart(DensityUtils.dp2px(this, 16));
                lp.setMarginEnd(DensityUtils.dp2px(this, 16));
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                firstButton.setText(audioRoomEndPageBean.getButton_list().get(0).getText());
                firstButton.setTag(audioRoomEndPageBean.getButton_list().get(0).getTag());
                secondButton.setText(audioRoomEndPageBean.getButton_list().get(1).getText());
                secondButton.setTag(audioRoomEndPageBean.getButton_list().get(1).getTag());
            }
            buttonContainer.setLayoutParams(lp);
        } else {
            buttonContainer.setVisibility(View.GONE);
        }
        if (ListUtils.isNotEmpty(audioRoomEndPageBean.getRecommend_list())) {
            recommendTitleText.setVisibility(View.VISIBLE);
            recommendTitleText.setText(audioRoomEndPageBean.getRecommend_list().getTitle());
            recommendRecyclerView.setVisibility(View.VISIBLE);

            AudioRoomEndRecommendAdapter recommendAdapter = new AudioRoomEndRecommendAdapter(audioRoomEndPageBean.getRecommend_list().getList());
            recommendAdapter.bindToRecyclerView(recommendRecyclerView);
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Recommendation taps dispatch the item's tag the same way button taps do, and
                    // items with an empty tag are ignored.
                    AudioRoomListBean data = (AudioRoomListBean) adapter.getData().get(position);
                    if (StringUtils2.isNotEmpty(data.getTag())) {
                        ConfigResponseParser.handleTag(data.getTag(), LiveAudioRoomEndActivity.this);
                    }
                }
            });
        } else {
            recommendTitleText.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.GONE);
        }
    }
    private ImageView avatarImage;

    private TextView nameText;

    private ViewGroup ageContainer;

    private TextView ageText;

    private ImageView genderIcon;

    private RecyclerView profitRecyclerView;
    private AudioRoomEndProfitAdapter profitAdapter;

    private ViewGroup buttonContainer;

    private TextView firstButton;

    private TextView secondButton;

    private TextView recommendTitleText;

    private RecyclerView recommendRecyclerView;

    private void initView() {
        profitRecyclerView = findViewById(R.id.item_rv);
        recommendRecyclerView = findViewById(R.id.recommend_list_rv);
        roomBgImage = findViewById(R.id.audioroom_end_room_bg);
        roomTypeIcon1 = findViewById(R.id.room_type_image1);
        roomTypeIcon2 = findViewById(R.id.room_type_image2);
        gradeDescText = findViewById(R.id.room_grade_desc_tv);
        titleText = findViewById(R.id.title_tv);
        avatarImage = findViewById(R.id.user_avatar_iv);
        nameText = findViewById(R.id.name_tv);
        ageContainer = findViewById(R.id.age_container);
        genderIcon = findViewById(R.id.gender_iv);
        ageText = findViewById(R.id.age_tv);
        progressBar = findViewById(R.id.grbar);
        progressText = findViewById(R.id.progress_text_tv);
        buttonContainer = findViewById(R.id.button_container);
        firstButton = findViewById(R.id.first_btn);
        secondButton = findViewById(R.id.second_btn);
        recommendTitleText = findViewById(R.id.recommend_list_title_tv);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        // Nested scrolling is turned off on both grids, so they do not share nested scroll events
        // with an enclosing scrolling parent.
        profitRecyclerView.setNestedScrollingEnabled(false);
        profitRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        profitRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Items from position 2 onward, that is, from the second row of this two-column
                // grid, get a 24 dp top gap; positions 0 and 1 get none.
                if (parent.getChildAdapterPosition(view) > 1) {
                    outRect.top = DensityUtils.dp2px(LiveAudioRoomEndActivity.this, 24);
                } else {
                    outRect.top = 0;
                }
            }
        });
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Set only through setPresenter; onClick calls it for follow tags and onDestroy detaches it.
     */
    private AudioRoomCallback presenter;

    @Override
    public void setPresenter(AudioRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult netResult) {
        // The server code and message are mapped through ErrorCodeMapper into the text shown in
        // the toast.
        ToastUtils.showMessage(ErrorCodeMapper.getErrorMessage(SdkConfig.AppContext, String.valueOf(netResult.getCode()), netResult.getMessage(), true));
    }

    @Override
    public void onFollowResult(AddFollowBean bean) {
        // Errno 0 counts as success: the follow state (user id, true) is broadcast under event
        // code 0016, and the first button whose tag is a follow command is hidden.
        if (bean.getErrno() == 0) {
            EventBus2.getDefault().sendEvent(new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(bean.getFollowUserId(), true)));
            if (buttonContainer.getChildCount() > 0) {
                for (int i = 0; i < buttonContainer.getChildCount(); i++) {
                    View view = buttonContainer.getChildAt(i);
                    if (view.getTag() instanceof String && ((String) view.getTag()).startsWith("obdario://tag_confirm")) {//是关注按钮
                        view.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
        // Any server-provided content is shown as a toast, whether or not the follow succeeded.
        if(!TextUtils.isEmpty(bean.getContent())){
            ToastUtils.showToast(bean.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.first_btn || v.getId() == R.id.second_btn) {
            // Views without a String tag do nothing. Otherwise the prefix picks the action: close
            // finishes the page, tag_confirm reads the "userid" parameter and passes it to the
            // presenter, and anything else is handed to ConfigResponseParser.
            if (v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                if (tag.startsWith("obdario://close")) {
                    finish();
                } else if (tag.startsWith("obdario://tag_confirm")) {
                    String userId = ConfigResponseParser.getUrlParam(tag, "userid");
                    if (StringUtils2.isNotEmpty(userId)) {
                        // Skipped when the tag has no userid, and it relies on presenter having
                        // been set.
                        presenter.onRoomError(userId);
                    }
                } else {
                    ConfigResponseParser.handleTag(tag, this);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, including the title bar lookup just
        // below.
        setContentView(R.layout.activity_live_audio_room_end);

        StatusBarUtils.setStatusBarColor(this, R.color.white, false);
        BarHeightUtils.setBarHeight(findViewById(R.id.title_bar));

        AudioRoomEndPageBean audioRoomEndPageBean = (AudioRoomEndPageBean) getIntent().getSerializableExtra("audio_room_end_page_bean");
        // Without the bean there is nothing to render, so the page closes before any view is
        // bound.
        if (audioRoomEndPageBean == null) {
            finish();
            return;
        }
        String roomId = audioRoomEndPageBean.getRoomid();
        if (StringUtils2.isNotEmpty(roomId)) {
            // The id is stored in the inherited roomId field and the room is removed from the
            // controller's list.
            this.roomId = roomId;
            LiveAudioRoomController.getInstance().removeRoomById(this.roomId);
        }
        // initView must run before renderEndPage, which reads the bound view fields.
        initView();
        renderEndPage(audioRoomEndPageBean);
        EventBus2.getDefault().sendEvent(new EventMessage<>("audio_EVENT_CODE_022"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Only detaches when setPresenter has supplied a presenter.
            presenter.detachView();
        }
    }

    /**
     * Left empty, so this page takes no stop action for the room through this hook.
     */
    @Override
    protected void stopCurrentRoom() {
        //noop
    }
}
