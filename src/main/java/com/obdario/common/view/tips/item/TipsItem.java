/*
 * Holds the data for one tips row: the constructors set type, text, icon resource and optionally
 * style, and every other field is set later through setters. DataTipsFragmentDialog reads it when
 * binding a row, where type -1 marks the trailing row, style 1 with an icon URL selects a remote
 * icon, and title is shown in place of text when it is non-empty.
 */
package com.obdario.common.view.tips.item;

import com.obdario.chat.entity.DialogButton;

public class TipsItem {
    /**
     * 类型，
     * -1 为最后条目 不显示icon
     */
    private int type;
    private String text;
    private int iconRes;
    /**
     * Stays 0 when the three-argument constructor is used, which selects the local icon resource.
     */
    private int style;
    private String iconUrl;
    /**
     * Shown without strike-through, and only when no strike text is set.
     */
    private String originalPrice;
    private String hint;
    /**
     * Shown struck through, taking precedence over the original price.
     */
    private String strikeText;
    private String rightIconUrl;
    /**
     * Gives the row a highlight background and hides the divider on the row after it.
     */
    private boolean highlighted;
    private String title;
    /**
     * Carried with the item; the list adapter does not read it.
     */
    private DialogButton button;

    public DialogButton getButton() {
        return button;
    }

    public int getStyle() {
        return style;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public TipsItem(int type, String text, int icon) {
        this.type = type;
        this.text = text;
        this.iconRes = icon;
    }

    public TipsItem(int type, String text, int icon, int style) {
        this.type = type;
        this.text = text;
        this.iconRes = icon;
        this.style = style;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getHint() {
        return hint;
    }

    public String getText() {
        return text;
    }

    public String getStrikeText() {
        return strikeText;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setButton(DialogButton button) {
        this.button = button;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setStrikeText(String strikeText) {
        this.strikeText = strikeText;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
