/*
 * Overlay drawn over a short-video player: it inflates a layout with close, accost-gift, praise
 * and share controls, and routes single, double and long taps on the video area. The host must
 * call setmActivity, setmFragmentManager and setUserInfo before the controls are used, because
 * click handlers cast hostActivity and read the bound blogEntity. Praise runs BlogPraiseTask,
 * which answers through doAfterAscTask; share counts run ShareCountTask; accost checks the stored
 * gold and then starts SendGiftIntentService and AccostAsyncTask. A VideoHandler drives a delayed
 * share hint animation, which setDuration arms and stopAnimation or shareVideo ends, and it also
 * closes the save-video loading state.
 */
package com.obdario.live.Fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.dynamic.asynctask.BlogPraiseTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.dynamic.adapter.BlogListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPraiseBean;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.live.utils.VideoTouchListener;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.share2.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataCallback so accost data arrives in onDataLoaded, and AscTaskCallback so praise
 * replies arrive in doAfterAscTask.
 */
public class SVideoRoomView extends FrameLayout implements View.OnClickListener, DataCallback, AscTaskCallback {

    /**
     * Clickable accost area; onDataLoaded enables or disables it, and setUserInfo hides it when
     * the blog belongs to the current user.
     */
    private LinearLayout giftLayout;
    public LinearLayout bottomBar;
    private TextView goldText;
    /**
     * Receives the single, double and long taps that initViews wires to VideoTouchListener.
     */
    public RelativeLayout videoTouchLayout;//视频触摸区域

    //发礼物用
    private String giftId = "";
    /**
     * Both ids are copied from accostInfo in sendAccost and passed to AccostAsyncTask in the same
     * call.
     */
    private String messageId = "";

    /**
     * Blog currently shown, bound by setUserInfo; praiseBlog, showAccostTips, sendAccostGift and
     * reportBlog skip their work while it is null.
     */
    private BlogEntity blogEntity;

    /**
     * Constructor context; the one-tap, long-tap, menu and low-gold paths cast it to Activity,
     * PLVideoTextureViewActivity or FragmentActivity, so the view must be created by such a host.
     */
    private Context context;
    private FragmentManager fragmentManager;
    public ImageView avatarImage;
    public PhotoSharePraiseView shareView, praiseView;// 分享点赞视图
    private ImageView giftImage, closeButton;
    public ImageView infoImage;
    private View shareTipView;//分享提示
    /**
     * Filled by getAccost and onDataLoaded; showAccostTips does nothing while it is null.
     */
    private AccostInfo accostInfo;
    /**
     * 根布局
     */
    private View rootView;

    /**
     * 加载对话框
     */
    private CustomizecLoadingProgress loadingProgress;

    /**
     * 宿主Activity
     */
    private Activity hostActivity;

    /**
     * Created with the view, so it uses the constructing thread's looper; what 0 starts the share
     * hint, what 1 ends a video save.
     */
    private VideoHandler messageHandler = new VideoHandler();

    /**
     * allow_download : 是否允许下载保存，"0"为禁止
     */
    private String allowDownload;

    public SVideoRoomView(@NonNull Context context) {
        this(context, null);
    }

    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is stored before initViews because inflation and the touch callbacks use it.
     */
    public SVideoRoomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        // Inflating with this as root attaches the layout directly under the FrameLayout, so each
        // findViewById below searches the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_short_video_layout, this);
        giftLayout = rootView.findViewById(R.id.layout_gift);
        bottomBar = rootView.findViewById(R.id.bottomBar);
        giftLayout.setOnClickListener(this);
        goldText = rootView.findViewById(R.id.textViewGold);
        avatarImage = rootView.findViewById(R.id.imageViewAvatar);
        videoTouchLayout = rootView.findViewById(R.id.videoTouch);
        // One tap closes the host, a double tap broadcasts a praise at the tap point, and a long
        // tap opens the options menu.
        VideoTouchListener onTouchListener = new VideoTouchListener(new VideoTouchListener.ClickCallback() {
            @Override
            public void oneClick(MotionEvent motionEvent) {
                ((Activity) context).finish();
            }

            @Override
            public void doubleClick(MotionEvent motionEvent) {
                // When the host reports getFromActivity() == 1 a double tap does nothing; the same
                // condition also drops the report item in showOptionsDialog.
                if (hostActivity instanceof PLVideoTextureViewActivity && 1 == (((PLVideoTextureViewActivity) hostActivity).getFromActivity())) {
                    return;
                }
                // MotionEvent coordinates are relative to videoTouchLayout, and the broadcast goes
                // through the application context.
                ApplicationBase.appContext
                        .sendBroadcast(new Intent(BroadcastActions.doubleClickPraise)
                        .putExtra("x", motionEvent.getX())
                        .putExtra("y", motionEvent.getY()));
            }

            @Override
            public void longClick(MotionEvent motionEvent) {
                // The long-pressed blog comes from the host's list at its current index, not from
                // the blog bound in setUserInfo.
                BlogEntity blogEntity = ((PLVideoTextureViewActivity) context).blogList.get(((PLVideoTextureViewActivity) context).currentItem);
                showOptionsDialog(blogEntity);
            }
        });
        videoTouchLayout.setOnTouchListener(onTouchListener);

        shareView = rootView.findViewById(R.id.camera_share_zone);
        praiseView = rootView.findViewById(R.id.camera_praise_zone);
        praiseView.setOnClickListener(this);

        giftImage = rootView.findViewById(R.id.imageViewGift);

        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        infoImage = rootView.findViewById(R.id.imageViewInfo);

        shareTipView = rootView.findViewById(R.id.shareSvideoTip);

        ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
        TextView chatTipText = rootView.findViewById(R.id.tv_chat_tip);
        // The label text comes from AccessManager's shared instance, not from the layout.
        chatTipText.setText(AccostManager.getInstance().getAccostButtonText());
    }

    /**
     * Shows the count and picks the icon from the parsed text; for "12" the text stays and
     * imageRes1 is set, and for "0" the text is cleared and imageRes2 is set.
     */
    private void setShareCount(TextView shareCountText, String count, ImageView shareImage, int imageRes1, int imageRes2) {
        shareCountText.setText(count);
        if (StringParseUtil.parseIntOrZero(shareCountText.getText().toString()) > 0) {
            shareImage.setImageResource(imageRes1);
        } else {
            shareCountText.setText("");
            shareImage.setImageResource(imageRes2);
        }
    }

    /**
     * 处理分享动画与视频保存结果
     */
    private class VideoHandler extends Handler {
        /**
         * what 1 ends a video save: it dismisses the loading dialog, has the media scanner index
         * the saved file when obj is a path string, and shows a toast; what 0 is posted by
         * setDuration.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 隐藏loading
                    dismissLoading();
                    if (msg.obj instanceof String) {
                        String filePath = (String) msg.obj;
                        // The scan broadcast lets gallery apps list the new file without waiting
                        // for a full media rescan.
                        ApplicationBase.appContext.sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                    }
                    ToastUtil.showToast("视频保存成功");
                    break;
                case 0:
                    playShareAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享按钮先缩小再放大的提示动画，结束后进入循环缩放
     */
    private void playShareAnimation() {
        // The count is cleared and the icon swapped before the shrink, so the hint shows the icon
        // on its own.
        shareView.getTv_share_num().setText("");
        shareView.getIv_share().setImageResource(2131234762);
        // Five evenly spaced keyframes over 2000 ms; the symmetric default interpolator puts scale
        // 0 exactly at the 1000 ms midpoint.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0.5f, 0f, 0.5f, 1f);
        va.setDuration(2000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                shareView.setScaleX(value);
                shareView.setScaleY(value);

            }
        });
        // The one-off shrink and grow hands over to the repeating pulse when it ends.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playPulseAnimation();
            }
        });
        va.start();
    }

    /**
     * Checked only when a pulse cycle ends, so setting it lets the running 2000 ms cycle finish
     * and stops the next one; playPulseAnimation resets it to false.
     */
    private boolean animationStopped;

    private void playPulseAnimation() {
        animationStopped = false;
        // Each 2000 ms cycle holds two pulses up to 1.1 times size.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 1.1f, 1f, 1.1f, 1f);
        va.setDuration(2000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                shareView.setScaleX(value);
                shareView.setScaleY(value);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Every cycle builds a new animator, so the loop goes on until stopAnimation or
                // shareVideo sets the flag.
                if (!animationStopped) {
                    playPulseAnimation();
                }
            }
        });
        va.start();
    }

    private void showAccostTips() {
        // Needs the bound blog, a fragment manager for the dialog, and loaded accost data.
        if (blogEntity == null || fragmentManager == null || accostInfo == null) {
            return;
        }
        // The key includes the user id, and the value becomes true only after that user confirms
        // the dialog; from then on taps send at once.
        boolean isFirst = PreferenceUtils.getBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), false);
        if (!isFirst) {
            ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setBackgroundRes(R.drawable.dialog_bg);
            tipsDialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            tipsDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                @Override
                public void onConfirm(String remain) {
                    tipsDialog.dismiss();
                    // Value 2 is View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, requested again when the
                    // dialog closes.
                    giftLayout.setSystemUiVisibility(2);
                    // The flag is stored only on confirm; cancelling leaves it unset, so the
                    // dialog returns on the next tap.
                    PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                    sendAccost(accostInfo);
                }

                @Override
                public void cancel() {
                    giftLayout.setSystemUiVisibility(2);

                }
            });
            tipsDialog.show(fragmentManager.beginTransaction(),
                    "ChatTipsFragmentDialog");
        } else {
            sendAccost(accostInfo);
        }
    }

    /**
     * 显示菜单选择
     */
    private void showOptionsDialog(final BlogEntity blog) {
        // The menu opens only inside PLVideoTextureViewActivity when the host has
        // longClickMenuEnabled set.
        if (context == null || !(context instanceof PLVideoTextureViewActivity) || !((PLVideoTextureViewActivity) context).longClickMenuEnabled) return;
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(getContext());
        List<ListDialogBean> list = new ArrayList<>();
        ListDialogBean listDialogBean = new ListDialogBean(1, "下载保存");
        // Only the exact value "0" locks the item; a null or any other value leaves it open.
        listDialogBean.setLock("0".equals(allowDownload));
        list.add(listDialogBean);
        if (blog != null) {
            // The report item is added only for other users' blogs, and only when the host's
            // getFromActivity() is not 1.
            if (!AppSession.getInstance().getUserId().equals(blog.getUserid())) {
                if (hostActivity instanceof PLVideoTextureViewActivity && 1 == (((PLVideoTextureViewActivity) hostActivity).getFromActivity())) {
                } else {
                    list.add(new ListDialogBean(2, "举报"));
                }
            }
        }
        dialogs.setItems(list);
        dialogs.setDialogTitle("请选择");
        dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBean listDialogBean) {
                switch (listDialogBean.getMenuId()) {
                    case 1:
                        // A locked item shows a toast and does not start the save.
                        if (listDialogBean.isLock()) {
                            ToastUtils.showToast("对方设置禁止下载");
                            return;
                        }
                        // With write permission, ShareHelper saves the video with the viewer's
                        // user id as watermark; without it the permission screen opens, and the
                        // user must tap the item again afterwards.
                        if (PermissionUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ShareHelper shareHelper = new ShareHelper();
                            if (context instanceof Activity) {
                                shareHelper.setActivity((Activity) context);
                            }
                            shareHelper.setPageTag("save_video");
                            shareHelper.setVideoUrl(blog.getVideo_url());
                            shareHelper.setShareTitle(blog.getUserid());
                            shareHelper.addWatermark(ApplicationBase.getUserInfo().getUserid(), "");
                        } else {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation();
                        }
                        break;
                    case 2:
                        AnalyticsEvents.trackEventById(23);
                        // Fires analytics event 23 before opening the report flow.
                        reportBlog((PLVideoTextureViewActivity) context, StringUtil2.parseLongOrZero(blog.getId()));
                        break;
                }
            }
        });
        dialogs.show();
    }

    @Override
    public void onDataLoaded(int tag, Map<String, Object> map) {
        // Only tag 1 is handled; an entry that is not an AccostInfo keeps any earlier accostInfo.
        if (tag == 1) {
            Object object = map.get("accostInfo");
            if (object instanceof AccostInfo) {
                accostInfo = (AccostInfo) object;
            }
            if (accostInfo != null) {
                // Gold "20" shows "(20金币)"; a blank value or "0" leaves the label text as it was.
                if (!StringUtil2.isBlank(accostInfo.getDialog().getGold()) && !accostInfo.getDialog().getGold().equals("0")) {
                    goldText.setText("(" + accostInfo.getDialog().getGold() + "金币)");
                }
                giftLayout.setEnabled(true);
            } else {
                // Reached only when no accost data has ever been loaded, so the accost area cannot
                // be tapped.
                goldText.setText("");
                giftLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Other result types are ignored.
        if (result instanceof BlogPraiseBean) {
            BlogPraiseBean blogPraiseBean = (BlogPraiseBean) result;
            //更新点赞数后，发送事件，更新数据
            if (blogPraiseBean.getErrno() == 0) {
                // The count is raised locally, with no fetch from the server; praises "7" becomes
                // "8", and text that does not parse counts as 0, giving "1".
                int praiseTmp = StringUtil2.parseIntOrZero(blogEntity.getPraises()) + 1;
                blogEntity.setPraises("" + praiseTmp);
                setShareCount(praiseView.getTv_share_num(), blogEntity.getPraises(), praiseView.getIv_share(), R.drawable.home_icon_love, R.drawable.home_icon_love_grey);
                // Sends EVENT_CODE_0020 with the updated blog so other screens can refresh their
                // copy.
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
                // The praise message goes out only when the server sets is_send_message to "1" and
                // the view sits in an Activity.
                if ("1".equals(blogPraiseBean.getIs_send_message()) && getContext() instanceof Activity) {
                    CommonUtils.sendPraiseMessage((Activity) getContext(), blogEntity, "1");
                }
            } else {
                // onClick sets giftReceived to false just before praising, so the server's text is
                // shown 100 dp from the top unless the host sets it back to true before the reply
                // arrives.
                if (!((PLVideoTextureViewActivity) hostActivity).giftReceived && !TextUtils.isEmpty(result.getContent())) {
                    ToastUtil.showToastAt(result.getContent(), 0, DeviceUiUtils.dipToPx(ApplicationBase.appContext, 100));
                }
            }
        }
    }

    /**
     * 获取招呼信息
     */
    public void getAccost() {
        // Reads cached accost data synchronously; onDataLoaded can replace it later.
        accostInfo = CommonUtils.getAccostInfo();
    }

    public void shareVideo() {
        // Marks the share tip as seen for good, so setUserInfo no longer shows it.
        PreferenceUtils.putBoolean("popedLiveShareTip_SVideoRoomView", true);
        shareTipView.setVisibility(GONE);
        // Stops the share hint pulse after its current cycle.
        animationStopped = true;
        ShareCountTask shareCountTask = new ShareCountTask();
        shareCountTask.setListener(new CallbackAsyncTask2.Listener<Void, String>() {
            @Override
            protected void onPostExecute(String shareCount) {
                super.onPostExecute(shareCount);
                if (!StringParseUtil.isBlankOrNullText(shareCount)) {
                    blogEntity.setShares(shareCount);
                    // BlogListAdapter.instance is a static reference; updating its copy keeps the
                    // list screen's share count the same as this one.
                    if (BlogListAdapter.instance != null) {
                        BlogEntity tmp = BlogListAdapter.instance.findBlogById(blogEntity.getId());
                        if (tmp != null) {
                            tmp.setShares(shareCount);
                            BlogListAdapter.instance.notifyDataSetChanged();
                        }
                    }
                    setShareCount(shareView.getTv_share_num(), shareCount, shareView.getIv_share(), R.drawable.home_icon_share_blue, R.drawable.home_icon_share);
                }
            }
        });
        // Argument order must match doInBackground: blog id, which must parse as a long, then
        // owner id, then "2".
        shareCountTask.execute("" + blogEntity.getId(), blogEntity.getUserid(), "2");
    }

    /**
     * 短视频分享任务
     */
    private class ShareCountTask extends CallbackAsyncTask2<String, Void, String> {

        /**
         * Stays empty when the request fails, the status is not 200, errno is nonzero or the JSON
         * cannot be parsed, and the listener skips that blank result.
         */
        private String shares = "";

        @Override protected String doInBackground(String... params) {
            ApiResponse response = ApiRequests.praisePhoto(Long.parseLong(params[0]), params[1], params[2]);

            if (response.success && response.statusCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response.content);
                    // errno and share are read with direct casts, so they must arrive as a JSON
                    // integer and a JSON string.
                    int error = (Integer) jsonObject.get("errno");
                    if (error == 0) {
                        shares = (String) jsonObject.get("share");
                    }
                } catch (JSONException e) {
                }
            }
            return shares;
        }
    }

    /**
     * 隐藏loading
     */
    public void dismissLoading() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Ends the pulse loop and also removes a pending delayed what-0 message, so a hint armed
        // by setDuration does not start later.
        animationStopped = true;
        messageHandler.removeMessages(0);
    }


    //点赞
    public void praiseBlog() {
        if (blogEntity == null) {
            return;
        }
        // Passes this view as callback, so the result returns through doAfterAscTask.
        new BlogPraiseTask(this).execute(new String[]{blogEntity.getId()});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                hostActivity.finish();
                break;
            case R.id.layout_gift://打招呼对话框
                AnalyticsEvents.onEvent(AnalyticsEvents.dtspDs);
                // Tag 0 is set before a 1000 ms bounce from scale 1 to 1.3 and back; after that
                // the accost flow runs.
                giftImage.setTag(0);
                ViewAnimations.scale(giftImage, 1000, 0, false,
                        new BounceInterpolator(), 1, 1.3f, 1);
                showAccostTips();
                break;

            // Shows the praise animation at screen centre moved down by half of 50 dp; on a
            // 1080x1920 screen at density 3 that gives (540, 960 + 75) = (540, 1035).
            case R.id.camera_praise_zone: {
                ((PLVideoTextureViewActivity) hostActivity).showGiftAnimation(DeviceUiUtils.getScreenWidth() / 2, DeviceUiUtils.getScreenHeight() / 2 + DeviceUiUtils.dipToPx(ApplicationBase.appContext, 50) / 2);
                ((PLVideoTextureViewActivity) hostActivity).giftReceived = false;
                praiseBlog();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Starts SendGiftIntentService with the gift, the blog owner as receiver, blog id 0 and count
     * "1"; it does nothing when no owner id is bound.
     */
    public void sendAccostGift(String accostText, Gift gift, String accostChatMessageBg) {
        if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid())) {
            context.startService(new Intent(context, SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", blogEntity.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", accostText)
                    .putExtra("accostChatMessageBg", accostChatMessageBg)
                    .putExtra("gift_number", "1"));
        }
    }


    /**
     * accostInfo must be non-null with gift and message info; gold comes from the stored
     * "goldcoin" string, where 30 against a price of 50 opens the confirm dialog and 50 against 50
     * sends.
     */
    public void sendAccost(AccostInfo accostInfo) {
        giftId = accostInfo.getGift_info().getId();
        messageId = accostInfo.getMsg_info().getId();
        int myGold = StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"));
        if (myGold < StringUtil2.parseIntOrZero(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.showConfirmDialog((FragmentActivity) context, "");
        } else {
            sendAccostGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), accostInfo.getChat_message_bg());
            if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid())) {
                // Logs the accost on the server with source "svideo" after the gift service
                // starts.
                new AccostAsyncTask(this).execute(blogEntity.getUserid(), giftId, messageId, "svideo", "1");
            }
            AnalyticsEvents.trackEventById(105);
        }
    }

    /**
     * 举报
     */
    public void reportBlog(Context context, long blogId) {
        if (blogEntity != null) {
            String coverUrl = "";
            if (CollectionUtils.isNotEmpty(blogEntity.getPictures())) {
                coverUrl = blogEntity.getPictures().get(0).getThumb();
                if (StringUtils2.isEmpty(coverUrl)) {
                    coverUrl = blogEntity.getPictures().get(0).getLarge();
                }
            }
            if (getContext() instanceof Activity) {
                ReportParamsBean bean = new ReportParamsBean((Activity) getContext());
                bean.setUserid(blogEntity.getUserid());
                bean.setReportScene("blog");
                bean.setBlogId(StringUtil2.parseLongOrZero(blogEntity.getId()));
                bean.setImageUrl(StringUtil2.nullToEmpty(coverUrl));
                CommonUtils.startReport(bean);
            }
        }
    }

    /**
     * The value "0" locks the download item in the long-press menu.
     */
    public void setAllow_download(String allow_download) {
        this.allowDownload = allow_download;
    }
    public void setDuration(long mDuration) {
        if (mDuration > 0) {
            // The hint is posted after twice the duration, so 15000 ms gives 30000 ms; zero or
            // negative arms nothing, and each call adds another message that stopAnimation
            // removes.
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(0), mDuration * 2);
        }
    }

    /**
     * 设置动态信息
     */
    public void setUserInfo(BlogEntity entity) {
        // entity must be non-null, because its share and praise counts are read right away;
        // loading accost data here makes it follow each newly bound blog.
        blogEntity = entity;
        getAccost();
        setShareCount(shareView.getTv_share_num(), blogEntity.getShares(), shareView.getIv_share(), R.drawable.home_icon_share_blue, R.drawable.home_icon_share);
        setShareCount(praiseView.getTv_share_num(), blogEntity.getPraises(), praiseView.getIv_share(), R.drawable.home_icon_love, R.drawable.home_icon_love_grey);

        // The tip stays visible until shareVideo stores the preference, and tapping the tip runs
        // that share.
        if (!PreferenceUtils.getBoolean("popedLiveShareTip_SVideoRoomView", false)) {
            shareTipView.setVisibility(VISIBLE);
            shareTipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVideo();
                }
            });
        }

        // The accost area is hidden on the user's own blog.
        if (blogEntity != null && blogEntity.getUserid().equals(AppSession.getInstance().getUserId())) {
            giftLayout.setVisibility(GONE);
        } else
            giftLayout.setVisibility(VISIBLE);
    }

    /**
     * Required before close or praise clicks, which call hostActivity directly and, for praise,
     * cast it to PLVideoTextureViewActivity.
     */
    public void setmActivity(Activity mActivity) {
        hostActivity = mActivity;
    }

    /**
     * Used only to show the accost tip dialog; while it is null, showAccostTips returns early.
     */
    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
