package com.obdario.chat.effect;

import android.graphics.Matrix;

/**
 * A drawing effect for the rows of a message list: it sets the matrix a row of the given size is
 * drawn with, from the row's top in the list.
 */
public abstract class EffectBase {

    /**
     * @param top the row's top edge within the list
     * @return the matrix passed in, set for this row
     */
    public abstract Matrix getMatrix(Matrix matrix, int width, int height, int top);
}
