/*
 * Dialog showing a title, an optional comment action and an optional complaints action. The
 * constructor stores the texts and inflates the layout; onCreate then sets it as content at a
 * capped width, looks up the views and binds the texts, hiding any action whose text is empty.
 * Taps on the close button, background, comment or complaints go to the ItemClickListener with the
 * tapped view, while taps on the content area or icon are consumed without a callback.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;

@SuppressLint("NewApi")
public class CustomCommmentDialog extends BaseDialog {
    private ImageView iconView, closeView;
    private ConstraintLayout rootLayout, contentLayout;
    private TextView titleView, commentView, complaintsView;

    private View contentView2;

    private String titleText;
    private String commentText;
    private String complaintsText;

    private ItemClickListener itemClickListener;

    public CustomCommmentDialog(@NonNull Context context, String title, String comment, String complaints) {
        // Uses the commonMyDialog2 theme and a transparent window background, so only the inflated
        // layout's own drawing shows.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent; it is attached only in onCreate.
        this.contentView2 = LayoutInflater.from(context).inflate(R.layout.common_comment_dialog, null);
        this.titleText = title;
        this.commentText = comment;
        this.complaintsText = complaints;
    }

    private void initViews() {
        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        contentLayout = findViewById(R.id.cl_content);
        contentLayout.setOnClickListener(this);
        rootLayout = findViewById(R.id.cl_root);
        rootLayout.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        commentView = findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        complaintsView = findViewById(R.id.tv_complaints);
        complaintsView.setOnClickListener(this);
    }

    private void setTitleText(String text) {
        // An empty title leaves the layout's default text.
        if (StringUtils2.isNotEmpty(text)) {
            titleView.setText(text);
        }
    }

    private void setCommentText(String text) {
        if (StringUtils2.isNotEmpty(text)) {
            commentView.setText(text);
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }
    }

    private void setComplaintsText(String text) {
        if (StringUtils2.isNotEmpty(text)) {
            complaintsView.setText(text);
            complaintsView.setVisibility(View.VISIBLE);
        } else {
            complaintsView.setVisibility(View.GONE);
        }
    }
    private void bindData() {
        setTitleText(titleText);
        setCommentText(commentText);
        setComplaintsText(complaintsText);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * BaseDialog's width, capped at 360dp under the manager state, less 60dp; e.g. 1080px minus
     * 180px at density 3 is 900px.
     */
    int getContentWidth() {
        return getLimitedScreenWidth()- dpToPx(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The content area and icon are listened to only so their taps are consumed; they never
        // reach the listener. Every other registered view passes itself with a null item, so the
        // listener tells actions apart by view id.
        if (v.getId()==R.id.cl_content||v.getId()==R.id.iv_icon){
        }else if (itemClickListener != null) {
            itemClickListener.OnItemClick(v, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set first because initViews looks up views inside it; the width comes from
        // getContentWidth and the height wraps.
        super.setContentView(contentView2, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        bindData();
    }
}
