/*
 * Shows the details of one avatar frame and lets the user act on it. onCreate runs in a fixed
 * order. initView first finds the views that bindData writes to. parseIntent then builds the
 * inherited params query from the intent extras and binds any bean passed in, so content shows at
 * once. initData last creates the presenter and, unless the refresh extra is false, requests fresh
 * info, which comes back through onInfoLoaded into the same bindData. Buttons keep their target
 * URL as a view tag. Wear and unwear tags become presenter requests whose result posts two events
 * and closes the page; other tags are opened through ConfigResponseParser.
 */
package com.obdario.avatarframe.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.ErrorResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.adapter.AvatarFrameDialogBinder;
import com.obdario.avatarframe.bean.AvatarFrameInfoButtonBean;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.avatarframe.bean.result.AvatarFrameActionResult;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.frame.contract.AvatarFrameInfoView;
import com.obdario.frame.contract.AvatarFramePresenter;
import com.obdario.frame.contract.AvatarFramePresenterImpl;
import com.obdario.ring.entity.ShowListBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 头像挂件详情页面
 */
public class AvatarFrameInfoActivity extends AvatarFrameBaseActivity implements AvatarFrameInfoView, View.OnClickListener {

    private RecyclerView          recyclerView;
    private ImageView             backgroundImage, priceIcon, mallIcon, typeIcon;
    // cp头像框
    private CpAvatarFrameView     cpAvatarFrameView;
    private AvatarFrameView       avatarFrameView;
    private TextView              nameText, priceText, mallButton, descText;
    private LinearLayout          buttonContainer;
    private View                  descDivider, mallDivider;

    /**
     * bindData refills showList, the same list handed to this adapter in initView, and notifies
     * the adapter instead of giving it a new list.
     */
    private MultiTypeAdapter     adapter = new MultiTypeAdapter();
    private AvatarFramePresenter presenter;
    private List<ShowListBean>   showList = new ArrayList<>();
    /**
     * Defaults to true; a caller that sends the bean and sets the refresh extra to false gets only
     * the intent data and no network load.
     */
    private boolean              needRefresh = true;

    /**
     * Only runs after initView, because the final bindData call writes to views. A caller may give
     * the query either through the base class params or through the key_params extra.
     */
    private void parseIntent() {
        AvatarFrameMallBean avatarFrameMallBean = (AvatarFrameMallBean) getIntent().getSerializableExtra(
                "me_avatar_frame_bean");
        String avatarFrameId = getIntent().getStringExtra("avatar_frame_id");
        String giveUserId = getIntent().getStringExtra("key_give_user_id");
        String paramsCopy = getIntent().getStringExtra("key_params");
        needRefresh = getIntent().getBooleanExtra("avatar_frame_info_refresh", true);
        // key_params is used only when the base class left params empty; otherwise it is ignored.
        if (StringUtils2.isEmpty(params) && StringUtils2.isNotEmpty(paramsCopy)) {
            params = paramsCopy;
        }
        // A gift user id is added once. For example, params "a=1" with giveUserId "7" becomes
        // "a=1&give_userid=7", while params that already hold give_userid= stay unchanged.
        if (StringUtils2.isNotEmpty(giveUserId)) {
            if (StringUtils2.isNotEmpty(params)) {
                if (!params.contains("give_userid=")) {
                    params += "&give_userid=" + giveUserId;
                }
            } else {
                params = "give_userid=" + giveUserId;
            }
        }
        // Only an existing id= key skips the append; other keys ending in "id=" do not.
        // Example: empty params with id "12" gives "id=12"; params "a=1" gives
        // "a=1&id=12".
        if (StringUtils2.isNotEmpty(params)) {
            if (!params.startsWith("id=") && !params.contains("&id=")) {
                params += "&id=" + avatarFrameId;
            }
        } else {
            params = "id=" + avatarFrameId;
        }
        // Binding here shows the passed bean before any network result; onInfoLoaded may bind
        // again later.
        if (avatarFrameMallBean != null) {
            bindData(avatarFrameMallBean);
        }
    }

    /**
     * The view tag remembers the last URL, so binding the same bean twice (intent, then network)
     * does not reload unchanged images. A null URL leaves no String tag, so that view is requested
     * again on every call.
     */
    private void loadImage(ImageView imageView, String url) {
        if (!(imageView.getTag() instanceof String) || !StringUtils2.nullToEmpty((String) imageView.getTag()).equals(url)) {
            imageView.setTag(url);
            ImageLoader.getInstance().displayImage(this, url, imageView, 0);
        }
    }

    /**
     * Safe to call repeatedly: each section sets visibility both ways, the show list is cleared
     * before refilling, and the button row is emptied before it is rebuilt. A null bean leaves the
     * screen as it was.
     */
    private void bindData(AvatarFrameMallBean bean) {
        if (bean == null) {
            return;
        }
        nameText.setText(bean.getName());
        loadImage(backgroundImage, bean.getInfo_image_background());
        if (StringUtils2.isEmpty(bean.getPrice_icon())) {
            priceIcon.setVisibility(View.GONE);
        } else {
            priceIcon.setVisibility(View.VISIBLE);
            loadImage(priceIcon, bean.getPrice_icon());
        }
        // 处理标价
        if (StringUtils2.isNotEmpty(bean.getPrice_text())) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(Html.fromHtml(bean.getPrice_text()));
        } else {
            priceText.setVisibility(View.GONE);
        }
        // 处理获取方式
        loadImage(typeIcon, bean.getType_icon());
        showList.clear();
        if (bean.getShow_list() != null) {
            showList.addAll(bean.getShow_list());
        }
        adapter.notifyDataSetChanged();

        // Only cp_style "1" uses the paired view. The user's own avatar and frame go to the second
        // slot and the partner's go to the first.
        if ("1".equals(bean.getCp_style())) {
            // cp 头像挂件
            cpAvatarFrameView.setVisibility(View.VISIBLE);
            avatarFrameView.setVisibility(View.GONE);
            cpAvatarFrameView.loadSecondAvatar(bean.getMy_avatar());
            cpAvatarFrameView.loadFirstAvatar(bean.getCp_avatar());
            cpAvatarFrameView.loadSecondFrame(bean.getImage_info(), bean.getImage_dynamic_info());
            cpAvatarFrameView.loadFirstFrame(bean.getCp_image_info(), bean.getCp_image_dynamic_info());
        } else {
            // 非cp 头像挂件
            avatarFrameView.setVisibility(View.VISIBLE);
            cpAvatarFrameView.setVisibility(View.GONE);
            avatarFrameView.loadAvatar(bean.getMy_avatar());
            avatarFrameView.loadFrame(bean.getImage_info(), bean.getImage_dynamic_info());
        }

        if (StringUtils2.isNotEmpty(bean.getCp_avatar_frame_desc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(bean.getCp_avatar_frame_desc());
            descDivider.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
            descDivider.setVisibility(View.GONE);
        }
        // 处理按钮
        buttonContainer.removeAllViews();
        if (ListUtils.isNotEmpty(bean.getButton())) {
            buttonContainer.setVisibility(View.VISIBLE);
            // A single button gets a fixed width of 160 dp. With two or more, each has width 0 and
            // weight 1, so they share the row equally, with a 14 dp gap before every button after
            // the first.
            for (int i = 0; i < bean.getButton().size(); i++) {
                AvatarFrameInfoButtonBean buttonBean = bean.getButton().get(i);
                TextView buttonView = new TextView(this);
                buttonView.setText(buttonBean.getText());
                // The tag holds the action URL that ButtonClickListener reads.
                buttonView.setTag(buttonBean.getTag());
                buttonView.setOnClickListener(new ButtonClickListener());
                buttonView.setGravity(Gravity.CENTER);
                buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                        .MATCH_PARENT);
                if (bean.getButton().size() == 1) {
                    buttonView.setBackgroundResource(R.drawable.common_shape_dialog_ok);
                    buttonView.setTextColor(ContextCompat.getColor(this, com.kwad.sdk.R.color.white));
                    buttonParams.width = DensityUtils.dp2px(this, 160);
                } else {
                    buttonParams.weight = 1;
                    // 多个按钮时，第一个用自定义样式，其余用按钮样式
                    if (i == 0) {
                        buttonView.setBackgroundResource(R.drawable.picture_shape_dialog_cancel);
                        buttonView.setTextColor(ContextCompat.getColor(this, R.color.common_c_a570f6));
                    } else {
                        buttonView.setBackgroundResource(R.drawable.common_shape_dialog_ok);
                        buttonView.setTextColor(ContextCompat.getColor(this, com.kwad.sdk.R.color.white));
                    }
                }
                if (i > 0) {
                    buttonParams.leftMargin = DensityUtils.dp2px(this, 14);
                }
                buttonContainer.addView(buttonView, buttonParams);
            }
        } else {
            buttonContainer.setVisibility(View.GONE);
        }
        // 商城按钮
        mallDivider.setVisibility(View.GONE);
        if (bean.getMall_button() != null) {
            mallButton.setVisibility(View.VISIBLE);
            mallIcon.setVisibility(View.VISIBLE);
            mallButton.setText(bean.getMall_button().getText());
            mallButton.setTag(bean.getMall_button().getTag());
            // The text colour comes from the bean as a string and is converted by ColorUtils2.
            mallButton.setTextColor(ColorUtils2.parseColor(bean.getMall_button().getText_color()));
        } else {
            mallButton.setVisibility(View.GONE);
            mallIcon.setVisibility(View.GONE);
            if ("1".equals(bean.getCp_style())) {
                // cp 挂件时没有商城按钮,显示分割线
                mallDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData() {
        // the presenter hands itself back through setPresenter
        new AvatarFramePresenterImpl(this);
        // When needRefresh is false, the page keeps whatever parseIntent bound and never calls the
        // presenter's load.
        if (needRefresh) {
            presenter.loadAvatarFrameInfo(params);
        }
    }

    private void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvHome).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        backgroundImage = findViewById(R.id.ivBackground);
        nameText = findViewById(R.id.tvName);
        priceIcon = findViewById(R.id.ivPriceIcon);
        priceText = findViewById(R.id.tvPrice);
        typeIcon = findViewById(R.id.ivType);
        recyclerView = findViewById(R.id.list);
        descDivider = findViewById(R.id.descDivider);
        descText = findViewById(R.id.tvDesc);
        buttonContainer = findViewById(R.id.buttonContainer);
        mallDivider = findViewById(R.id.vMallButtonDivider);
        avatarFrameView = findViewById(R.id.avatarFrameView);
        mallButton = findViewById(R.id.btnMall);
        mallIcon = findViewById(R.id.ivMallIcon);
        mallButton.setOnClickListener(this);
        // cp
        cpAvatarFrameView = findViewById(R.id.cpAvatarFrameView);

        avatarFrameView.setFrameSize(110);
        cpAvatarFrameView.setFrameMargin(-21);
        cpAvatarFrameView.setFrameSize(109);

        // The binder is registered before the adapter is attached, so the first layout pass can
        // already create item views.
        adapter.setItems(showList);
        AvatarFrameDialogBinder dialogBinder = new AvatarFrameDialogBinder();
        adapter.register(ShowListBean.class, dialogBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(AvatarFramePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onInfoLoaded(AvatarFrameInfoResult result) {
        // A null result or null data is ignored, which leaves any bean from the intent on screen.
        if (result != null && result.getData() != null) {
            bindData(result.getData());
        }
    }

    @Override
    public void onError(ErrorResult result) {
        handleErrorAction(result);
    }

    @Override
    public void onActionResult(AvatarFrameActionResult result) {
        // Only non-empty content is toasted. The two events and finish() happen even when the
        // result is null.
        if (result != null) {
            if (StringUtils2.isNotEmpty(result.getContent())) {
                ToastUtils.showToast(result.getContent());
            }
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_020"));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.tvHome:
            case R.id.btn_left:
                finish();
                break;
            case R.id.btnMall:
                // The mall URL opens only when the tag is a String, but the page closes either
                // way.
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.openUrl((String) view.getTag(), this);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // parseIntent binds data.
        setContentView(R.layout.activity_avatar_frame_info);
        initView();
        parseIntent();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and both frame views. presenter is null if setPresenter was never
        // called.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        if (avatarFrameView != null) {
            avatarFrameView.release();
        }
        if (cpAvatarFrameView != null) {
            cpAvatarFrameView.release();
        }
    }

    /**
     * 按钮点击事件监听
     *      使用以及取消使用等对请求进行封装
     *      其余走config,到相应页面处理
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Buttons with no String tag do nothing.
            if (!(v.getTag() instanceof String)) {
                return;
            }
            String tag = (String) v.getTag();
            // The wear and unwear prefixes differ after "avatar_frame_", so a tag matches at most
            // one branch. If getUrlParams yields "id=5", the request sent is "id=5&action=use".
            if (tag.startsWith("obdario://avatar_frame_wear")) {
                String url = ConfigResponseParser.getUrlParams(tag);
                if (StringUtils2.isNotEmpty(url)) {
                    url += "&action=use";
                } else {
                    url += "action=use";
                }
                if (presenter != null) {
                    presenter.doAvatarFrameAction(url);
                }
            } else if (tag.startsWith("obdario://avatar_frame_unwear")) {
                // Same steps as wear, but with action=cancel; the reply arrives in onActionResult.
                String url = ConfigResponseParser.getUrlParams(tag);
                if (StringUtils2.isNotEmpty(url)) {
                    url += "&action=cancel";
                } else {
                    url += "action=cancel";
                }
                if (presenter != null) {
                    presenter.doAvatarFrameAction(url);
                }
            } else {
                // Any other tag is handed to the config router as a link.
                ConfigResponseParser.openUrl(tag, AvatarFrameInfoActivity.this);
            }
        }
    }
}
