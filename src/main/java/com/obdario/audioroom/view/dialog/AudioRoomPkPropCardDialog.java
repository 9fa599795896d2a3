/*
 * Centered card that describes one PK prop, filled by showDetails from a prop details result.
 * showDetails sets the texts and icons, stores the prop's tag on the action button, and records in
 * hasCount whether the user already holds the prop. The button either sends the prop to the user
 * named in its tag through LiveAudioRoomController, passing hasCount, or hands the tag to
 * ConfigResponseParser. The view is attached at screen width in onCreate, EventBus2 registration
 * lasts from show to dismiss, and audio_EVENT_CODE_026 closes the card.
 */
package com.obdario.audioroom.view.dialog;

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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomPkPropBean;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkPropDetailsResult;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.util.StringParseUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRoomPkPropCardDialog extends BaseDialog {

    private TextView titleView;
    private ImageView iconView;
    private TextView descTitleView;
    private TextView descView;
    private TextView countBeforeTitleView;
    private TextView buttonView;
    private ImageView goldIconView;//金币图标
    private TextView countView;
    private ViewGroup goldLayout;
    private ImageView titleGoldIconView;
    private TextView goldView;
    /**
     * Written by showDetails and read by the button click; it is false until details have been
     * shown.
     */
    private boolean hasCount;
    private String propId;

    public AudioRoomPkPropCardDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);

        this.context = context;

        // This runs before any content view exists and uses the inherited window field for the
        // background and centre gravity.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.audio_room_pk_prop_card_dialog_layout, null);

        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_prop_card_title);
        iconView = contentView.findViewById(R.id.iv_prop);
        descTitleView = contentView.findViewById(R.id.tv_desc_title);
        descView = contentView.findViewById(R.id.tv_describe);
        countBeforeTitleView = contentView.findViewById(R.id.tv_count_before_title);
        buttonView = contentView.findViewById(R.id.btn_get);
        goldIconView = contentView.findViewById(R.id.iv_gold);
        countView = contentView.findViewById(R.id.tv_count);
        goldLayout = contentView.findViewById(R.id.gold_view);
        titleGoldIconView = contentView.findViewById(R.id.iv_title_gold);
        goldView = contentView.findViewById(R.id.tv_gold);

        // The click reads the tag that showDetails stored. Before showDetails runs, or when the
        // tag is not a String, the click does nothing.
        buttonView.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                String tagValue = (String) v.getTag();
                if (StringUtils2.nullToEmpty(tagValue).startsWith("obdario://audio_room_pk_prop_user")) {
                    String userId = ConfigResponseParser.parseTagParam(tagValue);
                    // Inside the lambda, this refers to the dialog, which is the object handed to
                    // the callback.
                    LiveAudioRoomController.getInstance().sendProp(userId, hasCount, new PkPropCardCallback(this));
                } else {
                    ConfigResponseParser.handleTag(tagValue, v.getContext());
                }
            }
        });

        //点击空白处，收起弹窗
        contentView.findViewById(R.id.mask_view).setOnClickListener(v -> dismiss());

    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    public void showDetails(AudioRoomOutsidePkPropDetailsResult audioRoomOutsidePkPropDetailsResult) {
        // A null result or null data leaves every view as it was.
        if (audioRoomOutsidePkPropDetailsResult == null || audioRoomOutsidePkPropDetailsResult.getData() == null) {
            return;
        }
        //标题
        titleView.setText(audioRoomOutsidePkPropDetailsResult.getTitle_text());
        //道具数据
        AudioRoomPkPropBean bean = audioRoomOutsidePkPropDetailsResult.getData();
        //道具图标
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getIcon(), iconView, 0);
        //描述标题
        descTitleView.setText(bean.getDesc_title());
        //描述
        descView.setText(bean.getDesc());
        //持有道具前置标题
        countBeforeTitleView.setText(bean.getCount_before_title());
        //按钮文字
        buttonView.setText(bean.getButton_txt());
        //按钮tag
        buttonView.setTag(bean.getTag());
        //道具id
        propId = bean.getId();
        //当前金币数量
        if (StringUtils2.isNotEmpty(bean.getGold())) {
            // The gold row appears only when a gold value is present. Within it, the title coin
            // icon shows only when its URL is non-empty.
            goldLayout.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(bean.getTitle_gold_icon())) {
                titleGoldIconView.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getTitle_gold_icon(), titleGoldIconView, 0);
            } else {
                titleGoldIconView.setVisibility(View.GONE);
            }
            goldView.setText(bean.getGold());
        } else {
            goldLayout.setVisibility(View.GONE);
        }
        // For example, a count of 3 shows "x3" in the highlight colour, hides the coin icon and
        // sets hasCount true. A count of 0 shows the price in the lighter colour, with a coin icon
        // when one is supplied.
        int numberInt = StringParseUtil.parseInt(bean.getCount());
        if (numberInt > 0) {
            hasCount = true;
            goldIconView.setVisibility(View.GONE);
            String numberStr = "x" + numberInt;
            countView.setText(numberStr);
            countView.setTextColor(Color.parseColor("#DF73FF"));
        } else {
            // hasCount is also cleared on this branch, so a card reused for another prop keeps no
            // earlier value.
            hasCount = false;
            countView.setText(bean.getPrice());
            countView.setTextColor(Color.parseColor("#D4D1FF"));
            if (StringUtils2.isNotEmpty(bean.getGold_icon())) {
                goldIconView.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getGold_icon(), goldIconView, 0);
            } else {
                goldIconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content is attached at screen width with wrapped height; the views were already found in
        // the constructor.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        if ("audio_EVENT_CODE_026".equals(eventMessage.getEventCode()) && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The guard keeps repeated show calls from registering the same subscriber twice.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }
}
