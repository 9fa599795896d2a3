/*
 * Shows the details of one marriage listing and keeps its reply section current. onCreate first
 * builds the views and adapters, then fills them from the ListBean passed in the intent, then asks
 * the presenter to submit a record for the listing id. The presenter answers through showDetails,
 * which calls the same bindDetails, or through showDetailsError. bindDetails copies the owner's
 * id, name, avatar and accost flag into fields that the picture click handler later reads, and it
 * refills the backing lists of the condition and picture adapters in place. Bus events can also
 * redraw the reply block alone through bindReplyData, but only for a submission whose id matches
 * this listing.
 */
package com.obdario.marriage.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marriage.adapter.binder.DetailsImageBinder;
import com.obdario.marriage.adapter.binder.LabelBinderNew;
import com.obdario.marriage.bean.ConditionBean;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MarriageSubmitBean;
import com.obdario.marriage.bean.ReplyDataBean;
import com.obdario.marriage.view.DartMarriagePresenter;
import com.obdario.marriage.view.MarriageDetailsView;
import com.obdario.marriage.view.MarriageView;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.starwish.adapter.StarWishListAvatarAdapter;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseObdaRioActivity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@EventBusEnabled
public class MarriageDetailsActivity extends BaseObdaRioActivity implements MarriageDetailsView {

    /**
     * Shown in the title bar unless the intent carries a non-empty "title" extra, which replaces
     * it.
     */
    private String defaultTitle = "征婚详情";
    /**
     * Sent as the third argument of submitRecord; this class never reassigns it, so it stays the
     * empty string.
     */
    private String extraParam = "";
    private String marriageId = "";
    /**
     * userId, nickname, avatar and showAccost hold values from the most recent bindDetails, so the
     * picture viewer opened later shows the owner of the listing currently on screen.
     */
    private String userId = "";
    private String nickname = "";
    private String avatar = "";
    private String showAccost = "";
    /**
     * Holds the bean from the "bean" intent extra, or null when that extra is absent.
     */
    private ListBean detailsBean;
    private MarriageView presenter;
    private CommonTitleView titleView;
    private ImageView avatarImage;
    private TextView subtitleText;
    private TextView outdateText;
    private TextView timeText;
    private ImageView timeIcon;
    private RensaVioSVGAImageView replyButton;
    private TextView nicknameText;
    private TextView userTagText;
    private View genderBackground;
    private TextView ageText;
    private ImageView genderIcon;
    private ImageView statusIcon;
    private TextView statusText;
    private View replyLayout;
    private RecyclerView replyAvatarList;
    private TextView replyText;
    /**
     * Avatar overlap in pixels, 5dp converted once in onCreate, e.g. 15px at density 3, and read
     * by the reply avatar decoration.
     */
    private int replyItemSpacing;
    private TextView extraText;
    private View statusLayout;
    private TextView conditionDescText;
    private TextView contentDescText;
    private TextView titleContentText;
    private RecyclerView picturesList;
    private RecyclerView conditionList;
    /**
     * The list handed to pictureAdapter by setItems; bindDetails clears and refills this same
     * object, then notifies the adapter.
     */
    private List<MarriagePicBean> pictures = new ArrayList<>();
    private MultiTypeAdapter pictureAdapter = new MultiTypeAdapter();
    /**
     * Backing list passed to the condition adapter's constructor, refilled in place by
     * bindDetails.
     */
    Items conditionItems = new Items();
    private FlowLayoutManager flowLayoutManager = new FlowLayoutManager();

    /**
     * Null until initConditionList runs, so bindDetails must not run before initView.
     */
    private MultiTypeAdapter conditionAdapter;


    /**
     * Sets up the screen in a fixed order: views and adapters first, then the intent values, then
     * a first bind from the passed bean, then the presenter request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFullStatusBar = false;
        guestView = false;
        setContentView(R.layout.activity_marriage_details);
        setRootViewFitsSystemWindows(false);
        new DartMarriagePresenter(this);
        StatusBarUtils.setStatusBarColor(this, R.color.aurora_color_ffffff_one, false);

        findViewById(R.id.widget_status_layout).setVisibility(View.VISIBLE);
        BarHeightUtils.setBarHeight(findViewById(R.id.widget_status_layout));
        // Computed before any bind, because the reply avatar decoration reads it each time it lays
        // out an item.
        replyItemSpacing = DensityUtils.dp2px(ApplicationBase.instance, 5);
        // Must come before bindDetails, which writes to the views and adapters created here.
        initView();
        marriageId = getIntent().getStringExtra("marriage_id");

        // initTitleBar has already shown defaultTitle, so a non-empty extra has to overwrite both
        // the field and the visible text.
        if (StringUtils2.isNotEmpty(getIntent().getStringExtra("title"))) {
            defaultTitle = getIntent().getStringExtra("title");
            titleView.getTv_title().setText(defaultTitle);
        }

        new DartMarriagePresenter(this);


        // The bean extra lets the screen fill at once, before any presenter result arrives;
        // without it the views keep their layout defaults until showDetails.
        ListBean serializableExtra = (ListBean) getIntent().getSerializableExtra("bean");
        detailsBean = serializableExtra;
        if (detailsBean != null) {
            bindDetails(detailsBean);
        }
        // marriageId can be null if the intent lacks "marriage_id"; the empty second argument and
        // extraParam are passed as they stand.
        presenter.submitRecord(marriageId, "", extraParam);
    }

    /**
     * Detaches the presenter, if one was set, so that it stops calling back into this finished
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }


    /**
     * Shows the title text and the back icon; tapping the icon finishes the activity.
     */
    private void initTitleBar() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(defaultTitle);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());
    }


    /**
     * Stores the presenter that onCreate uses for submitRecord and onDestroy detaches.
     */
    @Override
    public void setPresenter(MarriageView y) {
        presenter = y;
    }

    /**
     * Rebinds the whole screen from the result's data; a null result or null data leaves the
     * current content unchanged.
     */
    @Override
    public void showDetails(MarriageDetailsBean result) {
        if (result != null && result.getData() != null) {
            bindDetails(result.getData());
        }
    }

    /**
     * Shows the server message as a toast when it is non-empty, and closes the screen when the
     * code is 104; a null result does nothing.
     */
    @Override
    public void showDetailsError(NetResult result) {
        if (result != null) {
            if (StringUtils2.isNotEmpty(result.getMessage())) {
                ToastUtils.showToast(result.getMessage());
            }
            if (104 == result.getCode()) {
                finish();
            }
        }
    }

    @Override
    public void onRequestError(NetResult result) {

    }

    /**
     * Fills every section from one bean: header, status, time, text, conditions, pictures and
     * replies. Each call first resets visibility and colors, so it is safe to call twice, once for
     * the intent bean and once for the presenter result. A null bean returns before anything
     * changes.
     */
    private void bindDetails(ListBean bean) {
        String status;
        if (bean == null) {
            return;
        }
        // Cached for the picture click handler, which runs later and needs the owner's details.
        userId = bean.getUserid();
        nickname = bean.getNickname();
        avatar = bean.getAvatar();
        showAccost = bean.getShow_accost();
        nicknameText.setText(bean.getNickname());
        userTagText.setText(bean.getUser_tag());

        // Defaults set before the switch: the purple color, icon_status_2 and a visible status
        // row. Any status not handled below keeps these.
        statusText.setText(bean.getStatus_desc());
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setBackgroundResource(R.drawable.icon_status_2);
        statusText.setTextColor(Color.parseColor("#9E61F3"));
        statusLayout.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(bean.getStatus())) {
            status = bean.getStatus();
            // 65535 marks "no match"; it equals none of the cases in the second switch, so unknown
            // status strings leave the defaults in place.
            char c = 65535;
            // Java string hash codes: "0" to "3" hash to 48 to 51, "98" to 1823 and "99" to 1824.
            // The equals check guards against other strings that share a hash.
            switch (status.hashCode()) {
                case 48:
                    if (status.equals("0")) {
                        c = 0;
                        break;
                    }
                    break;
                case 49:
                    if (status.equals("1")) {
                        c = 1;
                        break;
                    }
                    break;
                case 50:
                    if (status.equals("2")) {
                        c = 2;
                        break;
                    }
                    break;
                case 51:
                    if (status.equals("3")) {
                        c = 3;
                        break;
                    }
                    break;
                case 1824:
                    if (status.equals("99")) {
                        c = 5;
                        break;
                    }
                    break;
                case 1823:
                    if (status.equals("98")) {
                        c = 4;
                        break;
                    }
                    break;
            }
            // "0" and "2" give the red style, "3" and "99" the grey style, and "98" the default
            // purple. "1" keeps purple but hides the whole status row.
            switch (c) {
                case 0:
                    statusIcon.setBackgroundResource(R.drawable.icon_status_3);
                    statusText.setTextColor(Color.parseColor("#F9614A"));
                    break;
                case 1:
                    statusIcon.setBackgroundResource(R.drawable.icon_status_2);
                    statusText.setTextColor(Color.parseColor("#9E61F3"));
                    statusLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    statusIcon.setBackgroundResource(R.drawable.icon_status_3);
                    statusText.setTextColor(Color.parseColor("#F9614A"));
                    break;
                case 3:
                    statusIcon.setBackgroundResource(R.drawable.icon_status_6);
                    statusText.setTextColor(Color.parseColor("#666666"));
                    break;
                case 4:
                    statusIcon.setBackgroundResource(R.drawable.icon_status_2);
                    statusText.setTextColor(Color.parseColor("#9E61F3"));
                    break;
                case 5:
                    statusIcon.setBackgroundResource(R.drawable.icon_status_6);
                    statusText.setTextColor(Color.parseColor("#666666"));
                    break;
            }
        }
        // The outdate view is hidden only when both texts are empty. If only the time text has a
        // value, the outdate view stays visible even with empty text.
        if (StringUtils2.isEmpty(bean.getOutdate_text()) && StringUtils2.isEmpty(bean.getTime_text())) {
            outdateText.setVisibility(View.GONE);
        } else {
            outdateText.setVisibility(View.VISIBLE);
        }
        outdateText.setText(bean.getOutdate_text());
        // INVISIBLE, not GONE, so the time row keeps its space and the layout does not shift when
        // there is no time.
        if (StringUtils2.isEmpty(bean.getTime_text())) {
            timeText.setVisibility(View.INVISIBLE);
            timeIcon.setVisibility(View.INVISIBLE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.VISIBLE);
        }
        timeText.setText(bean.getTime_text());
        // Only the exact string "1" selects the male style; null or any other value shows the
        // female style.
        if ("1".equals(bean.getGender())) {
            genderBackground.setBackgroundResource(R.drawable.shape_gender_male_bg);
            genderIcon.setBackgroundResource(R.drawable.dartmarriage_male_boy_icon_active);
        } else {
            genderBackground.setBackgroundResource(R.drawable.shape_gender_female_bg);
            genderIcon.setBackgroundResource(R.drawable.icon_woman);
        }
        ageText.setText(StringUtils2.nullToEmpty(bean.getAge()));

        // Each lambda captures this bean, so the next bindDetails replaces the listeners with ones
        // that point at the newer data.
        avatarImage.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getAvatar_tag(), bean.getAvatar(), MarriageDetailsActivity.this));
        replyButton.setOnClickListener(v -> ConfigResponseParser.handleClickTag(bean.getReply_button_tag(), MarriageDetailsActivity.this));
        nicknameText.setOnClickListener(v -> ConfigResponseParser.handleDeepLink(bean.getNickname_tag(), bean.getAvatar(), MarriageDetailsActivity.this));

        extraText.setVisibility(View.GONE);
        titleContentText.setVisibility(View.GONE);
        // Title and content share one text view. Without a title the builder holds only the
        // content, and if both are empty the view stays GONE with empty text.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (StringUtils2.isNotEmpty(bean.getTitle())) {
            titleContentText.setVisibility(View.VISIBLE);

            String title = "" + bean.getTitle();
            ssb.append(title);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
            // With INCLUSIVE_EXCLUSIVE the spans do not grow at their end, so content appended
            // later stays unbolded. For example, a title "Hi" followed by content "there" shows as
            // bold black "Hi" joined directly to plain "there".
            ssb.setSpan(styleSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(foregroundColorSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (StringUtils2.isNotEmpty(bean.getContent())) {
            titleContentText.setVisibility(View.VISIBLE);
            ssb.append(bean.getContent());
        }
        titleContentText.setText(ssb);
        if (StringUtils2.isNotEmpty(bean.getCondition_desc())) {
            conditionDescText.setVisibility(View.VISIBLE);
            conditionDescText.setText(bean.getCondition_desc());
        } else {
            conditionDescText.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(bean.getContent_desc())) {
            contentDescText.setVisibility(View.VISIBLE);
            contentDescText.setText(bean.getContent_desc());
        } else {
            contentDescText.setVisibility(View.GONE);
        }
        // Only "1" shows the reply button, whose animation loads asynchronously; if loading fails,
        // the button stays visible with no animation.
        if ("1".equals(bean.getShow_reply_button())) {
            replyButton.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvga(replyButton.getContext(), "yingzheng_big", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity sVGAVideoEntity) {
                    replyButton.setVideoItem(sVGAVideoEntity);
                    // Starts the loaded animation from frame 0 and plays it.
                    replyButton.stepToFrame(0, true);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            replyButton.setVisibility(View.GONE);
        }
        // Set again on every bind; initView sets it the first time as well.
        replyButton.setInterceptDetachedFromWindow(true);
        ImageLoadHelper.getInstance().loadRoundedImage(avatarImage.getContext(), bean.getAvatar(), avatarImage, DensityUtils.dp2px(avatarImage.getContext(), 5), -1);
        // Refills the adapter's own backing list; the recycler view is hidden when the condition
        // list is null or empty.
        conditionItems.clear();
        if (bean.getCondition() == null || bean.getCondition().size() == 0) {
            conditionList.setVisibility(View.GONE);
        } else {
            conditionList.setVisibility(View.VISIBLE);
            conditionItems.addAll(bean.getCondition());
        }
        // Called on every bind, including the empty case, so old labels disappear along with the
        // list.
        conditionAdapter.notifyDataSetChanged();

        // Same in-place refill as the conditions, so the click handler's indexOf works on what is
        // displayed.
        pictures.clear();
        if (bean.getPictures() == null || bean.getPictures().size() == 0) {
            picturesList.setVisibility(View.GONE);
        } else {
            pictures.addAll(bean.getPictures());
            picturesList.setVisibility(View.VISIBLE);
        }
        pictureAdapter.notifyDataSetChanged();
        // The reply block is always refreshed last, and a null reply_data hides it.
        bindReplyData(bean.getReply_data());
    }

    /**
     * Creates a vertical picture list whose items are the screen width minus 100dp wide, e.g. 1080
     * - 300 = 780px at density 3. Tapping a picture opens the photo browser over all pictures.
     */
    private void initPictureList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        picturesList.setLayoutManager(manager);
        DetailsImageBinder binder = new DetailsImageBinder();
        binder.setImageWidth(CommonUtils.getScreenWidth() - DensityUtils.dp2px(ApplicationBase.instance, 100));
        pictureAdapter.register(MarriagePicBean.class, binder);
        // Rebuilds the album on every tap from the current pictures, so it always reflects the
        // latest bind.
        binder.setOnItemClickListener((view, item) -> {
            if (pictures != null && pictures.size() > 0 && item instanceof MarriagePicBean) {
                UserPhotos photos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                // Each entry uses the large URL for the image, icon and thumb fields, and tags
                // every entry with the listing owner's id.
                for (MarriagePicBean picture : pictures) {
                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                    dragUserAlbumInfo.m_imageNetWorkUrl = picture.getLarge();
                    dragUserAlbumInfo.m_icoNetWorkUrl = picture.getLarge();
                    dragUserAlbumInfo.thumb = picture.getLarge();
                    dragUserAlbumInfo.userid = userId;
                    dragUserAlbumInfo.status = "1";
                    list.add(dragUserAlbumInfo);
                }
                photos.setAlbumInfos(list);
                UserInfo userInfo1 = new UserInfo();
                userInfo1.setUserid(userId);
                userInfo1.setNickname(nickname);
                userInfo1.setAvatar(avatar);
                // indexOf returns the first matching position, e.g. a tap on the third of five
                // pictures opens the viewer at index 2.
                PhotoBrowser.show(photos, pictures.indexOf(item), "", 7, userInfo1, showAccost);
            }
        });
        // Turned off so the list does not handle nested scrolling on its own; the same is done for
        // the condition list.
        picturesList.setNestedScrollingEnabled(false);
        pictureAdapter.setItems(pictures);
        picturesList.setAdapter(pictureAdapter);
    }

    /**
     * Sets up the condition labels on flowLayoutManager. It adds two 3dp decorations, one from
     * createVertical and one from createHorizontal, and wraps conditionItems in the adapter that
     * bindDetails refreshes.
     */
    private void initConditionList() {

        conditionList.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceUiUtils.dip2px(ApplicationBase.instance, 3.0f)));
        conditionList.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceUiUtils.dip2px(ApplicationBase.instance, 3f)));
        conditionAdapter = new MultiTypeAdapter(conditionItems);

        conditionAdapter.register(ConditionBean.class, new LabelBinderNew());

        conditionList.setNestedScrollingEnabled(false);
        conditionList.setLayoutManager(flowLayoutManager);
        conditionList.setAdapter(conditionAdapter);
    }

    /**
     * Shows the reply text and a row of overlapping avatars; a null replyData hides the whole
     * reply layout. It is called from bindDetails and from bus events, so it must cope with
     * running more than once on the same views.
     */
    private void bindReplyData(ReplyDataBean replyData) {
        if (replyData != null) {
            replyLayout.setVisibility(View.VISIBLE);
            replyText.setText(replyData.getText());
            // Reply text is set even when there are no avatars; in that case only the avatar row
            // is hidden.
            if (replyData.getAvatar() != null && ListUtils.isNotEmpty(replyData.getAvatar())) {
                replyAvatarList.setVisibility(View.VISIBLE);
                // Reverses a copy, not the bean's list. With reverseLayout true, position 0 sits
                // at the far end, so in a left-to-right layout [A,B,C] becomes positions [C,B,A]
                // and still reads A, B, C on screen.
                List<String> avatars = new ArrayList<>(replyData.getAvatar());
                Collections.reverse(avatars);
                StarWishListAvatarAdapter adapter = new StarWishListAvatarAdapter(avatars);

                replyAvatarList.setAdapter(adapter);
                replyAvatarList.setLayoutManager(new LinearLayoutManager(replyAvatarList.getContext(), LinearLayoutManager.HORIZONTAL, true));

                // A new adapter and layout manager are attached on each call, and removing the
                // earlier decoration stops repeated binds from adding the negative offset more
                // than once.
                if (replyAvatarList.getItemDecorationCount() > 0) {
                    replyAvatarList.removeItemDecorationAt(0);
                }
                if (replyAvatarList.getItemDecorationCount() == 0) {
                    // Overlap the avatars by shifting every item except the first
                    replyAvatarList.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // The item at position 0 keeps no offset; every other item, including
                            // one whose position returns -1, is shifted by the negative spacing so
                            // that neighbors overlap.
                            int pos = parent.getChildAdapterPosition(view);
                            if (pos != 0) {
                                outRect.right = -replyItemSpacing;
                            } else {
                                outRect.right = 0;
                            }
                        }
                    });
                }
            } else {
                replyAvatarList.setVisibility(View.GONE);
            }
        } else {
            replyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view from the layout. It then builds the title bar and both lists, which must
     * exist before any bind notifies their adapters.
     */
    private void initView() {
        titleView = (CommonTitleView) findViewById(R.id.head_bar);
        avatarImage = (ImageView) findViewById(R.id.iv_head);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        outdateText = (TextView) findViewById(R.id.tv_outdate);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeIcon = (ImageView) findViewById(R.id.iv_time_icon);
        replyButton = (RensaVioSVGAImageView) findViewById(R.id.sa_reply_button);
        nicknameText = (TextView) findViewById(R.id.tv_nick);
        userTagText = (TextView) findViewById(R.id.tv_user_tag);
        extraText = (TextView) findViewById(R.id.tv_extra);
        conditionDescText = (TextView) findViewById(R.id.tv_condition_desc);
        conditionList = (RecyclerView) findViewById(R.id.rv_condition_list);
        contentDescText = (TextView) findViewById(R.id.tv_content_desc);
        titleContentText = (TextView) findViewById(R.id.tv_title_content);
        picturesList = (RecyclerView) findViewById(R.id.rv_picture);
        // Set here so the button has this flag before its first bind; bindDetails sets it again.
        replyButton.setInterceptDetachedFromWindow(true);
        genderBackground = findViewById(R.id.ll_sex_bg);
        ageText = (TextView) findViewById(R.id.tv_age);
        genderIcon = (ImageView) findViewById(R.id.iv_sex);
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
        statusText = (TextView) findViewById(R.id.tv_status_text);
        replyLayout = findViewById(R.id.ll_reply_item);
        replyAvatarList = (RecyclerView) findViewById(R.id.rv_avatar_list);
        replyText = (TextView) findViewById(R.id.tv_reply_text);
        statusLayout = findViewById(R.id.ll_status_layout);
        initTitleBar();
        initConditionList();
        initPictureList();
    }


    /**
     * Called on the main thread, so it may change views directly. It reacts only to
     * "EVENT_CODE_0151" events that carry a MarriageSubmitBean.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageData) {
        super.onMessageEvent(messageData);
        if (messageData == null) {
            return;
        }
        if ("EVENT_CODE_0151".equals(messageData.getCode())) {
            if (messageData.getData() instanceof MarriageSubmitBean && messageData.getData() != null) {
                MarriageSubmitBean submitBean = (MarriageSubmitBean) messageData.getData();
                if (submitBean != null) {
                    // Both ids must be non-empty and equal, so an event for a different listing,
                    // or a screen opened without "marriage_id", leaves the reply block unchanged.
                    if (StringUtils2.isNotEmpty(marriageId) && StringUtils2.isNotEmpty(submitBean.getM_id()) && marriageId.equals(submitBean.getM_id())) {
                        bindReplyData(submitBean.getReply_data());
                    }
                }
            }
        }
    }


}
