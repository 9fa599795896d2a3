/*
 * Shows a full-width share sheet at the bottom of the screen for a screen image, with a cover
 * preview, a message box and a paged row of share targets. The targets come from
 * ShareUtils.getShareEntities and are laid out five to a ViewPager page, with a dot indicator.
 * Each tap goes through clickListener. The link entry runs shareDynamic, which publishes imageUrl
 * and the typed message through VideoCoverPublishTask. Every other target runs shareTo, which
 * passes shareEntity to the matching ShareUtils call. Call setImageUrl before the view is created
 * and parseShareJson before a target is tapped; without shareEntity, every target except the link
 * entry does nothing.
 */
package com.obdario.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.dynamic.asynctask.VideoCoverPublishTask;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.share2.ShareUtils;
import com.obdario.view.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class H5ScreenShareDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * 是否正在发布动态
     */
    public static boolean sharing = false;

    private View rootView;
    private LinearLayout panelLayout;

    private ImageView coverImage;
    /**
     * Serves as both the cover preview and the URL that shareDynamic publishes. It is read in
     * onCreateView, so it must be set before the view is built for the cover to appear.
     */
    private String imageUrl = null;

    private EditText messageInput;

    private RelativeLayout closeLayout;

    private LinearLayout qzoneLayout;
    private LinearLayout weixinLayout;
    private LinearLayout momentsLayout;
    private LinearLayout qqLayout;
    private LinearLayout linkLayout;

    private String extraText = "";
    private String extraTitle = "";

    /**
     * Code of the last tapped target, matching the cases in shareTo: 0 link entry, 1
     * weixin_moments, 2 qzone, 3 weixin_friend, 4 qq.
     */
    private int selectedType = -1;
    /**
     * Built only by parseShareJson; stays null until a "loveTree" message has been parsed.
     */
    private ShareEntity shareEntity;
    /**
     * Becomes 1 after a successful publish and is never reset here, so any later publish attempt
     * only shows a toast.
     */
    private int shareState = 0;
    private ViewPager viewPager = null;
    private LinearLayout indicatorLayout = null;
    private ImageView[] indicators;
    /**
     * Index of the visible pager page; the page listener keeps it current and updateIndicators
     * reads it.
     */
    private int currentPage = 0;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // While a publish is in flight, every tap except close is dropped, so no second
            // publish or share can start until the task reports back. Close still lets the user
            // leave.
            if (sharing && v.getId() != R.id.iv_close) {
                return;
            }
            switch (v.getId()) {
                case R.id.weixin_friend:
                    selectedType = 3;
                    shareTo(selectedType);
                    break;
                case R.id.weixin_moments:
                    selectedType = 1;
                    shareTo(selectedType);
                    break;
                case R.id.qzone:
                    selectedType = 2;
                    shareTo(selectedType);
                    break;
                case R.id.qq:
                    selectedType = 4;
                    shareTo(selectedType);
                    break;
                case R.id.iv_close:
                    dismiss();
                    break;
                // The link entry publishes through shareDynamic rather than through shareTo.
                case R.id.llt_btnRegion:
                    selectedType = 0;
                    shareDynamic();
                    break;
            }
        }
    };

    /**
     * Marks the publish as in flight, then starts the task with the URL and the current message
     * text. Success clears the flag and sets shareState to 1; an error only clears the flag, so
     * the user can try again.
     */
    private void requestShare(String url) {
        sharing = true;
        new VideoCoverPublishTask(url, messageInput.getText().toString(), new AsyncTaskCallback<DynamicResult>() {
            @Override
            public void doAfterAscTaskSuccess(DynamicResult result) {
                sharing = false;
                shareState = 1;
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                sharing = false;
            }

        }).start(url);
    }

    /**
     * Finds the five target views inside the inflated pager layout. It must run before initShare
     * and buildSharePages, which both use these fields.
     */
    private void findShare(View view) {
        momentsLayout = (LinearLayout) view.findViewById(R.id.weixin_moments);
        qzoneLayout = (LinearLayout) view.findViewById(R.id.qzone);
        weixinLayout = (LinearLayout) view.findViewById(R.id.weixin_friend);
        qqLayout = (LinearLayout) view.findViewById(R.id.qq);
        linkLayout = (LinearLayout) view.findViewById(R.id.llt_btnRegion);
    }

    /**
     * Hides the four optional targets until updateShareVisibility shows the ones named in the
     * entity list, and sends every target's taps to clickListener. The link entry is never hidden.
     */
    private void initShare(View view) {
        momentsLayout.setVisibility(View.GONE);
        qzoneLayout.setVisibility(View.GONE);
        weixinLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        momentsLayout.setOnClickListener(clickListener);
        qzoneLayout.setOnClickListener(clickListener);
        weixinLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        linkLayout.setOnClickListener(clickListener);
    }

    /**
     * Inflates the target layout, splits it into pages, creates one 7dp dot per page, and wires
     * the pager so the highlighted dot follows the selected page.
     */
    private void initViewPager(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        indicatorLayout = rootView.findViewById(R.id.ll_indicator);

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View pagerView = mInflater.inflate(R.layout.item_share_pager, null);
        findShare(pagerView);
        initShare(pagerView);
        List<View> views = buildSharePages(pagerView);

        int dotSize = DeviceUiUtils.dipToPx(getActivity(), 7.0F);
        indicators = new ImageView[views.size()];
        for (int i = 0; i < views.size(); i++) {
            indicators[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, while the dot size is converted from dp.
            params.setMargins(6, 0, 6, 0);
            params.width = dotSize;
            params.height = dotSize;
            indicators[i].setLayoutParams(params);
            indicators[i].setImageResource(R.drawable.point_normal);
            indicatorLayout.addView(indicators[i]);
        }
        // buildSharePages always adds the link entry, so there is at least one page and index 0
        // exists. The first page starts selected.
        indicators[0].setImageResource(R.drawable.point_selected);

        ViewPagerAdapter adapter = new ViewPagerAdapter(views, null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicators();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Adds the link entry first, then one target for each recognized type in the order ShareUtils
     * returns them; unknown types are skipped. Returns the pages, each a horizontal row.
     */
    private List<View> buildSharePages(View pagerView) {
        List<View> views = new ArrayList<View>();
        List<LinearLayout> shareItems = new ArrayList<LinearLayout>();
        shareItems.add(linkLayout);

        List<ShareEntity> shareEntities = ShareUtils.getShareEntities();
        if (shareEntities != null && shareEntities.size() > 0) {
            for (int i = 0; i < shareEntities.size(); i++) {
                switch (shareEntities.get(i).getType()) {
                    case "weixin_moments":
                        shareItems.add(momentsLayout);
                        break;
                    case "weixin":
                        shareItems.add(weixinLayout);
                        break;
                    case "qzone":
                        shareItems.add(qzoneLayout);
                        break;
                    case "qq":
                        shareItems.add(qqLayout);
                        break;
                }
            }
        }

        LinearLayout panelLayout = (LinearLayout) pagerView.findViewById(R.id.share_panel_layout);
        // The targets still belong to this inflated panel. Removing them first lets each be added
        // to a page row, because a view that has a parent cannot be added to another.
        panelLayout.removeAllViews();

        // five share items per page
        LinearLayout pageRoot = null;
        // A new row starts at each multiple of five, and the finished row is stored at that point;
        // the last row is stored after the loop. For seven items, i=0 opens row one, i=5 stores
        // items 0-4 and opens row two, and the final check stores items 5 and 6, giving two pages.
        for (int i = 0, to = shareItems.size(); i < to; i++) {
            if (i % 5 == 0) {
                if (pageRoot != null) {
                    views.add(pageRoot);
                }
                pageRoot = new LinearLayout(getContext());
                pageRoot.setOrientation(LinearLayout.HORIZONTAL);
            }
            pageRoot.addView(shareItems.get(i));
        }
        if (pageRoot != null) {
            views.add(pageRoot);
        }

        return views;
    }

    private void onShareFinished() {
    }

    /**
     * Branches on the codes set in clickListener. Every code except 0 needs shareEntity and
     * returns silently without it. Code 0 only shows an already-shared tip when shareState is 1.
     */
    private void shareTo(int shareTo) {
        if (shareTo != 0 && shareEntity == null) {
            return;
        }
        switch (shareTo) {
            case 0:

                if (shareState == 1) {
                    DialogUtil.showTip(getActivity(), "你已分享过", 3);
                }
                break;
            case 1:
                onShareFinished();

                // Both title arguments fall back to the same fixed text when the title is empty,
                // and both body arguments fall back to an empty string. The app id falls back to
                // ImageOptions2.DEFAULT_APP_ID, which also covers the case where nothing was
                // stored under wx_share_key.
                ShareUtils.shareToWeixinMoments(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtil2.isEmpty(shareEntity.getTitle())
                                ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        !StringUtil2.isEmpty(shareEntity.getTitle()) ?shareEntity.getTitle() : "如此之快你敢试吗？", StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                        StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(), "",
                        StringUtil2.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid()
                );

                break;
            case 2:
                // qzone and qq get the entity fields unchanged, passing url before imgurl, which
                // is the reverse of the order in the weixin calls.
                ShareUtils.shareToQzone(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(),
                        shareEntity.getBody());
                onShareFinished();
                break;
            case 3:
                // Uses the same fallbacks as the moments case, except that an empty body is
                // replaced by a fixed sentence instead of an empty string.
                ShareUtils.shareToWeixinFriend(getActivity(),
                        shareEntity.getImgurl(),
                        shareEntity.getUrl(),
                        StringUtil2.isEmpty(shareEntity.getTitle())
                                ? "如此之快你敢试吗？"
                                : shareEntity.getTitle(),
                        !StringUtil2.isEmpty(shareEntity.getTitle())
                                ? shareEntity.getTitle()
                                : "如此之快你敢试吗？",
                        StringUtil2.isEmpty(shareEntity.getBody())
                                ? "最真实、最即时的语音社区APP-声遇，我都被它惊呆了！"
                                : shareEntity.getBody(),
                        StringUtil2.isEmpty(shareEntity.getBody())
                                ? "最真实、最即时的语音社区APP-声遇，我都被它惊呆了！"
                                : shareEntity.getBody(),
                        "",
                        StringUtil2.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());

                onShareFinished();
                break;
            case 4:
                ShareUtils.shareToQQ(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(),
                        shareEntity.getBody());
                onShareFinished();
                break;
            default:
                break;
        }

    }

    /**
     * Shows each optional target whose type appears in the entity list. It runs after
     * initViewPager, because initShare hid all four targets there.
     */
    private void updateShareVisibility() {
        List<ShareEntity> shareEntities = ShareUtils.getShareEntities();
        if (shareEntities != null && shareEntities.size() > 0) {
            for (int i = 0, to = shareEntities.size(); i < to; i++) {
                switch (shareEntities.get(i).getType()) {
                    case "weixin_moments":
                        momentsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":
                        weixinLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qzoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing theme 0 keeps the default dialog theme; only the title area is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The pager is built before the cover loads and visibility is applied last, because
        // updateShareVisibility needs the fields that findShare fills inside initViewPager.
        rootView = inflater.inflate(R.layout.dialog_h5_screen_share, container, false);
        panelLayout = (LinearLayout) rootView.findViewById(R.id.main_content);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.iv_close);
        messageInput = (EditText) rootView.findViewById(R.id.edit_message);
        coverImage = (ImageView) rootView.findViewById(R.id.layout_img);

        closeLayout.setOnClickListener(clickListener);
        // The id of main_content matches no case in clickListener, so taps on it do nothing.
        panelLayout.setOnClickListener(clickListener);

        initViewPager(rootView);
        // With no image URL, the cover view keeps whatever its layout defines.
        if(StringUtil2.isNotEmpty(imageUrl)){
            ImageLoaderHelper.getInstance().displayWithPlaceholder(getContext(),imageUrl,coverImage,0);
        }
        updateShareVisibility();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag so that a publish which never reported back cannot block the next
        // dialog.
        sharing = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so the window settings are applied here. The
        // sheet gets a transparent background, sits at the bottom and spans the full width.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null && getActivity() != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setWindowAnimations(2131952296);
                window.setGravity(Gravity.BOTTOM);
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = Gravity.BOTTOM;
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Builds shareEntity only for messages whose msgtype is "loveTree", mapping the body's url,
     * icon, title and desc; missing body keys become empty strings through optString. Malformed
     * JSON, or a missing msgtype or body, throws inside the try and leaves shareEntity as it was.
     * The app id comes from the wx_share_key preference and is empty if that is unset.
     */
    public void parseShareJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if ("loveTree".equals(obj.getString("msgtype"))) {
                JSONObject body = obj.getJSONObject("body");
                shareEntity = new ShareEntity();
                shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
                shareEntity.setUrl(body.optString("url"));
                shareEntity.setImgurl(body.optString("icon"));
                shareEntity.setTitle(body.optString("title"));
                shareEntity.setBody(body.optString("desc"));
            }
        } catch (Exception ignored) {

        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Publishes at most once per dialog. After a success it only shows a toast, and with no image
     * URL it does nothing.
     */
    private void shareDynamic(){
        if(shareState == 1){
            ToastUtils.showToast("你已发布过动态");
        } else if(!StringUtil2.isEmpty(imageUrl)) {
            requestShare(imageUrl);
        }
    }

    /**
     * Repaints every dot, so the page that was selected before goes back to the normal drawable.
     */
    private void updateIndicators() {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(currentPage == i ? R.drawable.point_selected : R.drawable.point_normal);
        }
    }

}
