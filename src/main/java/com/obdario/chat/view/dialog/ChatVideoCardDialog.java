/*
 * Shows a bottom-anchored dialog with a video-card summary and a list of entries. bindData fills
 * images and texts from a ChatVideoCardBean, recolors the background and hands the list to a
 * ChatVideoCardAdapter. The action icon keeps the bean's button tag as its view tag, and onClick
 * later reads it back and forwards it to ConfigResponseParser.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.airdrop.view.MaxHeightRecyclerView;
import com.obdario.chat.adapter.ChatVideoCardAdapter;
import com.obdario.chat.model.bean.ChatVideoCardBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;

/**
 * 视频卡弹窗
 */
public class ChatVideoCardDialog extends BaseDialog {

    private ChatVideoCardAdapter adapter;
    private MaxHeightRecyclerView recyclerView;
    private ImageView imageView;
    private TextView   titleView;
    private TextView   descView;
    private TextView   totalTextView;
    private TextView   validityTextView;
    private TextView   listTitleView;
    private TextView   bottomTipsView;
    private CommonRoundFrameLayout roundLayout;
    private TextView validityTitleView;
    private TextView totalTitleView;
    private ImageView buttonIcon;
    private ViewGroup bgLayout;
    private ImageView topBgImage;


    public ChatVideoCardDialog(@NonNull Context context) {
        // The window slides from the bottom with a transparent background. Views are inflated and
        // looked up here, so bindData can run before the dialog is created.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.bottom_menu_animation);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_video_card, null);
        initViews();
    }

    /**
     * A null value leaves the view's current text, which on a first bind is whatever the layout
     * defines.
     */
    private void setTextIfNotNull(TextView textView, String value) {
        if(value != null) {
            textView.setText(value);
        }
    }

    private void initViews() {
        imageView = (ImageView) contentView.findViewById(R.id.image);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        descView = (TextView) contentView.findViewById(R.id.tv_desc);
        totalTextView = (TextView) contentView.findViewById(R.id.totalTextView);
        validityTextView = (TextView) contentView.findViewById(R.id.validityTextView);
        listTitleView = (TextView) contentView.findViewById(R.id.list_title);
        bottomTipsView = (TextView) contentView.findViewById(R.id.tv_tips);
        buttonIcon = (ImageView) contentView.findViewById(R.id.iv_button);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        // Clearing the no-draw flag makes the list run its own draw pass as well as drawing its
        // children.
        recyclerView.setWillNotDraw(false);
        roundLayout = contentView.findViewById(R.id.round_layout);
        roundLayout.setRadius(DensityUtils.dp2px(context, 12));
        validityTitleView = contentView.findViewById(R.id.validityTitleView);
        totalTitleView = contentView.findViewById(R.id.totalTitleView);
        topBgImage = contentView.findViewById(R.id.top_bg_iv);
        bgLayout = contentView.findViewById(R.id.bg_layout);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off so the list handles its own scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets no top offset, and every later item is spaced 4dp below the
                // one before it.
                if(parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtils.dp2px(ChatVideoCardDialog.this.context, 4);
                } else {
                    outRect.top = 0;
                }
            }
        });

        // The adapter starts with an empty list and is bound before any data arrives; bindData
        // replaces its contents.
        adapter = new ChatVideoCardAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);

        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> this.dismiss());

        // Clicks on the icon go to this dialog's onClick, which checks the view id.
        buttonIcon.setOnClickListener(this);
    }

    public void bindData(ChatVideoCardBean bean) {
        if(bean == null) {
            return;
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getImage(), imageView, 0);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getTop_image(), topBgImage, 0);

        setTextIfNotNull(titleView, bean.getTitle());
        setTextIfNotNull(descView, bean.getDesc());
        setTextIfNotNull(totalTextView, bean.getTotal_text());

        setTextIfNotNull(totalTitleView, bean.getTotal_title());
        setTextIfNotNull(validityTextView, bean.getValidity_text());
        setTextIfNotNull(listTitleView, bean.getList_title());
        setTextIfNotNull(validityTitleView, bean.getValidity_title());

        // The bottom tip shows only for a non-empty description and is hidden otherwise.
        if(StringUtils2.isNotEmpty(bean.getBottom_desc())) {
            bottomTipsView.setVisibility(View.VISIBLE);
            setTextIfNotNull(bottomTipsView, bean.getBottom_desc());
        } else {
            bottomTipsView.setVisibility(View.GONE);
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getButton_icon(), buttonIcon, 0);

        // A null tag keeps any tag from an earlier bind, so the icon may still act on the previous
        // value.
        if(bean.getButton_tag() != null) {
            buttonIcon.setTag(bean.getButton_tag());
        }

        Drawable backgroundDrawable = bgLayout.getBackground();
        if(StringUtils2.isNotEmpty(bean.getBg_color()) && backgroundDrawable instanceof GradientDrawable) {
            // mutate() gives this view its own drawable state, so recoloring does not change other
            // users of the same background resource. The color is applied only to a
            // GradientDrawable background, and a default color string goes to parseColor along
            // with the bean's value.
            GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable.mutate();
            gradientDrawable.setColor(ColorUtils2.parseColor(bean.getBg_color(),"#FFE6EE"));

        }

        adapter.showEmptyText(bean.getEmpty_text());

        // 设置 列表数据
        adapter.setNewData(bean.getList() == null ? new ArrayList<>() : bean.getList());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height wraps the content, unlike the width, which is resolved from the screen width.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_button) {
            Object tag = v.getTag();
            // Only a non-empty String tag acts and closes the dialog; otherwise the tap leaves it
            // open.
            if (tag instanceof String && StringUtils2.isNotEmpty((String) tag)) {
                ConfigResponseParser.handleTag((String) tag, context);
                dismiss();
            }

        }
    }
}
