/*
 * Pairs one text with an int count; not Serializable, the count starts at zero and the text at
 * null.
 */
package com.obdario.chat.model.bean;

public class TextCountPair {
    private int count;
    private String text;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
