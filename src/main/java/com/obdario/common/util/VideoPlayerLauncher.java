/*
 * Opens PLVideoTextureViewActivity with a list of blog entries and the index to start from, passed
 * as the extras blogList and position.
 */
package com.obdario.common.util;

import android.content.Context;
import android.content.Intent;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;

import java.util.ArrayList;

/**
 * 视频播放器启动器
 *
 */
public class VideoPlayerLauncher {

    /**
     * 打开视频播放器
     *
     * @param context  上下文
     * @param blogList 视频列表
     * @param position 播放位置
     */
    public static void openVideoPlayer(Context context, ArrayList<BlogEntity> blogList, int position) {
        Intent intent = new Intent(context, PLVideoTextureViewActivity.class);
        // The ArrayList is put in as a Serializable extra, so every BlogEntity in it must be
        // serializable when the intent is sent.
        intent.putExtra("blogList", blogList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
