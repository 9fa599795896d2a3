/*
 * Runs the share screen for a recorded clip of a live room: a preview frame, a description box and
 * a pager of share-target buttons. When the view is created, it reads the arguments, builds the
 * button pages, scales a preview frame and starts compressing the recording on a single-thread
 * executor. A share click either uses a cached share entity at once, or starts a share-data
 * request (code 101) and a video upload (code 100). Both results come back through onDataLoaded
 * into handleShareResponse. A successful upload submits the post (code 102) if blogId is known, or
 * sets submitPending until the 101 response supplies blog_id.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.video.videocompress.VideoCompressor;
import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.common.util.JsonUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.config.AppConstants;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.share2.ShareUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.dynamic.asynctask.PublishDynamicTask;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.ViewPagerAdapter;
import com.obdario.live.task.VideoUploadTask;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 直播间录屏分享界面
 */

public class LiveScreenShareFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback {
    private View rootView;
    private LinearLayout momentsButton;
    private LinearLayout qzoneButton;
    private LinearLayout wechatButton;
    private LinearLayout qqButton;
    private LinearLayout linkButton;
    private LinearLayout moreButton;
    private LinearLayout sinaButton;
    private LinearLayout shareLayout;
    /**
     * Injected through setRecordView; its outputPath and exportPath are read by
     * compressRecordedVideo, deleteTempVideo and the report click, so it has to be set before the
     * view is created.
     */
    RecordView recordView;
    private RelativeLayout closeLayout;
    private ScalableVideoView videoView;

    /**
     * Starts as the "mVideoPath" argument; compressRecordedVideo blanks it, and onShareTypeClicked
     * skips the upload while it is blank.
     */
    String videoPath = null;
    /**
     * Stays null until a successful 101 response carries blog_id; while null, a successful upload
     * defers its submit through submitPending instead of posting.
     */
    private String blogId;
    /**
     * Saved together with shareText when the upload succeeds, so a deferred submitShare still
     * posts the same URL and description.
     */
    private String uploadUrl;
    private String shareText = "";

    private ProgressDialog progressDialog;
    /**
     * Null until share data arrives; a click made while it is null starts the request/upload path
     * instead of sharing directly.
     */
    private ShareEntity shareEntity;
    private String nickName = "";
    private String anchorId = "";
    private RelativeLayout loadingLayout;
    private int recordTime = 0;
    private String shareRoomId = "";
    private EditText descriptionEdit;
    /**
     * Set by the click handler before each share: 0 for the link, layout or video view, 1 to 5 for
     * the other target buttons; -1 until the first click.
     */
    private int shareType = -1;
    /**
     * Only the value 1 makes onShareTypeClicked record an analytics event per share type.
     */
    private int shareFrom = 0;
    /**
     * Set to 1 after a successful link share (shareType 0); later link clicks that reach
     * doShareByType then show the "already shared" tip.
     */
    private int hasShared = 0;
    private ImageView loadingImage;
    private Bitmap previewBitmap = null;
    private ImageView previewImage;
    /**
     * Recomputed on upload success as 1 when shareType > 0 and 0 for the link, then passed to
     * submitShare.
     */
    private int visibility = 1; // 可见状态
    /**
     * Chooses which close broadcast the close and "more" buttons send.
     */
    private int showIndex;
    private ViewPager viewPager = null;
    private LinearLayout indicatorLayout = null;
    /**
     * One dot per pager page, indexed the same way as the pages; refreshPageIndicator fills the
     * dot at currentPage.
     */
    private ImageView[] pageIndicators;
    private int currentPage = 0;
    /**
     * Runs compressions one at a time; it is shut down in onDestroy.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Static, so the flag is shared by every instance; set while an upload runs, it makes the
     * share buttons ignore clicks.
     */
    public static boolean isSharing = false;
    boolean shareRequesting = false;
    /**
     * Every share-target branch returns early while isSharing is set. The close and "more"
     * branches do nothing during a share, and the report branch runs regardless.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_link:
                case R.id.share_layout:
                case R.id.video_view: {
                    if (isSharing) {
                        return;
                    }
                    shareType = 0;
                    onShareTypeClicked(shareType);
                    break;
                }
                case R.id.share_qq: {
                    if (isSharing) {
                        return;
                    }
                    shareType = 4;
                    onShareTypeClicked(shareType);
                    break;
                }
                case R.id.share_qzone: {
                    if (isSharing) {
                        return;
                    }
                    shareType = 2;
                    onShareTypeClicked(shareType);
                    break;
                }
                case R.id.share_btn_more:
                case R.id.share_layout_close: {
                    if (!isSharing) {
                        // With showIndex 1, the current-activity close notice goes out with index
                        // 9; any other value sends the general close notice with index 11 and from
                        // 1.
                        if (showIndex == 1) {
                            Intent intent = new Intent(BroadcastActions.currentActivityCloseNotice);
                            intent.putExtra("index", 9);
                            ApplicationBase.instance.sendBroadcast(intent);
                            break;
                        }
                        Intent intent = new Intent(BroadcastActions.closeNotice);
                        intent.putExtra("index", 11);
                        intent.putExtra("from", 1);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                    break;
                }
                case R.id.share_sina: {
                    if (isSharing) {
                        return;
                    }
                    shareType = 5;
                    onShareTypeClicked(shareType);
                    break;
                }
                case R.id.share_close: {// 投诉
                    // Reports the compressed or received videoPath when it is non-empty, otherwise
                    // the raw recording path.
                    String reportPath = StringUtils2.isNotEmpty(videoPath) ? videoPath : recordView.outputPath;
                    CustomerServiceHelper.openReport(getActivity(), reportPath, "0");
                    break;
                }
                case R.id.share_wechat: {
                    if (isSharing) {
                        return;
                    }
                    shareType = 3;
                    onShareTypeClicked(shareType);
                    break;
                }
                case R.id.share_friends: {
                    if (isSharing) {
                        return;
                    }
                    shareType = 1;
                    onShareTypeClicked(shareType);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Cleared when an upload fails, so the next click goes back through the request/upload path;
     * onShareTypeClicked sets it true again before retrying.
     */
    private boolean allowShare = true;
    /**
     * Marks an upload that succeeded before blog_id was known; the 101 branch of
     * handleShareResponse submits it and clears the flag.
     */
    private boolean submitPending = false;

    /**
     * Orders the buttons as the link first, then one button per recognised entry of the share list
     * in list order, then "more". It pads the list to a multiple of five and cuts it into
     * horizontal rows of five, each row becoming one pager page. For example, link, three targets
     * and more make 5 views and one page, while 7 views get 3 fillers and make two pages.
     */
    private List<View> buildShareLayouts(View view) {
        List<View> items = new ArrayList<>();
        List<View> children = new ArrayList<>();
        children.add(linkButton);
        List<ShareEntity> shareList = ShareUtils.getShareList();
        if (shareList != null && shareList.size() > 0) {
            for (int i = 0; i < shareList.size(); i++) {
                ShareEntity mShareEntity = shareList.get(i);
                final String type = mShareEntity.getType();
                int index = -1;
                // Share-type strings not listed here leave index at -1, so the second switch adds
                // no button for them.
                switch (type) {
                    case "weixin_moments":
                        index = 0;
                        break;

                    case "weixin":
                        index = 1;
                        break;

                    case "qzone":
                        index = 2;
                        break;

                    case "sina_weibo":
                        index = 4;
                        break;

                    case "qq":
                        index = 3;
                        break;

                    default:
                        break;
                }
                switch (index) {
                    case 0: {
                        children.add(this.momentsButton);
                        break;
                    }

                    case 1: {
                        children.add(this.wechatButton);
                        break;
                    }

                    case 2: {
                        children.add(this.qzoneButton);
                        break;
                    }

                    case 3: {
                        children.add(this.qqButton);
                        break;
                    }
                    case 4: {
                        children.add(this.sinaButton);
                        break;
                    }
                }
            }
        }
        children.add(moreButton);
        int size = children.size();
        // 补齐空位，使每行正好 5 个
        final int margin = (5 - size % 5) % 5;
        for (int i = margin; i > 0; i--) {
            View itemView = new View(this.getContext());
            // Fillers take weight 1 so they hold the empty slots of the last row.
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childParams.weight = 1;
            itemView.setLayoutParams(childParams);
            children.add(itemView);
        }

        // Android throws when a view that still has a parent is added to another parent, so both
        // row containers of the inflated layout are emptied before their views are moved into the
        // new rows.
        LinearLayout dynamic = (LinearLayout) view.findViewById(R.id.share_layouts);
        LinearLayout dynamic2 = (LinearLayout) view.findViewById(R.id.share_layouts_2);
        dynamic.removeAllViews();
        dynamic2.removeAllViews();
        
        LinearLayout container = null;
        int length = children.size();
        for (int i = 0; i < length; i++) {
            // Every fifth view starts a new row; the filled row is stored before the new one
            // replaces it.
            if (i % 5 == 0) {
                if (container != null) {
                    items.add(container);
                }

                container = new LinearLayout(this.getContext());
                container.setOrientation(LinearLayout.HORIZONTAL);
            }
            View item = children.get(i);
            if (container != null)
                container.addView(item);
        }

        // Adds the last row, which the loop never stores because no sixth index follows it.
        if (container != null) {
            items.add(container);
        }
        return items;
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    /**
     * Only codes 100 (upload) and 101 (share data) are handled, and a blank resultStr is ignored.
     * For 100, isSharing is cleared even when the result is blank, which re-enables the buttons.
     */
    @Override
    public void onDataLoaded(int code, Map<String, Object> data) {
        if (code == 100) {
            String result = (String) data.get("resultStr");
            if (StringUtil2.isNotBlank(result)) {
                handleShareResponse(result, code);
            }
            isSharing = false;
        } else if (code == 101) {
            String result = (String) data.get("resultStr");
            if (StringUtil2.isNotBlank(result)) {
                handleShareResponse(result, code);
            }
        }
    }

    private void hideShareDialog() {
    }

    /**
     * Quits without compressing when the raw recording file does not exist. Otherwise it prepares
     * the output path and blanks videoPath, so no upload starts while compression is queued or
     * running.
     */
    private void compressRecordedVideo() {
        try {
            File file = new File(recordView.outputPath);
            if (!file.exists()) {
                return;
            }
            recordView.prepareOutputPath();
            videoPath = "";
            // The single-thread executor runs compressions one at a time, off the UI thread. If
            // building or starting the compressor throws, videoPath falls back to the raw
            // recording.
            executor.execute(() -> {
                try {
                    // Compresses outputPath into exportPath at 720x1024; progress and completion
                    // go to ScreenShareCompressListener, which is given this fragment.
                    VideoCompressor.Builder builder = new VideoCompressor.Builder();
                    builder.setQuality(3);
                    builder.setSourcePath(recordView.outputPath);
                    builder.setDestPath(recordView.exportPath);
                    builder.setWidth(720);
                    builder.setHeight(1024);
                    builder.setListener(new ScreenShareCompressListener(this));
                    builder.build().start();
                } catch (Exception e) {
                    videoPath = recordView.outputPath;
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Removes the raw recording only when its path is non-blank and the file exists; the boolean
     * returned by delete is not checked.
     */
    final void deleteTempVideo() {
        if (!StringUtil2.isBlank(recordView.outputPath)) {
            File file = new File(recordView.outputPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Shares shareEntity to the chosen target. Case 0 only shows a tip once the link has been
     * shared, and case 5 reports completion. Cases 1 and 3 fill a blank title, body or app id with
     * defaults (case 1's default body is empty), while cases 2 and 4 pass the entity fields
     * unchanged. Cases 1 to 4 read shareEntity, so they need it set.
     */
    private void doShareByType(int shareType) {
        switch (shareType) {
            case 0: {
                if (hasShared == 1) {
                    DialogUtil.showTip(getActivity(), "你已分享过", 3);
                }
                break;
            }

            case 1: {
                hideShareDialog();
                String title2 = "如此之快你敢试吗？";
                ShareUtils.shareToWechatMoments(this.getActivity(), this.shareEntity.getImgurl(), this.shareEntity.getUrl(), StringUtil2.isBlank(this.shareEntity.getTitle()) ? title2 : this.shareEntity.getTitle(), !StringUtil2.isBlank(this.shareEntity.getTitle()) ? this.shareEntity.getTitle() : title2, StringUtil2.isBlank(this.shareEntity.getBody()) ? "" : this.shareEntity.getBody(), StringUtil2.isBlank(this.shareEntity.getBody()) ? "" : this.shareEntity.getBody(), "", StringUtil2.isBlank(this.shareEntity.getAppid()) ? AppConstants.WX_APP_ID : this.shareEntity.getAppid());
                break;
            }

            case 2: {
                ShareUtils.shareToQzone(this.getActivity(), this.shareEntity.getUrl(), this.shareEntity.getImgurl(), this.shareEntity.getTitle(), this.shareEntity.getBody());
                hideShareDialog();
                break;
            }

            case 3: {
                String title = "如此之快你敢试吗？";
                String defaultBody = "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！";
                ShareUtils.shareToWechat(this.getActivity(), this.shareEntity.getImgurl(), this.shareEntity.getUrl(), StringUtil2.isBlank(this.shareEntity.getTitle()) ? title : this.shareEntity.getTitle(), !StringUtil2.isBlank(this.shareEntity.getTitle()) ? this.shareEntity.getTitle() : title, StringUtil2.isBlank(this.shareEntity.getBody()) ? defaultBody : this.shareEntity.getBody(), StringUtil2.isBlank(this.shareEntity.getBody()) ? defaultBody : this.shareEntity.getBody(), "", StringUtil2.isBlank(this.shareEntity.getAppid()) ? AppConstants.WX_APP_ID : this.shareEntity.getAppid());
                hideShareDialog();
                break;
            }

            case 4: {
                ShareUtils.shareToQQ(this.getActivity(), this.shareEntity.getUrl(), this.shareEntity.getImgurl(), this.shareEntity.getTitle(), this.shareEntity.getBody());
                hideShareDialog();
                break;
            }
            case 5:
                notifyShareDone();
                break;

            default:
                break;
        }
    }

    public void notifyShareDone() {
        onShareDone();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Builds a horizontal 0 to 100 progress dialog that neither the back key nor an outside touch
     * can dismiss.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("正在处理");
    }

    public void onShareDone() {
    }

    /**
     * Uses the same type-to-button mapping as buildShareLayouts to make visible only the targets
     * in the share list; initShare has already hidden all five.
     */
    private void showShareButtons() {
        List<ShareEntity> list = ShareUtils.getShareList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ShareEntity mShareEntity = list.get(i);
                final String type = mShareEntity.getType();
                int index = -1;
                switch (type) {
                    case "weixin_moments":
                        index = 0;
                        break;

                    case "weixin":
                        index = 1;
                        break;

                    case "qzone":
                        index = 2;
                        break;

                    case "sina_weibo":
                        index = 4;
                        break;

                    case "qq":
                        index = 3;
                        break;

                    default:
                        break;
                }

                switch (index) {
                    case 0: {
                        momentsButton.setVisibility(View.VISIBLE);
                        break;
                    }

                    case 1: {
                        wechatButton.setVisibility(View.VISIBLE);
                        break;
                    }

                    case 2: {
                        qzoneButton.setVisibility(View.VISIBLE);
                        break;
                    }

                    case 3: {
                        qqButton.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 4: {
                        sinaButton.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The url argument is ignored; only the video view is hidden.
     */
    private void hideVideoView(String url) {
        this.videoView.setVisibility(View.GONE);
    }

    /**
     * Parses the response JSON and treats errno "0" as success; anything else shows the "content"
     * text or a network-error tip and hides the loading view. On failure code 100 clears
     * allowShare so the next click retries, and code 101 clears shareRequesting. For example,
     * {"errno":"0","url":"u"} on code 100 with blogId still null stores u and sets submitPending
     * instead of posting.
     */
    private void handleShareResponse(String result, int what) {
        JSONObject jsonObj;
        String errno;
        String errnoDesc;
        if (StringUtil2.isNotBlank(result)) {
            jsonObj = JsonUtils.parseJsonObject(result, false);
            if (jsonObj != null) {
                errno = jsonObj.optString("errno");
                errnoDesc = jsonObj.optString("content");

                if (!StringUtil2.isBlank(errno) && "0".equals(errno)) {
                    if (what == 100) {// 上传视频
                        uploadUrl = jsonObj.optString("url");
                        // The description is read at upload-success time, so text typed after that
                        // point is not posted.
                        shareText = descriptionEdit.getText().toString();
                        if (shareType > 0) {
                            visibility = 1;
                        } else {
                            visibility = 0;
                        }
                        if (blogId != null) {
                            submitShare(uploadUrl, shareText);
                        } else {
                            submitPending = true;
                        }
                    } else if (what == 101) {// 分享发布
                        // Share-data success: the blog id and any pending submit are handled
                        // first, then the share object is turned into shareEntity and the chosen
                        // target is shared.
                        setLoadingVisible(0);
                        if (getActivity() != null && shareType == 0) {
                            DialogUtil.showTip(getActivity(), "分享成功", 3);
                            hasShared = 1;
                        }
                        String desc = "";
                        String imgurl = "";
                        // blog_id is read before the pending submit is flushed below, so that
                        // submit carries it; a blog_id that is not a string becomes "".
                        if (jsonObj.has("blog_id")) {
                            try {
                                blogId = jsonObj.getString("blog_id");
                            } catch (JSONException e) {
                                blogId = "";
                            }
                        }
                        // The pending submit is flushed even if this response had no blog_id.
                        if (submitPending) {
                            submitPending = false;
                            submitShare(uploadUrl, shareText);
                        }

                        if (jsonObj.has("share")) {
                            JSONObject shareJsonObj = jsonObj.optJSONObject("share");
                            if (shareJsonObj != null) {
                                desc = shareJsonObj.optString("url");
                                imgurl = shareJsonObj.optString("imgurl");
                                try {
                                    // Gson maps the share object onto ShareEntity; a mapping
                                    // failure leaves shareEntity null so the fallback below builds
                                    // one from the activity's stored entity with this response's
                                    // url and imgurl.
                                    shareEntity = ImageLoaderConfig.gson.fromJson(shareJsonObj.toString(), ShareEntity.class);
                                } catch (Exception e) {
                                    shareEntity = null;
                                }
                            }
                        }
                        if (getActivity() != null) {
                            KeyboardUtils.hideKeyboard(getActivity(), descriptionEdit);
                            if (shareEntity == null) {
                                shareEntity = LiveShareActivity.loadShareEntity(anchorId);
                                shareEntity.setUrl(desc);
                                shareEntity.setImgurl(imgurl);
                            }
                            // A blank app id falls back to the stored "wx_share_key" preference.
                            // If that is also blank, doShareByType falls back further to
                            // AppConstants.WX_APP_ID.
                            if (shareEntity != null && StringUtil2.isBlank(shareEntity.getAppid())) {
                                shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
                            }
                            // Replaces every "{anchor_name}" in the title with nickName, or with
                            // the app name when nickName is blank; for example, "{anchor_name}
                            // live" with nickName "abc" becomes "abc live".
                            if (StringUtil2.isNotBlank(shareEntity.getTitle()) && shareEntity.getTitle().indexOf("{anchor_name}") > -1) {
                                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", StringUtil2.isNotBlank(nickName) ? nickName : getString(com.qq.e.R.string.app_name)));
                            }
                            // The link (0) is not shared here; for it the success tip above is the
                            // whole result.
                            if (shareType > 0) {
                                doShareByType(shareType);
                            }
                        }

                    }
                } else {
                    if (getActivity() != null) {
                        DialogUtil.showTip(getActivity(), StringUtil2.isBlank(errnoDesc) ? "网络错误" : errnoDesc, 3);
                    }
                    setLoadingVisible(0);
                    if (what == 100) {
                        allowShare = false;
                    } else if (what == 101) {
                        shareRequesting = false;
                    }
                }
            }
        }
    }

    /**
     * The upload result comes back through onDataLoaded with code 100.
     */
    final void uploadVideo(String videoPath) {
        new VideoUploadTask(this, 100).executeTask(new String[]{videoPath});
    }

    /**
     * Copies videoPath into DCIM/Camera under the external directory on a background thread, only
     * when that folder already exists. The file keeps the name from getFileName, or gets a
     * millisecond-timestamp .mp4 name when that is blank. After a copy that returns 0, a
     * media-scanner broadcast makes the gallery index the new file.
     */
    final void saveVideoToAlbum() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) return;
                String mVideoDir = AppSession.getInstance().getExternalDir() + "/DCIM/Camera";
                if (new File(mVideoDir).exists()) {
                    String cameraName = AppStorage.getInstance().getFileName(videoPath);
                    String saveFilename = mVideoDir + "/" + (StringUtil2.isBlank(cameraName) ? System.currentTimeMillis() + ".mp4" : cameraName);
                    if (LocalFileUtils.copyFile(videoPath, saveFilename) == 0) {
                        AppLogs.e("Jordan" , "mVideoPath==" + saveFilename);
                        ApplicationBase.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                                saveFilename))));

                    }
                }
            }
        }).start();
    }

    /**
     * Without a share entity, or after a failed upload, it resets allowShare and requests share
     * data. It also uploads videoPath when that is non-blank, setting isSharing, and the actual
     * share then runs from the 101 response. Otherwise it shares at once with the cached entity.
     * When shareFrom is 1, each type 0 to 5 logs its own analytics event; other types log nothing.
     */
    private void onShareTypeClicked(int shareType) {
        AppLogs.e("Jordan" , "------screenShare-------");
        if (shareEntity == null || !allowShare) {
            AppLogs.e("Jordan" , "-------------");
            allowShare = true;// 归回
            requestShareData();
            if (!StringUtil2.isBlank(videoPath)) {
                isSharing = true;
                uploadVideo(videoPath);
            }
        } else {
            doShareByType(shareType);
        }
        // 分享-埋点
        if (shareFrom == 1) {
            switch (shareType) {
                case 0:
                    AnalyticsEvents.onEvent(91);
                    break;

                case 1:
                    AnalyticsEvents.onEvent(96);
                    break;

                case 2:
                    AnalyticsEvents.onEvent(93);
                    break;

                case 3:
                    AnalyticsEvents.onEvent(95);
                    break;

                case 4:
                    AnalyticsEvents.onEvent(92);
                    break;

                case 5:
                    AnalyticsEvents.onEvent(97);
                    break;
            }
        }

    }


    /**
     * 1 shows the loading layout and starts its rotating animation; any other value hides it.
     */
    private void setLoadingVisible(int i) {
        if (i == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            Animation loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.round_loading);
            loadingImage.startAnimation(loadingAnim);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void refreshPageIndicator() {
        for (int i = 0; i < pageIndicators.length; i++) {
            pageIndicators[i].setImageResource(currentPage == i ? R.drawable.dot_play_full : R.drawable.dot_play_empty);
        }
    }

    /**
     * Requires the arguments bundle; these keys fill the clip path, recording length, close mode,
     * analytics source, anchor name, anchor id and room id.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        videoPath = args.getString("mVideoPath");
        recordTime = args.getInt("mRecordTime");
        showIndex = args.getInt("mShowindex");
        shareFrom = args.getInt("mShareFrom");
        nickName = args.getString("nickName");
        anchorId = args.getString("anchorId");
        shareRoomId = args.getString("share_roomid");
    }

    @Nullable
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViewPager must run before showShareButtons, because findShare assigns the button
        // fields and initShare hides them before showShareButtons shows the listed ones.
        rootView = inflater.inflate(R.layout.fragment_livescreen_share, container, false);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.share_layout);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.share_layout_close);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
        previewImage = (ImageView) rootView.findViewById(R.id.preview_image);
        descriptionEdit = (EditText) rootView.findViewById(R.id.share_description);
        loadingImage = (ImageView) rootView.findViewById(com.luck.picture.lib.R.id.wait_img);
        closeLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        videoView = (ScalableVideoView) rootView.findViewById(R.id.video_view);
        videoView.setOnClickListener(clickListener);
        try {
            videoView.setDataSource("");
        } catch (Exception e) {
        }
        initViewPager(rootView);
        if (StringUtil2.isNotBlank(videoPath)) {
            // The preview is scaled to 80 percent of the loaded frame, e.g. 1000x1600 becomes
            // 800x1280; a frame with zero width or height is not shown.
            previewBitmap = BitmapUtils2.loadLocalBitmap(videoPath);
            if (previewBitmap != null) {
                if (previewBitmap.getWidth() > 0 && previewBitmap.getHeight() > 0) {
                    previewBitmap = BitmapUtils.scaleBitmap(previewBitmap, (int) (previewBitmap.getWidth() * 0.8), (int) (previewBitmap.getHeight() * 0.8));
                    previewImage.setImageBitmap(previewBitmap);
                }

            }
            hideVideoView(videoPath);
        } else {
            // With no clip path the video view is hidden and the preview image shown instead.
            videoView.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);
        }
        View closeButton = rootView.findViewById(R.id.share_close);
        closeButton.setOnClickListener(clickListener);
        showShareButtons();
        initProgressDialog();
        // 此处只压缩文件，不上传、不分享
        compressRecordedVideo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag so a later instance does not start with its buttons blocked;
        // shutdown lets a queued compression finish but takes no new work.
        isSharing = false;
        executor.shutdown();
    }

    /**
     * The buttons are looked up in the inflated pager layout, not in rootView.
     */
    private void findShare(View view) {
        momentsButton = (LinearLayout) view.findViewById(R.id.share_friends);
        qzoneButton = (LinearLayout) view.findViewById(R.id.share_qzone);
        wechatButton = (LinearLayout) view.findViewById(R.id.share_wechat);
        qqButton = (LinearLayout) view.findViewById(R.id.share_qq);
        linkButton = (LinearLayout) view.findViewById(R.id.share_link);
        moreButton = (LinearLayout) view.findViewById(R.id.share_btn_more);
        sinaButton = (LinearLayout) view.findViewById(R.id.share_sina);

    }

    /**
     * Hides the five target buttons until showShareButtons shows the listed ones; link and "more"
     * keep their layout visibility. All seven buttons get the shared click listener.
     */
    private void initShare(View view) {
        this.momentsButton.setVisibility(View.GONE);
        this.qzoneButton.setVisibility(View.GONE);
        this.wechatButton.setVisibility(View.GONE);
        this.qqButton.setVisibility(View.GONE);
        this.sinaButton.setVisibility(View.GONE);

        this.momentsButton.setOnClickListener(clickListener);
        this.qzoneButton.setOnClickListener(clickListener);
        this.wechatButton.setOnClickListener(clickListener);
        this.qqButton.setOnClickListener(clickListener);

        this.linkButton.setOnClickListener(clickListener);
        this.moreButton.setOnClickListener(clickListener);
        this.sinaButton.setOnClickListener(clickListener);
    }

    /**
     * Inflates the pager item layout, prepares its buttons and turns them into pages, then adds
     * one 7dp dot per page with the first one filled. The page-change listener keeps currentPage
     * and the dots in step.
     */
    private void initViewPager(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicator_container);
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View moreView = mInflater.inflate(R.layout.sendgift_viewpager2, null);
        findShare(moreView);
        initShare(moreView);

        List<View> pageList = buildShareLayouts(moreView);
        final int indicatorSize = DeviceUiUtils.dipToPx(getActivity(), 7.0F);
        pageIndicators = new ImageView[pageList.size()];
        for (int i = 0; i < pageList.size(); i++) {
            pageIndicators[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the dot size, which is converted from dp.
            indicatorParams.setMargins(6, 0, 6, 0);
            indicatorParams.width = indicatorSize;
            indicatorParams.height = indicatorSize;
            pageIndicators[i].setLayoutParams(indicatorParams);
            pageIndicators[i].setImageResource(R.drawable.dot_play_empty);
            indicatorLayout.addView(pageIndicators[i]);
        }
        if (pageList.size() > 0) {
            pageIndicators[0].setImageResource(R.drawable.dot_play_full);
        }
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageList, null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                refreshPageIndicator();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void lazyLoad() {

    }


    @Override
    public void onVisibilityChanged(boolean b) {

    }

    /**
     * The share-data result comes back through onDataLoaded with code 101.
     */
    private void requestShareData() {
        shareRequesting = true;
        new PublishDynamicTask(this, 101, "video", anchorId).execute();
    }

    /**
     * Posts the uploaded clip with the screen size, recording time, description, visibility flag
     * and blogId under code 102; onDataLoaded does not act on code 102.
     */
    private void submitShare(String videoUrl, String desc) {
        PublishDynamicTask task = new PublishDynamicTask(this, 102,
                String.valueOf(ScreenUtil.screenWidth),
                String.valueOf(ScreenUtil.screenHeight),
                videoUrl,
                String.valueOf(recordTime),
                desc,
                visibility,
                blogId,
                "video",
                anchorId,
                "");
        task.execute();
    }
}
