/*
 * Shows a confirmation dialog before a picture is sent or uploaded. The tip text depends on the
 * "from" extra, and the avatar comes from the user record cached under "8000". The "from" and
 * "opentype" extras are stored with null turned into "", so the later equals calls never see null.
 * Tapping the confirm layout sets a per-source preference flag, then fires the matching
 * AlbumRepository notification or the album manager's photo picker, then finishes. Back presses
 * are swallowed and outside touches do not close the dialog.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.StateHolder;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.user.model.UserInfo;
import com.obdario.view.photo.View_UserAlbumManager;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * Description: 发送图片提示对话框
 */
public class PictureDialogActivity extends Activity {
    private TextView titleText;//标题
    private TextView tipText;//提示信息
    private LinearLayout confirmLayout;
    private CheckBox tipCheckBox;
    private ImageView avatarView;
    private String fromType = "";
    private String openType = "";
    private UserInfo userInfo = null;

    //显示图片的配置
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
            2131234659).showImageOnFail(
            2131234659).cacheInMemory(true)
            .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer2())
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public void initViews() {

        confirmLayout = (LinearLayout) findViewById(2131300318);
        confirmLayout.setOnClickListener(clickListener);
        tipText = (TextView) findViewById(2131305487);
        tipCheckBox = (CheckBox) findViewById(R.id.confirm_cb);
        avatarView = (ImageView) findViewById(R.id.img_guard_head);
        titleText = (TextView) findViewById(2131305483);
        // The title is set while the views are bound, from StateHolder's string table, before any
        // extra is read.
        titleText.setText(StateHolder.getStrings().getDialogTitle());
    }
    /**
     * Not assigned anywhere in this class; it is read by the two album branches of the click
     * handler. onDestroy nulls it, so the static field stops holding the manager once the dialog
     * is gone.
     */
    public static View_UserAlbumManager albumManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtil.fixOrientation(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Taps outside the dialog window do not finish it.
        this.setFinishOnTouchOutside(false);
        setContentView(2131495142);
        initViews();
        fromType = getIntent().getStringExtra("from");
        if (fromType == null) {
            fromType = "";
        }
        openType = getIntent().getStringExtra("opentype");
        if (openType == null) {
            openType = "";
        }
        UserCacheManager cacheManager = new UserCacheManager();
        // The avatar is loaded only when a user is cached under "8000". Otherwise the image view
        // keeps what the layout gives it.
        userInfo = cacheManager.getUserInfo("8000");
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView, displayOptions);
        }
        // Exact matches on fromType pick the tip. "View_UserAlbumManager_private" gets a fixed
        // orange notice, and "View_UserAlbumManager" gets the server's album tip or a string
        // resource. The FriendListFragment class name gets the stored "friend_tips". Anything
        // else, including "", gets the server's chat tip if one is set.
        if (fromType.equals("View_UserAlbumManager_private")) {
            tipText.setText("注意：私照必须是本人且露出漂亮的脸蛋，黄图将一律删除。别人解锁查看后你将获得积分。");
            tipText.setTextColor(Color.parseColor("#f7580b"));
        } else if (fromType.equals("View_UserAlbumManager")) {
            if (ApplicationBase.getAfterBean() != null && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSelect_photo_album_tips())) {
                tipText.setText(ApplicationBase.getAfterBean().getSelect_photo_album_tips());
            } else {
                tipText.setText(getString(2131886328));
            }

        } else if (fromType.equals(FriendListFragment.class.getName())) {
            String friendTips = PreferenceUtils.getString("friend_tips", "");
            if (!TextUtils.isEmpty(friendTips)) {
                tipText.setText(friendTips);
                // The check box is hidden only when friend tips are stored. With an empty
                // preference, the layout's default text and check box stay.
                tipCheckBox.setVisibility(View.GONE);
            }
        } else {
            // When the server sends no chat tip, the text stays as the layout defined it.
            if (ApplicationBase.getAfterBean() != null && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSelect_photo_chat_tips())) {
                tipText.setText(ApplicationBase.getAfterBean().getSelect_photo_chat_tips());
            }
        }
    }

    /**
     * The empty override means the back button never finishes this dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared before the framework's own teardown.
        albumManager = null;
        super.onDestroy();
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the confirm layout's id is handled. Every branch below, and a fromType that
            // matches none of them, ends in finish.
            if (v.getId() == 2131300318) {
                // For "NewChatActivity", openType "1" and "2" each pick their own notification.
                // Any other value only sets the preference flag.
                if (fromType.equals("NewChatActivity")) {
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_chat_picture_pop_tips", true);
                    if (openType.equals("1"))
                        AlbumRepository.notifyChatOpenTypeOne();

                    if (openType.equals("2"))
                        AlbumRepository.notifyChatOpenTypeTwo();
                } else if (fromType.equals("ChatRoomChatActivity")) {
                    // For the chat room source, openType "1" sets the family flag when roomType is
                    // 0 and the general chat room flag otherwise. The flag is set only if an
                    // instance is alive, but the notification fires either way.
                    if (openType.equals("1")) {
                        ChatRoomChatActivity currentInstance = ChatRoomChatActivity.currentInstance;
                        if (currentInstance != null) {
                            if (currentInstance.roomType == 0) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                        .setBooleanValue("common_key_family_chatroom_picture_pop_tips", true);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                        .setBooleanValue("common_key_chatroom_picture_pop_tips", true);
                            }
                        }
                        AlbumRepository.notifyChatRoomOpenTypeOne();
                    }
                    if (openType.equals("2")) {
                        AlbumRepository.notifyChatRoomOpenTypeTwo();
                    }
                } else if (fromType.equals("NewChatActivity_private")) {
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_private_chat_picture_pop_tips", true);
                    AlbumRepository.notifyPrivateChatPicture();
                } else if (fromType.equals("View_UserAlbumManager")) {
                    // This key ends with the current user id, so each account has its own flag.
                    // "UserBaseInfoActivity" writes the same key, while the private album key
                    // below has no user id.
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadCommonPicdialog_" + AppSession.getInstance().getUserId(), true);
                    // pickPhoto is skipped when no manager has been assigned, yet the dialog still
                    // finishes.
                    if (albumManager != null) {
                        albumManager.pickPhoto();
                    }
                } else if (fromType.equals("View_UserAlbumManager_private")) {
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadPrivatePicdialog", true);
                    if (albumManager != null) {
                        albumManager.pickPhoto();
                    }
                } else if (fromType.equals("UserBaseInfoActivity")) {//个人信息页
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadCommonPicdialog_" + AppSession.getInstance().getUserId(), true);
                    AlbumRepository.notifyUserBaseInfoPicture();
                }
                finish();
            }
        }
    };

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
