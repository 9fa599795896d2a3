/*
 * A bottom bar that shows an optional HTML tip, an optional icon and a button, all filled from a
 * VisitorMeResult.BottomBean. The constructors inflate the layout into this frame and look up the
 * child views once. setButtonBean then fills those views and stores the bean's button tag on the
 * button. A click hands that tag, when it is a String, to ConfigResponseParser.handleTag along
 * with the view's context.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.model.bean.VisitorMeResult;

public class VisitorBottomView extends FrameLayout {

    private TextView tipsView;
    private TextView nextView;
    private ImageView iconView;
    private LinearLayout buttonView;

    public VisitorBottomView(@NonNull Context context) {
        this(context,null);
    }

    public VisitorBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VisitorBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated layout directly to the frame, so
        // findViewById in initViews can reach its children.
        LayoutInflater.from(context).inflate(2131495357,this);
        initViews();
    }

    private void initViews() {
        tipsView = findViewById(R.id.tv_tips);
        iconView = findViewById(com.obdario.R.id.icon);
        nextView = findViewById(R.id.tv_next);
        buttonView = findViewById(com.obdario.R.id.layout_btn);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or non-String tag, such as before setButtonBean has run, makes the
                // click do nothing.
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) view.getTag(),getContext());
                }
            }
        });
    }

    public void setButtonBean(VisitorMeResult.BottomBean bottomBean) {
        if (bottomBean == null) {
            // A null bean hides the whole bar. A non-null bean shows it again.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // An empty tip hides its line and an empty icon URL hides the image, so each part appears
        // only when the bean fills it.
        if (StringUtils2.isEmpty(bottomBean.getText_tips())) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(Html.fromHtml(bottomBean.getText_tips()));
        }
        if (StringUtils2.isEmpty(bottomBean.getButton_icon())) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),bottomBean.getButton_icon(),iconView, 0);
        }
        nextView.setText(bottomBean.getButton_text());
        // The tag is replaced on every call, so a click always acts on the latest bean.
        buttonView.setTag(bottomBean.getButton_tag());
    }

}
