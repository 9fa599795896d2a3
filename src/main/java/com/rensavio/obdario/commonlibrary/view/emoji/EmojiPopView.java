/*
 * Shows a small popup below an anchor view that previews one emoji: a text label built from the
 * emoji's name, and an image loaded from the URL that EmojiManager gives for that name. The caller
 * stores the emoji with setEmojiData and then calls showAsDropDown, which shows the window first
 * and only then fills its views. A placeholder image stays visible until the real image finishes
 * loading.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.R;

import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.obdario.common.util.StringUtil2;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.android.sdk.image.ImageLoaderHelper;

public class EmojiPopView extends PopupWindow {
    public Context context;
    public ImageView emojiImage;
    public ImageView placeholderImage;
    public TextView nameView;
    /**
     * Read only when the popup is shown, so a change made after showAsDropDown takes effect on the
     * next show.
     */
    public RensaVioEmojiData emojiData;

    public EmojiPopView(Context context) {
        // The content view is inflated without a parent, and the window size comes from two
        // dimension resources, not from the layout.
        super(LayoutInflater.from(context).inflate(R.layout.common_emoji_pop, null), context.getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_width), context.getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_height));
        this.context = context;
        // Zero turns off the window's enter and exit animation, so the preview appears and
        // disappears at once.
        setAnimationStyle(0);
        nameView = getContentView().findViewById(R.id.textViewName);
        emojiImage = getContentView().findViewById(R.id.iv_emoji_image);
        placeholderImage = getContentView().findViewById(R.id.iv_emoji_image_placeholder);
    }

    public void setEmojiData(RensaVioEmojiData emojiData) {
        this.emojiData = emojiData;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // With no data the window still shows, but its views keep whatever the previous show put
        // in them.
        if (emojiData == null) {
            return;
        }
        String str = emojiData.getName();
        // Brackets are stripped before the size is chosen: "[smile]" becomes "smile", five
        // characters, which gets 10dip text, while "[ok]" becomes "ok" at 13dip.
        if (StringUtil2.isNotEmpty(str)) {
            if (str.contains("[")) {
                str = str.replace("[", "");
            }
            if (str.contains("]")) {
                str = str.replace("]", "");
            }
            if (str.length() > 3) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            } else {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            }
            nameView.setText(str);
        } else {
            nameView.setText("");
        }
        // The placeholder is made visible again on every show because a previous successful load
        // hid it; after a failed or cancelled load it stays visible.
        placeholderImage.setVisibility(View.VISIBLE);
        EmojiManager.getInstance().setPlaceholderImage(placeholderImage, emojiData.getName());
        ImageLoaderHelper.getInstance().displayImage(context, EmojiManager.getInstance().getImageUrl(emojiData.getName()), emojiImage, 0, new ImageLoadingListener2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                placeholderImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                placeholderImage.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
