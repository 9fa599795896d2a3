/*
 * Sets one of eighteen level background drawables on a view, from a numeric level, with two levels
 * for each step.
 */
package com.obdario.f0.util;

import android.view.View;

import com.obdario.R;

public class LevelBackground {

    public static void setLevelBackground(int nu_level, View view){
        // A null view is a no-op.
        if(view == null){
            return;
        }
        // Levels below 3, including zero and negatives, use the first drawable. After that each
        // band of two levels moves one step: 3–4 uses 02, 5–6 uses 03, and so on up to 33–34,
        // which uses 17. Level 10, for example, is below 11 and gets 05.
        if (nu_level < 3) {
            view.setBackgroundResource(R.drawable.level_bg_01);
        } else if (nu_level < 5) {
            view.setBackgroundResource(R.drawable.level_bg_02);
        } else if (nu_level < 7) {
            view.setBackgroundResource(R.drawable.level_bg_03);
        } else if (nu_level < 9) {
            view.setBackgroundResource(R.drawable.level_bg_04);
        } else if (nu_level < 11) {
            view.setBackgroundResource(R.drawable.level_bg_05);
        } else if (nu_level < 13) {
            view.setBackgroundResource(R.drawable.level_bg_06);
        } else if (nu_level < 15) {
            view.setBackgroundResource(R.drawable.level_bg_07);
        } else if (nu_level < 17) {
            view.setBackgroundResource(R.drawable.level_bg_08);
        } else if (nu_level < 19) {
            view.setBackgroundResource(R.drawable.level_bg_09);
        } else if (nu_level < 21) {
            view.setBackgroundResource(R.drawable.level_bg_10);
        } else if (nu_level < 23) {
            view.setBackgroundResource(R.drawable.level_bg_11);
        } else if (nu_level < 25) {
            view.setBackgroundResource(R.drawable.level_bg_12);
        } else if (nu_level < 27) {
            view.setBackgroundResource(R.drawable.level_bg_13);
        } else if (nu_level < 29) {
            view.setBackgroundResource(R.drawable.level_bg_14);
        } else if (nu_level < 31) {
            view.setBackgroundResource(R.drawable.level_bg_15);
        } else if (nu_level < 33) {
            view.setBackgroundResource(R.drawable.level_bg_16);
        } else if (nu_level < 35) {
            view.setBackgroundResource(R.drawable.level_bg_17);
        } else if (nu_level >= 35) {
            view.setBackgroundResource(R.drawable.level_bg_18);
        }
    }
}
