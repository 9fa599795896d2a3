/*
 * Shows a dialog with a 3D carousel of invite posters and a row of share buttons that act on the
 * poster currently in view. setPosterData, or refresh after creation, copies the posters and
 * buttons into two lists owned here and keeps the whole response for QR and watermark values.
 * onCreate builds both adapters over those same lists, so refresh only needs to notify them. A
 * tapped button's tag picks the action: poster_share parses tips and a method into a configured
 * ShareHelper and saves the poster, savepic saves it with a different flag, and other tags go to
 * ConfigResponseParser.handleUri.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.share2.ShareHelper;
import com.obdario.view.adapter.Banner3DAdapter;
import com.obdario.view.adapter.InviteShareAdapter;
import com.obdario.view.custom.banner3d.Banner3DLayout;
import com.obdario.view.model.bean.InvitePosterBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class InvitePosterDialog extends BaseDialog {

    /**
     * Neither list is reassigned. setPosterData clears and refills both in place, so the adapters
     * keep seeing the current contents.
     */
    private List<InvitePosterBean.DataBean.PosterBean>          posters       = new ArrayList<>();
    private List<InvitePosterBean.DataBean.ShareButtonBean>     shareButton   = new ArrayList<>();
    private Banner3DLayout                                      bannerLayout;
    private Banner3DAdapter                                     bannerAdapter;
    /**
     * Holds the whole response. onShareClick reads the QR URL and the watermark text and color
     * from its data, while the local posterBean there is only the chosen poster item.
     */
    private InvitePosterBean                                    posterBean;
    private InviteShareAdapter                                  shareAdapter;
    private RecyclerView                                        shareRecycler;
    private View                                                contentView;

    @SuppressLint("InflateParams")
    public InvitePosterDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.v5_11_8_invite_friend_poster_share_layout, null);
    }

    private void initViews() {
        // These lookups search the dialog's content, so setContentView must already have run.
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // 二维码邀请海报
        bannerLayout = findViewById(R.id.vp_invite_poster);
        shareRecycler = findViewById(R.id.rv_share_bottom);
    }

    private void onShareClick(int position) {
        if (position >= shareButton.size()) return;
        InvitePosterBean.DataBean.ShareButtonBean item = shareButton.get(position);

        // Both the button position and the carousel position are checked. posters is non-empty
        // only after setPosterData has stored a bean, so passing the second check also means
        // this.posterBean is set. For example, with three posters and the carousel on position 1,
        // the second poster is used.
        int posterPos = bannerLayout.getCurrentPosition();
        if (posterPos >= posters.size()) return;
        InvitePosterBean.DataBean.PosterBean posterBean = posters.get(posterPos);
        String tag = item.getTag();

        if (tag.startsWith("obdario://poster_share")) {
            String[] split = tag.split("&");
            // Needs at least three '&'-separated parts. Tips come from the first part,
            // URL-decoded, or kept raw if decoding throws; the method comes from the second. A
            // method not listed leaves the channel unset.
            if (split.length > 2) {
                String tips = split[0].replace("obdario://poster_share?tips=", "");
                try { tips = URLDecoder.decode(tips, "utf-8"); } catch (UnsupportedEncodingException e) { }
                String method = split[1].replace("method=", "");
                ShareHelper helper = new ShareHelper();
                helper.setTips(tips);
                if (context instanceof Activity) helper.setActivity((Activity) context);

                switch (method) {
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
                    case "weixin_friend":
                        helper.setShareChannel(1);
                        break;
                }

                // The poster image comes from the selected poster, and the QR content and
                // watermark come from the stored response. savePoster gets false here and true in
                // the savepic branch.
                helper.setPageTag("web");
                helper.setImageUrl(posterBean.getImg());
                helper.setQrContent(this.posterBean.getData().getEwm_url());
                helper.setWatermarkText(this.posterBean.getData().getInvite_str());
                helper.setWatermarkFont(this.posterBean.getData().getInvite_str_color());
                helper.setWxAppId(PreferenceUtils.getString("wx_share_key", ""));
                helper.savePoster(posterBean, false);
            }
        } else if (tag.startsWith("obdario://savepic")) {
            // This branch sets no tips, channel, activity, page tag or app id, only the poster
            // image, QR content and watermark.
            ShareHelper helper = new ShareHelper();
            helper.setImageUrl(posterBean.getImg());
            helper.setQrContent(this.posterBean.getData().getEwm_url());
            helper.setWatermarkText(this.posterBean.getData().getInvite_str());
            helper.setWatermarkFont(this.posterBean.getData().getInvite_str_color());
            helper.savePoster(posterBean, true);
        } else {
            // Other tags go to the router, and its return value is ignored.
            ConfigResponseParser.handleUri(tag, context);
        }
    }

    private void initAdapters() {
        bannerAdapter = new Banner3DAdapter(getContext(), posters);
        bannerLayout.setAdapter(bannerAdapter);

        shareAdapter = new InviteShareAdapter(shareButton);
        shareAdapter.setOnItemClickListener((adapter, view, i) -> onShareClick(i));

        // The span count equals the number of share buttons, with a minimum of one. The count is
        // fixed at creation, and refresh does not change it.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), Math.max(1, shareButton.size()));
        shareRecycler.setLayoutManager(layoutManager);
        shareRecycler.setAdapter(shareAdapter);
    }

    /**
     * The adapters are null until onCreate. Before that, this only stores the data, which
     * initAdapters picks up later.
     */
    public void refresh(InvitePosterBean posterBean) {
        setPosterData(posterBean);

        if (shareAdapter != null) shareAdapter.notifyDataSetChanged();
        if (bannerAdapter != null) bannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));

        initViews();
        initAdapters();
    }

    /**
     * A null bean, or one with null data, is ignored entirely, and the old lists and bean are
     * kept. A null poster or share_button list leaves that list empty rather than keeping its old
     * items.
     */
    public void setPosterData(InvitePosterBean posterBean) {
        if (posterBean != null && posterBean.getData() != null) {
            posters.clear();
            if (posterBean.getData().getPoster() != null) posters.addAll(posterBean.getData().getPoster());
            shareButton.clear();
            if (posterBean.getData().getShare_button() != null) shareButton.addAll(posterBean.getData().getShare_button());
            this.posterBean = posterBean;
        }
    }
}
