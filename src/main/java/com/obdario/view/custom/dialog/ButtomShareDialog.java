/*
 * Shows a bottom-anchored share sheet with a single-row grid of share entries and acts on the
 * entry tapped. Callers fill the entries with setShareConfigs and then show the dialog. onCreate
 * attaches the view inflated in the constructor, wires the close button and builds the grid, whose
 * item clicks go to onShareClick. That method branches on each entry: a poster_share tag is parsed
 * into tips and a method that selects a ShareHelper channel, the copy and douyin types copy text
 * and may show a popup, and any other tag goes to ConfigResponseParser.handleUri.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.share2.ShareHelper;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.view.activity.InviteFriendActivity;
import com.obdario.view.adapter.InviteFriendShareAdapter;
import com.obdario.view.model.bean.InviteFriendBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ButtomShareDialog extends BaseDialog {

    private CommonRoundFrameLayout  roundFrame;
    /**
     * Never reassigned. setShareConfigs replaces its contents in place, and initRecycler hands
     * this same instance to the adapter and uses its size for the span count.
     */
    private List<InviteFriendBean.DataBean.ShareConfigBean> shareConfigs = new ArrayList<>();
    // 邀请好友分享适配器
    private InviteFriendShareAdapter shareAdapter;
    private RecyclerView            shareRecycler;
    private View                    contentView;

    /**
     * Gives the window a transparent background, the rangeDialogAnim animation and bottom gravity,
     * then inflates the layout with no parent. Its layout params are supplied later by
     * setContentView in onCreate.
     */
    @SuppressLint("InflateParams")
    public ButtomShareDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.rangeDialogAnim);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.v5_11_8_invite_friend_common_share_layout, null);
    }

    private void initViews() {
        // iv_close is the only view in this sheet that calls dismiss, because onCreate turns off
        // back-key and outside-touch cancelling.
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // The empty listeners make these two views take their taps, so a tap on them does nothing.
        findViewById(R.id.iv_share_list_up_corner).setOnClickListener(v -> { });
        findViewById(R.id.layout_share_out).setOnClickListener(v -> { });
        // 分享
        shareRecycler = findViewById(R.id.rv_share_bottom);
        roundFrame = findViewById(R.id.layout_out);
        // Only the top two corners are rounded, by 19 dp converted to pixels, to suit a sheet
        // anchored at the bottom.
        roundFrame.setTopLeftRadius(DeviceUiUtils.dipToPx(context, 19f));
        roundFrame.setTopRightRadius(DeviceUiUtils.dipToPx(context, 19f));
    }

    private void onShareClick(int position) {
        // A position equal to or beyond the entry count returns without acting, so get is not
        // reached with that index.
        if (position >= shareConfigs.size()) return;
        InviteFriendBean.DataBean.ShareConfigBean item = shareConfigs.get(position);
        String tag = item.getTag();

        if (tag.startsWith("obdario://poster_share")) {
            String[] split = tag.split("&");
            if (split.length > 2) {
                String tips = split[0].replace("obdario://poster_share?tips=", "");
                 // If decoding throws UnsupportedEncodingException, tips keeps its still-encoded
                 // text.
                 try { tips = URLDecoder.decode(tips, "utf-8"); } catch (UnsupportedEncodingException e) { }
                 String method = split[1].replace("method=", "");

                 ShareHelper helper = new ShareHelper();
                 helper.setTips(tips);
                 if (context instanceof Activity) helper.setActivity((Activity) context);

                // Each listed method maps to a channel code for ShareHelper; a method not listed
                // here leaves the channel unset.
                switch (method) {
                    case "weixin_friend":
                        helper.setShareChannel(1);
                        break;
                    case "weixin_timeline":
                        helper.setShareChannel(4);
                        break;
                    case "qq":
                        helper.setShareChannel(2);
                        break;
                    case "qzone":
                        helper.setShareChannel(5);
                        break;
                    case "weibo":
                        helper.setShareChannel(3);
                        break;
                }

                 helper.setPageTag(InviteFriendActivity.class.getName());
                 helper.setWxAppId(PreferenceUtils.getString("wx_share_key", ""));
            }
        } else if ("copy".equals(item.getType())) {
             DeviceUiUtils.copyText(context, item.getCopy_text());
             PopupInfo.PopupInfoBean popup = item.getPopup_info();
             if (popup == null || popup.getButton().size() == 0) return;

            CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
            dialog.setTitle(popup.getTitle());
            dialog.setPlainMessage(popup.getTitle_sub());
            dialog.setCancelable(true);
            dialog.setButtonTexts(popup.getButton().get(0).getText(), null, null);
            dialog.setButtons(DialogEnum.DialogType.ok, (dialogPick, dialog1, a, b) -> {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) dialog.dismiss();
            });
            dialog.show();

        } else if ("douyin".equals(item.getType())) {
            // Same copy-then-popup flow as the copy type, except that choosing OK also opens a
            // fixed URI with ACTION_VIEW.
            DeviceUiUtils.copyText(context, item.getCopy_text());
            PopupInfo.PopupInfoBean popup = item.getPopup_info();
            if (popup == null || popup.getButton().size() == 0) return;

            CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
            dialog.setTitle(popup.getTitle());
            dialog.setPlainMessage(popup.getTitle_sub());
            dialog.setCancelable(true);

            // One button gives a lone OK. Two or more give an OK/cancel pair, with button 1's text
            // in the first slot and button 0's in the second; any further buttons are ignored.
            if (popup.getButton().size() == 1) {
                dialog.setButtonTexts(popup.getButton().get(0).getText(), null, null);
                dialog.setButtons(DialogEnum.DialogType.ok, (dialogPick, dialog1, a, b) -> {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        // A failed launch, such as no app handling the URI, is caught and printed,
                        // and the popup is still dismissed afterwards.
                        try{
                            Uri uri = Uri.parse("snssdk1128://home");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            context.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                dialog.setButtonTexts(popup.getButton().get(1).getText(), popup.getButton().get(0).getText(), null);
                dialog.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog1, a, b) -> {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        try{
                            Uri uri = Uri.parse("snssdk1128://home");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            context.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            // Any other tag is routed by ConfigResponseParser, and its return value is ignored.
            ConfigResponseParser.handleUri(tag, context);
        }
    }

    private void initRecycler() {
        shareAdapter = new InviteFriendShareAdapter(shareConfigs);
        shareAdapter.setOnItemClickListener((adapter, view, i) -> onShareClick(i));

        // The span count equals the number of entries, so all of them fit in one row, with a
        // minimum of one. The count is fixed once onCreate runs.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), Math.max(1, shareConfigs.size()));
        shareRecycler.setLayoutManager(layoutManager);
        shareRecycler.setAdapter(shareAdapter);
    }

    /**
     * Back-key and outside-touch cancelling are off, so the close button is the way out.
     * setContentView must come first because initViews looks up views in that content, and
     * initViews must run before initRecycler, which uses shareRecycler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
        initRecycler();
    }

    /**
     * Null or empty input is ignored and the previous entries stay. Call this before the dialog is
     * first shown, because this method does not notify the adapter.
     */
    public void setShareConfigs(List<InviteFriendBean.DataBean.ShareConfigBean> shareConfigs) {
        if (shareConfigs == null || shareConfigs.size() == 0) return;
        this.shareConfigs.clear();
        this.shareConfigs.addAll(shareConfigs);
    }

    /**
     * Same setup as the one-argument constructor, but with a different window animation resource.
     */
    @SuppressLint("InflateParams")
    public ButtomShareDialog(@NonNull Context context, boolean useAltAnimation) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952297);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.v5_11_8_invite_friend_common_share_layout, null);
    }
}
