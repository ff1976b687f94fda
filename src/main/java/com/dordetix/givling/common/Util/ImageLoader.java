package com.dordetix.givling.common.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class for load image from local storage and drawables.
 *
 */
public class ImageLoader {

    /**
     * Method to load the image from given Uri.
     *
     * @param ctx       Context
     * @param photoUri  Photo Uri
     * @param maxWidth  required width
     * @param maxHeight required height
     * @return return the resized image bitmap.
     * @throws IOException IOException.
     */
    public static Bitmap loadFromUri(Context ctx, String photoUri, int maxWidth, int maxHeight) throws IOException {
        // RGB_565 uses 2 bytes per pixel, half the memory of ARGB_8888.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        InputStream input;
        // Strings that start with "content" or "file" go through the ContentResolver; anything
        // else is treated as a plain file path.
        if (photoUri.startsWith("content") || (photoUri.startsWith("file"))) {
            input = new BufferedInputStream(ctx.getContentResolver().openInputStream(Uri.parse(photoUri)), 16 * 1024);
        } else {
            input = new BufferedInputStream(new FileInputStream(new File(photoUri)), 16 * 1024);
        }
        // The bounds pass uses up the stream, so it is opened again below for the real decode.
        // Each stream is closed once it has been read.
        try {
            options.inSampleSize = computeSampleSize(input, maxWidth, maxHeight);
        } finally {
            input.close();
        }

        if (photoUri.startsWith("content") || (photoUri.startsWith("file"))) {
            input = new BufferedInputStream(ctx.getContentResolver().openInputStream(Uri.parse(photoUri)), 16 * 1024);
        } else {
            input = new BufferedInputStream(new FileInputStream(new File(photoUri)), 16 * 1024);
        }
        options.inDither = false;
        options.inJustDecodeBounds = false;
        // inPurgeable has no effect on newer Android versions.
        options.inPurgeable = true;
        Bitmap original;
        try {
            original = BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
        // Subsampling uses only powers of two, so the exact fit is left to resizeBitmap; null is
        // returned when decoding fails.
        return original != null ? BitmapUtils.resizeBitmap(original, maxWidth, maxHeight) : original;
    }

    /**
     * Method to load the from the drawable
     *
     * @param ctx       Context
     * @param resource  resource id of the image
     * @param maxWidth  required width
     * @param maxHeight required height
     * @return return the resized image bitmap.
     * @throws IOException IOException.
     */
    public static Bitmap loadFromDrawable(Context ctx, int resource, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        InputStream input;
        input = new BufferedInputStream(ctx.getResources().openRawResource(resource));
        options.inSampleSize = computeSampleSize(input, maxWidth, maxHeight);

        input = new BufferedInputStream(ctx.getResources().openRawResource(resource));
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        Bitmap original = BitmapFactory.decodeStream(input, null, options);
        return original != null ? BitmapUtils.resizeBitmap(original, maxWidth, maxHeight) : original;
    }

    /**
     * Find the right subsampling size in order to reduce the memory footprint
     * of the image.
     *
     * @param in        This is the image stream.
     * @param maxWidth  This value should be the max width required (
     *                  screenWidth).
     * @param maxHeight This values should be the max height required (
     *                  screenHeight).
     * @return the sample size to decode the image with.
     */
    private static int computeSampleSize(InputStream in, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        // Rounds up, so the result is at least the true ratio, e.g. 3000 wide / 1080 = 2.78, which
        // becomes 3. Zero or negative maximums give infinity or a negative number.
        return (int) Math.ceil(Math.max((double) options.outWidth / (double) maxWidth,
                (double) options.outHeight / (double) maxHeight));
    }
}
