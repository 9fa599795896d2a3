/*
 * Backs a three-column grid picker in which each cell is a still photo or a video, and tracks the
 * photos the user has picked. The base adapter calls convert2 for each visible cell, and convert2
 * wires click listeners that change the selected list and report events through listener.callback
 * with a numeric code. A string without "#" is always shown as a photo. A video string is split on
 * "#", with field 0 used as the thumbnail path and field 1 as the duration in milliseconds. Photo
 * and video choices exclude each other: videos are dimmed and cannot be opened while any photo is
 * selected.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;

import java.util.LinkedList;
import java.util.List;

/**
 * 持有图片数据的适配器
 */
public class MultiPhotoAdapter extends MultiPhotoBaseAdapter<String> {
    
    /**
     * Receives the event codes: 1 when a photo is tapped, 2 when one is added, 3 when one is
     * removed, 4 with the limit when the selection is full, and 5 when a video is chosen. Every
     * call site checks it for null.
     */
    public TaskCallback listener;
    private int selectMode;
    /**
     * Selected paths in the order they were picked. Membership uses String equality, so two equal
     * path strings count as one item.
     */
    private List<String> selected = new LinkedList<>();

    /**
     * Slots already taken elsewhere, which are subtracted from the selection limit.
     */
    private int reservedSlots = 0;
    private int maxVideoCount = 0;

    /**
     * Bounds in whole seconds for an acceptable video. The constructor replaces these defaults
     * with values from preferences.
     */
    private int minDuration = 3;
    private int maxDuration = 30;

    public MultiPhotoAdapter(Context context, LinkedList<String> mDatas, int itemLayoutId, TaskCallback listener, int selectMode, int reservedSlots, int maxVideoCount) {
        super(context, mDatas, itemLayoutId);
        this.listener = listener;
        this.selectMode = selectMode;
        this.reservedSlots = reservedSlots;
        this.maxVideoCount = maxVideoCount;
        // A preference that cannot be parsed becomes 0 here, which turns off the short-video check
        // or, for max_duration, rejects every video longer than zero seconds.
        minDuration = StringUtil2.parseIntOrZero(PreferenceUtils.getString("min_duration", "3"));
        maxDuration = StringUtil2.parseIntOrZero(PreferenceUtils.getString("max_duration", "30"));
    }

    /**
     * Turns a millisecond string into zero-padded "mm:ss". For example, "75000" gives 75 s, then
     * "01:15". Minutes are not capped, so 6000 s prints as "100:00".
     */
    private String formatDuration(String milliDuration) {
        int duration = StringUtil2.parseIntOrZero(milliDuration) / 1000;

        StringBuilder sb = new StringBuilder();

        sb.append((duration / 60 > 9 ? (duration / 60) + "" : "0" + duration / 60)).append(":");
        sb.append(duration % 60 > 9 ? (duration % 60) + "" : "0" + duration % 60);
        return sb.toString();
    }

    /**
     * 没有选中任何图片时，通知监听者处理该视频
     *
     * @param item
     */
    private void playVideo(final String item) {
        // A video is handed on only when no photo is picked, which keeps photos and videos from
        // being chosen together.
        if (selected != null && selected.size() == 0) {
            if (listener != null) {
                listener.callback(5, item);
            }
        }
    }

    /**
     * 判断是否是图片
     *
     * @param item 路径
     * @return true 表示是普通图片，
     * false 未知或者是视频
     */
    private boolean isPhoto(String item) {
        try {
            AppLogs.e("MultiPicsAdapter", "isPhoto () :" + item);
            String path = item;
            // For an item containing "#", the third "#"-separated field is taken as the path whose
            // extension drives the MIME lookup. Any exception during this makes the method return
            // false.
            if (item.contains("#")) {
                String[] s = item.split("#");
                if (s.length >= 2) {
                    path = s[2];
                } else {
                    AppLogs.e("MultiPicsAdapter", "异常情况，不应该出现......");
                }
            }
            String mimeTypeMap =
                    android.webkit.MimeTypeMap.getFileExtensionFromUrl(path);
            String mimeType =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeTypeMap);
            AppLogs.e("MultiPicsAdapter", mimeType);
            boolean isImage = mimeType != null && mimeType.toLowerCase().contains("image");
            // The item counts as a photo if its own text ends in a known image extension, if the
            // MIME type contains "image", or if it has no "#" at all.
            return item.toLowerCase().endsWith(".gif")
                    || item.toLowerCase().endsWith(".bmp")
                    || item.toLowerCase().endsWith(".jpg")
                    || item.toLowerCase().endsWith(".jpeg")
                    || item.toLowerCase().endsWith(".png")
                    || isImage
                    || !item.contains("#");
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void convert2(MultiPhotoViewHolder helper,
                         final String item) {
        AppLogs.e("MultiPicsAdapter", "MultiPicsAdapter convert()");
        // 重置ImageView的宽高
        RelativeLayout rlPhoto = helper.findView(R.id.rl_photo);
        // Forces a square cell one third of the screen width wide, so three cells fill a row.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPhoto.getLayoutParams();
        lp.width = ApplicationBase.screenWidth / 3;
        lp.height = ApplicationBase.screenWidth / 3;
        rlPhoto.setLayoutParams(lp);

        final ImageView photoView = helper.findView(R.id.iv_photo);
        final ImageView photoChoiceView = helper.findView(R.id.iv_photo_choice);
        final RelativeLayout photoChoiceRl = helper.findView(R.id.rl_photo_choice);
        // Recycled views still hold the previous cell's images, so placeholders are set first,
        // before anything is loaded.
        helper.setImageResource2(R.id.iv_photo, R.drawable.shape_multi_photo_picker_empty);
        helper.setImageResource2(R.id.iv_photo_choice, R.drawable.ms_dynamic_photo_choice_n);

        // add-onclick-listener
        View.OnClickListener listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (isPhoto(item)) {
                    // 如果选中了，则取消掉选中的
                    if (selected.contains(item)) {
                        selected.remove(item);
                        photoChoiceView.setImageResource(R.drawable.ms_dynamic_photo_choice_n);
                        photoView.setColorFilter((null));
                        if (MultiPhotoAdapter.this.listener != null) {
                            MultiPhotoAdapter.this.listener.callback(3, item);
                        }
                    } else { // 没有选中，则添加进去
                        // The cap is 9 photos, or maxVideoCount when selectMode is 1, less
                        // reservedSlots. For example, with a cap of 9 and 2 reserved slots, the
                        // 8th pick is refused and callback 4 receives 9.
                        int maxNum = 9;
                        if (selectMode == 1) {
                            maxNum = maxVideoCount;
                        }
                        if (selected.size() >= maxNum - reservedSlots) { // 最多允许设置几张
                            if (MultiPhotoAdapter.this.listener != null) {
                                MultiPhotoAdapter.this.listener.callback(4, maxNum);
                            }
                        } else {
                            selected.add(item);

                            photoChoiceView.setImageResource(R.drawable.ms_dynamic_photo_choice);
                            photoView.setColorFilter(Color.parseColor("#77000000"));
                            if (MultiPhotoAdapter.this.listener != null) {
                                MultiPhotoAdapter.this.listener.callback(2, item);
                            }
                        }

                    }
                } else {

                    playVideo(item);
                }
            }
        };
        // Photos get a visible checkbox wired to the toggle listener. Videos hide it and show
        // their duration instead.
        if (isPhoto(item)) {
            photoChoiceView.setVisibility(View.VISIBLE);
            // 加载指定的图片
            helper.loadImage(R.id.iv_photo, item);
            helper.findView(R.id.iv_video_mask).setVisibility(View.GONE);
            helper.findView(R.id.tv_video_duration).setVisibility(View.GONE);
            photoView.setColorFilter((null));
            photoChoiceView.setClickable(true);
            photoChoiceRl.setClickable(true);
            photoChoiceView.setOnClickListener(listener);
            photoChoiceRl.setOnClickListener(listener);
        } else {
            AppLogs.e("MultiPicsAdapter", "MultiPicsAdapter convert() is not photo");
            photoChoiceView.setVisibility(View.GONE);
            // Only the part before the first "#" is loaded as the video thumbnail.
            helper.loadImage(R.id.iv_photo, item.split("#")[0]);
            helper.findView(R.id.iv_video_mask).setVisibility(View.GONE);
            helper.findView(R.id.tv_video_duration).setVisibility(View.VISIBLE);
            ((TextView) helper.findView(R.id.tv_video_duration)).setText(formatDuration(
                    item.split("#")[1]));
            // While any photo is selected, the video is dimmed and its choice controls lose their
            // listeners. The tap on photoView below still reaches playVideo, which ignores it
            // while the selection is not empty.
            if (selected != null && selected.size() > 0) {
                photoView.setColorFilter((Color.parseColor("#77000000")));
                photoChoiceView.setClickable(false);
                photoChoiceRl.setClickable(false);
                photoChoiceView.setOnClickListener(null);
                photoChoiceRl.setOnClickListener(null);
            } else {
                photoView.setColorFilter((null));
                photoChoiceView.setOnClickListener(null);
                photoChoiceRl.setOnClickListener(null);
            }
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPhoto(item)) {
                    if (MultiPhotoAdapter.this.listener != null) {
                        MultiPhotoAdapter.this.listener.callback(1, item);
                    }
                } else {

                    // Tapping a video checks its length in whole seconds against minDuration and
                    // maxDuration, with a toast for each failure, before playVideo is reached.
                    int duration = StringUtil2.parseIntOrZero(item.split("#")[1]) / 1000;
                    if (duration < minDuration) {
                        Toast.makeText(context, "视频太短，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (duration > maxDuration) {
                        Toast.makeText(context, "暂时只支持发布" + maxDuration + "秒以下的视频", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    playVideo(item);
                }
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (isPhoto(item)) {
            // Because cells are recycled, every photo cell has its checked or unchecked look
            // restored from the selected list.
            if (selected.contains(item)) {
                photoChoiceView.setImageResource(R.drawable.ms_dynamic_photo_choice);
                photoView.setColorFilter(Color.parseColor("#77000000"));
            } else {
                photoChoiceView.setImageResource(R.drawable.ms_dynamic_photo_choice_n);
                photoView.setColorFilter(null);
            }
        }
    }

    /*切换路径的选中状态并刷新列表*/
    public void toggleSelected(String path) {
        // Adds or removes a path without the selection limit and without any callback, then
        // redraws all cells so convert2 reapplies the look. Blank paths are ignored.
        if (StringUtil2.isNotBlank(path) && selected != null) {
            if (selected.contains(path)) {
                selected.remove(path);
            } else {
                selected.add(path);
            }
            notifyDataSetChanged();
        }
    }

}
