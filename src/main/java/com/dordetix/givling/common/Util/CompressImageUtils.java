/*
 * Shrinks an image file to fit a 612 by 816 box, turns it upright from its EXIF orientation tag
 * and saves it as a new JPEG. compressImage reads only the bounds, works out the target size and
 * gets a sample factor from calculateInSampleSize. It then decodes at that reduced size, scales
 * the result onto a bitmap of exactly the target size, rotates it and writes it to a fresh path
 * from getFilename.
 */
package com.dordetix.givling.common.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImageUtils {

    /**
     * Returns "" when the bounds cannot be read or the output file cannot be opened; otherwise
     * returns the path of the JPEG written.
     */
    public static String compressImage(String filePath) {

        // Get the dimensions of the original bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight, which the
        // sizing below relies on.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        int REQUIRED_WIDTH = 612;
        int REQUIRED_HEIGHT = 816;
        if (actualHeight > 0) {

            float ratio = (float) actualWidth / actualHeight;

            // Only images larger than the box are resized, keeping their aspect ratio; 0.75 is the
            // box's own ratio. A 4000x3000 image (ratio 1.33) becomes 612x459, a 1000x3000 one
            // (0.33) becomes 272x816, and a 3000x4000 one becomes exactly 612x816.
            if (actualHeight > REQUIRED_HEIGHT || actualWidth > REQUIRED_WIDTH) {
                if (ratio < 0.75f) {
                    actualWidth = (int) ((float) REQUIRED_HEIGHT / actualHeight * actualWidth);
                    actualHeight = REQUIRED_HEIGHT;
                } else if (ratio > 0.75f) {
                    actualHeight = (int) ((float) REQUIRED_WIDTH / actualWidth * actualHeight);
                    actualWidth = REQUIRED_WIDTH;
                } else {
                    actualHeight = REQUIRED_HEIGHT;
                    actualWidth = REQUIRED_WIDTH;
                }
            }
        } else return "";
        //      setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        //      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        options.inTempStorage = new byte[16 * 1024];

        //      load the bitmap from its path
        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // After the full decode, outWidth and outHeight hold the sampled size, so these ratios
        // stretch the decoded bitmap to the exact target whatever sample the decoder applied.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the target's midpoint and the matrix scales about that
        // same point, so the scaled image fills the canvas edge to edge.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // A missing tag reads as 0 and leaves the matrix unrotated; only values 6, 3 and 8
            // turn the image by 90, 180 and 270 degrees, and the 90 and 270 cases swap its width
            // and height.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }

            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out;
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);

            // Encodes at JPEG quality 80 on the 0 to 100 scale.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return filename;
    }

    /**
     * Makes sure a subfolder of the public Pictures directory exists and names the file after the
     * current time in milliseconds.
     */
    private static String getFilename() {

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SampleApp");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String uriSting = (dir.getAbsolutePath() + "/"
                + System.currentTimeMillis() + "compressed" + ".jpg");
        return uriSting;
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises it until the
     * sampled pixel count is at most twice the requested count. For 4000x3000 asked at 612x459,
     * both ratios round to 7, and 12,000,000 / 49 is about 244,900, under the cap of 561,816, so 7
     * is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

}
