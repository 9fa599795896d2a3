/*
 * Bottom-sheet dialog shown the first time a user pins a post, filled from a BlogFirstTopBean. Its
 * one button stores "1" in preferences under a key that ends with the current user id. It then
 * tells the listener with code 0 and closes. The listener and content view are inherited from
 * BaseDialog.
 */
package com.obdario.dynamic.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.dynamic.entity.BlogFirstTopBean;

public class DynamicSetTopFirstDialog extends BaseDialog {
    private TextView buttonText;
    private TextView descText;
    private TextView titleText;

    public DynamicSetTopFirstDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(2131952296);
            this.window.setGravity(80);
        }
        this.contentView = LayoutInflater.from(context).inflate(2131493695, (ViewGroup) null);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) this.contentView.findViewById(R.id.tv_title);
        descText = (TextView) this.contentView.findViewById(R.id.tv_content);
        buttonText = (TextView) this.contentView.findViewById(R.id.btn_go_publish);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is keyed by user id, so each account on the device keeps its own value.
                PreferenceManager2.getInstance().putString("dynamic_KEY_DYNAMIC_IS_FIRST_TOP" + AppSession.getInstance().getUserId(), "1");
                if (DynamicSetTopFirstDialog.this.listener != null) {
                    // The flag is written before the listener runs, so the listener already sees
                    // the stored value.
                    DynamicSetTopFirstDialog.this.listener.onResult(0);
                }
                DynamicSetTopFirstDialog.this.dismiss();
            }
        });
    }

    /**
     * data must not be null. Its title, description and button text are copied straight into the
     * three views.
     */
    public void bindData(BlogFirstTopBean data) {
        titleText.setText(data.getTitle());
        descText.setText(data.getDesc());
        buttonText.setText(data.getButton_text());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

}
