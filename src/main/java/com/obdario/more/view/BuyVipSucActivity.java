/*
 * Shows a purchase-success screen for either a car or a package, reading the item from the
 * launching Intent's extras. A formIndex of 1 means a car; any other value means a package. For a
 * car it loads the picture with Universal Image Loader and saves the car through UserCacheManager;
 * for a package it picks the title from the package name. Either way it starts UserInfoAsyncTask
 * for the current user id and, when destroyed, posts EVENT_CODE_0011 on the event bus. onNewIntent
 * swaps in the new Intent and reapplies only the package text.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.helper.event.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.common.asynctask.UserInfoAsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.live.entity.LiveCar;
import com.obdario.more.entity.VipInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BuyVipSucActivity extends BaseActivity {
    private TextView messageView = null;
    private ImageView carImageView = null;
    private LiveCar car = null;
    private int formIndex;
    /**
     * Built only in the car branch, the only place an image is displayed.
     */
    private DisplayImageOptions imageOptions;
    private TextView titleView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_vip_suc_layout);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which takes the package branch.
        formIndex = intent.getIntExtra("formIndex",0);
        Button confirmBtn = (Button) findViewById(R.id.btn_confirm);
        messageView  = (TextView) findViewById(R.id.tv_messages);
        titleView = (TextView) findViewById(R.id.tv_title);
        carImageView = (ImageView) findViewById(R.id.iv_car);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btn_confirm:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        if(formIndex == 1) {
            // Decodes images as RGB_565, caches them in memory and on disk, and scales them to the
            // exact view size.
            imageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            car = (LiveCar)intent.getSerializableExtra("carInfo");
            titleView.setText("购买座驾");
            messageView.setText("恭喜，座驾购买成功");
            if (car != null) {

                // An empty picture URL skips only the image load; the car is still saved to the
                // cache.
                if (StringUtil.isNotEmpty(car.getPic())) {
                    ImageLoader.getInstance().displayImage(car.getPic(), carImageView, imageOptions);
                }
                new UserCacheManager().saveLiveCar(car);
            }
        }else{
            VipInfo vipInfo = (VipInfo)getIntent().getSerializableExtra("vipInfo");
            if(vipInfo != null) {
                // A name containing 金钻, 紫钻 or 红钻 gets the title 开通特权; any other name, or an empty
                // one, gets 开通VIP. For example, a name containing 紫钻 yields 开通特权.
                if(!StringUtil.isEmpty(vipInfo.getName()) && (vipInfo.getName().contains("金钻") || vipInfo.getName().contains("紫钻")
                        || vipInfo.getName().contains("红钻"))){
                    titleView.setText("开通特权");
                }else {
                    titleView.setText("开通VIP");
                }
                messageView.setText("恭喜，" + vipInfo.getName() + "开通成功");
            }
        }
        // Starts the user-info task only when there is a current login with a non-empty user id.
        if (ApplicationBase.getCurrentLoginInfo() != null && !StringUtil.isEmpty(ApplicationBase.getCurrentLoginInfo().getUserid())){
            new UserInfoAsyncTask().executeTask(new String[]{ApplicationBase.getCurrentLoginInfo().getUserid()});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the screen showed a car or a package.
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent below would still return the original Intent and its old
        // extras.
        setIntent(intent);
        // formIndex is not reread here, so a new Intent only refreshes the package title and
        // message, never the car view.
        VipInfo vipInfo = (VipInfo)getIntent().getSerializableExtra("vipInfo");
        if(vipInfo != null) {
            if(!StringUtil.isEmpty(vipInfo.getName()) && (vipInfo.getName().contains("金钻") || vipInfo.getName().contains("紫钻")
                    || vipInfo.getName().contains("红钻"))){
                titleView.setText("开通特权");
            }else {
                titleView.setText("开通VIP");
            }
            messageView.setText("恭喜，" + vipInfo.getName() + "开通成功");
        }
    }

}
