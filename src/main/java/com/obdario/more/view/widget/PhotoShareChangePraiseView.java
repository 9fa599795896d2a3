package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The share or praise button of the album pages, under the name they use: the same icon with its
 * count below it as {@link PhotoSharePraiseView}.
 */
public class PhotoShareChangePraiseView extends PhotoSharePraiseView {

    public PhotoShareChangePraiseView(Context context) {
        this(context, null);
    }

    public PhotoShareChangePraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
