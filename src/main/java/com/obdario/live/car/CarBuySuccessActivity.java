/*
 * Confirms a finished car purchase or gift. onCreate reads the car name, picture URL and
 * "KEY_USERNAME" extras and builds the image options, then initView fills the views. A non-empty
 * "KEY_USERNAME" switches the text to the gift wording and hides the home button. The page closes
 * on the close button, on the home button after opening MainTabActivity, or when an EventBus event
 * with code "EVENT_CODE_0198" arrives.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.luck.picture.lib.R;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.MainTabActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买座驾成功
 */
@EventBusEnabled
public class CarBuySuccessActivity extends BaseActivity {
    private RelativeLayout                 rootLayout;
    private Button 						   closeButton;
    private TextView 					   homeButton;
    private ImageView                      skewBackground;
    private ImageView						carImage;
    private TextView 						carNameText;
    private TextView                        titleText;
    private TextView                        subtitleText;
    private DisplayImageOptions 			imageOptions = null;

    private String 							carName = "";
    private String							carPicUrl = "";
    /**
     * Stays empty for a purchase. A non-empty value from the intent marks the page as a gift
     * confirmation.
     */
    private String 							targetUsername = "";

    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.car_ok_rl);
        skewBackground = (ImageView) findViewById(R.id.bg_skew);
        closeButton = (Button) findViewById(R.id.close_btn);
        homeButton = (TextView) findViewById(R.id.home_btn);
        carImage = (ImageView) findViewById(R.id.car_iv);
        carNameText = (TextView) findViewById(R.id.car_name_tv);
        titleText = (TextView) findViewById(R.id.tv_title);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);

        // Only the gift case changes the title, subtitle and home button, and a purchase keeps the
        // texts from the layout.
        if (StringUtils2.isNotEmpty(targetUsername)) {
            subtitleText.setText("赠送对方座驾");
            titleText.setText("恭喜你!赠送成功");
            // 赠送时隐藏首页直播入口
            homeButton.setVisibility(View.GONE);
        }


        // Skews the background image horizontally by 0.9 with no vertical skew. An ImageView
        // applies this matrix only when its scale type is MATRIX.
        Matrix matrix = new Matrix();
        matrix.setSkew(0.9f, 0f);
        skewBackground.setImageMatrix(matrix);

        // A blank URL or name leaves the image view or text as the layout set them.
        if (StringUtil2.isNotBlank(carPicUrl)) {
            ImageLoader.getInstance().displayImage(carPicUrl, carImage, imageOptions);
        }
        if (StringUtil2.isNotBlank(carName)) {
            carNameText.setText(carName);
        }

        closeButton.setOnClickListener(buttonClickListener);
        homeButton.setOnClickListener(buttonClickListener);

    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.close_btn://完成
                    finish();
                    break;

                case R.id.home_btn://首页直播
                    // The "live_list" extra is passed to MainTabActivity, and this page then
                    // finishes so it is not left behind on the back stack.
                    Intent intent = new Intent(CarBuySuccessActivity.this, MainTabActivity.class);
                    intent.putExtra("live_list", "live_list");
                    startActivity(intent);
                    finish();

                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_buy_ok);
		ActivityHelper.StatusBarUtils.setupStatusBar(this);
        carName = getIntent().getStringExtra("car_name");
        carPicUrl = getIntent().getStringExtra("car_pic");
        targetUsername = getIntent().getStringExtra("KEY_USERNAME");
        //初始化图片显示配置
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565) //图片処理的像素设置
                .cacheInMemory(true) //指定缓存到內存
                .cacheOnDisk(true)
                .build(); //创建DisplayImageOptions

        initView();

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The constant is compared first, so an event with a null code simply does not match.
        super.onMessageEvent(event);

        if ("EVENT_CODE_0198".equals(event.getEventCode())) {
            //关闭赠送成功页面
            finish();
        }

    }
}
