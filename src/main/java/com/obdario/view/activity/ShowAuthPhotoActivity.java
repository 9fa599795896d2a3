/*
 * Displays the user's stored verification photo, with a title button that opens
 * SetYourPhotoActivity to verify again. The photo location is cached in shared preferences under
 * "AuthPhotoPath". When that is blank, a TaskRunner fetches it through UserApiHelper, caches it
 * and posts it to photoHandler, which loads it into the ImageView. Cached values starting with
 * "http" go through Universal Image Loader; any other value is decoded as a local file.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.StringParseUtil;
import com.obdario.model.net.entry.UserApiHelper;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

public class ShowAuthPhotoActivity extends BaseActivity {

    private ImageView mSelfPhoto;

    /**
     * Images are cached in memory and on disk and scaled exactly to the view.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

    private CommonTitleView titleView;

    private void initTitle(){
        titleView = findViewById(R.id.title_setting);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("真人认证");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.com_title_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("重新认证");
        titleView.getTv_right().setBackgroundResource(R.drawable.com_title_button_right_bg_selector_new);
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowAuthPhotoActivity.this,SetYourPhotoActivity.class);
                startActivityWithAnim(intent);
            }
        });
    }

    private void init() {
        mSelfPhoto = findViewById(R.id.iv_selfphoto);
        // Replaces the title text set in initTitle with the nickname plus a suffix, so this must
        // run after initTitle has assigned titleView.
        titleView.getTv_title().setText(ApplicationBase.getUserInfo().getNickname()+"的认证");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_show_yourphoto);
        initTitle();
        init();
        // Runs after init because both branches write into mSelfPhoto.
        loadAuthPhoto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取认证照片信息
     */
    ResultListener avatarInfoListener = new ResultListener() {

        @Override
        public void onResult(TaskItem taskItem) {
            // Only the code "0" in result[0] is handled, with result[1] as the photo location; any
            // other code leaves the view empty and the preference unset.
            String result[] = UserApiHelper.getAvatarInfo();
            if (result[0].equals("0")) {
                SharePreferenceHelp.getInstance(ShowAuthPhotoActivity.this).setStringValue(
                        "AuthPhotoPath", result[1]);
                // The location is handed to photoHandler instead of touching the ImageView
                // directly from this callback.
                postPhotoMessage(0, result[1]);
            }
        }

    };

    /**
     * Reads the cached location first, so the network lookup happens only while nothing is cached.
     * Once a value is stored, later visits use it without asking the server again.
     */
    public void loadAuthPhoto(){
        String mSelfPhotoFilepath = SharePreferenceHelp.getInstance(ShowAuthPhotoActivity.this).
                getStringValue("AuthPhotoPath");
        if(StringParseUtil.isBlankOrNullText(mSelfPhotoFilepath)){
            TaskRunner taskRunner = new TaskRunner();
            TaskItem taskItem = new TaskItem();
            // The task is queued, the listener attached and then the thread started, in that
            // order.
            taskRunner.addToStack(taskItem);
            taskRunner.executeWith(avatarInfoListener);
            taskRunner.startFallbackThread();
        } else {
            // The "http" prefix also matches "https" URLs.
            if(mSelfPhotoFilepath.startsWith("http")){
                ImageLoader.getInstance().displayImage(mSelfPhotoFilepath, mSelfPhoto, options);
            } else {
                mSelfPhoto.setImageBitmap(BitmapChecker.decode(mSelfPhotoFilepath));
            }
        }

    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * update the ImageView.
     */
    private Handler photoHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String imgUrl = (String) msg.obj;
                    // A blank or null URL is ignored, leaving the view unchanged.
                    if (!StringParseUtil.isBlankOrNullText(imgUrl)) {
                        ImageLoader.getInstance().displayImage(imgUrl, mSelfPhoto, options);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Wraps the action code and payload into a Message; only action 0 with a String payload is
     * acted on by photoHandler.
     */
    public void postPhotoMessage(int action, Object data) {
        Message msg = new Message();
        msg.what = action;
        msg.obj = data;
        photoHandler.sendMessage(msg);
    }
}
