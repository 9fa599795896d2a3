/*
 * Full-screen notice page that shows the message passed in the intent, with a fixed title and
 * confirm text, plus the stored user's avatar when one can be found. onCreate sets the layout,
 * reads the message and then binds the views, and bindViews ends by filling them, so the message
 * must be read before binding. Of the two buttons, closeButton finishes the page; shopButton would
 * open GiftShopActivity, but fillViews hides it.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import common.helper.util.outline.ImageOptionUtils;

public class UserAccountErrorDialog extends Activity {
    private TextView     titleView;
    private TextView     messageView;
    private TextView     confirmView;
    private ImageView    avatarView;
    private LinearLayout shopButton;
    private LinearLayout closeButton;
    private RelativeLayout rootLayout;
    /**
     * Created with the object, before onCreate, and used only for the avatar load.
     */
    private DisplayImageOptions avatarOptions = ImageOptionUtils.toOptionsBuilder(ImageOptionUtils.baseOptions(2131232989,
            2131232989, true, true))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Starts empty but becomes null when the intent lacks the extra.
     */
    String             errorContent              = "";

    public void readIntentExtras() {
        errorContent = getIntent().getStringExtra("erronContant");
    }


    public void bindViews() {
        this.titleView = (TextView) findViewById(R.id.titleView);
        this.messageView = (TextView) findViewById(R.id.messageView);
        this.confirmView = (TextView) findViewById(R.id.confirmView);
        TextView cancelView = (TextView) findViewById(R.id.cancelView);
        this.avatarView = (ImageView) findViewById(R.id.avatarView);
        ImageView vipIconView = (ImageView) findViewById(R.id.vipIconView);
        this.shopButton = (LinearLayout) findViewById(R.id.shopButton);
        this.closeButton = (LinearLayout) findViewById(R.id.closeButton);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        // clickListener is a field initializer, so it already exists by the time these listeners
        // are attached.
        this.shopButton.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.clickListener);
        fillViews();
    }

    public void fillViews() {
        this.rootLayout.setVisibility(View.GONE);
        this.titleView.setText("温馨提示");
        this.messageView.setText(errorContent);
        this.shopButton.setVisibility(View.GONE);
        confirmView.setText("我知道了");
        // The user info is only loaded when a user id is stored
        MsUserInfoBean userInfoBean = null;
        if (ImageOptionUtils.getPreferenceString(ApplicationBase.appContext, "userid") != null) {
            userInfoBean = ImageOptionUtils.getUserInfo(ApplicationBase.appContext, "userid", "8000");
        }
        // An avatar is requested only for a loaded profile with a non-empty avatar URL; otherwise
        // the avatar view is left as it is.
        if (userInfoBean != null && StringUtil2.isNotEmpty(userInfoBean.getAvatar())) {
            ImageLoader.getInstance().displayImage(userInfoBean.getAvatar(), this.avatarView, this.avatarOptions);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE and 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. The
        // title feature has to be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(2131493310);
        // The extra is read before bindViews, because bindViews calls fillViews, which shows it.
        readIntentExtras();
        bindViews();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.shopButton:
                    Intent intent = new Intent(UserAccountErrorDialog.this, GiftShopActivity.class);
                    startActivity(intent);
                    // This page is closed as well, so going back from the shop does not return
                    // here.
                    UserAccountErrorDialog.this.finish();
                    return;
                case R.id.closeButton:
                    UserAccountErrorDialog.this.finish();
                    return;
                // Clicks from any other view do nothing.
                default:
                    return;
            }
        }
    };
}
