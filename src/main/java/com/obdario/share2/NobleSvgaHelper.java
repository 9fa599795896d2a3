/*
 * Plays a noble-rank animation on an SVGAImageView: an optional entrance animation first, then the
 * rank's level animation in the same view. playNobleEntrance chooses the path based on focusUrl.
 * After an entrance, the callback installed by playWithLoopCallback starts the level animation.
 * loadSvga saves each animation's URL and status as JSON in PreferenceManager2 under a per-key
 * entry. It then asks SvgaCacheManager to load the animation and passes the record to
 * downloadIfNeeded.
 */
package com.obdario.share2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.SvgaCacheManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.b;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：爵位入场特效播放器
 */
public class NobleSvgaHelper {

    /**
     * A single parser shared by all static calls, used both to read and to write the stored
     * records.
     */
    private static GsonParser jsonParser = new GsonParser();

    private static void loadSvga(Context context, String url, final String key, final SVGAParser.c listener) {
        // A blank or non-http URL returns without calling the listener, so the views stay as the
        // caller left them.
        if (StringUtils2.isBlank(url) || !DeviceHelper.isHttpUrl(url)) {
            return;
        }
        String json = PreferenceManager2.getInstance().getString("common_key_svga_json_" + key);
        SvgaListBean svgaListBean;
        if (!StringUtils2.isBlank(json)) {
            svgaListBean = jsonParser.parse(json, SvgaListBean.class);
            if (svgaListBean != null) {
                // When the stored URL differs from the new one, status is set to "0" and the URL
                // is replaced, so the saved record follows the new source.
                if (StringUtils2.isNotEmpty(svgaListBean.getUrl()) && !svgaListBean.getUrl().equals(url)) {
                    svgaListBean.setStatus("0");
                    svgaListBean.setUrl(url);
                }
            } else {
                // A stored value that fails to parse is replaced by a fresh record, just as when
                // nothing is stored.
                svgaListBean = new SvgaListBean();
                svgaListBean.setKey(key);
                svgaListBean.setUrl(url);
                // File names derive from the key; for example, key "noble_level_3" gives
                // "noble_level_3.svga".
                svgaListBean.setName(key + ".svga");
            }
        } else {
            svgaListBean = new SvgaListBean();
            svgaListBean.setKey(key);
            svgaListBean.setUrl(url);
            svgaListBean.setName(key + ".svga");
        }
        if (svgaListBean != null) {
            // The record is saved under its own key field. For a reused record, that is the key it
            // was first stored with.
            PreferenceManager2.getInstance().putString("common_key_svga_json_" + svgaListBean.getKey(), jsonParser.toJsonString(svgaListBean));
            // A null listener is passed on as null. Otherwise, both the parse result and parse
            // errors are forwarded to the given listener.
            SvgaCacheManager.getInstance().loadSvga(context, key, listener == null ? null : new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    listener.a(videoItem);
                }

                @Override
                public void onError() {
                    listener.onError();
                }
            });
            SvgaCacheManager.getInstance().downloadIfNeeded(key, svgaListBean);
        }
    }

    /**
     * Loop Play Svga
     */
    private static void playWithLoopCallback(final Context context, final SVGAImageView svgaImageView, final ImageView iconImageView, final String url, final String autoTag) {
        // 同时制定一个 Callback ，来处理 SVGA 的状态更新
        svgaImageView.setCallback(new b() {
            @Override
            public void a(int i, double v) {

            }

            @Override
            public void b() {
                // The callback detaches itself here, so it runs only once. It then makes the icon
                // visible and loads the level animation under "noble_level_" + autoTag into the
                // same view.
                svgaImageView.h();
                svgaImageView.setCallback(null);

                iconImageView.setVisibility(View.VISIBLE);

                String key = "noble_level_" + autoTag;
                playNobleLevel(context, svgaImageView, iconImageView, url, key);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onPause() {

            }
        });
    }


    /**
     * 播放爵位入场
     */
    public static void playNobleEntrance(Context context, SVGAImageView svgaImageView,
                                         ImageView iconImageView, String focusUrl, String url, String autoTag) {
        // Returns silently if either view is null.
        if (null == svgaImageView || null == iconImageView) {
            return;
        }

        // Returns without changing anything while k() reports true on the view.
        if (svgaImageView.k()) {
            return;
        }

        // The icon stays visible until an animation loads. Each successful load hides it again.
        iconImageView.setVisibility(View.VISIBLE);

        // Without a usable http focusUrl, the entrance is skipped and the level animation loads
        // directly; for example, autoTag "3" uses key "noble_level_3".
        if(StringUtils2.isBlank(focusUrl) || !DeviceHelper.isHttpUrl(focusUrl)) {
            String key = "noble_level_" + autoTag;
            playNobleLevel(context,svgaImageView, iconImageView,url,key);
        } else {
            // 先播放入场
            iconImageView.setVisibility(View.GONE);
            // A separate key prefix keeps the entrance record apart from the level record for the
            // same autoTag.
            String entranceKey = "noble_entrance_level_" + autoTag;
            loadSvga(context, focusUrl, entranceKey, new SVGAParser.c() {
                @Override
                public void a(@NotNull SVGAVideoEntity videoItem) {
                    // The callback is installed before the entrance video is set and started, so
                    // the switch to the level animation is already in place.
                    playWithLoopCallback(context, svgaImageView, iconImageView, url, autoTag);

                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.w(0, true);

                    iconImageView.setVisibility(View.GONE);

                }

                // If the entrance fails to load, the icon stays hidden (it was set to GONE above)
                // and no level animation is started.
                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Loads the level animation under the given key. On success it plays the animation in the view
     * and hides the icon; on failure the views are left unchanged.
     */
    private static void playNobleLevel(Context context, final SVGAImageView svgaImageView, final ImageView iconImageView, String url, String key) {
        loadSvga(context, url, key, new SVGAParser.c() {
            @Override
            public void a(@NotNull SVGAVideoEntity videoItem) {
                svgaImageView.setVideoItem(videoItem);

                svgaImageView.w(0, true);

                iconImageView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
    }
}
