package shared.core.dynamic.view.span;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdario.control.init.ActivityJumper;

/**
 * A user's name in a comment line: drawn in the name colour without underline, and a tap opens
 * that user's profile. colorType 0 is the comment's author, 1 the user replied to (both in the
 * same blue).
 */
public class UserNameSpan extends ClickableSpan {

    private static final int NAME_COLOR = Color.parseColor("#5B6B92");

    private final Context context;
    private final int colorType;
    private final String userId;

    public UserNameSpan(Context context, int colorType, String userId) {
        this.context = context;
        this.colorType = colorType;
        this.userId = userId;
    }

    public int getColorType() {
        return colorType;
    }

    @Override
    public void onClick(View widget) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Context ctx = context != null ? context : widget.getContext();
        ActivityJumper.jumpToUserDetailsActivity(ctx, userId, null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(NAME_COLOR);
        ds.setUnderlineText(false);
    }
}
