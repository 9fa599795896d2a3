/*
 * Shows a bottom-anchored sheet with a grid of share options and acts on the one tapped. The
 * caller fills the items with setShareItems and may register a callback before the dialog is first
 * shown, because onCreate builds the grid with one column per item. A tap does one of three
 * things: it hands the item back through the callback, copies text and shows a follow-up popup, or
 * passes the item's tag to ConfigResponseParser. A poster-share tag is kept in posterTag so that a
 * later shareByPoster call can parse it and start ShareHelper.
 */
package com.obdario.view.dialog;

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

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.share2.ShareHelper;
import com.obdario.view.adapter.IntraductionShareAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ButtomShareIntradutionDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private View dialogView;
    private IntraductionShareAdapter adapter;
    private CommonRoundFrameLayout roundLayout;
    /**
     * Backs the grid. setShareItems replaces its contents, and its size at onCreate time sets the
     * span count, so all items sit in one row. With no items the span count would be 0, which
     * GridLayoutManager rejects.
     */
    private List<DivorceCertificateBean.ShareConfBean> shareItems = new ArrayList<>();
    /**
     * Tag of the last poster-share item tapped. It starts empty, so shareByPoster does nothing
     * until such a tap. Every other tap clears it, except a save-picture tap that the callback
     * consumes.
     */
    private String posterTag = "";
    private ResultCallback shareCallback;

    @SuppressLint("InflateParams")
    public ButtomShareIntradutionDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.DialogBottomOpenAnimationStyle);
            window.setGravity(Gravity.BOTTOM);
        }

        LayoutInflater factory = LayoutInflater.from(context);
        // Inflated here but attached only in onCreate, where it gets its width and its views are
        // looked up.
        dialogView = factory.inflate(R.layout.dialog_intraduction_share, null);
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.v_bottom_bg).setOnClickListener(v -> dismiss());
        // The empty listener makes the panel clickable, so taps on it are consumed there instead
        // of reaching views behind it.
        findViewById(R.id.f_dialog).setOnClickListener(v -> {
        });
        recyclerView = findViewById(R.id.rv_share);
        roundLayout = findViewById(R.id.cfl_round);
        // Only the top two corners get the 19dp radius.
        roundLayout.setTopLeftRadius(DeviceUiUtils.dp2px(context, 19.0F));
        roundLayout.setTopRightRadius(DeviceUiUtils.dp2px(context, 19.0F));
    }

    private void setupAdapter() {
        adapter = new IntraductionShareAdapter(shareItems);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onShareItemClick(position);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), shareItems.size()));
        recyclerView.setAdapter(adapter);
    }

    private void onShareItemClick(int position) {
        // Ignores positions at or past the end of the current list instead of throwing.
        if (position >= shareItems.size()) return;
        DivorceCertificateBean.ShareConfBean shareConfBean = shareItems.get(position);
        if ("savepic".equals(shareConfBean.getType())) {
            if (shareCallback != null) {
                shareCallback.callback(1, shareConfBean);
                return;
            }
        }
        // Cleared before the tag check so that a poster tag from an earlier tap can't be shared
        // after a non-poster tap.
        posterTag = "";
        // The tag prefix wins over the type: a copy or douyin item whose tag starts with the
        // poster prefix is treated as a poster share.
        if (shareConfBean.getTag() != null && shareConfBean.getTag().startsWith("obdario://poster_share")) {
            posterTag = shareConfBean.getTag();
            if (shareCallback != null) shareCallback.callback(2, shareConfBean);
        } else if ("copy".equals(shareConfBean.getType())) {
            DeviceUiUtils.copyText(context, shareConfBean.getCopy_text());
            // The text is copied even when no popup is configured. The popup appears only if there
            // is at least one button, and only the first button's text is used.
            if (shareConfBean.getPopup_info() == null || shareConfBean.getPopup_info().getButton() == null || shareConfBean.getPopup_info().getButton().size() == 0) return;
            final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(context);
            customObdarioDialogs.setTitle(shareConfBean.getPopup_info().getTitle());
            customObdarioDialogs.setPlainMessage(shareConfBean.getPopup_info().getTitle_sub());
            customObdarioDialogs.setCancelable(true);
            customObdarioDialogs.setButtonTexts(shareConfBean.getPopup_info().getButton().get(0).getText(), null, null);
            customObdarioDialogs.setButtons(DialogEnum.DialogType.ok, (dialogPick, dialog, object, value) -> {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    customObdarioDialogs.dismiss();
                }
            });
            customObdarioDialogs.show();
        } else if ("douyin".equals(shareConfBean.getType())) {
            DeviceUiUtils.copyText(context, shareConfBean.getCopy_text());
            if (shareConfBean.getPopup_info() == null || shareConfBean.getPopup_info().getButton() == null || shareConfBean.getPopup_info().getButton().size() == 0) return;
            final CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(context);
            customObdarioDialogs.setTitle(shareConfBean.getPopup_info().getTitle());
            customObdarioDialogs.setPlainMessage(shareConfBean.getPopup_info().getTitle_sub());
            customObdarioDialogs.setCancelable(true);
            // One button gives an OK-only popup. Two or more give OK/cancel, with button 1's text
            // in the first (OK) slot and button 0's in the second; any further buttons are unused.
            if (shareConfBean.getPopup_info().getButton().size() == 1) {
                customObdarioDialogs.setButtonTexts(shareConfBean.getPopup_info().getButton().get(0).getText(), null, null);
                customObdarioDialogs.setButtons(DialogEnum.DialogType.ok, (dialogPick, dialog, object, value) -> {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        // Launching the fixed URI can fail when nothing handles it. The exception
                        // is only logged, and the popup is dismissed either way.
                        try {
                            String url = "snssdk1128://home";
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            context.startActivity(intent);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        customObdarioDialogs.dismiss();
                    }
                });
                customObdarioDialogs.show();
            } else {
                customObdarioDialogs.setButtonTexts(shareConfBean.getPopup_info().getButton().get(1).getText(), shareConfBean.getPopup_info().getButton().get(0).getText(), null);
                customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, object, value) -> {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        try {
                            String url = "snssdk1128://home";
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            context.startActivity(intent);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        customObdarioDialogs.dismiss();
                    }
                });
                customObdarioDialogs.show();
            }
        } else {
            // Any other item, including a save-picture item when no callback is set, is routed by
            // its tag.
            ConfigResponseParser.handleTag(shareConfBean.getTag(), context);
        }
    }

    /**
     * The listener gets code 1 with the tapped item for a save-picture tap and code 2 for a
     * poster-share tap. Without a listener, save-picture taps fall through to the tag handling.
     */
    public void setCallback(ResultCallback listener) {
        this.shareCallback = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height -2 is WRAP_CONTENT. Views are looked up only after the content view is set,
        // because the dialog's findViewById searches it.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), -2));
        initViews();
        setupAdapter();
    }

    public void shareByPoster() {
        // Reads only posterTag, so it acts on the most recent poster-share tap and returns at once
        // if there was none or it was cleared.
        if (StringUtils2.isEmpty(posterTag)) return;
        // tag format: obdario://poster_share?tips=...&method=...&...
        String[] tag = posterTag.split("&");
        if (tag.length > 2) {
            String content = tag[0].replace("obdario://poster_share?tips=", "");
            try {
                // If UTF-8 decoding is unsupported, the still-encoded text is kept as the tips.
                content = URLDecoder.decode(content, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            String shareKey;
            String channel = tag[1].replace("method=", "");
            int shareChannel = -1;
            ShareHelper _shareHelper = new ShareHelper();
            _shareHelper.setTips(content);
            // The activity is passed only when the dialog was built with an Activity context.
            if (context instanceof Activity){
                _shareHelper.setActivity((Activity) context);
            }
            // Two steps map a method name to ShareHelper's channel value, first to a local code
            // and then to the helper's number. For example, weixin_timeline goes to 0 then 4, qq
            // to 2 then 2, qzone to 3 then 5, and weibo to 4 then 3.
            switch (channel) {
                case "weixin_friend":
                    shareChannel = 1;
                    break;
                case "weixin_timeline":
                    shareChannel = 0;
                    break;
                case "weibo":
                    shareChannel = 4;
                    break;
                case "qzone":
                    shareChannel = 3;
                    break;
                case "qq":
                    shareChannel = 2;
                    break;
                default:
                    break;
            }
            // unknown methods leave the share channel unset
            switch (shareChannel) {
                case 0: {
                    _shareHelper.setShareChannel(4);
                    break;
                }
                case 1: {
                    _shareHelper.setShareChannel(1);
                    break;
                }
                case 2: {
                    _shareHelper.setShareChannel(2);
                    break;
                }
                case 3: {
                    _shareHelper.setShareChannel(5);
                    break;
                }
                case 4: {
                    _shareHelper.setShareChannel(3);
                    break;
                }
                default: {
                    break;
                }
            }
            _shareHelper.setPageTag("web");
            // An empty string is passed when no key has been stored.
            shareKey = PreferenceUtils.getString("wx_share_key", "");
            _shareHelper.setWxAppId(shareKey);
            _shareHelper.showShareDialog("");
        }
    }

    public void setShareItems(List<DivorceCertificateBean.ShareConfBean> shareItems) {
        // Null or empty input is ignored and the previous items stay. Otherwise the list is
        // refilled in place, so the field keeps the same list object that setupAdapter passes to
        // the adapter.
        if (shareItems == null || shareItems.size() == 0) return;
        this.shareItems.clear();
        this.shareItems.addAll(shareItems);
    }
}
