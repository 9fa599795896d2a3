/*
 * Builds and drives a centered dialog that cannot be cancelled by the user. It shows a four-column
 * grid of popup items, a content text, a verification icon and an animation, plus up to two action
 * buttons. The constructor inflates the layout, caches its child views and binds the shared
 * popupList to a MultiTypeAdapter, so later steps only change that list and call
 * notifyDataSetChanged. Callers supply data through bindCommand or bindButton, choose buttons with
 * setButtons, and receive choices through OnPickListener. The animation comes from
 * SvgaCacheManager when it reports a cached copy, and otherwise from a URL loaded through Glide.
 */
package com.obdario.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.DialogNewTipsBean;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.view.adapter.binder.RealCheckBinder;
import com.obdario.view.model.bean.RealCheckCmdBean;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 实名认证弹窗 - 适配 dialog_new_tips 布局
 * 通过icon_list数据渲染多场景弹窗
 */
@SuppressLint("NewApi")
public class RealCheckDialogs extends BaseDialog {
    /**
     * Root view, inflated once in the constructor; it stays null when the context is null, and
     * setButtons then returns without touching any view.
     */
    private ConstraintLayout mContentView;

    // 视图控件
    private RecyclerView recyclerView;
    private RensaVioEmojiTextView cancelButton;
    private RensaVioEmojiTextView okButton;
    private TextView contentView58;
    private SVGAImageView svgaView;
    private ImageView iconView;
    private View voiceLayout;
    private View videoLayout;

    // 数据
    private MultiTypeAdapter adapter;
    /**
     * The adapter holds this same list object, so the fill methods change it in place and then
     * call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<DialogNewTipsBean.PopupBean> popupList = new ArrayList();
    /**
     * Set to true just before a handled click is reported to the listener.
     */
    boolean clicked;
    private DialogButton dialogButton;
    private OnPickListener pickListener;
    /**
     * True from the constructor on; while it stays true, every click routed through clickListener
     * stops the animation, cancels the dialog and drops the listener.
     */
    private boolean autoDismiss;

    /**
     * Gives the window full alpha, center gravity and a transparent background, so only the
     * inflated layout draws. It needs the window field to be set first, which the constructor does
     * before calling it.
     */
    public void setupWindow() {
        Window window = this.window;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0F;
        lp.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setWindowAttributes(lp);
    }

    /**
     * When context is null, inflation is skipped and every view field stays null; the null checks
     * in the other methods cover that case. The window is configured in both cases.
     */
    public RealCheckDialogs(Context context) {
        super(context, com.luck.picture.lib.R.style.commonMyDialog);
        this.okButton = null;
        this.pickListener = null;
        adapter = new MultiTypeAdapter();
        this.autoDismiss = true;
        this.context = context;
        window = this.getWindow();

        if (this.mContentView == null) {
            Context layoutContext = this.context;
            if (layoutContext != null) {
                this.mContentView = (ConstraintLayout) LayoutInflater.from(layoutContext).inflate(R.layout.dialog_new_tips, (ViewGroup) null);

                this.recyclerView = (RecyclerView) this.mContentView.findViewById(R.id.rv_points);
                this.cancelButton = (RensaVioEmojiTextView) this.mContentView.findViewById(R.id.cancel_bt);
                this.okButton = (RensaVioEmojiTextView) this.mContentView.findViewById(R.id.ok_bt);
                this.contentView58 = (TextView) this.mContentView.findViewById(R.id.contentView58);
                this.svgaView = (SVGAImageView) this.mContentView.findViewById(R.id.iv_verify);
                this.iconView = (ImageView) this.mContentView.findViewById(R.id.iv_verify_icon);
                this.voiceLayout = this.mContentView.findViewById(R.id.audio_layout);
                this.videoLayout = this.mContentView.findViewById(R.id.video_layout);

                // Four columns: each built-in scene list below holds four items, so a scene fills
                // exactly one row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
                // Registering the binder before setItems makes RealCheckBinder render every
                // PopupBean; the adapter has no binder for any other item type.
                this.adapter.register(DialogNewTipsBean.PopupBean.class, new RealCheckBinder(this.context));

                this.adapter.setItems(this.popupList);
                this.recyclerView.setLayoutManager(gridLayoutManager);
                this.recyclerView.setAdapter(this.adapter);

                // The back key and outside taps cannot close the dialog, so it closes through a
                // button click or an explicit cancel or dismiss call.
                this.setCancelable(false);
                this.setCanceledOnTouchOutside(false);
            }
        }

        this.setupWindow();
    }

    /**
     * Picks the animation key from the verify type: "1" loads "voice_verify", and any other value,
     * including null, loads "real_verify". bindCommand passes "0", so it always gets
     * "real_verify".
     */
    private void loadVerifySvg(@Nullable String type, String type2) {
        if (this.svgaView != null) {
            if ("1".equals(type)) {
                this.loadSvga("voice_verify");
            } else {
                this.loadSvga("real_verify");
            }
        }
    }


    /**
     * Uses the same "1"-means-voice rule as loadVerifySvg, so the static icon and the animation
     * show matching variants; the empty string from bindCommand gives the default icon.
     */
    private void setVerifyIcon(@Nullable String type) {
        if (this.iconView != null) {
            if ("1".equals(type)) {
                this.iconView.setImageResource(R.drawable.real_check_voice_icon);
            } else {
                this.iconView.setImageResource(R.drawable.real_check_icon);
            }
        }
    }

    /**
     * 根据显示的按钮数量切换布局
     */
    private void showLayoutForStep(int step) {
        // step is the count of visible buttons computed in setButtons: 1 shows audio_layout and
        // hides video_layout, and 2 does the reverse. Any other value leaves both layouts as they
        // are.
        switch (step) {
            case 1:
                if (this.voiceLayout != null) {
                    this.voiceLayout.setVisibility(View.VISIBLE);
                }
                if (this.videoLayout != null) {
                    this.videoLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (this.voiceLayout != null) {
                    this.voiceLayout.setVisibility(View.GONE);
                }
                if (this.videoLayout != null) {
                    this.videoLayout.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * 加载SVG动画
     */
    private void loadSvga(String identify) {
        // 获取缓存的数据
        String svgStr = PreferenceManager2.getInstance().getString("common_key_svga_json_" + identify);
        // svgStr is the JSON stored under the key prefix plus identify; for example, identify
        // "real_verify" reads "common_key_svga_json_real_verify". The parsed bean supplies both
        // the cache lookup data and the fallback URL.
        GsonParser gsonParser = new GsonParser();
        SvgaListBean svgaListBean = gsonParser.parse(svgStr, SvgaListBean.class);

        String svgaUrl = "";
        if(svgaListBean != null && !TextUtils.isEmpty(svgaListBean.getUrl())){
            svgaUrl = svgaListBean.getUrl();
        }

        // The cache is checked only when the bean has both a name and a URL; otherwise the method
        // goes straight to the URL path below.
        boolean isCacheAvailable = false;
        // 检查是否有缓存
        if (!StringUtils2.isEmpty(identify) && svgaListBean != null &&
                !TextUtils.isEmpty(svgaListBean.getName()) && !TextUtils.isEmpty(svgaListBean.getUrl())){
            isCacheAvailable = SvgaCacheManager.getInstance().isSvgaCached(svgaListBean);
        }

        // Cached path: SvgaCacheManager decodes the entry and the result is shown from frame 0.
        // The return keeps the URL path from also running.
        if(isCacheAvailable){
            SvgaCacheManager.getInstance().loadSvga(context, identify, new SVGAParser.ParseCompletion() {
                // A failed decode leaves the animation view unchanged; control does not fall back
                // to the URL here.
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // 检查关键组件是否销毁
                    if (svgaView == null) {
                        return;
                    }

                    if (svgaVideoEntity == null) {
                        return;
                    }
                    svgaView.setVideoItem(svgaVideoEntity);
                    svgaView.stepToFrame(0, true);
                }
            });
            return;
        }


        // URL path, taken only when the JSON supplied a URL; with neither a cache hit nor a URL,
        // the animation view stays empty.
        if (!StringUtils2.isEmpty(svgaUrl)) {
            loadSvgaImage(context, svgaUrl, svgaView, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onError() {
                    Logger.debugTagged("RealCheckDialogs", "加载失败");
                }

                @Override
                public void onSuccess() {
                    Logger.debugTagged("RealCheckDialogs", "加载成功");
                }
            });
        }
    }

    /**
     * 根据场景填充弹窗项
     */
    private void fillPopupsByScene(String scene) {
        // An empty scene returns before clear(), so existing items are kept. A known scene
        // replaces the list with its four items, and an unknown scene leaves the list empty.
        if(StringUtils2.isEmpty(scene)){
            return;
        }

        popupList.clear();
        switch (scene) {
            case "voice_match":
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_voice_icon", "语音速配"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_profit_icon", "收益翻倍"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_money_icon", "现金奖励"));
                break;
            case "voice_match_award":
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_voice_icon", "语音速配"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_upgrade_icon_new", "魅力升级"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_profit_icon", "收益翻倍"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_money_icon", "现金奖励"));
                break;
            case "video_match":
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_video_icon", "视频速配"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_profit_icon", "收益翻倍"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_money_icon", "现金奖励"));
                break;
            case "reply_message":
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_information_icon", "回复消息"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_profit_icon", "收益翻倍"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_withdrawal_icon", "提现权益"));
                break;
            case "send_gift":
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_give_icon", "赠送礼物"));
                // Only the label of the second item depends on AccostManager's button style; the
                // icon key is the same either way.
                if(AccostManager.getInstance().isAccostButtonStyle()){
                    this.popupList.add(new DialogNewTipsBean.PopupBean("popup_accost_icon", "主动打招呼"));
                }else {
                    this.popupList.add(new DialogNewTipsBean.PopupBean("popup_accost_icon", "主动搭讪"));
                }
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_information_icon", "回复消息"));
                break;
            case "start_live":
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_live_icon", "开启直播"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_hot_icon", "上热门"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_official_icon", "官方认证"));
                this.popupList.add(new DialogNewTipsBean.PopupBean("popup_income_icon", "礼物收益"));
                break;
            default:
                break;
        }
    }

    /**
     * 根据按钮配置填充弹窗项
     */
    private void fillPopupsFromButton() {
        // Explicit popup entries take priority over the scene key; the scene is used only when the
        // popup list is null or empty.
        if (this.dialogButton != null && this.dialogButton.getNewStyle() != null) {
            if (this.dialogButton.getNewStyle().getPopup() != null && this.dialogButton.getNewStyle().getPopup().size() > 0) {
                String iconLevel = "";
                if (!StringUtils2.isEmpty(this.dialogButton.getNewStyle().getIcon())) {
                    iconLevel = this.dialogButton.getNewStyle().getIcon();
                }

                // The icon of each item is rewritten in place by prefixing the style's icon
                // string. For example, prefix "lv2_" and item icon "popup_voice_icon" give
                // "lv2_popup_voice_icon". The same bean objects are appended to whatever popupList
                // already holds.
                for (DialogNewTipsBean.PopupBean item : this.dialogButton.getNewStyle().getPopup()) {
                    item.setIcon(iconLevel + item.getIcon());
                    this.popupList.add(item);
                }
                return;
            }
            if(!StringUtils2.isEmpty(this.dialogButton.getNewStyle().getScenes())){
                fillPopupsByScene(this.dialogButton.getNewStyle().getScenes());
            }
        }
    }

    /**
     * Receives ok, cancel or set picks from clickListener; this class always passes null for both
     * extra arguments.
     */
    public static interface OnPickListener {
        void onPick(DialogEnum.DialogPick pick, RealCheckDialogs dialog, Object extra1, Object extra2);
    }

    /**
     * Loads svgUrl through Glide as a Drawable and, when the result is an SVGADrawable, shows it
     * on the dialog's svgaView field on the main thread. It returns without loading when the
     * context is an Activity that is finishing or destroyed, because Glide.with rejects a
     * destroyed activity.
     */
    public void loadSvgaImage(
            Context context,
            String svgUrl,
            SVGAImageView imageView,
            SvgaCacheManager.SvgaLoadCallback callback) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        try {
            Glide.with(context).load(svgUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(
                        @Nullable GlideException e,
                        Object model,
                        Target<Drawable> target,
                        boolean isFirstResource) {
                    // Returning false leaves Glide's normal failure handling in place.
                    return false;
                }

                @Override
                public boolean onResourceReady(
                        Drawable drawable,
                        Object model,
                        Target<Drawable> target,
                        DataSource dataSource,
                        boolean isFirstResource) {
                    // onSuccess fires as soon as the resource is ready: before the drawable is
                    // applied, and whether or not it turns out to be an SVGADrawable.
                    if(callback != null){
                        callback.onSuccess();
                    }
                    if(svgaView != null){
                        if (drawable != null) {
                            // Posting to the main looper keeps the view update on the UI thread,
                            // because listener callbacks for a submit() request may arrive off
                            // that thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (drawable instanceof SVGADrawable) {
                                        SVGADrawable d = (SVGADrawable) drawable;
                                        svgaView.setImageDrawable(d);
                                        svgaView.t();
                                    }
                                }
                            });
                        }
                    }


                    // The target is cleared on the main thread once the view has been updated.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The application context keeps this clear call valid even if the
                            // activity context has gone. Both runnables go to the same main looper
                            // queue, so this one runs after the view update posted above.
                            Glide.with(context.getApplicationContext()).clear(target);
                        }
                    });
                    return false;
                }
            }).submit();

            // Starts the cache manager's verify preload after the request is submitted; an
            // exception from Glide or from this call is only logged.
            SvgaCacheManager.getInstance().preloadVerify();
        } catch (Exception e) {
            Logger.debugTagged("RealCheckDialogs", e.getMessage());
        }
    }


    /**
     * Type "2" selects the next-step background; any other value, including null, uses the theme
     * selector.
     */
    public void styleOkButton(String type) {
        if (this.okButton != null) {
            if (!"2".equals(type)) {
                this.okButton.setBackgroundResource(R.drawable.selector_btn_theme);
            } else {
                this.okButton.setBackgroundResource(R.drawable.real_check_next);
            }
        }
    }

    /**
     * 配置icon列表
     */
    public void bindCommand(RealCheckCmdBean b) {
        // A null bean is ignored. A non-empty icon_list is appended to the current items;
        // otherwise the scene key rebuilds the list. The icon and animation always take the
        // default variants here, since "" and "0" are passed.
        if (b != null) {
            if (CollectionUtils.isNotEmpty(b.getIcon_list())) {
                this.popupList.addAll(b.getIcon_list());
            } else {
                fillPopupsByScene(b.getScenes());
            }
            if (this.contentView58 != null) {
                this.contentView58.setText(b.getContent());
            }
            setVerifyIcon("");
            loadVerifySvg("0", b.getVerify_svg());
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both buttons are hidden first, so a repeated call starts from a clean state. The listener is
     * stored even when the type is None.
     */
    public void setButtons(DialogEnum.DialogType type, OnPickListener listener) {
        if (mContentView == null) {
            return;
        }
        this.pickListener = listener;

        if (this.cancelButton != null) {
            this.cancelButton.setVisibility(View.GONE);
        }

        if (this.okButton != null) {
            this.okButton.setVisibility(View.GONE);
        }

        if (type == DialogEnum.DialogType.None) {
            return;
        }

        // Each button shown adds one to step: ok_cancel gives 2, while ok or cancel alone gives 1.
        int step = 0;

        switch (type) {
            case ok_cancel_retry:
            case ok_cancel:
            case ok:
                // Ok-bearing types also make the animation view clickable; clickListener reports
                // that click as the set pick.
                if (okButton != null) {
                    okButton.setVisibility(View.VISIBLE);
                    okButton.setOnClickListener(clickListener);
                    okButton.setOnClickListener(this.clickListener);
                }
                if (this.svgaView != null) {
                    this.svgaView.setOnClickListener(this.clickListener);
                }
                ++step;
            // There is no break before this default, so after the ok cases, control falls into the
            // inner switch; ok_cancel and ok_cancel_retry therefore also get the cancel button.
            default:
                switch (type) {
                    case ok_cancel_retry:
                    case ok_cancel:
                    case cancel:
                        if (this.cancelButton != null) {
                            this.cancelButton.setVisibility(View.VISIBLE);
                            this.cancelButton.setOnClickListener(this.clickListener);
                        }
                        ++step;
                    // Reached by fall-through from the cancel cases and directly by types that
                    // show no button; with step 0 the layouts are left unchanged.
                    default:
                        if (step > 0) {
                            this.showLayoutForStep(step);
                        }
                }
        }


    }


    /**
     * Type "1" gives the grey text on the cancel background; any other value, including null,
     * gives the other text color on the back background.
     */
    public void styleCancelButton(String type) {
        if (this.cancelButton != null) {
            if ("1".equals(type)) {
                this.cancelButton.setTextColor(Color.parseColor("#AAAAAA"));
                this.cancelButton.setBackgroundResource(R.drawable.real_check_cancel_btn_background);
            } else {
                this.cancelButton.setTextColor(Color.parseColor("#46C9AD"));
                this.cancelButton.setBackgroundResource(R.drawable.real_check_back);
            }
        }

    }

    /**
     * The ok label is applied only when non-empty, but an empty cancel label is still applied:
     * passing "" clears the cancel text, while null keeps it.
     */
    public void setLabels(String okLabel, String cancelLabel) {
        if (!TextUtils.isEmpty(okLabel) && this.okButton != null) {
            this.okButton.setRensaVioText(okLabel);
        }

        if (cancelLabel != null && this.cancelButton != null) {
            this.cancelButton.setRensaVioText(cancelLabel);
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the content spans the window width and
        // wraps its height.
        super.setContentView(this.mContentView, new ViewGroup.LayoutParams(-1, -2));
    }


    /**
     * 绑定按钮配置
     */
    public void bindButton(DialogButton dialogButton) {
        // The field is stored first because fillPopupsFromButton reads it. Content text is
        // replaced only when non-empty, and the icon and animation follow verify_type, so "1"
        // gives the voice variants.
        this.dialogButton = dialogButton;
        if (dialogButton != null) {
            this.fillPopupsFromButton();
            if (dialogButton.getNewStyle() != null) {
                if (StringUtils2.isNotEmpty(dialogButton.getNewStyle().getContent()) && this.contentView58 != null) {
                    this.contentView58.setText(dialogButton.getNewStyle().getContent());
                }
                // 设置验证图标（1: 语音）
                this.setVerifyIcon( dialogButton.getNewStyle().getVerify_type());
                this.loadVerifySvg( dialogButton.getNewStyle().getVerify_type(), dialogButton.getNewStyle().getVerify_svg());
            }

            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 按钮点击监听
     */
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // Views are told apart by id: ok_bt, cancel_bt and iv_verify map to the ok, cancel and
            // set picks, and other ids report nothing.
            if (RealCheckDialogs.this.pickListener != null) {
                switch (v.getId()) {
                    case R.id.ok_bt:
                        RealCheckDialogs.this.clicked = true;
                        RealCheckDialogs.this.pickListener.onPick(DialogEnum.DialogPick.ok, RealCheckDialogs.this, null, null);
                        break;
                    case R.id.cancel_bt:
                        RealCheckDialogs.this.clicked = true;
                        RealCheckDialogs.this.pickListener.onPick(DialogEnum.DialogPick.cancel, RealCheckDialogs.this, null, null);
                        break;
                    case R.id.iv_verify:
                        RealCheckDialogs.this.clicked = true;
                        RealCheckDialogs.this.pickListener.onPick(DialogEnum.DialogPick.set, RealCheckDialogs.this, null, null);
                        break;
                }
            }

            // This runs even with no listener or an unknown id. The animation is stopped before
            // cancel, and the listener is cleared afterwards, so a second click before the dialog
            // closes reports nothing.
            if (RealCheckDialogs.this.autoDismiss) {
                if (RealCheckDialogs.this.svgaView != null) {
                    RealCheckDialogs.this.svgaView.h();
                    RealCheckDialogs.this.svgaView.clearAnimation();
                }
                RealCheckDialogs.this.cancel();
                RealCheckDialogs.this.pickListener = null;
            }
        }
    };

}
