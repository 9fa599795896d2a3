package com.rensavio.obdario.history.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.history.R;
import com.rensavio.obdario.history.model.LoveHistoryInitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事发表页：选好的视频（KEY_VIDEO_PATH_LOCAL）或图片（KEY_PHOTO_LIST_PATH_LOCAL）加一段文字，
 * 交给模块服务在后台发表（publishDynamic；发表中 AppSession 为活跃，结果由发表任务提示），
 * 然后回到故事列表并切到“最新”（KEY_AROUTER_PATH）。
 */
@Route(path = "/love/LoveHistoryPublishActivity")
public class LoveHistoryPublishActivity extends BaseCommonActivity {

    public static final String PATH = "/love/LoveHistoryPublishActivity";

    private String videoPath;
    private ArrayList<PhotoBean> photoList;
    private LoveHistoryInitEntity initEntity;
    private String storyStatus;
    private String comeFrom;
    /** The partner chosen on the second step (LOVE_HISTORY_KEY_BE_LOVE_USER), the story's to_userid. */
    private MsUserInfoBean partner;

    private EditText contentInput;
    private CheckBox syncCheckBox;
    private TextView publishButton;

    @Override
    protected int initContentView() {
        return R.layout.activity_love_history_publish;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("KEY_VIDEO_PATH_LOCAL");
        photoList = (ArrayList<PhotoBean>) intent.getSerializableExtra("KEY_PHOTO_LIST_PATH_LOCAL");
        initEntity = (LoveHistoryInitEntity) intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG");
        storyStatus = StringUtils2.nullToEmpty(intent.getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS"));
        comeFrom = StringUtils2.nullToEmpty(intent.getStringExtra("LOVE_HISTORY_KEY_COME_FROM_INTIMACY"));
        partner = (MsUserInfoBean) intent.getSerializableExtra("LOVE_HISTORY_KEY_BE_LOVE_USER");

        TextView titleView = findViewById(R.id.tv_love_publish_title);
        contentInput = findViewById(R.id.et_love_publish_content);
        ImageView previewView = findViewById(R.id.iv_love_publish_preview);
        syncCheckBox = findViewById(R.id.cb_love_publish_sync);
        publishButton = findViewById(R.id.tv_love_publish_submit);
        findViewById(R.id.iv_love_publish_back).setOnClickListener(v -> finish());

        if (initEntity != null) {
            titleView.setText(StringUtils2.nullToEmpty(initEntity.getTitle()));
            contentInput.setHint(StringUtils2.nullToEmpty(initEntity.getDefault_text()));
            syncCheckBox.setVisibility("1".equals(initEntity.getShow_sync()) ? View.VISIBLE : View.GONE);
            syncCheckBox.setChecked("1".equals(initEntity.getDefault_tick_sync()));
            if (StringUtils2.isNotEmpty(initEntity.getStory_publish_button())) {
                publishButton.setText(initEntity.getStory_publish_button());
            }
        } else {
            syncCheckBox.setVisibility(View.GONE);
        }

        String preview = StringUtils2.isNotEmpty(videoPath) ? videoPath
                : (photoList != null && !photoList.isEmpty() ? photoList.get(0).getLocalPath() : null);
        if (StringUtils2.isNotEmpty(preview)) {
            ImageLoaderHelper.getInstance().displayImage(this, preview, previewView);
        }
        publishButton.setOnClickListener(v -> publish());
    }

    @Override
    protected void initDatas() {
    }

    /** Checks the text against the limits of the init config, then hands the story to the module service. */
    private void publish() {
        String content = contentInput.getText().toString().trim();
        int min = initEntity != null ? ParseUtils.toIntOrDefault(initEntity.getText_min(), 0) : 0;
        int max = initEntity != null ? ParseUtils.toIntOrDefault(initEntity.getText_max(), 0) : 0;
        if (content.length() < min) {
            ToastUtils.show("至少输入" + min + "个字");
            return;
        }
        if (max > 0 && content.length() > max) {
            ToastUtils.show("最多输入" + max + "个字");
            return;
        }
        boolean hasVideo = StringUtils2.isNotEmpty(videoPath);
        if (!hasVideo && (photoList == null || photoList.isEmpty())) {
            ToastUtils.show("请选择图片或视频");
            return;
        }
        IObdarioModuleSeivice service = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        if (service == null) {
            return;
        }
        String toUserId = partner == null ? "" : StringUtils2.nullToEmpty(partner.getUserid());
        String sync = syncCheckBox.getVisibility() == View.VISIBLE && syncCheckBox.isChecked() ? "1" : "0";
        publishButton.setEnabled(false);
        AppSession.getInstance().setActive(true);
        if (hasVideo) {
            int[] video = readVideo(videoPath);
            // width, height, duration (s), rotation and bitrate of the video, as the video task takes them
            service.publishDynamic(videoPath, String.valueOf(video[2]), video[0], video[1], new ArrayList<String>(),
                    storyStatus, content, video[3], video[4], "", toUserId, sync, comeFrom, null);
        } else {
            List<String> paths = new ArrayList<>();
            for (PhotoBean photo : photoList) {
                if (photo != null && StringUtils2.isNotEmpty(photo.getLocalPath())) {
                    paths.add(photo.getLocalPath());
                }
            }
            int[] size = readImageSize(paths.isEmpty() ? null : paths.get(0));
            service.publishDynamic("", "", size[0], size[1], paths, storyStatus, content, 0, 0,
                    "", toUserId, sync, comeFrom, null);
        }
        ARouter.getInstance().build("/love/LoveHistoryListActivity")
                .withString("KEY_AROUTER_PATH", PATH)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(this);
        finish();
    }

    /** width, height, duration in seconds, rotation and bitrate of a video file (0 where unknown). */
    private static int[] readVideo(String path) {
        int[] values = new int[5];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            values[0] = ParseUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            values[1] = ParseUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            values[2] = (int) (ParseUtils.toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L);
            values[3] = ParseUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            values[4] = ParseUtils.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (RuntimeException e) {
            // an unreadable file keeps the zeros
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return values;
    }

    /** width and height of an image file (0 where unknown). */
    private static int[] readImageSize(String path) {
        if (StringUtils2.isEmpty(path)) {
            return new int[2];
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
