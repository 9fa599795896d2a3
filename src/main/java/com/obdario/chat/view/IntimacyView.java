/*
 * Shows a clickable intimacy entry card. The three-argument constructor inflates the layout, wires
 * the container's click listener, and fills the icon, title and slogan from the intimacy_list
 * entry of ApplicationBase.getAfterBean(). Tapping the container opens IntimacyListActivity and
 * logs an analytics event.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.IntimacyListActivity;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;

/**
 * 亲密度
 */
public class IntimacyView extends FrameLayout implements View.OnClickListener{

    private RelativeLayout container;
    private ImageView iconView;
    private TextView nameView;
    private TextView descView;

    public IntimacyView(@NonNull Context context) {
        this(context,null);
    }

    public IntimacyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IntimacyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before the findViewById calls below, because the child views exist
        // only once the layout is attached to this FrameLayout.
        LayoutInflater.from(context).inflate(2131493222,this);
        container = (RelativeLayout) findViewById(2131299089);
        // Only the container gets this listener, so onClick only ever receives the container's id.
        container.setOnClickListener(this);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);
        loadIntimacyInfo();
    }

    /**
     * Public, so callers can refresh the card later. When intimacy_list is null nothing is set and
     * the views keep what the layout gave them. Each field goes through StringUtil2.nullToEmpty
     * before use.
     */
    public void loadIntimacyInfo(){
        if (ApplicationBase.getAfterBean().getIntimacy_list() != null) {
            ImageLoaderManager.getInstance().displayImage(ApplicationBase.appContext, StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getIntimacy_list().getIcon()), iconView);

            nameView.setText(StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getIntimacy_list().getTitle()));
            descView.setText(StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getIntimacy_list().getSlogan()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Matches the id the container was looked up with; any other id falls through and does
            // nothing.
            case 2131299089:
                Intent intent = new Intent(v.getContext(), IntimacyListActivity.class);
                v.getContext().startActivity(intent);
                AnalyticsEvents.onEvent("QMDR");
                break;
        }
    }
}
