/*
 * Static helpers for image files. buildNewFilePath picks an unused name in the app's external
 * pictures folder. saveImageToSDCard writes a bitmap to a path as JPEG, and getSmallBitmap reads a
 * file back downsampled. All file work runs synchronously on the calling thread.
 */
package com.lorvotix.rightcom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lorvotix.rightcom.application.RightComApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the cropped photos: new paths, saving and small previews.
 */
public class Bitmaps {

    /**
     * Longest side a preview is decoded to, at least.
     */
    private static final int SMALL_SIZE = 200;

    /**
     * Writes the bitmap to the path as JPEG, replacing what was there.
     */
    public static void saveImageToSDCard(Context context, Bitmap bitmap, String path) {
        try {
            // FileOutputStream truncates an existing file. The finally closes it even if compress
            // throws, and an IOException is only printed, so the method returns normally either
            // way.
            OutputStream out = new FileOutputStream(path);
            try {
                // 95 is the JPEG quality on the 0–100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file scaled down by a power of two for a preview; null when it can't be read.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; a file that cannot be decoded leaves them at
        // zero or below, which gives the null return.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still keeps the longest side at 200 or
        // more. A 1600×1200 photo goes 1→2→4→8 and stops because 1600/16 = 100, giving a 200×150
        // preview; a 300-pixel image stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SMALL_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A new, unused .jpg path in the app's picture storage.
     */
    public static String buildNewFilePath() {
        File dir = RightComApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file;
        long stamp = System.currentTimeMillis();
        do {
            // Starts from the current millisecond and counts up past names whose files already
            // exist.
            file = new File(dir, "IMG_" + stamp++ + ".jpg");
        } while (file.exists());
        return file.getPath();
    }
}
