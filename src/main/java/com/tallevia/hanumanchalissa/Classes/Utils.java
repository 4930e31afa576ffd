/*
 * Tints the status bar with a darker shade of a color resource. darkenStatusBar resolves the
 * resource to a color and passes it through darkenColor.
 */
package com.tallevia.hanumanchalissa.Classes;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class Utils {

        public static void darkenStatusBar(Activity activity, @ColorRes int color) {
            activity.getWindow().setStatusBarColor(darkenColor(ContextCompat.getColor(activity, color)));
        }

        /**
         * Darken color.
         *
         * @param color the color
         * @return the color
         */
        @ColorInt
        private static int darkenColor(@ColorInt int color) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Scales the HSV value by 0.8, so 1.0 becomes 0.8 while hue and saturation stay the
            // same; HSVToColor returns an opaque color.
            hsv[2] *= 0.8f;
            return Color.HSVToColor(hsv);
        }

}
