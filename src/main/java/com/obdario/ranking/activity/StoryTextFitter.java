/*
 * Runs after layout, posted by showStoryContent, and binary-searches the longest content prefix
 * that still fits in two lines with the suffix appended, measuring with StaticLayout at the view's
 * paint and width.
 */
package com.obdario.ranking.activity;

import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;

/**
 * 二分查找最多两行能放下的故事内容长度，超出时截断并让末尾按钮文字可点击
 */
class StoryTextFitter implements Runnable {
    final LoveHomeActivity activity;
    final String content;
    final String suffix;
    final String tag;

    StoryTextFitter(LoveHomeActivity loveHomeActivity, String content, String suffix, String tag) {
        this.activity = loveHomeActivity;
        this.content = content;
        this.suffix = suffix;
        this.tag = tag;
    }

    @Override
    public void run() {
        TextPaint textPaint = this.activity.storyContentView.getPaint();
        int width = this.activity.storyContentView.getWidth();
        // Zero width means the view is not laid out yet; the text is then left unchanged.
        if (width <= 0) {
            return;
        }
        int length = this.content.length();
        int low = 0;
        int fitLength = 0;
        // length doubles as the upper bound: each fitting mid raises low, each overflow lowers the
        // bound, so fitLength ends as the longest fitting prefix.
        while (low <= length) {
            int mid = (low + length) / 2;
            StaticLayout staticLayout = new StaticLayout(this.content.substring(0, mid) + this.suffix, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            if (staticLayout.getLineCount() <= 2) {
                fitLength = mid;
                low = mid + 1;
            } else {
                length = mid - 1;
            }
        }
        // If the whole content fits with the suffix, or no non-empty prefix fits, the full content
        // is shown without a suffix.
        if (fitLength <= 0 || fitLength >= this.content.length()) {
            this.activity.storyContentView.setText(this.content);
            return;
        }
        String text = this.content.substring(0, fitLength) + this.suffix;
        SpannableString spannableString = new SpannableString(text);
        // 跳过 "...   " 共6个字符，只让按钮文字可点击
        spannableString.setSpan(new StoryLinkSpan(this), fitLength + 6, text.length(), 33);
        this.activity.storyContentView.setText(spannableString);
        this.activity.storyContentView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
