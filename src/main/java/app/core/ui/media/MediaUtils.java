package app.core.ui.media;

import com.misalia.StringUtils2;

/**
 * The text checks (isEmpty, isNotEmpty ...) under the name some views use: StringUtils2's.
 */
public class MediaUtils extends StringUtils2 {
}
