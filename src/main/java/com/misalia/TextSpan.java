/*
 * Immutable holder of a text with start and end indexes and a level; the three-argument
 * constructor sets level to -1.
 */
package com.misalia;

public final class TextSpan {
    public final String text;
    public final int start;
    public final int end;

    public final int level;

    public TextSpan(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.level = -1;
    }

    public TextSpan(String text, int start, int end,int level) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.level = level;
    }
}
