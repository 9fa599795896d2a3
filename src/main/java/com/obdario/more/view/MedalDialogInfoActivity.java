/*
 * Shows a medal described by a MedalInfoBean.DataBean from the "medalInfoBean" extra: its name, a
 * description through FaceGifHelper, the lit icon and a colored charm bonus line. The single
 * action button takes its label from the bean, picked by the "isSender" extra. Pressing it opens
 * MedalMemberListActivity for the room in "roomId" when one is given, and closes the dialog either
 * way. onCreate reads all extras before initView, initFaceManager and bindData, since bindData
 * needs both the views and the bean.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chatroom.entity.MedalInfoBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.activity.kt.MedalMemberListActivity;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 勋章
 */
public class MedalDialogInfoActivity extends BaseActivity {

    private TextView nameText;
    private TextView descText;
    private TextView charmText;
    private ImageView closeButton;
    private ImageView medalImage;
    private Button actionButton;

    /* 勋章数据 */
    private MedalInfoBean.DataBean medalInfo;

    /**
     * Defaults to true when the extra is missing, which selects the from-button label.
     */
    private boolean isSender;

    private String toUserId;
    /**
     * When null or empty, the action button only closes the dialog instead of opening the member
     * list.
     */
    private String roomId;
    // 勋章头像选项
    private DisplayImageOptions imageOptions = null;
    /**
     * Started in initFaceManager; onDestroy clears its caches and stops its thread. bindData uses
     * plain text when it is null.
     */
    private FaceGifHelper faceManager;

    private void initView(){
        nameText = (TextView) findViewById(R.id.medal_name_text_view);
        descText = (TextView) findViewById(R.id.medal_info_text_view);
        charmText = (TextView) findViewById(R.id.medal_prestige_text_view);
        closeButton = (ImageView) findViewById(R.id.close_image_view);
        medalImage = (ImageView) findViewById(R.id.icon_image_view);

        // Goes through the overridden finish, so the quick fade is used here as well.
        closeButton.setOnClickListener(v -> finish());

        actionButton = (Button) findViewById(R.id.medal_gold_buy_button);
    }

    private void initFaceManager() {
        faceManager = new FaceGifHelper(this);
        faceManager.setHighlightColor(com.luck.picture.lib.R.color.common_c_2bb2ff);
        faceManager.setAnimated(false);
        faceManager.setEnabled(true);
        faceManager.startThread();
    }

    @Override
    public void finish() {
        // Runs the fade after super.finish for every close path: the close icon and the action
        // button.
        super.finish();
        overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medal_dialog_info);

        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.image_default_avatar).showImageOnFail(R.drawable.image_default_avatar)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();

        medalInfo = (MedalInfoBean.DataBean) getIntent().getSerializableExtra("medalInfoBean");
        isSender = getIntent().getBooleanExtra("isSender",true);
        toUserId = getIntent().getStringExtra("toUserId");
        roomId = getIntent().getStringExtra("roomId");

        initView();
        initFaceManager();
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceManager != null) {
            faceManager.clearCaches();
            faceManager.stopThread();
        }
    }

    /**
     * Fills the views from medalInfo, so it must run after initView and initFaceManager.
     */
    public void bindData() {
        nameText.setText(medalInfo.getName());
        if (faceManager != null) {
            faceManager.showFaceSpans(medalInfo.getDesc(), descText, medalInfo.getDesc(), null, null, true);
        } else {
            descText.setText(medalInfo.getDesc());
        }
        ImageLoader.getInstance().displayImage(medalInfo.getImage_lighten(), medalImage, imageOptions);

        // The bean carries two labels; the sender sees from_button_text and everyone else sees
        // other_button_text.
        if (isSender) {
            actionButton.setText(medalInfo.getFrom_button_text());
        } else {
            actionButton.setText(medalInfo.getOther_button_text());
        }

        charmText.setText("点亮可获得" + medalInfo.getCharm() + "魅力值加成");
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(charmText.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFE099"));
        // The five-character prefix puts the number at index 5; for charm "12" the span covers
        // indices 5 to 7 in the lighter gold color.
        strBuilder.setSpan(foregroundColorSpan, 5, 5 + String.valueOf(medalInfo.getCharm()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        charmText.setText(strBuilder);
        // The line is hidden after being filled when the charm is blank or "0".
        if (StringUtil2.isBlank(medalInfo.getCharm()) || "0".equals(medalInfo.getCharm())) {
            charmText.setVisibility(View.GONE);
        }


        actionButton.setOnClickListener(v -> {
            // With no bean the click returns before finish, so the dialog stays open.
            if (medalInfo == null) return;
            if (StringUtils2.isNotEmpty(roomId)){
                Intent intent = new Intent(this, MedalMemberListActivity.class);
                intent.putExtra("KEY_ROOM_ID",roomId);
                intent.putExtra("KEY_MEDAL_ID",medalInfo.getId());
                intent.putExtra("key_create_type", ChatMessageManager.MEDAL_CREATE_TYPE);
                startActivity(intent);
            }
            // Reached whether or not the member list was opened, so the dialog always closes after
            // a handled click.
            finish();
        });
    }
}
