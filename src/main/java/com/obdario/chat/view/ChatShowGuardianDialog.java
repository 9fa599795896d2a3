/*
 * Shows a guardian card in one of two states, chosen by whether the guardian avatar URL is empty.
 * bindGuardianInfo fills the views and sets the action area's tag: 1 when there is no guardian, 2
 * when there is one. It then shows the dialog, and tapping the action area passes that tag to the
 * BaseDialog listener with code 0. Honor levels above 10 load an SVGA label asynchronously, and
 * the bindGeneration counter drops a late result from an earlier bind.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.StringUtil2;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class ChatShowGuardianDialog extends BaseDialog {

    private Context dialogContext;
    private ImageView avatarIv, honorIcon, noGuardIcon, watchingIcon, watchAvatar;
    private TextView honorText, watchDaysText, descText, buttonText, buttonSubtitle;
    private LinearLayout actionLayout;
    private SVGAImageView angelSvgaView;
    /**
     * Incremented on every bindGuardianInfo call; an SVGA load that captured an older value finds
     * it changed and leaves the views alone.
     */
    private int bindGeneration;

    public ChatShowGuardianDialog(@NonNull Context context) {
        this(context, R.style.commonMyDialog);
    }

    public ChatShowGuardianDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.dialogContext = context;
        initView();
    }

    private void initView() {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(dialogContext).inflate(2131493666, null);
        // Fixed 300 dp width with content height.
        setContentView(contentView,new ViewGroup.LayoutParams(dpToPx(300),ViewGroup.LayoutParams.WRAP_CONTENT));
        avatarIv = contentView.findViewById(R.id.avatar_iv);
        honorIcon = contentView.findViewById(2131300685);
        honorText = contentView.findViewById(2131300686);
        watchDaysText = contentView.findViewById(2131298091);
        descText = contentView.findViewById(R.id.title_text);
        noGuardIcon = contentView.findViewById(2131298080);
        buttonText = contentView.findViewById(2131298077);
        buttonSubtitle = contentView.findViewById(2131298085);
        watchingIcon = contentView.findViewById(2131298071);
        actionLayout = contentView.findViewById(2131297407);
        watchAvatar = contentView.findViewById(R.id.watch_avatar);
        angelSvgaView = contentView.findViewById(2131303826);
        View closeButton = contentView.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(v -> dismiss());
        // The tag is null until bindGuardianInfo has run, so a tap before binding reports null.
        actionLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onResultWithData(0, actionLayout.getTag());
            }
        });
        ViewHelper.getInstance().setupCloseView(closeButton);
        ViewHelper.getInstance().setupViews(actionLayout,descText,honorText,watchDaysText);
    }

    public void bindGuardianInfo(GuardianInfoResult.DataBean dataBean) {
        // Example: two quick binds get generations 1 and 2; if the first SVGA load finishes after
        // the second bind, 1 != 2 and that result is ignored.
        final int generation = ++bindGeneration;
        if (null != avatarIv) {
            RensaVioImageLoader.getInstance().displayDefault(dialogContext,
                    dataBean.getAvatar(), avatarIv);
        }
        if (null != honorText) {
            honorText.setText(dataBean.getWatch_honor());
        }
        // A null or empty guardian avatar URL means no guardian. The static icon is restored and
        // the SVGA hidden, undoing any label left by an earlier bind.
        if (TextUtils.isEmpty(dataBean.getWatch_avatar())) {
            honorIcon.setVisibility(View.VISIBLE);
            angelSvgaView.setVisibility(View.GONE);
            honorIcon.setImageResource(2131235551);
            watchDaysText.setVisibility(View.GONE);
            descText.setText(dataBean.getDesc());
            noGuardIcon.setVisibility(View.VISIBLE);
            buttonText.setText(dataBean.getButton_desc());
            buttonSubtitle.setText(dataBean.getButton_subtitle());
            buttonSubtitle.setVisibility(View.VISIBLE);
            watchingIcon.setVisibility(View.GONE);
            actionLayout.setTag(Integer.valueOf(1));
            // In this state, tapping the guardian avatar only shows a toast.
            watchAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast("暂无守护天使，快来守护TA吧~");
                }
            });
        } else {
            noGuardIcon.setVisibility(View.GONE);
            watchingIcon.setVisibility(View.VISIBLE);
            watchDaysText.setVisibility(View.VISIBLE);
            watchDaysText.setText(dataBean.getWatch_days());
            RensaVioImageLoader.getInstance().displayDefault(dialogContext,
                    dataBean.getWatch_avatar(), watchAvatar);
            descText.setText(dataBean.getDesc());
            buttonText.setText(dataBean.getButton_desc());
            buttonSubtitle.setVisibility(View.GONE);
            actionLayout.setTag(Integer.valueOf(2));

            // Levels below 8 use the first icon, 8 and 9 the second, and 10 and above the third.
            // Every branch also hides the SVGA, so rebinding with a lower level replaces an
            // earlier label.
            int honorLevel = StringUtil2.parseIntOrZero(dataBean.getWatch_honor_level());
            if (honorLevel < 8) {
                honorIcon.setVisibility(View.VISIBLE);
                angelSvgaView.setVisibility(View.GONE);
                honorIcon.setImageResource(2131235551);
            } else if (honorLevel < 10) {
                honorIcon.setVisibility(View.VISIBLE);
                angelSvgaView.setVisibility(View.GONE);
                honorIcon.setImageResource(2131235553);
            } else {
                honorIcon.setVisibility(View.VISIBLE);
                angelSvgaView.setVisibility(View.GONE);
                honorIcon.setImageResource(2131235555);

                // Only levels strictly above 10 get the animated label; exactly 10 keeps the
                // static third icon. For 11, the icon is hidden and the SVGA shown once it loads.
                if( honorLevel > 10 ) {
                    SvgaCacheManager.getInstance().loadSvga(dialogContext,
                            "angel_label_level", new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(@NotNull SVGAVideoEntity sVGAVideoEntity) {
                                    if (generation != bindGeneration) {
                                        return;
                                    }
                                    honorIcon.setVisibility(View.GONE);
                                    angelSvgaView.setVisibility(View.VISIBLE);
                                    angelSvgaView.setVideoItem(sVGAVideoEntity);
                                    angelSvgaView.stepToFrame(0, true);
                                }

                                // On failure, the static icon set above stays visible.
                                @Override
                                public void onError() {

                                }
                            });
                }
            }
            // Removes the toast listener that an earlier no-guardian bind may have installed,
            // since the same dialog can be rebound.
            watchAvatar.setOnClickListener(null);
        }
        // Binding also shows the dialog.
        show();
    }

    @Override
    public void show() {
        super.show();
    }
}
