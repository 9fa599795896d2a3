package app.lib.base.common.text;

/**
 * Text to show in a view: a null text shows as empty.
 */
public class TextHelper {

    public static String getText(String text) {
        return text == null ? "" : text;
    }
}
