/*
 * A LayoutInflater factory that swaps the plain TextView tag for CommonFontTextView during
 * inflation. Both onCreateView overloads do the same, and returning null leaves every other tag to
 * the inflater's default creation.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.CommonFontTextView;

public class FontTextViewFactory implements LayoutInflater.Factory2 {

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Matches only the exact name "TextView", not qualified or subclass tags.
        if (name.equals("TextView")) {
            return new CommonFontTextView(context, attrs);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        if (name.equals("TextView")) {
            return new CommonFontTextView(context, attrs);
        } else {
            return null;
        }
    }
}
