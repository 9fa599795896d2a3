/*
 * Shows a small popup that previews one emoji, with no open or close animation. The caller stores
 * a RensaVioEmojiData with setEmojiData and then calls showAsDropDown, which opens the window
 * first and only then fills it. The name is shown without its square brackets. The placeholder
 * ImageView is filled at once through EmojiManager, while RensaVioImageLoader fetches the full
 * image from EmojiManager's URL into the other ImageView. The loader's listener hides the
 * placeholder once the bitmap arrives.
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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.R;

public class EmojiPreviewPopup extends PopupWindow
{
    private Context context;
    private RensaVioEmojiData emojiData;

    private TextView nameView;
    private ImageView imageView;
    private ImageView placeholderView;

    public EmojiPreviewPopup(Context context)
    {
        // The content view is inflated with no parent and sized from two dimension resources, so
        // the popup has the same size for every emoji.
        super(LayoutInflater.from(context).inflate(R.layout.common_emoji_pop, null),
                context.getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_width),
                context.getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_height));

        this.context = context;

        // A style of 0 turns off the PopupWindow show and dismiss animation.
        setAnimationStyle(0);

        nameView = (TextView) getContentView().findViewById(R.id.textViewName);
        imageView = (ImageView) getContentView().findViewById(R.id.iv_emoji_image);
        placeholderView = (ImageView) getContentView().findViewById(R.id.iv_emoji_image_placeholder);
    }

    public void setEmojiData(RensaVioEmojiData emojiData)
    {
        this.emojiData = emojiData;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);

        // With no data set, the window still opens but keeps whatever name and images the previous
        // showing left in it.
        RensaVioEmojiData data = emojiData;
        if(data == null)
        {
            return;
        }
        String name = data.getName();

        if(StringUtils2.isNotEmpty(name))
        {
            if(name.contains("["))
            {
                name=name.replace("[","");
            }
            if(name.contains("]"))
            {
                name=name.replace("]","");
            }
            // The length is counted after the brackets are removed: "[破涕为笑]" leaves four
            // characters and gets 10dip, while "[微笑]" or "[EMM]" leave three or fewer and get
            // 13dip.
            if(name.length()>3)
            {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }else
            {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
            nameView.setText(name);
        }
        else
        {
            nameView.setText("");
        }

        placeholderView.setVisibility(View.VISIBLE);
        EmojiManager.getInstance().loadEmojiImage(placeholderView, emojiData.getName());

        int size = 0;
        RensaVioImageLoader.getInstance().displayUrl(context, EmojiManager.getInstance().getEmojiUrl(emojiData.getName()), imageView, size, new ImageLoadingListener2()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                placeholderView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view)
            {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap)
            {
                // Only a completed load hides the placeholder; a failed or cancelled load leaves
                // it on screen.
                placeholderView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {

            }
        });
    }
}
