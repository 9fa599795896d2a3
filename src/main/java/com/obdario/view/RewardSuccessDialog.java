/*
 * Shows a reward dialog as wide as the screen, whose title, income, unit and button texts come
 * from an AdVideoBean. The constructor inflates the layout and wires clicks through initViews, and
 * bindAdVideo then fills the texts. A tap on the button passes the bean's tag to
 * ConfigResponseParser and then dismisses, while a tap on the content area only dismisses.
 */
package com.obdario.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.model.bean.AdVideoBean;

public class RewardSuccessDialog extends BaseDialog {

    private TextView titleView;
    private TextView incomeView;
    private TextView buttonView;
    private TextView unitView;
    private AdVideoBean adVideo;


    /**
     * Gravity 17 equals Gravity.CENTER. initViews must find the views before any setter runs, so
     * it is called right after inflation.
     */
    public RewardSuccessDialog(Context context) {
        super(context, com.luck.picture.lib.R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setGravity(17);
        }

        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_reward_success, (ViewGroup) null);
        this.initViews();
    }

    /**
     * 赋值
     * @param bean 实体类
     */
    public void bindAdVideo(AdVideoBean bean){
        // A null bean closes the dialog instead of showing the layout's default texts.
        if(bean == null){
            this.dismiss();
            return;
        }
        this.adVideo = bean;

        setButtonText(bean.button_desc);
        setUnit(bean.unit);
        setIncome(bean.complete_income);
        setTitleText(bean.title);

    }

    /**
     * 设置title
     * @param text
     */
    public void setTitleText(String text) {
        // The title hides when empty, while the other setters below leave the layout's existing
        // text in place on empty input.
        if(StringUtils2.isNotEmpty(text)){
            this.titleView.setText(text);
            this.titleView.setVisibility(View.VISIBLE);
        }else {
            this.titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置单位
     * @param text
     */
    public void setUnit(String text){
        if(StringUtils2.isNotEmpty(text)){
            this.unitView.setText(text);
        }
    }

    public void setButtonText(String text) {
        if(StringUtils2.isNotEmpty(text)){
            this.buttonView.setText(text);
        }
    }

    public void setIncome(String text) {
        if(StringUtils2.isNotEmpty(text)){
            this.incomeView.setText(text);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Width is the screen width from BaseDialog, and height wraps the content.
        super.setContentView(this.contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

    protected void initViews() {
        this.titleView = (TextView)this.contentView.findViewById(R.id.target_tv);
        this.incomeView = (TextView)this.contentView.findViewById(R.id.income_tv);
        this.buttonView = (TextView)this.contentView.findViewById(R.id.button_tv);
        this.unitView = (TextView)this.contentView.findViewById(R.id.unit_tv);

        this.buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is handled only when a bean was bound; the dialog closes either way.
                if (RewardSuccessDialog.this.adVideo != null) {
                    ConfigResponseParser.handleTag(RewardSuccessDialog.this.adVideo.tag, RewardSuccessDialog.this.getContext());
                }
                RewardSuccessDialog.this.dismiss();
            }
        });

        // A child with its own click listener, such as the button, handles its own taps, so this
        // listener covers taps on the rest of the content.
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardSuccessDialog.this.dismiss();
            }
        });
    }



}
