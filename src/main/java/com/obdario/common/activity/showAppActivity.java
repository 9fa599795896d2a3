/*
 * Full-screen host activity that, when launched with a "showindex" extra of 0, parses the JSON
 * string in the "sipMessage" extra. When the result has errno 0 and a data object, it shows a
 * red-packet fragment built from that data. onCreate stores the activity in a static field and
 * registers a broadcast receiver; onDestroy clears the field and unregisters the receiver. A close
 * broadcast carrying index 9 finishes the activity. Any other showindex value sets no content
 * view, but the receiver is still registered.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.entity.LiveRedPacket;

import org.json.JSONObject;

public class showAppActivity extends FragmentActivity implements View.OnClickListener
{
    private RelativeLayout rootLayout;
    private int showIndex;//0:抢红包
    private Handler mHandler = new Handler();
    private String sipMessage = "";
    private FragmentManager fragmentManager;
    private FrameLayout fragmentContainer;
    /**
     * Stays null unless the sipMessage parse below succeeds; showRedPacketFragment checks it
     * before building anything.
     */
    private LiveRedPacket redPacket = null;
    /**
     * Static handle set in onCreate and cleared in onDestroy, so code that reads it must handle
     * null.
     */
    public static  showAppActivity currentInstance;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        OrientationUtil.fixOrientation(this);
        // requestWindowFeature must run before any content is set, so it stays ahead of the
        // setContentView call in the switch below.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        currentInstance = this;
        Intent intent = getIntent();
        fragmentManager = getSupportFragmentManager();
        // getStringExtra returns null when the extra is absent, which replaces the empty default;
        // the isNotBlank check below covers that case.
        sipMessage = intent.getStringExtra("sipMessage");
        // A missing extra defaults to 0, so an intent without "showindex" still takes the
        // red-packet branch.
        showIndex = intent.getIntExtra("showindex" , 0);//0:抢红包
        switch (showIndex)
        {
            case 0:
                setContentView(2131493156);
                rootLayout = findViewById(R.id.rootLayout);
                fragmentContainer = findViewById(R.id.fragmentContainer);
                // Taps on the root go to onClick, which takes no action for this id.
                rootLayout.setOnClickListener(this);
                if (StringUtil2.isNotBlank(sipMessage)){
                    JSONObject results = JsonUtils.parseJsonObject(sipMessage , false);
                    // org.json's optInt returns 0 for a missing or non-numeric "errno", so a reply
                    // with no errno at all is treated like success. A null parse result or any
                    // non-zero errno leaves redPacket null and shows nothing.
                    if (results!=null && results.optInt("errno")==0){
                        JSONObject data = results.optJSONObject("data");
                        if (data!=null){
                            // The shared Gson instance maps the fields of the "data" object onto
                            // LiveRedPacket by re-reading it from its string form.
                            redPacket = ImageLoaderConfig.gson.fromJson(data.toString(), LiveRedPacket.class);
                            AppLogs.log("==全局=redPacket==="+redPacket);
                            showRedPacketFragment();
                        }
                    }
                }

                break;
            default:
                break;
        }
        // Registered whatever showIndex is, so every instance listens for the close notice;
        // onDestroy pairs this with unregisterReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.appShowCloseNotice);
        registerReceiver(receiver ,filter);
    }

    /**
     * Adds a LiveRedPacketShowFragment into fragmentContainer with the parsed packet and fixed
     * arguments: showindex 1, shareReslut 2 and apiIndex 2. Because the fragment is pushed on the
     * back stack, Back pops it before it finishes the activity. commitAllowingStateLoss lets the
     * commit go through even after the state is saved, and executePendingTransactions applies it
     * immediately rather than on a later pass of the main loop.
     */
    private void showRedPacketFragment() {
        if (redPacket!=null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment liveRedPacketfragment = new LiveRedPacketShowFragment();
            Bundle args = new Bundle();
            args.putSerializable("redPacket", redPacket);
            args.putSerializable("showindex", 1);
            args.putSerializable("shareReslut", 2);
            args.putInt("apiIndex", 2);
            liveRedPacketfragment.setArguments(args);
            transaction.add(R.id.fragmentContainer, liveRedPacketfragment, "LiveShowRedPacketFragment")
                    .addToBackStack("LiveShowRedPacketFragment");
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }


    @Override public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.rootLayout:
                break;
            default:
                break;
        }
    }


    /**
     * 受监听的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context , Intent intent) {
            if (intent == null) return;
            // Only the close-notice action with an "index" extra of 9 finishes the activity. Any
            // other value, or a missing extra (read as 0), is ignored.
            if (intent.getAction().equals(BroadcastActions.appShowCloseNotice))
            {
                int showCloseIndex = intent.getIntExtra("index",0);
                if (showCloseIndex == 9){
                    finish();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered. Nulling the field after
        // the first call means a repeated onDestroy skips the call.
        if (receiver!=null){
            unregisterReceiver(receiver);
            receiver = null;
        }
        currentInstance = null;
    }
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When shouldIgnoreOrientation returns true, the requested orientation is dropped and the
        // superclass is never called.
        if (OrientationUtil.shouldIgnoreOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
