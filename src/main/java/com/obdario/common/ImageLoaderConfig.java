/*
 * Sets up the Universal Image Loader singleton with shared display defaults, then restores a saved
 * question-answer map from preferences. init2 is the entry point. It must run before the public
 * imageLoader field is used, because that field stays null until then. A second, shared Gson
 * instance is also kept here for other code.
 */
package com.obdario.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.constants.UserConstants;
import com.obdario.control.init.AppContextHolder;
import com.obdario.control.init.PreferenceUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

/**
 * 图片加载框架初始化
 */
public class ImageLoaderConfig {

    /**
     * Assigned only inside initImageLoader; after init it holds the library's singleton.
     */
    public static ImageLoader imageLoader;


    public static void init2(final Context context) {
        initImageLoader(context);
    }

    private static void initImageLoader(final Context context) {
        // Default options for any display call that passes none. Images are cached in memory and
        // on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of 4. One loading
        // icon covers the loading, empty-URI and failure cases.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .showImageOnLoading(R.drawable.icon_loading)//在ImageView加载过程中显示图片
                .showImageForEmptyUri(R.drawable.icon_loading)//image连接地址为空时
                .showImageOnFail(R.drawable.icon_loading)//image加载失败
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.rounded_icon)))//设置成圆角图片
                .build();//构建完成

        // 加载图片线程配置
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .threadPriority(3)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator());//将保存的时候的URI名称用MD5生成文件名

        //打开Debug模式LOG信息
        if (AppContextHolder.debug){
            builder.writeDebugLogs();
        }
        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        Gson gson = new Gson();
        // The map is stored as JSON under questionAnswer. With nothing stored, the empty default
        // is parsed. Only a non-null result replaces UserConstants.questionAsAnswer; otherwise the
        // existing map is kept.
        HashMap<String,Boolean> questionAsAnswerTemp= gson.fromJson(
                PreferenceUtils.getString("questionAnswer", ""),
                new TypeToken<HashMap<String,Boolean>>() {}.getType());

        if (questionAsAnswerTemp!=null) {
            UserConstants.questionAsAnswer = questionAsAnswerTemp;
        }
    }

    /**
     * Disabling HTML escaping makes this instance write characters such as <, > and & as-is rather
     * than as unicode escapes. The local Gson above keeps the default settings.
     */
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();


}
