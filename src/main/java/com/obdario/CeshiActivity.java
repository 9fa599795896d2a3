/*
 * Displays a local image file through the shared image loader and runs a location client that
 * reports a fix every few seconds to a listener, which logs latitude and error code. onCreate
 * fixes the orientation before the base setup and builds the view. It then creates the client,
 * registers the listener, applies the options through initLocation and starts the client, in that
 * order. onDestroy undoes the registration and stops the client. Orientation requests are dropped
 * whenever the orientation utility says they should be ignored.
 */
package com.obdario;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CeshiActivity extends Activity {
    Bitmap  bitmap;
    private Button button;


    /**
     * Stays null until onCreate, so initLocation and onDestroy depend on onCreate having assigned
     * it first.
     */
    public LocationClient locationClient = null;  //定位SDK的核心类
    /**
     * Created once with the activity so that onDestroy can unregister the same instance that
     * onCreate registered.
     */
    private LocationReceiver locationListener = new LocationReceiver();  //监听函数，位置更新时输出日志

    /**
     * Being an inner class, each listener holds a reference to its enclosing activity.
     */
    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();  //获取纬度信息
            double longitude = location.getLongitude(); //获取经度信息
            float radius = location.getRadius();
            String coorType = location.getCoorType();
            int errorCode = location.getLocType();

            // Only latitude and error code reach the log, so the other values are read but not
            // reported.
            AppLogs.d("onReceiveLocation==latitude=="+latitude+"==errorCode=="+errorCode);
        }
    }

    /**
     * 设置定位的参数
     */
    public void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // At 3000 ms a new request is issued every three seconds, above the 1000 ms floor noted
        // below.
        int span=3000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        //可选，如果设置了这个接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5*60*1000);
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        locationClient.setLocOption(option);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate so that it acts before the base activity initializes.
        com.rensavio.obdario.commonlibrary.utils.OrientationUtil.fixOrientation( this );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_seed_envelope_detail);
        button = (Button) findViewById(R.id.btn_come_back);
           button.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   new Thread(new Runnable() {
                       @Override
                       public void run() {
                       }
                   }).start();            }
           });


        // The imageView field is declared further down the class; Java allows use before the
        // declaration.
        imageView = (ImageView) findViewById(R.id.fl_pullView);
        // Starts as a blank 200 by 200 bitmap at 4 bytes per pixel, 160000 bytes, until a load
        // completes.
        bitmap = Bitmap.createBitmap(200,200, Bitmap.Config.ARGB_8888);
        // wrap turns the plain path into a file-scheme URI that the loader accepts; the result
        // arrives asynchronously through the listener below.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap("/sdcard/ceshi.jpg"),imageView, ImageOptions2.displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                // Replaces the field with a blank bitmap sized like the loaded one, not with a
                // copy; a 640 by 480 image gives 640 * 480 * 4 = 1228800 bytes.
                bitmap = Bitmap.createBitmap(loadedImage.getWidth(),loadedImage.getHeight(), Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        //声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener( locationListener );
        initLocation();
        locationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running when onCreate never reached the assignment; the
        // listener is unregistered before the client stops.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }
    private ImageView imageView;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Returning early skips the super call, so the request is discarded rather than applied.
        if (OrientationUtil.shouldIgnoreOrientation( this )) {
            return;
        }
        super.setRequestedOrientation( requestedOrientation );
    }
}
