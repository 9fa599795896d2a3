/*
 * Shows a web page in a full-screen dialog whose centered content area is eight-ninths of the
 * display, and plays gift animations that the page requests through a JavaScript bridge. The URL
 * must be given through setActUrl or setUrl before the view is created, because onCreateView calls
 * setupWebView, which reads actUrl and the flags that setActUrl derives from it. Page calls to
 * onPlayGiftAnimation start a GiftResultTask, loadGiftImage downloads a gift bitmap, and
 * addGiftAnimation lays an animation view over the dialog window. Animation views are tracked in
 * addedViews and removed when they finish or when the dialog pauses, and the web view is destroyed
 * in onDestroy.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.R;
import com.obdario.chat.asynctask.GiftResultTask;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.interfaces.JsCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.NetworkUtils;
import com.obdario.model.entity.H5GiftBean;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveAdFragmentDialog extends DialogFragment implements View.OnClickListener {
    private RensaVioWebView webView;
    private JsAndroidInterface jsInterface;
    private View rootView;
    private ImageView closeView;
    private View contentView;
    /**
     * Set true in onResume and false in onPause.
     */
    boolean resumed;

    private void setupWebView()
    {
        AppLogs.e("LiveAdFragmentDialog", "act_url:" + actUrl);
        // keepTextSize comes from keep_text_size=1 in the URL; when it is set, the view's text
        // zoom is reset before the page loads.
        if (keepTextSize)
            webView.resetTextZoom();

        loadUrl(actUrl);

        webView.setFocusable(true);

        // With a network the normal cache policy applies; offline, LOAD_CACHE_ELSE_NETWORK lets
        // the view show cached copies even when they have expired.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The bridge is exposed to page scripts under the name android, and its calls arrive at
        // jsCallback.
        jsInterface = new JsAndroidInterface(webView, jsCallback);
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onPageStarted(View view, WebRequestInfo request, WebCallbackBase callback) {
                super.onPageStarted(view, request, callback);
                // clearPageOnFinish defaults to true and is turned off by show_web_error=0 in the
                // URL; while it is on, each page start loads an empty HTML document into the view.
                // The null check covers callbacks that arrive after onDestroy has cleared webView.
                if (clearPageOnFinish && webView != null) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo request) {
                String url = request.getUrl();
                if (!StringParseUtil.isEmpty(url)) {
                    // 验证 H5页面 是否需要重定向
                    boolean redirected = ConfigResponseParser.interceptUrl(url, getActivity());
                    if (redirected) {
                        return redirected;
                    }

                    // Any other URL is loaded again through loadUrl so it carries the extra
                    // headers, then focus is requested; the superclass result is still returned.
                    if (null != webView) {
                        loadUrl(url);
                        webView.requestFocus();
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * Needs a context, so nothing is shown once the fragment is detached. A count of 1 or less
     * plays a single ChatGiftAnimation and larger counts play a combo GiftAnimationView; for
     * example, a count of 5 takes the second branch. Each view is sized to
     * ApplicationBase.screenWidth by screenHeight and added over the dialog window's content.
     */
    private void addGiftAnimation(Bitmap bitmap, int giftCount) {
        if (getContext() == null)
            return;

        if (giftCount <= 1) {
            ChatGiftAnimation view = new ChatGiftAnimation(getContext());
            view.setGiftResource(bitmap);

            // A callback with what equal to 1 and this view as the object removes it from its
            // parent.
            view.callback = (what, object) -> {
                if (what == 1 && object instanceof ChatGiftAnimation) {
                    removeGiftAnimationView((ChatGiftAnimation) object);
                }
            };

            // Starting is posted so it runs after the view has been added to the window below.
            view.post(() -> view.start(true));
            // Recorded so clearAnimationViews can detach it when the dialog pauses.
            addedViews.add(view);

            if (getDialog() != null && getDialog().getWindow()  != null)
                getDialog().getWindow().addContentView(view, new FrameLayout.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
        } else { // combo gift display
            GiftAnimationView view = new GiftAnimationView(getContext(), bitmap, giftCount, true);
            view.setAnimationListener(() -> removeGiftAnimationView(view));
            view.post(view::startAnimation);
            addedViews.add(view);

            if (getDialog() != null && getDialog().getWindow()  != null)
                getDialog().getWindow().addContentView(view, new FrameLayout.LayoutParams(ApplicationBase.screenWidth, ApplicationBase.screenHeight));
        }
    }

    private List<View> addedViews = new ArrayList<>();

    /**
     * Detaches every tracked view that still has a parent and empties the list. Each removal is
     * posted to a Handler on the calling thread's looper, so views leave their parents after the
     * current pass, while the list is cleared at once.
     */
    private void clearAnimationViews() {
        for (int i = 0; i < addedViews.size(); ++i) {
            View view = addedViews.get(i);
            final ViewGroup par = (ViewGroup)view.getParent();
            if (par != null) {
                new Handler().post(() -> par.removeView(view));
            }
        }
        addedViews.clear();
    }


    /**
     * Clears the finish listener first so the view cannot call back again, then posts its removal
     * from its parent. Any view that is not a ChatGiftAnimation is cast to GiftAnimationView, the
     * only other type that addGiftAnimation creates.
     */
    private void removeGiftAnimationView(View view) {
        if (null == view) {
            return;
        }
        if (view instanceof ChatGiftAnimation) {
            ((ChatGiftAnimation) view).callback = null;
        } else {
            ((GiftAnimationView) view).setAnimationListener(null);
        }
        final ViewGroup par = (ViewGroup)view.getParent();
        if (par != null) {
            new Handler().post(() -> par.removeView(view));
        }
    }

    private boolean clearPageOnFinish = true;
    private boolean keepTextSize;

    private String actUrl;

    /**
     * All loads go through loadUrlWithHeaders, including URLs caught in shouldOverrideUrlLoading.
     */
    private void loadUrl(String url) {
        webView.loadUrlWithHeaders(url);
    }

    /**
     * Each flag is only switched one way here: a URL containing show_web_error=0 disables page
     * clearing, and one containing keep_text_size=1 enables the text-zoom reset. A later URL
     * without these strings does not undo either flag. For a null or empty URL, only actUrl is
     * stored.
     */
    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
        if (StringUtils2.isNotEmpty(actUrl) && actUrl.contains("show_web_error=0")) {
            clearPageOnFinish = false;
        }
        if (StringUtils2.isNotEmpty(actUrl) && actUrl.contains("keep_text_size=1")) {
            keepTextSize = true;
        }
    }

    private JsCallback jsCallback = new JsCallback() {
        @Override
        public void onPlayGiftAnimation(String gift) {
            // The page passes JSON. A null parse result is ignored, and the gift id must be
            // non-empty and the parsed count above zero. JavaScript bridge methods are called off
            // the UI thread, so the task is started through runOnUiThread, with a GiftSendCallback
            // holding this dialog and the parsed gift.
            H5GiftBean h5Gift = new GsonParser().parse(gift, H5GiftBean.class);
            if (h5Gift != null) {
                String giftId = h5Gift.getGiftId();
                int giftCount = StringParseUtil.toInt(h5Gift.getGiftCount());

                if (StringUtils2.isEmpty(giftId) || giftCount <= 0 || getActivity() == null)
                    return;

                //礼物详情
                getActivity().runOnUiThread(() -> new GiftResultTask(giftId, new GiftSendCallback(LiveAdFragmentDialog.this, h5Gift)).executeTask(new String[0]));
            }
        }

        // The remaining bridge callbacks do nothing in this dialog.
        @Override
        public void onVerifySuccess(String user) {

        }

        @Override
        public void onSendMessage(String user) {

        }

        @Override
        public void onSudGamePay(String user) {

        }

        @Override
        public void onPermitEnd() {

        }

        @Override
        public void onInsufficientBalance() {

        }

        @Override
        public void onGameRestartComplete() {

        }

        @Override
        public void onInitMusicSwitch() {

        }

        @Override
        public void onPermitStart() {

        }

        @Override
        public void onGameToastMessage(String user) {

        }

        @Override
        public void onVerifyError() {

        }

        @Override
        public void onGoTagFinishPage(String giftId) {

        }

        @Override
        public void onGameJoinComplete() {

        }

        @Override
        public void onShowLoveTreeShareDialog(String liveId) {

        }

        @Override
        public void onLoveTreeMusicSwitch(String uid) {

        }

        @Override
        public void onOpenTreeMall(String url) {

        }

        @Override
        public void finish() {

        }
    };

    /**
     * Only the close icon is handled; it dismisses the dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Downloads the gift image and, on success, hands it with the parsed count to
     * addGiftAnimation; an empty URL or a failed download shows nothing.
     */
    final void loadGiftImage(final String url, final String giftCount)
    {
        if (StringUtils2.isNotEmpty(url)) {
            RensaVioImageLoader.getInstance().downloadBitmap(url,
                    new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onLoadingComplete(String imageUri, @androidx.annotation.NonNull Bitmap loadedImage,
                                                  View view) {
                            addGiftAnimation(loadedImage, StringParseUtil.toInt(giftCount));
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                        }
                    });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FullWidthDialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_web_dialog, container, false);
        webView = (RensaVioWebView) rootView.findViewById(R.id.webView);
        contentView = rootView.findViewById(R.id.fl_web_view_container);
        // The view is initialised and any load is stopped before setupWebView loads actUrl.
        webView.initWithDefaultModel();
        webView.stopLoading();
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        setupWebView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // webView is nulled after destruction; the null checks in the web client callbacks depend
        // on this.
        super.onDestroy();

        webView.loadUrlWithHeaders("");
        webView.destroyWebView();
        webView = null;
    }



    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Gift animations are not kept across a pause.
        clearAnimationViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The root fills the whole display, and the content area is 8/9 of each dimension,
        // computed in integer arithmetic; a 1080 by 2340 display gives 960 by 2080.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager() .getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = dm.heightPixels;
        layoutParams.width = dm.widthPixels;
        rootView.setLayoutParams(layoutParams);
        // A tap on the root outside the content area dismisses the dialog.
        rootView.setOnClickListener((view) -> {
            this.dismiss();
        });
        layoutParams = contentView.getLayoutParams();
        layoutParams.width = dm.widthPixels * 8 / 9;
        layoutParams.height = dm.heightPixels * 8 / 9;
        contentView.setLayoutParams(layoutParams);
        // The empty listener makes the content area clickable, so taps inside it are consumed
        // there and do not reach the root's dismiss listener.
        contentView.setOnClickListener((view) -> {

        });
    }

    /** The page to show (setActUrl). */
    public void setUrl(String url) {
        setActUrl(url);
    }
}
