/*
 * Shows a grid of share targets and passes the chosen share content to ShareHelper or to the Weibo
 * handler. onCreateView inflates the layout and loads the target list from ShareHelper. When that
 * list is non-empty, it appends "invite" and "copy" entries and binds ShareAdapter. It then
 * resolves shareEntity, either from blogEntity or from a JSON preference completed with the blog
 * author's data. Each share method, and the close button, removes this fragment by popping the
 * back stack through the manager captured in onCreateView.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.storage.SharePreferenceHelper;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.BaseShareFragment;
import com.obdario.config.constants.ShareConstants;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.share.util.ShareHelper;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.List;

public class CommonShareFragment extends BaseShareFragment implements View.OnClickListener {
    /**
     * Assigned only in onCreateView, so the share methods that pop the back stack depend on the
     * view having been created first.
     */
    private FragmentManager fragmentManager;
    private BlogEntity blogEntity;
    private RelativeLayout closeLayout;
    private GridView shareGrid;
    private ShareAdapter adapter;
    /**
     * Read directly by ShareAdapter; it holds ShareHelper's targets plus the two entries appended
     * in onCreateView.
     */
    List<ShareEntity> shareEntities;
    /**
     * Set in onCreateView to the blog's own share data, or else to the "share_conf" preference
     * completed with the blog author's details.
     */
    ShareEntity shareEntity = null;

    public CommonShareFragment() {
    }

    /**
     * 链接为空时不分享
     *
     * @param shareEntity
     */
    public void shareWebPage(ShareEntity shareEntity) {
        // With an empty URL nothing is shared and the fragment stays open, because the pop is
        // inside the guard.
        if (!StringUtil2.isEmpty(shareEntity.getUrl())) {
            ShareHelper.shareWebPage(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            fragmentManager.popBackStack();
        }
    }

    /**
     * 标题、内容或AppId为空时使用默认值
     *
     * @param shareEntity
     */
    public void shareWithAppId(ShareEntity shareEntity) {
        // Each argument is checked on its own, so an entity with only a URL shares that URL with
        // the fixed title, the fixed body and ShareConstants.DEFAULT_APP_ID.
        ShareHelper.shareWithAppId(getActivity(), shareEntity.getImgurl(),
                shareEntity.getUrl(),
                StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(),
                StringUtil2.isEmpty(shareEntity.getAppid()) ? ShareConstants.DEFAULT_APP_ID : shareEntity.getAppid());
        fragmentManager.popBackStack();
    }

    /**
     * 标题、内容或AppId为空时使用默认值
     *
     * @param shareEntity
     */
    public void shareWithFallbackText(ShareEntity shareEntity) {
        // The second and fourth arguments repeat the first and third, since both ternaries in each
        // pair pick the same value; an empty body becomes "" here rather than a default text.
        ShareHelper.shareWithFallback(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(),
                StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                !StringUtil2.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                !StringUtil2.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "",
                StringUtil2.isEmpty(shareEntity.getAppid()) ? ShareConstants.DEFAULT_APP_ID : shareEntity.getAppid());
        fragmentManager.popBackStack();
    }


    /**
     * 链接为空时不分享
     *
     * @param shareEntity
     */
    public void shareRawPage(ShareEntity shareEntity) {
        if (!StringUtil2.isEmpty(shareEntity.getUrl())) {
            ShareHelper.shareRawPage(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            fragmentManager.popBackStack();

        }
    }

    /**
     * 分享到新浪微博
     *
     * @param shareEntity
     */
    public void shareToWeibo(ShareEntity shareEntity) {
        WeiboMultiMessage message = new WeiboMultiMessage();  //初始化微博的分享消息
        // The ternary's else branch is body + url, so body "Hi" and url "u" give "Hiu"; an empty
        // body uses the fixed text alone, without the URL.
        message.textObject = createTextObject(StringUtil2.isEmpty(shareEntity.getBody()) ?
                "[花心][花心]快快快~从未见过的即时语音社交APP-悦音，点击传送门，感受不一样的超快感[阴险]>>" : shareEntity.getBody() +
                        shareEntity.getUrl());
        message.imageObject = createImageObject(shareEntity.getImgurl());
        // shareHandler comes from BaseShareFragment; the message carries both the text and the
        // image object built above.
        shareHandler.shareMessage(message, false); //发送分享的消息
        fragmentManager.popBackStack();
    }

    @Override
    public void onClick(View view) {
        // Only the close layout is handled; clicks from any other view id do nothing.
        switch (view.getId()) {
            case R.id.ll_close:
                // The null check covers a click arriving before onCreateView has assigned the
                // manager.
                if (null != fragmentManager) {
                    fragmentManager.popBackStack();
                }
                break;
        }

    }

    class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Returns 0 when ShareHelper gave no list, so the grid shows nothing instead of
            // failing.
            if (null == shareEntities) {
                return 0;
            }

            return shareEntities.size();
        }

        @Override
        public Object getItem(int position) {

            return shareEntities.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ShareViewHolder holder;

            // Standard view-holder reuse: the views are looked up once per inflated cell, and
            // recycled cells fetch them back from the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_share, null);
                holder = new ShareViewHolder();

                holder.icon = (ImageView) convertView.findViewById(R.id.iv_share);
                holder.label = (TextView) convertView.findViewById(R.id.tv_label);

                convertView.setTag(holder);
            } else {
                holder = (ShareViewHolder) convertView.getTag();
            }

            // The type string selects the label and icon; an unrecognised type takes the default
            // branch, which leaves whatever the holder last displayed.
            switch (shareEntities.get(position).getType()) {
                case "weixin_moments": {
                    holder.label.setText("朋友圈");
                    holder.icon.setImageResource(R.drawable.ic_moments);
                }
                break;

                case "weixin": {
                    holder.label.setText("微信");
                    holder.icon.setImageResource(R.drawable.ic_wechat);
                }
                break;

                case "qzone": {
                    holder.label.setText("QQ空间");
                    holder.icon.setImageResource(R.drawable.ic_zone);
                }
                break;

                case "qq": {
                    holder.label.setText("QQ");
                    holder.icon.setImageResource(R.drawable.ic_qq);
                }
                break;

                case "sina_weibo": {
                    holder.label.setText("微博");
                    holder.icon.setImageResource(R.drawable.ic_weo_gray);
                }
                break;

                case "invite": {
                    holder.label.setText("邀请好友");
                    holder.icon.setImageResource(R.mipmap.ic_invite);
                }
                break;

                case "copy": {
                    holder.label.setText("复制链接");
                    holder.icon.setImageResource(R.mipmap.ic_copy_link);
                }
                break;

                default:
                    break;
            }

            return convertView;
        }

        class ShareViewHolder {
            private ImageView icon;
            private TextView label;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the container passed in is not used for layout parameters.
        View v = View.inflate(getActivity(), R.layout.fragment_common_share, null);
        fragmentManager = getFragmentManager();

        shareGrid = v.findViewById(R.id.shareGrid);

        closeLayout = v.findViewById(R.id.ll_close);
        closeLayout.setOnClickListener(this);

        shareEntities = ShareHelper.getShareEntities();

        // The invite and copy entries, the adapter and the click listener are all set up only when
        // at least one target exists.
        if (shareEntities != null && shareEntities.size() > 0) {

            ShareEntity inviteEntity = new ShareEntity();
            inviteEntity.setType("invite");
            shareEntities.add(inviteEntity);

            ShareEntity copyEntity = new ShareEntity();
            copyEntity.setType("copy");
            shareEntities.add(copyEntity);
            adapter = new ShareAdapter();
            shareGrid.setAdapter(adapter);
            shareGrid.setOnItemClickListener(new ShareItemClickListener(this));
        }

        shareEntity = blogEntity.getShare();
        if (shareEntity == null) {
            Gson gson = new Gson();
            // The preference holds a JSON ShareEntity; if it is empty, shareEntity stays null and
            // the loop below changes nothing.
            String share_conf = SharePreferenceHelper.getString("share_conf", "");
            if (!StringUtil2.isEmpty(share_conf)) {
                shareEntity = gson.fromJson(share_conf, ShareEntity.class);
            }

            // 用微信的AppId和动态作者的信息补全本地分享配置
            for (int i = 0; shareEntities != null && i < shareEntities.size(); i++) {
                // This local variable shadows the field, so this.shareEntity is the resolved
                // content and shareEntity is the current target.
                ShareEntity shareEntity = shareEntities.get(i);
                if (shareEntity != null && this.shareEntity != null) {
                    String type = shareEntity.getType();
                    if (type.equals("weixin")) {
                        this.shareEntity.setAppid(shareEntity.getAppid());
                        this.shareEntity.setTitle(this.shareEntity.getTitle().replace("{nickname}",
                                blogEntity.getNickname()));
                        this.shareEntity.setImgurl(blogEntity.getAvatar());
                        this.shareEntity.setUrl(this.shareEntity.getUrl() + blogEntity.getUserid());
                    }
                }
            }
        }

        return v;
    }


    @Override
    public void onDestroy() {
        // Only delegates to the base class; no state is released here.
        super.onDestroy();
    }
}
