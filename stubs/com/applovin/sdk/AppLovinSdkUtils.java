// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: sizes in dp, the
// tablet test (smallest width >= 600 dp) and dp to pixels.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
