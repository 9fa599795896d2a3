/*
 * Shows an exit prompt whose title, description, button texts, button tags and background come
 * from a quit-popup config, styled by card type ("video_card" or any other). bindData first shows
 * a card cached in preferences under a key built from the card type and the current user id. It
 * then starts a network task that stores the fresh card as JSON under that key and redraws from
 * the cache. Either button reports its tag to the listener and dismisses; tapping the outer area
 * dismisses. The constructor inflates the layout and finds the views; onCreate sets the content
 * view at full screen width.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.asynctask.QuitCardDialogTask;
import com.obdario.chat.model.bean.GetQuitCardDialogBean;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.model.bean.CardInfoListBean;

/**
 * 退出卡片弹窗
 */
public class ChatVideoCardExitDialog extends BaseDialog {

    /**
     * Outer container around the rounded card; its clicks go to onClick, which dismisses without
     * notifying the listener.
     */
    private View           flContent;
    private CommonRoundFrameLayout roundLayout;
    private TextView       titleView;
    private TextView       descView;
    private TextView       leftButton;
    private TextView       rightButton;
    private ImageView      imageView;
    private ImageView      backgroundView;
    /**
     * Null until bindData runs; refreshCachedCard reads it to choose the preference key, so it
     * must be set before that call.
     */
    private String         cardType;

    public ChatVideoCardExitDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.DialogRight2LeftAnimation);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated without a parent, so the root layout params are supplied in onCreate instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.chat_card_exit_layout, null);


        // Views are looked up here so bindData can be called before the dialog is shown.
        initViews();


    }


    private void initViews() {
        flContent = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.fl_content);
        roundLayout = contentView.findViewById(R.id.roundLayout);
        roundLayout.setRadius(DensityUtils.dip2px(context, 30));
        titleView = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        descView = contentView.findViewById(R.id.desc_text);
        leftButton = contentView.findViewById(R.id.left_btn);
        rightButton = contentView.findViewById(R.id.right_btn);
        imageView = contentView.findViewById(R.id.iv_card);
        backgroundView = contentView.findViewById(R.id.iv_bg);

        // The rounded card below swallows its own clicks, so only taps on the surrounding area
        // reach this dismiss path.
        flContent.setOnClickListener(this);
        // 内容区点击拦截
        roundLayout.setOnClickListener(v -> {
        });
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * A null value keeps the layout's default text, while an empty string still clears it.
     */
    private void setTextIfNotNull(TextView v, String value) {
        if (value != null) {
            v.setText(value);
        }
    }

    /**
     * Builds the key from the type and user id: for "video_card" and user id 42 the key is
     * "common_KEY_CARD_VIDEO_DATA_42". Any type other than "video_card" or "chat_card" returns
     * with the views unchanged.
     */
    private void refreshCachedCard() {
        String prefKey = "";
        if ("video_card".equals(cardType)) {
            prefKey = "common_KEY_CARD_VIDEO_DATA_" + AppSession.getInstance().getUserId();
        } else if ("chat_card".equals(cardType)) {
            prefKey = "common_KEY_CARD_CHAT_DATA_" + AppSession.getInstance().getUserId();
        } else {
            return;
        }
        if (StringUtils.isEmpty(prefKey)) {
            return;
        }
        String cachedData = PreferenceManager2.getInstance().getString(prefKey);
        // A missing or empty cache leaves the image and description as they are, including the
        // description set from the popup config.
        if (!StringUtils.isNotEmpty(cachedData)) {
            return;
        }
        GsonParser parser = new GsonParser();
        // When parsing yields null, nothing changes; otherwise the cached image and description
        // replace the popup's own values.
        CardInfoListBean cardRecord = parser.parse(cachedData, CardInfoListBean.class);
        if (cardRecord != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, cardRecord.getImage(), imageView, 0);
            setTextIfNotNull(descView, cardRecord.getDesc());
        }
    }

    /**
     * A null popup returns at once, leaving every view with its layout defaults and cardType
     * unset.
     */
    public void bindData(AfterBean.QuitPopup quitPopup) {
        if (quitPopup == null) return;
        if (StringUtils.isNotEmpty(quitPopup.getDialog_bg())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, quitPopup.getDialog_bg(), backgroundView, 0);
        }
        // Stored before refreshCachedCard runs below, since that method reads only this field.
        cardType = quitPopup.getType();
        setTextIfNotNull(titleView, quitPopup.getTitle());
        setTextIfNotNull(descView, quitPopup.getDesc());
        setTextIfNotNull(leftButton, quitPopup.getLeft_button());
        setTextIfNotNull(rightButton, quitPopup.getRight_button());
        // The tags are the payloads handed to the listener when a button is clicked; a null tag
        // leaves any earlier tag in place.
        if (quitPopup.getLeft_button_tag() != null) {
            leftButton.setTag(quitPopup.getLeft_button_tag());
        }
        // Every type except "video_card", including "chat_card" and null, gets the second set of
        // backgrounds and colours.
        if ("video_card".equals(cardType)) {
            rightButton.setBackgroundResource(R.drawable.chat_card_exit_right_button_background);
            leftButton.setBackgroundResource(R.drawable.chat_card_exit_left_button_background);
            leftButton.setTextColor(Color.parseColor("#FF7DA2"));
            descView.setTextColor(Color.parseColor("#FF0463"));
        } else {
            rightButton.setBackgroundResource(R.drawable.chat_card_exit_right_button2_background);
            leftButton.setBackgroundResource(R.drawable.chat_card_exit_left_button2_background);
            leftButton.setTextColor(Color.parseColor("#FF807D"));
            descView.setTextColor(Color.parseColor("#FF421E"));
        }
        if (quitPopup.getRight_button_tag() != null) {
            rightButton.setTag(quitPopup.getRight_button_tag());
        }

        // The cached card is shown right away so the dialog has content while the network task
        // below is still running.
        refreshCachedCard();

        // 获取退出时要展示的card并缓存
        new QuitCardDialogTask(new AsyncTaskCallback<GetQuitCardDialogBean>() {
            @Override
            public void doAfterAscTaskSuccess(GetQuitCardDialogBean result) {
                // The result can arrive after the host context is gone; then nothing is stored or
                // redrawn.
                if (DeviceHelper.isContextDestroyed(context))
                    return;
                // With no result or no data, the empty string is stored and replaces the earlier
                // cache; the following refresh then returns early and the views keep what they
                // already show.
                String serializedData = "";
                if (result != null && result.getData() != null) {
                    GsonParser parser = new GsonParser();
                    serializedData = parser.toJsonString(result.getData());
                }
                // The key is chosen from the popup captured by this call, so the stored entry
                // matches the type the request was made for.
                if ("video_card".equals(quitPopup.getType())) {
                    PreferenceManager2.getInstance().putString("common_KEY_CARD_VIDEO_DATA_" + AppSession.getInstance().getUserId(), serializedData);
                } else if ("chat_card".equals(quitPopup.getType())) {
                    PreferenceManager2.getInstance().putString("common_KEY_CARD_CHAT_DATA_" + AppSession.getInstance().getUserId(), serializedData);
                }
                refreshCachedCard();
            }

            // Failures are ignored; the cached or config card already on screen stays.
            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }, quitPopup.getType()).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons send result code 0, so the listener can tell them apart only by the tag set
        // in bindData.
        if (v.getId() == R.id.right_btn) {
            if (listener != null) listener.onResultWithData(0, v.getTag());
            dismiss();
        } else if (v.getId() == R.id.left_btn) {
            if (listener != null) listener.onResultWithData(0, v.getTag());
            dismiss();
        } else if (v.getId() == tech.sud.gip.SudGIPWrapper.R.id.fl_content) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the screen width and height wraps the card.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
