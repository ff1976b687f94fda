package com.dordetix.givling.common.Util;

import android.graphics.Bitmap;

/**
 * Class for Bitmap utils
 *
 */
public class BitmapUtils {

    /**
     * Method for resize bitmap with the given height and weight
     *
     * @param original  original bitmap
     * @param maxWidth  required width
     * @param maxHeight required height
     * @return return the resized bitmap.
     */
    public static Bitmap resizeBitmap(Bitmap original, int maxWidth, int maxHeight) {
        // The original bitmap is returned unchanged when it already fits in both dimensions.
        boolean isResize = false;
        int width = original.getWidth();
        int height = original.getHeight();

        if (width > maxWidth || height > maxHeight) {
            // An image whose width limit is the tighter one is fitted by width, e.g. 2000x1000 at max 1000
            // becomes 1000x500.
            if ((float) maxWidth / width < (float) maxHeight / height) {
                float ratio = (float) maxWidth / width;
                width = maxWidth;
                // The int cast truncates, e.g. 1001 * 0.5 gives 500.
                height = (int) (height * ratio);
                isResize = true;
            } else {
                float ratio = (float) maxHeight / height;
                height = maxHeight;
                width = (int) (width * ratio);
                isResize = true;
            }
        }

        if (isResize) {
            return Bitmap.createScaledBitmap(original, width, height, true);
        } else
            return original;
    }
}
