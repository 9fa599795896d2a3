/*
 * Clickable span for the button text at the end of a truncated story; a click opens the fitter's
 * tag route from the fitter's activity, and the text is drawn in the story link colour,
 * underlined.
 */
package com.obdario.ranking.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.common.router.ConfigResponseParser;

class StoryLinkSpan extends ClickableSpan {
    final StoryTextFitter fitter;

    StoryLinkSpan(StoryTextFitter storyTextFitter) {
        this.fitter = storyTextFitter;
    }

    @Override
    public void onClick(@NonNull View view) {
        // Tag and activity are read from the fitter at click time.
        StoryTextFitter storyTextFitter = this.fitter;
        ConfigResponseParser.openTag(storyTextFitter.tag, storyTextFitter.activity);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // 故事模块链接颜色 #EF4D97
        textPaint.setColor(Color.parseColor("#EF4D97"));
        textPaint.setUnderlineText(true);
    }
}
