/*
 * A serializable model of one emoji entry. content holds comma-separated hex codes, formatContent
 * holds the decoded text, type selects how the codes are decoded, and isTime flags a special entry
 * kept at most once in the recent list. Equality and hashing use content alone.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.obdario.commonlibrary.utils.ParseUtils;

import java.io.Serializable;
import java.util.Objects;

public class RensaVioEmojiData implements Serializable {
    private static final long serialVersionUID = -2626990490966975118L;
    private String name;
    private String content;
    private String formatContent;
    /**
     * Defaults to 1 unless set.
     */
    private int viewType = 1;
    private int type;
    private String title;

    private boolean isTime = false;

    /**
     * EmojiBinder decodes both type values identically.
     */
    public static final int TYPE_APPLE = 0;
    public static final int TYPE_ANIMATION = 1;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof RensaVioEmojiData) {
            // The other item's null content becomes "", but this item's own null content is not
            // converted, so two items that both have null content are not equal.
            return ParseUtils.nullToEmpty(((RensaVioEmojiData) obj).getContent()).equals(content);
        }
        return false;
    }

    public String getContent() {
        return content;
    }

    public String getFormatContent() {
        return formatContent;
    }
    public String  getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        // Hashes content alone, matching what equals compares.
        return Objects.hash(content);
    }

    public boolean isTime() {
        return isTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFormatContent(String formatContent) {
        this.formatContent = formatContent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(boolean time) {
        isTime = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
