/*
 * Shows a detail dialog for one prop. bindData fills the views from a MorePropsListBean: an avatar
 * with an SVGA animation when the data type is "1", otherwise a plain icon. It also sets a
 * description list, a background, an optional detail line and at most one action button. The
 * button's tag holds a URL, and onClick routes it. A URL starting with wearSchemeUrl sends a wear
 * request through CommonTagTask, which dismisses only after it succeeds. Any other URL is opened
 * and the dialog closes at once. The content view is inflated and wired in the constructor, but it
 * is attached to the window only in onCreate.
 */
package com.obdario.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.view.adapter.MorePropDescAdapter;
import com.obdario.view.asynctask.CommonTagTask;
import com.obdario.view.model.bean.MorePropsListBean;

import java.util.ArrayList;

/**
 * 道具详情弹窗
 */
public class MorePropDialog extends BaseDialog {
    private ViewGroup          detailContainer;
    private TextView           detailText;
    private ImageView          cornerMarkImage;
    private MorePropDescAdapter descAdapter;
    private TextView actionButton;
    private CommonRoundFrameLayout roundFrame;
    private ImageView         propIconImage;
    private ViewGroup         buttonContainer;
    private ImageView         topBgImage;
    private ImageView         avatarImage;
    private TextView          nameText;
    private ImageView         dataTypeIcon;
    private RensaVioSVGAImageView svgaImage;
    private RecyclerView      descList;
    private boolean trackEnabled;
    /**
     * Matched as a prefix in onClick, so any tag beginning with this string, whatever its query
     * part, is treated as a wear request instead of a link to open.
     */
    private String wearSchemeUrl = "obdario://backpack_wear";

    public MorePropDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated with no parent, so the root's own layout params are dropped; onCreate supplies
        // the screen-width, wrap-content params instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_more_prop_layout, null);
        initViews();
    }

    /**
     * 提交穿戴请求，成功后提示并关闭弹窗。
     */
    private void requestTagContent(String nLayer) {
        // nLayer is the query value taken from the button URL. The task runs asynchronously, so
        // the dialog stays open until a result arrives. On failure only the message is toasted and
        // the dialog remains.
        new CommonTagTask(nLayer, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (result != null) {
                    ToastUtils.show(result.getContent());
                }
                // The event and the listener call happen before the context check, so observers
                // are notified even when the host can no longer show or dismiss the dialog.
                EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_064"));
                if (listener != null) {
                    listener.onResult(0, null);
                }
                // Only the dismiss is skipped for an invalid context, because dismissing a dialog
                // whose host is gone can fail.
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.show(result.getMessage());
            }
        }).executeTask();
    }

    private void initViews() {
        topBgImage  = contentView.findViewById(R.id.top_bg_iv);
        avatarImage = contentView.findViewById(R.id.avatar_iv);
        svgaImage   = contentView.findViewById(R.id.svga_iv);
        svgaImage.setInterceptDetachedFromWindow(true);
        nameText = contentView.findViewById(R.id.name_tv);
        propIconImage = contentView.findViewById(R.id.prop_icon_iv);
        dataTypeIcon = contentView.findViewById(R.id.data_type_iv);
        descList = contentView.findViewById(R.id.desc_list);
        actionButton = contentView.findViewById(R.id.action_tv);
        buttonContainer = contentView.findViewById(R.id.button_layout);
        cornerMarkImage = contentView.findViewById(R.id.user_avatar_iv);
        detailContainer = contentView.findViewById(R.id.data_type_detail_rl);
        detailText = contentView.findViewById(R.id.data_type_detail_txt);

        descAdapter = new MorePropDescAdapter(new ArrayList<>());
        // Gives every row after the first a 5dp top gap. Position 0, and a view with no adapter
        // position (-1), get 0, so the list has no leading gap.
        descList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtils.dp2px(context, 5);
                } else {
                    outRect.top = 0;
                }
            }
        });
        descAdapter.bindToRecyclerView(descList);
        // With nested scrolling off, the list does not take part in the parent's nested scrolling,
        // so drags move the enclosing scroll content.
        descList.setNestedScrollingEnabled(false);

        roundFrame = contentView.findViewById(R.id.main_container);
        roundFrame.setRadius(DensityUtils.dp2px(context, 20));

        // The action button goes through onClick below, which reads the tag that bindData stores
        // on it. The close button just dismisses.
        actionButton.setOnClickListener(this);
        contentView.findViewById(R.id.close_tv).setOnClickListener(view -> dismiss());
    }

    /**
     * A null bean returns before any view changes, so whatever an earlier call showed stays
     * visible.
     */
    public void bindData(MorePropsListBean data) {
        if (data == null) {
            return;
        }

        // Only the exact string "1" picks the animated layout. Any other value, including null,
        // shows the static icon and hides both the avatar and the animation view.
        if ("1".equals(data.getData_type())) {
            svgaImage.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            propIconImage.setVisibility(View.GONE);

            RensaVioImageLoader.getInstance()
                    .displayWithPlaceholder(context, data.getIcon(), avatarImage, 0);
            SvgaCacheManager.getInstance().loadSvgaUrl(context, data.getSvga(), svgaImage);
        } else {
            svgaImage.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            propIconImage.setVisibility(View.VISIBLE);

            RensaVioImageLoader.getInstance()
                    .displayWithPlaceholder(context, data.getIcon(), propIconImage, 0);
        }
        nameText.setText(data.getName());

        // The type icon, description rows and top background are loaded for both layouts.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getData_type_icon(), dataTypeIcon, 0);
        descAdapter.setNewData(data.getShow_list());

        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getImage_bg_90(), topBgImage, 0);
        //处理底部按钮
        if (ListUtils.isNotEmpty(data.getButton_list())) {
            // Only the first button entry is used; its tag becomes the URL that onClick routes.
            // When the list is empty, only the container is hidden, and the button keeps the text
            // and tag of any earlier bind.
            buttonContainer.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(data.getButton_list().get(0).getText());
            actionButton.setTag(data.getButton_list().get(0).getTag());
        } else {
            buttonContainer.setVisibility(View.GONE);
        }

        //处理类型详情信息
        if (StringUtils2.isNotEmpty(data.getData_type_detail_txt())) {
            // The detail text colour comes from the corner text colour field. The corner mark
            // image is shown only when a mark URL is present and hidden otherwise.
            detailContainer.setVisibility(View.VISIBLE);
            detailText.setText(data.getData_type_detail_txt());
            detailText.setTextColor(ColorUtils2.parseColor(data.getCorner_text_color()));
            if (StringUtils2.isNotEmpty(data.getList_corner_mark())) {
                cornerMarkImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getList_corner_mark(), cornerMarkImage, 0);
            } else {
                cornerMarkImage.setVisibility(View.GONE);
            }
        } else {
            detailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * When enabled, every click that onClick handles (a button with a String tag) also posts a
     * tracking event.
     */
    public void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Views with no String tag, such as the button before bindData gives it one, do nothing
        // here beyond the base handling.
        if (view.getTag() instanceof String) {
            String url = (String) view.getTag();
            if (url.startsWith(wearSchemeUrl)) {
                requestTagContent(ConfigResponseParser.getQueryString(url));
            } else {
                ConfigResponseParser.openUrl(url, context);
                if (isShowing()) {
                    dismiss();
                }
            }
            // Sent for both branches right after routing. For a wear request the task has only
            // started, so the event does not mean the wear succeeded.
            if (trackEnabled) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0243"));
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is the screen width and the height wraps the content, so the card spans the
        // screen horizontally.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
