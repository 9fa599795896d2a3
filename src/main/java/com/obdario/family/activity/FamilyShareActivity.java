/*
 * Presents a grid of share channels for a family and sends a click on a cell to the matching share
 * method, using entities passed in the launching intent. onCreate reads the "familyId" extra and
 * three ShareEntity extras, fills the grid from ShareUtils.getShareEntities plus an in-app friend
 * entry, and registers a receiver that closes the page on the startLive broadcast; onDestroy
 * unregisters it. The weixin, moments, Qzone and QQ shares all use the weixin entity, while the
 * friend and square shares use their own extras. onActivityResult forwards results to the Tencent
 * SDK so the QQ share listener receives them.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.Gson;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.adapter.ShareChannelAdapter;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.List;

public class FamilyShareActivity extends BaseShareActivity {
    private GridView shareGrid;
    private LinearLayout shareContainer;
    private RelativeLayout cancelLayout;
    // ----分享实体
    private ShareEntity weixinShare = null;
    private ShareEntity friendShare = null;
    private ShareEntity squareShare = null;

    /**
     * Replaced in readIntentExtras and forwarded to FriendsActivity by shareToFriend.
     */
    private String familyId = "";

    /**
     * Closes this page when the startLive broadcast arrives; a null intent is ignored.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (BroadcastActions.startLive.equals(intent.getAction())) {
                finish();
            }
        }
    };

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.startLive);
        registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * read intent extras
     */
    private void readIntentExtras() {
        familyId = getIntent().getStringExtra("familyId");
        // This entity from "shareEntity_weixin" feeds the weixin, moments, Qzone and QQ shares
        // alike.
        weixinShare = (ShareEntity) getIntent().getSerializableExtra("shareEntity_weixin");
        friendShare = (ShareEntity) getIntent().getSerializableExtra("share_obdario_friend");
        squareShare = (ShareEntity) getIntent().getSerializableExtra("share_obdario_public");
    }

    private void setupShareGrid() {
        // The extra "obdario_friend" entry is appended to the list returned by ShareUtils, so the
        // grid shows it after the channels in that list.
        List<ShareEntity> shares = ShareUtils.getShareEntities();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setType("obdario_friend");
        shares.add(shareEntity);

        ShareChannelAdapter adapter = new ShareChannelAdapter(this, shares);
        shareGrid.setAdapter(adapter);

        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareEntity share = (ShareEntity) parent.getItemAtPosition(position);
                if (share != null) {
                    // Dispatch keys on the entity's type string. Types not listed here do nothing,
                    // and "sina_weibo" reaches an empty method.
                    switch (share.getType()) {
                        case "weixin_moments":
                            shareToWeixinMoments(weixinShare);
                            break;
                        case "weixin":
                            shareToWeixin(weixinShare);
                            break;
                        case "qzone":
                            shareToQzone(weixinShare);
                            break;
                        case "qq":
                            shareToQq(weixinShare);
                            break;
                        case "sina_weibo":
                            shareToSinaWeibo();
                            break;
                        case "obdario_friend":
                            shareToFriend(friendShare);
                            break;
                        case "obdario_square":
                            shareToSquare(squareShare);
                            break;

                    }
                }
            }
        });
    }

    // ---------------------------- 各种分享方法------------开始
    /**
     * share moments
     */
    public void shareToWeixinMoments(ShareEntity share) {
        // A blank title falls back to a fixed default for both title arguments, a blank body to an
        // empty string, and a blank app id to the "wx_share_key" preference or
        // ImageOptions2.DEFAULT_WX_APP_ID. The URL gets share type 2 appended; the weixin share
        // uses 1, Qzone 3 and QQ 4.
        ShareUtils.shareWebpage(FamilyShareActivity.this, share.getImgurl(),
                ShareUtils.appendShareType(2, share.getUrl()),
                StringUtil2.isBlank(share.getTitle()) ? "如此之快你敢试吗？" : share.getTitle(),
                StringUtil2.isBlank(share.getTitle()) ? "如此之快你敢试吗？" : share.getTitle(),
                StringUtil2.isBlank(share.getBody()) ? "" : share.getBody(),
                StringUtil2.isBlank(share.getBody()) ? "" : share.getBody(), "",
                StringUtil2.isBlank(share.getAppid()) ?
                        PreferenceUtils.getString("wx_share_key", ImageOptions2.DEFAULT_WX_APP_ID) :
                        share.getAppid());
        // Records "family" in ShareUtils.pendingShareType after the share call, then closes the
        // page.
        ShareUtils.pendingShareType = "family";
        finish();
    }

    /**
     * share to weixin
     */
    public void shareToWeixin(ShareEntity share) {
        // Same fallbacks as the moments share, except that a blank body falls back to a fixed
        // promotional text, not an empty string.
        ShareUtils.shareWebpageToFriend(FamilyShareActivity.this, share.getImgurl(),
                ShareUtils.appendShareType(1, share.getUrl()),
                StringUtil2.isBlank(share.getTitle()) ? "如此之快你敢试吗？" : share.getTitle(),
                StringUtil2.isBlank(share.getTitle()) ? "如此之快你敢试吗？" : share.getTitle(),
                StringUtil2.isBlank(share.getBody()) ? "最真实、最即时的语音社区APP-声趣，我都被它惊呆了！" : share.getBody(),
                StringUtil2.isBlank(share.getBody()) ? "最真实、最即时的语音社区APP-声趣，我都被它惊呆了！" : share.getBody(),
                "",
                StringUtil2.isBlank(share.getAppid()) ?
                        PreferenceUtils.getString("wx_share_key", ImageOptions2.DEFAULT_WX_APP_ID) :
                        share.getAppid());
        ShareUtils.pendingShareType = "family";
        finish();
    }

    /**
     * share to friend
     */
    public void shareToFriend(ShareEntity share) {
        if(share!=null){
            // A non-null entity is stored in preferences as JSON under "share_to_recent_friend"
            // before the friend list opens.
            PreferenceUtils.putString("share_to_recent_friend", new Gson().toJson(share));
        }

        Intent fintent = new Intent(this, FriendsActivity.class);
        // A null entity still opens the friend list, with a null shareBody extra.
        fintent.putExtra("shareBody", share != null ? share.getBody() : null);
        fintent.putExtra("familyId", familyId);
        // The "name" extra is "focus" when the current user's gender equals UserInfo.MAN and
        // "fans" otherwise. fromPage carries this class's name.
        if (UserInfo.MAN.equals(ApplicationBase.userInfo.getGender())) {
            fintent.putExtra("name", "focus");
        } else {
            fintent.putExtra("name", "fans");
        }
        fintent.putExtra("fromPage", FamilyShareActivity.class.getName());
        startActivity(fintent);
        finish();
    }

    /**
     * share to square
     */
    public void shareToSquare(ShareEntity share) {
        // Square sharing needs a non-blank "chat_Room_id" preference; without it a failure toast
        // is shown. The page closes in both cases.
        if (StringUtil2.isNotBlank(PreferenceUtils.getString("chat_Room_id", ""))) {
            Intent intent = new Intent(this, ChatRoomListActivity.class);
            intent.putExtra("body", share);
            startActivity(intent);
        } else {
            ToastHelper.getInstance().showShortToast(this, "操作失败");
        }
        finish();
    }
    /**********
     * share to qzone
     **********/
    public void shareToQzone(ShareEntity share) {
        // Qzone and QQ shares are skipped when the URL is blank. Unlike the weixin shares they
        // leave the page open, and onActivityResult relays the SDK result.
        if (!StringUtil2.isBlank(share.getUrl())) {
            ShareUtils.shareToQzone2(FamilyShareActivity.this,
                    ShareUtils.appendShareType(3, share.getUrl()),
                    share.getImgurl(), share.getTitle(), share.getBody());
            ShareUtils.pendingShareType = "family";
        }
    }

    public void shareToQq(ShareEntity share) {
        if (!StringUtil2.isBlank(share.getUrl())) {
            ShareUtils.shareToQq(FamilyShareActivity.this,
                    ShareUtils.appendShareType(4, share.getUrl()),
                    share.getImgurl(), share.getTitle(), share.getBody());
            ShareUtils.pendingShareType = "family";
        }
    }

    public void shareToSinaWeibo() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    // -------------------------各种分享方法--------------结束
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK, with ShareUtils.qqFriendListener receiving the
        // share outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                ShareUtils.qqFriendListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493009);
        StatusBarUtils.setStatusBar(this);
        shareGrid = (GridView) findViewById(2131298102);
        shareContainer = (LinearLayout) findViewById(2131300451);
        cancelLayout = (RelativeLayout) findViewById(2131300242);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit animation starts on the share container and the page finishes right
                // away.
                Animation animation = AnimationUtils.loadAnimation(FamilyShareActivity.this, 2130771989);
                shareContainer.startAnimation(animation);
                animation.setFillAfter(true);
                finish();
            }
        });
        readIntentExtras();
        setupShareGrid();
        // Registered last in onCreate and paired with the unregister in onDestroy.
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after unregistering means this check will not unregister the
        // same receiver twice.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }
}
