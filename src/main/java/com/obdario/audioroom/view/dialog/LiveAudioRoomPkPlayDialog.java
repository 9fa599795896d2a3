/*
 * Shows a bottom sheet for choosing a PK mode, with an optional rule icon, an optional rank icon
 * and up to two mode rows. bindData fills the rows from the bean's check list and stores each
 * row's key as the view tag. A tap on a row routes by that key to the controller's in-room or
 * cross-room flow and then closes the sheet. The two rows start hidden in initViews and stay
 * hidden until bindData finds entries for them. While the sheet is shown it stays registered on
 * EventBus, and a matching event code dismisses it.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomPkTypeBean;
import com.obdario.common.router.ConfigResponseParser;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * pk玩法选择
 */
public class LiveAudioRoomPkPlayDialog extends BaseDialog {

    private TextView titleView;

    private ImageView ruleIconView;

    private ViewGroup checkContainer1, checkContainer2;

    private ImageView checkIcon1;

    private ImageView checkIcon2;

    private TextView checkTitle1;

    private TextView checkDesc1;

    private TextView checkTitle2;

    private TextView checkDesc2;

    private ImageView rankIconView;

    /**
     * Corner badges sit inside the two rows and are shown only when their entry has both a
     * background image and a text.
     */
    private ViewGroup cornerContainer1, cornerContainer2;

    private ImageView cornerIcon1, cornerIcon2;

    private TextView cornerText1, cornerText2;

    public LiveAudioRoomPkPlayDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.CustomPopWindowStyle);
            //设置Dialog从窗体底部弹出
            window.setGravity(Gravity.BOTTOM);
        }

        // The view is inflated in the constructor so initViews can bind children; it is attached
        // to the window in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_room_outside_pk_select, null);
        initViews();
    }

    private void initViews() {

        titleView = contentView.findViewById(R.id.title_cancle);
        ruleIconView = contentView.findViewById(R.id.rule_icon_iv);
        checkContainer1 = contentView.findViewById(R.id.pk_select_layout1);
        checkContainer2 = contentView.findViewById(R.id.pk_select_layout2);
        checkIcon1 = contentView.findViewById(R.id.pk_icon_iv1);
        checkTitle1 = contentView.findViewById(R.id.pk_title_tv1);
        checkDesc1 = contentView.findViewById(R.id.pk_desc_tv1);
        checkIcon2 = contentView.findViewById(R.id.pk_icon_iv2);
        checkTitle2 = contentView.findViewById(R.id.pk_title_tv2);
        checkDesc2 = contentView.findViewById(R.id.pk_desc_tv2);
        rankIconView = contentView.findViewById(R.id.outside_pk_rank);

        cornerContainer1 = contentView.findViewById(R.id.label_layout1);
        cornerIcon1 = contentView.findViewById(R.id.label_bg_iv1);
        cornerText1 = contentView.findViewById(R.id.label_title_tv1);

        cornerContainer2 = contentView.findViewById(R.id.label_layout2);
        cornerIcon2 = contentView.findViewById(R.id.label_bg_iv2);
        cornerText2 = contentView.findViewById(R.id.label_title_tv2);

        ruleIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the rule URL set in bindData; without a String tag nothing opens,
                // but the sheet still closes.
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.openUrl((String) v.getTag(), v.getContext());
                }
                dismiss();
            }
        });

        rankIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the sheet open, unlike the rule icon and the two mode rows.
                LiveAudioRoomController.getInstance().showOutsidePkRank();
            }
        });


        // Hidden until bindData finds entries, so an unbound sheet shows no mode rows.
        checkContainer1.setVisibility(View.GONE);
        checkContainer2.setVisibility(View.GONE);

        // Both rows route to the dialog's own onClick, which tells them apart only by their String
        // tag.
        checkContainer1.setOnClickListener(this);
        checkContainer2.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, before the key is checked.
        super.onClick(v);
        if (v.getTag() instanceof String) {
            String key = (String) v.getTag();
            // Keys come from the check list entries; any other key, or a missing tag, only closes
            // the sheet.
            if ("pk_internal".equals(key)) {
                //站内PK
                LiveAudioRoomController.getInstance().showInsidePkSetting();
            } else if ("pk_crossroom".equals(key)) {
                //跨房PK
                LiveAudioRoomController.getInstance().loadOutsidePkData();
            }
        }
        // Runs for every click routed here, whether or not a key matched.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the full screen width and height wraps the content.
        setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msgEvent) {
        String code = msgEvent.getCode();
        // Any other event code is ignored.
        if ("audio_EVENT_CODE_023".equals(code)) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The registration check lets show be called more than once without a duplicate
        // subscriber.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }

    public void bindData(AudioRoomPkTypeBean bean){
        this.titleView.setText(bean.getTitle());
        // Both the icon and the URL must be non-empty; if either is missing, the icon is hidden
        // and keeps no new tag.
        if(StringUtils2.isNotEmpty(bean.getRule_icon()) && StringUtils2.isNotEmpty(bean.getRule_url())){
            ruleIconView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getRule_icon(), ruleIconView, 0);
            ruleIconView.setTag(bean.getRule_url());
        }else {
            ruleIconView.setVisibility(View.GONE);
        }
        // The rank icon needs only its image, because its click goes to the controller and does
        // not use a tag.
        if(StringUtils2.isNotEmpty(bean.getRank_icon())){
            rankIconView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getRank_icon(), rankIconView, 0);
        }else {
            rankIconView.setVisibility(View.GONE);
        }

        // An empty check list hides both rows, so the user then has no mode to pick.
        if(CollectionUtils.isNotEmpty(bean.getCheck_list())){
            checkContainer1.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getCheck_list().get(0).getImg(), checkIcon1, 0);
            checkTitle1.setText(bean.getCheck_list().get(0).getTitle());
            checkDesc1.setText(bean.getCheck_list().get(0).getDesc());
            // The key stored here is what onClick compares against "pk_internal" and
            // "pk_crossroom".
            checkContainer1.setTag(bean.getCheck_list().get(0).getKey());

            if(StringUtils2.isNotEmpty(bean.getCheck_list().get(0).getCorner_bg()) && StringUtils2.isNotEmpty(bean.getCheck_list().get(0).getCorner_txt())) {
                cornerContainer1.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getCheck_list().get(0).getCorner_bg(), cornerIcon1, 0);
                cornerText1.setText(bean.getCheck_list().get(0).getCorner_txt());
            }else {
                cornerContainer1.setVisibility(View.GONE);
            }
            // The second row is filled whenever the list has two or more entries, and is hidden
            // otherwise. Entries beyond the second have no row.
            if(bean.getCheck_list().size() >= 2){
                checkContainer2.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getCheck_list().get(1).getImg(), checkIcon2, 0);
                checkTitle2.setText(bean.getCheck_list().get(1).getTitle());
                checkDesc2.setText(bean.getCheck_list().get(1).getDesc());
                checkContainer2.setTag(bean.getCheck_list().get(1).getKey());

                if(StringUtils2.isNotEmpty(bean.getCheck_list().get(1).getCorner_bg()) && StringUtils2.isNotEmpty(bean.getCheck_list().get(1).getCorner_txt())){
                    cornerContainer2.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getCheck_list().get(1).getCorner_bg(), cornerIcon2, 0);
                    cornerText2.setText(bean.getCheck_list().get(1).getCorner_txt());
                }else {
                    cornerContainer2.setVisibility(View.GONE);
                }
            }else {
                checkContainer2.setVisibility(View.GONE);
            }
        }else{
            checkContainer1.setVisibility(View.GONE);
            checkContainer2.setVisibility(View.GONE);
        }
    }
}
